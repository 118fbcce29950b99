/*
 * Collects the values for a card-present transaction as mutable fields with getters and setters:
 * authorization type, amount and currency, quotas, an optional tax breakdown, extrafinancing and a
 * loyalty flag. Each field starts at a non-null default (AuthorizationType.NONE, a new
 * CurrencyInfo, zeros, false), so a fresh instance can be read without setup. The class performs
 * no validation or computation of its own.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.general;

import core.reader.fttecnologias.com.customutils.structs.CurrencyInfo;
import core.reader.fttecnologias.com.ftreadermanager.enums.AuthorizationType;

public class PresentCardTransactionData {

    private AuthorizationType authorizationType = AuthorizationType.NONE;
    private double transactionAmount = 0.0;
    /**
     * Each instance gets its own CurrencyInfo; the getter returns this same reference, so changes
     * made through it affect this object.
     */
    private CurrencyInfo transactionCurrency = new CurrencyInfo();
    private int quotas = 0;

    /**
     * The amounts below are only stored: nothing here checks that base plus tax matches
     * transactionAmount, or clears them when transactionWithTax is false.
     */
    private boolean transactionWithTax = false;
    private double baseAmount = 0.0;
    private double taxAmount = 0.0;
    private double taxAmountDiscounted = 0.0;

    /**
     * Stored as a plain int count with no range check, like quotas; zero is the default.
     */
    private int extrafinancing = 0;
    private boolean loyaltyTransaction = false;

    public AuthorizationType getAuthorizationType() {
        return authorizationType;
    }

    public void setAuthorizationType(AuthorizationType authorizationType) {
        this.authorizationType = authorizationType;
    }

    public double getTransactionAmount() {
        return transactionAmount;
    }

    public CurrencyInfo getTransactionCurrency() {
        return transactionCurrency;
    }

    public void setTransactionCurrency(CurrencyInfo transactionCurrency) {
        this.transactionCurrency = transactionCurrency;
    }

    public void setTransactionAmount(double transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public int getQuotas() {
        return quotas;
    }

    public void setQuotas(int quotas) {
        this.quotas = quotas;
    }

    public boolean isTransactionWithTax() {
        return transactionWithTax;
    }

    public void setTransactionWithTax(boolean transactionWithTax) {
        this.transactionWithTax = transactionWithTax;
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
        return loyaltyTransaction;
    }

    public void setLoyaltyTransaction(boolean loyaltyTransaction) {
        this.loyaltyTransaction = loyaltyTransaction;
    }

}
