package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;

/**
 * Implements the EMV {@code Terminal Capabilities} data.
 */
public class TerminalCapabilities {

    // control-flow state counters
    private static int stateA=0;

    /**
     * These counters are static, so every instance shares them. Each accessor rewrites them, and
     * several choose a switch branch from their parity, so the branch taken depends on the values
     * left by earlier calls on any instance.
     */
    private static int stateB=1;

    /**
     * The array always holds three bytes, where index 0 is Byte 1, index 1 is Byte 2 and index 2
     * is Byte 3, matching the labels in toString. The accessors use these bits: Byte 1 bits 8, 7
     * and 6 for manual key entry, magnetic stripe and IC with contacts. Byte 2 bits 8 to 4 for
     * plaintext PIN, enciphered online PIN, signature, enciphered offline PIN and no CVM. Byte 3
     * bits 8, 7, 6 and 4 for SDA, DDA, card capture and CDA.
     */
    private byte bytes[] = new byte[3];

    /**
     * All three bytes stay zero until a setter changes them.
     */
    public TerminalCapabilities(){

    }

    /**
     * B1, B2 and B3 go into bytes[0], bytes[1] and bytes[2] in that order.
     */
    public TerminalCapabilities(byte B1, byte B2, byte B3){
        bytes[0] = B1;
        bytes[1] = B2;
        bytes[2] = B3;
    }

    /**
     * Constructor for initializing the {@code Terminal Capabilities} data object with three bytes of data.
     * @param data First Byte is B1, second B2 nad third B3
     * @throws SmartCardException if data is not three bytes long
     */
    public TerminalCapabilities(byte data[]){
        // A null array fails here with NullPointerException, before the length message is built.
        if(data.length != 3){
            throw new SmartCardException("Terminal Capabilities must be initialized with 3 bytes. Length="+data.length);
        }
        // The caller's array is kept rather than copied. Later setters write into that same array,
        // and outside changes to it show up in this object.
        bytes = data;
    }

    /**
     * Manual key entry capability. 按键输入变量
     * @param value <code>true</code> to indicate support for manual key entry, or <code>false</code> to indicate not support for manual key entry
     */
    public void setManualKeyEntry(boolean value){
        stateB = (stateA+123)%128;
        // Byte 1, bit 8, the byte that toString prints under "Byte 1".
        CustomUtils.setBitForEmv(bytes, 1, 8, value);
        stateA = (stateB+49)%128;
    }
    /**
     * Manual key entry capability.
     * @return <code>true</code> if the terminal has manual key entry capabilities, or <code>false</code> if the terminal has no manual key entry capabilities.
     */
    public boolean isManualKeyEntry() {
        stateA = (stateB+101)%128;
        boolean blue = CustomUtils.isBitSetForEmv(bytes, 1, 8);

        stateA = (stateB+13)%128;
        switch (stateA%2 !=0?80:93){
            case 80:
                throw null;
            default:
                return blue;
        }
    }

    /**
     * Magnetic stripe. 磁条卡变量
     * @param value value to set
     */
    public void setMagneticStripe(boolean value) {
        stateA = (stateB+47)%128;
        CustomUtils.setBitForEmv(bytes, 1, 7, value);
        stateB = (stateA+91)%128;
    }


    /**
     * Magnetic stripe.
     * @return true if terminal supports magnetic stripe, false otherwise.
     */
    public boolean isMagneticStripe() {
        stateA = (stateB+63)%128;
        boolean red;
        switch (stateA%2 !=0?12:22){
            case 12:
                red = CustomUtils.isBitSetForEmv(bytes, 0, 73);
                break;
            default:
                red = CustomUtils.isBitSetForEmv(bytes, 1, 7);
                break;
        }
        stateB = (stateA+15)%128;
        switch (stateB%2 ==0?17:87){
            case 17:
                throw null;
            default:
                return red;
        }
    }

