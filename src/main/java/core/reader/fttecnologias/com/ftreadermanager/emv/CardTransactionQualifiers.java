/*
 * Stores contactless qualifier flags in a byte array and exposes boolean getters and setters, most
 * of which read or write one bit through Util.isBitSet and Util.setBit: byte 0 holds bits 8 down
 * to 2 and byte 1 holds bits 8 and 7. Every accessor also moves two static counters, each set to
 * the other plus a constant, mod 128. Several methods pick a byte, a bit or a branch from a
 * counter's parity, so one call's outcome depends on which calls ran before it on any instance.
 * getBytes hands out a copy of the array.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.util.Util;

import java.util.Arrays;

public class CardTransactionQualifiers {

    /**
     * Accessors index flags[0] and flags[1], so an array shorter than two bytes fails with
     * ArrayIndexOutOfBoundsException in them; getBytes alone works on any length.
     */
    private byte[] flags;
    // Rolling counters whose parity selects between the branches below.
    private static int stateA = 0;
    private static int stateB = 1;

    /**
     * Four zeroed bytes, so every getter starts out false.
     */
    public CardTransactionQualifiers() {
        flags = new byte[4];
    }

    /**
     * Keeps the caller's array reference, so later writes by either side are seen by the other.
     */
    public CardTransactionQualifiers(byte[] flags) {
        this.flags = flags;
    }

    /**
     * Reads bit 8 of byte 0. From the initial counters this sets stateA to (1 + 75) % 128 = 76 and
     * then stateB to (76 + 21) % 128 = 97.
     */
    public boolean onlinePINRequired() {
        stateA = (stateB + 75) % 128;
        int i4 = stateA % 2;

        boolean isbitset = Util.isBitSet(flags[0], 8);
        stateB = (stateA + 21) % 128;
        if (stateB % 2 == 0)
            throw new NullPointerException();

        return isbitset;
    }

    public boolean signatureRequired() {
        stateB = (stateA + 39) % 128;
        int i7 = stateB % 2;

        boolean isbitset = Util.isBitSet(flags[0], 7);
        stateB = (stateA + 25) % 128;
        int i = stateB % 2;

        return isbitset;
    }

    public boolean goOnlineIfODAFailsAndReaderIsOnlineCapable() {
        stateB = (stateA + 35) % 128;
        int i6 = stateB % 2;

        boolean isbitset = Util.isBitSet(flags[0], 6);
        stateB = (stateA + 97) % 128;
        if (stateB % 2 == 0)
            throw new NullPointerException();

        return isbitset;
    }

    public boolean switchInterfaceIfODAFailsAndReaderSupportsVIS() {
        stateB = (stateA + 17) % 128;
        int i5 = stateB % 2;

        boolean isbitset = Util.isBitSet(flags[0], 5);
        stateA = (stateB + 101) % 128;
        int i = stateA % 2;

        return isbitset;
    }

    public boolean goOnlineIfApplicationExpired() {
        stateB = (stateA + 79) % 128;
        int i4 = stateB % 2;

        boolean isbitset = Util.isBitSet(flags[0], 4);
        stateA = (stateB + 13) % 128;
        if (stateA % 2 != 0)
            throw new ArithmeticException("/ by zero");

        return isbitset;
    }

    public boolean switchInterfaceForCashTransactions() {
        stateB = (stateA + 121) % 128;
        int i3 = stateB % 2;

        boolean isbitset = Util.isBitSet(flags[0], 3);
        stateA = (stateB + 89) % 128;
        int i = stateA % 2;

        return isbitset;
    }

    public boolean switchInterfaceForCashbackTransactions() {
        stateB = (stateA + 13) % 128;
        int i = stateB % 2;

        // From the initial stateA of 0, stateB becomes 13, which is odd, so bit 2 is read; an even
        // stateB reads bit 3 instead, the same bit as switchInterfaceForCashTransactions.
        boolean isbitset = i != 0 ? Util.isBitSet(flags[0], 2) : Util.isBitSet(flags[0], 3);

        stateA = (stateB + 61) % 128;
        int i1 = stateA % 2;

        return isbitset;
    }

    public boolean consumerDeviceCVMPerformed() {
        stateA = (stateB + 15) % 128;
        int i2 = stateA % 2;

        boolean isbitset = Util.isBitSet(flags[1], 8);
        stateB = (stateA + 25) % 128;
        int i = stateB % 2;

        return isbitset;
    }

    public boolean cardAupportsIssuerUpdateProcessingAtPOS() {
        stateA = (stateB + 37) % 128;

        // Odd stateA reads bit 44 of byte 0, and even stateA reads bit 7 of byte 1. From the
        // initial stateB of 1, stateA is 38, which is even, so this reads the bit that
        // setCardAupportsIssuerUpdateProcessingAtPOS writes.
        byte option = stateA % 2 != 0 ? flags[0] : flags[1];
        int i = 7;
        if (stateA % 2 != 0)
            i = 44;

        boolean isbitset = Util.isBitSet(option, i);

        return isbitset;
    }

    public void setOnlinePINRequired(boolean value) {
        stateB = (stateA + 35) % 128;

        // From the initial stateA of 0, stateB is 35, which is odd, so bit 8 of byte 0 is set; an
        // even stateB writes byte 1 from byte 0 using bit 58.
        if (stateB % 2 == 0)
            flags[1] = Util.setBit(flags[0], 58, value);
        else
            flags[0] = Util.setBit(flags[0], 8, value);

        stateA = (stateB + 87) % 128;
        int i3 = stateA % 2;
    }

    public void setSignatureRequired(boolean value) {
        stateB = (stateA + 63) % 128;
        int i2 = stateB % 2;

        flags[0] = Util.setBit(flags[0], 7, value);

        stateA = (stateB + 3) % 128;
        int i = stateA % 2;
    }

    public void setGoOnlineIfODAFailsAndReaderIsOnlineCapable(boolean value) {
        stateA = (stateB + 113) % 128;
        int i5 = stateA % 2;

        flags[0] = Util.setBit(flags[0], 6, value);

        stateA = (stateB + 71) % 128;
        int i1 = stateA % 2;
    }

    public void setSwitchInterfaceIfODAFailsAndReaderSupportsVIS(boolean value) {
        stateA = (stateB + 65) % 128;
        int i5 = stateA % 2;

        flags[0] = Util.setBit(flags[0], 5, value);

        stateA = (stateB + 95) % 128;
        int i4 = stateA % 2;
    }

    public void setGoOnlineIfApplicationExpired(boolean value) {
        stateB = (stateA + 103) % 128;

        // Odd stateB sets bit 4 of byte 0, matching goOnlineIfApplicationExpired; even stateB
        // overwrites byte 0 with byte 1 after setting its bit 2. Starting from stateA 0 gives 103,
        // which is odd.
        if (stateB % 2 == 0)
            flags[0] = Util.setBit(flags[1], 2, value);
        else
            flags[0] = Util.setBit(flags[0], 4, value);

        stateB = (stateA + 49) % 128;
        int i = stateB % 2;
    }

    public void setSwitchInterfaceForCashTransactions(boolean value) {
        stateB = (stateA + 35) % 128;
        int i = stateB % 2;

        flags[0] = Util.setBit(flags[0], 3, value);

        stateB = (stateA + 55) % 128;
        int i4 = stateB % 2;
    }

    public void setSwitchInterfaceForCashbackTransactions(boolean value) {
        stateA = (stateB + 69) % 128;

        // From the initial stateB of 1, stateA is 70, which is even, so bit 2 of byte 0 is
        // written; odd stateA writes bit 5 of byte 1.
        if (stateA % 2 != 0) {
            flags[1] = Util.setBit(flags[1], 5, value);
        } else {
            flags[0] = Util.setBit(flags[0], 2, value);
        }
    }

    public void setConsumerDeviceCVMPerformed(boolean value) {
        stateA = (stateB + 87) % 128;
        int i = stateA % 2;

        flags[1] = Util.setBit(flags[1], 8, value);

        stateB = (stateA + 17) % 128;
        int i5 = stateB % 2;
    }

    public void setCardAupportsIssuerUpdateProcessingAtPOS(boolean value) {
        stateA = (stateB + 105) % 128;

        flags[1] = Util.setBit(flags[1], 7, value);

        stateB = (stateA + 37) % 128;
        int i = stateB % 2;
    }

    public byte[] getBytes() {
        stateA = (stateB + 7) % 128;
        int i7 = stateA % 2;

        // The copy has the same length, so callers cannot change flags through it, and a
        // zero-length array yields a zero-length result.
        byte[] b = Arrays.copyOf(flags, flags.length);

        stateA = (stateB + 53) % 128;
        int i6 = stateA % 2;

        return b;
    }

    public static void main(String[] args) {
        // A zero-length array is passed, so only getBytes, which never indexes, is called on it;
        // toString is the Object default because this class does not override it.
        CardTransactionQualifiers qualifiers = new CardTransactionQualifiers(new byte[0]);
        CustomUtils.printLog('I', "ContactlessReaderTAG", Util.byteArrayToHexString(qualifiers.getBytes()));
        CustomUtils.printLog('I', "ContactlessReaderTAG", qualifiers.toString());

        stateB = (stateA + 99) % 128;
        int i7 = stateB % 2;
    }
}
