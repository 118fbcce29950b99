/*
 * Callback set for web API replies, with one method per request: app logon, charge validation,
 * user log-in, sign-up, voucher registration and transaction. Each method receives the parsed
 * response struct for its request.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.interfaces;

import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.AppLogonResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.SignUpResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.UserDoTransactionResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.UserLogInResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.UserRegisterVoucherDataResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.UserValidateChargeResponse;

public interface onWebApiResponse {
    void onAppLogonResponse(AppLogonResponse response);

    void onUserValidateChargeResponse(UserValidateChargeResponse response);

    /**
     * Uses the same UserLogInResponse type, and below it the same SignUpResponse type, that
     * onKlapToPayResponse passes on in onUserLogInResult and onSignUpResult.
     */
    void onUserLogInResponse(UserLogInResponse response);

    void onUserSignUpResponse(SignUpResponse response);

    void onUserRegisterVoucherDataResponse(UserRegisterVoucherDataResponse response);

    void onUserDoTransactionResponse(UserDoTransactionResponse response);
}
