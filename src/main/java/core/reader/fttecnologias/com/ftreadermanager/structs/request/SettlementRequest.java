/*
 * Holds the string fields of one settlement request and exposes getters, but gives no setters for
 * messageType or processingCode, so those keep their constructor values. Every accessor advances
 * the static counters resetCount and closeCount modulo 128. Many then throw NullPointerException
 * or ArithmeticException depending on the parity of a sum. Because the counters are static, every
 * instance shares them, so a call's outcome depends on the earlier accessor calls made anywhere in
 * the process.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

public class SettlementRequest {
    // Shared counters advanced on every accessor call; some states make an accessor throw.
    private static int resetCount = 0;
    /**
     * These counters belong to this class alone and do not interact with the ones in
     * SecurityCheckCountRequest.
     */
    private static int closeCount = 1;

    private String messageType;
    private String processingCode;
    private String systemTrace;
    private String posEntryMode;
    private String posConditionCode;
    private String jackSerial;
    private String userName;
    private String userPassword;
    private String deviceType;
    private String imeiKsn;

    /**
     * posEntryMode and posConditionCode get non-empty defaults that their setters may replace. The
     * remaining fields start as empty strings.
     */
    public SettlementRequest(){
        messageType = "0500";
        processingCode = "000000";
        systemTrace = "";
        posEntryMode = "051";
        posConditionCode = "00";
        jackSerial = "";
        userName = "";
        userPassword = "";
        deviceType = "";
        imeiKsn = "";
    }

    public String getSystemTrace() {
        // From resetCount 0: 31, then 68, which is even, so the field is returned and resetCount
        // becomes 68.
        int counter = (resetCount + 31) % 128;
        closeCount = counter;
        String str = this.systemTrace;
        counter += 37;
        resetCount = counter % 128;
        if (counter % 2 != 0) {
            throw new NullPointerException();
        }
        return str;
    }

    public void setSystemTrace(String str) {
        // The first resetCount write is replaced after the store. From closeCount 1 the sum is
        // 120, which is even, so it does not throw. An even closeCount makes the sum odd, and the
        // call throws after storing.
        int close = closeCount;
        resetCount = (close + 23) % 128;
        this.systemTrace = str;
        close += 119;
        resetCount = close % 128;
        if (close % 2 != 0) {
            int i = 40 / 0;
        }
    }

    public String getJackSerial() {
        // From closeCount 1: 60, then 181 % 128 = 53, which is odd, so it returns.
        int counter = (closeCount + 59) % 128;
        resetCount = counter;
        String str = this.jackSerial;
        counter += 121;
        closeCount = counter % 128;
        if (counter % 2 == 0) {
            throw new NullPointerException();
        }
        return str;
    }

    public void setJackSerial(String str) {
        // The value is stored before the first check. From resetCount 0: 39 is odd, so the first
        // check passes. Then 142 is even, so resetCount becomes 14 with no throw.
        int i = resetCount + 39;
        int counter = i % 128;
        closeCount = counter;
        boolean z = i % 2 == 0;
        this.jackSerial = str;
        if (z) {
            throw new NullPointerException();
        }
        counter += 103;
        resetCount = counter % 128;
        if (counter % 2 != 0) {
            throw new NullPointerException();
        }
    }

    public String getUserName() {
        // If the first check passes, i is odd, and adding 5 gives an even value. The call
        // therefore returns exactly when resetCount is even. From 0: 65, then resetCount 70.
        int i = resetCount + 65;
        int counter = i % 128;
        closeCount = counter;
        String str = this.userName;
        if (i % 2 == 0) {
            int i2 = 99 / 0;
        }
        counter += 5;
        resetCount = counter % 128;
        if (counter % 2 != 0) {
            int i3 = 22 / 0;
        }
        return str;
    }

    public void setUserName(String str) {
        // This never throws.
        int counter = (closeCount + 43) % 128;
        resetCount = counter;
        this.userName = str;
        counter += 109;
        closeCount = counter % 128;
    }

    public String getUserPassword() {
        // From resetCount 0: 13, then 24, which is even, so the password is returned.
        int counter = (resetCount + 13) % 128;
        closeCount = counter;
        String str = this.userPassword;
        counter += 11;
        resetCount = counter % 128;
        if (counter % 2 != 0) {
            int i = 47 / 0;
        }
        return str;
    }

    public void setUserPassword(String str) {
        // Passing the first check means i is even, so adding 121 gives an odd value. The call
        // succeeds exactly when closeCount is odd, ending with closeCount 35 from the start state
        // of 1.
        int i = closeCount + 41;
        int counter = i % 128;
        resetCount = counter;
        boolean z = i % 2 != 0;
        this.userPassword = str;
        if (z) {
            throw new NullPointerException();
        }
        counter += 121;
        closeCount = counter % 128;
        if (counter % 2 == 0) {
            throw new NullPointerException();
        }
    }

    public String getDeviceType() {
        // This and the next two methods throw when resetCount is odd, because the sums 123, 95 and
        // 61 are odd.
        int i = resetCount + 123;
        closeCount = i % 128;
        if (i % 2 == 0) {
            throw new NullPointerException();
        }
        return this.deviceType;
    }

    public void setDeviceType(String str) {
        int i = resetCount + 95;
        closeCount = i % 128;
        boolean z = i % 2 == 0;
        this.deviceType = str;
        if (z) {
            throw new NullPointerException();
        }
    }

    public String getMessageType() {
        int i = resetCount + 61;
        closeCount = i % 128;
        if (i % 2 == 0) {
            throw new NullPointerException();
        }
        return this.messageType;
    }

    public String getProcessingCode() {
        // It throws when closeCount + 9 is odd, that is, when closeCount is even; from 1 it
        // returns.
        int close = closeCount;
        resetCount = (close + 5) % 128;
        String str = this.processingCode;
        close += 9;
        resetCount = close % 128;
        if (close % 2 != 0) {
            int i = 76 / 0;
        }
        return str;
    }

    public String getPosEntryMode() {
        // This never throws.
        int close = closeCount;
        resetCount = (close + 61) % 128;
        String str = this.posEntryMode;
        close += 107;
        resetCount = close % 128;
        return str;
    }

    public String getPosConditionCode() {
        // The parity of the final counter equals the parity of resetCount + 198, so the call
        // throws exactly when resetCount is odd.
        int counter = (resetCount + 109) % 128;
        closeCount = counter;
        String str = this.posConditionCode;
        counter += 89;
        resetCount = counter % 128;
        if (counter % 2 != 0) {
            throw new NullPointerException();
        }
        return str;
    }

    public void setPosEntryMode(String str) {
        // This throws after the store when resetCount is odd.
        int i = resetCount + 91;
        closeCount = i % 128;
        boolean z = i % 2 == 0;
        this.posEntryMode = str;
        if (z) {
            throw new NullPointerException();
        }
    }

    public void setPosConditionCode(String str) {
        // The final parity matches resetCount + 50, so an odd resetCount throws after the store.
        int counter = (resetCount + 17) % 128;
        closeCount = counter;
        this.posConditionCode = str;
        counter += 33;
        resetCount = counter % 128;
        if (counter % 2 != 0) {
            throw new NullPointerException();
        }
    }

    public String getImeiKsn() {
        // An odd resetCount makes reset + 7 even and throws.
        int reset = resetCount;
        closeCount = (reset + 25) % 128;
        String str = this.imeiKsn;
        reset += 7;
        closeCount = reset % 128;
        if (reset % 2 == 0) {
            throw new NullPointerException();
        }
        return str;
    }

    public void setImeiKsn(String str) {
        // This never throws; only closeCount changes.
        int reset = resetCount;
        closeCount = (reset + 61) % 128;
        this.imeiKsn = str;
        reset += 101;
        closeCount = reset % 128;
    }
}
