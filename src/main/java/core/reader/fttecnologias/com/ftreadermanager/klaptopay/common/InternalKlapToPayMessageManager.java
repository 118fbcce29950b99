/*
 * Connects a host app to the KlapToPay web API and the contactless card reader to run a
 * push-driven charge from start to finish. The constructor logs the app on, which sets tokenApp.
 * It also loads the device id, push token, location and NFC adapter. A charge then moves through
 * these steps in order: onNotificationReceived puts it in pendingCharges, userPayChargeRequest
 * runs a device integrity check, validateCharge asks the server to approve it,
 * onUserValidateChargeResponse starts the card read, and doTransaction and sendVoucherData finish
 * it. Each step keeps its state in instance fields such as transactionData, doTransactionResponse
 * and tokenApp. Every result reaches the host through the onKlapToPayResponse listener, and each
 * failure becomes an onGeneralException call carrying a GeneralMessage code.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.common;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import core.reader.fttecnologias.com.customutils.enums.DUKPTAlgorithm;
import core.reader.fttecnologias.com.customutils.interfaces.onGoogleSafetyResponse;
import core.reader.fttecnologias.com.customutils.interfaces.onLocationResponse;
import core.reader.fttecnologias.com.customutils.util.ActivityCheckerUtility;
import core.reader.fttecnologias.com.customutils.util.CacheDataUtility;
import core.reader.fttecnologias.com.customutils.util.CryptoUtility;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.customutils.util.GoogleSafetyUtility;
import core.reader.fttecnologias.com.customutils.util.LocationUtility_OLD;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onRecurrentSecurityResult;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onSafetyDetectResponse;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onSensoryBrandingComplete;
import core.reader.fttecnologias.com.ftreadermanager.core.CardCommandManager;
import core.reader.fttecnologias.com.ftreadermanager.enums.AuthorizationType;
import core.reader.fttecnologias.com.ftreadermanager.enums.CardResponseType;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.enums.GeneralMessage;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.interfaces.onKlapToPayResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.interfaces.onNewPushNotificationRecived;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.interfaces.onWebApiResponse;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.pushnotification.PushNotificationService;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.general.ChargeRequest;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.general.KlapToPayChargeNotificationInfo;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.general.KlapToPayTransactionAuthorizationRequestData;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.general.KlapToPayVoucherData;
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
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.webapi.WebApiManager;
import core.reader.fttecnologias.com.ftreadermanager.misc.CustomMasterCardSplashDialog;
import core.reader.fttecnologias.com.ftreadermanager.misc.CustomVisaSplashDialog;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardAID;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.DebugData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.PresentCardTransactionData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.TransactionConfirmation;
import core.reader.fttecnologias.com.ftreadermanager.terminal.NfcAdapterUtils;
import core.reader.fttecnologias.com.ftreadermanager.util.SafetyDetectUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security6.RecurrentSecurity;
import core.reader.fttecnologias.com.pinmanagement.structs.PinDialogStyle;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Acts as the single callback target for location, card reader, recurrent security, push
 * notification and web API events. Each package-private entry method first overwrites activity and
 * responseListener, so later asynchronous responses are reported to the most recent caller. The
 * class is not synchronized. The card and web API callbacks read and write the same fields, such
 * as transactionData, so only one charge can be handled at a time.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class InternalKlapToPayMessageManager implements onLocationResponse, onContactlessCardResponse, onRecurrentSecurityResult, onNewPushNotificationRecived, onWebApiResponse {

    private Activity activity;
    private onKlapToPayResponse responseListener;
    private LocationUtility_OLD locationUtility;
    private CardCommandManager cardCommandManager;
    private KlapToPayTransactionAuthorizationRequestData transactionData;
    // Decides the DUKPT variant used in validateCharge and onUserValidateChargeResponse: the KSN
    // counter, the transport key length and the key decryption. It is set only by loadAlgorithm,
    // which runs late in the constructor. If an earlier constructor step throws, it stays null,
    // and validateCharge then fails inside its own catch.
    private DUKPTAlgorithm algorithm;
    private RecurrentSecurity recurrentSecurity;
    private Certificate certificate = null;
    private NfcAdapterUtils nfcAdapterUtils;
    // Holds the last approved transaction response, set in onUserDoTransactionResponse.
    // sendVoucherData reads its signature id, so a voucher can only be sent after a transaction
    // has been approved.
    private UserDoTransactionResponse doTransactionResponse;
    // Set from the constructor argument. It only matters for Huawei devices: when it is false, the
    // manufacturer is renamed HUAWEI_SN, which sends that device down the Google safety path in
    // userPayChargeRequest.
    private boolean available = false;
    private String mark = " ";
    private String deviceManufacturer = "";
    // Static key strings passed to CacheDataUtility.GetNextksn (triple DES) and GetNextAesksn
    // (AES) to get the next KSN. Being static, they are shared by every instance of this class.
    private static String ksnKey = "FFFFFF000B00114";
    private static String aesKsnKey = "FFFFFFF000B00114";
    private String applicationName = "";
    private String applicationPassword = "";
    // Keys under which the installation id, user data and logged-on flag are kept in encrypted
    // shared preferences. userLogOut and onUserLogInResponse overwrite the same keys that
    // loadUserInfo and isUserLoggedIn read.
    private String installationIdKey = "KLAP_TO_PAY_INSTALLATION_ID";
    private String userNameKey = "KLAP_TO_PAY_USER_NAME";
    private String userEmailKey = "KLAP_TO_PAY_USER_EMAIL";
    private String passwordKey = "KLAP_TO_PAY_PASSWORD";
    private String loggedOnKey = "KLAP_TO_PAY_LOGGED_ON";
    // Latest latitude/longitude text from the location callback. It is empty until the first
    // update arrives, and it is sent with each transaction and copied into the voucher.
    private String globalPosition = "";
    private String userName = "";
    private String userEmail = "";
    private String userPassword = "";
    private String deviceId = "";
    // Sent unchanged as the device type of every transaction request in doTransaction.
    private String deviceType = "K2P";
    // Default version string. The constructor replaces it with the host app's version from
    // ActivityCheckerUtility, and it is sent with the sign-up, charge validation and transaction
    // requests.
    private String applicationVersion = "1.0.0";
    private String pushTokenId = "";
    // Session token returned by an approved app logon. userSignUp, userLogIn, validateCharge and
    // doTransaction refuse to call the server with "Invalid internal data..." while it is null or
    // blank.
    private String tokenApp = "";
    private boolean visaSensoryBranding;
    private long sensoryBrandingDelay;
    // Becomes true only when onAppLogonResponse receives an approved logon, and isReset exposes
    // it. It is never set back to false after that.
    private boolean reset;
    // Charges received by push but not yet paid, keyed by charge id. onNotificationReceived adds
    // them, and userPayChargeRequest removes one when the user chooses to pay it. A second
    // notification with the same id replaces the earlier entry, and validatePendingNotification
    // skips ids that are already present.
    private Map<String,ChargeRequest> pendingCharges;

    // Initializes everything in a fixed order inside one try block. The push callback and app
    // logon come first, so tokenApp can arrive as soon as possible. Then come the device id, push
    // token, location, recurrent security, manufacturer, NFC adapter, algorithm, certificate and
    // stored user data. The first step that throws skips all the steps after it and is reported as
    // STATE_COULD_NOT_INIT_MANAGER. For example, if initDeviceId throws, the location, NFC and
    // algorithm are never set up.
    public InternalKlapToPayMessageManager(Activity activity, onKlapToPayResponse listener, PinDialogStyle pinDialogStyle, boolean available,
                                           String mark, boolean vsb, long sensoryBrandingDelay, String appName, String appPassword) {
        this.activity = activity;
        this.responseListener = listener;
        this.available = available;
        this.mark = mark;
        this.visaSensoryBranding = vsb;
        this.sensoryBrandingDelay = sensoryBrandingDelay;
        this.applicationName = appName;
        this.applicationPassword = appPassword;
        this.reset = false;
        this.transactionData = new KlapToPayTransactionAuthorizationRequestData();
        this.pendingCharges = new HashMap<>();
        try {
            PushNotificationService.setCallback(this);
            requestAppLogon();
            this.applicationVersion = ActivityCheckerUtility.getAppVersion(activity);
            initDeviceId(activity, listener);
            getPushToken();
            locationUtility = new LocationUtility_OLD();
            locationUtility.startGettingLocation(activity,this);
            recurrentSecurity = new RecurrentSecurity(activity, this);
            recurrentSecurity.runRecurrentSecurity();
            deviceManufacturer = CustomUtils.getDeviceManufacturer();
            // Compares the manufacturer in upper case. For example, "Huawei" with available false
            // becomes HUAWEI_SN. That value no longer equals "HUAWEI" in userPayChargeRequest, so
            // that device uses GoogleSafetyUtility instead of SafetyDetectUtility.
            if(deviceManufacturer.toUpperCase().equals("HUAWEI") && !this.available){
                deviceManufacturer = "HUAWEI_SN";
            }
            this.nfcAdapterUtils = new NfcAdapterUtils();
            nfcAdapterUtils.initAdapter(this.activity);
            loadAlgorithm();
            loadCertificate();
            loadUserInfo(this.activity);

        } catch (Exception e) {
            responseListener.onGeneralException(GeneralMessage.STATE_COULD_NOT_INIT_MANAGER, "MposCommandManager Exception: " + e.getMessage());
        }
    }

    // Clears the static callback of PushNotificationService so that push events stop reaching this
    // instance. validatePendingNotification sets the callback again when the app returns.
    void onAppStop() {
        try {
            PushNotificationService.setCallback(null);
        }catch (Exception e){
            responseListener.onGeneralException(GeneralMessage.STATE_COULD_NOT_INIT_MANAGER, "onAppStop Exception: " + e.getMessage());
        }
    }

    boolean isReset() {
        return reset;
    }

    // Reports the deviceId already loaded by initDeviceId without reading preferences again. If it
    // is called before initialization finishes, it may report an empty string.
    void retrieveDeviceId(Activity activity, onKlapToPayResponse responseListener){

        this.activity = activity;
        this.responseListener = responseListener;
        try{
            responseListener.onDeviceIdResponse(deviceId);
        }catch (Exception e){
            responseListener.onGeneralException(GeneralMessage.STATE_COULD_NOT_RETRIEVE_APP_ID, "getApplicationId Exception: " + e.getMessage());
        }
    }

    // Reads the logged-on flag from encrypted preferences on each call. The name and email come
    // from the in-memory fields, which loadUserInfo fills at construction and userLogIn and
    // onUserLogInResponse update later.
    void isUserLoggedIn(Activity activity, onKlapToPayResponse responseListener){
        this.activity = activity;
        this.responseListener = responseListener;

        try {
            responseListener.onUserLoggedOnValidation(CacheDataUtility.GetBoolEncryptedSharedPreferences(activity, loggedOnKey), userName, userEmail);
        } catch (Exception e) {
            responseListener.onGeneralException(GeneralMessage.STATE_COULD_NOT_VALIDATE_USER_LOGGED_IN, "_isUserLoggedIn Exception: " + e.getMessage());
        }
    }

    // Blanks the stored name, email and password, sets the logged-on flag to false, and then
    // notifies the listener. The in-memory userName, userEmail and userPassword fields are not
    // changed here.
    void userLogOut(Activity activity, onKlapToPayResponse responseListener) {
        try {
            this.activity = activity;
            this.responseListener = responseListener;

            CacheDataUtility.SetStringEncryptedSharedPreferences(activity, userNameKey, "");
            CacheDataUtility.SetStringEncryptedSharedPreferences(this.activity, userEmailKey, "");
            CacheDataUtility.SetStringEncryptedSharedPreferences(this.activity, passwordKey, "");
            CacheDataUtility.SetBoolEncryptedSharedPreferences(this.activity, loggedOnKey, false);
            responseListener.onUserLoggedOutResult();
        } catch (Exception e) {
            responseListener.onGeneralException(GeneralMessage.STATE_EXCEPTION_SENDING_LOG_OUT_REQUEST,"userLogOut Exception: " + e.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "userLogOut Exception: " + e.getMessage());
        }
    }

    // Finds a charge that arrived while the app could not receive it and replays it through
    // onNotificationReceived. When the activity intent has no extras, it asks
    // PushNotificationService for one it kept. Otherwise the charge is read from the intent. In
    // both cases, a charge id that is already in pendingCharges is not replayed, so the host is
    // not shown the same charge twice.
    void validatePendingNotification(Activity activity, onKlapToPayResponse responseListener){
        try {
            this.activity = activity;
            this.responseListener = responseListener;
            // Registers this instance again, because onAppStop may have cleared the callback, and
            // pushes received from now on must reach onNotificationReceived.
            PushNotificationService.setCallback(this);
            ChargeRequest request = null;
            if (this.activity.getIntent().getExtras() == null)
            {
                request = PushNotificationService.getPendingNotification(this);
                if (request == null || pendingCharges.containsKey(request.getChargeId())) {
                    CustomUtils.printLog('I', "ContactlessReaderTAG","NO Pending notification");
                }else{
                    CustomUtils.printLog('I', "ContactlessReaderTAG","Pending notification from App Internal");
                    onNotificationReceived(request);
                }
            }else{
                // Opened from the notification bar: the charge travels in the intent extras
                request = PushNotificationService.getChargeFromIntent(this.activity.getIntent());
                if(request != null && !pendingCharges.containsKey(request.getChargeId())) {
                    CustomUtils.printLog('I', "ContactlessReaderTAG","Pending notification from Notification Bar");
                    onNotificationReceived(request);
                }else{
                    CustomUtils.printLog('I', "ContactlessReaderTAG","NO Pending notification");
                }
            }
        }catch (Exception e) {
            responseListener.onGeneralException(GeneralMessage.STATE_COULD_NOT_VALIDATE_PENDING_NOTIFICATIONS, "validatePendingNotification Exception: " + e.getMessage());
        }
    }

    // Pays a charge the host picked from a notification. The charge is removed from pendingCharges
    // before the asynchronous integrity check, so a second call with the same id gets
    // STATE_INVALID_CHARGE. The charge's nonce goes to SafetyDetectUtility on devices reporting
    // exactly HUAWEI, or to GoogleSafetyUtility with the charge's SafetyNet API key on all others.
    // Either callback passes the result string on to validateCharge.
    void userPayChargeRequest(Activity activity, onKlapToPayResponse responseListener, String chargeId){
        try {
            this.activity = activity;
            this.responseListener = responseListener;
            if(pendingCharges.containsKey(chargeId)){
                this.responseListener.onProcessing("Processing Charge, please wait...");
                ChargeRequest chargeRequest = pendingCharges.remove(chargeId);
                if (deviceManufacturer.toUpperCase().equals("HUAWEI")) {
                    new SafetyDetectUtility(this.activity, chargeRequest.getNonceId(), this.mark, new onSafetyDetectResponse() {
                        @Override
                        public void onSafetyDetectResult(String safetyResult) {
                            validateCharge(chargeRequest, safetyResult);
                        }
                    }).sendSafetyDetectRequest();
                }else
                {
                    new GoogleSafetyUtility(this.activity, chargeRequest.getNonceId(), chargeRequest.getSafetynetApiKey(), new onGoogleSafetyResponse() {
                        @Override
                        public void onGoogleSafetyResult(String safetyResult) {
                            validateCharge(chargeRequest, safetyResult);
                        }
                    },"").sendSafetyNetRequest();
                }
            }else{
                this.responseListener.onGeneralException(GeneralMessage.STATE_INVALID_CHARGE, "Charge not found with the provided ID");
            }
        }catch (Exception e) {
            this.responseListener.onGeneralException(GeneralMessage.STATE_EXCEPTION_VALIDATING_SECURITY_DATA, "userPayChargeRequest Exception: " + e.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "userPayChargeRequest Exception: " + e.getMessage());
        }
    }

    // Gets a stable installation id in three steps: the encrypted preference value, then a value
    // moved over from plain preferences, then a newly generated id that is saved encrypted.
    // Exceptions are rethrown, so the constructor's catch reports them and skips the
    // initialization steps that follow.
    void initDeviceId(Activity activity, onKlapToPayResponse listener) {

        this.activity = activity;
        this.responseListener = listener;
        deviceId = "";
        try {
            deviceId = CacheDataUtility.GetStringEncryptedSharedPreferences(activity, installationIdKey);
            if(CustomUtils.isNullOrBlank(deviceId))
            {
                // Moves an id kept in plain preferences over to the encrypted ones
                deviceId = CacheDataUtility.GetStringSharedPreferences(activity, installationIdKey);
                if(!CustomUtils.isNullOrBlank(deviceId))
                {
                    CacheDataUtility.SetStringEncryptedSharedPreferences(activity, installationIdKey, deviceId);
                    // Blanks the plain-preference copy after moving it, so the id is then held
                    // only in the encrypted store and this move happens only once.
                    CacheDataUtility.SetStringSharedPreferences(activity, installationIdKey, "");
                }
            }

            if (CustomUtils.isNullOrBlank(deviceId)) {
                deviceId = CustomUtils.generateDeviceID(activity);
                CacheDataUtility.SetStringEncryptedSharedPreferences(activity, installationIdKey, deviceId);
            }
            listener.onDeviceIdResponse(deviceId);
        } catch (Exception e) {
            throw e;
        }
    }

    // Starts an asynchronous request for the Firebase messaging token. pushTokenId stays empty
    // until the task completes successfully, and it stays empty if the task fails. A sign-up or
    // login sent before completion therefore carries an empty push token.
    private void getPushToken() {
        try {
            pushTokenId = "";
            // FirebaseApp must be initialized before FirebaseMessaging.getInstance can be used.
            FirebaseApp.initializeApp(activity);
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    if (task.isSuccessful()) {
                        pushTokenId = task.getResult();
                    }
                }
            });
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG","getCurrentPushToken exception: " + e.getMessage());
            throw e;
        }
    }

    // Chooses the DUKPT variant from a fixed string. Because the switch value is the literal
    // "AES", the AES case is the one taken. The "DES" and default cases both map to THREE_DES.
    private void loadAlgorithm() throws CertificateException, IOException {
        try {
            switch ("AES".toUpperCase()) {
                case "AES":
                    algorithm = DUKPTAlgorithm.AES;
                    break;
                case "DES":
                    algorithm = DUKPTAlgorithm.THREE_DES;
                    break;
                default:
                    algorithm = DUKPTAlgorithm.THREE_DES;
                    break;
            }

            CustomUtils.printLog('W', "ContactlessReaderTAG", "Current Algorithm: " + algorithm);
        } catch (Exception e) {
            throw e;
        }
    }

    // Loads an X.509 certificate from a raw resource, but only when strResource names one. The
    // certificate field is passed to every WebApiManager. When no resource is named, the field
    // keeps its null value.
    private void loadCertificate() throws CertificateException, IOException {
        String strResource = "";
        if(!CustomUtils.isNullOrBlank(strResource)) {
            InputStream caInput = activity.getResources().openRawResource(activity.getResources().getIdentifier(strResource, "raw", activity.getPackageName()));
            InputStream caInputBuffer = new BufferedInputStream(caInput);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // The certificate is parsed only if the stream reports readable bytes. An empty
            // resource leaves certificate unchanged.
            if (caInputBuffer.available() > 0) {
                certificate = cf.generateCertificate(caInputBuffer);
            }
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Certificate for pinning loaded.!!");
        }
    }

    // Copies the stored name, email and password into fields so that later requests and
    // isUserLoggedIn can use them without reading preferences. The logged-on flag is read but its
    // value is not kept. Failures are only logged, so the constructor carries on with blank user
    // data.
    private void loadUserInfo(Activity activity) {
        try {
            userName = CacheDataUtility.GetStringEncryptedSharedPreferences(activity, userNameKey);
            userEmail = CacheDataUtility.GetStringEncryptedSharedPreferences(activity, userEmailKey);
            userPassword = CacheDataUtility.GetStringEncryptedSharedPreferences(activity, passwordKey);
            CacheDataUtility.GetBoolEncryptedSharedPreferences(activity, loggedOnKey);
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "loadUserLoginInfo Exception: " + e.getMessage());
        }
    }

    // Reports the GPS state through onGeneralException in both cases. Off gives NO_GPS_AVAILABLE
    // and on gives GPS_AVAILABLE, so hosts must tell these codes apart from real errors.
    @Override
    public void onGPSStatusResponse(boolean status) {
        if (!status) {
            responseListener.onGeneralException(GeneralMessage.NO_GPS_AVAILABLE,"GPS is OFF, cannot retrieve location data...");
        } else {
            responseListener.onGeneralException(GeneralMessage.GPS_AVAILABLE,"Gps is ON");
        }
    }

    @Override
    public void onLocationUpdateResponse(String latLng) {
        // A blank update resets globalPosition to empty, so a later transaction does not send a
        // stale position.
        if((CustomUtils.isBlank(latLng))) {
            globalPosition = "";
        } else {
            globalPosition = latLng;

        }
    }

    // Sends the application name and password to get the session token. The result arrives
    // asynchronously in onAppLogonResponse, which sets tokenApp. Without a network connection, no
    // request is sent and tokenApp stays empty, so every later server call is refused until a new
    // manager logs on.
    private void requestAppLogon() {
        try {
            if (ActivityCheckerUtility.checkDeviceConnectivity(activity)) {
                responseListener.onProcessing("Initializing...");
                AppLogonRequest request = new AppLogonRequest();
                request.setApplicationName(applicationName);
                request.setApplicationPassword(applicationPassword);
                new WebApiManager(activity,this,certificate).AppLogonRequest(request);
            } else {
                responseListener.onGeneralException(GeneralMessage.NO_NETWORK_AVAILABLE,"No Internet Connection");
            }
        } catch (Exception e) {
            responseListener.onGeneralException(GeneralMessage.STATE_EXCEPTION_INITIALIZING_APP,"WAAppLogon Exception: " + e.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "WAAppLogon Exception: " + e.getMessage());
        }
    }

    // Registers a new user. It is sent only when the device is connected and tokenApp is set. The
    // request carries the installation id as the application serial, plus the current push token
    // and app version. The reply goes to onUserSignUpResponse, which passes it on unchanged.
    void userSignUp(Activity activity, onKlapToPayResponse responseListener, String userEmail, String firstName, String lastName, String password, String callerId){
        try {
            this.activity = activity;
            this.responseListener = responseListener;

            if (ActivityCheckerUtility.checkDeviceConnectivity(activity)) {
                if (!CustomUtils.isNullOrBlank(tokenApp)) {
                    responseListener.onProcessing("Sending SignUp message...");
                    SignUpRequest signUpRequest = new SignUpRequest();
                    signUpRequest.setApplicationName(applicationName);
                    signUpRequest.setApplicationPassword(applicationPassword);
                    signUpRequest.setUserEmail(userEmail);
                    signUpRequest.setUserFirstName(firstName);
                    signUpRequest.setUserLastName(lastName);
                    signUpRequest.setUserPassword(password);
                    signUpRequest.setUserCallerId(callerId);
                    signUpRequest.setApplicationSerial(deviceId);
                    signUpRequest.setUserPushTokenId(pushTokenId);
                    signUpRequest.setApplicationVersion(applicationVersion);
                    new WebApiManager(this.activity,this,certificate).UserSignUpRequest(signUpRequest,tokenApp);
                } else {
                    responseListener.onGeneralException(GeneralMessage.STATE_EXCEPTION_SENDING_SIGN_UP_REQUEST, "Invalid internal data...");
                }
            } else {
                responseListener.onGeneralException(GeneralMessage.NO_NETWORK_AVAILABLE, "No Internet Connection");
            }
        } catch (Exception e) {
            responseListener.onGeneralException(GeneralMessage.STATE_EXCEPTION_SENDING_SIGN_UP_REQUEST, "WAUserSignUpRequest Exception: " + e.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "WAUserSignUp Exception: " + e.getMessage());
        }
    }

    void userLogIn(Activity activity, onKlapToPayResponse responseListener, String userEmail, String password){
        try {
            this.activity = activity;
            this.responseListener = responseListener;
            // The email and password are kept in fields before sending, because
            // onUserLogInResponse saves these same fields to preferences when the login is
            // approved.
            this.userEmail = userEmail;
            this.userPassword = password;

            if (ActivityCheckerUtility.checkDeviceConnectivity(activity)) {
                if (!CustomUtils.isNullOrBlank(tokenApp)) {
                    responseListener.onProcessing("Sending SignUp message...");
                    UserLogInRequest signUpRequest = new UserLogInRequest();
                    signUpRequest.setApplicationName(applicationName);
                    signUpRequest.setUserEmail(userEmail);
                    signUpRequest.setUserPassword(password);
                    signUpRequest.setApplicationSerial(deviceId);
                    signUpRequest.setUserPushTokenId(pushTokenId);
                    new WebApiManager(this.activity,this,certificate).UserLogInRequest(signUpRequest,tokenApp);
                } else {
                    responseListener.onGeneralException(GeneralMessage.STATE_EXCEPTION_SENDING_LOG_IN_REQUEST, "Invalid internal data...");
                }
            } else {
                responseListener.onGeneralException(GeneralMessage.NO_NETWORK_AVAILABLE, "No Internet Connection");
            }
        } catch (Exception e) {
            responseListener.onGeneralException(GeneralMessage.STATE_EXCEPTION_SENDING_LOG_IN_REQUEST, "WAUserLogInRequest Exception: " + e.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "WAUserLogInRequest Exception: " + e.getMessage());
        }
    }

    // Opens the server-side validation of a charge. It takes the next KSN and a random transport
    // key, 192 bits for triple DES or 256 bits for AES. These go into a fresh transactionData,
    // together with the charge, amount and next system trace. The KSN and key are then sent with
    // the safety result. onUserValidateChargeResponse later uses the same transport key to decrypt
    // the returned PEK, so transactionData must not be replaced before that response arrives.
    public void validateCharge(ChargeRequest chargeRequest, String safetyResult){
        try {
            if (ActivityCheckerUtility.checkDeviceConnectivity(activity)) {
                if (!CustomUtils.isNullOrBlank(tokenApp)) {
                    responseListener.onProcessing("Validating Security Data...");
                    String ksn = "", tk = "";
                    // If algorithm matches neither branch, ksn and tk stay empty strings and are
                    // sent that way.
                    if (algorithm.equals(DUKPTAlgorithm.THREE_DES)) {
                        ksn = CacheDataUtility.GetNextksn(activity, ksnKey);
                        tk = CryptoUtility.generateRandomKey(CryptoUtility.keyLength.kl192Bits);
                    }else if(algorithm.equals(DUKPTAlgorithm.AES)){
                        ksn = CacheDataUtility.GetNextAesksn(activity, aesKsnKey);
                        tk = CryptoUtility.generateRandomKey(CryptoUtility.keyLength.kl256Bits);
                    }

                    // Replacing transactionData here drops the card data and currency of any
                    // earlier charge. sendVoucherData for that earlier charge is therefore no
                    // longer possible after this point.
                    this.transactionData = new KlapToPayTransactionAuthorizationRequestData();
                    transactionData.setAuthorizationType(AuthorizationType.SALE);
                    transactionData.setTransactionTransportKey(tk);
                    transactionData.setCurrentCharge(chargeRequest);
                    transactionData.setAmountTransaction(Double.valueOf(chargeRequest.getChargeAmount()));
                    transactionData.setTransactionKSN(ksn);
                    transactionData.setSystemTrace(CacheDataUtility.GetNextSystemTrace(this.activity));

                    UserValidateChargeRequest validateNotificationRequest = new UserValidateChargeRequest();
                    validateNotificationRequest.setApplicationName(applicationName);
                    validateNotificationRequest.setApplicationPassword(applicationPassword);
                    validateNotificationRequest.setUserEmail(userEmail);
                    validateNotificationRequest.setChargeId(chargeRequest.getChargeId());
                    validateNotificationRequest.setApplicationVersion(applicationVersion);
                    validateNotificationRequest.setApplicationDeviceManufacturer(deviceManufacturer);
                    validateNotificationRequest.setApplicationSafetyResult(safetyResult);
                    validateNotificationRequest.setApplicationTransactionKsn(ksn);
                    validateNotificationRequest.setApplicationTransportKey(tk);
                    new WebApiManager(activity,this,certificate).UserValidateChargeRequest(validateNotificationRequest, tokenApp);
                } else {
                    responseListener.onGeneralException(GeneralMessage.STATE_EXCEPTION_VALIDATING_SECURITY_DATA,"Invalid internal data...");
                }
            } else {
                responseListener.onGeneralException(GeneralMessage.NO_NETWORK_AVAILABLE, "No Internet Connection");
            }
        } catch (Exception e) {
            responseListener.onGeneralException(GeneralMessage.STATE_EXCEPTION_VALIDATING_SECURITY_DATA, "WAUserLogInRequest Exception: " + e.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "WAUserLogInRequest Exception: " + e.getMessage());
        }
    }

    // Sends the card read for authorization. The charge id, amount, card data and currency come
    // from the argument, not from the transactionData field. The argument must therefore already
    // carry the card data from the read and the currency set in onUserValidateChargeResponse; a
    // missing value throws inside the try and is reported as
    // STATE_EXCEPTION_SENDING_TRANSACTION_AUTHORIZATION.
    public void doTransaction(KlapToPayTransactionAuthorizationRequestData transaction){
        try {
            if (ActivityCheckerUtility.checkDeviceConnectivity(activity)) {
                if (!CustomUtils.isNullOrBlank(tokenApp)) {
                    responseListener.onSendingTransactionAuthorization();
                    UserDoTransactionRequest doTransactionRequest = new UserDoTransactionRequest();
                    doTransactionRequest.setApplicationName(applicationName);
                    doTransactionRequest.setApplicationPassword(applicationPassword);
                    doTransactionRequest.setUserEmail(userEmail);
                    doTransactionRequest.setChargeId(transaction.getCurrentCharge().getChargeId());
                    doTransactionRequest.setAmountTransaction(transaction.getCurrentCharge().getChargeAmount());
                    doTransactionRequest.setCurrencyCodeTransaction(transaction.getTransactionCurrency().getCurrencyCode());
                    doTransactionRequest.setSystemTraceNumber(transaction.getSystemTrace());
                    doTransactionRequest.setPosEntryMode(transaction.getTransactionCardData().getPosEntryMode());
                    // The POS condition code is always sent as "00".
                    doTransactionRequest.setPosConditionCode("00");
                    doTransactionRequest.setTrack2Data(transaction.getTransactionCardData().getDukptEncryptedTrack());
                    doTransactionRequest.setIccSystemRelatedData(transaction.getTransactionCardData().getTransactionIccData());
                    // The transaction KSN goes in the private data field, so the server can derive
                    // the key used for the encrypted track 2 sent just above.
                    doTransactionRequest.setPrivateData(transaction.getTransactionKSN());
                    // The installation id is sent in the product codes field.
                    doTransactionRequest.setProductCodes(deviceId);
                    doTransactionRequest.setDeviceType(deviceType);
                    doTransactionRequest.setGlobalPosition(globalPosition);
                    doTransactionRequest.setApplicationVersion(applicationVersion);
                    new WebApiManager(this.activity,this,certificate).UserDoTransactionRequest(doTransactionRequest, tokenApp);
                } else {
                    responseListener.onGeneralException(GeneralMessage.STATE_EXCEPTION_SENDING_TRANSACTION_AUTHORIZATION,"Invalid internal data...");
                }
            } else {
                responseListener.onGeneralException(GeneralMessage.NO_NETWORK_AVAILABLE, "No Internet Connection");
            }
        } catch (Exception e) {
            responseListener.onGeneralException(GeneralMessage.STATE_EXCEPTION_SENDING_TRANSACTION_AUTHORIZATION,"WAUserDoTransactionRequest Exception: " + e.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "WAUserDoTransactionRequest Exception: " + e.getMessage());
        }
    }

    // Registers the signature and card details for the voucher of the last transaction. It reads
    // transactionData and doTransactionResponse, so it must follow an approved
    // onUserDoTransactionResponse for the same charge. Before that, the null access is caught and
    // reported as STATE_EXCEPTION_SENDING_VOUCHER_DATA. Unlike the other requests, it does not
    // check connectivity or tokenApp first.
    void sendVoucherData(Activity activity, onKlapToPayResponse responseListener, String signatureId, Queue<String> signatureBuffer, String signatureComments){
        try {
            this.activity = activity;
            this.responseListener = responseListener;
            this.responseListener.onProcessing("Sending voucher data, please wait...");
            UserRegisterVoucherDataRequest voucherDataRequest = new UserRegisterVoucherDataRequest();
            voucherDataRequest.setApplicationName(applicationName);
            voucherDataRequest.setApplicationPassword(applicationPassword);
            voucherDataRequest.setUserEmail(userEmail);
            voucherDataRequest.setChargeId(this.transactionData.getCurrentCharge().getChargeId());
            voucherDataRequest.setSignatureId(this.doTransactionResponse.getSignatureId());
            // The signatureId argument is sent as the signature data. The signature id itself
            // comes from the server's transaction response. The signatureBuffer argument is not
            // used.
            voucherDataRequest.setSignatureData(signatureId);
            voucherDataRequest.setSignatureComments(signatureComments);
            voucherDataRequest.setCardholderName(this.transactionData.getTransactionCardData().getCardHolderName());
            voucherDataRequest.setApplicationId(this.transactionData.getTransactionCardData().getSelectedAID());
            voucherDataRequest.setCardLabel(this.transactionData.getTransactionCardData().getSelectedLabel());
            voucherDataRequest.setEmvTsi(this.transactionData.getTransactionCardData().getTransactionTSI());
            new WebApiManager(this.activity,this,certificate).UserRegisterVoucherDataRequest(voucherDataRequest, tokenApp);
        }catch (Exception e) {
            this.responseListener.onGeneralException(GeneralMessage.STATE_EXCEPTION_SENDING_VOUCHER_DATA, "userSendVoucherData Exception: " + e.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "userSendVoucherData Exception: " + e.getMessage());
        }
    }

    @Override
    public void onAppLogonResponse(AppLogonResponse appLogon) {
        try {
            // Only an approved logon stores the token and marks the manager ready. Any other
            // status is reported as STATE_COULD_NOT_INIT_MANAGER together with the API status.
            if(appLogon.isApproved()){
                this.reset = true;
                tokenApp = appLogon.getTokenApp();
                responseListener.onSDKInitializedComplete();
            }else{
                responseListener.onGeneralException(GeneralMessage.STATE_COULD_NOT_INIT_MANAGER,"Invalid WA Response, ApiStatus: " + appLogon.getApiStatus());
            }
        }catch (Exception e)  {
            responseListener.onGeneralException(GeneralMessage.STATE_EXCEPTION_MANAGING_WA_RESPONSE,"onAppLogonResponse Exception: " + e.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "onAppLogonResponse Exception: " + e.getMessage());
        }
    }

    @Override
    public void onUserSignUpResponse(SignUpResponse signUpResponse) {
        try {
            responseListener.onSignUpResult(signUpResponse);
        } catch (Exception e) {
            responseListener.onGeneralException(GeneralMessage.STATE_EXCEPTION_MANAGING_WA_RESPONSE,"onUserSignUpResponse Exception: " + e.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "onUserSignUpResponse Exception: " + e.getMessage());
        }
    }

    @Override
    public void onUserLogInResponse(UserLogInResponse logInResponse) {
        try {
            // An approved login saves the email, password and logged-on flag. A rejected one
            // blanks them both in preferences and in memory. userName is not written in either
            // case.
            if (logInResponse.isApproved()) {
                CacheDataUtility.SetStringEncryptedSharedPreferences(activity, userEmailKey, userEmail);
                CacheDataUtility.SetStringEncryptedSharedPreferences(activity, passwordKey, userPassword);
                CacheDataUtility.SetBoolEncryptedSharedPreferences(activity, loggedOnKey, true);
            } else {
                CacheDataUtility.SetStringEncryptedSharedPreferences(activity, userEmailKey, "");
                CacheDataUtility.SetStringEncryptedSharedPreferences(activity, passwordKey, "");
                CacheDataUtility.SetBoolEncryptedSharedPreferences(activity, loggedOnKey, false);
                userEmail = "";
                userPassword = "";
            }
            responseListener.onUserLogInResult(logInResponse);
        } catch (Exception e) {
            // On an exception, the stored credentials are cleared in their own try block, so a
            // second failure cannot stop the fields from being reset and the listener from being
            // told.
            try
            {
                CacheDataUtility.SetStringEncryptedSharedPreferences(activity, userEmailKey, "");
                CacheDataUtility.SetStringEncryptedSharedPreferences(activity, passwordKey, "");
                CacheDataUtility.SetBoolEncryptedSharedPreferences(activity, loggedOnKey, false);
            } catch (Exception ig) {}
            userEmail = "";
            userPassword = "";
            responseListener.onGeneralException(GeneralMessage.STATE_EXCEPTION_MANAGING_WA_RESPONSE,"onUserLogInResponse Exception: " + e.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "onUserLogInResponse Exception: " + e.getMessage());
        }
    }

    // On approval, it first checks that the terminal is active; an inactive terminal is reported
    // with response code "96" and the card read does not start. It then decrypts the returned key
    // under the transport key made in validateCharge, with the method chosen by algorithm. It
    // stores the encrypted key, the merchant and the first currency of the merchant's list, and
    // starts the card read with the decrypted key.
    @Override
    public void onUserValidateChargeResponse(UserValidateChargeResponse validateNotificationResponse) {
        try {
            String transactionPEK = "";
            if(validateNotificationResponse.isApproved()){
                if(!validateNotificationResponse.getActiveTerminal()){
                    responseListener.onCouldNotProcessCharge("Terminal is not Active",validateNotificationResponse.getApiStatus(),"96");
                    return;
                }

                if (algorithm.equals(DUKPTAlgorithm.THREE_DES)) {
                    transactionPEK = CryptoUtility.tripleDESHEXDecrypt(validateNotificationResponse.getPrimaryEncryptionKey(), transactionData.getTransactionTransportKey());
                }else if(algorithm.equals(DUKPTAlgorithm.AES)){
                    transactionPEK = CryptoUtility.AESDecrypt(this.transactionData.getTransactionTransportKey(), "0", validateNotificationResponse.getPrimaryEncryptionKey(),0);
                }

                CustomUtils.printLog('I', "ContactlessReaderTAG", "enc PEK: " + validateNotificationResponse.getPrimaryEncryptionKey());
                // Only the encrypted PEK is kept in transactionData. The decrypted value is passed
                // only as the key seed to startReadingCardProcess.
                transactionData.setEncryptedTransactionPEK(validateNotificationResponse.getPrimaryEncryptionKey());
                transactionData.setTransactionMerchant(validateNotificationResponse.getMerchantDetail());
                // The first entry of the merchant's currency list becomes the transaction
                // currency. An empty list throws and is reported as
                // STATE_EXCEPTION_MANAGING_WA_RESPONSE before any card read starts.
                transactionData.setTransactionCurrency(validateNotificationResponse.getMerchantDetail().getCurrencyInfoList().get(0));
                startReadingCardProcess(transactionData, transactionPEK);
            }else{
                responseListener.onCouldNotProcessCharge("Could not process the charge reason : " + validateNotificationResponse.getReasonText(),validateNotificationResponse.getApiStatus(),validateNotificationResponse.getResponseCode());
            }
        } catch (Exception e) {
            responseListener.onGeneralException(GeneralMessage.STATE_EXCEPTION_MANAGING_WA_RESPONSE,"onUserValidateChargeResponse Exception: " + e.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "onUserValidateChargeResponse Exception: " + e.getMessage());
        }
    }

    // isApproved means the server handled the request. The authorization result itself is response
    // code "00". Any other code still produces a voucher, marked not approved with the description
    // "Declined". Only a non-approved reply goes to onCouldNotProcessCharge instead.
    @Override
    public void onUserDoTransactionResponse(UserDoTransactionResponse doTransactionUserResponse) {
        try {
            if (doTransactionUserResponse.isApproved()) {
                KlapToPayVoucherData voucherData = new KlapToPayVoucherData();
                voucherData.setVoucherSignatureId(doTransactionUserResponse.getSignatureId());
                voucherData.setTransactionApproved(doTransactionUserResponse.getResponseCode().equals("00"));
                voucherData.setSignatureNeeded(transactionData.getTransactionCardData().isRequestSignature());
                voucherData.setAuthorizationType(transactionData.getAuthorizationType());
                voucherData.setCardAID(transactionData.getTransactionCardData().getSelectedAID());
                voucherData.setCardLabel(transactionData.getTransactionCardData().getSelectedLabel());
                voucherData.setCardholderName(transactionData.getTransactionCardData().getCardHolderName());
                voucherData.setCardTSI(transactionData.getTransactionCardData().getTransactionTSI());
                voucherData.setCardApplicationCryptogram(transactionData.getTransactionCardData().getApplicationCryptogram());
                voucherData.setCardObfPAN(transactionData.getTransactionCardData().getCardObfPan());
                voucherData.setTransactionAmount(transactionData.getAmountTransaction());
                voucherData.setPosEntryMode(transactionData.getTransactionCardData().getPosEntryMode());
                voucherData.setAuthorizationId(doTransactionUserResponse.getAuthorizationId());
                voucherData.setCardAcquirerName(doTransactionUserResponse.getAcquirerName());
                voucherData.setCardAcquirerId(transactionData.getTransactionMerchant().getCardAcqId());
                voucherData.setTerminalId(transactionData.getTransactionMerchant().getTerminalId());
                voucherData.setSystemTrace(doTransactionUserResponse.getSystemTraceNumber());
                voucherData.setReferenceNumber(doTransactionUserResponse.getRetrievalReferenceNumber());
                // Joins the local date and time with a single space, so the voucher holds the
                // date, a space, then the time.
                voucherData.setTransactionDateTime(doTransactionUserResponse.getDateLocalTrans() + " " + doTransactionUserResponse.getTimeLocalTrans());
                voucherData.setTransactionCurrencyCode(transactionData.getTransactionCurrency().getCurrencyCode());
                voucherData.setTransactionCurrencyCode3(transactionData.getTransactionCurrency().getCurrencyCode3());
                voucherData.setResponseCode(doTransactionUserResponse.getResponseCode());
                voucherData.setReasonText(doTransactionUserResponse.getReasonText());
                voucherData.setResponseCodeDescription(doTransactionUserResponse.getResponseCode().equals("00") ? "Authorized" : "Declined");
                voucherData.setGlobalPosition(globalPosition);
                voucherData.setCTQ(transactionData.getTransactionCardData().getCTQ());
                // Kept so that sendVoucherData can later send this response's signature id.
                doTransactionResponse = doTransactionUserResponse;
                if(doTransactionUserResponse.getResponseCode().equals("00")){
                    // A masked PAN whose first digit is 4 is treated as Visa, and every other
                    // authorized card shows the MasterCard splash. For a Visa card with
                    // visaSensoryBranding on, the host shows the branding itself and
                    // onTransactionFinished follows sensoryBrandingDelay milliseconds later.
                    boolean isVisaCard = (transactionData.getTransactionCardData().getCardObfPan().startsWith("4"));
                    if(isVisaCard){
                        if(visaSensoryBranding) {
                            responseListener.onShowVisaSensoryBranding(sensoryBrandingDelay);
                            // The no-argument Handler binds to the calling thread's Looper, so
                            // this branch needs a thread that has one.
                            new Handler().postDelayed(() -> responseListener.onTransactionFinished(voucherData), sensoryBrandingDelay);
                        }else {
                            new CustomVisaSplashDialog(activity, new onSensoryBrandingComplete() {
                                @Override
                                public void onComplete() {
                                    responseListener.onTransactionFinished(voucherData);
                                }
                            }).show();
                        }
                    }else{
                        new CustomMasterCardSplashDialog(activity, new onSensoryBrandingComplete() {
                            @Override
                            public void onComplete() {
                                responseListener.onTransactionFinished(voucherData);
                            }
                        }).show();
                    }
                }else{
                    responseListener.onTransactionFinished(voucherData);
                }
            }else{
                responseListener.onCouldNotProcessCharge("Could not process the transaction authorization reason : " + doTransactionUserResponse.getReasonText(),
                        doTransactionUserResponse.getApiStatus(), doTransactionUserResponse.getResponseCode());
            }
        } catch (Exception e) {
            responseListener.onGeneralException(GeneralMessage.STATE_EXCEPTION_MANAGING_WA_RESPONSE,"onUserDoTransactionResponse Exception: " + e.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "onUserDoTransactionResponse Exception: " + e.getMessage());
        }
    }

    @Override
    public void onUserRegisterVoucherDataResponse(UserRegisterVoucherDataResponse voucherDataResponse) {
        try {
            responseListener.onVoucherStoreResult(voucherDataResponse.isApproved(), voucherDataResponse.getReasonText(), voucherDataResponse.getApiStatus(), voucherDataResponse.getResponseCode());
        }catch (Exception e)  {
            responseListener.onGeneralException(GeneralMessage.STATE_EXCEPTION_MANAGING_WA_RESPONSE,"onUserRegisterVoucherDataResponse Exception: " + e.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "onUserRegisterVoucherDataResponse Exception: " + e.getMessage());
        }
    }

    // Stores the charge before notifying the host, because userPayChargeRequest only accepts ids
    // found in pendingCharges. The host receives a separate info object, not the request, and the
    // call is posted to the UI thread because pushes can arrive on another thread.
    @Override
    public void onNotificationReceived(final ChargeRequest request) {
        pendingCharges.put(request.getChargeId(), request);
        KlapToPayChargeNotificationInfo notificationInfo = new KlapToPayChargeNotificationInfo();
        notificationInfo.setChargeId(request.getChargeId());
        notificationInfo.setMerchantName(request.getMerchantName());
        notificationInfo.setChargeDescription(request.getChargeDescription());
        notificationInfo.setChargeCurrency(request.getChargeCurrency());
        notificationInfo.setChargeAmount(request.getChargeAmount());
        CustomUtils.printLog('I', "ContactlessReaderTAG","ChargeId: " + request.getChargeId());
        activity.runOnUiThread(() -> responseListener.onNewChargeNotification(notificationInfo));
    }

    // Creates a new CardCommandManager for each read and keeps it in a field, so that
    // onDeviceReadingCardCompleteResponse can switch off its NFC field. The keySeed is the PEK
    // decrypted in onUserValidateChargeResponse. Exceptions are rethrown to that method's catch.
    private void startReadingCardProcess(KlapToPayTransactionAuthorizationRequestData transactionData, String keySeed){
        try {
            this.cardCommandManager = new CardCommandManager();
            this.cardCommandManager.startReadingCardData(activity, this,
                    transactionData.getAmountTransaction(),
                    transactionData.getTransactionCurrency(),
                    transactionData.getTransactionMerchant(),
                    keySeed,
                    new DebugData(),
                    nfcAdapterUtils,
                    algorithm
            );
        }catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "startReadingCardProcess Exception: " + e.getMessage());
            throw e;
        }
    }

    // Sends each reader status to the matching listener method on the UI thread.
    // READER_TAP_CARD_START also passes the type, amount and currency so the host can show them on
    // the tap prompt. Any status not listed is only logged.
    @Override
    public void onDeviceReadingCardResponse(CardResponseType message) {
        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "onDeviceReadingCardResponse: " + message);
            switch (message) {
                case READER_TAP_CARD_START:
                    PresentCardTransactionData presentData = new PresentCardTransactionData();
                    presentData.setAuthorizationType(this.transactionData.getAuthorizationType());
                    presentData.setTransactionAmount(this.transactionData.getAmountTransaction());
                    presentData.setTransactionCurrency(this.transactionData.getTransactionCurrency());
                    activity.runOnUiThread(() -> responseListener.onReaderTapCardStart(presentData));
                    break;
                case EMV_PROCESSING_START:
                    activity.runOnUiThread(() -> responseListener.onEMVProcessingStart());
                    break;
                case READING_CARD_DATA_START:
                    activity.runOnUiThread(() -> responseListener.onReadingCardDataStart());
                    break;
                case EMV_PROCESSING_ONLINE:
                    activity.runOnUiThread(() -> responseListener.onEMVProcessingOnline());
                    break;
                case TAP_DECLINED:
                    activity.runOnUiThread(() -> responseListener.onTapDeclined());
                    break;
                case TAP_CARD_NOT_SUPPORTED:
                    activity.runOnUiThread(() -> responseListener.onTapCardNotSupported());
                    break;
                case TAP_PROCESSING_ERROR:
                    activity.runOnUiThread(() -> responseListener.onTapProcessingError());
                    break;
                case EMV_PROCESSING_ANOTHER_TAP:
                    activity.runOnUiThread(() -> responseListener.onEMVAnotherTap());
                    break;
                case EMV_PROCESSING_SELECT_AID:
                    activity.runOnUiThread(() -> responseListener.onEMVSelectAID());
                    break;
                case EMV_PROCESSING_TAP_AGAIN:
                    activity.runOnUiThread(() -> responseListener.onEMVTapAgain());
                    break;
                case POSSIBLE_INITIALIZATION_ERROR:
                    activity.runOnUiThread(() -> responseListener.onPossibleInitializationError());
                    break;
                case POSSIBLE_APP_NOT_SUPPORTED:
                    activity.runOnUiThread(() -> responseListener.onPossibleAppNotSupported());
                    break;
            }
        }catch (Exception e){
            throw e;
        }
    }

    @Override
    public void onDeviceReadingCardCompleteResponse(CardData cardData) {
        try {
            // The NFC field is turned off before the confirmation is shown, so the card is no
            // longer polled. The null check covers a completion that arrives without
            // startReadingCardProcess having run.
            if(cardCommandManager != null){
                this.cardCommandManager.disableNFCField();
            }
            // transactionData gets the card data here. confirmTransaction,
            // onUserDoTransactionResponse and sendVoucherData all read it from this field.
            transactionData.setTransactionCardData(cardData);
            confirmTransaction();
        } catch (Exception e) {
            responseListener.onGeneralException(GeneralMessage.STATE_EXCEPTION_PROCESSING_THE_CARD, "onDeviceReadingCardCompleteResponse Exception: " + e.getMessage());
            CustomUtils.printLog('E', "ContactlessReaderTAG", "onDeviceReadingCardCompleteResponse Exception: " + e.getMessage());
        }
    }

    // Builds the summary the host shows for confirmation from the charge, currency, card and
    // system trace held in transactionData. It is posted to the UI thread. A missing value throws
    // and is reported by the caller's catch as STATE_EXCEPTION_PROCESSING_THE_CARD.
    private void confirmTransaction() {
        try {
            TransactionConfirmation confirmation = new TransactionConfirmation();
            confirmation.setAuthorizationType(transactionData.getAuthorizationType());
            confirmation.setTransactionAmount(transactionData.getAmountTransaction());
            confirmation.setTransactionCurrencyCode(transactionData.getTransactionCurrency().getCurrencyCode());
            confirmation.setTransactionCurrencyCode3(transactionData.getTransactionCurrency().getCurrencyCode3());
            confirmation.setCardHolderName(transactionData.getTransactionCardData().getCardHolderName());
            confirmation.setCardObfPan(transactionData.getTransactionCardData().getCardObfPan());
            confirmation.setCardAID(transactionData.getTransactionCardData().getSelectedAID());
            confirmation.setCardLabel(transactionData.getTransactionCardData().getSelectedLabel());
            confirmation.setSystemTrace(transactionData.getSystemTrace());
            activity.runOnUiThread(() -> responseListener.onTransactionConfirmation(confirmation));
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "transactionConfirmation Exception: " + e.getMessage());
            throw e;
        }
    }

    @Override
    public void onContactlessInterfaceStatusResponse(boolean status) {
        // Only a false status reaches the host as onNFCStateOff. The listener is checked for null
        // because this callback can come from the NFC adapter set up in the constructor.
        if (!status) {
            if(responseListener != null) {
                responseListener.onNFCStateOff();
            }
        }
    }

    @Override
    public void onDeviceApplicationSelectionResponse(List<CardAID> aidList) {
    }

    @Override
    public void onLogResponse(String logResponse) {}

    @Override
    public void onNewTokenGenerated(String token) {
    }

    @Override
    public void onRecurrentSecurityResult(GeneralSecurityException e) {
    }
}
