/*
 * Decides whether the device is rooted by combining independent signals and returning true on the
 * first one found. The signals are build tags signed with test keys, a known su or Superuser file
 * on disk, a which lookup that finds su, and last the RootBeer library's own check. The cheap
 * property and file checks run before a process is spawned or RootBeer is consulted, and the
 * private helpers share two counters.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.security3;

import android.content.Context;
import android.os.Build;

import com.scottyab.rootbeer.RootBeer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class RootCheckerUtility {

    private static int stateB = 1;

    private static int stateA = 0;

    /**
     * The RootBeer object is built up front but consulted only when the test-key, su-file and
     * which checks all come back negative.
     */
    public static boolean isDeviceRooted(Context context) {
        RootBeer rootBeer = new RootBeer(context);
        if (!hasTestKeys() && !hasSuBinary()) {
            int stateA1 = stateA + 95;
            stateB = stateA1 % 128;
            if (!hasSuCommand() && !rootBeer.isRooted()) {
                int stateB1 = stateB + 43;
                stateA = stateB1 % 128;
                if (stateB1 % 2 != 0) {
                    int i = 12 / 0;
                }
                return false;
            }
        }
        return true;
    }

    private static boolean hasTestKeys() {
        int stateA1 = stateA + 113;
        stateB = stateA1 % 128;
        if (stateA1 % 2 == 0) {
            throw null;
        }
        String str = Build.TAGS;
        // TAGS can be null, so it is tested before searching for the test-keys marker; null counts
        // as not rooted.
        if (str != null && str.contains("test-keys")) {
            return true;
        }
        int stateB1 = stateB + 5;
        stateA = stateB1 % 128;
        return false;
    }

    private static boolean hasSuBinary() {
        int stateB1 = stateB + 29;
        stateA = stateB1 % 128;
        if ((stateB1 % 2 != 0 ? '.' : '/') != '.') {
        }
        // Paths are tested in order and the first one that exists ends the loop with true; when
        // none exist the result is false, so adding a path only widens detection.
        for (String str : new String[]{"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"}) {
            // The character switch lands on case '?' only when the file exists.
            switch (!new File(str).exists() ? ')' : '?') {
                case '?':
                    int stateA1 = stateA + 101;
                    stateB = stateA1 % 128;
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    private static boolean hasSuCommand() {
        Process process = null;
        String line;
        try {
            // Asks the which binary at this fixed path to locate su; if that binary is absent,
            // exec throws and the catch returns false.
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            // Only the first output line matters: which prints the location of su when it finds it
            // and nothing otherwise, so a non-null line means su is reachable.
            line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        } catch (Throwable th) {
            // Any failure while starting or reading the process counts as no su, and the process
            // is destroyed if it was started.
            if (process != null) {
                process.destroy();
            }
            return false;
        }
        // Every exit destroys the child process so none is left running after the check.
        if (line != null) {
            int stateA1 = stateA + 115;
            stateB = stateA1 % 128;
            if (process != null) {
                process.destroy();
            }
            return true;
        }
        if (process != null) {
            int stateB1 = stateB + 63;
            stateA = stateB1 % 128;
            process.destroy();
        }
        return false;
    }
}
