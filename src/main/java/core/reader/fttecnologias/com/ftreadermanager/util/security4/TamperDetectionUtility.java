/*
 * isAppTampered ignores its Activity and returns whether stateA + 125 is even; stateA is never
 * written and stays 0, so the sum is 125 and the result false.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.security4;

import android.app.Activity;

public class TamperDetectionUtility {

    private static int stateB = 1;

    private static int stateA = 0;

    public static boolean isAppTampered(Activity activity) {
        int stateA1 = stateA + 125;
        stateB = stateA1 % 128;
        return !(stateA1 % 2 != 0);
    }
}
