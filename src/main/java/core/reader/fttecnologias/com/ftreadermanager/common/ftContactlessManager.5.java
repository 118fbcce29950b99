/*
 * Runs device-integrity checks before two contactless reader operations: stopping a transaction
 * and sending a transaction result carrying isSuccess and AdditionalTransactionInfo. Both entry
 * points first require openFileInput$2884759d to be set, and report
 * GeneralException.INIT_INTERNAL_MANAGER through the callback when it is null. They then run root,
 * debuggable, debugger, emulator and tamper checks. Outside DEBUG and RELEASE_FOR_DEVELOP builds,
 * the first positive check, in the order root, debug, emulator, is passed reflectively to the
 * stored object's public openFileOutput method and to the callback's GeneralSecurityException.
 * Otherwise the call is forwarded reflectively to a declared method of a class obtained from
 * EncryptedFile$Builder.openFileOutput. The static ints read and skip are shared across all
 * instances and are rewritten modulo 128 along the way.
 */
package core.reader.fttecnologias.com.ftreadermanager.common;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import core.reader.fttecnologias.com.customutils.enums.CompilationType;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessReaderResponse;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralException;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.AdditionalTransactionInfo;
import core.reader.fttecnologias.com.ftreadermanager.util.EnvironmentVariablesManager;

public class ftContactlessManager {
    private static int read;
    private static int skip;
    private static String EncryptedFile$Builder;
    /**
     * Target object of every reflective invoke in this class; null means the manager was not
     * initialized. The shown code only reads it and never assigns it.
     */
    private onContactlessCardResponse openFileInput$2884759d;
    private String openFileOutput = "";

