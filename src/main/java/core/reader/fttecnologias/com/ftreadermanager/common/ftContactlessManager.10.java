/*
 * Runs two onboarding requests, merchant rapid onboarding and SMS-code validation, through the
 * same sequence of checks before passing them to an internal handler. Each method first checks
 * that the handler object is set, then runs the root, debug, emulator and tamper checks. In builds
 * that are neither DEBUG nor RELEASE_FOR_DEVELOP, the first failed check is sent both to the
 * handler and to the caller's callback, in the order rooted, then debug, then emulator. Otherwise
 * the request goes to the handler through a reflective call on a class resolved at runtime.
 * Exceptions are logged, rethrown and passed through rethrow$, and the static counters read and
 * skip are shared by every instance and both methods.
 */
package core.reader.fttecnologias.com.ftreadermanager.common;

import android.app.Activity;

import core.reader.fttecnologias.com.customutils.enums.CompilationType;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessReaderResponse;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralException;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.RapidOnBoardingData;
import core.reader.fttecnologias.com.ftreadermanager.util.EnvironmentVariablesManager;
import core.reader.fttecnologias.com.ftreadermanager.util.security4.DebugCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security4.EmulatorCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security4.RootCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security4.TamperDetectionUtility;

public class ftContactlessManager {
    /**
     * Static counters that each method steps at fixed points; the % 128 keeps a freshly stored
     * value in 0..127 while the sum it came from is non-negative.
     */
    private static int read;
    private static int skip;
    private static String EncryptedFile$Builder;
    /**
     * Handler that receives every reflective invoke in this class; a null value stops both methods
     * and produces the INIT_INTERNAL_MANAGER error before any device check runs.
     */
    private onContactlessCardResponse openFileInput$2884759d;
    private String openFileOutput = "";

