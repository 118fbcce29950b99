/*
 * Screens contactless payment requests with device-integrity probes before handing them to the
 * cardResponse delegate. Both entry points first need cardResponse to be set, or they report
 * INIT_INTERNAL_MANAGER to the caller's listener and stop. They then probe for root, a debuggable
 * app, an attached debugger and an emulator. Unless the compilation type is DEBUG or
 * RELEASE_FOR_DEVELOP, the first failing probe is reported to both the delegate and the caller,
 * and no payment starts. Otherwise the request goes to cardResponse.doManualTransaction, and the
 * two methods differ only in the tax flag and fee values they pass.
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
import core.reader.fttecnologias.com.ftreadermanager.util.security3.DebugCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security3.EmulatorCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security3.RootCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security3.TamperDetectionUtility;

public class ftContactlessManager {

    /**
     * Delegate that runs the transaction and also receives security failures. A null value is read
     * as an uninitialized manager, and both public methods test it before any other work.
     */
    private onContactlessCardResponse cardResponse;

    /**
     * Complete a payment using a contactless reader connected to the device
     * @param activity Instance of class Activity
     * @param response instance calling this method
     * @param amount amount of the payment from POS device
     * @param currency currency of the payment
     * @param orderID of the payment made in this client
     * @param orderSign string code generated for this payment
     * @param storeID identifier of current commerce
     * @param encryptedData encrypted data of the payment
     */
    public void doManualTransaction(final Activity activity, final onContactlessReaderResponse response, double amount, CurrencyInfo currency,
                                    int orderID, String orderSign, String storeID, String encryptedData, String mobilePayload) {
        try {
            // This guard comes before the probes, so an uninitialized manager never touches the
            // device checks. If response is also null, the call throws a NullPointerException,
            // which the catch below logs and rethrows.
            if (cardResponse == null) {
                response.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");
                return;
            }

            // All probes run before the compilation-type test, so they still execute in DEBUG and
            // RELEASE_FOR_DEVELOP builds. In those builds their results are simply not acted on.
            boolean isRoot = RootCheckerUtility.isDeviceRooted(activity);
            boolean isDebuggable = DebugCheckerUtility.isDebuggable(activity);
            boolean isDebugger = DebugCheckerUtility.detectDebugger();
            boolean isEmulator = EmulatorCheckerUtility.isEmulator();
            TamperDetectionUtility.isAppTampered(activity);

            //We are going to validate all possibilities before any transaction is initiated, when module is compiled in DEBUG or RELEASE_FOR_DEVELOP we allow the run the SDK even in undesired states.
            if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG) &&
                    !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {

                // The order of these checks decides which state is reported: the first match wins.
                // For example, a rooted emulator reports only STATE_DEVICE_IS_ROOTED and never
                // reaches the emulator branch.
                if (isRoot) {
                    // The delegate is told first, with the activity and listener, and then the
                    // caller's listener is told. The return that follows is what keeps the
                    // transaction from starting.
                    cardResponse.GeneralSecurityException(activity, response, GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                    response.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                    return;
                }

                if (isDebuggable ) {
                    cardResponse.GeneralSecurityException(activity, response, GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                    response.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                    return;
                }

                // An attached debugger maps to the same STATE_DEVICE_IS_DEBUG code as a debuggable
                // app, so a listener cannot tell the two cases apart.
                if (isDebugger) {
                    cardResponse.GeneralSecurityException(activity, response, GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                    response.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                    return;
                }

                if (isEmulator) {
                    cardResponse.GeneralSecurityException(activity, response, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                    response.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                    return;
                }
            }

            // The delegate takes orderID before amount, the reverse of this method's parameters.
            // The values false, 0.0 and 0.0 mark a plain payment with no tax percentage or fee.
            cardResponse.doManualTransaction(activity, response, orderID, amount, currency, orderSign, storeID, encryptedData, mobilePayload,
                    false, 0.0, 0.0);
        } catch (Exception e) {
            CustomUtils.printLog('I', "ContactlessReaderTAG","doManualTransaction Exception: " + e.getMessage());
            // The method declares no checked exceptions, so precise rethrow lets only unchecked
            // exceptions reach this point. They are logged at level 'I' and propagated unchanged.
            // If the exception has no message, the log text ends in "null".
            throw e;
        }
    }

    /**
     * Complete a payment using a contactless reader connected to the device
     * @param activity Instance of class Activity
     * @param response instance calling this method
     * @param amount amount of the payment from POS device
     * @param currency currency of the payment
     * @param orderID of the payment made in this client
     * @param orderSign string code generated for this payment
     * @param storeID identifier of current commerce
     * @param encryptedData encrypted data of the payment
     * @param percentageValue percentage amount of the tax amount
     * @param feeAmount tax amount by default
     */
    public void doManualTaxTransaction(final Activity activity, final onContactlessReaderResponse response, double amount, CurrencyInfo currency,
                                    int orderID, String orderSign, String storeID, String encryptedData, String mobilePayload, double percentageValue, double feeAmount) {
        try {
            // Here the guard is inverted compared with doManualTransaction. The success path lives
            // inside the if block, and an uninitialized manager falls through to the error report
            // after it.
            if (cardResponse != null) {
                boolean isRoot = RootCheckerUtility.isDeviceRooted(activity);
                boolean isDebuggable = DebugCheckerUtility.isDebuggable(activity);
                boolean isDebugger = DebugCheckerUtility.detectDebugger();
                boolean isEmulator = EmulatorCheckerUtility.isEmulator();
                TamperDetectionUtility.isAppTampered(activity);

                //We are going to validate all possibilities before any transaction is initiated, when module is compiled in DEBUG or RELEASE_FOR_DEVELOP we allow the run the SDK even in undesired states.
                if (!EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.DEBUG) &&
                        !EnvironmentVariablesManager.getModuleCompilationType().equals(CompilationType.RELEASE_FOR_DEVELOP)) {

                    // The checks, their order and their reporting match doManualTransaction
                    // exactly, so a change to one flow likely belongs in the other as well.
                    if (isRoot) {
                        cardResponse.GeneralSecurityException(activity, response, GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        response.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_ROOTED);
                        return;
                    }

                    if (isDebuggable ) {
                        cardResponse.GeneralSecurityException(activity, response, GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        response.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        return;
                    }

                    if (isDebugger) {
                        cardResponse.GeneralSecurityException(activity, response, GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        response.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_DEBUG);
                        return;
                    }

                    if (isEmulator) {
                        cardResponse.GeneralSecurityException(activity, response, GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                        response.GeneralSecurityException(GeneralSecurityException.STATE_DEVICE_IS_EMULATOR);
                        return;
                    }
                }

                // The tax flag is true here, and percentageValue and feeAmount are forwarded
                // without any range check in this method.
                cardResponse.doManualTransaction(activity, response, orderID, amount, currency, orderSign, storeID, encryptedData, mobilePayload,
                        true, percentageValue, feeAmount);
                // Without this return, a completed request would fall through and also report the
                // not-initialized error to the caller.
                return;
            }
            //flow here when the manager has not been initialized
            response.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER, "Manager is not initialized, first call \"initService\" method");

        } catch (Exception e) {
            // This handles failures the same way as doManualTransaction: it logs the message under
            // the same tag and rethrows the unchecked exception to the caller.
            CustomUtils.printLog('I', "ContactlessReaderTAG","doManualTaxTransaction Exception: " + e.getMessage());
            throw e;
        }
    }


}
