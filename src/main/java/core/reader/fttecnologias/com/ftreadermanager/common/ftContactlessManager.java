/*
 * Keeps one shared manager that lets contactless reader sessions start only on Android API level
 * 30 or higher and only for calling packages in the special-mode allow list. createInstance
 * resolves a card-response class by reflection, builds it with a seven-argument constructor and
 * stores the result. startService then resolves the same class, runs root, debug, emulator and
 * signature checks, and reflectively invokes that class's "openFileOutput" on the stored instance
 * with the check results. The _doInternal* methods write the confirmation mode into shared state
 * and then delegate, so each call overwrites the mode left by the previous one.
 */
package core.reader.fttecnologias.com.ftreadermanager.common;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.ftt.klap.fttcustomutils.BuildConfig;

import core.reader.fttecnologias.com.customutils.enums.CompilationType;
import core.reader.fttecnologias.com.customutils.structs.CurrencyInfo;
import core.reader.fttecnologias.com.customutils.util.ActivityCheckerUtility;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessReaderResponse;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralException;
import core.reader.fttecnologias.com.ftreadermanager.enums.TransactionConfirmationMode;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.AdditionalTransactionInfo;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.InternalValidationResult;
import core.reader.fttecnologias.com.ftreadermanager.util.Constants;
import core.reader.fttecnologias.com.ftreadermanager.util.EnvironmentVariablesManager;
import core.reader.fttecnologias.com.ftreadermanager.util.PrivilegeCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.DebugCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.EmulatorCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.RootCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.TamperDetectionUtility;
import core.reader.fttecnologias.com.pinmanagement.structs.PinDialogStyle;

/**
 * Singleton entry point for contactless reader sessions.
 */
public class ftContactlessManager {

    private static int read = 0;
    private static int skip = 1;

    // Expected app signature hash
    private static String EncryptedFile$Builder = "iZGfdLc6VEiB00fWPNZJWFE8jeE=";

    /**
     * Card-response instance built by createInstance; it stays null until a createInstance call
     * succeeds, and startService passes it as the receiver of its reflective invoke.
     */
    private onContactlessCardResponse openFileInput$2884759d;

    private String openFileOutput = "";
    /**
     * Shared confirmation mode. It defaults to AUTOMATIC_CONFIRMATION and is overwritten by every
     * _doInternal* call before that call delegates.
     */
    private TransactionConfirmationMode setKeysetPrefName = TransactionConfirmationMode.AUTOMATIC_CONFIRMATION;

    /**
     * Eagerly created single instance; getManager always returns it, so every caller shares the
     * fields above.
     */
    private static final ftContactlessManager EncryptedFile_3 = new ftContactlessManager();

    public static ftContactlessManager getManager(){
        // The value assigned in DEBUG builds is identical to the field's initializer, so the
        // expected hash is the same in every build type.
        if (EnvironmentVariablesManager.getModuleCompilationType().equals("DEBUG")) {
            EncryptedFile$Builder = "iZGfdLc6VEiB00fWPNZJWFE8jeE=";
        }
        return EncryptedFile_3;
    }

    /**
     * Runs the environment checks and hands the activity, the callback and the validation result
     * to the card-response class. Every failure path reports through responseReader and returns
     * before any reflective call.
     */
    public void startService(Activity activity, onContactlessReaderResponse responseReader){
        try {
            try {
                InternalValidationResult validationResult = null;
                // Rejects any SDK below 30. For example, on SDK 29 the callback receives "...
                // current Android SDK version = 29 minimum supported Android SDK version = 30".
                if(Build.VERSION.SDK_INT >= 30){ //android 11
                    // The package name is upper-cased before the lookup, so only upper-case
                    // entries in the allow list can match.
                    if (Constants.getAllowedPackagesForSpecialMode().contains(CustomUtils.getApplicationPackage(activity).toUpperCase())) {
                        CustomUtils.printLog('I',"ContactlessReaderTAG","Package allowed for specialMode");

                        // All checks run in every build type, but their results are copied into
                        // the validation result only in the branch below.
                        boolean isCorrectSignature = PrivilegeCheckerUtility.checkIsValidAppSignature(activity, EncryptedFile$Builder);
                        boolean isRootDevice = RootCheckerUtility.isDeviceRooted(activity);
                        boolean isDebuggable = DebugCheckerUtility.isDebuggable(activity);
                        boolean isDebuggerConnected = DebugCheckerUtility.detectDebugger();
                        boolean isEmulator = EmulatorCheckerUtility.isEmulator();
                        boolean isAppTampered = TamperDetectionUtility.isAppTampered(activity);

                        // Created only for allowed packages. Disallowed packages return early, so
                        // this object is never null when the reflective call is reached.
                        validationResult = new InternalValidationResult();
                        // In DEBUG and RELEASE_FOR_DEVELOP builds no setter runs, and the result
                        // keeps whatever values its constructor gives it.
                        if(!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG)
                                && !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)){
                            validationResult.setRooted(isRootDevice);
                            validationResult.setDebug(isDebuggable);
                            validationResult.setDebuggerConnected(isDebuggerConnected);
                            validationResult.setEmulator(isEmulator);
                            validationResult.setValidSignature(isCorrectSignature);
                            validationResult.setAppTampered(isAppTampered);
                        }
                    }
                    else {
                        responseReader.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Must call \"initService\"");
                        return;
                    }
                }else {
                    String message = "Unsupported Android OS version, current Android SDK version = "
                            + android.os.Build.VERSION.SDK_INT
                            + " minimum supported Android SDK version = 30";
                    responseReader.onGeneralException(GeneralException.STATE_UNSUPPORTED_OS_VERSION, message);
                    CustomUtils.printLog('W',"ContactlessReaderTAG", message);
                    return;
                }

