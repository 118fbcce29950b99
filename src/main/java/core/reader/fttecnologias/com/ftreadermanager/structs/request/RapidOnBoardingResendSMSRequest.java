/*
 * Holds the fields of a request to resend an onboarding SMS. The constructor fills in a fixed
 * message type and processing code, and sets every other field to an empty string for callers to
 * fill through the setters. Each getter and setter also rewrites two static counters, so that
 * state is shared by all instances of this class, and one call's arithmetic depends on earlier
 * accessor calls on any instance. Each update adds a constant to one counter and stores the sum
 * modulo 128, which keeps both counters in 0 to 127.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

public class RapidOnBoardingResendSMSRequest {
    /**
     * Has a getter but no setter, so the constructor's value is the only one it ever holds.
     */
    private String messageType;
    /**
     * Also getter-only; it is fixed to "880000" here, while the send and validate requests in this
     * package use 840000 and 870000.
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
     * Starts at 1 while sequence starts at 0, so the first accessor call made on any instance
     * works from these two values.
     */
    private static int phase = 1;

    /**
     * Filled fields start as "" rather than null, so a request that is never filled returns empty
     * strings from its getters.
     */
    public RapidOnBoardingResendSMSRequest(){
        this.messageType = "0800";
        this.processingCode = "880000";
        this.systemTrace = "";
        this.userCallerCountryCode = "";
        this.userCallerId = "";
        this.jackSerial = "";
        this.deviceType = "";
        this.imeiKsn = "";
    }

    public String getMessageType() {
        // From the initial sequence of 0, this sum is 29 and phase becomes 29; the odd sum selects
        // the branch that returns messageType.
        int sequence = this.sequence + 29;
        this.phase = sequence % 128;
        if (((sequence % 2) == 0 ? 'Y' : ')') != 'Y') {
            return this.messageType;
        } else {
            super.hashCode();
            throw null;
        }
    }

    public String getProcessingCode() {
        int sequence = this.sequence + 111;
        this.phase = sequence % 128;
        if ((sequence % 2 == 0 ? 26 : '_') != '_') {
            throw null;
        } else {
            return this.processingCode;
        }
    }

    public String getSystemTrace() {
        // From the initial state (phase 1, sequence 0), sequence becomes 8 and then phase becomes
        // (8+11)%128 = 19. The field is read between the two updates and returned.
        int sequence = this.phase + 7;
        this.sequence = sequence % 128;
        int i = sequence % 2;
        String str = this.systemTrace;
        int sequence2 = this.sequence + 11;
        this.phase = sequence2 % 128;
        int i2 = sequence2 % 2;
        return str;
    }

    public void setSystemTrace(String systemTrace) {
        // From sequence 0, phase becomes 55 and then sequence becomes (55+39)%128 = 94. The
        // argument is stored as given, null included.
        int sequence = this.sequence + 55;
        this.phase = sequence % 128;
        int i = sequence % 2;
        this.systemTrace = systemTrace;
        int sequence2 = this.phase + 39;
        this.sequence = sequence2 % 128;
        int i2 = sequence2 % 2;
    }

    public String getUserCallerCountryCode() {
        int sequence = this.phase + 29;
        this.sequence = sequence % 128;
        if ((sequence % 2 != 0 ? '2' : 18) != '2') {
            return this.userCallerCountryCode;
        }
        String str = this.userCallerCountryCode;
        int i = 64 / 0;
        return str;
    }

    public void setUserCallerCountryCode(String userCallerCountryCode) {
        // Reads phase and writes sequence, then does the reverse. For example, phase 19 gives
        // sequence (19+105)%128 = 124, and then phase (124+121)%128 = 117.
        int sequence = this.phase + 105;
        this.sequence = sequence % 128;
        if (sequence % 2 == 0) {
        }
        this.userCallerCountryCode = userCallerCountryCode;
        int sequence2 = this.sequence + 121;
        this.phase = sequence2 % 128;
        int i = sequence2 % 2;
    }

    public String getUserCallerId() {
        int sequence = this.sequence + 115;
        this.phase = sequence % 128;
        if ((sequence % 2 == 0 ? 'A' : '#') != 'A') {
            return this.userCallerId;
        } else {
            throw null;
        }
    }

    public void setUserCallerId(String userCallerId) {
        // With sequence at 94, phase becomes (94+45)%128 = 11, and then sequence becomes
        // (11+111)%128 = 122.
        int sequence = this.sequence + 45;
        this.phase = sequence % 128;
        if (sequence % 2 == 0) {
        }
        this.userCallerId = userCallerId;
        int sequence2 = this.phase + 111;
        this.sequence = sequence2 % 128;
        int i = sequence2 % 2;
    }

    public String getJackSerial() {
        int sequence = this.phase + 37;
        this.sequence = sequence % 128;
        if ((sequence % 2 == 0 ? 'Q' : 26) != 26) {
            String str = this.jackSerial;
            int sequence2 = this.phase + 63;
            this.sequence = sequence2 % 128;
            if ((sequence2 % 2 != 0 ? (char) 0 : 1) == 1) {
                return str;
            }
            throw null;
        }
        throw null;
    }

    public void setJackSerial(String jackSerial) {
        // Reads phase to set sequence, then reads that new sequence to set phase, so the second
        // update depends on the first.
        int sequence = this.phase + 23;
        this.sequence = sequence % 128;
        if (sequence % 2 == 0) {
        }
        this.jackSerial = jackSerial;
        int sequence2 = this.sequence + 51;
        this.phase = sequence2 % 128;
        if ((sequence2 % 2 == 0 ? 'R' : '#') != '#') {
            throw null;
        }
    }

    public String getDeviceType() {
        int sequence = this.phase + 7;
        this.sequence = sequence % 128;
        if (sequence % 2 == 0) {
        }
        String str = this.deviceType;
        int sequence2 = this.sequence + 5;
        this.phase = sequence2 % 128;
        if ((sequence2 % 2 == 0 ? 24 : 'V') != 'V') {
            int i = 12 / 0;
            return str;
        }
        return str;
    }

    public void setDeviceType(String deviceType) {
        int sequence = this.phase + 75;
        this.sequence = sequence % 128;
        if ((sequence % 2 != 0 ? '2' : '/') != '2') {
            // The same argument is stored on both parity paths, so the field is updated before
            // either one finishes.
            this.deviceType = deviceType;
            return;
        }
        this.deviceType = deviceType;
        int i = 83 / 0;
    }

    public String getImeiKsn() {
        int sequence = this.sequence + 39;
        this.phase = sequence % 128;
        if (sequence % 2 == 0) {
        }
        String str = this.imeiKsn;
        int sequence2 = this.sequence + 11;
        this.phase = sequence2 % 128;
        if ((sequence2 % 2 == 0 ? '&' : 7) != '&') {
            return str;
        }
        super.hashCode();
        throw null;
    }

    public void setImeiKsn(String imeiKsn) {
        int sequence = this.phase + 119;
        this.sequence = sequence % 128;
        // The value is stored before the parity of the sum is tested, so it is kept whichever
        // branch follows.
        this.imeiKsn = imeiKsn;
        if ((sequence % 2 == 0 ? 'b' : 11) != 11) {
            int sequence2 = this.sequence + 31;
            this.phase = sequence2 % 128;
            int i = sequence2 % 2;
            return;
        }
        super.hashCode();
        throw null;
    }
}
