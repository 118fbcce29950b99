/*
 * Holds the bytes of one record together with its record number and whether it takes part in
 * offline data authentication. All three values are fixed by the constructor and have no setters.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import java.util.Arrays;

public class Record {
    private byte[] data;
    private boolean involvedInOfflineDataAuthentication = false;
    private int recordNumber;
    // Counters that only drive the opaque branching in the accessors.
    private static int counterA = 0;
    private static int counterB = 1;

    /**
     * The array is stored without copying, so later changes the caller makes to it show up here. A
     * null array is accepted but makes getRawData fail on its length.
     */
    public Record(byte[] data, int recordNumber, boolean isInvolvedInODA){
        this.data = data;
        this.recordNumber = recordNumber;
        this.involvedInOfflineDataAuthentication = isInvolvedInODA;
    }

    /**
     * Returns a fresh copy on each call, so changes made by the caller to the returned array never
     * reach the stored record bytes.
     */
    public byte[] getRawData(){
        int i = counterB + 33;
        counterA = i % 128;
        byte[] bArr;
        if (i % 2 != 0) {
            bArr = this.data;
            Arrays.copyOf(bArr, bArr.length);
            throw new NullPointerException();
        } else {
            bArr = this.data;
        }
        return Arrays.copyOf(bArr, bArr.length);
    }

    public boolean isInvolvedInOfflineDataAuthentication(){
        int i = counterA + 65;
        int i2 = i % 128;
        counterB = i2;
        boolean z2 = this.involvedInOfflineDataAuthentication;
        i2 += 121;
        counterA = i2 % 128;
        return z2;
    }

    public int getRecordNumber(){
        int i = counterB + 37;
        counterA = i % 128;
        int i3 = this.recordNumber;
        if (i % 2 != 0) {
            int i4 = 42 / 0;
        }
        return i3;
    }
}
