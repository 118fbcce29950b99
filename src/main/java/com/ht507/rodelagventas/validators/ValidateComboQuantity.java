/*
 * Pairs a combo quantity with an error message; both are set once by the constructor and only read
 * afterwards.
 */
package com.ht507.rodelagventas.validators;

public class ValidateComboQuantity {
    private int quantity;
    private String errorMessage;

    public ValidateComboQuantity(int quantity, String errorMessage) {
        this.quantity = quantity;
        this.errorMessage = errorMessage;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
