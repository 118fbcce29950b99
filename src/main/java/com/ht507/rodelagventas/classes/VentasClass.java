/*
 * Holds one sales summary: a branch, a seller and four sales totals for today, the week, the month
 * and the year. The constructor sets all six values, and each one can be read or replaced through
 * a plain getter and setter.
 */
package com.ht507.rodelagventas.classes;

public class VentasClass {
    private String Sucursal, Vendedor;
    /**
     * These are boxed Doubles, so any total may be null, and a caller that unboxes one into
     * arithmetic gets a NullPointerException.
     */
    private Double VtaHoy, VtaSem, VtaMes, VtaYear;

    //Constructor de la clase
    public VentasClass(String sucursal, String vendedor, Double vtaHoy, Double vtaSem, Double vtaMes, Double vtaYear) {
        Sucursal = sucursal;
        Vendedor = vendedor;
        VtaHoy = vtaHoy;
        VtaSem = vtaSem;
        VtaMes = vtaMes;
        VtaYear = vtaYear;
    }

    //Declaración de métodos get y set
    public String getSucursal() {
        return Sucursal;
    }

    public void setSucursal(String sucursal) {
        Sucursal = sucursal;
    }

    public String getVendedor() {
        return Vendedor;
    }

    public void setVendedor(String vendedor) {
        Vendedor = vendedor;
    }

    public Double getVtaHoy() {
        return VtaHoy;
    }

    public void setVtaHoy(Double vtaHoy) {
        VtaHoy = vtaHoy;
    }

    public Double getVtaSem() {
        return VtaSem;
    }

    public void setVtaSem(Double vtaSem) {
        VtaSem = vtaSem;
    }

    public Double getVtaMes() {
        return VtaMes;
    }

    public void setVtaMes(Double vtaMes) {
        VtaMes = vtaMes;
    }

    public Double getVtaYear() {
        return VtaYear;
    }

    public void setVtaYear(Double vtaYear) {
        VtaYear = vtaYear;
    }
}
