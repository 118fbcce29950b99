/*
 * Turns a string of merchant category records into MerchantCategory objects. Records are separated
 * by "|" and each holds a code and a name separated by "^", so "5411^Grocery|5812^Food" yields two
 * objects with those codes and names.
 */
package core.reader.fttecnologias.com.ftreadermanager.util;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.MerchantCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MerchantCategoryParser {

    private static final String MERCHANT_CATEGORY_SEPARATOR = "\\|";
    private final static String MERCHANT_CATEGORY_FIELD_SEPARATOR = "\\^";

    public static List<MerchantCategory> ParseMerchantCategory(String multiMerchantData) {
        List<MerchantCategory> merchantCategoryList = new ArrayList<>();

        // A null input throws on split and is caught below, which returns an empty list.
        try {
            for (String merchantTransaction : Arrays.asList(multiMerchantData.split(MERCHANT_CATEGORY_SEPARATOR))) {

                MerchantCategory merchantCategoryObject = new MerchantCategory();
                List<String> merchantCategory = Arrays.asList(merchantTransaction.split(MERCHANT_CATEGORY_FIELD_SEPARATOR));
                try {
                    merchantCategoryObject.setMerchantCategoryCode(merchantCategory.get(0));

                    merchantCategoryObject.setMerchantCategoryName(merchantCategory.get(1));

                } catch (Exception e) {
                    // A record with no "^" throws on get(1). The error is logged and the object is
                    // still added with only its code set.
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "ParseMultiMerchantData Exception: " + e.getMessage());
                }
                merchantCategoryList.add(merchantCategoryObject);

            }
        } catch (Exception e) {
        }
        return merchantCategoryList;
    }
}
