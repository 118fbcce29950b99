/*
 * Stores a response made of an approval flag and four strings for the trace, response code, reason
 * text and serial, all starting false or empty. Each accessor steps two static counters, shared by
 * all instances, by odd amounts modulo 128. Most accessors test a parity that would raise
 * NullPointerException or ArithmeticException if it fails. Each accessor keeps counterA even and
 * counterB odd, which is what every check here requires.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.response;

public class SendMailVoucherResponse {

    private boolean approved = false;
    private String systemTrace = "";
    private String responseCode = "";
    private String reasonText = "";
    private String jackSerial = "";

    // Rolling counters that steer the branch checks in every accessor.
    private static int counterA = 0;
    private static int counterB = 1;

    /**
     * With counterA 0, index 51 goes to counterB, the check passes because 51 is odd, and counterA
     * becomes 124.
     */
    public boolean isApproved() {
        int step = counterA + 51;
        int index = step % 128;
        counterB = index;
        if (step % 2 == 0) {
            ((SendMailVoucherResponse) null).superHashCode();
            throw null;
        }
        boolean approved = this.approved;
        index += 73;
        counterA = index % 128;
        return approved;
    }

    /**
     * The flag is stored before the check; counterB moves only if the check on counterB plus 101
     * passes.
     */
    public void setApproved(boolean approved) {
        int step = counterB + 101;
        int index = step % 128;
        counterA = index;
        this.approved = approved;
        if (step % 2 != 0) {
            throw null;
        }
        index += 51;
        counterB = index % 128;
    }

    /**
     * From counterB 1, counterA becomes 10 and counterB 47; 47 is odd, so the trace is returned.
     */
    public String getSystemTrace() {
        int step = counterB + 9;
        int index = step % 128;
        counterA = index;
        String str = this.systemTrace;
        index += 37;
        counterB = index % 128;
        if (index % 2 == 0) {
            ((SendMailVoucherResponse) null).superHashCode();
            throw null;
        }
        return str;
    }

    public void setSystemTrace(String systemTrace) {
        int step = counterA + 121;
        int index = step % 128;
        counterB = index;
        this.systemTrace = systemTrace;
        index += 121;
        counterA = index % 128;
        if (index % 2 != 0) {
            throw null;
        }
    }

    /**
     * Both checks depend on the parity of counterB; counterB 1 gives 22 and then 97, so both pass.
     */
    public String getResponseCode() {
        int step = counterB + 21;
        int index = step % 128;
        counterA = index;
        if (step % 2 != 0) {
            ((SendMailVoucherResponse) null).superHashCode();
            throw null;
        }
        String str = this.responseCode;
        index += 75;
        counterB = index % 128;
        if (index % 2 == 0) {
            ((SendMailVoucherResponse) null).superHashCode();
            throw null;
        }
        return str;
    }

    /**
     * Stores the code first; counterA 0 gives counterB 117 and then counterA 56, which is 184
     * modulo 128, so both checks pass.
     */
    public void setResponseCode(String responseCode) {
        int step = counterA + 117;
        int index = step % 128;
        counterB = index;
        this.responseCode = responseCode;
        if (step % 2 == 0) {
            throw null;
        }
        index += 67;
        counterA = index % 128;
        if (index % 2 != 0) {
            int failure = 19 / 0;
        }
    }

    public String getReasonText() {
        int step = counterA + 107;
        counterB = step % 128;
        if (step % 2 == 0) {
            ((SendMailVoucherResponse) null).superHashCode();
            throw null;
        }
        return this.reasonText;
    }

    /**
     * Stores the text before the check, which throws only when counterB is even.
     */
    public void setReasonText(String reasonText) {
        int step = counterB + 17;
        counterA = step % 128;
        this.reasonText = reasonText;
        if (step % 2 != 0) {
            ((SendMailVoucherResponse) null).superHashCode();
            throw null;
        }
    }

    /**
     * No check here; counterA becomes counterB plus 67 and counterB becomes that value plus 61,
     * both modulo 128.
     */
    public String getJackSerial() {
        int step = counterB + 67;
        int index = step % 128;
        counterA = index;
        String str = this.jackSerial;
        index += 61;
        counterB = index % 128;
        return str;
    }

    public void setJackSerial(String jackSerial) {
        int step = counterA + 117;
        counterB = step % 128;
        this.jackSerial = jackSerial;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * Returns Object's hash; every caller here invokes it through a null reference, which raises
     * NullPointerException before it runs.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