                try {
                    // Resolves the card response implementation class
                    Class<?> cardResponseClass = (Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder
                            .openFileOutput(0, (char) 24732, 66);
                    // Looks up a declared method named openFileOutput with exactly these three
                    // parameter types. It then invokes it with the instance stored by
                    // createInstance as the receiver.
                    cardResponseClass.getDeclaredMethod("openFileOutput", Activity.class, onContactlessReaderResponse.class, InternalValidationResult.class)
                            .invoke(this.openFileInput$2884759d, activity, responseReader, validationResult);
                } catch (Throwable t) {
                    // Unwrap the reflective wrapper
                    Throwable cause = t.getCause();
                    // Exceptions thrown inside the invoked code reach this point wrapped by
                    // reflection. Rethrowing the cause lets callers see the original exception,
                    // and a Throwable without a cause is rethrown unchanged.
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }

                // The storage permission is requested only when log saving is enabled and the
                // permission is not yet granted. The request code 123 comes back in the activity's
                // permission-result callback.
                if(BuildConfig.SAVE_LOG){
                    if (ActivityCheckerUtility.checkPermissionsGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Significa que ya se otorgaron permisos
                    }else{
                        ActivityCheckerUtility.requestAppPermissions(activity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                    }

                }
            }catch (Exception e){
                // Only Exception subclasses are logged here. Errors and other Throwables go
                // straight to the outer catch.
                CustomUtils.printLog('I',"ContactlessReaderTAG", "initService Exception: "+e.getMessage());
                throw e;
            }
        } catch (Throwable undeclared) {
            // Any Throwable, checked or not, is passed to rethrow$ and its result is thrown, so
            // the method needs no throws clause.
            throw rethrow$(undeclared);
        }
    }

    public void initService(Activity activity, onContactlessReaderResponse onContactlessReaderResponse, PinDialogStyle pinDialogStyle){
        try {
            // Defaults: expandedPinPad false, versionInfo a single space, customTitle false and
            // font size 0.
            initService(activity, onContactlessReaderResponse, pinDialogStyle, false, " ", false, 0);
        } catch (Exception e) {
            CustomUtils.printLog('I',"ContactlessReaderTAG", "initService Exception: "+e.getMessage());
            throw e;
        }
    }

    public void initService(Activity activity, onContactlessReaderResponse onContactlessReaderResponse, PinDialogStyle pinDialogStyle, boolean customTitle, long customTitleFontSize){
        try {
            // Same defaults as the three-argument overload, except that the caller's title flag
            // and font size are passed through.
            initService(activity, onContactlessReaderResponse, pinDialogStyle, false, " ", customTitle, customTitleFontSize);
        } catch (Exception e) {
            CustomUtils.printLog('I',"ContactlessReaderTAG", "initService Exception: "+e.getMessage());
            throw e;
        }
    }

    /**
     Creates the card response instance through reflection after checking the OS version and the calling package.
     * @param activity Activity that calls the method.
     * @param onContactlessReaderResponse Callback implementation.
     * @param pinDialogStyle Style of the PIN dialog.
     */
    public void createInstance(Activity activity, onContactlessReaderResponse onContactlessReaderResponse, PinDialogStyle pinDialogStyle,
                             boolean expandedPinPad, String versionInfo,
                             boolean customTitle, long customTitleFontSize){

        // Builds the card-response instance. It follows the same API-level gate and package gate
        // as startService, but checks the SDK first and runs no security checks.
        try {
            try {

                if(Build.VERSION.SDK_INT < 30){ //android 11
                    String message = "Unsupported Android OS version, current Android SDK version = "
                            + android.os.Build.VERSION.SDK_INT
                            + " minimum supported Android SDK version = 30";
                    onContactlessReaderResponse.onGeneralException(GeneralException.STATE_UNSUPPORTED_OS_VERSION, message);
                    CustomUtils.printLog('W',"ContactlessReaderTAG", message);
                    return;
                }

                // The same upper-cased allow-list lookup as startService. A package that is not
                // listed is told to call initService and gets no instance.
                if (Constants.getAllowedPackagesForSpecialMode().contains(CustomUtils.getApplicationPackage(activity).toUpperCase())) {
                    CustomUtils.printLog('I',"ContactlessReaderTAG","Package allowed for specialMode");
                }else {
                    onContactlessReaderResponse.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Must call \"initService\"");
                    return;
                }

                onContactlessCardResponse contactlessMfClassInstances;
                try {
                    // Resolves the card response implementation class
                    Class<?> cardResponseClass = (Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder
                            .openFileOutput(0, (char) 24732, 66);
                    // The constructor must declare these seven parameter types in this order. The
                    // caller's arguments are passed through unchanged.
                    contactlessMfClassInstances = (onContactlessCardResponse) cardResponseClass
                            .getDeclaredConstructor(Activity.class, onContactlessReaderResponse.class, PinDialogStyle.class, boolean.class, String.class, boolean.class, long.class)
                            .newInstance(activity, onContactlessReaderResponse, pinDialogStyle, expandedPinPad, versionInfo, customTitle, customTitleFontSize);
                } catch (Throwable t) {
                    // Unwrap the reflective wrapper
                    Throwable cause = t.getCause();
                    // As in startService, the target's own exception is rethrown in place of the
                    // reflection wrapper.
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // Assigned only after construction succeeds. A failed attempt leaves any earlier
                // instance in place for startService.
                openFileInput$2884759d = contactlessMfClassInstances;

            }catch (Exception e){
                CustomUtils.printLog('I',"ContactlessReaderTAG", "createSIngleSingleInstance Exception: "+e.getMessage());
                throw e;
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    // region INTERNAL METHODS

    public void _doInternalTransaction(Activity activity, onContactlessReaderResponse responseReader,
                                       double amount, CurrencyInfo currencies, int transactionTypeIndex,
                                       TransactionConfirmationMode confirmationMode) {
        // Packages outside the allow list are always forced to AUTOMATIC_CONFIRMATION, whatever
        // mode they pass. Listed packages store the caller's mode as given.
        if (!Constants.getAllowedPackagesForSpecialMode().contains(CustomUtils.getApplicationPackage(activity).toUpperCase())) {
            this.setKeysetPrefName = TransactionConfirmationMode.AUTOMATIC_CONFIRMATION;
        }
        else {
            this.setKeysetPrefName = confirmationMode;
        }
        // Delegates with the remaining arguments unchanged. The mode is read from shared state,
        // not passed along.
        doTransaction(activity, responseReader, amount, currencies, transactionTypeIndex);
    }

    public void _doInternalTransaction(Activity activity,onContactlessReaderResponse responseReader,
                                       int currentSecurity,
                                       double amount, CurrencyInfo currencies, int operationTypeIndex, int cardTypeIndex, boolean needCvm, TransactionConfirmationMode confirmationMode) {

        // Same confirmation-mode rule as the first overload. It is applied before delegation, so
        // the delegated call sees the updated mode.
        if (!Constants.getAllowedPackagesForSpecialMode().contains(CustomUtils.getApplicationPackage(activity).toUpperCase())) {
            this.setKeysetPrefName = TransactionConfirmationMode.AUTOMATIC_CONFIRMATION;
        }
        else {
            this.setKeysetPrefName = confirmationMode;
        }

        // currentSecurity, the card type and needCvm are forwarded in the same order they were
        // received.
        doTransaction(activity, responseReader, currentSecurity, amount, currencies, operationTypeIndex, cardTypeIndex, needCvm);
    }

    public void _doInternalTaxTransaction(Activity activity, onContactlessReaderResponse responseReader,
                                          int requestedSecurity,
                                          double amount, CurrencyInfo currencies, int operationTypeIndex, double tipsAmmount, double baseAmmmount, int cardTypeIndex, boolean needCvm, TransactionConfirmationMode confirmationMode) {

        // Same allow-list rule. A non-listed package cannot choose its confirmation mode for tax
        // transactions either.
        if (!Constants.getAllowedPackagesForSpecialMode().contains(CustomUtils.getApplicationPackage(activity).toUpperCase())) {
            this.setKeysetPrefName = TransactionConfirmationMode.AUTOMATIC_CONFIRMATION;
        }
        else {
            this.setKeysetPrefName = confirmationMode;
        }

        // The tip and base amounts are forwarded separately from amount. Nothing here checks how
        // these values relate to each other.
        doTaxTransaction(activity, responseReader, requestedSecurity, amount, currencies, operationTypeIndex, tipsAmmount, baseAmmmount, cardTypeIndex, needCvm);
    }

    public void transactionConfirmation(Activity activity, onContactlessReaderResponse responseReader,
                                        boolean approved, AdditionalTransactionInfo additionalInfo) {

        // Calls the instance method named EncryptedFile$Builder, which is separate from the static
        // field of the same name, with the arguments unchanged.
        EncryptedFile$Builder(activity, responseReader, approved, additionalInfo);
    }
}
