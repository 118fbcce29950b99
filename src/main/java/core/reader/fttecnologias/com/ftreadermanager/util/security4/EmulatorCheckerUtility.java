/*
 * Tests build properties one marker at a time and returns true on the first match: fingerprint
 * prefixes, model substrings, Genymotion as manufacturer, a brand and device both starting with
 * generic, and the google_sdk product name. Later properties are read only when earlier ones miss.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.security4;

import android.os.Build;

public class EmulatorCheckerUtility {

    private static int stateB = 1;

    private static int stateA = 0;

    public static boolean isEmulator() {
        if (Build.FINGERPRINT.startsWith("generic")) {
            return true;
        }
        int stateB1 = stateB + 91;
        stateA = stateB1 % 128;
        if (Build.FINGERPRINT.startsWith("unknown")) {
            return true;
        }
        int stateA1 = stateA + 125;
        stateB = stateA1 % 128;
        if (stateA1 % 2 == 0) {
            Build.MODEL.contains("google_sdk");
            throw null;
        }
        // Any of three model substrings counts, including the stock x86 SDK image name.
        if (Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")) {
            return true;
        }
        int stateB2 = stateB + 37;
        stateA = stateB2 % 128;
        if (Build.MANUFACTURER.contains("Genymotion")) {
            return true;
        }
        // A generic brand alone is not enough; the device name must also start with generic.
        if (Build.BRAND.startsWith("generic")) {
            int stateA2 = stateA + 5;
            stateB = stateA2 % 128;
            if (stateA2 % 2 == 0) {
                Build.DEVICE.startsWith("generic");
                throw null;
            }
            if (Build.DEVICE.startsWith("generic")) {
                return true;
            }
        }
        // equals is called on the literal, so a null PRODUCT simply misses instead of throwing.
        if ("google_sdk".equals(Build.PRODUCT)) {
            return true;
        }
        int stateB3 = stateB + 109;
        stateA = stateB3 % 128;
        if (stateB3 % 2 != 0) {
            throw null;
        }
        return false;
    }
}
