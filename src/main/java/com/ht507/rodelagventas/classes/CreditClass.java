/*
 * Holds one customer's credit figures under an identification text: limit, last balance, minimum
 * payment and last transaction date. All are Strings with a getter and setter each.
 */
package com.ht507.rodelagventas.classes;

public class CreditClass {

    private String identificacion;
    /**
     * The amounts are text, so they order by characters unless they are parsed:
     * "900".compareTo("1000") is positive even though 900 is smaller.
     */
    private String limite_credito;
    private String ultimo_saldo;
    private String pago_minimo;
    private String fecha_ult_tran;

    public CreditClass(String identificacion, String limite_credito, String ultimo_saldo, String pago_minimo, String fecha_ult_tran){
        this.identificacion = identificacion;
        this.limite_credito = limite_credito;
        this.ultimo_saldo = ultimo_saldo;
        this.pago_minimo = pago_minimo;
        this.fecha_ult_tran = fecha_ult_tran;
    }

    public String getIdentificacion() {
        return identificacion;
    }

    public void setIdentificacion(String identificacion) {
        this.identificacion = identificacion;
    }

    public String getLimite_credito() {
        return limite_credito;
    }

    public void setLimite_credito(String limite_credito) {
        this.limite_credito = limite_credito;
    }

    public String getUltimo_saldo() {
        return ultimo_saldo;
    }

    public void setUltimo_saldo(String ultimo_saldo) {
        this.ultimo_saldo = ultimo_saldo;
    }

    public String getPago_minimo() {
        return pago_minimo;
    }

    public void setPago_minimo(String pago_minimo) {
        this.pago_minimo = pago_minimo;
    }

    public String getFecha_ult_tran() {
        return fecha_ult_tran;
    }

    public void setFecha_ult_tran(String fecha_ult_tran) {
        this.fecha_ult_tran = fecha_ult_tran;
    }
}
