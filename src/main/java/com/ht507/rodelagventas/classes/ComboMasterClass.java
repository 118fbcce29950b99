/*
 * Holds one combo master row: code, description, numeric price, price list, stock, warehouse,
 * type, category and an expiry text. A 10-argument constructor fills it, and there is a getter and
 * setter for each field. Values are stored as passed with no checks, so any of them can be null.
 */
package com.ht507.rodelagventas.classes;

public class ComboMasterClass {

    private String Alias;
    private String ItemLookupCode;
    private String Description;
    /**
     * Base_Price is a boxed Double here, so it can go straight into sums. A null value, however,
     * throws NullPointerException when it is unboxed.
     */
    private Double Base_Price;
    private String PriceList;
    private Double InStock;
    private String WareHouse;
    private String ItemType;
    private String Category;
    /**
     * Expiracion is kept as raw text and nothing parses it. Comparing two expiry values with
     * compareTo therefore orders them by characters, not by date.
     */
    private String Expiracion;

    /**
     * The parameter order differs from ComboItemClass: Base_Price comes fourth and is a Double,
     * and PriceList sits between it and InStock.
     */
    public ComboMasterClass(String Alias,
                             String ItemLookupCode,
                             String Description,
                             Double Base_Price,
                             String PriceList,
                             Double InStock,
                             String WareHouse,
                             String ItemType,
                             String Category,
                             String Expiracion){
        this.Alias = Alias;
        this.ItemLookupCode = ItemLookupCode;
        this.Description = Description;
        this.Base_Price = Base_Price;
        this.PriceList = PriceList;
        this.InStock = InStock;
        this.WareHouse = WareHouse;
        this.ItemType = ItemType;
        this.Category = Category;
        this.Expiracion = Expiracion;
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

    public Double getBase_Price() {
        return Base_Price;
    }

    public void setBase_Price(Double base_Price) {
        Base_Price = base_Price;
    }

    public String getPriceList() {
        return PriceList;
    }

    public void setPriceList(String priceList) {
        PriceList = priceList;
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

    public String getExpiracion() {
        return Expiracion;
    }

    public void setExpiracion(String expiracion) {
        Expiracion = expiracion;
    }
}
