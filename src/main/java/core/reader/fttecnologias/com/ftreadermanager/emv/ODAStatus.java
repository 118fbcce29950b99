/*
 * Wraps a single status byte in which bit 8 of byte 1 is read and written as the CDA flag.
 * getODAStatus renders the byte as hex, and toString combines that hex with the decoded flag. The
 * no-argument constructor starts from one zero byte.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;

public class ODAStatus {
    private byte[] statusBytes = new byte[1];
    // Counters that only drive the opaque branching in the accessors.
    private static int counterB = 1;
    private static int counterA = 0;

    public ODAStatus(){

    }

    /**
     * Exactly one byte is accepted; any other length raises SmartCardException, and a null array
     * fails on its length check. The array is stored without copying, so setCDA also changes the
     * caller's array.
     */
    public ODAStatus(byte[] statusBytes){
        if(statusBytes.length != 1){
            throw new SmartCardException("ODA Status must be initialized with 1 bytes. Length=" + statusBytes.length);
        }

        this.statusBytes = statusBytes;
    }

    /**
     * Sets or clears only bit 8 of the single byte in place, leaving the other seven bits as they
     * were.
     */
    public void setCDA(boolean isCDA){
        int i = counterB + 61;
        counterA = i % 128;
        CustomUtils.setBitForEmv(this.statusBytes, 1, 8, isCDA);
        int i2 = counterA + 45;
        counterB = i2 % 128;
        if (i2 % 2 == 0) {
            throw new NullPointerException();
        }
    }

    public boolean isCDA(){
        int i = counterB + 79;
        counterA = i % 128;
        boolean z = CustomUtils.isBitSetForEmv(this.statusBytes, 1, 8);
        int i2 = counterA + 27;
        counterB = i2 % 128;
        if (i2 % 2 == 0) {
            throw new NullPointerException();
        }
        return z;
    }

    public String getODAStatus(){
        int i = counterA + 87;
        counterB = i % 128;
        String str = CustomUtils.bytesToHexStr(this.statusBytes);
        int i2 = counterB + 71;
        counterA = i2 % 128;
        return str;
    }

    @Override
    public String toString(){
        String str;
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("ODAStatus Byte 1: ");
        stringBuilder2.append(CustomUtils.bytesToHexStr(this.statusBytes));
        stringBuilder.append(stringBuilder2.toString());
        stringBuilder2 = new StringBuilder();
        stringBuilder2.append("\nisCDA: ");
        stringBuilder2.append(isCDA());
        stringBuilder.append(stringBuilder2.toString());
        str = stringBuilder.toString();
        int i = counterA + 13;
        counterB = i % 128;
        if (i % 2 != 0) {
            return str;
        }
        throw new NullPointerException();
    }
}
