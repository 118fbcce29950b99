/*
 * Holds the string fields of a user transaction request (application credentials and version,
 * charge id, card track and chip data, PIN block and key serial number, amount, currency, trace
 * number and related values), each behind a getter and a setter. Every accessor first advances two
 * static counters shared by all instances, and many then test a counter's parity and throw
 * NullPointerException or ArithmeticException. Checked method by method, each guard that reads
 * stateA fires only when stateA is odd, and each guard that reads stateB fires only when stateB is
 * even. Every accessor that returns normally leaves stateA even and stateB odd. Starting from 0
 * and 1, single-threaded calls in any order therefore never reach a throw.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.request;

/**
 * Instances start with every field as the empty string, so a getter returns "" rather than null
 * until a setter stores something else, including null if one is passed.
 */
public class UserDoTransactionRequest {
    // Control-flow counters; their parity decides whether the guard branches below throw.
    private static int stateA = 0;
    /**
     * stateA starts even and stateB odd, and changing either starting parity makes guarded calls
     * throw. For example, with stateA = 1, getApplicationName computes 1 + 39 + 57 = 97, which is
     * odd.
     */
    private static int stateB = 1;
    private String applicationName = "";
    private String applicationPassword = "";
    private String applicationVersion = "";
    private String chargeId = "";
    private String track2Data = "";
    private String iccSystemRelatedData = "";
    private String privateData = "";
    private String posEntryMode = "";
    private String posConditionCode = "";
    private String deviceType = "";
    private String pinData = "";
    private String pinKsn = "";
    private String globalPosition = "";
    private String systemTraceNumber = "";
    private String userEmail = "";
    private String amountTransaction = "";
    private String currencyCodeTransaction = "";
    private String productCodes = "";
    private String additionalData = "";

    /**
     * Sets stateB to (stateA + 39) % 128, then sets stateA to that plus 57, modulo 128. With
     * stateA = 0 this gives stateB = 39 and stateA = 96, which is even, so the value is returned.
     */
    public String getApplicationName() {
        int i = stateA + 39;
        int next = i % 128;
        stateB = next;
        String str = this.applicationName;
        next += 57;
        stateA = next % 128;
        if (next % 2 != 0) {
            ((UserDoTransactionRequest) null).superHashCode();
            throw null;
        }
        return str;
    }

    /**
     * The name is stored before the parity check, so if the guard ever fired the new value would
     * already be in place. With stateB = 1 the check sees 1 + 63 = 64 and passes.
     */
    public void setApplicationName(String applicationName2) {
        int current = stateB;
        int i = current + 125;
        stateA = i % 128;
        this.applicationName = applicationName2;
        current += 63;
        stateA = current % 128;
        if (current % 2 != 0) {
            throw null;
        }
    }

    public String getApplicationPassword() {
        String str;
        int i = stateA + 115;
        stateB = i % 128;
        str = this.applicationPassword;
        if (i % 2 == 0) {
            // Integer division by a literal zero throws ArithmeticException at run time. It is
            // reached only when stateA + 115 is even, that is, when stateA is odd.
            int trap = 48 / 0;
        }
        return str;
    }

    public void setApplicationPassword(String applicationPassword2) {
        int current = stateA;
        int i = current + 101;
        stateB = i % 128;
        this.applicationPassword = applicationPassword2;
        current += 29;
        stateB = current % 128;
        if (current % 2 == 0) {
            int trap = 6 / 0;
        }
    }

    /**
     * Has no check and cannot throw. It moves stateA to (stateB + 55) % 128 and stateB to that
     * plus 107, so from stateB = 1 the counters become 56 and 35.
     */
    public String getUserEmail() {
        int i = stateB + 55;
        int next = i % 128;
        stateA = next;
        String str = this.userEmail;
        next += 107;
        stateB = next % 128;
        return str;
    }

    public void setUserEmail(String userEmail2) {
        int i = stateB + 89;
        int next = i % 128;
        stateA = next;
        this.userEmail = userEmail2;
        // Tests i rather than next, which has the same parity because 128 is even. With stateB
        // odd, i is even and the method returns normally.
        if (i % 2 == 0) {
            next += 115;
            stateB = next % 128;
            return;
        }
        ((UserDoTransactionRequest) null).superHashCode();
        throw null;
    }

    /**
     * Returns the field only when stateA + 31 is odd. Otherwise the call through a null reference
     * raises NullPointerException before throw null is reached.
     */
    public String getChargeId() {
        int i = stateA + 31;
        stateB = i % 128;
        if (i % 2 != 0) {
            return this.chargeId;
        }
        ((UserDoTransactionRequest) null).superHashCode();
        throw null;
    }

