/*
 * Encrypts track data and PIN blocks under a hex-encoded PEK through CryptoUtility, using triple
 * DES in CBC mode or AES, and returns the ciphertext as hex. Track data is first wrapped between a
 * fixed header carrying its length and a zero-padded trailer, unless it already begins with that
 * header. Algorithms other than THREE_DES and AES yield an empty string.
 */
package core.reader.fttecnologias.com.customutils.util;

import core.reader.fttecnologias.com.customutils.enums.DUKPTAlgorithm;

public class DukptUtility {

    // Counters updated along the control flow; they are never used for results.
    private static int stateA = 0;

    private static int stateB = 1;


    public static String DUKPTEncryptTrackWithPEK(String PEK, byte[] trackData, DUKPTAlgorithm dukptAlgorithm) throws Exception {
        String trackDataLength = CustomUtils.intToHexInt(trackData.length);
        String str1 = "5A0057" + CustomUtils.leftPad(trackDataLength, 2, "0");
        String str2 = "5600";
        // Padding lengthens the trailer in hex characters, and the total is always even, so it
        // converts to whole bytes. For 11 track bytes with an 8-character header, 8+22+4=34 grows
        // to 48 under triple DES and to 64 under AES. Under AES, input already 64 characters or
        // longer gets no padding.
        if (dukptAlgorithm.equals(DUKPTAlgorithm.THREE_DES)) {
            // pad the hex string to a multiple of 16 characters
            while ((str1.length() + (trackData.length << 1) + str2.length()) % 16 != 0) {
                str2 = str2 + "0";
            }
        } else if (dukptAlgorithm.equals(DUKPTAlgorithm.AES)) {
            // pad the hex string to at least 64 characters
            while (str1.length() + (trackData.length << 1) + str2.length() < 64) {
                str2 = str2 + "0";
            }
        }
        byte[] datatype = CustomUtils.hexStringToByteArray(str1);
        byte[] lrc = CustomUtils.hexStringToByteArray(str2);
        byte[] bytes;
        // Track data whose hex already starts with the header is treated as framed and copied
        // unchanged, with no trailer added.
        if (CustomUtils.bytesToHexStr(trackData).startsWith(CustomUtils.bytesToHexStr(datatype))) {
            bytes = new byte[trackData.length];
            System.arraycopy(trackData, 0, bytes, 0, trackData.length);
        } else {
            int i = stateA + 25;
            stateB = i % 128;
            i %= 2;
            bytes = new byte[datatype.length + trackData.length + lrc.length];
            System.arraycopy(datatype, 0, bytes, 0, datatype.length);
            System.arraycopy(trackData, 0, bytes, datatype.length, trackData.length);
            System.arraycopy(lrc, 0, bytes, datatype.length + trackData.length, lrc.length);
        }
        byte[] pekbytes = CustomUtils.hexStringToByteArray(PEK);
        String data = "";
        try {
            if (dukptAlgorithm.equals(DUKPTAlgorithm.THREE_DES)) {
                int i = stateA + 81;
                stateB = i % 128;
                i %= 2;
                return CustomUtils.bytesToHexStr(CryptoUtility.tripleDESHEXEncryptCBC(bytes, pekbytes));
            }
            if (dukptAlgorithm.equals(DUKPTAlgorithm.AES)) {
                data = CustomUtils.bytesToHexStr(CryptoUtility.AESEncrypt(pekbytes, new byte[16], bytes, 0));
            }
        } catch (Exception exception) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", exception.getMessage());
            // The exception is logged and then rethrown, so callers still see the failure.
            throw exception;
        }
        return data;
    }

    /**
     * The PIN block reaches the cipher unchanged, with no framing or padding added here.
     */
    public static String DUKPTEncryptPINWithPEK(String PEK, byte[] pinblock, DUKPTAlgorithm dukptAlgorithm) throws Exception {
        String str = "";
        int i = stateB + 83;
            stateA = i % 128;
            if (i % 2 != 0) {
            }
        byte[] pekbytes = CustomUtils.hexStringToByteArray(PEK);
        if (dukptAlgorithm.equals(DUKPTAlgorithm.THREE_DES)) {
            str = CustomUtils.bytesToHexStr(CryptoUtility.tripleDESHEXEncryptCBC(pinblock, pekbytes));
        } else if (dukptAlgorithm.equals(DUKPTAlgorithm.AES)) {
            i = stateB + 19;
            stateA = i % 128;
            if (i % 2 != 0) {
            }
            str = CustomUtils.bytesToHexStr(CryptoUtility.AESEncrypt(pekbytes, new byte[16], pinblock, 0));
        }
        return str;
    }
}
