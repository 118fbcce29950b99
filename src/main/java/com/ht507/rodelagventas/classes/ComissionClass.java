/*
 * Holds one commission row for a seller: year and month, branch, username and seller name,
 * department and category, sale amount, commission, margin and type. Comision and Margen are
 * stored values of their own, and no method computes either one from Venta.
 */
package com.ht507.rodelagventas.classes;

public class ComissionClass {
    /**
     * Java accepts ñ in identifiers as long as the compiler reads the file in its actual encoding.
     */
    private Integer Año;
    private Integer Mes;
    private String Sucursal;
    private String username;
    private String Vendedor;
    private String Depto;
    private String Categ;
    /**
     * Venta, Comision and Margen are boxed Doubles and may be null; unboxing a null one in
     * arithmetic throws NullPointerException.
     */
    private Double Venta;
    private Double Comision;
    private Double Margen;
    private String Tipo;

    /**
     * The constructor has no access modifier, so only classes in com.ht507.rodelagventas.classes
     * can call it with new.
     */
    ComissionClass(Integer año, Integer mes, String sucursal, String username, String vendedor, String depto, String categ, Double venta, Double comision, Double margen, String tipo) {
        Año = año;
        Mes = mes;
        Sucursal = sucursal;
        this.username = username;
        Vendedor = vendedor;
        Depto = depto;
        Categ = categ;
        Venta = venta;
        Comision = comision;
        Margen = margen;
        Tipo = tipo;
    }

    public Integer getAño() {
        return Año;
    }

    public void setAño(Integer año) {
        Año = año;
    }

    public Integer getMes() {
        return Mes;
    }

    public void setMes(Integer mes) {
        Mes = mes;
    }

    public String getSucursal() {
        return Sucursal;
    }

    public void setSucursal(String sucursal) {
        Sucursal = sucursal;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getVendedor() {
        return Vendedor;
    }

    public void setVendedor(String vendedor) {
        Vendedor = vendedor;
    }

    public String getDepto() {
        return Depto;
    }

    public void setDepto(String depto) {
        Depto = depto;
    }

    public String getCateg() {
        return Categ;
    }

    public void setCateg(String categ) {
        Categ = categ;
    }

    public Double getVenta() {
        return Venta;
    }

    public void setVenta(Double venta) {
        Venta = venta;
    }

    public Double getComision() {
        return Comision;
    }

    public void setComision(Double comision) {
        Comision = comision;
    }

    public Double getMargen() {
        return Margen;
    }

    public void setMargen(Double margen) {
        Margen = margen;
    }

    public String getTipo() {
        return Tipo;
    }

    public void setTipo(String tipo) {
        Tipo = tipo;
    }
}
