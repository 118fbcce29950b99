/*
 * Holds the five text values of a login request in a mutable bean. Each getter and setter reads or
 * writes its own private field directly, with no validation and no link between fields, so callers
 * may fill them in any order.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.request;

/**
 * Login request object.
 *
 */
public class UserLogInRequest {
    /**
     * Every field starts as an empty string, so a getter returns "" rather than null for a value
     * never set. A setter given null replaces that default with null.
     */
    private String applicationName = "";
    private String userEmail = "";
    private String userPassword = "";
    private String applicationSerial = "";
    private String userPushTokenId = "";


    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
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
        // Keeps the password exactly as passed, as a plain String, with no change or check.
        this.userPassword = userPassword;
    }

    public String getApplicationSerial() {
        return applicationSerial;
    }

    public void setApplicationSerial(String applicationSerial) {
        this.applicationSerial = applicationSerial;
    }

    public String getUserPushTokenId() {
        return userPushTokenId;
    }

    public void setUserPushTokenId(String userPushTokenId) {
        this.userPushTokenId = userPushTokenId;
    }

}
