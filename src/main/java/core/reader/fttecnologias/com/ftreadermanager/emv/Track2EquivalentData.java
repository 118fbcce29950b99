package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;
import core.reader.fttecnologias.com.ftreadermanager.util.Util;

import java.util.Calendar;
import java.util.Date;

/**
 * Implements the EMV {@code Track 2 Equivalent Data}.
 * In fact the information within tag 57, the <I>Issuer
 * Account Number</I>, is not the purely defined PAN  (
 * <I>Primary Account Number</I>, the same number used on
 * the front of cards), although this is by far the most common
 * usage.
 *
 */
public class Track2EquivalentData {
    // control-flow state counters
    private static int stateA=0;

    /**
     * These are static like the ones in TerminalCapabilities, so all instances share them.
     */
    private static int stateB=1;

    private PAN pan;
    private Date expiration;
    private ServiceCode serviceCode;

    /**
     * Constructor for initializing the {@code Track 2 Equivalent Data} from raw bytes.
     * @param data track 2 data string in raw bytes format
     */
    public Track2EquivalentData(byte[] data) {
        // At most 19 bytes are allowed, which is 38 hex digits. A null array fails here with
        // NullPointerException.
        if(data.length > 19) throw new SmartCardException("Invalid Track2EquivalentData length: "+data.length);

        // The string is uppercased so the separator is found as 'D' whatever case the helper
        // returns.
        final String hexString = Util.byteArrayToHexString(data).toUpperCase();

        // The first 'D' ends the account number. With no 'D', indexOf gives -1 and substring(0,
        // -1) throws StringIndexOutOfBoundsException.
        int separatorIndex = hexString.indexOf('D');
        pan = new PAN(hexString.substring(0, separatorIndex));

        // The four digits after the separator are YYMM, and the year is taken as 2000 + YY.
        int year = Util.binaryHexCodedDecimalToInt(hexString.substring(separatorIndex+1, separatorIndex+3));
        int month = Util.binaryHexCodedDecimalToInt(hexString.substring(separatorIndex+3, separatorIndex+5));

        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based. Day 0 is read leniently as the last day of the previous
        // month. YYMM 2512 sets year 2025, month index 12, day 0, which gives 31 December 2025
        // 00:00:00 in the default time zone.
        c.set(2000+year, month, 0, 0, 0, 0);
        // The six-argument set leaves the current milliseconds in place. Clearing them makes equal
        // input give equal Dates.
        c.set(Calendar.MILLISECOND, 0);

        expiration = c.getTime();
        // The service code is the three digits after YYMM. Input that ends before separatorIndex+8
        // throws StringIndexOutOfBoundsException.
        serviceCode = new ServiceCode(hexString.substring(separatorIndex+5, separatorIndex+8).toCharArray());

    }

    /**
     * Gets the Expiration Date.
     * Parsed from the date's year and month in the hexadecimal digit string {@code YYMM}.
     * @return the {@code Date}.
     */
    public Date getExpirationDate() {
        stateB = (stateA+87)%128;
        switch (stateB%2 ==0?13:16){
            case 16:
                // A clone is returned, so callers cannot change the stored expiration through it.
                Date date = (Date) expiration.clone();
                stateB = (stateA+121)%128;
                switch (stateB%2 ==0?34:56){
                    case 34:
                        int n = 21 / 0;
                        return date;
                    default:
                        return date;
                }
            default:
                Date copy = (Date) expiration.clone();
                throw null;
        }


    }

    /**
     * Gets the service code.
     * @return the service code.
     */
    public ServiceCode getServiceCode() {
        stateB = (stateA+3)%128;
        switch (stateB%2 ==0?26:66){
            case 26:
                throw null;
            default:
                // This returns the stored object itself, not a copy.
                return serviceCode;
        }

    }

    /**
     * Gets the Issuer Account Number as a {@code PAN} object.
     * @return the {@code PAN} object.
     */
    public PAN getPAN(){
        int current = stateB;
        stateA = (current+93)%128;
        switch (stateA%2 !=0?15:58){
            case 58:
                PAN p = pan;
                current += 77;
                stateA = current%128;
                switch (current%2 !=0?0:1){
                    case 0:
                        int n = 25 / 0;
                        return p;
                    default:
                        return p;
                }
            default:
                throw null;
        }

    }

}
