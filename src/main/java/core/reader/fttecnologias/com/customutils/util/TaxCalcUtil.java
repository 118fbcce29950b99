/*
 * Works out tax, tax discount and totals for a sale and hands each figure to its own
 * onTaxCalcResponse callback instead of returning it. Any exception in the two reporting methods
 * is caught and passed on as its message through onExceptionReturn. getBaseAmountFromIvaAmount
 * returns its value directly and strips an included tax that has no discount.
 */
package core.reader.fttecnologias.com.customutils.util;

import core.reader.fttecnologias.com.customutils.interfaces.onTaxCalcResponse;

public class TaxCalcUtil {

    /**
     * Percentages arrive as whole numbers, such as 15 for 15%. Example: 15% tax, a 50% discount
     * and an amount of 100 not included give tax 15, discount 7.5, discounted tax 7.5 and total
     * 107.5.
     */
    public static void calculateTaxAndDiscount(onTaxCalcResponse onTaxCalcResponse, boolean IVA, double amount, double TaxPercentage, double TaxDiscountPercentage, boolean TaxIncluded) {
        try {
            if (IVA) {
                double TaxPercentage2 = TaxPercentage / 100.0d;
                TaxDiscountPercentage /= 100.0d;
                // Dividing by 100 plus the discounted tax rate recovers the base: 107.5 at the
                // same rates gives 107.5*100/107.5 = 100, so the figures below match the
                // not-included case.
                if (TaxIncluded) {
                    // extract the base amount from an amount that already includes the (discounted) tax
                    amount = (amount * 100.0d) / ((TaxPercentage2 * 100.0d) - ((TaxPercentage2 * 100.0d) * TaxDiscountPercentage) + 100.0d);
                }
                double tax = TaxPercentage2 * amount;
                double taxDiscount = TaxDiscountPercentage * tax;
                double taxDiscounted = tax - taxDiscount;
                double totalAmount = amount + taxDiscounted;
                onTaxCalcResponse.baseAmountReturn(amount);
                onTaxCalcResponse.taxAmountReturn(tax);
                onTaxCalcResponse.taxDiscountAmountReturn(taxDiscount);
                onTaxCalcResponse.taxDiscountedAmountReturn(taxDiscounted);
                onTaxCalcResponse.totalAmountReturn(totalAmount);
            } else {
                // Without IVA the amount is both the base and the total, and each tax figure is
                // zero.
                onTaxCalcResponse.baseAmountReturn(amount);
                onTaxCalcResponse.taxAmountReturn(0.0d);
                onTaxCalcResponse.taxDiscountAmountReturn(0.0d);
                onTaxCalcResponse.taxDiscountedAmountReturn(0.0d);
                onTaxCalcResponse.totalAmountReturn(amount);
            }
        } catch (Exception e) {
            onTaxCalcResponse.onExceptionReturn(e.getMessage());
        }
    }

    public static void calculateTotalsFromCustomTaxEntry(onTaxCalcResponse onTaxCalcResponse, double SourceAmount, double TaxPercentage, double BaseAmount, double totalAmount, double TaxAmount) {
        try {
            // A tax amount of 30% or more of totalAmount gets only a message and no figures; for
            // example, a totalAmount of 115 allows a tax amount below 34.5.
            if (TaxAmount < totalAmount * 0.3d) {
                if (BaseAmount <= 0.0d) {
                    onTaxCalcResponse.baseAmountReturn(0.0d);
                    onTaxCalcResponse.taxDiscountAmountReturn(0.0d);
                    onTaxCalcResponse.taxDiscountedAmountReturn(0.0d);
                    onTaxCalcResponse.totalAmountReturn(0.0d);
                } else if (BaseAmount > 0.0d && TaxAmount <= 0.0d) {
                    onTaxCalcResponse.baseAmountReturn(BaseAmount);
                    onTaxCalcResponse.taxDiscountAmountReturn(0.0d);
                    onTaxCalcResponse.taxDiscountedAmountReturn(0.0d);
                    onTaxCalcResponse.totalAmountReturn(BaseAmount);
                } else if (TaxAmount > 0.0d && BaseAmount > 0.0d) {
                    // Here TaxPercentage is the discounted share of the entered tax: a base of
                    // 100, tax of 15 and percentage of 20 give discount 3, discounted tax 12 and
                    // total 112.
                    double taxAmount = (TaxPercentage / 100.0d) * TaxAmount;
                    double taxDiscountedAmount = TaxAmount - taxAmount;
                    double totalAmount2 = BaseAmount + taxDiscountedAmount;
                    onTaxCalcResponse.baseAmountReturn(BaseAmount);
                    onTaxCalcResponse.taxDiscountAmountReturn(taxAmount);
                    onTaxCalcResponse.taxDiscountedAmountReturn(taxDiscountedAmount);
                    onTaxCalcResponse.totalAmountReturn(totalAmount2);
                }
            } else {
                onTaxCalcResponse.onAdditionalMessageReturn("ISV no puede ser mayor al 30% del monto de la venta");
            }
        } catch (Exception e) {
            onTaxCalcResponse.onExceptionReturn(e.getMessage());
        }
    }

    // Same formula as calculateTaxAndDiscount with tax included and no tax discount
    public static double getBaseAmountFromIvaAmount(double ivaAmount, double ivaPercentage) {
        // Dividing by 100 and multiplying back leaves the percentage unchanged; 115 at 15 gives
        // 115*100/115 = 100.
        double ivaPercentage2 = ivaPercentage / 100.0d * 100.0d;
        return (ivaAmount * 100.0d) / (ivaPercentage2 - 0.0d * ivaPercentage2 + 100.0d);
    }
}
