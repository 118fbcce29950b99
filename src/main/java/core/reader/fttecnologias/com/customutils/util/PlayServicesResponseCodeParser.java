package core.reader.fttecnologias.com.customutils.util;

import com.google.android.gms.common.GoogleApiAvailability;

/** The name of a Google Play services availability code, such as SERVICE_MISSING. */
public class PlayServicesResponseCodeParser {

    public static String getMessageResult(int code) {
        return GoogleApiAvailability.getInstance().getErrorString(code);
    }
}
