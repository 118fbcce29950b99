/*
 * Holds the field values of an annulment request as a plain mutable bean with no behaviour beyond
 * storing and returning them. Callers fill it through the setters in any order and read it back
 * through the getters. Nothing validates, formats or checks that required fields were set. The
 * message type and processing code come only from their initializers, because no setter exists for
 * them.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

public class TransactionAnnulmentRequest {
    /**
     * Every String except posConditionCode starts empty rather than null, so an unset field reads
     * back as an empty string. A setter stores its argument as given, so passing null makes the
     * matching getter return null.
     */
    private String messageType = "0200", processingCode = "020000", systemTrace = "", posEntryMode = "", posConditionCode = "00", retrievalRefNo = "", terminalId = "", cardAcqId = "", jackSerial = "", userName = "", userPassword = "",
    deviceType = "", imeiKsn = "";
    /**
     * Both counts default to zero, and their setters accept any int, including negative values,
     * without range checks.
     */
    private int quotas = 0, extrafinancing = 0;
    private boolean loyaltyTransaction = false;

    public String getSystemTrace() {
        return systemTrace;
    }

    public void setSystemTrace(String systemTrace) {
        this.systemTrace = systemTrace;
    }

    public String getPosEntryMode() {
        return posEntryMode;
    }

    public void setPosEntryMode(String posEntryMode) {
        this.posEntryMode = posEntryMode;
    }


    public String getRetrievalRefNo() {
        return retrievalRefNo;
    }

    public void setRetrievalRefNo(String retrievalRefNo) {
        this.retrievalRefNo = retrievalRefNo;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getCardAcqId() {
        return cardAcqId;
    }

    public void setCardAcqId(String cardAcqId) {
        this.cardAcqId = cardAcqId;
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

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * This always returns the initializer value, since no setter can change messageType or
     * processingCode.
     */
    public String getMessageType() {
        return messageType;
    }

    public String getProcessingCode() {
        return processingCode;
    }

    public String getPosConditionCode() {
        return posConditionCode;
    }

    /**
     * This replaces the "00" default, and nothing restores it afterwards.
     */
    public void setPosConditionCode(String posConditionCode) {
        this.posConditionCode = posConditionCode;
    }

    public String getImeiKsn() {
        return imeiKsn;
    }

    public void setImeiKsn(String imeiKsn) {
        this.imeiKsn = imeiKsn;
    }

    public int getQuotas() {
        return quotas;
    }

    public void setQuotas(int quotas) {
        this.quotas = quotas;
    }

    public int getExtrafinancing() {
        return extrafinancing;
    }

    public void setExtrafinancing(int extrafinancing) {
        this.extrafinancing = extrafinancing;
    }

    public boolean isLoyaltyTransaction() {
        return loyaltyTransaction;
    }

    /**
     * Unless this is called, the flag stays false.
     */
    public void setLoyaltyTransaction(boolean loyaltyTransaction) {
        this.loyaltyTransaction = loyaltyTransaction;
    }

}
