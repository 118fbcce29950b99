/*
 * Wraps a smart-card reply as payload bytes plus a two-byte status word (SW1, SW2), along with
 * cancellation, timeout and record flags and the command's timing. The first constructor splits a
 * raw reply, taking its last two bytes as the status; the second takes both parts ready-made.
 * Every method advances the static channel and sequence counters, which all instances share, and
 * many then throw depending on a counter's parity. Whether a call returns therefore depends on the
 * calls made before it on any instance. Setters store their value before any such throw.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.card;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.util.Util;

public class CardResponse {
    private long endTime;

    private byte[] sw1sw2;

    boolean readingRecord;

    boolean recordSigned;
    private boolean cancelled;
    private byte[] data;
    private long startTime;
    private long timeTaken;
    private boolean timedOut;
    // Shared counters; their parity decides whether an accessor returns or throws.
    private static int channel=1;
    private static int sequence=0;

    /**
     * A non-null reply needs at least two bytes, or sizing the data array fails; exactly two bytes
     * gives empty data. A null reply leaves data and sw1sw2 null.
     */
    public CardResponse(byte[] response) {
        if (response != null) {
            this.data = new byte[(response.length - 2)];
            System.arraycopy(response, 0, this.data, 0, response.length - 2);
            byte[] sw = new byte[2];
            this.sw1sw2 = sw;
            sw[0] = response[response.length - 2];
            this.sw1sw2[1] = response[response.length - 1];
        }
        this.cancelled = false;
        this.readingRecord = false;
        this.recordSigned = false;
    }

    /**
     * A null payload becomes an empty array, but sw1sw2 is stored as given. The record and cancel
     * flags keep their default of false.
     */
    public CardResponse(byte[] data, byte[] sw1sw2) {
        if (data == null) {
            data = new byte[0];
        }
        this.data = data;
        this.sw1sw2 = sw1sw2;
    }

    /**
     * With channel=1: sequence=56, i1=91 is odd, so it returns and channel becomes 91.
     */
    public void setData(byte[] data) {
        int i = channel + 55;
        sequence = i % 128;
        this.data = data;

        int i1 = sequence + 35;
        channel = i1 % 128;
        if(i1 % 2 == 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Throws ArithmeticException when channel is even. With channel=1, i=2 passes, and channel
     * ends at 11.
     */
    public void setSw1sw2(byte[] sw1sw2) {

        int i = channel +1;
        sequence = i % 128;

        this.sw1sw2 = sw1sw2;
        if(i % 2!=0){
            int a = 34 / 0;
        }

        int i1 = sequence +9;
        channel = i1 % 128;
    }

    /**
     * Returns only when channel is odd. channel is not changed here, so i2 has the same parity as
     * i and the second check agrees with the first.
     */
    public byte[] getData() {

        int i = channel +27;
        sequence = i % 128;
        if(i % 2 != 0){
            throw new NullPointerException();
        }
        byte[] result = this.data;
        int i2 = channel +39;
        sequence = i2 % 128;
        if (i2 % 2 != 0){
            throw new NullPointerException();
        }
        return result;
    }

    /**
     * getData rewrites sequence but leaves channel alone, so this method succeeds exactly when
     * channel is odd.
     */
    public String getHexData() {
        int i = channel + 83;
        sequence = i % 128;
        String retValue = Util.byteArrayToHexString(getData());
        int i2 = channel + 39;
        sequence = i2 % 128;
        if(i2 % 2 != 0){
            throw new NullPointerException();
        }
        return retValue;
    }

    /**
     * Never throws on the counters, and adds 10 to channel modulo 128, which keeps its parity. A
     * null sw1sw2 still fails on the index.
     */
    public byte getSW1() {
        int i = channel + 3;
        sequence = i % 128;
        byte result = this.sw1sw2[0];
        int i2 = sequence + 7;
        channel = i2 % 128;
        return result;
    }

    /**
     * channel takes the parity of i, and i2 is odd exactly when i is even. So the first branch
     * always ends in a throw, and any returned value is sw1sw2[1]. With sequence=0: i=49 picks
     * byte 1, and i2=118 returns it.
     */
    public byte getSW2() {

        int i = sequence + 49;
        channel = i % 128;
        byte result;

        if(i % 2 == 0){
            result = this.sw1sw2[0];
        }
        else{
            result = this.sw1sw2[1];
        }

        int i2 = channel + 69;
        sequence = i2 % 128;
        if(i2 % 2!=0)
            throw new NullPointerException();
        return result;
    }

    /**
     * Returns only when sequence is even. The two bytes are combined by Util.byte2Short.
     */
    public short getSW() {
        int i = sequence +101;
        channel = i % 128;

        short result = Util.byte2Short(this.sw1sw2[0], this.sw1sw2[1]);

        int i1 = channel + 101;
        sequence = i1 % 128;

        if(i1 % 2 != 0){
            throw new NullPointerException();
        }
        return result;
    }

    /**
     * Hands back the stored array itself. Returns only when channel is odd, since i2 equals
     * channel+30.
     */
    public byte[] getSw1sw2() {

        int i = channel+11;
        sequence = i % 128;

        byte[] result = this.sw1sw2;

        int i2 = sequence+19;
        channel = i2 % 128;

        if(i2 % 2 == 0){
            throw new NullPointerException();
        }
        return result;
    }

    public String getHexSw1Sw2() {

        int i = sequence+71;
        channel = i % 128;
        String hexValue = CustomUtils.bytesToHexStr(this.sw1sw2);

        int i1 = channel+103;
        sequence = i1 % 128;
        return hexValue;
    }

    /**
     * Throws when channel is even.
     */
    public void setCommandCancelled(boolean cancelled) {
        int i = channel +119;
        sequence = i % 128;

        this.cancelled = cancelled;
        int i1 = channel+119;
        sequence = i1 % 128;
        if(i1 % 2!=0){
            throw new NullPointerException();
        }

    }

    /**
     * The first check throws when sequence is odd. Once it passes, channel is odd and i3 is even,
     * so the second check never fires.
     */
    public boolean isCommandCancelled() {

        int i = sequence +69;
        channel = i % 128;

        if(i % 2 == 0){
            throw new NullPointerException();
        }

        boolean result = this.cancelled;

        int i3 = channel+59;
        sequence = i3 % 128;

        if(i3 % 2!=0){
            throw new NullPointerException();
        }

        return result;
    }

    /**
     * Throws when sequence is odd.
     */
    public void setTimeOutResponse(boolean timedOut) {
        int i = sequence+119;
        channel = i % 128;

        this.timedOut = timedOut;
        if(i % 2 == 0){
            throw new NullPointerException();
        }

    }

    /**
     * Returns only when channel is odd.
     */
    public boolean isTimeOutResponse() {

        int i = channel+103;
        sequence = i % 128;
        boolean result = this.timedOut;

        int i2 = channel+41;
        sequence = i2 % 128;
        if(i2 % 2!=0){
            throw new NullPointerException();
        }
        return result;
    }

    /**
     * When channel is even, it reads the value and then throws ArithmeticException.
     */
    public long getTimeTakenCommandMills() {

        long result;
        int i = channel +123;
        sequence = i % 128;
        if(i % 2 == 0){
            result = this.timeTaken;
        }
        else{result = this.timeTaken; int a = 59/0;
    }
        return result;
    }

    /**
     * Never throws. start 1000 and end 1250 give timeTaken 250, and end before start gives a
     * negative value. channel gains 22 modulo 128, keeping its parity.
     */
    public void setCommandTimeMills(long startTime, long endTime) {

        int i = channel + 109;
        sequence = i % 128;
        this.startTime = startTime;
        this.endTime = endTime;
        this.timeTaken = endTime - startTime;

        int i1 = sequence +41;
        channel = i1 % 128;

    }

    /**
     * Replaces the duration derived by setCommandTimeMills without touching the start and end
     * times. Throws when channel is even.
     */
    public void setTimeTakenCommand(long commandTimeMills) {

        int i = channel +35;
        sequence = i % 128;

        this.timeTaken = commandTimeMills;
        if(i % 2 != 0){
            throw new NullPointerException();
        }
    }

    /**
     * Never throws on the counters.
     */
    public long getEndCommandTimeMills() {

        int i = channel+79;
        sequence = i % 128;

        long result = this.endTime;
        int i1 = sequence +7;
        channel = i1 % 128;

        return result;
    }

    /**
     * Returns only when sequence is odd. An even i goes to the throw.
     */
    public long getStartCommandTimeMills() {

        int i = sequence +47;
        channel = i % 128;

        long result;
        if(i % 2 != 0){
            result = this.startTime;
            int i1 = channel + 77;
            sequence = i1 % 128;
        }
        else{
            throw new NullPointerException();
        }
        return result;
    }


    /**
     * Throws when sequence is odd.
     */
    public boolean isRecordSigned() {

        int i = sequence + 51;
        channel = i % 128;

        boolean result = this.recordSigned;

        int i1 = sequence +1;
        channel = i1 % 128;
        if(i1 % 2 == 0){
            throw new NullPointerException();
        }
        return result;
    }

    /**
     * Throws when sequence is odd.
     */
    public void setRecordSigned(boolean recordSigned) {

        int i = sequence +111;
        channel = i % 128;
        this.recordSigned = recordSigned;
        if(i % 2 == 0){
            throw new NullPointerException();
        }
    }


    /**
     * Never throws, and sets channel to sequence+55 modulo 128.
     */
    public boolean isReadingRecord() {

        int i = sequence+87;
        channel = i % 128;

        boolean result =  this.readingRecord;

        int i1 = sequence + 55;
        channel = i1 % 128;

        return result;
    }

    /**
     * i1 is odd exactly when sequence is odd, which ends in ArithmeticException after the flag is
     * stored.
     */
    public void setReadingRecord(boolean readingRecord) {


        int i = sequence+101;
        channel = i % 128;

        this.readingRecord = readingRecord;
        int i1 = channel + 59;
        sequence = i1 % 128;

        if(i1 % 2 != 0){
            int d = 47/0;
        }
    }
}
