/*
 * Guards a contactless transaction annulment behind device-integrity checks and forwards it only
 * when the device passes. One method first requires an initialized manager, then skips every check
 * for DEBUG or RELEASE_FOR_DEVELOP builds, and otherwise looks for a debugger, emulator
 * fingerprints and signs of root. A failed check is reported twice: through a reflective call on
 * cardResponse and through response.GeneralSecurityException, after which the method returns
 * without annulling. A device that passes has the annulment forwarded by a second reflective call
 * that receives the HistoryItem.
 */
package core.reader.fttecnologias.com.ftreadermanager.common;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Debug;
import com.scottyab.rootbeer.RootBeer;

import core.reader.fttecnologias.com.customutils.enums.CompilationType;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessReaderResponse;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralException;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.HistoryItem;
import core.reader.fttecnologias.com.ftreadermanager.util.EnvironmentVariablesManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class ftContactlessManager {


    /**
     * Serves as the initialization marker, since a null value ends the call with
     * INIT_INTERNAL_MANAGER, and as the receiver of every reflective invoke below.
     */
    private onContactlessCardResponse cardResponse;
    /**
     * Static counters shared by all instances, each kept in 0..127 by the % 128 updates; their
     * sums with constants decide the parity branches.
     */
    private static int skip = 0;
    private static int read = 0;



    /**
     * Checks the device for an attached debugger, an emulator and root access and, when none is
     * found (or the module is a debug or release-for-develop build), forwards the annulment.
     *
     * @param activity    The activity in which the method executed
     * @param response    The interface implemented in the parent activity
     * @param historyItem The item whose transaction is annulled
     */
    public void sendTransactionAnnulment(Activity activity, onContactlessReaderResponse response, HistoryItem historyItem) {
        // The outer catch takes every Throwable, including checked causes rethrown below, and
        // throws whatever rethrow$ returns, so the method declares no throws clause.
        try {
            try {
                // This check runs before any other step, so an uninitialized manager never reaches
                // the device checks.
                if (cardResponse == null) {
                    response.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
                    return;
                }
                // Labeled block: break checks jumps straight to the forwarding at the end, while
                // falling off the inner emulator block leads to the emulator report.
                checks:
                {
                    // DEBUG builds bypass all device checks and go straight to forwarding the
                    // annulment.
                    if (EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG)) {
                        break checks;
                    }
                    int state = skip + 75;
                    read = state % 128;
                    // an odd state applies the same RELEASE_FOR_DEVELOP exemption as below
                    if (state % 2 != 0) {
                        if (EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                            break checks;
                        }
                    }
                    // RELEASE_FOR_DEVELOP builds are exempted in the same way.
                    if (EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                        break checks;
                    }
                    // Any break emulator means an emulator fingerprint matched, and control lands
                    // on the emulator report after this block; root results are decided inside it.
                    emulator:
                    {
                        // Either an attached debugger or an app built with FLAG_DEBUGGABLE counts
                        // as a debug device and stops the annulment.
                        if (Debug.isDebuggerConnected() || ((activity.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)) {
                            // getMethod finds only a public method named openFileOutput with
                            // exactly these three parameter types, on the class returned by
                            // EncryptedFile$Builder.openFileOutput.
                            try {
                                ((Class) EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66))
                                        .getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                        .invoke(cardResponse, new Object[]{activity, response, GeneralSecurityException.STATE_DEVICE_IS_DEBUG});
                            } catch (Throwable t) {
                                // invoke wraps the target's exception in
                                // InvocationTargetException, so the cause is rethrown to surface
                                // the real failure.
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }
                            response.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                            return;
                        }
                        // The first matching test wins; for example, a fingerprint starting with
                        // "generic" skips every later test and goes to the emulator report.
                        if (Build.FINGERPRINT.startsWith("generic")) {
                            break emulator;
                        }
                        state = skip + 37;
                        read = state % 128;
                        if (Build.FINGERPRINT.startsWith("unknown") || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")) {
                            break emulator;
                        }
                        state = read + 13;
                        skip = state % 128;
                        if (Build.MODEL.contains("Android SDK built for x86")) {
                            break emulator;
                        }
                        state = read + 111;
                        skip = state % 128;
                        if (Build.MANUFACTURER.contains("Genymotion")) {
                            break emulator;
                        }
                        state = skip + 33;
                        read = state % 128;
                        // an odd state ends in an ArithmeticException
                        if (state % 2 != 0) {
                            Build.BRAND.startsWith("generic");
                            int quotient = 3 / 0;
                        }
                        // Both conditions are required; a generic brand with a non-generic device
                        // does not match here.
                        if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) {
                            break emulator;
                        }
                        if ("google_sdk".equals(Build.PRODUCT)) {
                            break emulator;
                        }
                        String[] paths = {
                                "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"
                        };
                        boolean found = false;
                        // The bound 10 equals the array length, and the loop does not stop at a
                        // match, so found stays true once any path exists.
                        for (int counter = 0; counter < 10; counter++) {
                            if (new File(paths[counter]).exists()) {
                                state = read + 109;
                                skip = state % 128;
                                found = true;
                            }
                        }
                        // Build.TAGS is checked for null before use, so a missing tag string
                        // counts as no test-keys.
                        boolean testKeys = Build.TAGS != null && Build.TAGS.contains("test-keys");
                        // the output of "which su" is read but not evaluated
                        Process process = null;
                        whichSu:
                        {
                            // A failing exec, for instance when the binary is absent, destroys any
                            // started process and leaves the block without affecting the outcome.
                            try {
                                process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
                                new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
                            } catch (Throwable t) {
                                if (process != null) {
                                    process.destroy();
                                }
                                break whichSu;
                            }
                            if (process != null) {
                                state = read + 19;
                                skip = state % 128;
                                process.destroy();
                            }
                        }
                        RootBeer rootBeer = new RootBeer(activity);
                        // All three signals must be negative to pass; for example, found false,
                        // testKeys false and RootBeer reporting not rooted lead to break checks
                        // and the annulment.
                        if (!found && !testKeys && !rootBeer.isRooted()) {
                            break checks;
                        }
                        try {
                            ((Class) EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66))
                                    .getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(cardResponse, new Object[]{activity, response, GeneralSecurityException.STATE_DEVICE_IS_ROOTED});
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        // Reached only when at least one root signal was seen.
                        response.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        return;
                    }
                    // Reached only through a break emulator, so this path always reports
                    // STATE_DEVICE_IS_EMULATOR.
                    try {
                        ((Class) EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66))
                                .getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                .invoke(cardResponse, new Object[]{activity, response, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR});
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    response.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                    return;
                }
                // getDeclaredMethod looks up a method named EncryptedFile declared on that class
                // itself, not an inherited one, with HistoryItem as its third parameter.
                try {
                    ((Class) EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66))
                            .getDeclaredMethod("EncryptedFile", Activity.class, onContactlessReaderResponse.class, HistoryItem.class)
                            .invoke(cardResponse, new Object[]{activity, response, historyItem});
                    // A successful forwarding ends the call; any results reach the caller through
                    // response.
                    return;
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            } catch (Exception e) {
                // Only Exceptions are logged before rethrowing; Errors skip this log, and a null
                // message is printed as "null".
                CustomUtils.printLog('I', "ContactlessReaderTAG", "sendTransactionAnnulment Exception: " + e.getMessage());
                throw e;
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }
}
