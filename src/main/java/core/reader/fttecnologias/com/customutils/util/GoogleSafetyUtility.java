/*
 * Requests a device-attestation token from Google, either through SafetyNet attestation or through
 * the Play Integrity API, and hands the outcome to a caller-supplied onGoogleSafetyResponse
 * listener. Each public send method first checks Play Services availability, then starts an
 * asynchronous request whose listeners are tied to the activity. The boolean it returns only says
 * whether the request was started; the token or error arrives later through the listener. The
 * nonce, key and project number are fixed at construction and shared by both paths, as is the
 * field holding the last token.
 */
package core.reader.fttecnologias.com.customutils.util;

import android.app.Activity;
import android.util.Base64;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.google.android.play.core.integrity.IntegrityTokenResponse;

import core.reader.fttecnologias.com.customutils.interfaces.onGoogleSafetyResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

public class GoogleSafetyUtility {

    /**
     * myNonce must be Base64 for the SafetyNet path, which decodes it, while Play Integrity
     * receives the string unchanged; googleIntegrityApiProjectNo must parse as a long or the
     * integrity request is reported as an exception.
     */
    private String myNonce, safetyNetApiKey, googleIntegrityApiProjectNo;
    private Activity mActivity;
    onGoogleSafetyResponse onGoogleSafetyResponse;
    /**
     * Holds the last token received, or "" after a failure; it is written only inside the success
     * and failure callbacks.
     */
    String safetyGoogleResponse;

    public GoogleSafetyUtility (Activity mActivity, String nonceFromServer, String safetyNetApiKey, onGoogleSafetyResponse onGoogleSafetyResponse, String googleIntegrityApiProjectNo){
        this.mActivity = mActivity;
        this.myNonce = nonceFromServer;
        this.safetyNetApiKey = safetyNetApiKey;
        this.onGoogleSafetyResponse = onGoogleSafetyResponse;
        this.googleIntegrityApiProjectNo = googleIntegrityApiProjectNo;
        this.safetyGoogleResponse = "";
    }

    /**
     * A false return means the error was already sent to onGoogleSafetyError, so the caller should
     * not report it again; true means only that attestation was started.
     */
    public boolean sendSafetyNetRequest () {
        try {
            //Validate if device has Google Play Services
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            int playServicesValidation = googleApiAvailability.isGooglePlayServicesAvailable(mActivity);
            // Any non-success code is turned into a readable message by
            // PlayServicesResponseCodeParser, and both the code and the message go to the error
            // callback before any request is made.
            if (playServicesValidation != ConnectionResult.SUCCESS) {
                String playServicesValidationMessage = PlayServicesResponseCodeParser.getMessageResult(playServicesValidation);
                onGoogleSafetyResponse.onGoogleSafetyError("Google Play Services Validation Code: " + String.valueOf(playServicesValidation),
                        "Google play services validation message: " + String.valueOf(playServicesValidationMessage));
                return false;
            } else {

                // A nonce that is not valid Base64 makes decode throw an IllegalArgumentException,
                // which the generic catch reports as "SafetyNet Exception".
                byte[] nonceData = Base64.decode(myNonce, Base64.DEFAULT);

                SafetyNet.getClient(mActivity).attest(nonceData, safetyNetApiKey).addOnSuccessListener(mActivity, new OnSuccessListener<SafetyNetApi.AttestationResponse>() {
                    @Override
                    public void onSuccess(SafetyNetApi.AttestationResponse attestationResponse) {
                        safetyGoogleResponse = attestationResponse.getJwsResult();
                        // The original Base64 nonce string is passed back with the JWS result so
                        // the receiver can match the token to the nonce it issued.
                        onGoogleSafetyResponse.onGoogleSafetySuccess(safetyGoogleResponse, myNonce);
                    }
                }).addOnFailureListener(mActivity, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        safetyGoogleResponse = "";
                        // An ApiException is reported by the name of its CommonStatusCodes status;
                        // any other failure gives no detail and is reported as "Unknown".
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            onGoogleSafetyResponse.onGoogleSafetyError(CommonStatusCodes.getStatusCodeString(apiException.getStatusCode()), apiException.getStatusMessage());
                        } else {
                            onGoogleSafetyResponse.onGoogleSafetyError("Unknown", "Unknown");
                        }
                    }
                });

