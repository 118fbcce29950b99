/*
 * Mutable holder for currencyCode, currencyDescription and currencyCode3, each read and written
 * through its own getter and setter.
 */
package core.reader.fttecnologias.com.customutils.structs;

public class CurrencyInfo {
    /**
     * Fields start as empty strings, so getters return non-null values unless a setter was passed
     * null.
     */
    private String currencyCode = "";
    private String currencyDescription = "";
    private String currencyCode3 = "";

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencyDescription() {
        return currencyDescription;
    }

    public void setCurrencyDescription(String currencyDescription) {
        this.currencyDescription = currencyDescription;
    }

    public String getCurrencyCode3() {
        return currencyCode3;
    }

    public void setCurrencyCode3(String currencyCode3) {
        this.currencyCode3 = currencyCode3;
    }
}
