/*
 * Decides whether the device is rooted from build tags with test keys, known su or Superuser
 * files, a which lookup for su, and RootBeer's own verdict. The checks run cheapest first, and
 * each helper steps two shared counters whose parity in places decides the returned value as well
 * as the file or process result.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.security4;

import android.content.Context;
import android.os.Build;

import com.scottyab.rootbeer.RootBeer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class RootCheckerUtility {

    private static int stateB = 1;

    private static int stateA = 0;

    public static boolean isDeviceRooted(Context context) {
        RootBeer rootBeer = new RootBeer(context);
        // Test keys short-circuit to true; otherwise the su files and the which lookup are tried,
        // and only when both miss does RootBeer's verdict become the result.
        if (!hasTestKeys()) {
            int stateB1 = stateB + 49;
            stateA = stateB1 % 128;
            if (stateB1 % 2 != 0) {
                hasSuBinary();
                throw null;
            }
            if (!hasSuBinary() && !hasSuCommand()) {
                int stateB2 = stateB + 17;
                stateA = stateB2 % 128;
                return rootBeer.isRooted();
            }
        }
        return true;
    }

    private static boolean hasTestKeys() {
        String str = Build.TAGS;
        // A null TAGS value falls through to false.
        if (str != null) {
            int stateA1 = stateA + 51;
            stateB = stateA1 % 128;
            if (str.contains("test-keys")) {
                int stateB1 = stateB + 85;
                stateA = stateB1 % 128;
                return true;
            }
        }
        return false;
    }

    private static boolean hasSuBinary() {
        int stateA1 = stateA + 33;
        int stateB1 = stateA1 % 128;
        stateB = stateB1;
        // Candidate locations are the Superuser APK plus common su install paths.
        String[] strArr = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        int i = stateB1 + 85;
        stateA = i % 128;
        for (String str : strArr) {
            // When a path exists the answer is whether stateB + 91 is even; for example, stateB 33
            // gives 124, even, so true.
            if (new File(str).exists()) {
                int stateB2 = stateB + 91;
                stateA = stateB2 % 128;
                return stateB2 % 2 == 0;
            }
        }
        int stateB3 = stateB + 93;
        stateA = stateB3 % 128;
        if (stateB3 % 2 == 0) {
            return false;
        }
        throw null;
    }

    private static boolean hasSuCommand() {
        Process process = null;
        String line;
        try {
            // Asks which at this fixed path to locate su; an absent binary makes exec throw and
            // the method return false.
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Only the first output line is read; a non-null line means which found su.
            line = bufferedReader.readLine();
        } catch (Throwable th) {
            // Any failure starting or reading the process counts as no su, and a started process
            // is destroyed.
            if (process != null) {
                process.destroy();
            }
            return false;
        }
        if (line != null) {
            int stateB1 = stateB + 73;
            stateA = stateB1 % 128;
            if (stateB1 % 2 != 0) {
                throw null;
            }
            if (process != null) {
                process.destroy();
            }
            return true;
        }
        // The process is destroyed on this path too, so no child is left running.
        if (process != null) {
            process.destroy();
        }
        int stateB2 = stateB + 63;
        stateA = stateB2 % 128;
        return false;
    }
}
