package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;

/**
 * Example
 *
 * 0x |  Bit 8     Bit 7       Bit 6       Bit 5       Bit 4       Bit 3       Bit 2       Bit 1
 * ----------------------------------------------------------------------------------------------
 * 1C| RFU         SDA         DDA         Cardholder  Terminal    Issuer      On device   CDA
 *   |                     Supported   Verification    Risk Mgmt   Authentication  Cardholder
 *   |                                 Supported       to be       is          verification
 *   |                                                 performed   supported   is supported
 * ----------------------------------------------------------------------------------------------
 * 00| EMV mode    RFU                                                                     RRP
 *   | supported
 *
 *    ApplicationInterchangeProfile aip = new ApplicationInterchangeProfile(
 *                                      (byte) 0x1C, (byte) 0x00);
 *    Log.d(TAG, aip.toString());
 *
 */
public class ApplicationInterchangeProfile {

    private byte byte1;
    private byte byte2;
    /**
     * Holds the same two bytes in order and is what the bit queries read. byte1 and byte2 keep
     * their own copies for getBytes and toString.
     */
    private byte[] bytes;

    /**
     * Takes the two AIP bytes as received. Any values are accepted, and RFU bits are stored but
     * never checked.
     */
    public ApplicationInterchangeProfile(byte byte1, byte byte2) {
        
        this.byte1 = byte1;
        this.byte2 = byte2;

        this.bytes = new byte[2];
        this.bytes[0] = byte1;
        this.bytes[1] = byte2;
    }

    /**
     * Bit 7 of byte 1
     * A value of ‘0’ indicates that SDA is not supported.
     */
    public boolean isSDASupported() {
        
        // Byte and bit numbers follow the table above: bytes count from 1, and bits run from 8
        // (leftmost) down to 1. They are not zero-based array offsets.
        boolean isEnabled = CustomUtils.isBitSetForEmv(this.bytes, 1, 7); // byte 1, bit 7

        return isEnabled;
    }

    /**
     * Bit 6 in byte 1
     * A ‘1’ indicates that DDA is supported. A value of ‘0’ indicates that DDA is not supported.
     */
    public boolean isDDASupported() {
        boolean isEnabled = CustomUtils.isBitSetForEmv(this.bytes, 1, 6); // byte 1, bit 6

        return isEnabled;
    }

    /**
     * Bit 5 in byte 1
     * A ‘1’ indicates that cardholder verification is supported. A value of ‘0’ indicates that
     * cardholder verification is not supported.
     */
    public boolean isCardholderVerificationSupported() {
        boolean isEnabled = CustomUtils.isBitSetForEmv(this.bytes, 1, 5); // byte 1, bit 5

        return isEnabled;
    }

    /**
     * Bit 4 in byte 1
     * A ‘1’ indicates that terminal risk management is to be performed. A value of ‘0’ indicates
     * that terminal risk management is not required.
     */
    public boolean isTerminalRiskManagementToBePerformed() {
        boolean isEnabled = CustomUtils.isBitSetForEmv(this.bytes, 1, 4); // byte 1, bit 4

        return isEnabled;
    }

    /**
     * Bit 3 in byte 1
     * A ‘1’ indicates that issuer authentication is supported.
     */
    public boolean isIssuerAuthenticationIsSupported() {
        boolean isEnabled = CustomUtils.isBitSetForEmv(this.bytes, 1, 3); // byte 1, bit 3

        return isEnabled;
    }

    /**
     * Bit 2 in byte 1
     * A ‘1’ indicates that on device cardholder verification is supported
     */
    public boolean isOnDeviceCardholderVerificationSupported() {
        boolean isEnabled = CustomUtils.isBitSetForEmv(this.bytes, 1, 2); // byte 1, bit 2

        return isEnabled;
    }

    /**
     * Bit 1 in byte 1
     * A ‘1’ indicates that CDA is supported.
     */
    public boolean isCDASupported() {
        boolean isEnabled = CustomUtils.isBitSetForEmv(this.bytes, 1, 1); // byte 1, bit 1

        return isEnabled;
    }

    /**
     * Bit 8 in byte 2
     * A ‘1’ indicates that the EMV mode is supported. A value of ‘0’ indicates that the EMV mode is
     * not supported.
     */
    public boolean isEMVModeSupported() {
        // Bit 8 of byte 2 is its high bit, 0x80. Bits 7 to 2 are RFU and have no query.
        boolean isEnabled = CustomUtils.isBitSetForEmv(this.bytes, 2, 8); // byte 2, bit 8

        return isEnabled;
    }

    /**
     * Bit 1 in byte 2
     * A ‘1’ indicates that RRP is supported.
     */
    public boolean isRRPSupported() {
        boolean isEnabled = CustomUtils.isBitSetForEmv(this.bytes, 2, 1); // byte 2, bit 1

        return isEnabled;
    }

    /**
     * Returns a new array on each call, so changes made by the caller never reach the bits the
     * queries read.
     */
    public byte[] getBytes() {
        return new byte[]{byte1, byte2};
    }

    @Override
    public String toString()
    {
        // For the example 0x1C, 0x00 (binary 0001 1100), only b5, b4 and b3 of byte 1 print true,
        // and both byte 2 flags print false. RFU bits are listed by name only, and their values
        // show only in the hex.
        return "Byte 1: " + CustomUtils.byteToHex(byte1)
                
                + "\nb8 RFU"
                + "\nb7 is_SDA_Supported: " + isSDASupported()
                + "\nb6 is_DDA_Supported: " + isDDASupported()
                + "\nb5 is_Cardholder_VerificationSupported: " + isCardholderVerificationSupported()
                + "\nb4 isTerminalRiskManagementToBePerformed: " + isTerminalRiskManagementToBePerformed()
                + "\nb3 isIssuerAuthenticationIsSupported: " + isIssuerAuthenticationIsSupported()
                + "\nb2 is_OnDeviceCardholder_VerificationSupported: " + isOnDeviceCardholderVerificationSupported()
                + "\nb1 isCDASupported: " + isCDASupported()

                + "\n\nByte 2: " + CustomUtils.byteToHex(byte2)
                
                + "\nb8 isEMVModeSupported: " + isEMVModeSupported()
                + "\nb7-2 RFU"
                + "\nb1 isRRPSupported: " + isRRPSupported();
    }
}
