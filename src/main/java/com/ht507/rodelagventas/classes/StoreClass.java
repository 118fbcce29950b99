/*
 * Wraps the name of one branch as a single String with a getter and setter.
 */
package com.ht507.rodelagventas.classes;

public class StoreClass {
    private String Sucursal;

    public StoreClass(String Sucursal){
        this.Sucursal = Sucursal;
    }

    public String getSucursal() {
        return Sucursal;
    }

    public void setSucursal(String sucursal) {
        Sucursal = sucursal;
    }
}
