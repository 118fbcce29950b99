/*
 * Holds the outcome of one card transaction as plain mutable state: approval and reversal flags,
 * card and acquirer strings, response codes, and several amounts. There is no logic beyond
 * accessors. Each getter returns the field as last stored, and each setter stores its argument
 * unchecked, so callers fill it field by field in any order and readers see whatever was last
 * written. A fresh instance reports not approved, not reversed, signature needed, authorization
 * type NONE, empty strings and zero numbers. No field is volatile and no method is synchronized,
 * so an instance filled on one thread and read on another needs outside coordination.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.general;

import core.reader.fttecnologias.com.ftreadermanager.enums.AuthorizationType;

/**
 * The class keeps no relation between its fields: nothing stops approved and reversed from both
 * being true, and no amount is derived from another, so any consistency must be kept by the code
 * that fills it.
 */
public class TransactionVoucherData {

    private boolean transactionApproved = false;

    private boolean transactionReversed = false;

    /**
     * This is the only flag that starts true, so a voucher built without an explicit
     * setSignatureNeeded(false) asks for a signature.
     */
    private boolean signatureNeeded = true;

    private boolean transactionOfflineApproved = false;

    /**
     * Starts at NONE rather than null, so a reader can test the type without a null check unless a
     * setter later stores null.
     */
    private AuthorizationType authorizationType = AuthorizationType.NONE;

    /**
     * Every string field starts as "" rather than null, so an unset value reads as empty. The
     * setters accept null, however, and the getters then return it.
     */
    private String cardAID = "";

    private String cardLabel = "";

    private String cardholderName = "";

    /**
     * An int that reads 0 until a caller sets it; no range is enforced.
     */
    private int quotas = 0;

    private String cardTSI = "";

    private String cardApplicationCryptogram = "";

    private String cardObfPAN = "";

    /**
     * Stored as a double exactly as passed; no rounding, scaling or sign check is applied here or
     * in its setter.
     */
    private double transactionAmount = 0;

    private String posEntryMode = "";

    private String authorizationId = "";

    private String cardAcquirerName = "";

    private String cardAcquirerId = "";

    private String terminalId = "";

    private String systemTrace = "";

    private String batchNumber = "";

    private String referenceNumber = "";

    private String transactionDateTime = "";

    private String transactionCurrencyCode = "";

    /**
     * Kept separate from transactionCurrencyCode, and setting one leaves the other unchanged, so
     * both must be set if both are to be read back filled.
     */
    private String transactionCurrencyCode3 = "";

    private String responseCode = "";

    private String reasonText = "";

    private String responseCodeDescription = "";

    private String globalPosition = "";

    private String CTQ = "";

    /**
     * Only a flag: setting it does not fill baseAmount or taxAmount, and those can hold values
     * while it stays false.
     */
    private boolean isTransactionWithTax = false;

    /**
     * baseAmount, taxAmount, taxAmountDiscounted and taxAmountDiscount are independent doubles,
     * and none is computed from the others. For example, setting base 100 and tax 19 yields no
     * total of 119 anywhere in this class.
     */
    private double baseAmount = 0;

    private double taxAmount = 0;

    private double taxAmountDiscounted = 0;

    private double taxAmountDiscount = 0;

    /**
     * Sits among the amounts but is held as an int, so its setter cannot take a fractional part.
     */
    private int extrafinancing = 0;

    private boolean isLoyaltyTransaction = false;

    /**
     * A double that starts at 0 and is not added to transactionAmount by any code in this class.
     */
    private double miscellaneousAmount = 0;

    public boolean isTransactionApproved() {
        return transactionApproved;
    }

    public void setTransactionApproved(boolean transactionApproved) {
        this.transactionApproved = transactionApproved;
    }

    public boolean isTransactionReversed() {
        return transactionReversed;
    }

    public void setTransactionReversed(boolean transactionReversed) {
        this.transactionReversed = transactionReversed;
    }

    public boolean isSignatureNeeded() {
        return signatureNeeded;
    }

    public void setSignatureNeeded(boolean signatureNeeded) {
        this.signatureNeeded = signatureNeeded;
    }

    public boolean isTransactionOfflineApproved() {
        return transactionOfflineApproved;
    }

    public void setTransactionOfflineApproved(boolean transactionOfflineApproved) {
        this.transactionOfflineApproved = transactionOfflineApproved;
    }

    public AuthorizationType getAuthorizationType() {
        return authorizationType;
    }

    /**
     * Stores the argument as is, so passing null replaces the NONE default and
     * getAuthorizationType then returns null.
     */
    public void setAuthorizationType(AuthorizationType authorizationType) {
        this.authorizationType = authorizationType;
    }

    public String getCardAID() {
        return cardAID;
    }

    public void setCardAID(String cardAID) {
        this.cardAID = cardAID;
    }

