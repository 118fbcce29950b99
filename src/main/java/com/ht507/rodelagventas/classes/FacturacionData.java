/*
 * Wraps a data object that holds a list of card entries. Each entry carries branch, card and type
 * text, and the entries can be sorted by card.
 */
package com.ht507.rodelagventas.classes;

import java.util.List;

public class FacturacionData {
    /**
     * No constructor or setter assigns this field, so getData returns null on an instance made
     * with new FacturacionData().
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<TarjetaInfo> facturacion_intermedia_tarjetas;

        public List<TarjetaInfo> getFacturacionIntermediaTarjetas() {
            return facturacion_intermedia_tarjetas;
        }
    }

    /**
     * As a non-static inner class, an instance needs an enclosing FacturacionData, as in outer.new
     * TarjetaInfo(...).
     */
    public class TarjetaInfo  implements Comparable<TarjetaInfo>{
        private String sucursal;
        private String tarjeta;
        private String tipo;

        public TarjetaInfo(String sucursal, String tarjeta, String tipo) {
            this.sucursal = sucursal;
            this.tarjeta = tarjeta;
            this.tipo = tipo;
        }

        public String getSucursal() {
            return sucursal;
        }

        public String getTarjeta() {
            return tarjeta;
        }

        public String getTipo() {
            return tipo;
        }

        @Override
        public int compareTo(TarjetaInfo tarjetaInfo) {
            return getTarjeta().compareTo(tarjetaInfo.getTarjeta());
        }

    }
}
