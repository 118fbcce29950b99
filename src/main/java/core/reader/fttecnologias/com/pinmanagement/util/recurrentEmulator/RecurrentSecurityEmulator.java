/*
 * Runs an emulator check on a repeating timer and, when the device looks like an emulator, posts a
 * Runnable to the activity's UI thread. runRecurrentSecurity builds a TimerTask by reflection from
 * a class that setKeysetPrefName.EncryptedFile$Builder returns, gives it this instance and
 * schedules it every 30 seconds. The check compares Build fields against known emulator strings,
 * with a second group tried only if the first finds nothing. The static methods let outside code
 * read the private activity and callback and run the private check; stopRecurrentSecurity cancels
 * the timer.
 */
package core.reader.fttecnologias.com.pinmanagement.util.recurrentEmulator;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Process;
import android.view.View;
import android.view.ViewConfiguration;

import core.reader.fttecnologias.com.pinmanagement.dialog.setKeysetPrefName;
import core.reader.fttecnologias.com.pinmanagement.interfaces.onRecurrentSecurityResult;

import java.util.Timer;
import java.util.TimerTask;

public class RecurrentSecurityEmulator {

    /**
     * Set once by the constructor and read from outside only through the static accessors below.
     */
    private Activity activity;
    private Timer timer;
    private onRecurrentSecurityResult result;

    // Counters that only steer the control flow of the checks
    private static int flagA = 0;
    private static int flagB = 1;

    /**
     * Returns the callback of the given instance, giving outside code access to the private field.
     */
    public static onRecurrentSecurityResult EncryptedFile$Builder(RecurrentSecurityEmulator recurrentSecurityEmulator) {
        int i = flagA;
        int i2 = i + 7;
        flagB = i2 % 128;
        onRecurrentSecurityResult onrecurrentsecurityresult = recurrentSecurityEmulator.result;
        if (i2 % 2 == 0) {
            throw null;
        }
        int i3 = i + 57;
        flagB = i3 % 128;
        return onrecurrentsecurityresult;
    }

    /**
     * Runs the private emulator check of the given instance against the passed activity.
     */
    public static void openFileInput(RecurrentSecurityEmulator recurrentSecurityEmulator, Activity activity) {
        int i = flagB + 75;
        flagA = i % 128;
        recurrentSecurityEmulator.runWithEmulatorCheck(activity);
        int i2 = flagB + 71;
        flagA = i2 % 128;
    }

    public static Activity setKeysetPrefName(RecurrentSecurityEmulator recurrentSecurityEmulator) {
        int i2 = flagB + 55;
        flagA = i2 % 128;
        Activity activity = recurrentSecurityEmulator.activity;
        if (i2 % 2 != 0) {
            throw null;
        }
        return activity;
    }

    public RecurrentSecurityEmulator(Activity iActivity, onRecurrentSecurityResult onRecurrentSecurityResult) {
        this.activity = iActivity;
        this.result = onRecurrentSecurityResult;
    }

    public void runRecurrentSecurity() {
        try {
            // A second start replaces this field, so stopRecurrentSecurity then cancels only the
            // newest timer.
            this.timer = new Timer();
            TimerTask timerTask;
            try {
                char c = (char) (14527 - View.resolveSizeAndState(0, 0, 0));
                float maxVolume = AudioTrack.getMaxVolume();
                // The returned class must declare a constructor taking a
                // RecurrentSecurityEmulator, and this instance is passed in so the task can reach
                // its state.
                timerTask = (TimerTask) ((Class<?>) setKeysetPrefName.EncryptedFile$Builder(c, (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 93, 521 - (ViewConfiguration.getKeyRepeatDelay() >> 16))).getDeclaredConstructor(RecurrentSecurityEmulator.class).newInstance(this);
            } catch (Throwable cause) {
                // Reflective construction wraps a constructor's own failure in an exception whose
                // cause is the real one, so the cause is rethrown when present.
                Throwable cause1 = cause.getCause();
                if (cause1 != null) {
                    throw rethrowUnchecked(cause1);
                }
                throw rethrowUnchecked(cause);
            }
            // The first run is immediate, then every 30000 ms on the Timer's own thread until
            // cancel.
            this.timer.schedule(timerTask, 0, 30000);
        } catch (Exception unused) {
            // Any Exception, including one rethrown above, ends the method quietly with nothing
            // scheduled; Errors still escape.
            return;
        }
        int i = flagB + 105;
        flagA = i % 128;
        if (i % 2 != 0) {
            int i2 = 33 / 0;
        }
    }

    public void stopRecurrentSecurity() {
        int i = flagB + 121;
        flagA = i % 128;
        try {
            // Before any start timer is null; the NullPointerException is caught and stop just
            // returns.
            this.timer.cancel();
        } catch (Exception unused) {
            return;
        }
        int i2 = flagA + 17;
        flagB = i2 % 128;
    }

    /**
     * Applies two groups of Build tests and, only if one matches, builds a Runnable by reflection
     * and posts it to the UI thread.
     */
    private void runWithEmulatorCheck(final Activity activity) {
        boolean emulator;
        try {
            // The checks use prefix tests on the fingerprint and substring tests on model and
            // manufacturer; for example, a model "Android SDK built for x86" matches here.
            emulator = Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.startsWith("unknown")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for x86")
                    || Build.MANUFACTURER.contains("Genymotion");
        } catch (Exception unused) {
            // A failure while reading the fields ends the check with nothing posted.
            return;
        }
        if (!emulator) {
            int i = flagB + 27;
            flagA = i % 128;
            try {
                // Brand and device must both start with "generic"; a product equal to "google_sdk"
                // matches on its own, and equals on the literal also copes with a null PRODUCT.
                emulator = (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                        || "google_sdk".equals(Build.PRODUCT);
            } catch (Exception unused) {
                return;
            }
            // Both groups failed, so the device is treated as real and nothing runs.
            if (!emulator) {
                int i2 = flagB + 71;
                flagA = i2 % 128;
                return;
            }
        }
        try {
            Runnable runnable;
            try {
                runnable = (Runnable) ((Class<?>) setKeysetPrefName.EncryptedFile$Builder((char) (30681 - (ViewConfiguration.getTouchSlop() >> 8)), Color.rgb(0, 0, 0) + 16777310, 615 - (Process.myTid() >> 22))).getDeclaredConstructor(RecurrentSecurityEmulator.class).newInstance(this);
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
