/*
 * Sends each payment API call as a JSON POST on a background task and routes the later reply back
 * to a single listener. Each public request method serializes its request object, appends a fixed
 * path to the base URL, records the outstanding command in the shared command field and starts an
 * AsyncTaskSendRequest with this object as the callback. When the task calls onCommandReturn, the
 * recorded command selects a handler that parses the JSON into the matching response type and
 * hands it to the listener. Only the last command is remembered, so a reply is always matched to
 * the most recently sent request, and callers should wait for each response before sending the
 * next.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.webapi;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewConfiguration;

import core.reader.fttecnologias.com.customutils.interfaces.onApiResponse;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.customutils.webutils.AsyncTaskSendRequest;
import core.reader.fttecnologias.com.customutils.webutils.HttpHelper;
import core.reader.fttecnologias.com.customutils.webutils.JsonHelper;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.common.openFileOutput;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.enums.KlapToPayCommand;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.interfaces.onWebApiResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.request.AppLogonRequest;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.request.SignUpRequest;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.request.UserDoTransactionRequest;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.request.UserLogInRequest;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.request.UserRegisterVoucherDataRequest;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.request.UserValidateChargeRequest;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.AppLogonResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.SignUpResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.UserDoTransactionResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.UserLogInResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.UserRegisterVoucherDataResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response.UserValidateChargeResponse;

import java.security.cert.Certificate;
import java.util.HashMap;

public class WebApiManager implements onApiResponse {

    /**
     * Every request method passes this method and the content type below unchanged, so changing
     * either one here changes all six calls at once.
     */
    private HttpHelper.httpMethod httpMethod = HttpHelper.httpMethod.TLS_1_2_POST;
    private HttpHelper.contentType contentType = HttpHelper.contentType.APPLICATION_JSON;
    /**
     * Gets exactly one callback per handled response. It is never checked for null, so the
     * constructor must be given a non-null listener or every handler fails when it tries to
     * deliver.
     */
    private onWebApiResponse listener;
    /**
     * Handed to every AsyncTaskSendRequest as given, with no checks made here.
     */
    private Certificate certificate;
    private String baseUrl;
    /**
     * Written just before each send and read in onCommandReturn. It starts as null, so a callback
     * that arrives before any request fails at command.ordinal(), and that exception is rethrown
     * to the task's caller.
     */
    private KlapToPayCommand command;
    // Call counters; writeCounter always stays even and readCounter odd, so the parity checks on them never fire.
    private static int writeCounter = 0;
    private static int readCounter = 1;
    /**
     * Keeps only the listener and the certificate, and does not store the activity argument. The
     * base URL is fixed here, and each endpoint path below is appended to it.
     */
    public WebApiManager(Activity activity,onWebApiResponse listener,Certificate certificate){
        this.listener = listener;
        this.baseUrl = "https://www.payserver.example:3587";
        this.certificate = certificate;
    }

    /**
     * Unlike the other five request methods, app logon sends no Authorization header, so it uses
     * the AsyncTaskSendRequest constructor without header parameters.
     */
    public void AppLogonRequest(AppLogonRequest appLogonRequest){
        try {
            String jsonRequest = JsonHelper.ObjectToJson(appLogonRequest);
            String destUrl = baseUrl + "/api/appLogOn";
            // Set before execute() so that the value is already in place when the reply reaches
            // onCommandReturn. This is what later decides which handler parses the reply.
            command = KlapToPayCommand.SEND_APP_LOGON_REQUEST;
            CustomUtils.printLog('I',"ContactlessReaderTAG","URL: "+destUrl);
            CustomUtils.printLog('I',"ContactlessReaderTAG",command + " Json Request: "+jsonRequest);
            // Passing this object as the callback is what routes the reply into onCommandReturn
            // below.
            AsyncTaskSendRequest taskSendRequest = new AsyncTaskSendRequest(WebApiManager.this,destUrl,httpMethod,contentType,jsonRequest,certificate);
            taskSendRequest.execute();
        }catch(Exception ex){
            CustomUtils.printLog('E',"ContactlessReaderTAG","AppLogonRequest Exception: "+ex.getMessage());
            throw ex;
        }
        int counter = writeCounter + 5;
        readCounter = counter % 128;
        if(counter % 2 == 0){
            int unused = 97/0;
        }
    }

    /**
     * credentials goes after a fixed scheme word in the Authorization header. Because the header
     * is built by string concatenation, a null credentials value is sent as the text "null" rather
     * than raising an error.
     */
    public void UserSignUpRequest(SignUpRequest signUpRequest,String credentials){
        try {
            String jsonRequest = JsonHelper.ObjectToJson(signUpRequest);
            String destUrl = baseUrl + "/api/userRegisterAccount";
            // A fresh map is built on every call, so header values never carry over from one
            // request to the next.
            HashMap<String, String> headerParams = new HashMap<>();
            headerParams.put("Authorization", "Klap " + credentials);
            command = KlapToPayCommand.SEND_USER_SIGN_UP_REQUEST;
            CustomUtils.printLog('I', "ContactlessReaderTAG", "URL: " + destUrl);
            CustomUtils.printLog('I', "ContactlessReaderTAG", command + " Json Request: " + jsonRequest);
            AsyncTaskSendRequest taskSendRequest = new AsyncTaskSendRequest(WebApiManager.this, destUrl, httpMethod, contentType, jsonRequest, certificate, headerParams);
            taskSendRequest.execute();
        }catch(Exception ex){
            CustomUtils.printLog('E',"ContactlessReaderTAG","UserSignUp Exception: "+ex.getMessage());
            throw ex;
        }
        int counter = writeCounter + 35;
        readCounter = counter % 128;
    }

    /**
     * Follows the same steps as sign-up, but posts to the user log-in path and records its own
     * command for dispatch.
     */
    public void UserLogInRequest(UserLogInRequest userLogInRequest,String credentials){
        try {
            String jsonRequest = JsonHelper.ObjectToJson(userLogInRequest);
            String destUrl = baseUrl + "/api/userLogIn";
            HashMap<String, String> headerParams = new HashMap<>();
            headerParams.put("Authorization", "Klap " + credentials);
            command = KlapToPayCommand.SEND_USER_LOG_IN_REQUEST;
            CustomUtils.printLog('I', "ContactlessReaderTAG", "URL: " + destUrl);
            CustomUtils.printLog('I', "ContactlessReaderTAG", command + " Json Request: " + jsonRequest);
            AsyncTaskSendRequest taskSendRequest = new AsyncTaskSendRequest(WebApiManager.this, destUrl, httpMethod, contentType, jsonRequest, certificate, headerParams);
            taskSendRequest.execute();
        }catch(Exception ex){
            CustomUtils.printLog('E',"ContactlessReaderTAG","UserLogInRequest Exception: "+ex.getMessage());
            throw ex;
        }
        int counter = readCounter + 113;
        writeCounter = counter % 128;
        if(counter % 2 != 0){
            throw new NullPointerException();
        }
    }

    /**
     * Follows the same steps as sign-up for the charge validation path. The credentials are sent
     * in the header and not in the JSON body.
     */
    public void UserValidateChargeRequest(UserValidateChargeRequest userValidateChargeRequest,String credentials){
        try {
            String jsonRequest = JsonHelper.ObjectToJson(userValidateChargeRequest);
            String destUrl = baseUrl + "/api/userValidateCharge";
            HashMap<String, String> headerParams = new HashMap<>();
            headerParams.put("Authorization", "Klap " + credentials);
            command = KlapToPayCommand.SEND_USER_VALIDATE_CHARGE_REQUEST;
            CustomUtils.printLog('I', "ContactlessReaderTAG", "URL: " + destUrl);
            CustomUtils.printLog('I', "ContactlessReaderTAG", command + " Json Request: " + jsonRequest);
            AsyncTaskSendRequest taskSendRequest = new AsyncTaskSendRequest(WebApiManager.this, destUrl, httpMethod, contentType, jsonRequest, certificate,headerParams);
            taskSendRequest.execute();
        }catch(Exception ex){
            CustomUtils.printLog('E',"ContactlessReaderTAG","UserValidateChargeRequest Exception: "+ex.getMessage());
            throw ex;
        }

        int counter = writeCounter + 113;
        readCounter = counter % 128;
    }

    /**
     * Follows the same steps as sign-up for the transaction path. Its reply is handled by a
     * handler that returns early when parsing fails.
     */
    public void UserDoTransactionRequest(UserDoTransactionRequest userDoTransactionRequest,String credentials){
        try {
            String jsonRequest = JsonHelper.ObjectToJson(userDoTransactionRequest);
            String destUrl = baseUrl + "/api/userDoTransaction";
            HashMap<String, String> headerParams = new HashMap<>();
            headerParams.put("Authorization", "Klap " + credentials);
            command = KlapToPayCommand.SEND_USER_DO_TRANSACTION_REQUEST;
            CustomUtils.printLog('I', "ContactlessReaderTAG", "URL: " + destUrl);
            CustomUtils.printLog('I', "ContactlessReaderTAG", command + " Json Request: " + jsonRequest);
            AsyncTaskSendRequest taskSendRequest = new AsyncTaskSendRequest(WebApiManager.this, destUrl, httpMethod, contentType, jsonRequest, certificate,headerParams);
            taskSendRequest.execute();
        }catch(Exception ex){
            CustomUtils.printLog('E',"ContactlessReaderTAG","UserDoTransactionRequest Exception: "+ex.getMessage());
            throw ex;
        }
        int counter = readCounter + 93;
        writeCounter = counter % 128;
        if(counter % 2 != 0){
            throw new NullPointerException();
        }
    }

    /**
     * Follows the same steps as sign-up for the voucher data path. The command name recorded here
     * differs from the method name, so search by the enum constant when tracing dispatch.
     */
    public void UserRegisterVoucherDataRequest(UserRegisterVoucherDataRequest userRegisterVoucherDataRequest,String credentials){
        try {
            String jsonRequest = JsonHelper.ObjectToJson(userRegisterVoucherDataRequest);
            String destUrl = baseUrl + "/api/userRegisterVoucherData";
            HashMap<String, String> headerParams = new HashMap<>();
            headerParams.put("Authorization", "Klap " + credentials);
            command = KlapToPayCommand.SEND_USER_STORE_VOUCHER_DATA_REQUEST;
            CustomUtils.printLog('I', "ContactlessReaderTAG", "URL: " + destUrl);
            CustomUtils.printLog('I', "ContactlessReaderTAG", command + " Json Request: " + jsonRequest);
            AsyncTaskSendRequest taskSendRequest = new AsyncTaskSendRequest(WebApiManager.this, destUrl, httpMethod, contentType, jsonRequest, certificate,headerParams);
            taskSendRequest.execute();
        }catch(Exception ex){
            CustomUtils.printLog('E',"ContactlessReaderTAG","UserRegisterVoucherDataRequest Exception: "+ex.getMessage());
            throw ex;
        }

        int counter = readCounter + 97;
        writeCounter = counter % 128;
    }

    @Override
    public void onCommandReturn(String jsonResponse) {
        try{
            CustomUtils.printLog('I',"ContactlessReaderTAG",command + " Json Response: "+jsonResponse);
            long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
            // The command-to-case table lives in a class that is loaded by reflection
            Class<?> clazz = (Class<?>) openFileOutput.setKeysetPrefName((char) (43168 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1)),
                    78 - View.resolveSizeAndState(0, 0, 0), Color.red(0) + 291);
            // The static int array field is read with a null receiver, so it must be static on the
            // loaded class. It converts command.ordinal() into a case number, which means its
            // layout has to follow the declaration order of the enum constants.
            int values[] = (int []) clazz.getDeclaredField("EncryptedFile$Builder").get(null);
            // Any table value other than 1 to 6 falls to default, where nothing is delivered and
            // the listener never hears back. An ordinal past the end of the array throws, and that
            // exception is rethrown through the catch below.
            switch (values[command.ordinal()]) {
                case 1:
                    handleAppLogonResponse(jsonResponse);
                    return;
                case 2: {
                    handleSignUpResponse(jsonResponse);
                    int counter = writeCounter + 25;
                    readCounter = counter % 128;
                    if(counter % 2 == 0){
                        int unused = 17/0;
                    }
                    return;
                }
                case 3:
                    handleUserLogInResponse(jsonResponse);
                    return;
                case 4: {
                    handleUserValidateChargeResponse(jsonResponse);
                    int counter = writeCounter + 125;
                    readCounter = counter % 128;
                    return;
                }
                case 5:
                    handleUserDoTransactionResponse(jsonResponse);
                    return;
                case 6:
                    handleUserRegisterVoucherDataResponse(jsonResponse);
                    return;
                // An unmapped command is dropped on purpose here, with no log line and no
                // callback.
                default:
                    return;
            }
        }catch(Throwable th){
            throw sneakyThrow(th);
        }
    }

    /**
     * Starts from an empty response so that the catch block has an object it can mark as failed.
     * On success this object is replaced by the parsed one, and either way the listener is called
     * exactly once.
     */
    private void handleAppLogonResponse(String jsonResponse){
        AppLogonResponse appLogOnResponse = new AppLogonResponse();
        try{
            appLogOnResponse = (AppLogonResponse) JsonHelper.JsonToObject(jsonResponse,AppLogonResponse.class);
            int counter = readCounter + 105;
            writeCounter = counter % 128;
        }catch(Exception ex){
            // This path runs whenever JsonToObject throws, for example on a malformed body. The
            // listener then receives approved set to false and an apiStatus made of this handler's
            // label plus the exception message.
            appLogOnResponse.setApproved(false);
            appLogOnResponse.setApiStatus("ManageAppLogonResponse Exception: "+ex.getMessage());
        }
        listener.onAppLogonResponse(appLogOnResponse);
        int counter = writeCounter + 31;
        readCounter = counter % 128;
        if(counter % 2 == 0){
            throw new NullPointerException();
        }
    }

    /**
     * Follows the same parse-or-mark-failed pattern as app logon. Only the response type and the
     * listener method differ.
     */
    private void handleSignUpResponse(String jsonResponse){
        SignUpResponse signUpResponse = new SignUpResponse();
        try{
            signUpResponse = (SignUpResponse) JsonHelper.JsonToObject(jsonResponse,SignUpResponse.class);
        }catch(Exception ex){
            signUpResponse.setApproved(false);
            signUpResponse.setApiStatus("ManageUserSignUpResponse Exception: "+ex.getMessage());
        }
        listener.onUserSignUpResponse(signUpResponse);

        int counter = writeCounter + 51;
        readCounter = counter % 128;
        if(counter % 2 == 0){
            throw new NullPointerException();
        }
    }

    /**
     * Same pattern again, typed for the user log-in reply.
     */
    private void handleUserLogInResponse(String jsonResponse){
        UserLogInResponse userLogInResponse = new UserLogInResponse();
        try{
            userLogInResponse = (UserLogInResponse) JsonHelper.JsonToObject(jsonResponse,UserLogInResponse.class);
        }catch(Exception ex){
            userLogInResponse.setApproved(false);
            userLogInResponse.setApiStatus("ManageUserLogInResponse Exception: "+ex.getMessage());
        }
        listener.onUserLogInResponse(userLogInResponse);
        int counter = writeCounter + 79;
        readCounter = counter % 128;
    }

    /**
     * Same pattern again, typed for the charge validation reply.
     */
    private void handleUserValidateChargeResponse(String jsonResponse){
        UserValidateChargeResponse userValidateChargeResponse = new UserValidateChargeResponse();
        try{
            userValidateChargeResponse = (UserValidateChargeResponse) JsonHelper.JsonToObject(jsonResponse,UserValidateChargeResponse.class);
        }catch(Exception ex){
            userValidateChargeResponse.setApproved(false);
            userValidateChargeResponse.setApiStatus("ManageUserValidateChargeResponse Exception: "+ex.getMessage());
        }
        listener.onUserValidateChargeResponse(userValidateChargeResponse);
        int counter = writeCounter + 103;
        readCounter = counter % 128;
    }

    /**
     * Unlike the handlers above, this one calls the listener from two places.
     */
    private void handleUserDoTransactionResponse(String jsonResponse){
        UserDoTransactionResponse userDoTransactionResponse = new UserDoTransactionResponse();
        try{
            userDoTransactionResponse = (UserDoTransactionResponse) JsonHelper.JsonToObject(jsonResponse,UserDoTransactionResponse.class);
        }catch(Exception ex){
            userDoTransactionResponse.setApproved(false);
            userDoTransactionResponse.setApiStatus("ManageUserValidateChargeResponse Exception: "+ex.getMessage());
            // Parse failures are delivered here and the method returns at once, so the call at the
            // end runs only for a successfully parsed response. Each path makes exactly one
            // listener call.
            listener.onUserDoTransactionResponse(userDoTransactionResponse);
            return;
        }
        int counter = readCounter + 77;
        writeCounter = counter % 128;
        listener.onUserDoTransactionResponse(userDoTransactionResponse);
    }

    /**
     * Uses the same two-exit shape as the transaction handler.
     */
    private void handleUserRegisterVoucherDataResponse(String jsonResponse){
        UserRegisterVoucherDataResponse userRegisterVoucherDataResponse = new UserRegisterVoucherDataResponse();
        try{
            userRegisterVoucherDataResponse = (UserRegisterVoucherDataResponse) JsonHelper.JsonToObject(jsonResponse,UserRegisterVoucherDataResponse.class);
        }catch(Exception ex){
            userRegisterVoucherDataResponse.setApproved(false);
            userRegisterVoucherDataResponse.setApiStatus("ManageUserValidateChargeResponse Exception: "+ex.getMessage());
            // Early delivery for a parse failure, which keeps the final listener call limited to
            // successfully parsed responses.
            listener.onUserRegisterVoucherDataResponse(userRegisterVoucherDataResponse);
            return;
        }
        int counter = writeCounter + 107;
        readCounter = counter % 128;
        listener.onUserRegisterVoucherDataResponse(userRegisterVoucherDataResponse);
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no cast happens at run time and the original
        // throwable leaves exactly as it came in. The RuntimeException return type only lets
        // callers write throw sneakyThrow(th), which satisfies the compiler's check that the
        // method must end.
        throw (T) thrown;
    }
}
