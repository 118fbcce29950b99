/*
 * Carries the result of an application logon as a mutable bean: four string fields defaulting to
 * empty strings and an approved flag defaulting to false, each with a plain getter and setter.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response;

public class AppLogonResponse {

    private String applicationName = "";

    private String tokenApp = "";

    private String franchiseId = "";

    private String apiStatus = "";

    /**
     * An unset instance therefore reads as not approved, so this flag alone cannot tell a denial
     * from a response that was never filled in.
     */
    private boolean approved = false;

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getTokenApp() {
        return tokenApp;
    }

    public void setTokenApp(String tokenApp) {
        this.tokenApp = tokenApp;
    }

    public String getFranchiseId() {
        return franchiseId;
    }

    public void setFranchiseId(String franchiseId) {
        this.franchiseId = franchiseId;
    }

    public String getApiStatus() {
        return apiStatus;
    }

    public void setApiStatus(String apiStatus) {
        this.apiStatus = apiStatus;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }
}
