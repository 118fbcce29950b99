/*
 * Guards two contactless payment operations, a refund of an earlier transaction and the sending of
 * voucher data. Each operation first checks that an internal manager exists, then runs root,
 * debug, debugger and emulator probes, and then hands the call to that manager through reflection.
 * Unless the module compilation type is DEBUG or RELEASE_FOR_DEVELOP, the first failing probe is
 * reported and the call stops. The class and method to run are looked up by name and signature
 * from EncryptedFile$Builder.openFileOutput each time. The static counters read and skip are
 * shared by all instances and both methods, and they drive parity checks that throw when they land
 * on the wrong value.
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
import core.reader.fttecnologias.com.ftreadermanager.util.EnvironmentVariablesManager;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.DebugCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.EmulatorCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.RootCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.TamperDetectionUtility;
import java.util.Queue;

public class ftContactlessManager {

    /**
     * Static counters shared across all instances and both methods. Each update stores a sum
     * modulo 128, so the stored values stay within 0..127 when the sum is non-negative.
     */
    private static int read;
    private static int skip;
    private static String EncryptedFile$Builder;
    /**
     * The target of every reflective call. While it is null, both public methods report
     * INIT_INTERNAL_MANAGER and return without running any probe.
     */
    private onContactlessCardResponse openFileInput$2884759d;
    private String openFileOutput = "";

    /**
     * Refunds transaction made previously, using passed parameters: amount, invoice and authorization.
     * @param activity Context Object.
     * @param response onContactlessReaderResponse interface Object for receiving transaction responses
     * @param amount total amount to refund with decimal separator.
     * @param currencyInfo info about the coin
     * @param invoice the invoice of the past transaction.
     * @param authorization the authorization of the past transaction.
     * @throws Exception
     */
    public void doRefundTransaction(Activity activity, onContactlessReaderResponse response, double amount, CurrencyInfo currencyInfo, String invoice, int authorization){

        try {
            try {

                // This is tested before anything else, so an uninitialized manager never reaches
                // the probes or the reflective calls. The caller learns of it only through the
                // callback, not through an exception.
                if (openFileInput$2884759d == null) {
                    response.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER,
                            "Manager is not initialized, first call \"initService\" method");
                    return;
                }

                // region Security 2nd level validation

                boolean isRooted = core.reader.fttecnologias.com.ftreadermanager.util.security2.RootCheckerUtility.isDeviceRooted(activity);
                // These probes come from the security2 package and run on every call, even in
                // DEBUG builds. Only the use of their results depends on the compilation type
                // below.
                boolean isDebug = core.reader.fttecnologias.com.ftreadermanager.util.security2.DebugCheckerUtility.isDebuggable(activity);
                boolean isDebuggerAttached = core.reader.fttecnologias.com.ftreadermanager.util.security2.DebugCheckerUtility.detectDebugger();
                boolean isEmulator = core.reader.fttecnologias.com.ftreadermanager.util.security2.EmulatorCheckerUtility.isEmulator();
                core.reader.fttecnologias.com.ftreadermanager.util.security2.TamperDetectionUtility.isAppTampered(activity);

                // Checks are skipped for DEBUG and RELEASE_FOR_DEVELOP module compilation types
                if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG)
                        && !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                    // skip is read once into skipValue, so every counter step in this method
                    // starts from the same snapshot. Because 49 is odd, counter is odd exactly
                    // when skipValue is even. For example, skipValue 6 gives 55 and fails the
                    // check below, while skipValue 7 gives 56 and passes.
                    int skipValue = skip;
                    int counter = skipValue + 49;
                    // This method writes only read and never skip, so repeated refunds start from
                    // the same skip unless sendVoucherData has changed it.
                    read = counter % 128;
                    // Counter check: an odd value fails with a NullPointerException
                    if (counter % 2 != 0) {
                        throw null;
                    }

                    // Root is tested first, so a rooted device that is also debuggable or an
                    // emulator is reported only as rooted.
                    if (isRooted) {
                        // The static field of the same name hides this class, hence the qualified name
                        try {
                            ((Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66))
                                    .getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(openFileInput$2884759d, activity, response, GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        } catch (Throwable t) {
                            // Method.invoke wraps anything the target throws in an
                            // InvocationTargetException, so the cause is rethrown to surface the
                            // target's own exception. When there is no cause, the reflection
                            // failure itself, such as NoSuchMethodException, is rethrown.
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        // Once the manager has handled the state, the caller's callback is
                        // notified as well, and the method returns without performing the refund.
                        response.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        return;
                    }

                    if (!isDebug) {
                        // This step is reached only when the device is not rooted. Since 19 is odd
                        // like 49, any skipValue that passed the first check gives an even counter
                        // here; skipValue 7 gives 26, so this check also passes.
                        counter = skipValue + 19;
                        read = counter % 128;
                        // Counter check: an odd value fails with a NullPointerException
                        if (counter % 2 != 0) {
                            ((ftContactlessManager) null).super$hashCode();
                            throw null;
                        }
                    }

                    // Either a debuggable app or a live debugger is enough, and both are reported
                    // as STATE_DEVICE_IS_DEBUG.
                    if (isDebug || isDebuggerAttached) {
                        try {
                            ((Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66))
                                    .getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(openFileInput$2884759d, activity, response, GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        response.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        return;
                    }

                    if (isEmulator) {
                        // 109 is odd, so a skipValue that passed the first check yields an even
                        // counter and the method returns after reporting. The throw below is
                        // reached only for the other parity.
                        counter = skipValue + 109;
                        read = counter % 128;
                        try {
                            ((Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66))
                                    .getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(openFileInput$2884759d, activity, response, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        response.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                        if (counter % 2 == 0) {
                            return;
                        }
                        // Counter check: an odd value fails with a NullPointerException
                        ((ftContactlessManager) null).super$hashCode();
                        throw null;
                    }
                }

                // endregion
                try {
                    ((Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66))
                            .getDeclaredMethod("EncryptedFile", Activity.class, onContactlessReaderResponse.class,
                                    double.class, CurrencyInfo.class, String.class, int.class)
                            .invoke(openFileInput$2884759d, activity, response, amount, currencyInfo, invoice, authorization);
                    // This point is reached only when every enforced probe passed or the probes
                    // were skipped. The refund runs inside the manager's EncryptedFile method,
                    // whose parameter types must match exactly, so the amount and authorization
                    // are looked up as primitive double and int.
                    return;
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }

            } catch (Exception e) { CustomUtils.printLog('I', "ContactlessReaderTAG", "doRefundTransaction Exception: " + e.getMessage()); throw e; }
        } catch (Throwable undeclared) {
            // Exceptions already logged above, and any Error or other Throwable, are passed to
            // rethrow$ and its result is thrown, because the method declares no checked
            // exceptions.
            throw rethrow$(undeclared);
        }
    }

    /**
     * Send data of voucher screen.
     * @param activity Context Object.
     * @param response onContactlessReaderResponse interface Object for receiving transaction responses
     * @param signatureBase64 Signature of the client.
     * @param printerData Data to print on voucher, each one of the items in the list is one row to be printed.
     * @param userData user data sent along with the voucher.
     * @throws Exception
     */
    public void sendVoucherData(Activity activity, onContactlessReaderResponse response, String signatureBase64, Queue<String> printerData, String userData){
        try {
            try {
                // This is the same initialization gate as the refund path: nothing else runs while
                // the manager is null.
                if (openFileInput$2884759d == null) {
                    response.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER,
                            "Manager is not initialized, first call \"initService\" method");
                    return;
                }

                // 123 is odd, so counter is odd whenever skip is even. For example, skip 2 gives
                // 125 and the check below divides by zero, while skip 3 gives 126 and passes. read
                // keeps counter modulo 128 for the later steps.
                int counter = skip + 123;
                read = counter % 128;

                // region Security validation

                boolean isRooted = RootCheckerUtility.isDeviceRooted(activity);
                // These probes come from the security1 package, unlike the refund path. They run
                // before the compilation-type test, so they execute even when their results are
                // ignored.
                boolean isDebug = DebugCheckerUtility.isDebuggable(activity);
                boolean isDebuggerAttached = DebugCheckerUtility.detectDebugger();
                boolean isEmulator = EmulatorCheckerUtility.isEmulator();
                TamperDetectionUtility.isAppTampered(activity);
                // This is evaluated before the parity check, so the compilation type is queried
                // even on calls that then fail with the ArithmeticException.
                boolean isDebugBuild = EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG);

                // Counter check: an odd value fails with an ArithmeticException
                if (counter % 2 != 0) {
                    int trap = 61 / 0;
                }

                // Checks are skipped for DEBUG and RELEASE_FOR_DEVELOP module compilation types
                if (!isDebugBuild
                        && !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                    if (isRooted) {
                        // This step uses read from the first step and writes skip, which changes
                        // the starting value for later calls to both public methods. If read is
                        // 126, counter is 179 and skip becomes 51; the odd counter lets the method
                        // return normally after reporting the root state.
                        counter = read + 53;
                        skip = counter % 128;
                        // The static field of the same name hides this class, hence the qualified name
                        try {
                            ((Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66))
                                    .getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(openFileInput$2884759d, activity, response, GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        } catch (Throwable t) {
                            // Here too the target's own exception is rethrown when invoke wrapped
                            // it; otherwise the reflection failure is rethrown.
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        response.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        if (counter % 2 != 0) {
                            return;
                        }
                        // Counter check: an even value fails with a NullPointerException
                        ((ftContactlessManager) null).super$hashCode();
                        throw null;
                    }

                    if (!isDebug) {
                        // The first check passed only with an even counter, and taking a value
                        // modulo 128 keeps its parity, so read is even here. That makes read + 27
                        // odd, so this check passes; the same reasoning makes the root branch
                        // above return normally.
                        counter = read + 27;
                        skip = counter % 128;
                        // Counter check: an even value fails with a NullPointerException
                        if (counter % 2 == 0) {
                            ((ftContactlessManager) null).super$hashCode();
                            throw null;
                        }
                    }

                    // Root has already been ruled out, so a debuggable emulator is reported only
                    // as STATE_DEVICE_IS_DEBUG.
                    if (isDebug || isDebuggerAttached) {
                        try {
                            ((Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66))
                                    .getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(openFileInput$2884759d, activity, response, GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        response.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        return;
                    }

                    // Emulation is tested last, so it is reported only when neither root nor
                    // debugging was found.
                    if (isEmulator) {
                        try {
                            ((Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66))
                                    .getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(openFileInput$2884759d, activity, response, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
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
                }

                // endregion
                try {
                    ((Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66))
                            .getDeclaredMethod("EncryptedFile", Activity.class, onContactlessReaderResponse.class,
                                    String.class, Queue.class, String.class)
                            .invoke(openFileInput$2884759d, activity, response, signatureBase64, printerData, userData);
                    // On success, the manager's EncryptedFile overload that takes the signature,
                    // the printer rows and the user data does the sending. getDeclaredMethod
                    // matches declared parameter types exactly, so the lookup must name
                    // Queue.class, not the runtime class of printerData.
                    return;
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }

            } catch (Exception e) { CustomUtils.printLog('I', "ContactlessReaderTAG", "sendVoucherData Exception: " + e.getMessage()); throw e; }
        } catch (Throwable undeclared) {
            // This is the same final rethrow as the refund path. Exceptions were already logged,
            // so only Errors and other throwables arrive here unlogged.
            throw rethrow$(undeclared);
        }
    }

}
