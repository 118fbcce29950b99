/*
 * A mutable holder for the result of an IMEI PEK request: an approval flag plus string fields for
 * response details, key material and session data. It has no logic beyond storing values, and
 * whatever fills it sets each field through its setter.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.response;

/**
 * Represents the response of an IMEI PEK request.
 */
public class ImeiPEKResponse {

    /**
     * Defaults to false, so a response whose flag is never set reads as not approved.
     */
    private boolean approved;
    private String responseCode ;
    private String reasonText ;
    private String systemTrace ;
    private String encryptedPEK ;
    private String ksn ;
    private String safetyNetApiKey ;
    private String safetyNetNonce ;
    private String sessionIdentifier ;

    /**
     * Every string field starts as an empty string rather than null, so each getter returns a
     * non-null value until a setter is given null.
     */
    public ImeiPEKResponse() {
        this.approved = false;
        this.responseCode = "";
        this.reasonText = "";
        this.systemTrace = "";
        this.encryptedPEK = "";
        this.ksn = "";
        this.safetyNetApiKey = "";
        this.safetyNetNonce = "";
        this.sessionIdentifier = "";
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public String getReasonText() {
        return reasonText;
    }

    public String getResponseCode() {
        return responseCode;
    }

    /**
     * No validation is done here or in any other setter; null and empty values are stored as
     * given.
     */
    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setReasonText(String reasonText) {
        this.reasonText = reasonText;
    }

    public String getSystemTrace() {
        return systemTrace;
    }

    public void setSystemTrace(String systemTrace) {
        this.systemTrace = systemTrace;
    }

    public String getEncryptedPEK() {
        return encryptedPEK;
    }

    /**
     * Kept exactly as supplied; no decryption or format check happens in this class.
     */
    public void setEncryptedPEK(String encryptedPEK) {
        this.encryptedPEK = encryptedPEK;
    }

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public String getSafetyNetApiKey() {
        return safetyNetApiKey;
    }

    public void setSafetyNetApiKey(String safetyNetApiKey) {
        this.safetyNetApiKey = safetyNetApiKey;
    }

    public String getSafetyNetNonce() {
        return safetyNetNonce;
    }

    public void setSafetyNetNonce(String safetyNetNonce) {
        this.safetyNetNonce = safetyNetNonce;
    }

    public String getSessionIdentifier() {
        return sessionIdentifier;
    }

    /**
     * Replaces the empty-string default with the given value.
     */
    public void setSessionIdentifier(String sessionIdentifier) {
        this.sessionIdentifier = sessionIdentifier;
    }
}
