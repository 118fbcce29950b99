/*
 * Holds the reply to a transaction PEK request: two approval flags, user first name and email,
 * response code, reason text, system trace, the encrypted PEK with its KSN, and a SafetyNet API
 * key and nonce. Each setter stores its argument and each getter returns the field as stored.
 * Every accessor also advances two static counters shared by all instances. Every write leaves
 * indexA even and indexB odd, so none of the parity checks that guard the throw and divide-by-zero
 * branches ever comes out true.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.response;

@SuppressWarnings("unused")
public class TransactionPEKResponse {
    // Rolling counters that select the branch taken in every accessor
    private static int indexA = 0;
    /**
     * Only ever holds odd values from 1 to 127; constants are at most 121, so no sum can overflow
     * an int.
     */
    private static int indexB = 1;
    private boolean approved;
    private boolean allowCreateUser;
    private String userFirstName;
    private String userEmail;
    private String responseCode;
    private String reasonText;
    private String systemTrace;
    private String encryptedPek;
    private String ksn;
    private String safetyNetApiKey;
    private String safetyNetNonce;

    /**
     * Fills every field, so getters return false or an empty string until a setter runs, and null
     * only if a setter was given null.
     */
    public TransactionPEKResponse() {
        approved = false;
        allowCreateUser = false;
        userFirstName = "";
        userEmail = "";
        responseCode = "";
        reasonText = "";
        systemTrace = "";
        encryptedPek = "";
        ksn = "";
        safetyNetApiKey = "";
        safetyNetNonce = "";
    }

    public boolean isApproved() {
        int sum = indexB + 55;
        int next = sum % 128;
        indexA = next;
        boolean value = this.approved;
        next += 39;
        indexB = next % 128;
        // From the initial counters: sum = 1 + 55 = 56 goes to indexA, then 56 + 39 = 95 goes to
        // indexB; 95 is odd, so the flag is returned.
        if (next % 2 == 0) {
            int crash = 32 / 0;
        }
        return value;
    }

    public void setApproved(boolean approved) {
        int sum = indexA + 81;
        indexB = sum % 128;
        this.approved = approved;
        // Even indexA plus 81 is odd, so nothing is thrown; from 0 indexB becomes 81.
        if (sum % 2 == 0) {
            throw null;
        }
    }

    public boolean isAllowCreateUser() {
        int sum = indexB + 117;
        int next = sum % 128;
        indexA = next;
        // Odd indexB plus 117 is even, and that plus 73 is odd, so neither check fires; from 1:
        // indexA = 118, indexB = 191 % 128 = 63.
        if (sum % 2 != 0) {
            throw null;
        }
        boolean value = this.allowCreateUser;
        next += 73;
        indexB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return value;
    }

    public void setAllowCreateUser(boolean allowCreateUser) {
        int sum = indexA + 69;
        indexB = sum % 128;
        this.allowCreateUser = allowCreateUser;
        // The field is already written before this check; an even indexA makes the sum odd.
        if (sum % 2 == 0) {
            throw null;
        }
    }

    public String getUserFirstName() {
        int counter = indexA;
        int sum = counter + 79;
        indexB = sum % 128;
        String value = this.userFirstName;
        // This second write replaces the first, so indexB ends as (indexA + 99) % 128; there is no
        // throwing branch.
        counter += 99;
        indexB = counter % 128;
        return value;
    }

    public void setUserFirstName(String userFirstName) {
        int sum = indexB + 121;
        int next = sum % 128;
        indexA = next;
        this.userFirstName = userFirstName;
        next += 95;
        indexB = next % 128;
        // From indexB = 1: indexA = 122, next = 217, indexB = 89, odd, so no throw.
        if (next % 2 == 0) {
            throw null;
        }
    }

    public String getUserEmail() {
        int sum = indexB + 121;
        int next = sum % 128;
        indexA = next;
        // Fires only for an even indexB, which the counters never hold.
        if (sum % 2 != 0) {
            throw null;
        }
        String value = this.userEmail;
        next += 43;
        indexB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return value;
    }

    public void setUserEmail(String userEmail) {
        int sum = indexB + 23;
        int next = sum % 128;
        indexA = next;
        this.userEmail = userEmail;
        next += 19;
        indexB = next % 128;
    }

    public String getReasonText() {
        int sum = indexB + 75;
        indexA = sum % 128;
        String value = this.reasonText;
        // Odd indexB gives an even sum, so the division is not reached; from 1 indexA becomes 76.
        if (sum % 2 != 0) {
            int crash = 4 / 0;
        }
        return value;
    }

    public String getResponseCode() {
        int counter = indexA;
        int sum = counter + 35;
        indexB = sum % 128;
        String value = this.responseCode;
        counter += 95;
        indexB = counter % 128;
        // Only indexA + 95 counts; it is odd for even indexA.
        if (counter % 2 == 0) {
            throw null;
        }
        return value;
    }

    public void setResponseCode(String responseCode) {
        int counter = indexA;
        int sum = counter + 89;
        indexB = sum % 128;
        this.responseCode = responseCode;
        // Both indexA + 89 and indexA + 81 are odd for even indexA, so the stored value stays and
        // indexB ends as (indexA + 81) % 128.
        if (sum % 2 == 0) {
            throw null;
        }
        counter += 81;
        indexB = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
    }

    public void setReasonText(String reasonText) {
        int sum = indexB + 19;
        indexA = sum % 128;
        this.reasonText = reasonText;
        if (sum % 2 != 0) {
            throw null;
        }
    }

    public String getSystemTrace() {
        int sum = indexA + 77;
        int next = sum % 128;
        indexB = next;
        String value = this.systemTrace;
        // Chained update without a guard: from indexA = 0, indexB = 77 and then indexA = 122.
        next += 45;
        indexA = next % 128;
        return value;
    }

    public void setSystemTrace(String systemTrace) {
        int sum = indexB + 105;
        int next = sum % 128;
        indexA = next;
        this.systemTrace = systemTrace;
        next += 95;
        indexB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    public String getEncryptedPEK() {
        int sum = indexA + 9;
        indexB = sum % 128;
        if (sum % 2 == 0) {
            throw null;
        }
        return this.encryptedPek;
    }

    public void setEncryptedPEK(String encryptedPek) {
        int sum = indexA + 95;
        indexB = sum % 128;
        this.encryptedPek = encryptedPek;
        // Stored before the check; indexA + 95 is odd for even indexA.
        if (sum % 2 == 0) {
            int crash = 10 / 0;
        }
    }

    public String getKsn() {
        int counter = indexB;
        int sum = counter + 77;
        indexA = sum % 128;
        String value = this.ksn;
        counter += 97;
        indexA = counter % 128;
        // The unreduced sum is tested, but subtracting 128 keeps its parity; from indexB = 1
        // indexA = 98, even, so the value is returned.
        if (counter % 2 != 0) {
            throw null;
        }
        return value;
    }

    public void setKsn(String ksn) {
        int counter = indexB;
        int sum = counter + 99;
        indexA = sum % 128;
        this.ksn = ksn;
        counter += 9;
        indexA = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
    }

    public String getSafetyNetApiKey() {
        int sum = indexB + 91;
        int next = sum % 128;
        indexA = next;
        String value = this.safetyNetApiKey;
        next += 101;
        indexB = next % 128;
        return value;
    }

    public void setSafetyNetApiKey(String safetyNetApiKey) {
        int sum = indexA + 103;
        int next = sum % 128;
        indexB = next;
        this.safetyNetApiKey = safetyNetApiKey;
        next += 55;
        indexA = next % 128;
        // From indexA = 0: indexB = 103, then 158 % 128 = 30 goes to indexA; even, so no throw.
        if (next % 2 != 0) {
            throw null;
        }
    }

    public String getSafetyNetNonce() {
        int counter = indexB;
        int sum = counter + 85;
        indexA = sum % 128;
        String value = this.safetyNetNonce;
        counter += 75;
        indexA = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
        return value;
    }

    public void setSafetyNetNonce(String safetyNetNonce) {
        int counter = indexA;
        int sum = counter + 113;
        indexB = sum % 128;
        this.safetyNetNonce = safetyNetNonce;
        counter += 77;
        indexB = counter % 128;
        // indexA + 77 is odd for even indexA; from 0 indexB becomes 77.
        if (counter % 2 == 0) {
            throw null;
        }
    }
}
