/*
 * Callback that receives either a safety response with its nonce, or an error code and message.
 */
package core.reader.fttecnologias.com.customutils.interfaces;

public interface onGoogleSafetyResponse {
    void onGoogleSafetySuccess(String safetyResponse, String nonce);

    void onGoogleSafetyError(String code, String message);
}
