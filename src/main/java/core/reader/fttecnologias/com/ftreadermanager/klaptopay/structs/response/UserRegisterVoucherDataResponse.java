/*
 * Mutable holder for the result of registering voucher data: the four log-in response fields plus
 * reason text and a response code, matching the first six fields of the transaction response. Each
 * string starts empty and the flag starts false, so an instance never populated reads as not
 * approved with blank text.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response;

public class UserRegisterVoucherDataResponse {
    private String applicationName = "";
    private String userName = "";
    private boolean approved = false;
    private String apiStatus = "";
    /**
     * Setting the approval flag does not touch this text or the response code.
     */
    private String reasonText = "";
    private String responseCode = "";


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

    public void setApiStatus(String apiStatus) {
        this.apiStatus = apiStatus;
    }

    public String getReasonText() {
        return reasonText;
    }

    public void setReasonText(String reasonText) {
        this.reasonText = reasonText;
    }

    public String getResponseCode() {
        return responseCode;
    }

    /**
     * Stored as given, null included.
     */
    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }
}
