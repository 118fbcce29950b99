/*
 * Carries the outcome of a user and charge validation: names, approval and status flags, reason
 * and response codes, an encryption key and a merchant detail. Every accessor also rewrites the
 * two static counters modulo 128, and all instances share these counters. Many accessors throw a
 * NullPointerException or an ArithmeticException when a computed value has a given parity, so
 * whether a call returns depends on the earlier calls made on any instance. Setters assign their
 * field before any throw, so the new value stays even when the call fails.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.response;

import core.reader.fttecnologias.com.customutils.structs.MerchantDetail;

public class UserValidateChargeResponse {

    // Shared state counters; their parity decides whether an accessor returns or throws.
    private static int counterA = 0;
    private static int counterB = 1;
    private String applicationName = "";
    private String userName = "";
    private boolean approved = false;
    private String apiStatus = "";
    private String reasonText = "";
    private String responseCode = "";
    private boolean safetyValidationResult = false;
    private boolean activeTerminal = false;
    private String primaryEncryptionKey = "";
    /**
     * Starts as a new MerchantDetail, so the getter returns an object until a setter replaces it.
     */
    private MerchantDetail merchantDetail = new MerchantDetail();

    public String getApplicationName() {
        // Never throws; counterA ends as counterB plus 9 modulo 128, so with counterB at 1 it
        // becomes 10.
        int state = counterB;
        counterA = (state + 3) % 128;
        String str = this.applicationName;
        state += 9;
        counterA = state % 128;
        return str;
    }

    public void setApplicationName(String str) {
        // With counterB at 1, state is 2 and then 103, so counterB becomes 103 and, being odd, no
        // exception follows.
        int state = (counterB + 1) % 128;
        counterA = state;
        this.applicationName = str;
        state += 101;
        counterB = state % 128;
        if (state % 2 == 0) {
            throw null;
        }
    }

    public String getUserName() {
        int next = counterA + 97;
        int state = next % 128;
        counterB = state;
        // Throws when counterA is odd; from counterA 0, next is 97, counterB becomes 97, the field
        // is read and counterA is left at 44.
        if (next % 2 == 0) {
            throw null;
        }
        String str = this.userName;
        state += 75;
        counterA = state % 128;
        return str;
    }

    public void setUserName(String str) {
        int next = counterB + 89;
        int state = next % 128;
        counterA = state;
        this.userName = str;
        // An odd next means counterB was even and ends in division by zero; with counterB 1, next
        // is 90, then state 215 leaves counterB at 87 and the call returns.
        if (next % 2 != 0) {
            int i = 18 / 0;
        }
        state += 125;
        counterB = state % 128;
        if (state % 2 == 0) {
            Object[] objArr = null;
            objArr[0].hashCode();
            throw null;
        }
    }

    public boolean isApproved() {
        int state = counterB;
        counterA = (state + 75) % 128;
        boolean z = this.approved;
        state += 73;
        counterA = state % 128;
        return z;
    }

    public void setApproved(boolean z) {
        int state = (counterB + 105) % 128;
        counterA = state;
        this.approved = z;
        state += 21;
        counterB = state % 128;
        if (state % 2 == 0) {
            throw null;
        }
    }

    public String getApiStatus() {
        int state = (counterA + 111) % 128;
        counterB = state;
        String str = this.apiStatus;
        state += 29;
        counterA = state % 128;
        // Reducing modulo 128 keeps parity, so this throws exactly when counterA was odd; counterA
        // 0 gives 111, then 140, counterA 12, and the value is returned.
        if (state % 2 != 0) {
            Object[] objArr = null;
            objArr[0].hashCode();
            throw null;
        }
        return str;
    }

    public void setApiStatus(String str) {
        int state = (counterB + 115) % 128;
        counterA = state;
        this.apiStatus = str;
        state += 45;
        counterB = state % 128;
    }

    public String getReasonText() {
        int next = counterB + 33;
        counterA = next % 128;
        // Throws when counterB is even; counterB itself is left unchanged.
        if (next % 2 != 0) {
            Object[] objArr = null;
            objArr[0].hashCode();
            throw null;
        }
        return this.reasonText;
    }

    public void setReasonText(String str) {
        int next = counterB + 71;
        counterA = next % 128;
        this.reasonText = str;
        // Same condition as the getter: an even counterB throws after reasonText has been stored.
        if (next % 2 != 0) {
            Object[] objArr = null;
            objArr[0].hashCode();
            throw null;
        }
    }

    public String getResponseCode() {
        int next = counterB + 15;
        counterA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return this.responseCode;
    }

    public void setResponseCode(String str) {
        int state = counterB;
        counterA = (state + 51) % 128;
        this.responseCode = str;
        state += 11;
        counterA = state % 128;
        // Only counterA is rewritten here; an even counterB makes state odd and throws.
        if (state % 2 != 0) {
            Object[] objArr = null;
            objArr[0].hashCode();
            throw null;
        }
    }

    public boolean getSafetyValidationResult() {
        int state = (counterA + 69) % 128;
        counterB = state;
        boolean z = this.safetyValidationResult;
        state += 35;
        counterA = state % 128;
        return z;
    }

    public void setSafetyValidationResult(boolean z) {
        int state = counterA;
        int next = state + 97;
        counterB = next % 128;
        this.safetyValidationResult = z;
        // Throws when counterA is odd; otherwise counterB is overwritten again with counterA plus
        // 33 modulo 128.
        if (next % 2 == 0) {
            throw null;
        }
        state += 33;
        counterB = state % 128;
        if (state % 2 == 0) {
            Object[] objArr = null;
            objArr[0].hashCode();
            throw null;
        }
    }

    public boolean getActiveTerminal() {
        int state = counterB;
        counterA = (state + 9) % 128;
        boolean z = this.activeTerminal;
        state += 83;
        counterA = state % 128;
        // Division by zero happens when counterB is even.
        if (state % 2 != 0) {
            int i = 36 / 0;
        }
        return z;
    }

    public void setActiveTerminal(boolean z) {
        int state = counterB;
        // Never throws; the first write to counterA is replaced by counterB plus 31 modulo 128.
        counterA = (state + 15) % 128;
        this.activeTerminal = z;
        state += 31;
        counterA = state % 128;
    }

    public String getPrimaryEncryptionKey() {
        int state = counterB;
        counterA = (state + 105) % 128;
        String str = this.primaryEncryptionKey;
        state += 29;
        counterA = state % 128;
        if (state % 2 != 0) {
            Object[] objArr = null;
            objArr[0].hashCode();
            throw null;
        }
        return str;
    }

    public void setPrimaryEncryptionKey(String str) {
        int state = counterB;
        int next = state + 89;
        counterA = next % 128;
        this.primaryEncryptionKey = str;
        // An even counterB gives an odd next and an ArithmeticException before any further update.
        if (next % 2 != 0) {
            int i = 53 / 0;
        }
        state += 63;
        counterA = state % 128;
        if (state % 2 != 0) {
            Object[] objArr = null;
            objArr[0].hashCode();
            throw null;
        }
    }

    public MerchantDetail getMerchantDetail() {
        int next = counterA + 37;
        counterB = next % 128;
        // Throws when counterA is odd, since adding 37 then makes next even.
        if (next % 2 == 0) {
            Object[] objArr = null;
            objArr[0].hashCode();
            throw null;
        }
        return this.merchantDetail;
    }

    public void setMerchantDetail(MerchantDetail merchantDetail) {
        // Never throws; counterB takes counterA plus 67 and counterA takes counterA plus 70, both
        // modulo 128.
        int state = (counterA + 67) % 128;
        counterB = state;
        this.merchantDetail = merchantDetail;
        state += 3;
        counterA = state % 128;
    }
}