    public String getCardLabel() {
        return cardLabel;
    }

    public void setCardLabel(String cardLabel) {
        this.cardLabel = cardLabel;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public int getQuotas() {
        return quotas;
    }

    public void setQuotas(int quotas) {
        this.quotas = quotas;
    }

    public String getCardTSI() {
        return cardTSI;
    }

    public void setCardTSI(String cardTSI) {
        this.cardTSI = cardTSI;
    }

    public String getCardApplicationCryptogram() {
        return cardApplicationCryptogram;
    }

    public void setCardApplicationCryptogram(String cardApplicationCryptogram) {
        this.cardApplicationCryptogram = cardApplicationCryptogram;
    }

    public String getCardObfPAN() {
        return cardObfPAN;
    }

    public void setCardObfPAN(String cardObfPAN) {
        this.cardObfPAN = cardObfPAN;
    }

    public double getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(double transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public String getPosEntryMode() {
        return posEntryMode;
    }

    public void setPosEntryMode(String posEntryMode) {
        this.posEntryMode = posEntryMode;
    }

    public String getAuthorizationId() {
        return authorizationId;
    }

    public void setAuthorizationId(String authorizationId) {
        this.authorizationId = authorizationId;
    }

    public String getCardAcquirerName() {
        return cardAcquirerName;
    }

    public void setCardAcquirerName(String cardAcquirerName) {
        this.cardAcquirerName = cardAcquirerName;
    }

    public String getCardAcquirerId() {
        return cardAcquirerId;
    }

    public void setCardAcquirerId(String cardAcquirerId) {
        this.cardAcquirerId = cardAcquirerId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getSystemTrace() {
        return systemTrace;
    }

    /**
     * Writes its argument into systemTrace even though the parameter name differs, and
     * getSystemTrace returns that value.
     */
    public void setSystemTrace(String sysnetTrace) {
        this.systemTrace = sysnetTrace;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public String getTransactionDateTime() {
        return transactionDateTime;
    }

    public void setTransactionDateTime(String transactionDateTime) {
        this.transactionDateTime = transactionDateTime;
    }

    public String getTransactionCurrencyCode() {
        return transactionCurrencyCode;
    }

    public void setTransactionCurrencyCode(String transactionCurrencyCode) {
        this.transactionCurrencyCode = transactionCurrencyCode;
    }

    public String getTransactionCurrencyCode3() {
        return transactionCurrencyCode3;
    }

    public void setTransactionCurrencyCode3(String transactionCurrencyCode3) {
        this.transactionCurrencyCode3 = transactionCurrencyCode3;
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

    public String getResponseCodeDescription() {
        return responseCodeDescription;
    }

    public void setResponseCodeDescription(String responseCodeDescription) {
        this.responseCodeDescription = responseCodeDescription;
    }

    public String getGlobalPosition() {
        return globalPosition;
    }

    public void setGlobalPosition(String globalPosition) {
        this.globalPosition = globalPosition;
    }

    public String getCTQ() {
        return CTQ;
    }

    public void setCTQ(String CTQ) {
        this.CTQ = CTQ;
    }

    public boolean isTransactionWithTax() {
        return isTransactionWithTax;
    }

    /**
     * The field carries the is prefix, so this setter and isTransactionWithTax drop it. The
     * assignment needs no this because the parameter name differs from the field.
     */
    public void setTransactionWithTax(boolean transactionWithTax) {
        isTransactionWithTax = transactionWithTax;
    }

    public double getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(double baseAmount) {
        this.baseAmount = baseAmount;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public double getTaxAmountDiscounted() {
        return taxAmountDiscounted;
    }

    public void setTaxAmountDiscounted(double taxAmountDiscounted) {
        this.taxAmountDiscounted = taxAmountDiscounted;
    }

    public double getTaxAmountDiscount() {
        return taxAmountDiscount;
    }

    public void setTaxAmountDiscount(double taxAmountDiscount) {
        this.taxAmountDiscount = taxAmountDiscount;
    }

    public int getExtrafinancing() {
        return extrafinancing;
    }

    public void setExtrafinancing(int extrafinancing) {
        this.extrafinancing = extrafinancing;
    }

    public boolean isLoyaltyTransaction() {
        return isLoyaltyTransaction;
    }

    /**
     * Follows the same pattern as setTransactionWithTax: the isLoyaltyTransaction field is written
     * through a parameter without the prefix.
     */
    public void setLoyaltyTransaction(boolean loyaltyTransaction) {
        isLoyaltyTransaction = loyaltyTransaction;
    }

    public double getMiscellaneousAmount() {
        return miscellaneousAmount;
    }

    /**
     * Like every setter here, it overwrites the previous value with no history or validation.
     */
    public void setMiscellaneousAmount(double miscellaneousAmount) {
        this.miscellaneousAmount = miscellaneousAmount;
    }
}
