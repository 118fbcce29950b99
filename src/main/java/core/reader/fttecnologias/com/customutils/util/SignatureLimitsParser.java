/*
 * Turns a comma-separated list of key.value pairs into a map, so "1.100,2.200" becomes {1=100,
 * 2=200}. A null or blank input gives an empty map.
 */
package core.reader.fttecnologias.com.customutils.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SignatureLimitsParser {

    // Parses "key.value,key.value,..." into a map
    public static Map<String, String> ParseMposSignatureLimits(String signatureLimits) {
        Map<String, String> result = new HashMap<>();
        try {
            if (!CustomUtils.isNullOrBlank(signatureLimits)) {
                List<String> limits = Arrays.asList(signatureLimits.split(","));
                Iterator<String> it = limits.iterator();
                while (it.hasNext()) {
                    String momoLimit = it.next();
                    if (!CustomUtils.isNullOrBlank(momoLimit)) {
                        List<String> momoLimitSplit = Arrays.asList(momoLimit.split("\\."));
                        // Only the first two dot-separated parts are used, so "a.1.5" maps a to 1,
                        // and a repeated key keeps its last value. An entry with no dot throws,
                        // which stops parsing and returns the pairs read so far.
                        result.put(momoLimitSplit.get(0), momoLimitSplit.get(1));
                    }
                }
            }
        } catch (Exception exception) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "ParseMultiMerchantData Exception: " + exception.getMessage());
            return result;
        }
        return result;
    }
}
