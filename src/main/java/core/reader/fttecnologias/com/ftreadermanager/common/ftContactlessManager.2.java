/*
 * Fronts a contactless card reader whose real implementation is loaded by reflection. initService
 * rejects Android SDK levels below 30 and runs root, debug, debugger, emulator and signature
 * checks. It then builds an instance of the class returned by
 * EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66), stores it, and passes it the check
 * results. doTransaction and stopService look that class up again and call methods on the stored
 * instance by name, so initService must have succeeded first. Exceptions thrown inside reflected
 * calls are unwrapped to their cause before they propagate.
 */
package core.reader.fttecnologias.com.ftreadermanager.common;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.ftt.klap.fttcustomutils.BuildConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import core.reader.fttecnologias.com.customutils.enums.CompilationType;
import core.reader.fttecnologias.com.customutils.structs.CurrencyInfo;
import core.reader.fttecnologias.com.customutils.util.ActivityCheckerUtility;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessReaderResponse;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralException;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.enums.TransactionConfirmationMode;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.InternalValidationResult;
import core.reader.fttecnologias.com.ftreadermanager.util.EnvironmentVariablesManager;
import core.reader.fttecnologias.com.ftreadermanager.util.PrivilegeCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.DebugCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.EmulatorCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.RootCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.TamperDetectionUtility;
import core.reader.fttecnologias.com.pinmanagement.structs.PinDialogStyle;

public class ftContactlessManager {

    private static int read;
    private static int skip;
    private static String EncryptedFile$Builder;
    /**
     * Reader instance built by initService. It stays null until that constructor call succeeds,
     * and doTransaction and stopService both test it for null. stopService never clears it.
     */
    private onContactlessCardResponse openFileInput$2884759d;
    private String openFileOutput = "";
    /**
     * Starts as AUTOMATIC_CONFIRMATION and is never reassigned in this class. doTransaction logs
     * it and passes it on to every transaction call.
     */
    private TransactionConfirmationMode setKeysetPrefName = TransactionConfirmationMode.AUTOMATIC_CONFIRMATION;

    // Call this method to initialize SDK
    public void initService(
            final Activity activity,
            final onContactlessReaderResponse iContactlessReaderResponse,
            final PinDialogStyle pinDialogStyle, boolean enploquinMode, String applicationId, boolean secondScreenFunctionality, long secondScreenPresentationTimeout
    ) {
        try {
            // Devices below SDK 30 get an onGeneralException callback and a warning log, and no
            // instance is created. A later doTransaction then reports INIT_INTERNAL_MANAGER.
            if (Build.VERSION.SDK_INT < 30) {
                String err = "Unsupported Android OS version, current Android SDK version = " + Build.VERSION.SDK_INT + " minimum supported Android SDK version = 30";
                iContactlessReaderResponse.onGeneralException(GeneralException.STATE_UNSUPPORTED_OS_VERSION, err);
                CustomUtils.printLog('W', "ContactlessReaderTAG", err);
                return;
            }
            boolean isValidSignature = PrivilegeCheckerUtility.checkIsValidAppSignature(activity, EncryptedFile$Builder);
            boolean isDeviceRooted = RootCheckerUtility.isDeviceRooted(activity);
            boolean isDeviceDebug = DebugCheckerUtility.isDebuggable(activity);
            boolean isDebuggerConnected = DebugCheckerUtility.detectDebugger();
            boolean isEmulator = EmulatorCheckerUtility.isEmulator();
            TamperDetectionUtility.isAppTampered(activity);

            // In DEBUG and RELEASE_FOR_DEVELOP builds none of the setters below run, so the object
            // goes out with whatever its constructor sets.
            InternalValidationResult internalValidationResult = new InternalValidationResult();
            // Validation results are only filled in outside debug and develop builds
            if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG)
                    && !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                internalValidationResult.setDebug(isDeviceDebug);
                internalValidationResult.setDebuggerConnected(isDebuggerConnected);
                internalValidationResult.setEmulator(isEmulator);
                internalValidationResult.setRooted(isDeviceRooted);
                internalValidationResult.setValidSignature(isValidSignature);
            }