    /**
     * The outcome reaches the caller only through contactlessReaderResponse callbacks: an init
     * error, one security state, or whatever the handler does with the forwarded
     * RapidOnBoardingData.
     */
    public void sendMerchantRapidOnBoard(Activity activity, onContactlessReaderResponse contactlessReaderResponse, RapidOnBoardingData rapidOnBoardingData) {
        try {
            int state = skip + 39;
            read = state % 128;
            boolean emulatorReported = false;
            try {
                // Odd counter state: fail deliberately with a NullPointerException
                if (state % 2 != 0) {
                    throw null;
                }
                // The method returns here without running any check, so an uninitialized manager
                // never reaches the handler.
                if (openFileInput$2884759d == null) {
                    contactlessReaderResponse.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
                    return;
                }
                // All four checks run before the compilation type is read, so they run even in
                // builds that later skip them; the tamper check's return value is not used in this
                // method.
                boolean isDeviceRooted = RootCheckerUtility.isDeviceRooted(activity);
                boolean isDebuggable = DebugCheckerUtility.isDebuggable(activity);
                boolean detectDebugger = DebugCheckerUtility.detectDebugger();
                boolean isEmulator = EmulatorCheckerUtility.isEmulator();
                TamperDetectionUtility.isAppTampered(activity);
                // DEBUG and RELEASE_FOR_DEVELOP builds skip the rooted, debug and emulator checks
                // and go straight to forwarding.
                if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG)) {
                    int checkState = skip + 125;
                    read = checkState % 128;
                    if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                        // The checks take precedence in a fixed order: a rooted device that is
                        // also an emulator reports only STATE_DEVICE_IS_ROOTED and then returns.
                        if (isDeviceRooted) {
                            int rootedState = read + 17;
                            skip = rootedState % 128;
                            // The target class is resolved at runtime and its method is invoked reflectively
                            try {
                                ((Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66)).getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class).invoke(openFileInput$2884759d, new Object[]{activity, contactlessReaderResponse, GeneralSecurityException.STATE_DEVICE_IS_ROOTED});
                            } catch (Throwable th) {
                                // A reflective invoke wraps the handler's own exception, so the
                                // cause is rethrown when present, letting callers see the
                                // handler's exception itself rather than the reflection wrapper.
                                Throwable cause = th.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw th;
                            }
                            // The caller is told only after the handler call completes; if that
                            // call throws, this callback is never made.
                            contactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                            return;
                        }
                        // Either a debuggable build flag or a detected debugger is enough to
                        // report STATE_DEVICE_IS_DEBUG.
                        if (isDebuggable || detectDebugger) {
                            try {
                                ((Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66)).getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class).invoke(openFileInput$2884759d, new Object[]{activity, contactlessReaderResponse, GeneralSecurityException.STATE_DEVICE_IS_DEBUG});
                            } catch (Throwable th2) {
                                Throwable cause2 = th2.getCause();
                                if (cause2 != null) {
                                    throw cause2;
                                }
                                throw th2;
                            }
                            contactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                            return;
                        }
                        if (isEmulator) {
                            int emulatorState = skip + 67;
                            read = emulatorState % 128;
                            try {
                                ((Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66)).getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class).invoke(openFileInput$2884759d, new Object[]{activity, contactlessReaderResponse, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR});
                            } catch (Throwable th3) {
                                Throwable cause3 = th3.getCause();
                                if (cause3 != null) {
                                    throw cause3;
                                }
                                throw th3;
                            }
                            contactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                            // Unlike the rooted and debug cases, the emulator case does not return
                            // here; the flag stops the forwarding below, and control goes on to
                            // the counter step at the end.
                            emulatorReported = true;
                        }
                    }
                }
                // Forwarding happens only when no security state was reported, because every other
                // failed check has already returned.
                if (!emulatorReported) {
                    // The request goes to the handler method that takes a RapidOnBoardingData. It
                    // is looked up with getDeclaredMethod, so only methods declared on the
                    // resolved class itself are found.
                    try {
                        ((Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66)).getDeclaredMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, RapidOnBoardingData.class).invoke(openFileInput$2884759d, new Object[]{activity, contactlessReaderResponse, rapidOnBoardingData});
                        // A successful forward returns at once, so the trailing counter step is
                        // reached only from the emulator path.
                        return;
                    } catch (Throwable th4) {
                        Throwable cause4 = th4.getCause();
                        if (cause4 != null) {
                            throw cause4;
                        }
                        throw th4;
                    }
                }
            } catch (Exception e) {
                // Only Exception subclasses are logged; any other Throwable skips the log and goes
                // straight to the outer catch. Both kinds are rethrown.
                CustomUtils.printLog('I', "ContactlessReaderTAG", "sendMerchantRapidOnBoard Exception: " + e.getMessage());
                throw e;
            }
            // Reached only after STATE_DEVICE_IS_EMULATOR has been reported in this method.
            int finalState = read + 47;
            skip = finalState % 128;
            if (finalState % 2 != 0) {
                return;
            }
            ((ftContactlessManager) null).super$hashCode();
            throw null;
        } catch (Throwable th5) {
            // Every Throwable from the body, including unwrapped handler causes, ends here and
            // leaves the method as whatever rethrow$ returns.
            throw rethrow$(th5);
        }
    }

    /**
     * The three strings are passed unchanged and in the same order to the handler's reflectively
     * resolved openFileInput method; this method does not inspect them.
     */
    public void sendMerchantRapidOnBoardingValidateSMSCode(Activity activity, onContactlessReaderResponse contactlessReaderResponse, String firstValue, String secondValue, String thirdValue) {
        try {
            try {
                // Same precondition as the onboarding call: without a handler the caller gets
                // INIT_INTERNAL_MANAGER and nothing else runs.
                if (openFileInput$2884759d == null) {
                    contactlessReaderResponse.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
                    return;
                }
                boolean isDeviceRooted = RootCheckerUtility.isDeviceRooted(activity);
                boolean isDebuggable = DebugCheckerUtility.isDebuggable(activity);
                boolean detectDebugger = DebugCheckerUtility.detectDebugger();
                boolean isEmulator = EmulatorCheckerUtility.isEmulator();
                TamperDetectionUtility.isAppTampered(activity);
                if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG)) {
                    // Here the counter is stepped as soon as the build is known not to be DEBUG,
                    // before RELEASE_FOR_DEVELOP is checked.
                    int checkState = skip + 5;
                    read = checkState % 128;
                    // Odd counter state: fail deliberately with a NullPointerException
                    if (checkState % 2 != 0) {
                        EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP);
                        ((ftContactlessManager) null).super$hashCode();
                        throw null;
                    }
                    if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                        // Same precedence as in sendMerchantRapidOnBoard: rooted first, then
                        // debug, then emulator; each reports to the handler and then to the
                        // caller.
                        if (isDeviceRooted) {
                            // The target class is resolved at runtime and its method is invoked reflectively
                            try {
                                ((Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66)).getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class).invoke(openFileInput$2884759d, new Object[]{activity, contactlessReaderResponse, GeneralSecurityException.STATE_DEVICE_IS_ROOTED});
                            } catch (Throwable th) {
                                Throwable cause = th.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw th;
                            }
                            contactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                            return;
                        }
                        if (isDebuggable || detectDebugger) {
                            try {
                                ((Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66)).getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class).invoke(openFileInput$2884759d, new Object[]{activity, contactlessReaderResponse, GeneralSecurityException.STATE_DEVICE_IS_DEBUG});
                            } catch (Throwable th2) {
                                Throwable cause2 = th2.getCause();
                                if (cause2 != null) {
                                    throw cause2;
                                }
                                throw th2;
                            }
                            contactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                            return;
                        }
                        // After STATE_DEVICE_IS_EMULATOR is reported, this method never goes on to
                        // forwarding the SMS values.
                        if (isEmulator) {
                            int emulatorState = read + 57;
                            skip = emulatorState % 128;
                            try {
                                ((Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66)).getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class).invoke(openFileInput$2884759d, new Object[]{activity, contactlessReaderResponse, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR});
                            } catch (Throwable th3) {
                                Throwable cause3 = th3.getCause();
                                if (cause3 != null) {
                                    throw cause3;
                                }
                                throw th3;
                            }
                            contactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                            if (emulatorState % 2 != 0) {
                                return;
                            }
                            throw null;
                        }
                    }
                }
                // Reached only in DEBUG or RELEASE_FOR_DEVELOP builds, or when all three checks
                // pass. The values go into an Object array, so null strings are passed on as null.
                try {
                    ((Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66)).getDeclaredMethod("openFileInput", Activity.class, onContactlessReaderResponse.class, String.class, String.class, String.class).invoke(openFileInput$2884759d, new Object[]{activity, contactlessReaderResponse, firstValue, secondValue, thirdValue});
                } catch (Throwable th4) {
                    Throwable cause4 = th4.getCause();
                    if (cause4 != null) {
                        throw cause4;
                    }
                    throw th4;
                }
            } catch (Exception e) {
                // The log names this method so its failures can be told apart from the onboarding
                // call under the shared tag.
                CustomUtils.printLog('I', "ContactlessReaderTAG", "sendMerchantRapidOnBoardingValidateSMSCode Exception: " + e.getMessage());
                throw e;
            }
            // Counter step reached only after the SMS values were forwarded without an exception.
            int finalState = skip + 93;
            read = finalState % 128;
            if (finalState % 2 == 0) {
                return;
            }
            throw null;
        } catch (Throwable th5) {
            throw rethrow$(th5);
        }
    }
}
