/*
 * Holds the fields of one security-check request, all strings except a GeneralSecurityException
 * value, with constructor defaults and a getter and setter per field. Each accessor also rewrites
 * the static counters buildCount and closeCount with fixed additions modulo 128. Many accessors
 * then test the parity of a sum and throw NullPointerException, or ArithmeticException from an
 * integer division by zero. The counters are static, so every instance shares them: whether a call
 * returns depends on the accessor calls made before it on any instance, not on the argument or the
 * field value.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;

public class SecurityCheckCountRequest {
    // Shared counters advanced on every accessor call; some states make an accessor throw.
    private static int buildCount = 0;
    /**
     * Both counters stay in 0..127 because every write is reduced modulo 128; parity tests on
     * unreduced sums match the reduced value, since 128 is even.
     */
    private static int closeCount = 1;

    private String messageType;
    private String processingCode;
    private String systemTrace;
    private String jackSerial;
    private String userName;
    private String userPassword;
    private String deviceType;
    private GeneralSecurityException securityMessage;
    private String imeiKsn;

    /**
     * Every field except messageType, processingCode and securityMessage starts as an empty string
     * rather than null, so those getters return "" until a setter runs.
     */
    public SecurityCheckCountRequest(){
        messageType = "0800";
        processingCode = "900000";
        systemTrace = "";
        jackSerial = "";
        userName = "";
        userPassword = "";
        deviceType = "";
        securityMessage = GeneralSecurityException.NONE;
        imeiKsn = "";
    }

    public String getMessageType() {
        int build = buildCount;
        // This first write is overwritten before anything reads it. From the start state
        // (buildCount 0), closeCount ends at 43, which is odd, so the field is returned. The
        // method never writes buildCount, so repeating it alone gives the same outcome.
        closeCount = (build + 25) % 128;
        String str = this.messageType;
        build += 43;
        closeCount = build % 128;
        if (build % 2 == 0) {
            throw new NullPointerException();
        }
        return str;
    }

    public void setMessageType(String str) {
        // The field is assigned before the parity test, so a throwing call still stores the new
        // value. From buildCount 0: 91, then 100, which is even, so no exception.
        int counter = (buildCount + 91) % 128;
        closeCount = counter;
        this.messageType = str;
        counter += 9;
        buildCount = counter % 128;
        if (counter % 2 != 0) {
            int i = 64 / 0;
        }
    }

    public String getProcessingCode() {
        int build = buildCount;
        closeCount = (build + 99) % 128;
        String str = this.processingCode;
        build += 77;
        closeCount = build % 128;
        if (build % 2 == 0) {
            int i = 96 / 0;
        }
        return str;
    }

    public void setProcessingCode(String str) {
        // Unlike setMessageType, this reads closeCount. From closeCount 1: i is 56, which is even,
        // so no throw, and buildCount ends at 80.
        int close = closeCount;
        int i = close + 55;
        buildCount = i % 128;
        boolean z = i % 2 != 0;
        this.processingCode = str;
        if (z) {
            int i2 = 4 / 0;
        }
        close += 79;
        buildCount = close % 128;
    }

    public String getSystemTrace() {
        // This only writes closeCount. From buildCount 0 the sum is 55, which is odd, so it
        // returns.
        int i = buildCount + 55;
        closeCount = i % 128;
        if (i % 2 == 0) {
            throw new NullPointerException();
        }
        return this.systemTrace;
    }

    public void setSystemTrace(String str) {
        int build = buildCount;
        int i = build + 13;
        closeCount = i % 128;
        // Two independent checks follow the store. From buildCount 0, both 13 and 97 are odd, so
        // neither throws, and closeCount ends at 97.
        boolean z = i % 2 == 0;
        this.systemTrace = str;
        if (z) {
            int i2 = 35 / 0;
        }
        build += 97;
        closeCount = build % 128;
        if (build % 2 == 0) {
            throw new NullPointerException();
        }
    }

    public String getJackSerial() {
        // There is no throwing path; only the counters move. From closeCount 1, buildCount becomes
        // 66 and closeCount becomes 75.
        int counter = (closeCount + 65) % 128;
        buildCount = counter;
        String str = this.jackSerial;
        counter += 9;
        closeCount = counter % 128;
        return str;
    }

    public void setJackSerial(String str) {
        // This never throws, whatever the counter state.
        int counter = (closeCount + 49) % 128;
        buildCount = counter;
        this.jackSerial = str;
        counter += 107;
        closeCount = counter % 128;
    }

    public String getUserName() {
        // It throws after reading the field when buildCount + 27 is even, that is, when buildCount
        // is odd.
        int i = buildCount + 27;
        closeCount = i % 128;
        String str = this.userName;
        if (i % 2 == 0) {
            int i2 = 45 / 0;
        }
        return str;
    }

    public void setUserName(String str) {
        int counter = (buildCount + 39) % 128;
        closeCount = counter;
        this.userName = str;
        counter += 67;
        buildCount = counter % 128;
        if (counter % 2 != 0) {
            int i = 59 / 0;
        }
    }

    public String getUserPassword() {
        // This never throws.
        int counter = (closeCount + 11) % 128;
        buildCount = counter;
        String str = this.userPassword;
        counter += 95;
        closeCount = counter % 128;
        return str;
    }

    public void setUserPassword(String str) {
        // From closeCount 1 the sum is 86, which is even, so the value is stored without error and
        // buildCount stays 86.
        int i = closeCount + 85;
        buildCount = i % 128;
        boolean z = i % 2 != 0;
        this.userPassword = str;
        if (z) {
            int i2 = 4 / 0;
        }
    }

    public String getDeviceType() {
        // Neither the device-type getter nor its setter has a throwing path.
        int counter = (buildCount + 31) % 128;
        closeCount = counter;
        String str = this.deviceType;
        counter += 115;
        buildCount = counter % 128;
        return str;
    }

    public void setDeviceType(String str) {
        int counter = (buildCount + 97) % 128;
        closeCount = counter;
        this.deviceType = str;
        counter += 105;
        buildCount = counter % 128;
    }

    public GeneralSecurityException getSecurityMessage() {
        // From closeCount 1: i is 44, which is even, so it returns, and closeCount ends at 113.
        int i = closeCount + 43;
        int counter = i % 128;
        buildCount = counter;
        GeneralSecurityException generalSecurityException = this.securityMessage;
        if (i % 2 != 0) {
            int i2 = 23 / 0;
        }
        counter += 69;
        closeCount = counter % 128;
        return generalSecurityException;
    }

    public void setSecurityMessage(GeneralSecurityException generalSecurityException) {
        // Any value, including null, is stored as given; this setter never throws.
        int counter = (buildCount + 85) % 128;
        closeCount = counter;
        this.securityMessage = generalSecurityException;
        counter += 63;
        buildCount = counter % 128;
    }

    public String getImeiKsn() {
        // From closeCount 1: 12, then 115, which is odd, so the field is returned.
        int counter = (closeCount + 11) % 128;
        buildCount = counter;
        String str = this.imeiKsn;
        counter += 103;
        closeCount = counter % 128;
        if (counter % 2 == 0) {
            throw new NullPointerException();
        }
        return str;
    }

    public void setImeiKsn(String str) {
        // From closeCount 1: 60, then 63, which is odd, so there is no exception after the store.
        int counter = (closeCount + 59) % 128;
        buildCount = counter;
        this.imeiKsn = str;
        counter += 3;
        closeCount = counter % 128;
        if (counter % 2 == 0) {
            throw new NullPointerException();
        }
    }
}
