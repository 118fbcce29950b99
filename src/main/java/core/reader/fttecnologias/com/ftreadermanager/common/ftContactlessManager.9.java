/*
 * Gates two contactless operations, settlement and user sign-up. Each first checks that the
 * manager is initialized, then checks the device, and then hands the real work to a handler called
 * by reflection on the stored card-response object. Each public method returns
 * INIT_INTERNAL_MANAGER while no card-response object is held, then collects root, debuggable,
 * debugger, emulator and tamper results. Outside DEBUG and RELEASE_FOR_DEVELOP builds, a rooted,
 * debug or emulator result goes to a reflective handler and then to the listener's
 * GeneralSecurityException callback, and the operation itself is not run. The static counters read
 * and skip are shared by both methods and all instances, and their parities choose among paths, so
 * earlier calls can change the outcome of later ones.
 */
package core.reader.fttecnologias.com.ftreadermanager.common;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import core.reader.fttecnologias.com.customutils.enums.CompilationType;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessReaderResponse;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralException;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.util.EnvironmentVariablesManager;

/**
 * Every instance shares the two static counters, so calls on different instances change each
 * other's paths, and nothing in this class synchronizes those updates.
 */
public class ftContactlessManager {
    /**
     * Static counter written by sendUserSignUp and read by sendSettlement; the branches test only
     * its parity, never its size.
     */
    private static int read;
    /**
     * Companion counter, always stored modulo 128, so once written it stays between 0 and 127.
     */
    private static int skip = 1;
    private static String EncryptedFile$Builder;
    /**Interface response for card of contactless*/
    private onContactlessCardResponse openFileInput$2884759d;
    private String openFileOutput = "";

    /**
     * Runs the settlement flow: init check, device checks, an optional security report, then the
     * reflective settlement handler. The method returns nothing, so outcomes reach the caller only
     * through readerResponse or a thrown exception.
     */
    public void sendSettlement(Activity activity, onContactlessReaderResponse readerResponse) {
        try {
            try {
                // Both public methods stop here while the card-response object is null, because it
                // is the receiver of every reflective call below.
                if (openFileInput$2884759d == null) {
                    readerResponse.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER,
                            "Manager is not initialized, first call \"initService\" method");
                    return;
                }
                // Example: with read at 0 the counter is 121 and skip becomes 121; the odd counter
                // skips the branch below and continues to the real checks.
                int counter = read + 121;
                skip = counter % 128;
                if (counter % 2 == 0) {
                    // checks run with their results dropped, then the call fails on purpose
                    core.reader.fttecnologias.com.ftreadermanager.util.security3.RootCheckerUtility.isDeviceRooted(activity);
                    core.reader.fttecnologias.com.ftreadermanager.util.security3.DebugCheckerUtility.isDebuggable(activity);
                    core.reader.fttecnologias.com.ftreadermanager.util.security3.DebugCheckerUtility.detectDebugger();
                    core.reader.fttecnologias.com.ftreadermanager.util.security3.EmulatorCheckerUtility.isEmulator();
                    core.reader.fttecnologias.com.ftreadermanager.util.security3.TamperDetectionUtility.isAppTampered(activity);
                    EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG);
                    throw null;
                }
                // All results are collected before the build type is tested, so the checks run
                // even in builds that ignore their results.
                boolean deviceRooted = core.reader.fttecnologias.com.ftreadermanager.util.security3.RootCheckerUtility.isDeviceRooted(activity);
                boolean isDebuggable = core.reader.fttecnologias.com.ftreadermanager.util.security3.DebugCheckerUtility.isDebuggable(activity);
                boolean detectDebugger = core.reader.fttecnologias.com.ftreadermanager.util.security3.DebugCheckerUtility.detectDebugger();
                boolean isEmulator = core.reader.fttecnologias.com.ftreadermanager.util.security3.EmulatorCheckerUtility.isEmulator();
                core.reader.fttecnologias.com.ftreadermanager.util.security3.TamperDetectionUtility.isAppTampered(activity);

                // security states are only reported outside of the debug and develop builds
                if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG)
                        && !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                    // localRead keeps the current value of read, and both later updates of skip
                    // are derived from it. Example: read 0 gives check 21 and skip 21.
                    int localRead = read;
                    int check = localRead + 21;
                    skip = check % 128;

