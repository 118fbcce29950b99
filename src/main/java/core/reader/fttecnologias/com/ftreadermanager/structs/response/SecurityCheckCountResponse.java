/*
 * Stores a response of an approval flag, a response code, reason text, a trace string, a
 * GeneralSecurityException value starting at NONE, and an active-terminal flag. Each accessor also
 * updates two static counters shared by every instance, adding an odd constant modulo 128. Most
 * accessors then check a parity and raise NullPointerException or ArithmeticException if it fails.
 * Each accessor keeps counterA even and counterB odd, the parities all the checks here require.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.response;

import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;

public class SecurityCheckCountResponse {

    // Rolling counters that steer the branch checks in every accessor.
    private static int counterA = 0;
    private static int counterB = 1;
    private boolean approved = false;
    private String responseCode = "";
    private String reasonText = "";
    private String systemTrace = "";
    private GeneralSecurityException securityMessage = GeneralSecurityException.NONE;
    private boolean activeTerminal = false;

    public boolean isApproved() {
        // With counterB 1 the step is 98, which is even, so counterA becomes 98 and the flag is
        // returned.
        int step = counterB + 97;
        counterA = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return this.approved;
    }

    /**
     * Stored before either check; from counterB 1, counterA becomes 84 and the sum 205 gives
     * counterB 77, and both checks pass.
     */
    public void setApproved(boolean approved) {
        int step = counterB + 83;
        int index = step % 128;
        counterA = index;
        this.approved = approved;
        if (step % 2 != 0) {
            int failure = 95 / 0;
        }
        index += 121;
        counterB = index % 128;
        if (index % 2 == 0) {
            int failure = 28 / 0;
        }
    }

    /**
     * Here the field is read only after the check, and counterA is written twice, ending at
     * counterB plus 99 modulo 128.
     */
    public String getReasonText() {
        int base = counterB;
        int step = base + 23;
        counterA = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        String str = this.reasonText;
        base += 99;
        counterA = base % 128;
        return str;
    }

    /**
     * Stores the text first, then throws only when counterA is odd, since 111 is odd.
     */
    public void setReasonText(String reasonText) {
        int step = counterA + 111;
        counterB = step % 128;
        this.reasonText = reasonText;
        if (step % 2 == 0) {
            ((SecurityCheckCountResponse) null).superHashCode();
            throw null;
        }
    }

    /**
     * counterB 1 gives counterA 70, then the sum 189 gives counterB 61; 189 is odd, so no
     * ArithmeticException occurs.
     */
    public String getResponseCode() {
        int step = counterB + 69;
        int index = step % 128;
        counterA = index;
        String str = this.responseCode;
        index += 119;
        counterB = index % 128;
        if (index % 2 == 0) {
            int failure = 81 / 0;
        }
        return str;
    }

    public void setResponseCode(String responseCode) {
        int base = counterA;
        counterB = (base + 33) % 128;
        this.responseCode = responseCode;
        base += 109;
        counterB = base % 128;
        if (base % 2 == 0) {
            int failure = 6 / 0;
        }
    }

    /**
     * No check: counterB gets counterA plus 51, and counterA then gets that value plus 69, both
     * modulo 128.
     */
    public String getSystemTrace() {
        int step = counterA + 51;
        int index = step % 128;
        counterB = index;
        String str = this.systemTrace;
        index += 69;
        counterA = index % 128;
        return str;
    }

    public void setSystemTrace(String systemTrace) {
        int base = counterB;
        int step = base + 29;
        counterA = step % 128;
        this.systemTrace = systemTrace;
        if (step % 2 != 0) {
            int failure = 30 / 0;
        }
        base += 5;
        counterA = base % 128;
        if (base % 2 != 0) {
            ((SecurityCheckCountResponse) null).superHashCode();
            throw null;
        }
    }

    /**
     * The first check precedes the field read; when it passes, counterA is even, so counterA plus
     * 23 is odd and the second check passes as well.
     */
    public GeneralSecurityException getSecurityMessage() {
        int step = counterB + 87;
        int index = step % 128;
        counterA = index;
        if (step % 2 != 0) {
            throw null;
        }
        GeneralSecurityException generalSecurityException = this.securityMessage;
        index += 23;
        counterB = index % 128;
        if (index % 2 == 0) {
            int failure = 35 / 0;
        }
        return generalSecurityException;
    }

    public void setSecurityMessage(GeneralSecurityException securityMessage) {
        int base = counterA;
        counterB = (base + 71) % 128;
        this.securityMessage = securityMessage;
        base += 95;
        counterB = base % 128;
    }

    /**
     * Throws when counterA plus 9 is even; counterA 0 gives 9, so the flag is returned.
     */
    public boolean isActiveTerminal() {
        int step = counterA + 9;
        counterB = step % 128;
        if (step % 2 == 0) {
            ((SecurityCheckCountResponse) null).superHashCode();
            throw null;
        }
        return this.activeTerminal;
    }

    /**
     * Stored before the check, which throws when counterA plus 35 is even; counterA 0 gives 35, so
     * the method returns.
     */
    public void setActiveTerminal(boolean activeTerminal) {
        int base = counterA;
        counterB = (base + 119) % 128;
        this.activeTerminal = activeTerminal;
        base += 35;
        counterB = base % 128;
        if (base % 2 == 0) {
            ((SecurityCheckCountResponse) null).superHashCode();
            throw null;
        }
    }

    /**
     * Returns Object's hash; it is called here only through a null reference, which raises
     * NullPointerException.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
