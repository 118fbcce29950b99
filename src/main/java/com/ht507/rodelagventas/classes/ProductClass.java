/*
 * Holds one product row: alias, lookup code, description, name, numeric base price, type,
 * category, stock, warehouse, brand, tax id, id and an image URL. A 13-argument constructor fills
 * every field, and a getter and setter pair reads or replaces each one. There are no checks or
 * conversions, so any field may be null.
 */
package com.ht507.rodelagventas.classes;

public class ProductClass {
    private String Alias;
    private String ItemLookupCode;
    private String Description;
    private String Nombre;
    /**
     * Base_Price is a Double here but a String in ComboItemClass, so moving a price between the
     * two needs a conversion; for example, String.valueOf(12.5) gives "12.5".
     */
    private Double Base_Price;
    private String ItemType;
    private String Category;
    /**
     * Boxed like Base_Price; unboxing a null value in arithmetic throws NullPointerException.
     */
    private Double InStock;
    private String WareHouse;
    private String Marca;
    private String TaxID;
    private String id;
    /**
     * Only this item class carries an image URL. It is stored as plain text, and nothing checks
     * its format.
     */
    private String imageURL;

    /**
     * The order matches ComboItemClass up to WareHouse, except that Base_Price is a Double. After
     * that come Marca, TaxID, id and imageURL, where ComboItemClass has Cantidad before Marca.
     */
    public ProductClass(String Alias,
                        String ItemLookupCode,
                        String Description,
                        String Nombre,
                        Double Base_Price,
                        String ItemType,
                        String Category,
                        Double InStock,
                        String WareHouse,
                        String Marca,
                        String TaxID,
                        String id,
                        String imageURL){
        this.Alias = Alias;
        this.ItemLookupCode = ItemLookupCode;
        this.Description = Description;
        this.Nombre = Nombre;
        this.Base_Price = Base_Price;
        this.ItemType = ItemType;
        this.Category = Category;
        this.InStock = InStock;
        this.WareHouse = WareHouse;
        this.Marca = Marca;
        this.TaxID = TaxID;
        this.id = id;
        this.imageURL = imageURL;
    }

    public String getAlias() {
        return Alias;
    }

    public void setAlias(String alias) {
        Alias = alias;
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

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public Double getBase_Price() {
        return Base_Price;
    }

    public void setBase_Price(Double base_Price) {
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

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
