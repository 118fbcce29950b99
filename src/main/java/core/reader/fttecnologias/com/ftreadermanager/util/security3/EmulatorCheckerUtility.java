/*
 * Judges whether the app runs on an emulator by matching build properties against known emulator
 * markers. Any single match yields true, and false is returned only when every marker misses.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.security3;

import android.os.Build;

public class EmulatorCheckerUtility {

    private static int stateB = 1;

    private static int stateA = 0;

    public static boolean isEmulator() {
        // A fingerprint starting with generic or unknown, or a google_sdk model, skips the
        // remaining tests and goes straight to the true result.
        if (!Build.FINGERPRINT.startsWith("generic")
                && !Build.FINGERPRINT.startsWith("unknown")
                && !Build.MODEL.contains("google_sdk")) {
            int stateB1 = stateB + 41;
            stateA = stateB1 % 128;
            if (stateB1 % 2 != 0) {
                Build.MODEL.contains("Emulator");
                throw null;
            }
            // Brand and device must both start with generic to count, so a generic brand alone
            // does not match.
            if (!Build.MODEL.contains("Emulator")
                    && !Build.MODEL.contains("Android SDK built for x86")
                    && !Build.MANUFACTURER.contains("Genymotion")
                    && !(Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                    && !"google_sdk".equals(Build.PRODUCT)) {
                return false;
            }
        }
        // Reached only after some marker matched.
        int stateA1 = stateA + 105;
        stateB = stateA1 % 128;
        if (stateA1 % 2 == 0) {
            int i = 7 / 0;
        }
        return true;
    }
}
