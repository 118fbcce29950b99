/*
 * Carries one quote line between the screen, the server and the PDF. Quantity, price and total are
 * kept as text, two-decimal strings from QuoteFragment.monto, and are parsed again whenever totals
 * are recomputed. Only the warehouse can be changed in place, so editing a line means building a
 * new object with every field copied. Lines of one combo share a Comboid and have Combo set, which
 * lets them be removed together.
 */
package com.ht507.rodelagventas.classes;

import com.google.gson.annotations.SerializedName;

/**
 * One line of a quote. Status is its save state: 0 not sent yet, 1 failed, 2 saved on the server
 * under Mysqlid. The serialized names are the ones the server is written with.
 */
public class QuoteClass {
    /**
     * Gson uses the annotated names instead of the field names, both when reading and when writing
     * JSON.
     */
    @SerializedName("Descripcion")
    private String Descrip;
    private String Nombre;
    private String Codigo;
    @SerializedName("Precio_Unitario")
    private String Precio;
    @SerializedName("Unidades")
    private String Cant;
    private String Total;
    /**
     * Holds the product's tax id; "0" marks a line that carries no ITBMS.
     */
    private String Taxable;
    private String Comment;
    @SerializedName("Tipo_Entrega")
    private String TipoEntrega;
    /**
     * Stock of the item at the time the line was added, kept as text.
     */
    private String Dispo;
    private String ItemType;
    @SerializedName("WareHouse")
    private String Warehouse;
    private String Category;
    private String Marca;
    private Integer Status;
    /**
     * Server id of a saved line; lines added on screen carry "0".
     */
    private String Mysqlid;
    @SerializedName("ComboID")
    private String Comboid;
    /**
     * True for lines that came from a combo, together with a non-null Comboid.
     */
    private Boolean Combo;
    private String ID;

    /**
     * Arguments follow the field order. Most of them are Strings, so two swapped arguments still
     * compile and silently land in the wrong fields.
     */
    public QuoteClass(String descrip, String nombre, String codigo, String precio, String cant, String total,
                      String taxable, String comment, String tipoEntrega, String dispo, String itemType,
                      String warehouse, String category, String marca, Integer status, String mysqlid,
                      String comboid, Boolean combo, String id) {
        Descrip = descrip;
        Nombre = nombre;
        Codigo = codigo;
        Precio = precio;
        Cant = cant;
        Total = total;
        Taxable = taxable;
        Comment = comment;
        TipoEntrega = tipoEntrega;
        Dispo = dispo;
        ItemType = itemType;
        Warehouse = warehouse;
        Category = category;
        Marca = marca;
        Status = status;
        Mysqlid = mysqlid;
        Comboid = comboid;
        Combo = combo;
        ID = id;
    }

    public String getDescrip() {
        return Descrip;
    }

    public String getNombre() {
        return Nombre;
    }

    public String getCodigo() {
        return Codigo;
    }

    public String getPrecio() {
        return Precio;
    }

    public String getCant() {
        return Cant;
    }

    public String getTotal() {
        return Total;
    }

    public String getTaxable() {
        return Taxable;
    }

    public String getComment() {
        return Comment;
    }

    public String getTipoEntrega() {
        return TipoEntrega;
    }

    public String getDispo() {
        return Dispo;
    }

    public String getItemType() {
        return ItemType;
    }

    public String getWarehouse() {
        return Warehouse;
    }

    public void setWarehouse(String warehouse) {
        Warehouse = warehouse;
    }

    public String getCategory() {
        return Category;
    }

    public String getMarca() {
        return Marca;
    }

    public Integer getStatus() {
        return Status;
    }

    public String getMysqlid() {
        return Mysqlid;
    }

    public String getComboid() {
        return Comboid;
    }

    public Boolean getCombo() {
        return Combo;
    }

    public String getID() {
        return ID;
    }
}
