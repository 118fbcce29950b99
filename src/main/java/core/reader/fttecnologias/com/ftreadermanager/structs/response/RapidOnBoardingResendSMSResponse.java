/*
 * Mutable holder for a resend-SMS result: an approval flag, system trace, response code and reason
 * text, a jack serial, and the user's email, caller id and caller country code. Fields start as ""
 * or false, so callers read empty values rather than nulls until set. Each setter overwrites its
 * field without validation.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.response;

public class RapidOnBoardingResendSMSResponse {

    /**
     * Default false means an unpopulated response counts as not approved.
     */
    private boolean approved = false;

    private String systemTrace = "";

    private String responseCode = "";
    private String reasonText = "";

    private String jackSerial = "";

    private String userEmail = "";
    /**
     * Caller id and its country code are separate strings; nothing here joins or cross-checks
     * them.
     */
    private String userCallerId = "";
    private String userCallerCountryCode = "";

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean temp) {
        approved = temp;
    }

    public String getSystemTrace() {
        return systemTrace;
    }

    public void setSystemTrace(String value) {
        this.systemTrace = value;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String value) {
        responseCode = value;
    }

    public String getReasonText() {
        return this.reasonText;
    }

    public void setReasonText(String msg) {
        this.reasonText = msg;
    }

    public String getJackSerial() {
        return jackSerial;
    }

    public void setJackSerial(String val) {
        jackSerial = val;
    }

    public String getUserEmail() {
        return this.userEmail;
    }

    public void setUserEmail(String value) {
        this.userEmail = value;
    }

    public String getUserCallerId() {
        return userCallerId;
    }

    public void setUserCallerId(String value) {
        userCallerId = value;
    }

    public String getUserCallerCountryCode() {
        return userCallerCountryCode;
    }

    public void setUserCallerCountryCode(String val) {
        userCallerCountryCode = val;
    }
}
