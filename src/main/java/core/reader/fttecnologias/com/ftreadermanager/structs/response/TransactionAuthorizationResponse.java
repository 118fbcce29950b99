/*
 * Holds the result of a transaction authorization as a plain mutable object, one field per result
 * value, read and written through paired getters and setters. Every field starts with a default
 * (false, an empty string or zero), so a response that was never filled in returns those values
 * instead of null. Setters store whatever they receive, including null, without checks or
 * conversion. No state is shared between instances, and the accessors can be called in any order.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.response;

public class TransactionAuthorizationResponse {
    /**
     * The approved and reversed flags are set independently, and nothing here links them, so both
     * may be true or both false at once.
     */
    private boolean approved = false;
    private boolean reversed = false;
    /**
     * Text fields default to an empty string, so a getter returns null only if a caller explicitly
     * passed null to the matching setter.
     */
    private String transactionMessage = "";
    private String terminalId = "";
    private String cardAcquirerId = "";
    private String cardAcquirerName = "";
    private String retrievalReferenceNumber = "";
    private String systemTrace = "";
    private String batchNumber = "";
    private String authorizationId = "";
    private String responseCode = "";
    private String posEntryMode = "";
    private String currencyCode = "";
    private String iccSysRelatedData = "";
    private String reasonText = "";
    private String jackSerial = "";
    private String pan = "";
    /**
     * The amount is kept as a double, so it is held in binary floating point, not as an exact
     * decimal value.
     */
    private double miscellaneousAmount = 0D;

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public boolean isReversed() {
        return reversed;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public String getTransactionMessage() {
        return transactionMessage;
    }

    public void setTransactionMessage(String transactionMessage) {
        this.transactionMessage = transactionMessage;
    }

    /**
     * The accessor spells ID in capitals while the field is terminalId, so code that finds this
     * property by accessor name must use the capitalized form; the same holds for the acquirer and
     * authorization accessors.
     */
    public String getTerminalID() {
        return terminalId;
    }

    public void setTerminalID(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getCardAcquirerID() {
        return cardAcquirerId;
    }

    public void setCardAcquirerID(String cardAcquirerId) {
        this.cardAcquirerId = cardAcquirerId;
    }

    public String getCardAcquirerName() {
        return cardAcquirerName;
    }

    public void setCardAcquirerName(String cardAcquirerName) {
        this.cardAcquirerName = cardAcquirerName;
    }

    public String getRetrievalReferenceNumber() {
        return retrievalReferenceNumber;
    }

    public void setRetrievalReferenceNumber(String retrievalReferenceNumber) {
        this.retrievalReferenceNumber = retrievalReferenceNumber;
    }

    public String getSystemTrace() {
        return systemTrace;
    }

    public void setSystemTrace(String systemTrace) {
        this.systemTrace = systemTrace;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public String getAuthorizationID() {
        return authorizationId;
    }

    /**
     * As with the other setters, the value replaces the previous one with no format or length
     * check.
     */
    public void setAuthorizationID(String authorizationId) {

        this.authorizationId = authorizationId;
    }

    public String getResponseCode() {return responseCode;}

    /**
     * The code is stored exactly as given; approval is tracked separately by the approved flag,
     * and the two are never derived from each other.
     */
    public void setResponseCode(String value) {this.responseCode = value;}

    public String getPosEntryMode() { return posEntryMode; }

    public void setPosEntryMode(String posEntryMode) { this.posEntryMode = posEntryMode; }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getIccSysRelatedData() {
        return iccSysRelatedData;
    }

    public void setIccSysRelatedData(String iccSysRelatedData) {
        this.iccSysRelatedData = iccSysRelatedData;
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

    public String getPan() {
        return pan;
    }

    /**
     * The value is kept as passed, with no trimming or reformatting.
     */
    public void setPan(String value) {
        this.pan = value;
    }

    public double getMiscellaneousAmount() { return miscellaneousAmount; }

    /**
     * The amount is taken as is, with no rounding and no sign or range check.
     */
    public void setMiscellaneousAmount(double value) {
        this.miscellaneousAmount = value;
    }
}
