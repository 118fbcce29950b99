/*
 * Runs contactless card transactions through an internal manager object held in
 * openFileInput$2884759d, which must be set before any transaction starts. Each entry point first
 * checks that this manager is present, then runs the device checks. Outside DEBUG and
 * RELEASE_FOR_DEVELOP builds it stops at the first failing check and reports that state both to
 * the internal manager and to the caller's response. Otherwise it forwards the transaction by
 * reflection to the manager's setKeysetPrefName method, passing the confirmation mode kept in the
 * setKeysetPrefName field. Plain and tax transactions share this path and differ only in the tax
 * flag and the tax and service amounts they forward.
 */
package core.reader.fttecnologias.com.ftreadermanager.common;

import android.app.Activity;

import core.reader.fttecnologias.com.customutils.enums.CompilationType;
import core.reader.fttecnologias.com.customutils.structs.CurrencyInfo;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessReaderResponse;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralException;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.enums.TransactionConfirmationMode;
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
     * Internal manager instance every reflective call is invoked on; while it is null, both
     * transaction methods report INIT_INTERNAL_MANAGER and return without running any checks.
     */
    private onContactlessCardResponse openFileInput$2884759d;


    private String openFileOutput = "";

    /**
     * Confirmation mode forwarded with every transaction and logged before it; starts as
     * AUTOMATIC_CONFIRMATION and nothing in the methods here changes it.
     */
    private TransactionConfirmationMode setKeysetPrefName = TransactionConfirmationMode.AUTOMATIC_CONFIRMATION;

    /**
     * Starts a transaction without tax or service amounts by forwarding false, 0.0 and 0.0 in
     * those slots of the internal call. Results reach the caller only through response, either as
     * a general exception, a security state, or whatever the internal manager reports.
     */
    public void doTransaction(
            Activity main,
            onContactlessReaderResponse response,
            int transactionType,
            double amount,
            CurrencyInfo currencyInfo,
            int currencyDecimalsToShow,
            int paymentMethodId,
            boolean isTaxPayment,
            String transactionReference
    ) {

        // The outer catch takes any Throwable, including checked ones rethrown after unwrapping,
        // and hands it to rethrow$, so the method can throw them without declaring them.
        try {
            try {
                // Checked first, so an uninitialized manager is reported even on a rooted or
                // emulated device, and no reflective call is tried on a null target.
                if (openFileInput$2884759d == null) {
                    response.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
                    return;
                }
                // All checks run before the build type is known, so they execute in debug builds
                // too; only their effect is skipped there.
                boolean deviceRooted = RootCheckerUtility.isDeviceRooted(main);
                boolean debuggable = DebugCheckerUtility.isDebuggable(main);
                boolean debuggerDetected = DebugCheckerUtility.detectDebugger();
                boolean emulator = EmulatorCheckerUtility.isEmulator();
                TamperDetectionUtility.isAppTampered(main);
                // Security states are only reported outside debug and develop builds
                if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG)
                        && !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                    // The order sets precedence: rooted beats debug, which beats emulator. For
                    // example, a rooted emulator reports only STATE_DEVICE_IS_ROOTED.
                    if (deviceRooted) {
                        // The internal manager's class is resolved at runtime and called through reflection
                        try {
                            ((Class) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66))
                                    .getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(openFileInput$2884759d, main, response, GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        } catch (Throwable invokeError) {
                            // Method.invoke wraps an exception thrown by the target in an
                            // InvocationTargetException, so its cause is rethrown to surface the
                            // original error. A lookup failure has no cause and is rethrown as it
                            // is.
                            Throwable cause = invokeError.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw invokeError;
                        }
                        // Reached only when the internal call returned normally; the caller is
                        // then told directly and the method returns, so no transaction is started.
                        response.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        return;
                    }
                    // A debuggable app and an attached debugger lead to the same
                    // STATE_DEVICE_IS_DEBUG report.
                    if (debuggable || debuggerDetected) {
                        try {
                            ((Class) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66))
                                    .getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(openFileInput$2884759d, main, response, GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        } catch (Throwable invokeError) {
                            Throwable cause = invokeError.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw invokeError;
                        }
                        response.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        return;
                    }
                    // Checked last, so an emulator that is also rooted or debuggable never reports
                    // STATE_DEVICE_IS_EMULATOR.
                    if (emulator) {
                        try {
                            ((Class) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66))
                                    .getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(openFileInput$2884759d, main, response, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                        } catch (Throwable invokeError) {
                            Throwable cause = invokeError.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw invokeError;
                        }
                        response.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                        return;
                    }
                }

                // Logged at warning level on every transaction that passes the checks, just before
                // it is forwarded.
                CustomUtils.printLog('W', "ContactlessReaderTAG", "Transaction Confirmation Mode: " + setKeysetPrefName);
                // Arguments must match the thirteen parameter types listed in getMethod in the
                // same order. Here the boolean after currencyDecimalsToShow is false and both
                // amounts that follow are 0.0, which marks this as a non-tax transaction.
                try {
                    ((Class) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66))
                            .getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, int.class, double.class, CurrencyInfo.class, int.class, boolean.class, double.class, double.class, int.class, boolean.class, TransactionConfirmationMode.class, String.class)
                            .invoke(openFileInput$2884759d, main, response, transactionType, amount, currencyInfo, currencyDecimalsToShow, false, 0.0d, 0.0d, paymentMethodId, isTaxPayment, setKeysetPrefName, transactionReference);
                } catch (Throwable invokeError) {
                    Throwable cause = invokeError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw invokeError;
                }
            } catch (Exception ex) {
                // Only Exception subclasses are logged here; an Error skips this log but still
                // reaches the outer catch and rethrow$.
                CustomUtils.printLog('I', "ContactlessReaderTAG", "doTransaction Exception: " + ex.getMessage());
                throw ex;
            }
        } catch (Throwable undeclared) {
            // Receives anything raised above, whether unwrapped reflective causes or exceptions
            // rethrown after logging.
            throw rethrow$(undeclared);
        }
    }

    /**
     * Convenience overload that forwards every argument unchanged and adds an empty
     * transactionReference.
     */
    public void doTaxTransaction(
            Activity main,
            onContactlessReaderResponse response,
            int transactionType,
            double amount,
            CurrencyInfo currencyInfo,
            int currencyDecimalsToShow,
            double taxAmount,
            double serviceAmount,
            int paymentMethodId,
            boolean isTaxPayment) {

        doTaxTransaction(main, response, transactionType, amount, currencyInfo, currencyDecimalsToShow, taxAmount,
                serviceAmount, paymentMethodId, isTaxPayment, "");

    }

    /**
     * Same flow as doTransaction, but it forwards true as the tax flag along with taxAmount and
     * serviceAmount. For example, a call with taxAmount 16.0 and serviceAmount 0.0 reaches the
     * internal method as true, 16.0, 0.0.
     */
    public void doTaxTransaction(Activity main, onContactlessReaderResponse response, int transactionType, double amount, CurrencyInfo currencyInfo, int currencyDecimalsToShow, double taxAmount, double serviceAmount, int paymentMethodId, boolean isTaxPayment, String transactionReference) {
        try {
            try {
                // Returns before any device check, so calling this before the manager is set has
                // no other side effect.
                if (openFileInput$2884759d == null) {
                    response.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
                    return;
                }

                // As in doTransaction, the result of the tamper check below is not used in
                // deciding whether to stop.
                boolean deviceRooted = RootCheckerUtility.isDeviceRooted(main);
                boolean debuggable = DebugCheckerUtility.isDebuggable(main);
                boolean debuggerDetected = DebugCheckerUtility.detectDebugger();
                boolean emulator = EmulatorCheckerUtility.isEmulator();
                TamperDetectionUtility.isAppTampered(main);
                // Security states are only reported outside debug and develop builds
                if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG)
                        && !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                    // Same precedence as doTransaction: rooted, then debug, then emulator, with a
                    // return after the first match.
                    if (deviceRooted) {
                        // The internal manager's class is resolved at runtime and called through reflection
                        try {
                            ((Class) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66))
                                    .getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(openFileInput$2884759d, main, response, GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        } catch (Throwable invokeError) {
                            // Unwraps the target's exception so callers see the internal manager's
                            // own error rather than the reflection wrapper.
                            Throwable cause = invokeError.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw invokeError;
                        }
                        // Reached only after the internal manager accepted the state without
                        // throwing.
                        response.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        return;
                    }
                    // Either condition alone is enough to block the transaction in non-debug
                    // builds.
                    if (debuggable || debuggerDetected) {
                        try {
                            ((Class) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66))
                                    .getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(openFileInput$2884759d, main, response, GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        } catch (Throwable invokeError) {
                            Throwable cause = invokeError.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw invokeError;
                        }
                        response.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        return;
                    }
                    // Only reached when the device is neither rooted nor debuggable and no
                    // debugger is attached.
                    if (emulator) {
                        try {
                            ((Class) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66))
                                    .getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(openFileInput$2884759d, main, response, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                        } catch (Throwable invokeError) {
                            Throwable cause = invokeError.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw invokeError;
                        }
                        response.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                        return;
                    }
                }

                // Logs the mode that will be forwarded as the twelfth argument below.
                CustomUtils.printLog('W', "ContactlessReaderTAG", "Transaction Confirmation Mode: " + setKeysetPrefName);
                // Uses the same internal method and signature as doTransaction; only the tax flag
                // and the two amounts differ, so both paths must change together if that signature
                // changes.
                try {
                    ((Class) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66))
                            .getMethod("setKeysetPrefName", Activity.class, onContactlessReaderResponse.class, int.class, double.class, CurrencyInfo.class, int.class, boolean.class, double.class, double.class, int.class, boolean.class, TransactionConfirmationMode.class, String.class)
                            .invoke(openFileInput$2884759d, main, response, transactionType, amount, currencyInfo, currencyDecimalsToShow, true, taxAmount, serviceAmount, paymentMethodId, isTaxPayment, setKeysetPrefName, transactionReference);
                } catch (Throwable invokeError) {
                    Throwable cause = invokeError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw invokeError;
                }
            } catch (Exception ex) {
                // Logged under the same "doTransaction Exception" text as plain transactions, so
                // these log lines do not tell the two entry points apart.
                CustomUtils.printLog('I', "ContactlessReaderTAG", "doTransaction Exception: " + ex.getMessage());
                throw ex;
            }
        } catch (Throwable undeclared) {
            // Same final rethrow as doTransaction, covering both checked and unchecked throwables.
            throw rethrow$(undeclared);
        }
    }


}
