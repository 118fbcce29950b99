/*
 * Pairs a merchant category code with its name as two plain strings behind getters and setters; a
 * new instance starts with both empty rather than null.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.general;

public class MerchantCategory {

    private String merchantCategoryCode;
    private String merchantCategoryName;

    public MerchantCategory() {
        merchantCategoryCode = "";
        merchantCategoryName = "";
    }

    public String getMerchantCategoryCode() {
        return merchantCategoryCode;
    }

    public void setMerchantCategoryCode(String merchantCategoryCode) {
        this.merchantCategoryCode = merchantCategoryCode;
    }

    public String getMerchantCategoryName() {
        return merchantCategoryName;
    }

    public void setMerchantCategoryName(String merchantCategoryName) {
        this.merchantCategoryName = merchantCategoryName;
    }

}
