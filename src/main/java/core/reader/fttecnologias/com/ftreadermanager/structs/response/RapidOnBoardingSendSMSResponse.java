package core.reader.fttecnologias.com.ftreadermanager.structs.response;

/**
 * Result of the SMS step of rapid onboarding. It repeats the status fields of
 * RapidOnBoardingResponse and adds the caller id and country code. The two classes share no code,
 * so a change to a common status field has to be made in both.
 */
public class RapidOnBoardingSendSMSResponse {
    private boolean approved;
    private String systemTrace;
    private String responseCode;
    private String reasonText;
    private String jackSerial;
    private String userCallerId;
    private String userCallerCountryCode;

    /**
     * Default Constructor
     */
    public RapidOnBoardingSendSMSResponse() {
        // Not approved by default, so an instance that was never filled in reads as not approved.
        this.approved = false;
        // Empty strings instead of null keep every getter null-free until a setter stores null.
        this.systemTrace = "";
        this.responseCode = "";
        this.reasonText = "";
        this.jackSerial = "";
        this.userCallerId = "";
        this.userCallerCountryCode = "";
    }

    /************************************************** - MÉTODOS - **********************************************/

    //region Getters & Setters

    /* ========== [[CAMPO]] ========== */

    /**
     * Returns approved
     *
     * @return the response
     */
    public boolean isApproved() {
        return approved;
    }

    /**
     * Setter for Approved
     *
     * @param approved the approved
     */
    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    /* ========== [[SYSTRACE]] ========== */

    /**
     * Returns systemTrace
     *
     * @return the system trace
     */
    public String getSystemTrace() {
        return systemTrace;
    }

    /**
     * Setter for systemTrace
     *
     * @param systemTrace the systemTrace
     */
    public void setSystemTrace(String systemTrace) {
        // This setter and the other string setters accept null without a check. A null overrides
        // the empty default and is returned as is by the getter.
        this.systemTrace = systemTrace;
    }

    /* ========== [[RESPONSECODE]] ========== */

    /**
     * Returns the responseCode
     * @return responseCode
     */
    public String getResponseCode() {
        return responseCode;
    }

    /**
     * Setter for responseCode
     * @param responseCode the responseCode
     */
    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    /* ========== [[REASONTEXT]] ========== */

    /**
     * Returns the reasonText
     * @return reasonText
     */
    public String getReasonText() {
        return reasonText;
    }

    /**
     * Setter for reasonText
     * @param reasonText the reasonText
     */
    public void setReasonText(String reasonText) {
        this.reasonText = reasonText;
    }

    /* ========== [[JACKSERIAL]] ========== */

    /**
     * Returns the jackSerial
     * @return jackSerial
     */
    public String getJackSerial() {
        return jackSerial;
    }

    /**
     * Setter for jackSerial
     * @param jackSerial the jackSerial
     */
    public void setJackSerial(String jackSerial) {
        this.jackSerial = jackSerial;
    }

    /* ========== [[USERCALLERID]] ========== */

    /**
     * Returns the userCallerId
     * @return userCallerId
     */
    public String getUserCallerId() {
        return userCallerId;
    }

    /**
     * Setter for userCallerId
     * @param userCallerId the userCallerId
     */
    public void setUserCallerId(String userCallerId) {
        this.userCallerId = userCallerId;
    }

    /* ========== [[USERCALLERCOUNTRYCODE]] ========== */

    /**
     * Returns the userCallerCountryCode
     * @return userCallerCountryCode
     */
    public String getUserCallerCountryCode() {
        return userCallerCountryCode;
    }

    /**
     * Setter for userCallerCountryCode
     * @param userCallerCountryCode the userCallerCountryCode
     */
    public void setUserCallerCountryCode(String userCallerCountryCode) {
        this.userCallerCountryCode = userCallerCountryCode;
    }

    //endregion
}
