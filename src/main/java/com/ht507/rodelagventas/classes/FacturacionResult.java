package com.ht507.rodelagventas.classes;

import java.util.List;

/**
 * Answer of the invoicing service: a "data" object holding the seller's invoices, each with the
 * quote it bills and the messages it got while being processed.
 */
public class FacturacionResult {
    public Data data;

    public static class Data {
        public List<FacturacionIntermediaBusqueda> facturacion_intermedia_busqueda;
    }

    public static class FacturacionIntermediaBusqueda {
        public Integer facturacionID;
        public String cotizacionID;
        public Integer appID;
        public String tipoTarjeta;
        public String ultimoEstado;
        public String fechaCreacion;
        public String fechaActualizacion;
        public Cotizacion cotizacion;
        public List<Mensajes> mensajes;
    }

    public static class Cotizacion {
        public String cliente;
        public String sucursal;
        public Double total;
    }

    public static class Mensajes {
        public String fecha;
        public String estado;
        public String mensaje;
    }
}