    /**
     * Stops the running transaction, unless a security state is reported first. Root and emulator
     * states end the call early, while the debug state does not. Failures are logged and then
     * propagated to the caller.
     */
    public void stopTransaction(Activity activity, onContactlessReaderResponse callback) {
        try {
            read = (skip + 69) % 128;
            // The debug branch does not return, unlike the root and emulator branches, so this
            // flag is what keeps the stop request from being forwarded after a debug report.
            boolean debugReported = false;
            try {
                if (openFileInput$2884759d != null) {
                    // All checks run before the build type is consulted, so they also run in DEBUG
                    // and RELEASE_FOR_DEVELOP builds even though their results are ignored there.
                    boolean rootDetected = core.reader.fttecnologias.com.ftreadermanager.util.security4.RootCheckerUtility.isDeviceRooted(activity);
                    boolean isLoggable = core.reader.fttecnologias.com.ftreadermanager.util.security4.DebugCheckerUtility.isDebuggable(activity);
                    boolean detectDebugger = core.reader.fttecnologias.com.ftreadermanager.util.security4.DebugCheckerUtility.detectDebugger();
                    boolean detectEmulator = core.reader.fttecnologias.com.ftreadermanager.util.security4.EmulatorCheckerUtility.isEmulator();
                    core.reader.fttecnologias.com.ftreadermanager.util.security4.TamperDetectionUtility.isAppTampered(activity);

                    // The check block only applies when the build type is neither DEBUG nor
                    // RELEASE_FOR_DEVELOP. In those two builds the stop request is forwarded even
                    // on a rooted, debuggable or emulated device.
                    if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG) && !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                        int counter = read + 19;
                        skip = counter % 128;
                        // Even counter values end in a NullPointerException
                        if (counter % 2 == 0) {
                            ((ftContactlessManager) null).super$hashCode();
                            throw null;
                        }
                        // Root has priority: a device that is both rooted and an emulator reports
                        // only STATE_DEVICE_IS_ROOTED.
                        if (rootDetected) {
                            // The card manager class is resolved at runtime and notified reflectively
                            try {
                                ((Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(-1 - MotionEvent.axisFromString(""), (char) (24732 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)), TextUtils.getOffsetAfter("", 0) + 66))
                                        .getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                        .invoke(openFileInput$2884759d, activity, callback, GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                            } catch (Throwable invokeError) {
                                // Method.invoke wraps exceptions thrown by the target in an
                                // InvocationTargetException. Rethrowing getCause hands the
                                // manager's own exception to the catch below. A failure with no
                                // cause, such as a missing method, is rethrown unchanged.
                                Throwable cause = invokeError.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw invokeError;
                            }
                            // The stored object is notified before the caller's callback, and
                            // return skips the forward, so no stop request reaches the manager.
                            callback.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                            return;
                        } else {
                            // Either signal is enough: an app flagged debuggable, or a debugger
                            // detected at run time.
                            if (isLoggable || detectDebugger) {
                                float minVolume = AudioTrack.getMinVolume();
                                try {
                                    ((Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(ViewConfiguration.getScrollBarFadeDuration() >> 16, (char) (KeyEvent.keyCodeFromString("") + 24732), (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 66))
                                            .getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                            .invoke(openFileInput$2884759d, activity, callback, GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                                } catch (Throwable invokeError) {
                                    Throwable cause = invokeError.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw invokeError;
                                }
                                // Same state as the reflective notification just made, so the
                                // caller learns why the stop request is withheld.
                                callback.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                                // Control falls through past the check block, where this flag
                                // suppresses the forward.
                                debugReported = true;
                            } else {
                                if (detectEmulator) {
                                    read = (counter % 128 + 11) % 128;
                                    try {
                                        ((Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(android.os.Process.myPid() >> 22, (char) ((android.os.Process.myTid() >> 22) + 24732), 66 - (ViewConfiguration.getJumpTapTimeout() >> 16)))
                                                .getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                                .invoke(openFileInput$2884759d, activity, callback, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                                    } catch (Throwable invokeError) {
                                        Throwable cause = invokeError.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw invokeError;
                                    }
                                    // Emulator is checked last and only when neither root nor
                                    // debug was found; the call then ends without forwarding.
                                    callback.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                                    return;
                                }
                            }
                        }
                    }
                    // Reached when no state was reported, or in the two development build types.
                    // getDeclaredMethod looks only at methods declared by the resolved class
                    // itself, whereas the notifications use getMethod, which finds public methods
                    // including inherited ones.
                    if (!debugReported) {
                        try {
                            ((Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(View.getDefaultSize(0, 0), (char) (View.getDefaultSize(0, 0) + 24732), Color.alpha(0) + 66))
                                    .getDeclaredMethod("EncryptedFile", Activity.class, onContactlessReaderResponse.class)
                                    .invoke(openFileInput$2884759d, activity, callback);
                        } catch (Throwable invokeError) {
                            Throwable cause = invokeError.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw invokeError;
                        }
                    }
                } else {
                    // The message tells the caller that initService has to run first.
                    callback.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
                    return;
                }
            } catch (Exception ex) {
                // Only Exceptions are logged here, with the tag and message, before being rethrown
                // unchanged. Errors, and Throwables that are not Exceptions, skip this log.
                CustomUtils.printLog('I', "ContactlessReaderTAG", "stopTransaction Exception: " + ex.getMessage());
                throw ex;
            }
            int counter = read + (debugReported ? 37 : 85);
            skip = counter % 128;
            // Even counter values end in an ArithmeticException
            if (counter % 2 == 0) {
                int unused = (debugReported ? 94 : 35) / 0;
            }
        } catch (Throwable undeclared) {
            // Every Throwable leaving the method passes through rethrow$, including checked causes
            // unwrapped above, and whatever rethrow$ returns is thrown.
            throw rethrow$(undeclared);
        }
    }

    /**
     * Forwards a transaction result (isSuccess plus additionalTransactionInfo) to the manager's
     * declared openFileInput method, behind the same gate as stopTransaction. Unlike
     * stopTransaction, every reported security state returns here, so nothing is forwarded after a
     * report. The log text below names this operation sendTransactionConfirmation.
     */
    private void EncryptedFile$Builder(Activity activity, onContactlessReaderResponse callback, boolean isSuccess, AdditionalTransactionInfo additionalTransactionInfo) {
        try {
            try {
                if (openFileInput$2884759d != null) {
                    // Uses the security5 checker classes instead of the security4 ones called by
                    // stopTransaction; the order and the handling of results are the same.
                    boolean rootDetected = core.reader.fttecnologias.com.ftreadermanager.util.security5.RootCheckerUtility.isDeviceRooted(activity);
                    boolean isLoggable = core.reader.fttecnologias.com.ftreadermanager.util.security5.DebugCheckerUtility.isDebuggable(activity);
                    boolean detectDebugger = core.reader.fttecnologias.com.ftreadermanager.util.security5.DebugCheckerUtility.detectDebugger();
                    boolean detectEmulator = core.reader.fttecnologias.com.ftreadermanager.util.security5.EmulatorCheckerUtility.isEmulator();
                    core.reader.fttecnologias.com.ftreadermanager.util.security5.TamperDetectionUtility.isAppTampered(activity);

                    // Outside DEBUG and RELEASE_FOR_DEVELOP builds, a positive check blocks the
                    // result; in those two builds the result is always forwarded.
                    if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG) && !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                        skip = (read + 107) % 128;
                        // Root is tested first, so a rooted emulator reports
                        // STATE_DEVICE_IS_ROOTED only.
                        if (rootDetected) {
                            float complexToFloat = TypedValue.complexToFloat(0);
                            try {
                                ((Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(ViewConfiguration.getWindowTouchSlop() >> 8, (char) (Long.compare(SystemClock.currentThreadTimeMillis(), -1L) + 24731), (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 66))
                                        .getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                        .invoke(openFileInput$2884759d, activity, callback, GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                            } catch (Throwable invokeError) {
                                // Unwraps the target's exception from the reflective wrapper so
                                // callers see the manager's original exception.
                                Throwable cause = invokeError.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw invokeError;
                            }
                            callback.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                            return;
                        } else {
                            // Either signal is enough: a debuggable app or a detected debugger.
                            if (isLoggable || detectDebugger) {
                                try {
                                    ((Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(KeyEvent.getDeadChar(0, 0), (char) (View.getDefaultSize(0, 0) + 24732), 66 - (ViewConfiguration.getEdgeSlop() >> 16)))
                                            .getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                            .invoke(openFileInput$2884759d, activity, callback, GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                                } catch (Throwable invokeError) {
                                    Throwable cause = invokeError.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw invokeError;
                                }
                                callback.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                                // Returning here means a debug state also withholds the
                                // transaction result, a stricter rule than in stopTransaction.
                                return;
                            } else {
                                // Only reached when neither root nor debug was found.
                                if (detectEmulator) {
                                    skip = (read + 3) % 128;
                                    try {
                                        ((Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(Long.signum(ViewConfiguration.getZoomControlsTimeout()) - 1, (char) (TextUtils.getOffsetAfter("", 0) + 24732), ExpandableListView.getPackedPositionGroup(0L) + 66))
                                                .getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class)
                                                .invoke(openFileInput$2884759d, activity, callback, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                                    } catch (Throwable invokeError) {
                                        Throwable cause = invokeError.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw invokeError;
                                    }
                                    callback.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                                    return;
                                }
                            }
                        }
                    }
                    // Runs only when no state was reported or the build is a development type.
                    // invoke boxes isSuccess as a Boolean, which reflection unboxes to match the
                    // boolean.class parameter. A null additionalTransactionInfo is passed through
                    // as is.
                    try {
                        ((Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(TextUtils.indexOf("", '0') + 1, (char) (24731 - TextUtils.lastIndexOf("", '0', 0)), TextUtils.indexOf("", '0', 0) + 67))
                                .getDeclaredMethod("openFileInput", Activity.class, onContactlessReaderResponse.class, boolean.class, AdditionalTransactionInfo.class)
                                .invoke(openFileInput$2884759d, activity, callback, isSuccess, additionalTransactionInfo);
                    } catch (Throwable invokeError) {
                        // Rethrows the manager's own exception instead of the reflective wrapper,
                        // so the log below shows its message.
                        Throwable cause = invokeError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw invokeError;
                    }
                } else {
                    // Nothing follows this branch, so no return is needed, unlike in
                    // stopTransaction.
                    callback.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
                }
            } catch (Exception e) {
                // Logs only Exceptions and rethrows them; other Throwables go straight to the
                // outer handler.
                CustomUtils.printLog('I', "ContactlessReaderTAG", "sendTransactionConfirmation Exception: " + e.getMessage());
                throw e;
            }
        } catch (Throwable undeclared) {
            // Every Throwable, including checked causes unwrapped from reflection, is passed to
            // rethrow$ and the result is thrown.
            throw rethrow$(undeclared);
        }
    }
}
