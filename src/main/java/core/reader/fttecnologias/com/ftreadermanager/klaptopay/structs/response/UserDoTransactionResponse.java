/*
 * Holds the result of a transaction request as a mutable bean. Every text field starts as an empty
 * string and the approval flag starts false, so an instance read before any setter is called
 * reports a not-approved result with blank details. Each getter returns its field as last set.
 * Each setter stores its argument without checks. The first six fields have the same names and
 * defaults as in the voucher-data response, and four of them also appear in the log-in response;
 * the rest describe the transaction itself.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response;

public class UserDoTransactionResponse {

    private String applicationName = "";
    private String userName = "";
    /**
     * Defaults to false, so a response that is never filled in reads as not approved.
     */
    private boolean approved = false;
    private String apiStatus = "";
    private String reasonText = "";
    /**
     * Reason text and response code are independent of the approval flag; setting one never
     * updates the others.
     */
    private String responseCode = "";

    /**
     * These detail fields stay empty strings unless a setter fills them, so a caller can test for
     * blank rather than null as long as no setter was handed null.
     */
    private String authorizationId = "";
    private String systemTraceNumber = "";
    private String retrievalReferenceNumber = "";
    private String acquirerName = "";
    private String maskedCard = "";
    /**
     * Date and time are two separate strings with no parsing or format check here, so their layout
     * is whatever the setter received.
     */
    private String dateLocalTrans = "";
    private String timeLocalTrans = "";
    private String signatureId = "";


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

    /**
     * Only stores the flag; it does not clear or fill any of the detail strings.
     */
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

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }


    public String getAuthorizationId() {
        return authorizationId;
    }

    public void setAuthorizationId(String authorizationId) {
        this.authorizationId = authorizationId;
    }

    public String getSystemTraceNumber() {
        return systemTraceNumber;
    }

    public void setSystemTraceNumber(String systemTraceNumber) {
        this.systemTraceNumber = systemTraceNumber;
    }

    public String getRetrievalReferenceNumber() {
        return retrievalReferenceNumber;
    }

    public void setRetrievalReferenceNumber(String retrievalReferenceNumber) {
        this.retrievalReferenceNumber = retrievalReferenceNumber;
    }

    public String getAcquirerName() {
        return acquirerName;
    }

    public void setAcquirerName(String acquirerName) {
        this.acquirerName = acquirerName;
    }

    public String getMaskedCard() {
        return maskedCard;
    }

    public void setMaskedCard(String maskedCard) {
        this.maskedCard = maskedCard;
    }

    public String getDateLocalTrans() {
        return dateLocalTrans;
    }

    public void setDateLocalTrans(String dateLocalTrans) {
        this.dateLocalTrans = dateLocalTrans;
    }

    public String getTimeLocalTrans() {
        return timeLocalTrans;
    }

    public void setTimeLocalTrans(String timeLocalTrans) {
        this.timeLocalTrans = timeLocalTrans;
    }

    public String getSignatureId() {
        return signatureId;
    }

    /**
     * Like every setter here, this accepts null and replaces the empty-string default with it,
     * after which the getter returns null.
     */
    public void setSignatureId(String signatureId) {
        this.signatureId = signatureId;
    }
}
