/*
 * Turns a caret-separated debug string into a DebugData. The input is split on '^' and fields 0 to
 * 21 are handed in fixed order to the DebugData setters, with six flag fields read as true only
 * for the exact text "1". Parsing stops at the first field that fails, which is logged, so earlier
 * fields keep their parsed values and later ones keep the defaults of a new DebugData.
 */
package core.reader.fttecnologias.com.ftreadermanager.util;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.DebugData;

import java.util.Arrays;
import java.util.List;

public class DebugDataParser {
    private static int lastState = 0;
    private static int currentState = 1;
    public static DebugData ParseDebugData(String debugDataString) {
        DebugData debugData = new DebugData();
        try {
            // The caret is escaped because split takes a regex; split also drops trailing empty
            // fields, so a string ending in empty fields gives a shorter list and a later get
            // throws IndexOutOfBoundsException. A null input throws here and goes to the outer
            // catch without any log, returning an untouched DebugData.
            List debugDataStrings = Arrays.asList(debugDataString.split("\\^"));
            try {
                // The flag is set before any field is read, so it stays true even when a later
                // field fails.
                debugData.setUseDebugData(true);
                // A non-numeric id throws NumberFormatException here, before any other field is
                // set, so only the flag above is kept.
                debugData.setId(Integer.valueOf((String) debugDataStrings.get(0)));
                debugData.setAccountType((String) debugDataStrings.get(1));
                debugData.setAmountAuthNumeric((String) debugDataStrings.get(2));
                debugData.setAmountOtherNumeric((String) debugDataStrings.get(3));
                debugData.setBalanceBeforeAc((String) debugDataStrings.get(4));
                debugData.setBalanceAfterAc((String) debugDataStrings.get(5));
                debugData.setMerchantCustomData((String) debugDataStrings.get(6));
                debugData.setTransactionCategoryCode((String) debugDataStrings.get(7));
                debugData.setTransactionCurrencyCode((String) debugDataStrings.get(8));
                debugData.setTransactionCurrencyExponent((String) debugDataStrings.get(9));
                debugData.setTransactionDate((String) debugDataStrings.get(10));
                debugData.setTransactionTime((String) debugDataStrings.get(11));
                debugData.setTransactionType((String) debugDataStrings.get(12));
                // Only the exact text "1" counts as true; "0", "true" or " 1" with a space all
                // give false.
                debugData.setStatusCheckSupport(((String) debugDataStrings.get(13)).equals("1"));
                debugData.setZeroAmountAllowedCheckSupport(((String) debugDataStrings.get(14)).equals("1"));
                debugData.setReaderContactlessTransactionLimitCheckSupport(((String) debugDataStrings.get(15)).equals("1"));
                debugData.setReaderFloorLimitCheckSupport(((String) debugDataStrings.get(16)).equals("1"));
                debugData.setReaderCVMReqLimitCheckSupport(((String) debugDataStrings.get(17)).equals("1"));
                debugData.setSignatureSupported(((String) debugDataStrings.get(18)).equals("1"));
                debugData.setDataSetName((String) debugDataStrings.get(19));
                debugData.setDekdetName((String) debugDataStrings.get(20));
                debugData.setTerminalCountryCode((String) debugDataStrings.get(21));
            } catch (Exception exception ){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "ParseDebugData Exception: " + exception.getMessage());
            }
        } catch (Exception exception) {
            // an input that cannot be split leaves the defaults in place
        }
        // currentState is never written in this class, so i is always 1 + 115 = 116, which is
        // even, and the method returns debugData with lastState left at 116.
        int i = currentState + 115; lastState = i % 128;
        if( i % 2 != 0 ) {
            throw null;
        }
        return debugData;
    }
}