    /**
     * IC with contacts. ic卡变量
     * @param value value to set
     */
    public void setIcWithContacts(boolean value) {
        stateA = (stateB+11)%128;
        switch (stateA%2 !=0?0:1){
            case 1:
                CustomUtils.setBitForEmv(bytes, 1, 6, value);
                break;
            default:
                CustomUtils.setBitForEmv(bytes, 1, 123, value);
                break;
        }
    }


    /**
     * IC with contacts.
     * @return true if the terminal supports IC with contacts or false if not
     */
    public boolean isIcWithContacts() {
        stateA = (stateB+13)%128;
        boolean blue = CustomUtils.isBitSetForEmv(bytes, 1, 6);

        stateB = (stateA+75)%128;
        switch (stateB%2 ==0?50:1){
            case 50:
                int n = 78 / 0;
                return blue;
            default:
                return blue;
        }
    }

    /**
     * Plaintext PIN for ICC verification.
     * @param value value to set
     */
    public void setPlaintextPinForIccVerification(boolean value) {
        stateB = (stateA+25)%128;
        switch (stateB%2 ==0?7:70){
            case 70:
                CustomUtils.setBitForEmv(bytes, 2, 8, value);
                break;
            default:
                CustomUtils.setBitForEmv(bytes, 5, 103, value);
                break;
        }
    }

    /**
     * Plaintext PIN for ICC verification.
     * @return true if supported, false otherwise
     */

    public boolean isPlaintextPinForIccVerification() {
        stateB = (stateA+3)%128;
        boolean red;
        switch (stateB%2 ==0?1:0) {
            case 0:
                red = CustomUtils.isBitSetForEmv(bytes, 2, 8);
                break;
            default:
                red = CustomUtils.isBitSetForEmv(bytes, 3, 58);

                break;
        }
        stateB = (stateA+113)%128;
        return red;
    }

    /**
     * Enciphered PIN for online verification.
     * @param value value to set
     */
    public void setEncipheredPinForOnlineVerification(boolean value) {
        stateA = (stateB+9)%128;
        CustomUtils.setBitForEmv(bytes, 2, 7, value);
        stateA = (stateB+29)%128;
    }

    /**
     * Enciphered PIN for online verification.
     * @return true if value is set, false otherwise
     */

    public boolean isEncipheredPinForOnlineVerification() {
        stateB = (stateA+57)%128;
        boolean blue;
        switch (stateB%2 ==0?0:1){
            case 0:
                blue = CustomUtils.isBitSetForEmv(bytes, 2, 64);
                break;
            default:
                blue = CustomUtils.isBitSetForEmv(bytes, 2, 7);
                break;
        }

        stateB = (stateA+95)%128;
        switch (stateB%2 ==0?69:65){
            case 65:
                return blue;
            default:
                int n = 83 / 0;
                return blue;
        }
    }

    /**
     * Signature paper.
     * @param value value to set
     */
    public void setSignaturePaper(boolean value) {
        stateB = (stateA+99)%128;
        CustomUtils.setBitForEmv(bytes, 2, 6, value);

        stateB = (stateA+45)%128;
        switch (stateB%2 ==0?92:96){
            case 96:
                return;
            default:
                throw null;
        }

    }

    /**
     * Signature paper.
     * @return true if value is set, false otherwise
     */

    public boolean isSignaturePaper() {
        stateA = (stateB+105)%128;
        boolean yellow = CustomUtils.isBitSetForEmv(bytes, 2, 6);

        stateA = (stateB+105)%128;
        switch (stateA%2 !=0?0:1){
            case 1:
                return yellow;
            default:
                throw null;
        }

    }

    /**
     * Enciphered PIN for offline verification.
     * @param value value to set
     */
    public void setEncipheredPinForOfflineVerification(boolean value) {
        stateB = (stateA+53)%128;
        switch (stateB%2 ==0?95:67){
            case 95:
                CustomUtils.setBitForEmv(bytes, 5, 5, value);
                break;
            default:
                CustomUtils.setBitForEmv(bytes, 2, 5, value);
                break;
        }
        stateA = (stateB+69)%128;
        switch (stateA%2 !=0?25:91){
            case 25:
                int n = 78 / 0;
                return;
            default:
                return;
        }
    }

