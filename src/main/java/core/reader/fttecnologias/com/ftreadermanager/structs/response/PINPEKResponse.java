/*
 * Mutable holder for a response: two flags (approved, allowCreateUser), the user's first name and
 * email, a response code, reason text and system trace, an encrypted key with its KSN, and a
 * SafetyNet API key and nonce. Every String starts as "" and every flag as false, so an unfilled
 * instance reads as not approved with empty text rather than nulls. Setters overwrite their field
 * with whatever is passed, null included, without checks.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.response;

public class PINPEKResponse {

    /**
     * Stays false until setApproved(true), so a response nobody filled in reads as declined.
     */
    private boolean approved = false;
    private boolean allowCreateUser = false;
    private String userFirstName = "";
    private String userEmail = "";

    private String responseCode = "";
    private String reasonText = "";
    private String systemTrace = "";

    /**
     * Exposed as getEncryptedPEK/setEncryptedPEK, capitalised unlike the field name.
     */
    private String encryptedPek = "";
    /**
     * Set separately from encryptedPek; nothing here keeps the two in step.
     */
    private String ksn = "";

    private String safetyNetApiKey = "";
    /**
     * Held beside safetyNetApiKey but set on its own; no pairing is enforced.
     */
    private String safetyNetNonce = "";

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean value) {
        this.approved = value;
    }

    public boolean isAllowCreateUser() {
        return allowCreateUser;
    }

    public void setAllowCreateUser(boolean newValue) {
        allowCreateUser = newValue;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public void setUserFirstName(String newValue) {
        userFirstName = newValue;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String newValue) {
        this.userEmail = newValue;
    }

    public String getReasonText() {
        return this.reasonText;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String val) {
        responseCode = val;
    }

    public void setReasonText(String val) {
        reasonText = val;
    }

    public String getSystemTrace() {
        return this.systemTrace;
    }

    public void setSystemTrace(String val) {
        this.systemTrace = val;
    }

    public String getEncryptedPEK() {
        return this.encryptedPek;
    }

    public void setEncryptedPEK(String val) {
        this.encryptedPek = val;
    }

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String v) {
        this.ksn = v;
    }

    public String getSafetyNetApiKey() {
        return safetyNetApiKey;
    }

    public void setSafetyNetApiKey(String key) {
        this.safetyNetApiKey = key;
    }

    public String getSafetyNetNonce() {
        return safetyNetNonce;
    }

    public void setSafetyNetNonce(String nonce) {
        safetyNetNonce = nonce;
    }
}
