/*
 * Runs a Huawei Safety Detect system-integrity check and reports the outcome through an
 * onSafetyDetectResponse callback. sendSafetyDetectRequest checks that Huawei Mobile Services are
 * available, decodes the stored Base64 nonce and starts the asynchronous sysIntegrity call. The
 * inner listener then forwards either the result string with the original nonce, or an error code
 * and message, to the same callback.
 */
package core.reader.fttecnologias.com.ftreadermanager.util;

import android.app.Activity;
import android.util.Base64;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.api.CommonStatusCodes;
import com.huawei.hms.support.api.entity.safetydetect.SysIntegrityResp;
import com.huawei.hms.support.api.safetydetect.SafetyDetect;

import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onSafetyDetectResponse;

public class SafetyDetectUtility {
	private Activity mActivity;
    private String nonce;
    private String safetyDetectAppId;
    private onSafetyDetectResponse onSafetyDetectResponse;
    private String safetyDetectResponse;


    public SafetyDetectUtility(Activity m_mActivity, String nonceB64, String safetyDetectApplicationAppId,
                               onSafetyDetectResponse safetyDetectResponse)
    {
        this.mActivity = m_mActivity;
        this.nonce = nonceB64;
        this.safetyDetectAppId = safetyDetectApplicationAppId;
        this.onSafetyDetectResponse = safetyDetectResponse;
    }

    /**
     * Returns true only when the request was started; the integrity verdict arrives later through
     * the callback. Before every false return, an error has already been reported to the callback.
     */
    public boolean sendSafetyDetectRequest(){

        try{

            int result = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(this.mActivity);
            // 0 means the Huawei Mobile Services are available
            if (result != 0) {
                String message = SafetyDetectResponseCodeParser.describeStatusCode(result);
                this.onSafetyDetectResponse.onSafetyDetectError("Huawei Mobile Services Validation Code: " + String.valueOf(result), "Huawei Mobile Services validation message: " + String.valueOf(message));
                return false;
            }

            safetyDetectResponse = "";
            // A nonce that is not valid Base64 makes decode throw IllegalArgumentException, which
            // the Exception handler below turns into an error callback and a false return.
            byte[] nonceDecoded = Base64.decode(this.nonce, Base64.DEFAULT);

            onInternalSDResponse exec = new onInternalSDResponse();

            SafetyDetect.getClient(this.mActivity)
                    .sysIntegrity(nonceDecoded, safetyDetectAppId)
                    .addOnSuccessListener(exec)
                    .addOnFailureListener(exec);

            return true;

        }
        catch (NoClassDefFoundError er) {
            // NoClassDefFoundError is an Error, not an Exception, so it needs its own handler; it
            // is raised when the Huawei classes are absent at runtime.
            this.onSafetyDetectResponse.onSafetyDetectError("SafetyDetect NoClassDefFoundError","NoClassDefFoundError Message " + er.getMessage());
            return false;
        }
        catch (Exception ex) {
            this.onSafetyDetectResponse.onSafetyDetectError("SafetyDetect Exception","Exception Message " + ex.getMessage());
            return false;
        }
    }

    /*
     * Classe responsável pelo retorno do SafetyDetect
     */
    class onInternalSDResponse implements OnFailureListener, OnSuccessListener {

        @Override
        public void onSuccess(Object o) {
            SysIntegrityResp result = (SysIntegrityResp) o;
            safetyDetectResponse = result.getResult();
            // The callback gets the nonce in its stored Base64 form, not the decoded bytes sent
            // with the request.
            onSafetyDetectResponse.onSafetyDetectSuccess(safetyDetectResponse, nonce);
        }

        @Override
        public void onFailure(Exception e) {
            safetyDetectResponse = "";
            if (e instanceof ApiException) {
                ApiException apiException = (ApiException) e;
                // An ApiException's numeric status is turned into its name and passed with the
                // service's own message; any other exception is reported as "Unknown".
                onSafetyDetectResponse.onSafetyDetectError(CommonStatusCodes.getStatusCodeString((apiException).getStatusCode()), (apiException).getStatusMessage());
            } else {
                onSafetyDetectResponse.onSafetyDetectError("Unknown", "Unknown");
            }
        }
    }
}
