/*
 * Callback contract for the KlapToPay flow, covering SDK start-up, NFC state, device id, user
 * log-in, sign-up and log-out, voucher storage, incoming charges, card reading, transaction steps
 * and general errors. Every method returns void, so an implementation reports back only through
 * side effects.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.interfaces;

import core.reader.fttecnologias.com.ftreadermanager.klaptopay.enums.CardStatus;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.enums.GeneralMessage;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.general.KlapToPayChargeNotificationInfo;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.general.KlapToPayVoucherData;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.SignUpResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.UserLogInResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.PresentCardTransactionData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.TransactionConfirmation;

public interface onKlapToPayResponse {
    void onSDKInitializedComplete();

    void onShowVisaSensoryBranding(long value);

    void onNFCStateOff();

    void onDeviceIdResponse(String deviceId);

    void onUserLoggedOnValidation(boolean isLogged, String userName, String errorsCode);

    void onUserLogInResult(UserLogInResponse logInResponse);

    void onSignUpResult(SignUpResponse signUpResponse);

    void onVoucherStoreResult(boolean isSuccessful, String message, String errorsCode, String errorsMessage);

    void onUserLoggedOutResult();

    /**
     * The charge arrives as KlapToPayChargeNotificationInfo, which carries id, merchant,
     * description, currency and amount as strings. It does not carry the nonce or SafetyNet key
     * that ChargeRequest holds.
     */
    void onNewChargeNotificationReceived(KlapToPayChargeNotificationInfo chargeNotificationInfo);

    /**
     * A failed charge is named by notificationId alone, with the error code and text passed as
     * separate strings rather than as a struct.
     */
    void onCouldNotProcessCharge(String notificationId, String errorsCode, String errorsMessage);

    void onProcessing(String message);

    void onReadCardStatus(CardStatus cardStatus);

    void onTransactionFinished(KlapToPayVoucherData transactionVoucherData);

    void onPresentCardRequest(PresentCardTransactionData presentCardTransactionData);

    void onSendingTransactionAuthorization();

    void onSendTransactionConfirmation(TransactionConfirmation transactionConfirmation);

    void onGeneralException(GeneralMessage generalMessage, String message);
}
