/*
 * Shows a full-screen dialog around a card-network sensory branding view, configured with a blue
 * backdrop, sound, haptics and a check mark. About 250 ms after creation, it posts a runnable
 * whose class is resolved at runtime and built with this dialog as its argument. The dialog is
 * also the branding view's completion handler. When onComplete fires, it tells the caller's
 * listener and closes itself. Construction errors are rethrown unchanged, unwrapping the
 * reflective wrapper when a cause exists.
 */
package core.reader.fttecnologias.com.ftreadermanager.misc;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.visa.SensoryBrandingCompletionHandler;
import com.visa.SensoryBrandingView;

import core.reader.fttecnologias.com.customutils.util.DialogUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onSensoryBrandingComplete;
import core.reader.fttecnologias.com.ftreadermanager.R;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.common.openFileOutput;

public class CustomVisaSplashDialog extends Dialog implements SensoryBrandingCompletionHandler{

    Activity activity;
    onSensoryBrandingComplete callback;
    /**
     * Bound in onCreate. It stays null before the dialog is first shown.
     */
    SensoryBrandingView brandingView;

    public CustomVisaSplashDialog(Activity activity, onSensoryBrandingComplete callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setBackgroundDrawableResource(R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_visa_splash);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        DialogUtils.setDialogFullScreen(activity, this, R.layout.view_visa_splash, layoutParams);

        // The view's settings below are applied before the delayed task runs, so they are in place
        // when that task starts.
        brandingView = (SensoryBrandingView) findViewById(R.id.visa_sensory_branding_view);
        brandingView.setBackdropColor(activity.getResources().getColor(R.color.visa_blue));
        brandingView.setConstrainedFlags(true);
        brandingView.setSoundEnabled(true);
        brandingView.setHapticFeedbackEnabled(true);
        brandingView.setCheckMarkShown(true);

        Handler handler = new Handler();
        // The delayed task class is resolved at runtime and built around this dialog
        Runnable runnable;
        try {
            // The constructor signature must match exactly one parameter of type
            // CustomVisaSplashDialog, or lookup fails and the error is rethrown.
            runnable = (Runnable) ((Class<?>) openFileOutput.setKeysetPrefName((char) 20664, 75, 533)).getDeclaredConstructor(new Class[]{CustomVisaSplashDialog.class}).newInstance(new Object[]{this});
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e);
        }
        handler.postDelayed(runnable, 250);

    }

    @Override
    public void onComplete(Error error) {
        // The error argument is not examined: the listener is notified in every case. The listener
        // runs before dismiss, so it acts while the dialog is still showing.
        this.callback.onComplete();
        dismiss();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
