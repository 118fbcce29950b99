/*
 * Guards a contactless reader's transaction-history request behind device security checks. The
 * card response object must be set first; otherwise the listener gets an initialization error.
 * When it is set, root, debug, debugger and emulator checks run, and in enforcing builds the first
 * failing check picks a security state. That state goes both to a method on the card response
 * object and straight to the listener. Without a failure, the request goes to a different method
 * on the same object, and both targets are reached by reflection on a class looked up through
 * EncryptedFile$Builder.openFileOutput.
 */
package core.reader.fttecnologias.com.ftreadermanager.common;

import android.app.Activity;

import core.reader.fttecnologias.com.customutils.enums.CompilationType;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessReaderResponse;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralException;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.util.EnvironmentVariablesManager;
import core.reader.fttecnologias.com.ftreadermanager.util.security2.DebugCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security2.EmulatorCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security2.RootCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security2.TamperDetectionUtility;

public class ftContactlessManager {
    private static int read;
    private static int skip;
    private static String EncryptedFile$Builder;
    /**
     * Card response object that the reflective calls are invoked on; null here means the manager
     * has not been initialized.
     */
    private onContactlessCardResponse openFileInput$2884759d;
    private String openFileOutput = "";

    // ------------------------------------------ Servicios Historial ------------------------------------------------
    // Runs the device security checks (enforced only outside debug builds) and either reports the
    // failure or forwards the history request to the card response implementation via reflection.
    public void getHistoryTransactions(final Activity context, final onContactlessReaderResponse listener) {
        try {
            try {
                if (openFileInput$2884759d != null) {
                    // All four checks run before the build type is tested, so they also run in
                    // debug builds where their results are ignored.
                    boolean deviceRooted = RootCheckerUtility.isDeviceRooted(context);
                    boolean debuggable = DebugCheckerUtility.isDebuggable(context);
                    boolean debuggerAttached = DebugCheckerUtility.detectDebugger();
                    boolean emulator = EmulatorCheckerUtility.isEmulator();
                    // The tamper check runs, but its result does not stop the request
                    TamperDetectionUtility.isAppTampered(context);

                    GeneralSecurityException securityState = null;
                    // Only builds other than DEBUG and RELEASE_FOR_DEVELOP enforce the checks; in
                    // those two, securityState stays null and the request always proceeds.
                    if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG)
                            && !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {

                        // The first matching check wins, so a rooted emulator reports
                        // STATE_DEVICE_IS_ROOTED rather than STATE_DEVICE_IS_EMULATOR.
                        if (deviceRooted) {
                            securityState = GeneralSecurityException.STATE_DEVICE_IS_ROOTED;

                        } else if (debuggable) {
                            securityState = GeneralSecurityException.STATE_DEVICE_IS_DEBUG;

                        } else if (debuggerAttached) {
                            securityState = GeneralSecurityException.STATE_DEVICE_IS_DEBUG;

                        } else if (emulator) {
                            securityState = GeneralSecurityException.STATE_DEVICE_IS_EMULATOR;

                        }
                    }

                    if (securityState != null) {
                        try {
                            ((Class) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66))
                                    .getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(openFileInput$2884759d, context, listener, securityState);
                        } catch (Throwable e) {
                            // Reflection wraps exceptions thrown by the invoked method, so the
                            // cause is rethrown to surface the original exception to the caller.
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // The listener is notified directly after the reflective call, and the
                        // return keeps the history request from running.
                        listener.GeneralSecurityException(securityState);
                        return;
                    }

                    // getDeclaredMethod only searches methods declared on the looked-up class
                    // itself, unlike getMethod above, which searches public ones including
                    // inherited.
                    try {
                        ((Class) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66))
                                .getDeclaredMethod("EncryptedFile$Builder", Activity.class, onContactlessReaderResponse.class)
                                .invoke(openFileInput$2884759d, context, listener);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }

                } else {
                    // Reached when no card response object has been set.
                    listener.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
                }

            } catch (Exception e) {
                // Only Exception subclasses are logged here; other throwables skip the log and go
                // straight to the outer catch.
                CustomUtils.printLog('I', "ContactlessReaderTAG", "getHistoryTransactions Exception: " + e.getMessage());
                throw e;
            }
        } catch (Throwable undeclared$) {
            // The signature declares no checked exceptions, so every throwable, including checked
            // causes unwrapped from reflection, is passed to rethrow$ and its result is thrown.
            throw rethrow$(undeclared$);
        }
    }

}
