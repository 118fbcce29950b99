/*
 * Helpers that restyle an activity's window and snapshot a view. The three window methods act only
 * on API 21 and above, where they set the window to draw the system bar backgrounds itself before
 * writing bar colours and icon-shade flags onto the decor view. Each method catches and logs every
 * exception through CustomUtils.printLog, so a caller gets no error and the window keeps whatever
 * state was already applied.
 */
package core.reader.fttecnologias.com.customutils.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class UiUtility {
    /**
     * statusColor is a colour resource id, not an ARGB value, because it goes through
     * getResources().getColor.
     */
    public static void changeStatusBarColor(Activity activity, int
            statusColor, boolean fontDarkColor) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    Window window = activity.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    // Clearing the translucent status flag is needed for the colour set next to
                    // show.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(activity.getResources().getColor(statusColor));
                    int flags = window.getDecorView().getSystemUiVisibility();

                    // True clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR so the icons draw light; false
                    // sets it so they draw dark. The other visibility bits are read first and
                    // kept.
                    if (fontDarkColor) {
                        flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    } else {
                        flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    }

                    window.getDecorView().setSystemUiVisibility(flags);
                } catch (Exception e) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "changeStatusBarColor_1 Exception: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "changeStatusBarColor_2 Exception: " + e.getMessage());
        }
    }

    /**
     * Sets the navigation bar translucent and leaves the status bar untouched.
     */
    public static void setTransparentActionBar(Activity activity) {
        try {
            if ((Build.VERSION.SDK_INT >= 21)) {
                try {
                    Window window = activity.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                } catch (Exception e) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "setTransparentActionBar_1 Exception: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "setTransparentActionBar_2 Exception: " + e.getMessage());
        }
    }

    /**
     * navBgColor is a colour resource id. Both translucent flags are cleared, so this undoes
     * setTransparentActionBar on the same window.
     */
    public static void changeNavBarColor(Activity activity, int navBgColor, boolean darkIcon) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    Window window = activity.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    window.setNavigationBarColor(activity.getResources().getColor(navBgColor));
                    int flags = window.getDecorView().getSystemUiVisibility();
                    // Here true sets the light-navigation flag, which gives dark icons.
                    if (darkIcon) flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    else flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    window.getDecorView().setSystemUiVisibility(flags);
                } catch (Exception e) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "changeNavBarColor_1 Exception: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "changeNavBarColor_2 Exception: " + e.getMessage());
        }
    }

    /**
     * Returns null when drawing fails, so callers must check the result.
     */
    public static Bitmap getBitmapFromView(View view) {
        try {
            // The view must already be laid out: a width or height of zero makes createBitmap
            // throw, which ends in the null return.
            Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            Drawable bgDrawable = view.getBackground();
            // The background or a white fill goes down first, so transparent parts of the view
            // show it instead of empty pixels.
            if (bgDrawable != null) bgDrawable.draw(canvas);
            else canvas.drawColor(Color.WHITE);
            view.draw(canvas);
            return returnedBitmap;
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "getBitmapFromView Exception: " + e.getMessage());
        }
        return null;
    }

}
