/*
 * Looks up the international dialing code for the country of the current SIM card. It reads the
 * SIM's ISO country code from TelephonyManager and scans the DialingCountryCode string array for
 * an entry with a matching country. It returns that entry's dial code, or null when no entry
 * matches.
 */
package core.reader.fttecnologias.com.customutils.util;

import android.app.Activity;
import android.telephony.TelephonyManager;

import core.reader.fttecnologias.com.ftreadermanager.R;

import java.util.Arrays;
import java.util.Iterator;

public class CallerIdCountryCodeUtility
{
    private static int inputCounter;
    private static int outputCounter;

    static {
        inputCounter = 0;
        outputCounter = 1;
    }

    /**
     * The SIM country is upper-cased and each entry's country is trimmed, so "mx" from the SIM
     * matches an entry "52,MX". The first match wins, and every entry needs a comma because
     * datum[1] is always read.
     */
    public static String getCountryDialCode(Activity activity) {
        int step = outputCounter + 7;
        inputCounter = step % 128;
        String contryId = ((TelephonyManager) activity.getSystemService("phone")).getSimCountryIso().toUpperCase();
        // entries are "dialCode,countryIso"
        Iterator<String> iterator = Arrays.asList(activity.getResources().getStringArray(R.array.DialingCountryCode)).iterator();
        while (iterator.hasNext()) {
            String[] datum = iterator.next().split(",");
            boolean z = true;
            if (!datum[1].trim().equals(contryId.trim()))
                z = false;
            if (z) {
                String countryDialCode = datum[0];
                int next = outputCounter + 47;
                inputCounter = next % 128;
                return countryDialCode;
            }
        }
        int next = outputCounter + 47;
        inputCounter = next % 128;
        return null;
    }
}
