/*
 * Exposes one shared manager that runs device and app integrity checks and then routes account,
 * payment and voucher requests to an InternalKlapToPayMessageManager. initService must run first,
 * because it creates the message manager held in instance state, and every other operation reads
 * that field. Each request method checks that the field is set, or else reports
 * STATE_MUST_INIT_FIRST to the caller's listener. If it is set, the method forwards its arguments
 * to an overload of the message manager. Exceptions are logged under one tag and reported through
 * onGeneralException with a state chosen per method, so results and errors reach callers through
 * the listener rather than return values.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.common;

import android.app.Activity;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.enums.GeneralMessage;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.interfaces.onKlapToPayResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.InternalValidationResult;
import core.reader.fttecnologias.com.ftreadermanager.util.EnvironmentVariablesManager;
import core.reader.fttecnologias.com.ftreadermanager.util.PrivilegeCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.DebugCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.EmulatorCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.RootCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security1.TamperDetectionUtility;
import core.reader.fttecnologias.com.pinmanagement.structs.PinDialogStyle;

import java.util.Queue;

public class klapToPayManager {
    /**
     * Created eagerly when the class loads, and getManager returns this same object each time, so
     * the messageManager set by one caller's initService is seen by all later callers.
     */
    private static final klapToPayManager INSTANCE = new klapToPayManager();
    /**
     * Value handed to the signature check in initService; getManager may assign it again when the
     * module compilation type is DEBUG.
     */
    private static String expectedSignature = "iZGfdLc6VEiB00fWPNZJWFE8jeE=";
    /**
     * Stays null until initService completes its construction step; each public operation below
     * treats null as not initialised.
     */
    private InternalKlapToPayMessageManager messageManager;


    /**
     * Performs the DEBUG comparison on every call, so any reassignment of expectedSignature
     * happens before initService reads it, provided the caller obtained the manager here first.
     */
    public static klapToPayManager getManager() {
        if (EnvironmentVariablesManager.getModuleCompilationType().equals("DEBUG")) {
            expectedSignature = "iZGfdLc6VEiB00fWPNZJWFE8jeE=";
        }
        return INSTANCE;
    }

    /**
     * Runs the checks, then builds the message manager once. On later calls the field is already
     * set, so the new listener, style, timeout and credentials are not used. If anything throws
     * before construction, the field stays null and later calls keep reporting
     * STATE_MUST_INIT_FIRST.
     */
    public void initService(Activity initActivity, onKlapToPayResponse klapToPayResponseListener, PinDialogStyle dialogStyle, boolean show, String text, boolean b, long timeoutInSeconds, String username, String password) {
        try {
            // Device and app integrity checks
            boolean isValidAppSignature = PrivilegeCheckerUtility.checkIsValidAppSignature(initActivity, expectedSignature);
            boolean isDeviceRooted = RootCheckerUtility.isDeviceRooted(initActivity);
            boolean isDebuggable = DebugCheckerUtility.isDebuggable(initActivity);
            boolean isDebuggerConnected = DebugCheckerUtility.detectDebugger();
            boolean isEmulator = EmulatorCheckerUtility.isEmulator();
            TamperDetectionUtility.isAppTampered(initActivity);
            // A new result object is made on each call; in DEBUG builds its setters are skipped,
            // so it keeps whatever defaults its constructor gives.
            InternalValidationResult integrityStatus = new InternalValidationResult();
            // The results are only recorded outside of DEBUG builds
            if (!EnvironmentVariablesManager.getModuleCompilationType().equals("DEBUG")) {
                integrityStatus.setDebug(isDebuggable);
                integrityStatus.setDebuggerConnected(isDebuggerConnected);
                integrityStatus.setEmulator(isEmulator);
                integrityStatus.setRooted(isDeviceRooted);
                integrityStatus.setValidSignature(isValidAppSignature);
            }

            // This null check is what makes construction happen only once; the code has no way to
            // reset the field.
            if (messageManager == null) {
                this.messageManager = new InternalKlapToPayMessageManager(initActivity, klapToPayResponseListener, dialogStyle, show, text, b, timeoutInSeconds, username, password);
            }
        } catch (Exception e) {
            // Unlike the other methods, this one logs at level 'I' rather than 'E'. A null
            // exception message becomes the text "null" through string concatenation.
            CustomUtils.printLog('I', "ContactlessReaderTAG", "initService Exception: " + e.getMessage());
            klapToPayResponseListener.onGeneralException(GeneralMessage.STATE_COULD_NOT_INIT_MANAGER, "initService Exception: " + e.getMessage());
        }
    }

    /**
     * Returns a boolean directly instead of using a listener, and has no try block, so an
     * exception from the no-argument openFileInput overload reaches the caller.
     */
    public boolean isSDKReady() {
        if (messageManager == null) {
            return false;
        }
        return messageManager.openFileInput();
    }


    /**
     * The answer is delivered through the listener by the two-argument openFileInput overload,
     * which receives the activity passed here and not the one given to initService.
     */
    public void getDeviceId(Activity initActivity, onKlapToPayResponse klapToPayResponseListener) {
        try {
            if (messageManager == null) {
                klapToPayResponseListener.onGeneralException(GeneralMessage.STATE_MUST_INIT_FIRST, "Must call initService first...");
                return;
            }
            messageManager.openFileInput(initActivity, klapToPayResponseListener);
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "getDeviceId Exception: " + e.getMessage());
            klapToPayResponseListener.onGeneralException(GeneralMessage.STATE_COULD_NOT_INIT_MANAGER, "getDeviceId Exception: " + e.getMessage());
        }
    }


    /**
     * Forwards to setKeysetPrefName with this call's activity and listener. Any failure is
     * reported as STATE_COULD_NOT_INIT_MANAGER, the same state initService uses.
     */
    public void validatePendingNotification(Activity initActivity, onKlapToPayResponse klapToPayResponseListener) {
        try {
            if (messageManager == null) {
                klapToPayResponseListener.onGeneralException(GeneralMessage.STATE_MUST_INIT_FIRST, "Must call initService first...");
                return;
            }
            messageManager.setKeysetPrefName(initActivity, klapToPayResponseListener);
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "validatePendingNotification Exception: " + e.getMessage());
            klapToPayResponseListener.onGeneralException(GeneralMessage.STATE_COULD_NOT_INIT_MANAGER, "validatePendingNotification Exception: " + e.getMessage());
        }
    }


    /**
     * Logs on every call, even before initialisation. It then calls the no-argument EncryptedFile
     * overload, so the activity and listener are used only to report errors.
     */
    public void onAppStop(Activity initActivity, onKlapToPayResponse klapToPayResponseListener) {
        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "onAppStop");
            if (messageManager == null) {
                klapToPayResponseListener.onGeneralException(GeneralMessage.STATE_MUST_INIT_FIRST, "Must call initService first...");
                return;
            }
            messageManager.EncryptedFile();
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "onAppStop Exception: " + e.getMessage());
            klapToPayResponseListener.onGeneralException(GeneralMessage.STATE_COULD_NOT_INIT_MANAGER, "onAppStop Exception: " + e.getMessage());
        }
    }


    /**
     * Failures here use STATE_COULD_NOT_VALIDATE_USER_LOGGED_IN, and the log text names the method
     * isUserLoggedOn.
     */
    public void isUserLoggedIn(Activity initActivity, onKlapToPayResponse klapToPayResponseListener) {
        try {
            if (messageManager == null) {
                klapToPayResponseListener.onGeneralException(GeneralMessage.STATE_MUST_INIT_FIRST, "Must call initService first...");
                return;
            }
            messageManager.EncryptedFile(initActivity, klapToPayResponseListener);
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "isUserLoggedOn Exception: " + e.getMessage());
            klapToPayResponseListener.onGeneralException(GeneralMessage.STATE_COULD_NOT_VALIDATE_USER_LOGGED_IN, "isUserLoggedOn Exception: " + e.getMessage());
        }
    }


    /**
     * All five sign-up strings are passed in order to the seven-argument openFileInput overload
     * without any checks here, so null or empty values reach the message manager unchanged.
     */
    public void userSignUp(Activity initActivity, onKlapToPayResponse klapToPayResponseListener, String code, String phoneNumber, String email, String password, String referral) {
        try {
            if (messageManager == null) {
                klapToPayResponseListener.onGeneralException(GeneralMessage.STATE_MUST_INIT_FIRST, "Must call initService first...");
                return;
            }
            messageManager.openFileInput(initActivity, klapToPayResponseListener, code, phoneNumber, email, password, referral);
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "userSignUp Exception: " + e.getMessage());
            klapToPayResponseListener.onGeneralException(GeneralMessage.STATE_EXCEPTION_SENDING_SIGN_UP_REQUEST, "userSignUp Exception: " + e.getMessage());
        }
    }


    public void userLogin(Activity initActivity, onKlapToPayResponse klapToPayResponseListener, String user, String password) {
        try {
            if (messageManager == null) {
                klapToPayResponseListener.onGeneralException(GeneralMessage.STATE_MUST_INIT_FIRST, "Must call initService first...");
                return;
            }
            // Credentials given here are passed separately from the username and password stored
            // at initService time.
            messageManager.EncryptedFile$Builder(initActivity, klapToPayResponseListener, user, password);
        } catch (Exception e) {
            // The listener is called before the log line here, so if the listener throws, nothing
            // is logged.
            klapToPayResponseListener.onGeneralException(GeneralMessage.STATE_EXCEPTION_SENDING_LOG_IN_REQUEST, "userLogin Exception: " + e.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "userLogin Exception: " + e.getMessage());
        }
    }

    /**
     * Logout goes through openFileOutput; an error is reported as
     * STATE_EXCEPTION_SENDING_LOG_OUT_REQUEST.
     */
    public void userLogOut(Activity initActivity, onKlapToPayResponse klapToPayResponseListener) {
        try {
            if (messageManager == null) {
                klapToPayResponseListener.onGeneralException(GeneralMessage.STATE_MUST_INIT_FIRST, "Must call initService first...");
                return;
            }
            messageManager.openFileOutput(initActivity, klapToPayResponseListener);
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "userLogOut Exception: " + e.getMessage());
            klapToPayResponseListener.onGeneralException(GeneralMessage.STATE_EXCEPTION_SENDING_LOG_OUT_REQUEST, "userLogOut Exception: " + e.getMessage());
        }
    }

    /**
     * The single code string selects the three-argument EncryptedFile overload, which sets it
     * apart from the two-argument one used by isUserLoggedIn.
     */
    public void userPayChargeRequest(Activity initActivity, onKlapToPayResponse klapToPayResponseListener, String code) {
        try {
            if (messageManager == null) {
                klapToPayResponseListener.onGeneralException(GeneralMessage.STATE_MUST_INIT_FIRST, "Must call initService first...");
                return;
            }
            messageManager.EncryptedFile(initActivity, klapToPayResponseListener, code);
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "userPayChargeRequest Exception: " + e.getMessage());
            klapToPayResponseListener.onGeneralException(GeneralMessage.STATE_EXCEPTION_SENDING_PAY_CHARGE_REQUEST, "userPayChargeRequest Exception: " + e.getMessage());
        }
    }


    /**
     * The vouchers queue is handed over as the same object, so anything the message manager does
     * to the queue, such as taking items from it, is visible to the caller.
     */
    public void userSendVoucherData(Activity initActivity, onKlapToPayResponse klapToPayResponseListener, String accountProgramId, Queue<String> vouchers, String termsAndConditions) {
        try {
            if (messageManager == null) {
                klapToPayResponseListener.onGeneralException(GeneralMessage.STATE_MUST_INIT_FIRST, "Must call initService first...");
                return;
            }
            messageManager.EncryptedFile(initActivity, klapToPayResponseListener, accountProgramId, vouchers, termsAndConditions);
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "userSendVoucherData Exception: " + e.getMessage());
            klapToPayResponseListener.onGeneralException(GeneralMessage.STATE_EXCEPTION_SENDING_VOUCHER_DATA, "userSendVoucherData Exception: " + e.getMessage());
        }
    }

}
