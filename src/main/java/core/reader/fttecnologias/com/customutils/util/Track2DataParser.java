package core.reader.fttecnologias.com.customutils.util;

import core.reader.fttecnologias.com.customutils.structs.Track2Data;

public class Track2DataParser {

    /**
     * Uses bEvenPAN = true.
     */
    public static Track2Data parseTrack2Data(byte[] byTrack2Data) {
        return parseTrack2Data(byTrack2Data, true);
    }

    public static Track2Data parseTrack2Data(byte[] byTrack2Data, boolean bEvenPAN) {
        Track2Data t2Struct = new Track2Data();
        // Never returns null. Any failure returns the struct with only the fields set before it.
        try {
            t2Struct.setT2_clean(CustomUtils.bytesToHexStr(byTrack2Data, 6, byTrack2Data.length - 6));
            // 'D' is the field separator after the PAN
            int idxStart = t2Struct.getT2_clean().indexOf('D');
            t2Struct.setT2_primaryAccountLength(idxStart + 12);
            byte[] Track2PAN = new byte[CustomUtils.bytesToCut(t2Struct.getT2_primaryAccountLength())];
            System.arraycopy(byTrack2Data, 0, Track2PAN, 0, Track2PAN.length);
            t2Struct.setT2_bPrimaryAccount(Track2PAN);
            if (CustomUtils.odd(t2Struct.getT2_primaryAccountLength())) {
                // Only case 24 acts, so with bEvenPAN false an odd-length PAN keeps its last
                // nibble.
                switch (bEvenPAN ? 24 : 63) {
                    case 24:
                        // pad the last nibble of an odd-length PAN with F
                        t2Struct.getT2_bPrimaryAccount()[t2Struct.getT2_bPrimaryAccount().length - 1] = (byte) (t2Struct.getT2_bPrimaryAccount()[t2Struct.getT2_bPrimaryAccount().length - 1] | 15);
                        break;
                }
            }
            // After 'D': 4 chars expiry, 3 service code, 1 PVKI, 4 PVV.
            t2Struct.setT2_expirationDate(t2Struct.getT2_clean().substring(idxStart + 1, idxStart + 5));
            t2Struct.setT2_serviceCode(t2Struct.getT2_clean().substring(idxStart + 5, idxStart + 8));
            // A non-digit throws here, leaving PVV and discretionary data unset.
            t2Struct.setT2_pvki(Integer.valueOf(t2Struct.getT2_clean().substring(idxStart + 8, idxStart + 9)).intValue());
            t2Struct.setT2_pvv(t2Struct.getT2_clean().substring(idxStart + 9, idxStart + 13));
            // Discretionary data runs from after the PVV to the end of the record.
            t2Struct.setT2_discretionaryData(t2Struct.getT2_clean().substring(idxStart + 13));
        } catch (Exception e) {
            // parsing stops here; fields set so far are kept
        }
        return t2Struct;
    }
}
