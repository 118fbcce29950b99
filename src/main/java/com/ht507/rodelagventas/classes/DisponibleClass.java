/*
 * Holds the stock on hand for one warehouse together with an Actualizado text. All three are set
 * in the constructor and can be changed through setters.
 */
package com.ht507.rodelagventas.classes;

public class DisponibleClass {

    /**
     * Boxed, so a missing stock value stays null and throws NullPointerException if unboxed to
     * double.
     */
    private Double InStock;
    private String WareHouse;
    private String Actualizado;

    public DisponibleClass(Double InStock,
                         String WareHouse,
                         String Actualizado){
        this.InStock = InStock;
        this.WareHouse = WareHouse;
        this.Actualizado = Actualizado;
    }

    public Double getInStock() {
        return InStock;
    }

    public void setInStock(Double inStock) {
        InStock = inStock;
    }

    public String getWareHouse() {
        return WareHouse;
    }

    public void setWareHouse(String wareHouse) {
        WareHouse = wareHouse;
    }

    public String getActualizado() {
        return Actualizado;
    }

    public void setActualizado(String actualizado) {
        Actualizado = actualizado;
    }
}