                    // Root is tested first, so a rooted device is reported as rooted even when it
                    // is also debuggable or an emulator.
                    if (deviceRooted) {
                        onContactlessCardResponse cardResponse = openFileInput$2884759d;
                        try {
                            // Arguments are filled to match the parameter types given to getMethod
                            // below: Activity, listener, security state.
                            Object[] args = new Object[3];
                            args[2] = GeneralSecurityException.STATE_DEVICE_IS_ROOTED;
                            args[1] = readerResponse;
                            args[0] = activity;
                            // The three values passed to openFileOutput are computed from platform
                            // calls at run time. The Class it returns supplies the public
                            // openFileOutput method, which is invoked with cardResponse as its
                            // receiver.
                            int first = android.os.Process.myPid() >> 22;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            ((Class) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(first,
                                    (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 24731),
                                    67 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)))
                                    .getMethod("openFileOutput", Activity.class,
                                    onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(cardResponse, args);
                        } catch (Throwable thrown) {
                            // invoke wraps an exception thrown inside the handler in
                            // InvocationTargetException, so the cause is rethrown to surface the
                            // handler's own failure. Lookup errors that have no cause are rethrown
                            // as they are.
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        // The listener hears the state only after the handler returns normally; if
                        // the handler throws, no security callback is made and the throwable
                        // leaves through the outer catches.
                        readerResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        return;
                    }

                    // debugDetected starts as the debuggable flag, and the debugger probe is
                    // consulted only when that flag is false, so either signal is enough to report
                    // a debug state.
                    boolean debugDetected = isDebuggable;
                    if (!isDebuggable) {
                        // Example: with read at 0, localRead becomes 81 and skip 81; the parity of
                        // localRead chooses whether the following line runs.
                        localRead += 81;
                        skip = localRead % 128;
                        if (localRead % 2 == 0) {
                            int divideCheck = 53 / 0;
                        }
                        debugDetected = detectDebugger;
                        // The emulator state is reported only when neither debug signal is set, so
                        // a debuggable emulator is reported as debug further down.
                        if (!debugDetected && isEmulator) {
                            onContactlessCardResponse cardResponse = openFileInput$2884759d;
                            try {
                                Object[] args = new Object[3];
                                args[2] = GeneralSecurityException.STATE_DEVICE_IS_EMULATOR;
                                args[1] = readerResponse;
                                args[0] = activity;
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                ((Class) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(1
                                        - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                        (char) (ExpandableListView.getPackedPositionChild(0L) + 24733),
                                        66 - (ViewConfiguration.getScrollBarSize() >> 8)))
                                        .getMethod("openFileOutput", Activity.class,
                                        onContactlessReaderResponse.class, GeneralSecurityException.class)
                                        .invoke(cardResponse, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            readerResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                            return;
                        }
                    }

                    // Reached when either isDebuggable or the debugger probe was true; an emulator
                    // without debug signals has already returned above.
                    if (debugDetected) {
                        onContactlessCardResponse cardResponse = openFileInput$2884759d;
                        try {
                            Object[] args = new Object[3];
                            args[2] = GeneralSecurityException.STATE_DEVICE_IS_DEBUG;
                            args[1] = readerResponse;
                            args[0] = activity;
                            int first = -16777216 - Color.rgb(0, 0, 0);
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            ((Class) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(first,
                                    (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 24731),
                                    (ViewConfiguration.getTapTimeout() >> 16) + 66))
                                    .getMethod("openFileOutput", Activity.class,
                                    onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(cardResponse, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        readerResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        return;
                    }
                }

                // Normal path, reached when no state was reported or the build is DEBUG or
                // RELEASE_FOR_DEVELOP. getDeclaredMethod also finds non-public methods declared
                // directly on the resolved class, and this handler takes only the Activity and the
                // listener.
                onContactlessCardResponse cardResponse = openFileInput$2884759d;
                try {
                    Object[] args = new Object[2];
                    args[1] = readerResponse;
                    args[0] = activity;
                    int absoluteGravity = Gravity.getAbsoluteGravity(0, 0);
                    char second = (char) (24732 - (android.os.Process.myTid() >> 22));
                    float minVolume = AudioTrack.getMinVolume();
                    ((Class) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(absoluteGravity,
                            second, (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 66))
                            .getDeclaredMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class)
                            .invoke(cardResponse, args);
                    // Any settlement result must come from the handler, since this method itself
                    // returns nothing.
                    return;
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
            } catch (Exception e) {
                // Only Exception subclasses are logged, at level 'I' with their message; Errors
                // skip the log and go straight to the outer catch.
                CustomUtils.printLog('I', "ContactlessReaderTAG",
                        new StringBuilder("sendSettlement Exception: ").append(e.getMessage()).toString());
                // Rethrown unchanged after logging, so the caller still sees the failure.
                throw e;
            }
        } catch (Throwable undeclared) {
            // Checked throwables rethrown from the handlers also arrive here; the result of
            // rethrow$ is thrown so that the method needs no throws clause.
            throw rethrow$(undeclared);
        }
    }

    /**
     * Runs the sign-up flow with the same init and device checks as sendSettlement, then forwards
     * titles and the six sign-up strings to a handler looked up as setKeysetPrefName. Here the
     * order of the checks is expressed with labeled blocks, and the shared counter is updated
     * before the init check.
     */
    public void sendUserSignUp(Activity activity, onContactlessReaderResponse responseContactless, int titles, String signUpMixed, String signUpNumber, String signUpLetters, String signUpSymbols, String signUpEntityType, String signUpBinId) {
        try {
            // The counter and read change before the init check, so even a call on an
            // uninitialized manager alters shared state. Example: with skip at 1 the counter is
            // 22, read becomes 22, and the even counter lets the flow continue.
            int counter = skip + 21;
            read = counter % 128;
            try {
                if (counter % 2 != 0) {
                    throw null;
                }
                // Each label leads to the code just after its block: breaking securityCheck goes
                // to the normal sign-up call, breaking rootedDevice to the rooted report, and
                // breaking debugDevice to the debug report.
                securityCheck: {
                    rootedDevice: {
                        debugDevice: {
                            if (openFileInput$2884759d == null) {
                                responseContactless.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER,
                                        "Manager is not initialized, first call \"initService\" method");
                                return;
                            }
                            // Uses the security4 utilities, whereas sendSettlement uses the
                            // security3 ones.
                            boolean deviceRooted = core.reader.fttecnologias.com.ftreadermanager.util.security4.RootCheckerUtility.isDeviceRooted(activity);
                            boolean isDebuggable = core.reader.fttecnologias.com.ftreadermanager.util.security4.DebugCheckerUtility.isDebuggable(activity);
                            boolean detectDebugger = core.reader.fttecnologias.com.ftreadermanager.util.security4.DebugCheckerUtility.detectDebugger();
                            boolean isEmulator = core.reader.fttecnologias.com.ftreadermanager.util.security4.EmulatorCheckerUtility.isEmulator();
                            core.reader.fttecnologias.com.ftreadermanager.util.security4.TamperDetectionUtility.isAppTampered(activity);

                            // security states are only reported outside of the debug and develop builds
                            if (EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG)
                                    || EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                                // In DEBUG and RELEASE_FOR_DEVELOP builds every device result is
                                // ignored and the sign-up call runs.
                                break securityCheck;
                            }
                            // Root outranks every other state, and the debuggable flag is tested
                            // next, before the counter update below.
                            if (deviceRooted) {
                                break rootedDevice;
                            }
                            if (isDebuggable) {
                                break debugDevice;
                            }

                            // Example: with skip still at 1, check is 92 and read becomes 92; the
                            // even value skips the branch and goes on to the debugger and emulator
                            // tests.
                            int check = skip + 91;
                            read = check % 128;
                            if (check % 2 != 0) {
                                ((ftContactlessManager) null).hashCode();
                                throw null;
                            }
                            if (detectDebugger) {
                                break debugDevice;
                            }
                            // The emulator state is reported only after both debug signals have
                            // come back false.
                            if (isEmulator) {
                                onContactlessCardResponse cardResponse = openFileInput$2884759d;
                                try {
                                    // Filled to match the parameter types given to getMethod:
                                    // Activity, listener, security state.
                                    Object[] args = new Object[3];
                                    args[2] = GeneralSecurityException.STATE_DEVICE_IS_EMULATOR;
                                    args[1] = responseContactless;
                                    args[0] = activity;
                                    int absoluteGravity = Gravity.getAbsoluteGravity(0, 0);
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    ((Class) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(absoluteGravity,
                                            (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 24731),
                                            ExpandableListView.getPackedPositionGroup(0L) + 66))
                                            .getMethod("openFileOutput", Activity.class,
                                            onContactlessReaderResponse.class, GeneralSecurityException.class)
                                            .invoke(cardResponse, args);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                responseContactless.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                                return;
                            }
                            // No device state applies, so control jumps to the normal sign-up
                            // call.
                            break securityCheck;
                        }

                        // Reached by breaking debugDevice, from either the debuggable flag or the
                        // debugger probe.
                        onContactlessCardResponse cardResponse = openFileInput$2884759d;
                        try {
                            Object[] args = new Object[3];
                            args[2] = GeneralSecurityException.STATE_DEVICE_IS_DEBUG;
                            args[1] = responseContactless;
                            args[0] = activity;
                            int first = ViewConfiguration.getMaximumFlingVelocity() >> 16;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            ((Class) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(first,
                                    (char) (24733 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                                    66 - View.MeasureSpec.makeMeasureSpec(0, 0)))
                                    .getMethod("openFileOutput", Activity.class,
                                    onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(cardResponse, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        responseContactless.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        return;
                    }

                    // Reached by breaking rootedDevice. Example: with read at 22, rootCheck is 133
                    // and skip becomes 5; the odd value reports the root state and returns.
                    int rootCheck = read + 111;
                    skip = rootCheck % 128;
                    if (rootCheck % 2 != 0) {
                        onContactlessCardResponse cardResponse = openFileInput$2884759d;
                        try {
                            Object[] args = new Object[3];
                            args[2] = GeneralSecurityException.STATE_DEVICE_IS_ROOTED;
                            args[1] = responseContactless;
                            args[0] = activity;
                            int resolveSizeAndState = View.resolveSizeAndState(0, 0, 0);
                            char second = (char) (TextUtils.getOffsetBefore("", 0) + 24732);
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            ((Class) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(resolveSizeAndState,
                                    second, (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 65))
                                    .getMethod("openFileOutput", Activity.class,
                                    onContactlessReaderResponse.class, GeneralSecurityException.class)
                                    .invoke(cardResponse, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        responseContactless.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        return;
                    }
                    // With an even value, the same root state goes to a handler resolved from
                    // different computed values, and the listener is told before the method leaves
                    // through the throw that follows.
                    onContactlessCardResponse cardResponse = openFileInput$2884759d;
                    try {
                        Object[] args = new Object[3];
                        args[2] = GeneralSecurityException.STATE_DEVICE_IS_ROOTED;
                        args[1] = responseContactless;
                        args[0] = activity;
                        ((Class) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(-1
                                - (byte) KeyEvent.getModifierMetaStateMask(),
                                (char) (View.MeasureSpec.getMode(0) + 24732),
                                66 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)))
                                .getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class,
                                GeneralSecurityException.class).invoke(cardResponse, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    responseContactless.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                    ((ftContactlessManager) null).hashCode();
                    throw null;
                }

                // Normal path: nine arguments in the order of the parameter types given to
                // getDeclaredMethod. titles is boxed to Integer in the array, and invoke unboxes
                // it for the int parameter.
                onContactlessCardResponse cardResponse = openFileInput$2884759d;
                try {
                    Object[] args = new Object[9];
                    args[8] = signUpBinId;
                    args[7] = signUpEntityType;
                    args[6] = signUpSymbols;
                    args[5] = signUpLetters;
                    args[4] = signUpNumber;
                    args[3] = signUpMixed;
                    args[2] = titles;
                    args[1] = responseContactless;
                    args[0] = activity;
                    int first = TextUtils.indexOf("", '0', 0, 0) + 1;
                    char second = (char) (24732 - KeyEvent.getDeadChar(0, 0));
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    ((Class) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(first,
                            second, 67 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)))
                            .getDeclaredMethod("setKeysetPrefName", Activity.class,
                            onContactlessReaderResponse.class, int.class, String.class, String.class,
                            String.class, String.class, String.class, String.class).invoke(cardResponse, args);
                    // The method returns nothing, so the sign-up result can reach the caller only
                    // through the handler or the listener.
                    return;
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
            } catch (Exception exception) {
                // Same logging as in sendSettlement, under the same tag: only Exceptions are
                // logged before being rethrown.
                CustomUtils.printLog('I', "ContactlessReaderTAG",
                        new StringBuilder("sendUserSignUp Exception: ").append(exception.getMessage()).toString());
                throw exception;
            }
        } catch (Throwable undeclared) {
            // Checked throwables from the handlers end here and leave through rethrow$, just as in
            // sendSettlement.
            throw rethrow$(undeclared);
        }
    }
}
