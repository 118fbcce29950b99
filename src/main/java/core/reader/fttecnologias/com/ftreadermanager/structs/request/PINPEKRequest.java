/*
 * Holds the string fields of a request whose constructor presets message type 0800 and processing
 * code 880000, with one getter and one setter per field. As in MailVoucherRequest, each accessor
 * advances a pair of static counters shared by every instance of this class, modulo 128. Most
 * accessors throw depending on the parity of those sums, so whether a call succeeds depends on
 * earlier calls on any instance.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

public class PINPEKRequest {
    // Rolling counters that drive the parity checks in every accessor; some branches fault on purpose.
    private static int channel = 0;
    /**
     * These counters are separate from MailVoucherRequest's, since static fields belong to their
     * own class.
     */
    private static int marker = 1;

    private String messageType;
    private String processingCode;
    private String systemTrace;
    private String jackSerial;
    private String userName;
    private String userPassword;
    private String deviceType;
    private String transportKey;
    private String dukptKsn;
    private String imeiKsn;

    public PINPEKRequest() {
        super();
        this.messageType = "0800";
        // The key and serial fields start as empty strings, not null.
        this.processingCode = "880000";
        this.systemTrace = "";
        this.jackSerial = "";
        this.userName = "";
        this.userPassword = "";
        this.deviceType = "";
        this.transportKey = "";
        this.dukptKsn = "";
        this.imeiKsn = "";
    }

    /**
     * Returns only when marker is odd, because marker + 57 and marker + 13 are then both even. An
     * even marker throws at the first check, before the field is read.
     */
    public String getMessageType() {
        int counter = marker;
        int i = counter + 57;
        channel = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        String value = messageType;
        int next = counter + 13;
        channel = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return value;
    }

    /**
     * Starting from marker 1, i is 54, which is even, so the call returns. Any even marker throws.
     */
    public String getProcessingCode() {
        int i = marker + 53;
        channel = i % 128;
        String value = processingCode;
        if (i % 2 != 0) {
            int fault = 50 / 0;
        }
        return value;
    }

    /**
     * marker ends as (channel + 91) % 128, and the call throws whenever channel is odd.
     */
    public String getSystemTrace() {
        int counter = channel;
        int i = counter + 101;
        marker = i % 128;
        String value = systemTrace;
        counter += 91;
        marker = counter % 128;
        if (counter % 2 == 0) {
            int fault = 49 / 0;
        }
        return value;
    }

    /**
     * Throws before reading the field whenever marker is even.
     */
    public String getJackSerial() {
        int i = marker + 121;
        int next = i % 128;
        channel = next;
        if (i % 2 != 0) {
            throw null;
        }
        String value = jackSerial;
        next += 105;
        marker = next % 128;
        return value;
    }

    /**
     * The initial channel of 0 gives i = 11, so the call returns. Any odd channel throws.
     */
    public String getUserName() {
        int i = channel + 11;
        marker = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return userName;
    }

    /**
     * Throws when channel is odd. Otherwise next is odd and next + 29 is even, so the second check
     * cannot throw.
     */
    public String getUserPassword() {
        int i = channel + 77;
        int next = i % 128;
        marker = next;
        if (i % 2 == 0) {
            ((PINPEKRequest) null).superHashCode();
            throw null;
        }
        String value = userPassword;
        next += 29;
        channel = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return value;
    }

    /**
     * next + 87 has the parity of channel + 184, so this throws exactly when channel is odd.
     */
    public String getDeviceType() {
        int i = channel + 97;
        int next = i % 128;
        marker = next;
        String value = deviceType;
        next += 87;
        channel = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return value;
    }

    /**
     * Throws before the field is read whenever marker is even.
     */
    public String getTransportKey() {
        int i = marker + 43;
        int next = i % 128;
        channel = next;
        if (i % 2 != 0) {
            throw null;
        }
        String value = transportKey;
        next += 83;
        marker = next % 128;
        return value;
    }

    /**
     * Like getTransportKey, this throws whenever marker is even, because marker + 59 is then odd.
     */
    public String getDukptKSN() {
        int i = marker + 59;
        int next = i % 128;
        channel = next;
        if (i % 2 != 0) {
            throw null;
        }
        String value = dukptKsn;
        next += 69;
        marker = next % 128;
        return value;
    }

    /**
     * Throws whenever marker is even; marker itself is left unchanged.
     */
    public String getImeiKSN() {
        int i = marker + 121;
        channel = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return imeiKsn;
    }

    /**
     * The field is assigned first, so the value is kept even though an even marker then makes
     * counter + 65 odd and the call throws.
     */
    public void setUserName(String userName) {
        int counter = marker;
        int i = counter + 93;
        channel = i % 128;
        this.userName = userName;
        counter += 65;
        channel = counter % 128;
        if (counter % 2 != 0) {
            ((PINPEKRequest) null).superHashCode();
            throw null;
        }
    }

    /**
     * Stores the value, then throws whenever marker is even.
     */
    public void setUserPassword(String userPassword) {
        int counter = marker;
        int i = counter + 125;
        channel = i % 128;
        this.userPassword = userPassword;
        counter += 17;
        channel = counter % 128;
        if (counter % 2 != 0) {
            ((PINPEKRequest) null).superHashCode();
            throw null;
        }
    }

    /**
     * Stores the value, then throws whenever marker is even, because marker + 15 is then odd.
     */
    public void setSystemTrace(String systemTrace) {
        int counter = marker;
        int i = counter + 125;
        channel = i % 128;
        this.systemTrace = systemTrace;
        counter += 15;
        channel = counter % 128;
        if (counter % 2 != 0) {
            ((PINPEKRequest) null).superHashCode();
            throw null;
        }
    }

    /**
     * Stores the value, then throws whenever channel is odd.
     */
    public void setJackSerial(String jackSerial) {
        int i = channel + 79;
        marker = i % 128;
        this.jackSerial = jackSerial;
        if (i % 2 == 0) {
            ((PINPEKRequest) null).superHashCode();
            throw null;
        }
    }

    /**
     * An even marker throws at the first check. An odd marker makes next even and next + 23 odd,
     * so the second check cannot throw.
     */
    public void setDeviceType(String deviceType) {
        int i = marker + 65;
        int next = i % 128;
        channel = next;
        this.deviceType = deviceType;
        if (i % 2 != 0) {
            ((PINPEKRequest) null).superHashCode();
            throw null;
        }
        next += 23;
        marker = next % 128;
        if (next % 2 == 0) {
            int fault = 20 / 0;
        }
    }

    /**
     * Never throws; it only rotates both counters.
     */
    public void setTransportKey(String transportKey) {
        int i = marker + 65;
        int next = i % 128;
        channel = next;
        this.transportKey = transportKey;
        next += 121;
        marker = next % 128;
    }

    /**
     * Stores the value and throws whenever marker is even, before marker is updated.
     */
    public void setDukptKSN(String dukptKsn) {
        int i = marker + 1;
        int next = i % 128;
        channel = next;
        this.dukptKsn = dukptKsn;
        if (i % 2 != 0) {
            int fault = 3 / 0;
        }
        next += 89;
        marker = next % 128;
    }

    /**
     * Never throws; marker is written twice and keeps (channel + 27) % 128.
     */
    public void setImeiKSN(String imeiKsn) {
        int counter = channel;
        int i = counter + 95;
        marker = i % 128;
        this.imeiKsn = imeiKsn;
        counter += 27;
        marker = counter % 128;
    }

    /**
     * Private hook whose only callers cast null to this class, so those calls throw
     * NullPointerException before it runs.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
