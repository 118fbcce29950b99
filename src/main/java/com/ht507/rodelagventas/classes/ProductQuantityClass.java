/*
 * Holds one product entry's id, type, index, promotional price, combo marker and category. All
 * fields are final and read through getters only, so an instance never changes after construction.
 */
package com.ht507.rodelagventas.classes;

public class ProductQuantityClass {

    private final String id;
    private final String tipo;
    private final Integer indice;
    private final Double dPricePromo;
    /**
     * hasCombo is an Integer rather than a boolean, so it can also be null. A check such as
     * getHasCombo() == 1 unboxes it and throws NullPointerException in that case.
     */
    private final Integer hasCombo;
    private final String Category;

    public ProductQuantityClass(String id, String tipo, Integer indice, Double dPricePromo, Integer hasCombo, String Category) {
        this.id = id;
        this.tipo = tipo;
        this.indice = indice;
        this.dPricePromo = dPricePromo;
        this.hasCombo = hasCombo;
        this.Category = Category;
    }

    public String getId() {
        return id;
    }

    public String getTipo() {
        return tipo;
    }

    public Integer getIndice() {
        return indice;
    }

    public Double getdPricePromo() {
        return dPricePromo;
    }

    public Integer getHasCombo() {
        return hasCombo;
    }

    public String getCategory() {
        return Category;
    }
}