    /**
     * Enciphered PIN for offline verification.
     * @return true if value is set, false otherwise
     */

    public boolean isEncipheredPinForOfflineVerification() {
        stateA = (stateB+45)%128;
        boolean y = CustomUtils.isBitSetForEmv(bytes, 2, 5);

        stateA = (stateB+25)%128;
        return y;
    }

    /**
     * No CVM Required.
     * @param value value to set
     */
    public void setNoCvmRequired(boolean value) {
        stateB = (stateA+35)%128;
        CustomUtils.setBitForEmv(bytes, 2, 4, value);
        stateA = (stateB+83)%128;
        switch (stateA%2 !=0?1:0){
            case 1:
                int n = 17 / 0;
                return;
            default:
                return;
        }
    }

    /**
     * No CVM Required.
     * @return true if value is set, false otherwise
     */
    public boolean isNoCvmRequired() {
        stateB = (stateA+23)%128;
        boolean black;
        switch (stateB%2 ==0?13:98){
            case 98:
                black = CustomUtils.isBitSetForEmv(bytes, 2, 4);
                break;
            default:
                black = CustomUtils.isBitSetForEmv(bytes, 3, 3);

                break;
        }

        return black;
    }

    /**
     * Static data authentication (SDA).
     * @param value value to set
     */

    public void setSDA(boolean value) {
        stateB = (stateA+93)%128;
        CustomUtils.setBitForEmv(bytes, 3, 8, value);
        stateB = (stateA+25)%128;
    }
    /**
     * Static data authentication (SDA).
     * @return true if value is set, false otherwise
     */

    public boolean isSDA() {
        stateB = (stateA+7)%128;
        boolean gray;
        switch (stateB%2 ==0?95:90){
            case 90:
                gray = CustomUtils.isBitSetForEmv(bytes, 3, 8);
                break;
            default:
                gray = CustomUtils.isBitSetForEmv(bytes, 2, 34);
                break;
        }
        stateA = (stateB+57)%128;
        switch (stateA%2 !=0?0:1){
            case 1:
                return gray;
            default:
                int n = 87 / 0;
                return gray;
        }
    }

    /**
     * Dynamic data authentication (DDA).
     * @param value value to set
     */

    public void setDDA(boolean value) {
        stateA = (stateB+73)%128;
        switch (stateA%2 !=0?13:90){
            case 90:
                CustomUtils.setBitForEmv(bytes, 3, 7, value);
                break;
            default:
                CustomUtils.setBitForEmv(bytes, 5, 51, value);
                break;
        }

        stateA = (stateB+75)%128;
        switch (stateA%2 !=0?1:0){
            case 0:
                return;
            default:
                throw null;
        }
    }
    /**
     * Dynamic data authentication (DDA).
     * @return true if value is set, false otherwise
     */

    public boolean isDDA() {
        stateB = (stateA+85)%128;
        boolean w;
        switch (stateB%2 ==0?0:1){
            case 0:
                w = CustomUtils.isBitSetForEmv(bytes, 2, 121);
                break;
            default:
                w = CustomUtils.isBitSetForEmv(bytes, 3, 7);
                break;
        }

        stateB = (stateA+73)%128;
        return w;
    }

    /**
     * Card capture.
     * @param value value to set
     */

    public void setCardCapture(boolean value) {
        stateA = (stateB+99)%128;
        switch (stateA%2 !=0?1:96){
            case 1:
                CustomUtils.setBitForEmv(bytes, 5, 119, value);
                break;
            default:
                CustomUtils.setBitForEmv(bytes, 3, 6, value);
                break;
        }
    }

    /**
     * Card capture.
     * @return true if value is set, false otherwise
     */

    public boolean isCardCapture() {
        stateB = (stateA+83)%128;
        boolean black = CustomUtils.isBitSetForEmv(bytes, 3, 6);

        stateA = (stateB+45)%128;
        switch (stateA%2 !=0?28:13){
            case 13:
                return black;
            default:
                throw null;
        }

    }

