/*
 * Pairs a printer name with a store name; both are plain Strings that can be read and replaced.
 */
package com.ht507.rodelagventas.classes;

public class PrinterClass {

    private String PrinterName;
    private String StoreName;

    public PrinterClass(String PrinterName, String StoreName){
        this.PrinterName = PrinterName;
        this.StoreName = StoreName;
    }

    public String getPrinterName() {
        return PrinterName;
    }

    public void setPrinterName(String printerName) {
        PrinterName = printerName;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }
}
