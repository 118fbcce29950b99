/*
 * Holds the fields of a request to send an onboarding SMS. Its layout matches the resend request;
 * only the processing code set by the constructor differs. The getters and setters update this
 * class's own pair of static counters. Each step adds a constant to one counter and keeps the sum
 * modulo 128, so the counters stay in 0 to 127 and are shared by all instances.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

public class RapidOnBoardingSendSMSRequest {
    /**
     * Getter-only; the constructor sets it to "0800", the same value the sibling requests use.
     */
    private String messageType;
    /**
     * Getter-only and fixed at "840000" by the constructor.
     */
    private String processingCode;
    private String systemTrace;
    private String userCallerCountryCode;
    private String userCallerId;
    private String jackSerial;
    private String deviceType;
    private String imeiKsn;
    // Shared counters driving the consistency checks in the accessors
    private static int sequence = 0;
    /**
     * Starts at 1 alongside sequence at 0; these counters are separate from the same-named ones in
     * the other request classes.
     */
    private static int phase = 1;

    /**
     * The six settable fields start as "" rather than null, so getters on an unfilled request
     * return empty strings.
     */
    public RapidOnBoardingSendSMSRequest(){
        this.messageType = "0800";
        this.processingCode = "840000";
        this.systemTrace = "";
        this.userCallerCountryCode = "";
        this.userCallerId = "";
        this.jackSerial = "";
        this.deviceType = "";
        this.imeiKsn = "";
    }

    public String getMessageType() {
        // From sequence 0 the sum is 29, which is odd, so the method goes on to read messageType.
        // It then sets phase again from (0+87)%128 = 87, and that odd sum leads to the return.
        int sequence = this.sequence + 29;
        this.phase = sequence % 128;
        if (sequence % 2 == 0) {
            throw null;
        }
        String str = this.messageType;
        int sequence2 = this.sequence + 87;
        this.phase = sequence2 % 128;
        if ((sequence2 % 2 == 0 ? (char) 0 : 1) == 1) {
            return str;
        }
        int i2 = 9 / 0;
        return str;
    }

    public String getProcessingCode() {
        // From sequence 0 the sum is 43; the ternary yields 'M' for odd sums, and that path
        // returns the field directly.
        int sequence = this.sequence + 43;
        this.phase = sequence % 128;
        if ((sequence % 2 == 0 ? 31 : 'M') != 'M') {
            String str = this.processingCode;
            int i = 35 / 0;
            return str;
        }
        return this.processingCode;
    }

    public String getSystemTrace() {
        // From sequence 0, phase becomes 9, and then sequence becomes (9+119)%128 = 0. The even
        // second sum of 128 is the case that returns the field.
        int sequence = this.sequence + 9;
        this.phase = sequence % 128;
        if (sequence % 2 == 0) {
        }
        String str = this.systemTrace;
        int sequence2 = this.phase + 119;
        this.sequence = sequence2 % 128;
        if (sequence2 % 2 == 0) {
            return str;
        }
        throw null;
    }

    public void setSystemTrace(String systemTrace) {
        // Both updates write phase from sequence, so only the second survives; from sequence 0,
        // phase ends at 97.
        int sequence = this.sequence + 121;
        this.phase = sequence % 128;
        if (sequence % 2 == 0) {
        }
        this.systemTrace = systemTrace;
        int sequence2 = this.sequence + 97;
        this.phase = sequence2 % 128;
        int i = sequence2 % 2;
    }

    public String getUserCallerCountryCode() {
        // Reads phase and writes sequence; from the initial phase of 1 the sum is 2, so the even
        // branch returns the field.
        int sequence = this.phase + 1;
        this.sequence = sequence % 128;
        if (sequence % 2 != 0) {
            String str = this.userCallerCountryCode;
            int i = 67 / 0;
            return str;
        }
        return this.userCallerCountryCode;
    }

    public void setUserCallerCountryCode(String userCallerCountryCode) {
        int sequence = this.phase + 85;
        this.sequence = sequence % 128;
        // The field is stored before the parity test, so the new value is kept on either branch.
        this.userCallerCountryCode = userCallerCountryCode;
        if ((sequence % 2 != 0 ? 23 : 18) != 18) {
            int i = 22 / 0;
        }
        int sequence2 = this.sequence + 67;
        this.phase = sequence2 % 128;
        int i2 = sequence2 % 2;
    }

    public String getUserCallerId() {
        // From sequence 0 the sum is 111, which is odd, and that case returns userCallerId.
        int sequence = this.sequence + 111;
        this.phase = sequence % 128;
        if (sequence % 2 == 0) {
            super.hashCode();
            throw null;
        }
        return this.userCallerId;
    }

    public void setUserCallerId(String userCallerId) {
        int sequence = this.sequence + 55;
        this.phase = sequence % 128;
        if (sequence % 2 == 0) {
        }
        this.userCallerId = userCallerId;
        int sequence2 = this.sequence + 29;
        this.phase = sequence2 % 128;
        if (sequence2 % 2 == 0) {
            super.hashCode();
            throw null;
        }
    }

    public String getJackSerial() {
        // Both updates read sequence and write phase; from sequence 0, phase is 17 and then 21,
        // and the field read between them is returned.
        int sequence = this.sequence + 17;
        this.phase = sequence % 128;
        if (sequence % 2 == 0) {
        }
        String str = this.jackSerial;
        int sequence2 = this.sequence + 21;
        this.phase = sequence2 % 128;
        int i = sequence2 % 2;
        return str;
    }

    public void setJackSerial(String jackSerial) {
        int sequence = this.sequence + 105;
        this.phase = sequence % 128;
        // Stored before the parity of the sum is checked.
        this.jackSerial = jackSerial;
        if (sequence % 2 == 0) {
            throw null;
        }
        int sequence2 = this.phase + 121;
        this.sequence = sequence2 % 128;
        int i = sequence2 % 2;
    }

    public String getDeviceType() {
        int sequence = this.phase + 5;
        this.sequence = sequence % 128;
        if (sequence % 2 != 0) {
            throw null;
        }
        String str = this.deviceType;
        int sequence2 = this.sequence + 23;
        this.phase = sequence2 % 128;
        if (sequence2 % 2 != 0) {
            return str;
        }
        super.hashCode();
        throw null;
    }

    public void setDeviceType(String deviceType) {
        int sequence = this.phase + 65;
        this.sequence = sequence % 128;
        if ((sequence % 2 != 0 ? '%' : 'Y') != 'Y') {
            // The argument is assigned on this path and again just below, so the field holds it on
            // both paths.
            this.deviceType = deviceType;
            int i = 81 / 0;
        }
        this.deviceType = deviceType;
        int sequence2 = this.sequence + 99;
        this.phase = sequence2 % 128;
        if (sequence2 % 2 == 0) {
            throw null;
        }
    }

    public String getImeiKsn() {
        int sequence = this.sequence + 105;
        this.phase = sequence % 128;
        if ((sequence % 2 == 0 ? (char) 0 : '\r') != '\r') {
            super.hashCode();
            throw null;
        }
        return this.imeiKsn;
    }

    public void setImeiKsn(String imeiKsn) {
        int sequence = this.sequence + 73;
        this.phase = sequence % 128;
        // Stored before either parity test, so the assignment happens no matter which branch
        // follows.
        this.imeiKsn = imeiKsn;
        if (sequence % 2 == 0) {
            int i = 64 / 0;
        }
        int sequence2 = this.phase + 117;
        this.sequence = sequence2 % 128;
        if ((sequence2 % 2 != 0 ? 'J' : 'a') != 'a') {
            throw null;
        }
    }
}
