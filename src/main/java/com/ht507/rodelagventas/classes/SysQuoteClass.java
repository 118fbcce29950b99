/*
 * Holds one quote header: id, client and RUC, warehouse, subtotal, taxes and total, agent, status,
 * expiry, price list, two seller fields, branch, comment, creation date, delivery address, a Quota
 * integer and a SendQuote text. A 19-argument constructor fills every field, and each field has a
 * getter and setter. No rule links the fields: nothing derives Total, checks Status or parses the
 * date texts, so keeping them consistent is up to the callers.
 */
package com.ht507.rodelagventas.classes;

public class SysQuoteClass {

    private String id;
    private String Cliente;
    private String RUC;
    private String WareHouse;
    /**
     * SubTotal, Taxes and Total are stored separately. Setting SubTotal to 100.0 leaves Taxes and
     * Total as they were, so a caller that changes one must update the others itself.
     */
    private Double SubTotal;
    private Double Taxes;
    /**
     * These are binary floating-point Doubles, so sums of amounts can drift: 0.1 + 0.2 gives
     * 0.30000000000000004 before any rounding.
     */
    private Double Total;
    private String Agente;
    private String Status;
    /**
     * Expira and CreatedDate are text that nothing parses, so ordering them with compareTo
     * compares characters, not dates.
     */
    private String Expira;
    private String Price_List;
    /**
     * Vendedor and Vendor are two independent fields with their own accessors; setting one leaves
     * the other unchanged.
     */
    private String Vendedor;
    private String Vendor;
    private String Sucursal;
    private String Comentario;
    private String CreatedDate;
    private String Delivery_Direccion;
    /**
     * Quota is a boxed Integer and may be null. Unboxing it, as in getQuota() > 0, then throws
     * NullPointerException.
     */
    private Integer Quota;
    private String SendQuote;

    /**
     * Parameters bind by position, and 15 of the 19 are Strings. Swapping two neighbours such as
     * Vendedor and Vendor still compiles and stores each value in the other field.
     */
    public SysQuoteClass(String id,
                         String Cliente,
                         String RUC,
                         String WareHouse,
                         Double SubTotal,
                         Double Taxes,
                         Double Total,
                         String Agente,
                         String Status,
                         String Expira,
                         String Price_List,
                         String Vendedor,
                         String Vendor,
                         String Sucursal,
                         String Comentario,
                         String CreatedDate,
                         String Delivery_Direccion,
                         Integer Quota,
                         String SendQuote){
        this.id = id;
        this.Cliente = Cliente;
        this.RUC = RUC;
        this.WareHouse = WareHouse;
        this.SubTotal = SubTotal;
        this.Taxes = Taxes;
        this.Total = Total;
        this.Agente = Agente;
        this.Status = Status;
        this.Expira = Expira;
        this.Price_List = Price_List;
        this.Vendedor = Vendedor;
        this.Vendor = Vendor;
        this.Sucursal = Sucursal;
        this.Comentario = Comentario;
        this.CreatedDate = CreatedDate;
        this.Delivery_Direccion = Delivery_Direccion;
        this.Quota = Quota;
        this.SendQuote = SendQuote;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCliente() {
        return Cliente;
    }

    public void setCliente(String cliente) {
        Cliente = cliente;
    }

    public String getWareHouse() {
        return WareHouse;
    }

    public void setWareHouse(String wareHouse) {
        WareHouse = wareHouse;
    }

    public Double getSubTotal() {
        return SubTotal;
    }

    public void setSubTotal(Double subTotal) {
        SubTotal = subTotal;
    }

    public Double getTaxes() {
        return Taxes;
    }

    public void setTaxes(Double taxes) {
        Taxes = taxes;
    }

    public Double getTotal() {
        return Total;
    }

    public void setTotal(Double total) {
        Total = total;
    }

    public String getAgente() {
        return Agente;
    }

    public void setAgente(String agente) {
        Agente = agente;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getExpira() {
        return Expira;
    }

    public void setExpira(String expira) {
        Expira = expira;
    }

    public String getPrice_List() {
        return Price_List;
    }

    public void setPrice_List(String price_List) {
        Price_List = price_List;
    }

    public String getVendedor() {
        return Vendedor;
    }

    public void setVendedor(String vendedor) {
        Vendedor = vendedor;
    }

    public String getSucursal() {
        return Sucursal;
    }

    public void setSucursal(String sucursal) {
        Sucursal = sucursal;
    }

    public String getComentario() {
        return Comentario;
    }

    public void setComentario(String comentario) {
        Comentario = comentario;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getDelivery_Direccion() {
        return Delivery_Direccion;
    }

    public void setDelivery_Direccion(String delivery_Direccion) {
        Delivery_Direccion = delivery_Direccion;
    }

    public Integer getQuota() {
        return Quota;
    }

    public void setQuota(Integer quota) {
        Quota = quota;
    }

    /**
     * The RUC accessors sit after Quota rather than next to Cliente, but they read and write the
     * same field the constructor's third argument sets.
     */
    public String getRUC() {
        return RUC;
    }

    public void setRUC(String RUC) {
        this.RUC = RUC;
    }

    public String getVendor() {
        return Vendor;
    }

    public void setVendor(String vendor) {
        Vendor = vendor;
    }

    public String getSendQuote() {
        return SendQuote;
    }

    public void setSendQuote(String sendQuote) {
        SendQuote = sendQuote;
    }
}
