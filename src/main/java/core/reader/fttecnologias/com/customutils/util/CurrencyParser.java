/*
 * Looks up currency records for requested codes in the app's currency_data string array, whose
 * entries hold pipe-separated fields: code, description and a second code. getCurrencyInfo runs
 * parseCurrencyData on one code and keeps its first match.
 */
package core.reader.fttecnologias.com.customutils.util;

import android.content.Context;

import core.reader.fttecnologias.com.customutils.structs.CurrencyInfo;
import core.reader.fttecnologias.com.ftreadermanager.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CurrencyParser {

    // Counters updated along the control flow; they are never used for results.
    private static int stateA = 0;

    private static int stateB = 1;

    /**
     * Each match compares the trimmed first field to the code exactly as requested, yet stores the
     * untrimmed field. Results follow the requested order, so a repeated code yields repeated
     * records. Any exception, such as a matched entry with fewer than three fields, ends the scan
     * and returns what was gathered.
     */
    public static List<CurrencyInfo> parseCurrencyData(Context context, List<String> currencies) {
        List<CurrencyInfo> currencyList = new ArrayList<>();
        try {
            int i = stateB + 67;
            stateA = i % 128;
            for (String currency : currencies) {
                List<String> currencyData = Arrays.asList(context.getResources().getStringArray(R.array.currency_data));
                for (String currencyItem : currencyData) {
                    CurrencyInfo currencyInfo = new CurrencyInfo();
                    String currencyCode = currencyItem.split("\\|")[0];
                    if (!currencyCode.trim().equals(currency)) {
                        continue;
                    }
                    currencyInfo.setCurrencyCode(currencyCode);
                    currencyInfo.setCurrencyDescription(currencyItem.split("\\|")[1]);
                    currencyInfo.setCurrencyCode3(currencyItem.split("\\|")[2]);
                    currencyList.add(currencyInfo);
                }
                int j = stateA + 75;
                stateB = j % 128;
            }
            i = stateA + 109;
            stateB = i % 128;
        } catch (Exception exception) {}
        return currencyList;
    }

    public static CurrencyInfo getCurrencyInfo(Context context, String currencyCode) {
        CurrencyInfo currencyInfo = new CurrencyInfo();
        try {
            List<CurrencyInfo> currencyInfo1 = parseCurrencyData(context, Arrays.asList(new String [] {currencyCode}));
            // With no match the list is empty, get(0) throws, and the caught exception leaves a
            // new, unfilled CurrencyInfo as the result.
            currencyInfo = (CurrencyInfo)currencyInfo1.get(0);
        } catch (Exception exception) {}
        int i = stateA + 105;
        stateB = i % 128;
        i %= 2;
        return currencyInfo;
    }
}
