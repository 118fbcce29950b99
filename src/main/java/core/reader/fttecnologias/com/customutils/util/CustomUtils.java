/*
 * Static helpers for text, hex, bits, padding and amounts, plus a switch that routes onto Android
 * logging. A table of two-digit hex strings, filled once when the class loads, backs every
 * byte-to-hex conversion. The PAN and PIN helpers depend on the padding and nibble rules below.
 * The class keeps no other state between calls.
 */
package core.reader.fttecnologias.com.customutils.util;

import android.util.Log;

/**
 * Hex, bit, padding, amount and logging helpers of the library. EMV bit numbering: bytes count
 * from 1, bits from 8 (most significant) down to 1.
 */
public class CustomUtils {

    /** "00" to "FF" by value. */
    public static final String[] HEX_TABLE = new String[256];

    static {
        for (int i = 0; i < HEX_TABLE.length; i++) {
            // %02X gives two uppercase digits, so 10 becomes "0A" and every entry is two
            // characters long.
            HEX_TABLE[i] = String.format("%02X", i);
        }
    }

    public static void printLog(char level, String tag, String message) {
        // The level letter matches in either case; any other letter, 'I' included, logs at info
        // level.
        switch (Character.toUpperCase(level)) {
            case 'E': Log.e(tag, message); break;
            case 'W': Log.w(tag, message); break;
            case 'D': Log.d(tag, message); break;
            case 'V': Log.v(tag, message); break;
            default: Log.i(tag, message); break;
        }
    }

