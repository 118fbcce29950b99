/*
 * Holds the fields of a request that validates an SMS confirmation code. It carries the same
 * device and caller fields as the send and resend requests, plus confirmationCode. The constructor
 * fixes the message type and sets the processing code to 870000. The getters and setters share two
 * static counters across all instances: each step adds a constant to one counter and keeps the
 * result modulo 128, so later calls see values left by earlier ones on any object.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

public class RapidOnBoardingValidateSMSCodeRequest {
    private String messageType;
    private String processingCode;
    private String systemTrace;
    private String userCallerCountryCode;
    private String userCallerId;
    /**
     * The one field this request has beyond the send and resend requests. It starts empty and
     * changes only through setConfirmationCode.
     */
    private String confirmationCode;
    private String jackSerial;
    private String deviceType;
    private String imeiKsn;
    // Shared counters driving the consistency checks in the accessors
    private static int sequence = 0;
    /**
     * Starts at 1 while sequence starts at 0; both belong to this class alone.
     */
    private static int phase = 1;

    /**
     * Each settable field, confirmationCode included, starts as "" rather than null.
     */
    public RapidOnBoardingValidateSMSCodeRequest(){
        this.messageType = "0800";
        this.processingCode = "870000";
        this.systemTrace = "";
        this.userCallerCountryCode = "";
        this.userCallerId = "";
        this.confirmationCode = "";
        this.jackSerial = "";
        this.deviceType = "";
        this.imeiKsn = "";
    }

    public String getMessageType() {
        // Reads phase to set sequence; from the initial phase of 1 the sum is 70, which is even,
        // and that case returns messageType.
        int sequence = this.phase + 69;
        this.sequence = sequence % 128;
        if ((sequence % 2 != 0 ? 'U' : '0') != '0') {
            super.hashCode();
            throw null;
        }
        return this.messageType;
    }

    public String getProcessingCode() {
        // Both updates read sequence and write phase; from sequence 0, phase becomes 37 and then
        // 87.
        int sequence = this.sequence + 37;
        this.phase = sequence % 128;
        if (sequence % 2 == 0) {
        }
        String str = this.processingCode;
        int sequence2 = this.sequence + 87;
        this.phase = sequence2 % 128;
        if ((sequence2 % 2 == 0 ? (char) 1 : 31) != 31) {
            super.hashCode();
            throw null;
        }
        return str;
    }

    public String getSystemTrace() {
        // From sequence 0, phase becomes 121, and then sequence becomes (121+95)%128 = 88. The
        // field is read between the two updates.
        int sequence = this.sequence + 121;
        this.phase = sequence % 128;
        if (sequence % 2 == 0) {
        }
        String str = this.systemTrace;
        int sequence2 = this.phase + 95;
        this.sequence = sequence2 % 128;
        if (sequence2 % 2 != 0) {
            int i = 7 / 0;
        }
        return str;
    }

    public void setSystemTrace(String systemTrace) {
        // From phase 1, sequence becomes 116, and then phase becomes (116+31)%128 = 19.
        int sequence = this.phase + 115;
        this.sequence = sequence % 128;
        if (sequence % 2 == 0) {
        }
        this.systemTrace = systemTrace;
        int sequence2 = this.sequence + 31;
        this.phase = sequence2 % 128;
        int i = sequence2 % 2;
    }

    public String getUserCallerCountryCode() {
        // From sequence 0 the sum is 117, which is odd, so the ternary yields 'C'. That path reads
        // the field and then moves phase to (0+73)%128 = 73.
        int sequence = this.sequence + 117;
        this.phase = sequence % 128;
        if ((sequence % 2 == 0 ? (char) 0 : 'C') != 'C') {
            String str = this.userCallerCountryCode;
            int i = 13 / 0;
            return str;
        }
        String str = this.userCallerCountryCode;
        int sequence2 = this.sequence + 73;
        this.phase = sequence2 % 128;
        int i = sequence2 % 2;
        return str;
    }

    public void setUserCallerCountryCode(String userCallerCountryCode) {
        // The value is assigned on both parity paths; from sequence 0 the sum is 33, and the odd
        // case continues to the second counter update.
        int sequence = this.sequence + 33;
        this.phase = sequence % 128;
        if ((sequence % 2 == 0 ? (char) 19 : '\b') != '\b') {
            this.userCallerCountryCode = userCallerCountryCode;
            super.hashCode();
            throw null;
        }
        this.userCallerCountryCode = userCallerCountryCode;
        int sequence2 = this.phase + 97;
        this.sequence = sequence2 % 128;
        int i = sequence2 % 2;
    }

    public String getUserCallerId() {
        // The field is read before any counter changes. From sequence 0, phase is then set to 53
        // and then to 1, and the earlier read is returned.
        String str = this.userCallerId;
        int sequence = this.sequence + 53;
        this.phase = sequence % 128;
        if (sequence % 2 == 0) {
        }
        int sequence2 = this.sequence + 1;
        this.phase = sequence2 % 128;
        int i = sequence2 % 2;
        return str;
    }

    public void setUserCallerId(String userCallerId) {
        // From sequence 0, phase becomes 17, and then sequence becomes (17+7)%128 = 24.
        int sequence = this.sequence + 17;
        this.phase = sequence % 128;
        if (sequence % 2 == 0) {
        }
        this.userCallerId = userCallerId;
        int sequence2 = this.phase + 7;
        this.sequence = sequence2 % 128;
        int i = sequence2 % 2;
    }

    public String getConfirmationCode() {
        // From phase 1 the sum is 12, which is even, so the ternary yields 2 and the method
        // returns confirmationCode.
        int sequence = this.phase + 11;
        this.sequence = sequence % 128;
        if ((sequence % 2 != 0 ? 'Y' : 2) == 2) {
            return this.confirmationCode;
        }
        throw null;
    }

    public void setConfirmationCode(String confirmationCode) {
        int sequence = this.sequence + 119;
        this.phase = sequence % 128;
        if (sequence % 2 == 0) {
        }
        // The new code is stored before the second parity check, so it is kept whichever branch
        // follows.
        this.confirmationCode = confirmationCode;
        int sequence2 = this.phase + 19;
        this.sequence = sequence2 % 128;
        if ((sequence2 % 2 != 0 ? 'I' : ')') == 'I') {
            super.hashCode();
            throw null;
        }
    }

    public String getJackSerial() {
        int sequence = this.sequence + 77;
        this.phase = sequence % 128;
        if (sequence % 2 == 0) {
            String str = this.jackSerial;
            int i = 48 / 0;
            return str;
        }
        return this.jackSerial;
    }

    public void setJackSerial(String jackSerial) {
        // Both updates read phase and write sequence, so only the second survives; from phase 1,
        // sequence ends at 16.
        int sequence = this.phase + 63;
        this.sequence = sequence % 128;
        if (sequence % 2 != 0) {
        }
        this.jackSerial = jackSerial;
        int sequence2 = this.phase + 15;
        this.sequence = sequence2 % 128;
        int i = sequence2 % 2;
    }

    public String getDeviceType() {
        // From phase 1 the sum is 68, which is even, so the ternary gives ':' and the method goes
        // on to read deviceType.
        int sequence = this.phase + 67;
        this.sequence = sequence % 128;
        if ((sequence % 2 != 0 ? 12 : ':') == 12) {
            throw null;
        }
        String str = this.deviceType;
        int sequence2 = this.sequence + 73;
        this.phase = sequence2 % 128;
        if ((sequence2 % 2 != 0 ? (char) 2 : 26) == 2) {
            return str;
        }
        throw null;
    }

    public void setDeviceType(String deviceType) {
        int sequence = this.sequence + 123;
        this.phase = sequence % 128;
        if ((sequence % 2 == 0 ? '?' : '\t') != '\t') {
            // The argument is assigned here and again after the branch, so the field always ends
            // up holding it.
            this.deviceType = deviceType;
            int i = 21 / 0;
        }
        this.deviceType = deviceType;
    }

    public String getImeiKsn() {
        // The field is read before the counters change, and that earlier value is what the method
        // returns.
        String str = this.imeiKsn;
        int sequence = this.phase + 63;
        this.sequence = sequence % 128;
        if ((sequence % 2 != 0 ? 'T' : (char) 28) != 28) {
            int i = 98 / 0;
        }
        int sequence2 = this.phase + 5;
        this.sequence = sequence2 % 128;
        if (sequence2 % 2 != 0) {
            super.hashCode();
            throw null;
        }
        return str;
    }

    public void setImeiKsn(String imeiKsn) {
        int sequence = this.sequence + 25;
        this.phase = sequence % 128;
        if (sequence % 2 == 0) {
        }
        // Stored before the parity test on the second sum.
        this.imeiKsn = imeiKsn;
        int sequence2 = this.phase + 87;
        this.sequence = sequence2 % 128;
        if ((sequence2 % 2 == 0 ? (char) 30 : '\r') == '\r') {
            throw null;
        }
    }

}
