/*
 * Keeps fixed port numbers, as strings, for six backend services: combo, customers, general,
 * product, quotes and commissions. Nothing can change them, so every instance returns the same
 * values.
 */
package com.ht507.rodelagventas.classes.shared;

public class ServicePortsClass {

    /**
     * Ports are strings, ready to be joined with an IP address.
     */
    private String sPortCombo = "3004";
    private String sPortCustomers = "3001";
    private String sPortGeneral = "3005";
    private String sPortProduct = "3002";
    private String sPortQuotes = "3003";
    private String sPortComissions = "3007";

    public ServicePortsClass(){
    }

    public String getsPortCombo() {
        return sPortCombo;
    }

    public String getsPortCustomers() {
        return sPortCustomers;
    }

    public String getsPortGeneral() {
        return sPortGeneral;
    }

    public String getsPortProduct() {
        return sPortProduct;
    }

    public String getsPortQuotes() {
        return sPortQuotes;
    }

    public String getsPortComissions() {
        return sPortComissions;
    }
}
