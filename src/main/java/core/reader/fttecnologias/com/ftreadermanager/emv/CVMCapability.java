/*
 * Holds one capability byte and exposes five flags, bits 8 down to 4 of that byte, as boolean set
 * and get pairs. Each pair hands the bit work to CustomUtils with byte index 1. Every accessor
 * reads and writes the same array, so a change made through a setter shows up in the getters and
 * in the hex text from getCVMCapability. Bits 3 to 1 have no accessor here.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;

public class CVMCapability {

    // Single CVM capability byte; bits are addressed with EMV numbering (byte 1, bits 8..1)
    private byte[] capability = new byte[1];

    /**
     * Starts from a single zero byte, so every flag reads false until it is set.
     */
    public CVMCapability() {
    }

    /**
     * Any array whose length is not exactly one is rejected with a SmartCardException, and a null
     * array fails with a NullPointerException on the length check. The reference is kept rather
     * than copied, so setters write into the caller's array and outside changes to it show through
     * the getters.
     */
    public CVMCapability(byte[] capability) {
        if (capability.length != 1) {
            throw new SmartCardException("CVM Capability must be initialized with 1 bytes. Length="+capability.length);
        } else {
            this.capability = capability;
        }
    }

    public void setPlaintextPinForIccVerification(boolean CVMCapabilityContactQualifies) {
        // Byte index 1 with bit 8 follows the EMV numbering noted on the field, which counts bytes
        // from 1 and bits from 8 down to 1.
        CustomUtils.setBitForEmv(this.capability, 1, 8, CVMCapabilityContactQualifies);
    }

    public boolean isPlaintextPinForIccVerification() {
        return CustomUtils.isBitSetForEmv(this.capability, 1, 8);
    }

    public void setEncipheredPinForOnlineVerification(boolean cVMCapabilityEncipheredPinWithSignatureContactQualifies) {
        CustomUtils.setBitForEmv(this.capability, 1, 7, cVMCapabilityEncipheredPinWithSignatureContactQualifies);
    }

    public boolean isEncipheredPinForOnlineVerification() {
        return CustomUtils.isBitSetForEmv(this.capability, 1, 7);
    }

    public void setSignaturePaper(boolean cVMCapabilityPlaintextPinWithSignatureContactQualifies) {
        CustomUtils.setBitForEmv(this.capability, 1, 6, cVMCapabilityPlaintextPinWithSignatureContactQualifies);
    }

    public boolean isSignaturePaper() {
        return CustomUtils.isBitSetForEmv(this.capability, 1, 6);
    }

    public void setEncipheredPinForOfflineVerification(boolean cVMCapabilityEncipheredPinKeysContactQualifies) {
        CustomUtils.setBitForEmv(this.capability, 1, 5, cVMCapabilityEncipheredPinKeysContactQualifies);
    }

    public boolean isEncipheredPinForOfflineVerification() {
        return CustomUtils.isBitSetForEmv(this.capability, 1, 5);
    }

    public void setNoCvmRequired(boolean cVVMCapabilitySignatureContactQualifies) {
        CustomUtils.setBitForEmv(this.capability, 1, 4, cVVMCapabilitySignatureContactQualifies);
    }

    public boolean isNoCvmRequired() {
        return CustomUtils.isBitSetForEmv(this.capability, 1, 4);
    }

    /**
     * Covers the whole byte, including bits 3 to 1 that no accessor reaches.
     */
    public String getCVMCapability() {
        return CustomUtils.bytesToHexStr(this.capability);
    }

}
