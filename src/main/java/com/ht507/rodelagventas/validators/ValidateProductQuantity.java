/*
 * Pairs a ProductQuantityClass result with an error message; both fields are set only by the
 * constructor and read through getters, and no checking happens here.
 */
package com.ht507.rodelagventas.validators;

import com.ht507.rodelagventas.classes.ProductQuantityClass;

public class ValidateProductQuantity {
    private ProductQuantityClass productQuantity;
    private String errorMessage;

    public ValidateProductQuantity(ProductQuantityClass productQuantity, String errorMessage) {
        this.productQuantity = productQuantity;
        this.errorMessage = errorMessage;
    }

    public ProductQuantityClass getProductQuantity() {
        return productQuantity;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
