/*
 * Mutable holder for a sign-up result: the same approval flag and four status strings as the
 * settlement response, plus name, email and password strings for the user. Every field has a plain
 * getter and setter with no checks. A fresh instance reads as not approved with all strings empty
 * rather than null, and setters store any value given, null included.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.response;

public class SignUpUserResponse {
    private boolean approved = false;
    private String systemTrace ="";
    private String responseCode ="";
    private String reasonText ="";
    private String jackSerial="";
    private String userName = "";
    private String userEmail = "";
    /**
     * Kept as a plain String and handed back unchanged by its getter; nothing in this class masks
     * or clears it.
     */
    private String userPassword = "";

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public String getSystemTrace() {
        return systemTrace;
    }

    public void setSystemTrace(String systemTrace) {
        this.systemTrace = systemTrace;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getReasonText() {
        return reasonText;
    }

    public void setReasonText(String reasonText) {
        this.reasonText = reasonText;
    }

    public String getJackSerial() {
        return jackSerial;
    }

    public void setJackSerial(String jackSerial) {
        this.jackSerial = jackSerial;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }
}
