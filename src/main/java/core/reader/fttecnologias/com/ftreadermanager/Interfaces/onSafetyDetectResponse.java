/*
 * Callbacks reporting either a successful safety check, with its status and device id, or an error
 * code and message.
 */
package core.reader.fttecnologias.com.ftreadermanager.Interfaces;

public interface onSafetyDetectResponse
{
    void onSafetyDetectSuccess(String status, String deviceId);
    void onSafetyDetectError(String code, String message);
}
