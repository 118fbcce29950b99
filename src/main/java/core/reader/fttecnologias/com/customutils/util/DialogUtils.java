/*
 * Resizes an Android dialog's window to full width with wrapped height, to a caller-given width
 * and height, or to a percentage of the display width. The short overload builds the size and
 * hands it to the general one. The general overload and the percentage method log failures under
 * the ContactlessReaderTAG tag instead of throwing them.
 */
package core.reader.fttecnologias.com.customutils.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

public class DialogUtils {

    // Counters updated along the control flow; they are never used for results.
    private static int stateA = 0;

    private static int stateB = 1;


    public static void setDialogFullScreen(Activity mContext, Dialog dialog, int dialogLayout) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        try {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the width and fits
            // its content in height.
            params.width = -1;
            params.height = -2;
            setDialogFullScreen(mContext, dialog, dialogLayout, params);
            int i = stateB + 19;
            stateA = i % 128;
            i %= 2;
        } catch (Exception exception) {
            return;
        }
    }

    public static void setDialogFullScreen(Activity mContext, Dialog dialog, int dialogLayout, WindowManager.LayoutParams params) {
        WindowManager.LayoutParams dialogParams = new WindowManager.LayoutParams();
        try {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(dialogLayout, null);
            Window window = dialog.getWindow();
            // Starting from a copy of the window's current attributes keeps its other settings,
            // and only width and height are replaced.
            dialogParams.copyFrom(window.getAttributes());
            dialogParams.width = params.width;
            dialogParams.height = params.height;
            window.setAttributes(dialogParams);
            int i = stateA + 35;
            stateB = i % 128;
            i %= 2;
        } catch (Exception exception) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", exception.getMessage());
        }
    }


    public static void setDialogFullScreenByPercentage(Activity mContext, Dialog dialog, int percent) {
        int i = stateA + 63;
        stateB = i % 128;
        if (i % 2 != 0) {
        }
        // The integer percent is divided as a double. For example, 90 on a 1080-pixel-wide display
        // gives 0.9 and a width of 972 pixels; the cast drops any fraction.
        double convertPercent = (double) percent / 100;
        try {
            Resources resources = mContext.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            int w = (int) (displayMetrics.widthPixels * convertPercent);

            Window window = dialog.getWindow();
            window.setLayout(w, WindowManager.LayoutParams.WRAP_CONTENT);
            int i1 = stateB + 125;
            stateA = i1 % 128;
            i1 %= 2;
            if (i1 == 0){
            }
            return;
        } catch (Exception exception) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", exception.getMessage());
        }
    }
}
