/*
 * One customer as read by the quoting screen, which takes RUC as the customer id, Price_List for
 * product and combo searches, and Direccion as the default delivery address. It has no setters, so
 * its fields are only read after being filled elsewhere.
 */
package com.ht507.rodelagventas.classes;

public class CustomerClass {
    private String Empresa;
    private String RUC;
    private String Telefono_1;
    private String Direccion;
    private String Email;
    private String Price_List;
    private String Tipo;

    public String getEmpresa() {
        return Empresa;
    }

    public String getRUC() {
        return RUC;
    }

    public String getTelefono_1() {
        return Telefono_1;
    }

    public String getDireccion() {
        return Direccion;
    }

    public String getEmail() {
        return Email;
    }

    public String getPrice_List() {
        return Price_List;
    }

    public String getTipo() {
        return Tipo;
    }
}
