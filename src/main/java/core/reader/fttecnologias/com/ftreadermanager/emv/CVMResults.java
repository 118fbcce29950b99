/*
 * Holds three result bytes in separate fields. They can be filled at construction, replaced
 * together by setCVMResults or zeroed by reset. The first two bytes are read by wrapping them in a
 * new CVRule, so the method and condition descriptions come from that class, while the third byte
 * is only stored and printed. getBytes and toString read the current fields, so they reflect the
 * latest set or reset.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;

public class CVMResults {

    private byte byte1;
    private byte byte2;
    private byte byte3;

    public CVMResults() {
        this((byte) 0, (byte) 0, (byte) 0);
    }

    /**
     * The length must be exactly three or a SmartCardException is thrown. The values are copied
     * into fields, so later changes to the array do not affect this object.
     */
    public CVMResults(byte[] bytes) {
        if (bytes.length != 3) {
            throw new SmartCardException("CVMResults must be initialized with 3 bytes. Length=" + bytes.length);
        } else {
            this.byte1 = bytes[0];
            this.byte2 = bytes[1];
            this.byte3 = bytes[2];
        }
    }

    public CVMResults(byte cVMResults1, byte cVMResults2, byte cVMResults3) {
        this.byte1 = cVMResults1;
        this.byte2 = cVMResults2;
        this.byte3 = cVMResults3;
    }

    public void setCVMResults(byte cVMResults1, byte cVMResults2, byte cVMResults3) {
        this.byte1 = cVMResults1;
        this.byte2 = cVMResults2;
        this.byte3 = cVMResults3;
    }

    public void reset() {
        this.byte1 = (byte) 0;
        this.byte2 = (byte) 0;
        this.byte3 = (byte) 0;
    }

    /**
     * A new array is built on each call, so changing it leaves the stored bytes unchanged.
     */
    public byte[] getBytes() {
        return new byte[]{this.byte1, this.byte2, this.byte3};
    }

    // The first two result bytes share the layout of a CV rule (method code and condition code)
    public CVRule getCardholderVerificationMethod() {
        // Zero-filled four-byte arrays fill CVRule's two remaining parameters. A fresh rule is
        // built on each call, so it always matches the current byte1 and byte2.
        return new CVRule(this.byte1, this.byte2, new byte[4], new byte[4]);
    }

    public String getConditionCodeDescription() {
        return new CVRule(this.byte1, this.byte2, new byte[4], new byte[4]).getConditionCodeDescription();
    }

    @Override
    public String toString() {
        String result = "CVMResult byte1: " + CustomUtils.byteToHex(this.byte1);
        // The text comes from the rule's skip field.
        result += "\n CVM: " + this.getCardholderVerificationMethod().skip.getDescription();
        result += "\n CVMResult byte2: " + CustomUtils.byteToHex(this.byte2);
        result += "\n Condition Description: " + getConditionCodeDescription();
        result += "\n CVMResult byte3: " + CustomUtils.byteToHex(this.byte3);
        return result;
    }

    public static void main(String[] args) {
        // Prints the rendering for bytes 104, 0 and 0 at log level 'I'. 104 is 0x68 in byte1.
        CustomUtils.printLog('I', "ContactlessReaderTAG", (new CVMResults((byte) 104, (byte) 0, (byte) 0)).toString());
    }

}