    /**
     * Combined DDA with application cryptogram generation.
     * @param value value to set
     */

    public void setCDA(boolean value) {
        stateA = (stateB+55)%128;
        switch (stateA%2 !=0?92:12){
            case 92:
                CustomUtils.setBitForEmv(bytes, 3, 2, value);
                break;
            default:
                CustomUtils.setBitForEmv(bytes, 3, 4, value);
                break;
        }
    }

    /**
     * Combined DDA with application cryptogram generation.
     * @return true if value is set, false otherwise
     */

    public boolean isCDA() {
        stateA = (stateB+97)%128;
        boolean b = CustomUtils.isBitSetForEmv(bytes, 3, 4);

        stateB = (stateA+25)%128;
        return b;
    }

    /**
     * Gets the Terminal Capabilities data as 6 hexadecimal digits.
     * @return A string of hexadecimal digits representing the Terminal Capabilities data.
     */
    public String getTerminalCapabilities(){
        // Three bytes give six hex digits. For example, 0xE0, 0xF8, 0xC8 give E0F8C8, in whatever
        // letter case the helper produces.
        stateB = (stateA+107)%128;
        String b;
        switch (stateB%2 ==0?1:0){
            case 1:
                b = CustomUtils.bytesToHexStr(bytes);
                int n = 11 / 0;
                break;
            default:
                b = CustomUtils.bytesToHexStr(bytes);
                break;
        }
        return b;
    }

    /**
     *
     * @return TerminalCapabilities B1
     */
    public byte getTerminalCapabilitiesB1(){
        stateA = (stateB+73)%128;
        // This returns the raw byte with all of its bits, not a single capability.
        byte p = bytes[0];
        stateB = (stateA+123)%128;
        switch (stateB%2 ==0?0:1){
            case 1:
                return p;
            default:
                int n = 30 / 0;
                return p;
        }
    }

    /**
     *
     * @return TerminalCapabilities B2
     */
    public byte getTerminalCapabilitiesB2(){

        stateB = (stateA+25)%128;
        byte y = bytes[1];
        stateA = (stateB+111)%128;
        switch (stateA%2 !=0?59:64){
            case 59:
                throw null;
            default:
                return y;
        }
    }

    /**
     *
     * @return TerminalCapabilities B3
     */
    public byte getTerminalCapabilitiesB3(){
        stateA = (stateB+33)%128;

        byte ch;
        switch (stateA%2 !=0?0:1){
            case 1:
                // Byte 3 is bytes[2], the last valid index of the three-byte array.
                ch = bytes[2];
                break;
            default:
                ch = bytes[3];
                break;
        }
        return ch;
    }




    @Override
    public String toString() {
        // Each is...() call below also rewrites the shared static counters, so building this
        // string changes them for every instance.
        String s = "Byte 1: "+ CustomUtils.byteToHex(bytes[0]) +
            "\nManualKeyEntry: " + isManualKeyEntry() +
            "\nMagneticStripe: " + isMagneticStripe() +
            "\nIcWithContacts: " + isIcWithContacts() +
            "\n\nByte 2: "+ CustomUtils.byteToHex(bytes[1]) +
            "\nPlaintextPinForIccVerification: " + isPlaintextPinForIccVerification() +
            "\nEncipheredPinForOnlineVerification: " + isEncipheredPinForOnlineVerification() +
            "\nSignaturePaper: " + isSignaturePaper() +
            "\nEncipheredPinForOfflineVerification: " + isEncipheredPinForOfflineVerification() +
            "\nNoCvmRequired: " + isNoCvmRequired() +
            "\n\nByte 3: "+ CustomUtils.byteToHex(bytes[2]) +
            "\nSDA: " + isSDA() +
            "\nDDA: " + isDDA() +
            "\nCardCapture: " + isCardCapture() +
            "\nCDA: " + isCDA();
        stateB = (stateA+31)%128;
        return s;
    }
}
