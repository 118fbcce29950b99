/*
 * Mutable holder for the result of a log-in call, carrying an application name, user name,
 * approval flag and status text. Strings start empty and the flag starts false, so an unset
 * instance reads as not approved.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response;

public class UserLogInResponse {
    private String applicationName = "";
    private String userName = "";
    private boolean approved = false;
    private String apiStatus = "";

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public String getApiStatus() {
        return apiStatus;
    }

    /**
     * Stored without a check; null replaces the empty default.
     */
    public void setApiStatus(String apiStatus) {
        this.apiStatus = apiStatus;
    }
}
