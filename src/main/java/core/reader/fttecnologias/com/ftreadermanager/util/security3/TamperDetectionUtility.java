/*
 * isAppTampered never inspects the Activity it is given and always returns false; its counter
 * updates and empty parity branches do not affect that result.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.security3;

import android.app.Activity;

public class TamperDetectionUtility {

    private static int stateB = 1;

    private static int stateA = 0;

    public static boolean isAppTampered(Activity activity) {
        int stateB1 = stateB + 51;
        stateA = stateB1 % 128;
        if (stateB1 % 2 == 0) {
        }
        int stateB2 = stateA + 75;
        stateB = stateB2 % 128;
        if (stateB2 % 2 != 0) {
        }
        return false;
    }
}
