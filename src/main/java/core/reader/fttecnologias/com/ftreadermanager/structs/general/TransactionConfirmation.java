package core.reader.fttecnologias.com.ftreadermanager.structs.general;

import core.reader.fttecnologias.com.ftreadermanager.enums.AuthorizationType;

/**
 * Mutable holder for the data of a transaction confirmation. The constructor gives every field a
 * default, so a new instance reads as empty: authorization NONE, zero amounts, empty card strings.
 * The annotation silences unused-member warnings on the accessors.
 */
@SuppressWarnings("unused")
public class TransactionConfirmation {

    //region Fields

    /**
     * Payment app authorization type
     */
    private AuthorizationType authorizationType;

    /**
     * Transaction amount, on decimals
     */
    private double transactionAmount;

    /**
     * String with the transaction currency code
     */
    private String transactionCurrencyCode;

    /**
     * String with the transaction currency code 3 digits (iso4217)
     */
    private String transactionCurrencyCode3;

    /**
     * Transaction conditionals
     */
    private int quotas;

    /**
     * Name of the cardholder
     */
    private String cardHolderName;

    /**
     * Obfuscated PAN
     */
    private String cardObfPan;

    /**
     * Card pan BIN
     */
    private String cardPanBIN;

    /**
     * Additional card pan
     */
    private String cardPanAdditional;

    /**
     * Card pan tail
     */
    private String cardPanTail;

    /**
     * Card's emv app aid
     */
    private String cardAID;

    /**
     * Card's emv app label
     */
    private String cardLabel;

    /**
     * System Trace Audit Number
     */
    private String systemTrace;
    
    /**
     * Is current transaction with tax declaration
     */
    private boolean isTransactionWithTax;

    /**
     * Tax declaration for base amount value
     */
    private double baseAmount;

    /**
     * Tax declaration for tax amount value
     */
    private double taxAmount;

    /**
     * The discounted tax amount value
     */
    private double taxAmountDiscounted;

    /**
     * Amounts to extra financing
     */
    private int extrafinancing;

    /**
     * True if current transaction is a loyalty transaction. Otherwise, false (default).
     */
    private boolean isLoyaltyTransaction;
    //endregion
    
    //region Properties
    public AuthorizationType getAuthorizationType() {
        return authorizationType;
    }

    /**
     * Stores the value as given. Passing null replaces the NONE default, so readers would then get
     * null back.
     */
    public void setAuthorizationType(AuthorizationType authorizationType) {
        this.authorizationType = authorizationType;
    }

    /**
     * Transaction amount, on decimals
     */
    public double getTransactionAmount() {
        return transactionAmount;
    }

    /**
     * Kept as a double exactly as passed, with no rounding to currency decimals.
     */
    public void setTransactionAmount(double transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    /**
     * String with the transaction currency code
     */
    public String getTransactionCurrencyCode() {
        return transactionCurrencyCode;
    }

    /**
     * The string setters do no length or format checks. This code never keeps the two currency
     * code fields in step with each other.
     */
    public void setTransactionCurrencyCode(String transactionCurrencyCode) {
        this.transactionCurrencyCode = transactionCurrencyCode;
    }

    /**
     * String with the transaction currency code 3 digits (iso4217)
     */
    public String getTransactionCurrencyCode3() {
        return transactionCurrencyCode3;
    }

    public void setTransactionCurrencyCode3(String transactionCurrencyCode3) {
        this.transactionCurrencyCode3 = transactionCurrencyCode3;
    }

    /**
     * Transaction conditionals
     */
    public int getQuotas() {
        return quotas;
    }

    /**
     * Accepts any int, including zero (the default) and negatives.
     */
    public void setQuotas(int quotas) {
        this.quotas = quotas;
    }

    /**
     * Name of the cardholder
     */
    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    /**
     * Obfuscated PAN
     */
    public String getCardObfPan() {
        return cardObfPan;
    }

    public void setCardObfPan(String cardObfPan) {
        this.cardObfPan = cardObfPan;
    }

    /**
     * Card pan BIN
     */
    public String getCardPanBIN() {
        return cardPanBIN;
    }

    public void setCardPanBIN(String cardPanBIN) {
        this.cardPanBIN = cardPanBIN;
    }

    /**
     * Additional card pan
     */
    public String getCardPanAdditional() {
        return cardPanAdditional;
    }

    public void setCardPanAdditional(String cardPanAdditional) {
        this.cardPanAdditional = cardPanAdditional;
    }

    /**
     * Card pan tail
     */
    public String getCardPanTail() {
        return cardPanTail;
    }

    public void setCardPanTail(String cardPanTail) {
        this.cardPanTail = cardPanTail;
    }

    /**
     * Card's emv app aid
     */
    public String getCardAID() {
        return cardAID;
    }

    public void setCardAID(String cardAID) {
        this.cardAID = cardAID;
    }

    /**
     * Card's emv app label
     */
    public String getCardLabel() {
        return cardLabel;
    }

    public void setCardLabel(String cardLabel) {
        this.cardLabel = cardLabel;
    }

    public String getSystemTrace() {
        return systemTrace;
    }

    public void setSystemTrace(String systemTrace) {
        this.systemTrace = systemTrace;
    }

    public boolean isTransactionWithTax() {
        return isTransactionWithTax;
    }

    /**
     * Bean-style naming for a boolean: the getter keeps the "is" prefix and the setter drops it.
     * The flag is independent of the tax amounts, so setting them leaves it false until this is
     * called.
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
     * Same bean-style naming as the tax flag; defaults to false in the constructor.
     */
    public void setLoyaltyTransaction(boolean loyaltyTransaction) {
        isLoyaltyTransaction = loyaltyTransaction;
    }
    //endregion

    public TransactionConfirmation() {
        authorizationType = AuthorizationType.NONE;
        transactionAmount = 0;
        // Strings start as empty rather than null, so getters return non-null until a setter
        // stores null.
        transactionCurrencyCode = "";
        transactionCurrencyCode3 = "";
        quotas = 0;

        cardHolderName = "";

        cardObfPan = "";
        cardPanBIN = "";
        cardPanAdditional = "";
        cardPanTail = "";
        cardAID = "";
        cardLabel = "";

        // With tax declaration off, all three tax amounts start at zero.
        isTransactionWithTax = false;
        baseAmount = 0;
        taxAmount = 0;
        taxAmountDiscounted = 0;

        extrafinancing = 0;

        isLoyaltyTransaction = false;
    }
}