            Class<?> insance;
            try {
                // The class is resolved anew on every call, here and in the other methods, instead
                // of being kept in a field.
                insance = (Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66);
                // These seven parameter types must match the target constructor exactly, in this
                // order, or getDeclaredConstructor throws NoSuchMethodException.
                Constructor<?> constructor = insance.getDeclaredConstructor(new Class<?>[]{Activity.class, onContactlessReaderResponse.class, PinDialogStyle.class, boolean.class, String.class, boolean.class, long.class});
                // Arguments are passed in the same order as the parameter types above. The two
                // booleans and the long are boxed here and unboxed by newInstance.
                openFileInput$2884759d = (onContactlessCardResponse) constructor.newInstance(
                        activity,
                        iContactlessReaderResponse,
                        pinDialogStyle,
                        enploquinMode,
                        applicationId,
                        secondScreenFunctionality,
                        secondScreenPresentationTimeout
                );
            } catch (Throwable ex) {
                // Rethrow the exception raised inside the reflected call, if any
                Throwable cause = ex.getCause();
                if (cause != null) {
                    // A NoSuchMethodException or a cast failure has no cause, so it reaches the
                    // outer catch unchanged through the throw below.
                    throw cause;
                }
                throw ex;
            }
            try {
                // getMethod finds only public methods, so the target must declare this
                // three-argument overload as public. It receives the validation result built
                // above.
                Method method = insance.getMethod(
                        "openFileOutput",
                        new Class<?>[]{Activity.class, onContactlessReaderResponse.class, InternalValidationResult.class}
                );
                method.invoke(openFileInput$2884759d, activity, iContactlessReaderResponse, internalValidationResult);
            } catch (Throwable ex) {
                Throwable cause = ex.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw ex;
            }
            // Runs only after the reader was created and given the validation result. Request code
            // 123 comes back in the activity's permission callback.
            if (BuildConfig.SAVE_LOG) {
                if (!ActivityCheckerUtility.checkPermissionsGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    ActivityCheckerUtility.requestAppPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            }

        } catch (Exception ex) {
            // Any Exception, including a cause unwrapped above, is logged with its message before
            // being rethrown. This catch must stay ahead of the Throwable one.
            CustomUtils.printLog('I', "ContactlessReaderTAG", "initService Exception: " + ex.getMessage());
            throw rethrow$(ex);
        } catch (Throwable undeclared) {
            // Errors, and causes that are Throwables but not Exceptions, are rethrown without a
            // log line.
            throw rethrow$(undeclared);
        }
    }

    public void stopService() {
        try {
            // Without a successful initService this method does nothing and raises no callback.
            if (openFileInput$2884759d != null) {
                try {
                    Class<?> insance = (Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66);
                    // Looks up the no-argument overload among the class's own methods. The
                    // thirteen-argument overload of the same name is used by doTransaction.
                    Method method = insance.getDeclaredMethod("setKeysetPrefName");
                    method.invoke(openFileInput$2884759d);
                } catch (Throwable ex) {
                    Throwable cause = ex.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw ex;
                }

            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    public void doTransaction(
            final Activity activity,
            final onContactlessReaderResponse iContactlessReaderResponse,
            final double amount,
            final CurrencyInfo currencyInfo,
            final int paymentType
    ) {
        // Delegates with an empty confirmation text, so both overloads take the same path.
        doTransaction( activity, iContactlessReaderResponse, amount , currencyInfo, paymentType, "");
    }

    public void doTransaction(
            final Activity activity,
            final onContactlessReaderResponse iContactlessReaderResponse,
            final double amount,
            final CurrencyInfo currencyInfo,
            final int paymentType,
            final String confirmationText
    ) {
        try {
            // Reports through the listener instead of throwing. This guards every reflective call
            // below from running on a null instance.
            if (openFileInput$2884759d == null) {
                iContactlessReaderResponse.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
                return;
            }
            // Validate Emulator, root and Debugging
            boolean isDeviceRooted = core.reader.fttecnologias.com.ftreadermanager.util.security2.RootCheckerUtility.isDeviceRooted(activity);
            boolean isDeviceDebug = core.reader.fttecnologias.com.ftreadermanager.util.security2.DebugCheckerUtility.isDebuggable(activity);
            boolean isDebuggerConnected = core.reader.fttecnologias.com.ftreadermanager.util.security2.DebugCheckerUtility.detectDebugger();
            boolean isEmulator = core.reader.fttecnologias.com.ftreadermanager.util.security2.EmulatorCheckerUtility.isEmulator();
            core.reader.fttecnologias.com.ftreadermanager.util.security2.TamperDetectionUtility.isAppTampered(activity);
            // Outside DEBUG and RELEASE_FOR_DEVELOP builds the checks are tested in a fixed order,
            // and the first true one wins. For example, a rooted emulator reports only
            // STATE_DEVICE_IS_ROOTED.
            if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG) && !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                // In every branch the stored instance is told about the security state first, then
                // the listener, and then the method returns with no transaction started.
                if (isDeviceRooted) {
                    try {
                        Class<?> instance = (Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66);
                        // getDeclaredMethod searches only the class's own methods, while the two
                        // branches below use getMethod, which needs a public method but also
                        // searches superclasses.
                        Method method = instance.getDeclaredMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class);
                        method.invoke(openFileInput$2884759d, activity, iContactlessReaderResponse, GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                    } catch (Throwable ex) {
                        Throwable cause = ex.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw ex;
                    }
                    // Reached only if the reflected call did not throw; a thrown cause skips this
                    // callback and goes to the outer catch.
                    iContactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                    return;
                }
                // Either a debuggable app flag or an attached debugger blocks the payment with the
                // same STATE_DEVICE_IS_DEBUG state.
                if (isDeviceDebug || isDebuggerConnected) {
                    try {
                        Class<?> instance = (Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66);
                        Method method = instance.getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class);
                        method.invoke(openFileInput$2884759d, activity, iContactlessReaderResponse, GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                    } catch (Throwable ex) {
                        Throwable cause = ex.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw ex;
                    }
                    iContactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                    return;
                }

                // Checked last, so an emulator that is also rooted or debuggable is reported under
                // the earlier state.
                if (isEmulator) {
                    try {
                        Class<?> instance = (Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66);
                        Method method = instance.getMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, GeneralSecurityException.class);
                        method.invoke(openFileInput$2884759d, activity, iContactlessReaderResponse, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                    } catch (Throwable ex) {
                        Throwable cause = ex.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw ex;
                    }
                    iContactlessReaderResponse.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                    return;
                }
            }
            // Reached when every check passed or the build is DEBUG or RELEASE_FOR_DEVELOP, in
            // which case flagged devices still transact.
            CustomUtils.printLog('W',  "ContactlessReaderTAG","Transaction Confirmation Mode: "+this.setKeysetPrefName);
            try {
                Class<?> instance = (Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder.openFileOutput(0, (char) 24732, 66);
                // The thirteen parameter types must match the target exactly. paymentType comes
                // before amount here, unlike in the public signature.
                Method setConfigurationReader = instance.getDeclaredMethod(
                        "setKeysetPrefName",
                        new Class<?>[]{Activity.class, onContactlessReaderResponse.class, int.class,  double.class, CurrencyInfo.class, int.class, boolean.class, double.class, double.class, int.class, boolean.class, TransactionConfirmationMode.class, String.class}
                );
                // Values are passed in the declared order: paymentType, amount, currencyInfo, then
                // fixed values 0, false, 0.0, 0.0, 0 and false, then the confirmation mode and the
                // caller's text.
                setConfigurationReader.invoke(
                        openFileInput$2884759d,
                        activity,
                        iContactlessReaderResponse,
                        paymentType,
                        amount,
                        currencyInfo,
                        0,
                        false,
                        0.0,
                        0.0,
                        0,
                        false,
                        this.setKeysetPrefName,
                        confirmationText
                );
            } catch (Throwable ex) {
                Throwable cause = ex.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw ex;
            }
        } catch (Exception ex) {
            // Mirrors initService: Exceptions are logged with the method name before being
            // rethrown, and other Throwables are rethrown without logging.
            CustomUtils.printLog('I', "ContactlessReaderTAG", "doTransaction Exception: " + ex.getMessage());
            throw rethrow$(ex);
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    public void doTransaction(
            final Activity activity,
            final onContactlessReaderResponse iContactlessReaderResponse,
            final int paymentType,
            final double amount,
            final CurrencyInfo currencyInfo,
            final int numberInstallments,
            final int identifier,
            final boolean printedReceiptIndicator
    ) {
        // Passes an empty string as the final argument to the nine-argument overload, keeping the
        // caller's argument order.
        doTransaction(activity, iContactlessReaderResponse, paymentType, amount, currencyInfo, numberInstallments, identifier, printedReceiptIndicator, "");
    }
}
