/*
 * Holds one item row: code, texts, price, type, category, stock, warehouse, quantity, brand, tax
 * id and id. A 13-argument constructor sets every field, and a getter and setter per field read or
 * replace it. Nothing here validates or converts values; each accessor returns or stores the
 * reference as given, so any field may be null.
 */
package com.ht507.rodelagventas.classes;

public class ComboItemClass {
    private String Alias;
    private String ItemLookupCode;
    private String Description;
    private String Nombre;
    /**
     * Base_Price is text here, while ComboMasterClass and ProductClass hold it as a Double.
     * Arithmetic needs Double.parseDouble, which turns "12.50" into 12.5 and throws
     * NumberFormatException for text that is not a number.
     */
    private String Base_Price;
    private String ItemType;
    private String Category;
    /**
     * InStock is a boxed Double that may be null; assigning getInStock() to a primitive double
     * throws NullPointerException when it is.
     */
    private Double InStock;
    private String WareHouse;
    /**
     * Cantidad is the only quantity field among these item classes. Like InStock it is boxed, so a
     * null value fails when unboxed, as in getCantidad() + 1.
     */
    private Integer Cantidad;
    private String Marca;
    private String TaxID;
    private String id;

    /**
     * Arguments bind by position, so swapping two neighbouring String arguments at a call site
     * still compiles and stores each value in the other field. Base_Price, ItemType and Category
     * are three Strings in a row.
     */
    public ComboItemClass(String Alias,
                         String ItemLookupCode,
                         String Description,
                         String Nombre,
                         String Base_Price,
                         String ItemType,
                         String Category,
                         Double InStock,
                         String WareHouse,
                         Integer Cantidad,
                         String Marca,
                         String TaxID,
                         String id){
        this.Alias = Alias;
        this.ItemLookupCode = ItemLookupCode;
        this.Description = Description;
        this.Nombre = Nombre;
        this.Base_Price = Base_Price;
        this.ItemType = ItemType;
        this.Category = Category;
        this.InStock = InStock;
        this.WareHouse = WareHouse;
        this.Cantidad = Cantidad;
        this.Marca = Marca;
        this.TaxID = TaxID;
        this.id = id;
    }

    public String getItemLookupCode() {
        return ItemLookupCode;
    }

    public void setItemLookupCode(String itemLookupCode) {
        ItemLookupCode = itemLookupCode;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getBase_Price() {
        return Base_Price;
    }

    public void setBase_Price(String base_Price) {
        Base_Price = base_Price;
    }

    public String getItemType() {
        return ItemType;
    }

    public void setItemType(String itemType) {
        ItemType = itemType;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public Double getInStock() {
        return InStock;
    }

    public void setInStock(Double inStock) {
        InStock = inStock;
    }

    public String getWareHouse() {
        return WareHouse;
    }

    public void setWareHouse(String wareHouse) {
        WareHouse = wareHouse;
    }

    public Integer getCantidad() {
        return Cantidad;
    }

    public void setCantidad(Integer cantidad) {
        Cantidad = cantidad;
    }


    public String getAlias() {
        return Alias;
    }

    public void setAlias(String alias) {
        Alias = alias;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getMarca() {
        return Marca;
    }

    public void setMarca(String marca) {
        Marca = marca;
    }

    public String getTaxID() {
        return TaxID;
    }

    public void setTaxID(String taxID) {
        TaxID = taxID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
