/*
 * Builds and unpacks 8-byte PIN blocks in the ISO 9564 format 0 layout. A PIN field (0, the PIN
 * length as one hex digit, then the padded PIN) is XORed with a PAN field made of four zero digits
 * and twelve PAN digits. The SecureString overloads fill the bytes straight from the PIN's char
 * array. unPackPinBlock reverses the XOR with the same PAN field.
 */
package core.reader.fttecnologias.com.pinmanagement.util;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.customutils.util.SecureString;

public class PinUtility {

    // PIN field ("0" + length + padded PIN) XORed with "0000" + 12 rightmost PAN digits
    public static byte[] builPinBloc(String pin, char padChar, String pan) {
        // Example: PIN 1234 with pad F gives 041234FFFFFFFFFF. The PAN field starts with 0000, so
        // the first two bytes, 04 and 12, pass through the XOR unchanged.
        String one = "0" + CustomUtils.decDigitToHex(pin.length()) + CustomUtils.rightPad(pin, 14, padChar);
        String two = "0000" + CustomUtils.get12RightMostFromPAN(pan);
        byte[] onerB = CustomUtils.hexStringToByteArray(one);
        byte[] twoB = CustomUtils.hexStringToByteArray(two);
        CustomUtils.arrayXOR(onerB, twoB);
        return onerB;
    }

    public static byte[] builPinBloc(SecureString pin, char padChar, String pan) {
        byte[] pinBlock = new byte[8];
        // The high nibble is 0 and the low nibble is the length, so 4 digits gives 0x04.
        pinBlock[0] = Byte.parseByte("0" + CustomUtils.decDigitToHex(pin.getCharArray().length), 16);

        // Character.digit turns pad F into 15. Bytes 1 to 7 take the padded PIN, and a longer
        // result makes arraycopy throw.
        byte[] paddedPinCharArray = CustomUtils.getPaddedCharArrayForPin(pin.getCharArray(), 7, (byte) Character.digit(padChar, 16));
        System.arraycopy(paddedPinCharArray, 0, pinBlock, 1, paddedPinCharArray.length);

        byte[] panBlock = CustomUtils.hexStringToByteArray("0000" + CustomUtils.get12RightMostFromPAN(pan));
        CustomUtils.arrayXOR(pinBlock, panBlock);

        return pinBlock;
    }

    // Like builPinBloc, but the given partial PAN is used as is instead of its 12 rightmost digits
    public static byte[] builPinBlocWithPartPan(SecureString pin, char padChar, String partPan) {
        byte[] pinBlock = new byte[8];
        pinBlock[0] = Byte.parseByte("0" + CustomUtils.decDigitToHex(pin.getCharArray().length), 16);

        byte[] paddedPinCharArray = CustomUtils.getPaddedCharArrayForPin(pin.getCharArray(), 7, (byte) Character.digit(padChar, 16));
        System.arraycopy(paddedPinCharArray, 0, pinBlock, 1, paddedPinCharArray.length);

        // A 12-digit partPan gives an 8-byte PAN block, the same size as pinBlock.
        byte[] panBlock = CustomUtils.hexStringToByteArray("0000".concat(String.valueOf(partPan)));
        CustomUtils.arrayXOR(pinBlock, panBlock);

        return pinBlock;
    }

    public static String unPackPinBlock(byte[] pinBloc, String pan) {
        //XOR con el Panbloc
        byte[] panBloc = CustomUtils.hexStringToByteArray("0000" + CustomUtils.get12RightMostFromPAN(pan));
        // XOR is its own inverse, so the same PAN field restores the clear PIN field inside the
        // array passed in.
        CustomUtils.arrayXOR(pinBloc, panBloc);
        String strPinBloc = CustomUtils.bytesToHexStr(pinBloc);

        // The second hex digit is the length: 041234FFFFFFFFFF gives 4, so characters 2 to 6 yield
        // 1234.
        char pinLenChar = strPinBloc.charAt(1);
        int pinLen = CustomUtils.hexDigitToDec(pinLenChar);
        String pin = CustomUtils.substring(strPinBloc, 2, 2 + pinLen);
        return pin;
    }


}