    public void setChargeId(String chargeId2) {
        int i = stateB + 61;
        int next = i % 128;
        stateA = next;
        this.chargeId = chargeId2;
        next += 45;
        stateB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    public String getAmountTransaction() {
        String str;
        int current = stateA;
        int i = current + 125;
        stateB = i % 128;
        str = this.amountTransaction;
        if (i % 2 == 0) {
            int trap = 84 / 0;
        }
        current += 107;
        stateB = current % 128;
        return str;
    }

    /**
     * Throws NullPointerException when stateA is odd. Otherwise it leaves stateB = (stateA + 71) %
     * 128 and stateA = (stateA + 156) % 128, so 0 becomes stateB 71 and stateA 28.
     */
    public void setAmountTransaction(String amountTransaction2) {
        int i = stateA + 71;
        int next = i % 128;
        stateB = next;
        this.amountTransaction = amountTransaction2;
        if (i % 2 == 0) {
            throw null;
        }
        next += 85;
        stateA = next % 128;
        if (next % 2 != 0) {
            ((UserDoTransactionRequest) null).superHashCode();
            throw null;
        }
    }

    public String getCurrencyCodeTransaction() {
        String str;
        int i = stateA + 43;
        stateB = i % 128;
        str = this.currencyCodeTransaction;
        if (i % 2 == 0) {
            int trap = 7 / 0;
        }
        return str;
    }

    public void setCurrencyCodeTransaction(String currencyCodeTransaction2) {
        int current = stateB;
        int i = current + 51;
        stateA = i % 128;
        this.currencyCodeTransaction = currencyCodeTransaction2;
        current += 63;
        stateA = current % 128;
        if (current % 2 != 0) {
            throw null;
        }
    }

    /**
     * Has no parity check, so it cannot throw. It still rewrites stateA, ending at (stateB + 43) %
     * 128, which is even while stateB is odd.
     */
    public String getSystemTraceNumber() {
        int current = stateB;
        int i = current + 91;
        stateA = i % 128;
        String str = this.systemTraceNumber;
        current += 43;
        stateA = current % 128;
        return str;
    }

    public void setSystemTraceNumber(String systemTraceNumber2) {
        int current = stateA;
        int i = current + 69;
        stateB = i % 128;
        this.systemTraceNumber = systemTraceNumber2;
        current += 27;
        stateB = current % 128;
    }

    /**
     * Unlike most getters here, it checks before reading the field and throws when stateB is even.
     * From stateB = 1 it sets stateA to 50, then to 116.
     */
    public String getPosEntryMode() {
        int current = stateB;
        int i = current + 49;
        stateA = i % 128;
        if (i % 2 != 0) {
            ((UserDoTransactionRequest) null).superHashCode();
            throw null;
        }
        String str = this.posEntryMode;
        current += 115;
        stateA = current % 128;
        return str;
    }

    /**
     * Writes stateA = (stateB + 17) % 128 and stateB = (stateB + 92) % 128. From stateB = 1 these
     * are 18 and 93, which keeps stateB odd for the next call.
     */
    public void setPosEntryMode(String posEntryMode2) {
        int i = stateB + 17;
        int next = i % 128;
        stateA = next;
        this.posEntryMode = posEntryMode2;
        if (i % 2 != 0) {
            int trap = 26 / 0;
        }
        next += 75;
        stateB = next % 128;
        if (next % 2 == 0) {
            int trap = 98 / 0;
        }
    }

    public String getPosConditionCode() {
        String str;
        int current = stateA;
        int i = current + 95;
        stateB = i % 128;
        str = this.posConditionCode;
        current += 15;
        stateB = current % 128;
        if (current % 2 == 0) {
            ((UserDoTransactionRequest) null).superHashCode();
            throw null;
        }
        return str;
    }

    public void setPosConditionCode(String posConditionCode2) {
        int current = stateA;
        int i = current + 121;
        stateB = i % 128;
        this.posConditionCode = posConditionCode2;
        current += 87;
        stateB = current % 128;
    }

    public String getTrack2Data() {
        int i = stateA + 107;
        stateB = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        // Returns only when stateA + 107 is odd, that is, when stateA is even. On success stateA
        // itself is left unchanged and only stateB is rewritten.
        return this.track2Data;
    }

    public void setTrack2Data(String track2Data2) {
        int current = stateB;
        int i = current + 75;
        stateA = i % 128;
        this.track2Data = track2Data2;
        current += 115;
        stateA = current % 128;
        if (current % 2 != 0) {
            ((UserDoTransactionRequest) null).superHashCode();
            throw null;
        }
    }

    public String getIccSystemRelatedData() {
        String str;
        int i = stateB + 91;
        stateA = i % 128;
        str = this.iccSystemRelatedData;
        if (i % 2 != 0) {
            int trap = 52 / 0;
        }
        return str;
    }

    /**
     * The first check throws NullPointerException when stateB is even, after the field has already
     * been assigned. Calls that pass end with stateA = (stateB + 5) % 128.
     */
    public void setIccSystemRelatedData(String iccSystemRelatedData2) {
        int current = stateB;
        int i = current + 23;
        stateA = i % 128;
        this.iccSystemRelatedData = iccSystemRelatedData2;
        if (i % 2 != 0) {
            throw null;
        }
        current += 5;
        stateA = current % 128;
        if (current % 2 != 0) {
            throw null;
        }
    }

    /**
     * Never throws. stateB moves forward by 69 + 119 = 188, which is 60 modulo 128, an even step
     * that keeps its parity.
     */
    public String getPrivateData() {
        int i = stateB + 69;
        int next = i % 128;
        stateA = next;
        String str = this.privateData;
        next += 119;
        stateB = next % 128;
        return str;
    }

    public void setPrivateData(String privateData2) {
        int current = stateA;
        int i = current + 97;
        stateB = i % 128;
        this.privateData = privateData2;
        current += 109;
        stateB = current % 128;
    }

    public String getProductCodes() {
        int current = stateA;
        int i = current + 83;
        stateB = i % 128;
        String str = this.productCodes;
        current += 59;
        stateB = current % 128;
        if (current % 2 == 0) {
            int trap = 26 / 0;
        }
        return str;
    }

    public void setProductCodes(String productCodes2) {
        int current = stateB;
        int i = current + 125;
        stateA = i % 128;
        this.productCodes = productCodes2;
        current += 81;
        stateA = current % 128;
    }

    public String getDeviceType() {
        int current = stateB;
        int i = current + 19;
        stateA = i % 128;
        String str = this.deviceType;
        current += 101;
        stateA = current % 128;
        return str;
    }

    /**
     * Throws when stateA + 7 is even, that is, when stateA is odd. It writes only stateB and
     * leaves stateA as it was.
     */
    public void setDeviceType(String deviceType2) {
        int i = stateA + 7;
        stateB = i % 128;
        this.deviceType = deviceType2;
        if (i % 2 == 0) {
            ((UserDoTransactionRequest) null).superHashCode();
            throw null;
        }
    }

    public String getGlobalPosition() {
        int i = stateB + 1;
        int next = i % 128;
        stateA = next;
        String str = this.globalPosition;
        next += 43;
        stateB = next % 128;
        return str;
    }

    public void setGlobalPosition(String globalPosition2) {
        int current = stateB;
        int i = current + 57;
        stateA = i % 128;
        this.globalPosition = globalPosition2;
        if (i % 2 != 0) {
            int trap = 27 / 0;
        }
        current += 83;
        stateA = current % 128;
    }

    public String getPinData() {
        int i = stateA + 31;
        int next = i % 128;
        stateB = next;
        String str = this.pinData;
        next += 51;
        stateA = next % 128;
        return str;
    }

    /**
     * stateB advances by 15 + 9 = 24, an even step, so the check throws exactly when stateB was
     * even on entry.
     */
    public void setPinData(String pinData2) {
        int i = stateB + 15;
        int next = i % 128;
        stateA = next;
        this.pinData = pinData2;
        next += 9;
        stateB = next % 128;
        if (next % 2 == 0) {
            ((UserDoTransactionRequest) null).superHashCode();
            throw null;
        }
    }

    public String getPinKsn() {
        String str;
        int i = stateA + 25;
        int next = i % 128;
        stateB = next;
        str = this.pinKsn;
        if (i % 2 == 0) {
            int trap = 34 / 0;
        }
        next += 77;
        stateA = next % 128;
        return str;
    }

    public void setPinKsn(String pinKsn2) {
        int i = stateB + 57;
        int next = i % 128;
        stateA = next;
        this.pinKsn = pinKsn2;
        next += 61;
        stateB = next % 128;
        if (next % 2 == 0) {
            int trap = 27 / 0;
        }
    }

    /**
     * stateA becomes (stateB + 125) % 128 and stateB moves by 140 overall. From stateB = 1 these
     * are 126 and 13, and since 13 is odd the field is returned.
     */
    public String getAdditionalData() {
        int i = stateB + 125;
        int next = i % 128;
        stateA = next;
        String str = this.additionalData;
        next += 15;
        stateB = next % 128;
        if (next % 2 == 0) {
            int trap = 93 / 0;
        }
        return str;
    }

    public void setAdditionalData(String additionalData2) {
        int i = stateA + 101;
        stateB = i % 128;
        this.additionalData = additionalData2;
        if (i % 2 == 0) {
            int trap = 95 / 0;
        }
    }

    /**
     * Both checks add an odd constant to the same starting stateB, so they test the same parity
     * and fire only for an even stateB. The final stateA is (stateB + 17) % 128.
     */
    public String getApplicationVersion() {
        int current = stateB;
        int i = current + 25;
        stateA = i % 128;
        String str = this.applicationVersion;
        if (i % 2 != 0) {
            int trap = 62 / 0;
        }
        int j = current + 17;
        stateA = j % 128;
        if (j % 2 != 0) {
            int trap = 75 / 0;
        }
        return str;
    }

    /**
     * Leaves stateB = (stateA + 69) % 128 and stateA = (stateA + 100) % 128. From stateA = 0 these
     * are 69 and 100, and since 100 is even no exception is raised.
     */
    public void setApplicationVersion(String applicationVersion2) {
        int i = stateA + 69;
        int next = i % 128;
        stateB = next;
        this.applicationVersion = applicationVersion2;
        next += 31;
        stateA = next % 128;
        if (next % 2 != 0) {
            ((UserDoTransactionRequest) null).superHashCode();
            throw null;
        }
    }

    /**
     * Returns Object's hashCode. Every caller shown invokes it through a null reference, which
     * raises NullPointerException before the body runs.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
