/*
 * Runs a debugger check on a repeating timer and, when a debugger is attached or the app is built
 * debuggable, posts a Runnable to the activity's UI thread. runRecurrentSecurity builds a
 * TimerTask by reflection from a class that setKeysetPrefName.EncryptedFile$Builder returns,
 * passes this instance to its constructor, and schedules it every 30 seconds. The static methods
 * let code outside the class read the private activity and callback and run the private check.
 * stopRecurrentSecurity cancels the timer created by the last start.
 */
package core.reader.fttecnologias.com.pinmanagement.util.recurrentDebug;

import android.app.Activity;
import android.graphics.Color;
import android.os.Debug;
import android.os.Process;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import core.reader.fttecnologias.com.pinmanagement.dialog.setKeysetPrefName;
import core.reader.fttecnologias.com.pinmanagement.interfaces.onRecurrentSecurityResult;

import java.util.Timer;
import java.util.TimerTask;

public class RecurrentSecurityDebug {

    /**
     * Set once by the constructor and read from outside only through the static accessors below.
     */
    private Activity activity;
    private Timer recurrentTimer;
    private onRecurrentSecurityResult result;

    // Counters that only steer the control flow of the checks
    private static int flagA = 0;
    private static int flagB = 1;

    /**
     * Returns the callback of the given instance, giving outside code access to the private field.
     */
    public static onRecurrentSecurityResult EncryptedFile$Builder(RecurrentSecurityDebug recurrentSecurityDebug) {
        int i = flagA;
        int i2 = i + 83;
        flagB = i2 % 128;
        onRecurrentSecurityResult onrecurrentsecurityresult = recurrentSecurityDebug.result;
        int i3 = i + 123;
        flagB = i3 % 128;
        if (i3 % 2 == 0) {
            throw null;
        }
        return onrecurrentsecurityresult;
    }

    public static Activity setKeysetPrefName(RecurrentSecurityDebug recurrentSecurityDebug) {
        int i2 = flagA + 89;
        flagB = i2 % 128;
        Activity activity = recurrentSecurityDebug.activity;
        if (i2 % 2 == 0) {
            int i3 = 87 / 0;
        }
        return activity;
    }

    /**
     * Runs the private debug check of the given instance against the passed activity.
     */
    public static void setKeysetPrefName(RecurrentSecurityDebug recurrentSecurityDebug, Activity activity) {
        int i = flagB + 109;
        flagA = i % 128;
        recurrentSecurityDebug.runWithDebugCheck(activity);
        int i3 = flagB + 39;
        flagA = i3 % 128;
        if (i3 % 2 != 0) {
            throw null;
        }
    }

    public RecurrentSecurityDebug(Activity iActivity, onRecurrentSecurityResult onRecurrentSecurityResult) {
        this.activity = iActivity;
        this.result = onRecurrentSecurityResult;
    }

    public void runRecurrentSecurity() {
        try {
            this.recurrentTimer = new Timer();
            TimerTask timerTask;
            try {
                // The returned class must declare a constructor taking a RecurrentSecurityDebug,
                // and this instance is handed to it.
                timerTask = (TimerTask) ((Class<?>) setKeysetPrefName.EncryptedFile$Builder((char) (ExpandableListView.getPackedPositionChild(0L) + 601), Color.red(0) + 88, (Process.myTid() >> 22) + 345)).getDeclaredConstructor(RecurrentSecurityDebug.class).newInstance(this);
            } catch (Throwable cause) {
                // Reflective construction wraps a constructor's own failure in an exception whose
                // cause is the real one, so the cause is rethrown when present.
                Throwable cause1 = cause.getCause();
                if (cause1 != null) {
                    throw rethrowUnchecked(cause1);
                }
                throw rethrowUnchecked(cause);
            }
            // The first run is immediate, then every 30000 ms on the Timer's own background thread
            // until cancel.
            this.recurrentTimer.schedule(timerTask, 0, 30000);
        } catch (Exception unused) {
            // Any Exception, including one rethrown above, ends the method quietly with nothing
            // scheduled; Errors still escape.
            return;
        }
        int i = flagA + 29;
        flagB = i % 128;
        if (i % 2 == 0) {
            int i2 = 16 / 0;
        }
    }

    public void stopRecurrentSecurity() {
        int i = flagB + 7;
        flagA = i % 128;
        try {
            // Before any start recurrentTimer is null; the resulting NullPointerException is
            // caught, so stop simply returns.
            this.recurrentTimer.cancel();
        } catch (Exception unused) {
            return;
        }
        int i2 = flagB + 121;
        flagA = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 99 / 0;
        }
    }

    /**
     * Decides whether a debugger sign is present and, only then, builds a Runnable by reflection
     * and hands it to the UI thread.
     */
    private void runWithDebugCheck(final Activity activity) {
        boolean debuggable;
        try {
            // A connected debugger is enough; the application flags are read only when none is
            // attached.
            debuggable = Debug.isDebuggerConnected();
            if (!debuggable) {
                int i2 = flagA + 33;
                flagB = i2 % 128;
                // 2 is ApplicationInfo.FLAG_DEBUGGABLE
                debuggable = (activity.getApplicationContext().getApplicationInfo().flags & (i2 % 2 != 0 ? 2 : 5)) != 0;
            }
        } catch (Exception unused) {
            return;
        }
        // With neither sign found, nothing is posted.
        if (!debuggable) {
            int i3 = flagB + 19;
            flagA = i3 % 128;
            if (i3 % 2 != 0) {
                throw null;
            }
            return;
        }
        try {
            Runnable runnable;
            try {
                runnable = (Runnable) ((Class<?>) setKeysetPrefName.EncryptedFile$Builder((char) (ViewConfiguration.getKeyRepeatTimeout() >> 16), (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 88, 433 - (ViewConfiguration.getLongPressTimeout() >> 16))).getDeclaredConstructor(RecurrentSecurityDebug.class).newInstance(this);
            } catch (Throwable cause) {
                Throwable cause1 = cause.getCause();
                if (cause1 != null) {
                    throw rethrowUnchecked(cause1);
                }
                throw rethrowUnchecked(cause);
            }
            // runOnUiThread runs the action at once if already on the UI thread, otherwise queues
            // it on the main thread.
            activity.runOnUiThread(runnable);
        } catch (Exception unused) {
        }
    }

    // Throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so no throws clause is needed and
        // the erased cast lets a checked throwable pass unchanged.
        throw (T) thrown;
    }
}
