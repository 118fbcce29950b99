/*
 * Holds one survey answer with store, seller, question id and response text. The fields are
 * private and have getters only, so the values set in the constructor cannot be changed afterwards
 * through this class.
 */
package com.ht507.rodelagventas.classes;

public class EncuestaClass {
    private String tienda;
    private String vendedor;
    private String preguntaID;
    private String respuesta;

    public EncuestaClass(String tienda, String vendedor, String preguntaID, String respuesta){
        this.tienda = tienda;
        this.vendedor = vendedor;
        this.preguntaID = preguntaID;
        this.respuesta = respuesta;
    }

    public String getTienda() {
        return tienda;
    }

    public String getVendedor() {
        return vendedor;
    }

    public String getPreguntaID() {
        return preguntaID;
    }

    public String getRespuesta() {
        return respuesta;
    }

}
