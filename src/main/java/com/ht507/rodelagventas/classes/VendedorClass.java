/*
 * Holds one seller record: seller code, name, type and branch. All are Strings set by the
 * constructor and changeable through setters.
 */
package com.ht507.rodelagventas.classes;

public class VendedorClass {

    private String Cod_Vendedor;
    private String Nombre;
    private String Tipo;
    private String Sucursal;

    /**
     * All four parameters are Strings, so passing Nombre and Cod_Vendedor in swapped order still
     * compiles and stores each value in the other field.
     */
    public VendedorClass(String Cod_Vendedor, String Nombre, String Tipo, String Sucursal){
        this.Cod_Vendedor = Cod_Vendedor;
        this.Nombre = Nombre;
        this.Tipo = Tipo;
        this.Sucursal = Sucursal;
    }

    public String getCod_Vendedor() {
        return Cod_Vendedor;
    }

    public void setCod_Vendedor(String cod_Vendedor) {
        Cod_Vendedor = cod_Vendedor;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getTipo() {
        return Tipo;
    }

    public void setTipo(String tipo) {
        Tipo = tipo;
    }

    public String getSucursal() {
        return Sucursal;
    }

    public void setSucursal(String sucursal) {
        Sucursal = sucursal;
    }
}
