/*
 * Callback that receives the separate amounts of a tax calculation, each as a double, and any
 * extra message or exception text as a string.
 */
package core.reader.fttecnologias.com.customutils.interfaces;

public interface onTaxCalcResponse {
    void baseAmountReturn(double amount);

    void taxAmountReturn(double amount);

    void taxDiscountAmountReturn(double amount);

    void taxDiscountedAmountReturn(double amount);

    void totalAmountReturn(double amount);

    void onAdditionalMessageReturn(String message);

    void onExceptionReturn(String message);
}
