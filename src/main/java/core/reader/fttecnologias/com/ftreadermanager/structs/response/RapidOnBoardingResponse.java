package core.reader.fttecnologias.com.ftreadermanager.structs.response;

/**
 * Holds the outcome of a rapid onboarding request together with the terminal and user data
 * returned with it. Every field has a non-null default, so a fresh instance reads as not approved,
 * with every text field empty.
 */
public class RapidOnBoardingResponse {
    private boolean approved;
    private String systemTrace;
    private String responseCode;
    private String reasonText;
    private String jackSerial;
    private boolean needSmsCodeVerification;


    /**
     * These fields are filled only through their setters, and nothing in this class ties them to
     * the approved flag.
     */
    private String terminalId;
    private String cardAcqId;
    private String userName;
    private String userEmail;
    private String userCallerCountryCode;
    private String userCallerId;

    /**
     * Default Constructor
     */
    public RapidOnBoardingResponse() {
        // Starts as not approved. Only setApproved changes it, so an instance that was never
        // filled in reads as a rejection.
        this.approved = false;
        // Text fields start as empty strings rather than null. Getters on a fresh instance can
        // therefore be compared or concatenated without a null check.
        this.systemTrace = "";
        this.responseCode = "";
        this.reasonText = "";
        this.jackSerial = "";
        // Defaults to false, so an SMS code step is signalled only after the setter turns it on.
        this.needSmsCodeVerification = false;
        this.terminalId = "";
        this.cardAcqId = "";
        this.userName = "";
        this.userEmail = "";
        this.userCallerCountryCode = "";
        this.userCallerId = "";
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
        // There is no null check here or in any other string setter. Passing null replaces the
        // empty-string default, and the matching getter then returns null.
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

    /* ========== [[needSmsCodeVerification]] ========== */

    /**
     * Returns the needSmsCodeVerification
     * @return needSmsCodeVerification
     */
    public boolean needSmsCodeVerification() {
        // This getter has no is or get prefix, so bean-style introspection does not list it as a
        // property. Callers must use this exact method name.
        return needSmsCodeVerification;
    }

    /**
     * Setter for needSmsCodeVerification
     * @param needSmsCodeVerification the needSmsCodeVerification
     */
    public void setNeedSmsCodeVerification(boolean needSmsCodeVerification) {
        this.needSmsCodeVerification = needSmsCodeVerification;
    }

    /* ========== [[TERMINALID]] ========== */

    /**
     * Returns the terminalId
     * @return terminalId
     */
    public String getTerminalId() {
        return terminalId;
    }

    /**
     * Setter for terminalId
     * @param terminalId the terminalId
     */
    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    /* ========== [[CARDACQID]] ========== */

    /**
     * Returns the cardAcqId
     * @return cardAcqId
     */
    public String getCardAcqId() {
        return cardAcqId;
    }

    /**
     * Setter for cardAcqId
     * @param cardAcqId the cardAcqId
     */
    public void setCardAcqId(String cardAcqId) {
        this.cardAcqId = cardAcqId;
    }

    /* ========== [[USERNAME]] ========== */

    /**
     * Returns the userName
     * @return userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Setter for userName
     * @param userName the userName
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /* ========== [[USEREMAIL]] ========== */

    /**
     * Returns the userEmail
     * @return userEmail
     */
    public String getUserEmail() {
        return userEmail;
    }

    /**
     * Setter for userEmail
     * @param userEmail the userEmail
     */
    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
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

    //endregion
}
