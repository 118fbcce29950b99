package core.reader.fttecnologias.com.ftreadermanager.structs.general;

/**
 * With no constructor, all four amounts start at Java's default 0.0. Nothing derives totalAmount.
 * Setting a base of 100 and a tax of 19 leaves the total at 0 until setTotalAmount is called.
 */
public class TransactionTax {

    private double baseAmount;
    private double taxAmount;
    private double discountAmount;
    private double totalAmount;

    /** Net amount */
    public double getBaseAmount() {
        return baseAmount;
    }
    /** Set base amount (net amount). */
    public void setBaseAmount(double baseAmount) {
        this.baseAmount = baseAmount;
    }
    /** Tax amount declaration */
    public double getTaxAmount() {
        return taxAmount;
    }
    /** Set tax amount for current transaction */
    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public double getDiscountAmount() {
        return this.discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    /** Total amount of transaction. */
    public double getTotalAmount() {
        return totalAmount;
    }
    /** Set total amount of transaction. */
    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