                return true;
            }
        } catch (NoClassDefFoundError e){
            onGoogleSafetyResponse.onGoogleSafetyError("SafetyNet NoClassDefFoundError", "NoClassDefFoundError Message " + e.getMessage());
        } catch (Exception e) {
            onGoogleSafetyResponse.onGoogleSafetyError("SafetyNet Exception", "Exception Message " + e.getMessage());
        }

        return false;

    }

    // Builds a nonce of 24 random bytes followed by the given data
    private byte[] getRequestNonce( String data) {
        // SecureRandom makes the 24-byte prefix unpredictable; with data "ab" in a single-byte
        // default charset, the result is 26 bytes, 24 random ones followed by 0x61 0x62.
        Random random = new SecureRandom();
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] randomBytes = new byte[24];
        random.nextBytes(randomBytes);
        try {
            outputStream.write(randomBytes);
            outputStream.write(data.getBytes());
        } catch (IOException e) {
            return null;
        }
        return outputStream.toByteArray();
    }

    public boolean sendGooglePlayIntegrityRequest(){
        try {
            //Validate if device has Google Play Services
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            int playServicesValidation = googleApiAvailability.isGooglePlayServicesAvailable(mActivity);
            if (playServicesValidation != ConnectionResult.SUCCESS) {
                String playServicesValidationMessage = PlayServicesResponseCodeParser.getMessageResult(playServicesValidation);
                onGoogleSafetyResponse.onGoogleSafetyError("Google Play Services Validation Code: " + String.valueOf(playServicesValidation),
                        "Google play services validation message: " + String.valueOf(playServicesValidationMessage));
                return false;
            } else {

                // Long.parseLong throws NumberFormatException on a non-numeric or empty project
                // number, and the generic catch below reports it as "GooglePlayIntegrityAPI
                // Exception".
                IntegrityTokenRequest tokenRequest = IntegrityTokenRequest.builder()
                        .setNonce(myNonce)
                        .setCloudProjectNumber(Long.parseLong(googleIntegrityApiProjectNo))
                        .build();

                IntegrityManagerFactory.create(mActivity)
                        .requestIntegrityToken(tokenRequest)
                        .addOnSuccessListener(mActivity, new OnSuccessListener<IntegrityTokenResponse>() {
                            @Override
                            public void onSuccess(IntegrityTokenResponse response) {
                                safetyGoogleResponse = response.token();
                                onGoogleSafetyResponse.onGoogleSafetySuccess(safetyGoogleResponse, myNonce);
                            }
                        }).addOnFailureListener(mActivity, new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                safetyGoogleResponse = "";
                                // Every error from this path is prefixed with
                                // "GooglePlayIntegrityAPI" so the listener can tell it apart from
                                // SafetyNet errors; unlike the SafetyNet path, non-API failures
                                // keep their exception message.
                                if(e instanceof ApiException){
                                    ApiException apiException = (ApiException) e;
                                    onGoogleSafetyResponse.onGoogleSafetyError("GooglePlayIntegrityAPI " +
                                            CommonStatusCodes.getStatusCodeString(apiException.getStatusCode()), apiException.getStatusMessage());
                                } else {
                                    onGoogleSafetyResponse.onGoogleSafetyError("GooglePlayIntegrityAPI - Unknown", "Unknown: " + e.getMessage());
                                }
                            }
                        });

                // Reaching this line means only that the token request was started; the outcome
                // goes to the listener.
                return true;

            }
        } catch (NoClassDefFoundError e){
            onGoogleSafetyResponse.onGoogleSafetyError("GooglePlayIntegrityAPI NoClassDefFoundError", "NoClassDefFoundError Message " + e.getMessage());
        } catch (Exception e) {
            onGoogleSafetyResponse.onGoogleSafetyError("GooglePlayIntegrityAPI Exception", "Exception Message " + e.getMessage());
        }

        return false;

    }
}
