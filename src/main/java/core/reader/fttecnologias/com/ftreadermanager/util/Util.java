package core.reader.fttecnologias.com.ftreadermanager.util;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/** Byte and bit helpers of the card kernels. Bits count from 1 (least significant) to 8. */
public class Util {

    public static boolean isBitSet(byte value, int bit) {
        return ((value >> (bit - 1)) & 1) == 1;
    }

    public static byte setBit(byte value, int bit, boolean set) {
        int mask = 1 << (bit - 1);
        return (byte) (set ? value | mask : value & ~mask);
    }

    public static int byteToInt(byte value) {
        return value & 0xFF;
    }

    public static short byte2Short(byte high, byte low) {
        return (short) (((high & 0xFF) << 8) | (low & 0xFF));
    }

    public static String byteArrayToHexString(byte[] bytes) {
        return CustomUtils.bytesToHexStr(bytes);
    }

    /** Hex bytes separated by spaces, 16 to a line. */
    public static String prettyPrintHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            hex.append(CustomUtils.byteToHex(bytes[i])).append(i % 16 == 15 ? '\n' : ' ');
        }
        return hex.toString().trim();
    }

    /** Binary coded decimal digits read as a decimal number: "25" gives 25. */
    public static int binaryHexCodedDecimalToInt(String digits) {
        return Integer.parseInt(digits);
    }

    public static byte[] copyByteArray(byte[] bytes) {
        return Arrays.copyOf(bytes, bytes.length);
    }

    public static byte[] calculateSHA1(byte[] data) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("SHA-1").digest(data);
    }

    /** data ^ exponent mod modulus, as many bytes long as the modulus. */
    public static byte[] performRSA(byte[] data, byte[] exponent, byte[] modulus) {
        byte[] result = new BigInteger(1, data).modPow(new BigInteger(1, exponent), new BigInteger(1, modulus)).toByteArray();
        byte[] sized = new byte[modulus.length];
        int copy = Math.min(result.length, sized.length);
        System.arraycopy(result, result.length - copy, sized, sized.length - copy, copy);
        return sized;
    }
}