    public static boolean isBlank(String value) {
        // Whitespace-only text counts as blank: "  " is blank, but " a " is not.
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNullOrBlank(String value) {
        return isBlank(value);
    }

    public static String trim(String value) {
        return value == null ? null : value.trim();
    }

    /** The text without any occurrence of toRemove. */
    public static String remove(String value, String toRemove) {
        return value == null || toRemove == null || toRemove.isEmpty() ? value : value.replace(toRemove, "");
    }

    public static String substring(String value, int start, int end) {
        if (value == null) {
            return null;
        }
        // Both bounds are clipped to the length, so ("abc", 1, 10) gives "bc"; a negative bound,
        // or a start past the end, still throws.
        return value.substring(Math.min(start, value.length()), Math.min(end, value.length()));
    }

    public static String removeNonPrintableChars(String value) {
        return value == null ? null : value.replaceAll("[^\\x20-\\x7E]", "");
    }

    public static String leftPad(String value, int size, String pad) {
        // Null counts as empty; a value already size long or longer comes back unchanged.
        StringBuilder padded = new StringBuilder(value == null ? "" : value);
        while (padded.length() < size) {
            // The whole pad string is prepended each round, so a multi-character pad can
            // overshoot: ("7", 4, "00") gives "00007".
            padded.insert(0, pad);
        }
        return padded.toString();
    }

    public static String leftPad(String value, int size, char pad) {
        return leftPad(value, size, String.valueOf(pad));
    }

    public static String rightPad(String value, int size, char pad) {
        StringBuilder padded = new StringBuilder(value == null ? "" : value);
        while (padded.length() < size) {
            padded.append(pad);
        }
        return padded.toString();
    }

    public static String byteToHex(byte value) {
        // Masking with 0xFF maps a negative byte into 0..255, so -1 gives "FF".
        return HEX_TABLE[value & 0xFF];
    }

    public static String bytesToHexStr(byte[] bytes) {
        return bytesToHexStr(bytes, 0, bytes.length);
    }

    public static String bytesToHexStr(byte[] bytes, int offset, int length) {
        StringBuilder hex = new StringBuilder();
        for (int i = offset; i < offset + length; i++) {
            hex.append(byteToHex(bytes[i]));
        }
        return hex.toString();
    }

    public static byte[] hexStringToByteArray(String hex) {
        // An odd trailing digit is ignored, so "ABC" gives the single byte 0xAB.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Either letter case parses; the byte cast keeps the low eight bits, so "FF" is stored
            // as -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** "00000010" gives "2". */
    public static String binaryToHex(String binary) {
        // Leading zeros are dropped: "00001010" gives "A", not "0A".
        return Integer.toHexString(Integer.parseInt(binary, 2)).toUpperCase();
    }

    public static String intToHexInt(int value) {
        return Integer.toHexString(value).toUpperCase();
    }

    public static int hexIntToInt(String hex) {
        // Anything above 7FFFFFFF throws, because the result must fit in an int.
        return Integer.parseInt(hex, 16);
    }

    public static String decDigitToHex(int digit) {
        return Integer.toHexString(digit).toUpperCase();
    }

    public static int hexDigitToDec(char digit) {
        // A character that is not a hex digit gives -1 rather than an exception.
        return Character.digit(digit, 16);
    }

    public static boolean odd(int value) {
        return value % 2 != 0;
    }

    /** Bytes that hold that many hex digits. */
    public static int bytesToCut(int digits) {
        // Rounds up, so 5 digits need 3 bytes and 4 digits need 2.
        return (digits + 1) / 2;
    }

    public static boolean isBitSetForEmv(byte[] bytes, int byteNumber, int bitNumber) {
        // Example: byte 2, bit 8 shifts bytes[1] right by 7 and tests its top bit.
        return ((bytes[byteNumber - 1] >> (bitNumber - 1)) & 1) == 1;
    }

    public static void setBitForEmv(byte[] bytes, int byteNumber, int bitNumber, boolean value) {
        int mask = 1 << (bitNumber - 1);
        // Bit 3 gives mask 0x04, which is ORed in to set the bit or ANDed out with its complement
        // to clear it.
        bytes[byteNumber - 1] = (byte) (value ? bytes[byteNumber - 1] | mask : bytes[byteNumber - 1] & ~mask);
    }

    /** XORs second into first, in place. */
    public static void arrayXOR(byte[] first, byte[] second) {
        // Bytes of first that lie past second's length stay unchanged.
        for (int i = 0; i < Math.min(first.length, second.length); i++) {
            first[i] ^= second[i];
        }
    }

    /** The 12 rightmost digits of the PAN, its check digit left out (ISO 9564 PIN block). */
    public static String get12RightMostFromPAN(String pan) {
        String withoutCheckDigit = pan.substring(0, pan.length() - 1);
        // Example: "4000123456789010" loses its check digit to become "400012345678901", whose
        // last twelve digits are "012345678901"; a shorter PAN is left-padded with zeros.
        return leftPad(withoutCheckDigit.substring(Math.max(0, withoutCheckDigit.length() - 12)), 12, "0");
    }

    /** The PIN digits packed two to a byte into size bytes, the free nibbles filled with pad. */
    public static byte[] getPaddedCharArrayForPin(char[] pin, int size, byte pad) {
        byte[] packed = new byte[size];
        for (int nibble = 0; nibble < size * 2; nibble++) {
            // Nibbles past the end of the PIN take pad's low four bits, so PIN "1234" with size 3
            // and pad 0xFF gives 12 34 FF.
            int value = nibble < pin.length ? Character.digit(pin[nibble], 16) : pad & 0x0F;
            // Even nibbles fill the high half of a byte and odd ones the low half; ORing works
            // because a new array starts zeroed.
            packed[nibble / 2] |= (byte) (nibble % 2 == 0 ? value << 4 : value);
        }
        return packed;
    }

    /** An ISO amount, minor units without separator ("000000001234"), as 12.34. */
    public static double isoAmountToDouble(String amount) {
        // The amount is parsed as a long, so twelve-digit amounts fit; trim allows surrounding
        // spaces.
        return Long.parseLong(amount.trim()) / 100.0d;
    }

    /** The amount with its digits hidden. */
    public static String obfuscateAmount(String amount) {
        // Only digits change, so "12.34" gives "**.**".
        return amount == null ? null : amount.replaceAll("[0-9]", "*");
    }
}
