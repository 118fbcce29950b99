/*
 * Wraps a single quota value, kept as a String, with one getter and setter.
 */
package com.ht507.rodelagventas.classes;

public class CuotaClass {
    private String Cuota;

    public CuotaClass(String Cuota){
        this.Cuota = Cuota;
    }

    public String getCuota() {
        return Cuota;
    }

    public void setCuota(String cuota) {
        Cuota = cuota;
    }
}
