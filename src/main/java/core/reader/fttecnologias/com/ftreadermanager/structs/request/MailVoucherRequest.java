/*
 * Holds the string fields of a request whose constructor presets message type 0800 and processing
 * code 950000 and leaves every other field empty, with one getter and one setter per field. Every
 * accessor also advances two static counters, channel and marker, which all instances share, by a
 * fixed addend modulo 128. Several accessors throw when the resulting sum has a given parity.
 * Whether a call returns normally therefore depends on the accessor calls made earlier on any
 * instance, not only on the field values.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

public class MailVoucherRequest {
    // Rolling counters that drive the parity checks in every accessor; some branches fault on purpose.
    private static int channel = 0;
    /**
     * The counters start at 0 and 1 and stay within 0..127, because every update takes a
     * non-negative sum modulo 128. Each remainder therefore keeps the parity of the sum it came
     * from.
     */
    private static int marker = 1;

    private String messageType;
    private String processingCode;
    private String systemTrace;
    private String jackSerial;
    private String retrievalRefNo;
    private String userName;
    private String userPassword;
    private String userEmail;
    private String deviceType;
    private String uniqueIdentifier;
    private String imeiKsn;

    /**
     * Creates a request with the default message type and processing code.
     */
    public MailVoucherRequest() {
        super();

        // Only these two codes have non-empty defaults. The remaining fields hold "" rather than
        // null until a setter stores something else, and a setter may store null.
        this.messageType = "0800";
        this.processingCode = "950000";
        this.systemTrace = "";
        this.jackSerial = "";
        this.retrievalRefNo = "";
        this.userName = "";
        this.userPassword = "";
        this.userEmail = "";
        this.deviceType = "";
        this.uniqueIdentifier = "";
        this.imeiKsn = "";
    }

    /**
     * Get values methods
     */
    public String getImeiKsn() {
        // With the initial channel of 0, i is 77, which is odd, so the value is returned and
        // marker becomes 77. The dividing branch throws ArithmeticException whenever channel is
        // odd.
        int i = channel + 77;
        marker = i % 128;
        String value = imeiKsn;
        if (i % 2 == 0) {
            int fault = 17 / 0;
        }
        return value;
    }

    /**
     * At the initial marker of 1, i is 22, which is even, so the call returns. channel is then
     * overwritten with (1 + 87) % 128 = 88.
     */
    public String getUniqueIdentifier() {
        int counter = marker;
        int i = counter + 21;
        channel = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        String value = uniqueIdentifier;
        counter += 87;
        channel = counter % 128;
        return value;
    }

    /**
     * A marker of 1 gives i = 50, which is even, so the call returns. Any even marker makes i odd,
     * and the division throws after the field has been read.
     */
    public String getUserEmail() {
        int i = marker + 49;
        channel = i % 128;
        String value = userEmail;
        if (i % 2 != 0) {
            int fault = 73 / 0;
        }
        return value;
    }

    public String getUserName() {
        int i = marker + 55;
        channel = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return userName;
    }

    /**
     * channel takes (marker + 87) % 128, and then marker takes (channel + 81) % 128. With marker 1
     * that gives channel 88 and marker 169 % 128 = 41, which is odd, so the value is returned.
     */
    public String getProcessingCode() {
        int i = marker + 87;
        int next = i % 128;
        channel = next;
        String value = processingCode;
        next += 81;
        marker = next % 128;
        // Calling superHashCode through a null reference throws NullPointerException before the
        // following throw is reached.
        if (next % 2 == 0) {
            ((MailVoucherRequest) null).superHashCode();
            throw null;
        }
        return value;
    }

    /**
     * marker is written twice, and only the second value, (channel + 67) % 128, survives and
     * decides the check.
     */
    public String getUserPassword() {
        int counter = channel;
        int i = counter + 47;
        marker = i % 128;
        String value = userPassword;
        counter += 67;
        marker = counter % 128;
        if (counter % 2 == 0) {
            int fault = 60 / 0;
        }
        return value;
    }

    public String getJackSerial() {
        int i = marker + 17;
        int next = i % 128;
        channel = next;
        String value = jackSerial;
        next += 17;
        marker = next % 128;
        if (next % 2 == 0) {
            int fault = 67 / 0;
        }
        return value;
    }

    /**
     * Only moves the counters and never throws, whatever their values.
     */
    public String getSystemTrace() {
        int i = marker + 85;
        int next = i % 128;
        channel = next;
        String value = systemTrace;
        next += 121;
        marker = next % 128;
        return value;
    }

    /**
     * Never throws; it only rotates both counters.
     */
    public String getRetrievalRefNo() {
        int i = channel + 117;
        int next = i % 128;
        marker = next;
        String value = retrievalRefNo;
        next += 63;
        channel = next % 128;
        return value;
    }

    /**
     * When channel is even, i is odd, so the first check passes, and next + 61 is then even, so
     * the second passes too. When channel is odd, the first division throws.
     */
    public String getMessageType() {
        int i = channel + 77;
        int next = i % 128;
        marker = next;
        String value = messageType;
        if (i % 2 == 0) {
            int fault = 93 / 0;
        }
        next += 61;
        channel = next % 128;
        if (next % 2 != 0) {
            int fault = 83 / 0;
        }
        return value;
    }

    /**
     * Throws whenever marker is even, because marker + 1 is then odd.
     */
    public String getDeviceType() {
        int i = marker + 1;
        channel = i % 128;
        if (i % 2 != 0) {
            ((MailVoucherRequest) null).superHashCode();
            throw null;
        }
        return deviceType;
    }

    /**
     * Set values methods
     */
    public void setUserPassword(String userPassword) {
        // The field is assigned before either check, so the new value is stored even when the call
        // then throws.
        int counter = channel;
        int i = counter + 73;
        marker = i % 128;
        this.userPassword = userPassword;
        if (i % 2 == 0) {
            throw null;
        }
        // 73 and 57 differ by 16, so both sums share parity, and this check never fires once the
        // first has passed.
        counter += 57;
        marker = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
    }

    public void setUniqueIdentifier(String uniqueIdentifier) {
        int i = marker + 109;
        int next = i % 128;
        channel = next;
        this.uniqueIdentifier = uniqueIdentifier;
        next += 75;
        marker = next % 128;
        if (next % 2 == 0) {
            ((MailVoucherRequest) null).superHashCode();
            throw null;
        }
    }

    /**
     * Never throws; marker is read but not changed.
     */
    public void setUserEmail(String userEmail) {
        int counter = marker;
        int i = counter + 37;
        channel = i % 128;
        this.userEmail = userEmail;
        counter += 15;
        channel = counter % 128;
    }

    public void setUserName(String userName) {
        int counter = channel;
        int i = counter + 107;
        marker = i % 128;
        this.userName = userName;
        counter += 119;
        marker = counter % 128;
    }

    /**
     * Throws after storing the value whenever channel is odd.
     */
    public void setSystemTrace(String systemTrace) {
        int i = channel + 75;
        marker = i % 128;
        this.systemTrace = systemTrace;
        if (i % 2 == 0) {
            int fault = 93 / 0;
        }
    }

    /**
     * Throws after storing whenever channel is odd, because channel + 7 is then even.
     */
    public void setDeviceType(String deviceType) {
        int counter = channel;
        int i = counter + 83;
        marker = i % 128;
        this.deviceType = deviceType;
        counter += 7;
        marker = counter % 128;
        if (counter % 2 == 0) {
            int fault = 23 / 0;
        }
    }

    /**
     * next + 57 equals (marker + 152) reduced mod 128, so this throws, after storing, exactly when
     * marker is even.
     */
    public void setJackSerial(String jackSerial) {
        int i = marker + 95;
        int next = i % 128;
        channel = next;
        this.jackSerial = jackSerial;
        next += 57;
        marker = next % 128;
        if (next % 2 == 0) {
            ((MailVoucherRequest) null).superHashCode();
            throw null;
        }
    }

    public void setRetrievalRefNo(String retrievalRefNo) {
        int counter = marker;
        int i = counter + 31;
        channel = i % 128;
        this.retrievalRefNo = retrievalRefNo;
        counter += 123;
        channel = counter % 128;
    }

    public void setImeiKsn(String imeiKsn) {
        int i = marker + 61;
        int next = i % 128;
        channel = next;
        this.imeiKsn = imeiKsn;
        next += 71;
        marker = next % 128;
    }

    /**
     * Returns Object.hashCode for this instance. It is private and reached only through the
     * null-cast calls above, which throw before its body runs.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
