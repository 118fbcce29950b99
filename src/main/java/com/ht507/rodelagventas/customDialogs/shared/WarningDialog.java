/*
 * Builds a modal warning with one message and an OK button, and shows it as soon as it is
 * constructed. Tapping OK calls the caller's listener first and then dismisses the dialog. The
 * dialog can't be cancelled, so OK is the only way to close it. The window is sized once, from the
 * screen orientation at construction time.
 */
package com.ht507.rodelagventas.customDialogs.shared;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ht507.rodelagventas.R;

public class WarningDialog {

    private final Dialog dialog;
    /**
     * Read only once in the constructor, so rotating the screen while the dialog is open does not
     * resize it.
     */
    int orientation = 0;

    public WarningDialog(Context context, String message, WarningListener listener) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_warning_layout);
        orientation = context.getResources().getConfiguration().orientation;

        TextView tvMessage = dialog.findViewById(R.id.tvMessage);
        tvMessage.setText(message);

        Button btOk = dialog.findViewById(R.id.btOk);
        btOk.setOnClickListener(v->{
            // The listener runs before the dismiss, so it still sees the dialog as showing; a null
            // listener only throws when OK is tapped.
            listener.onWarningOk();
            dialog.dismiss();
        });

        // Back presses and outside touches are ignored.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // Configure width and height based on orientation
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape mode: set width to 50% of screen width and height to wrap_content
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int screenWidth = displayMetrics.widthPixels;

                // For example, a 1920 px wide landscape display gives a 960 px wide dialog.
                layoutParams.width = screenWidth / 2; // half of screen width
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER;

                window.setAttributes(layoutParams);
            } else {
                // Portrait mode: set width to match_parent and height to wrap_content
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
            }
        }
        dialog.show();
    }

    /**
     * Callback for the single OK action.
     */
    public interface WarningListener{
        void onWarningOk();
    }

}
