/*
 * Holds one set of transaction values as strings and reader options as flags, each behind its own
 * getter and setter, starting from empty strings, -1, false, and true for signature support.
 * Besides touching its field, every accessor moves the two static counters: it adds an odd
 * constant to one counter, reduces the sum modulo 128, and stores it in the other. Most accessors
 * then test the parity of a sum and finish normally only on one parity. The counters are shared by
 * all instances, so each call's path depends on the counter values left by the previous call
 * anywhere.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.general;

public class DebugData {

    // Rolling counters updated by every accessor; their parity selects the normal path.
    private static int sequence = 0;
    /**
     * Sequence starts even and cursor odd. Every write to sequence is an odd cursor plus an odd
     * constant, and every write to cursor is an even sequence plus an odd constant. Reducing
     * modulo 128 keeps parity because 128 is even. So sequence stays even and cursor stays odd,
     * both in 0..127, and each parity test below falls through to the normal return. Changing any
     * added constant to an even number breaks this rule.
     */
    private static int cursor = 1;

    /**
     * Returned by useDebugData() and starts false.
     */
    private boolean useDebugData = false;

    /**
     * Starts at -1 rather than 0; setId stores any int, including -1.
     */
    private int id = -1;
    /**
     * Setters store whatever reference they get, so a getter can return null after a setter is
     * given null.
     */
    private String accountType = "";
    private String amountAuthNumeric = "";
    private String amountOtherNumeric = "";
    private String balanceBeforeAc = "";
    private String balanceAfterAc = "";
    private String  merchantCustomData = "";
    private String transactionCategoryCode = "";
    private String transactionCurrencyCode = "";
    private String transactionCurrencyExponent = "";
    private String transactionDate = "";
    private String transactionTime = "";
    private String transactionType = "";
    private boolean statusCheckSupport = false;
    private boolean zeroAmountAllowedCheckSupport = false;
    private boolean readerContactlessTransactionLimitCheckSupport = false;
    private boolean readerFloorLimitCheckSupport = false;
    private boolean readerCVMReqLimitCheckSupport = false;
    /**
     * The only flag that starts true; every other flag starts false.
     */
    private boolean signatureSupported = true;

    private String dataSetName = "";
    private String dekdetName = "";
    private String terminalCountryCode = "";

    /**
     * Reads only cursor and writes only sequence. With the initial cursor of 1, sequence becomes
     * 108 and then 114. The returned flag does not depend on the counters.
     */
    public boolean useDebugData() {
        int base = cursor;
        sequence = (base + 107) % 128;
        boolean value = useDebugData;
        sequence = (base + 113) % 128;
        return value;
    }

    /**
     * The field is assigned before the parity test. With cursor odd, next = cursor + 99 is even,
     * so the division branch is skipped and sequence ends at cursor + 83.
     */
    public void setUseDebugData(boolean useDebugData) {
        int base = cursor;
        int next = base + 99;
        sequence = next % 128;
        this.useDebugData = useDebugData;
        if (next % 2 != 0) {
            int a = 51 / 0;
        }
        sequence = (base + 83) % 128;
    }

    /**
     * Trace from the initial counters: cursor 1 gives next 10, stored as sequence 10. Adding 53
     * gives 63, stored as cursor, and 63 is odd, so -1 is returned. The test checks the unreduced
     * sum, which has the same parity as the stored value.
     */
    public int getId() {
        int next = cursor + 9;
        int mixed = next % 128;
        sequence = mixed;
        int value = id;
        mixed += 53;
        cursor = mixed % 128;
        if (mixed % 2 == 0) {
            throw new NullPointerException();
        }
        return value;
    }

    /**
     * Both cursor writes are an even sequence plus an odd constant. Base is therefore odd and the
     * NullPointerException branch is skipped. With sequence 0, cursor becomes 101 and then 97.
     */
    public void setId(int id) {
        int base = sequence;
        cursor = (base + 101) % 128;
        this.id = id;
        base += 97;
        cursor = base % 128;
        if (base % 2 == 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Unlike most getters here, the parity test runs before the field is read. The value is
     * returned only after sequence + 3, odd for any even sequence, passes the test.
     */
    public String getAccountType() {
        int next = sequence + 3;
        cursor = next % 128;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
        return accountType;
    }

    /**
     * The parity of next is taken before the assignment but tested after it. With sequence 0,
     * cursor becomes 35 and sequence becomes (35 + 97) % 128 = 4.
     */
    public void setAccountType(String accountType) {
        int next = sequence + 35;
        int mixed = next % 128;
        cursor = mixed;
        boolean even = next % 2 == 0;
        this.accountType = accountType;
        if (even) {
            throw new NullPointerException();
        }
        mixed += 97;
        sequence = mixed % 128;
    }

    /**
     * The division by zero would raise ArithmeticException only for an odd next. Cursor odd plus
     * 109 is even; for example, cursor 1 gives 110.
     */
    public String getAmountAuthNumeric() {
        int next = cursor + 109;
        sequence = next % 128;
        String str = amountAuthNumeric;
        if (next % 2 != 0) {
            int a = 39 / 0;
        }
        return str;
    }

    public void setAmountAuthNumeric(String amountAuthNumeric) {
        int next = cursor + 5;
        sequence = next % 128;
        this.amountAuthNumeric = amountAuthNumeric;
        if (next % 2 != 0) {
            int a = 23 / 0;
        }
    }

    /**
     * Writes both counters. With sequence 0, cursor becomes 125; adding 21 gives 146, stored as
     * sequence 18.
     */
    public String getAmountOtherNumeric() {
        int next = sequence + 125;
        int mixed = next % 128;
        cursor = mixed;
        String value = amountOtherNumeric;
        if (next % 2 == 0) {
            int a = 13 / 0;
        }
        mixed += 21;
        sequence = mixed % 128;
        return value;
    }

    public void setAmountOtherNumeric(String amountOtherNumeric) {
        int next = cursor + 109;
        sequence = next % 128;
        this.amountOtherNumeric = amountOtherNumeric;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * The first write to sequence is overwritten by the second. With cursor 1 these are 70 and
     * then 108, and 108 is even, so the value is returned.
     */
    public String getBalanceBeforeAc() {
        int base = cursor;
        sequence = (base + 69) % 128;
        String value = balanceBeforeAc;
        base += 107;
        sequence = base % 128;
        if (base % 2 != 0) {
            throw new NullPointerException();
        }
        return value;
    }

    /**
     * Two separate tests, each on cursor plus an odd constant. With cursor 1 they see 46 and 22,
     * and the final sequence is 22.
     */
    public void setBalanceBeforeAc(String balanceBeforeAc) {
        int base = cursor;
        int next = base + 45;
        sequence = next % 128;
        this.balanceBeforeAc = balanceBeforeAc;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        base += 21;
        sequence = base % 128;
        if (base % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * With sequence 0, cursor becomes 97 and then 95. The odd 95 passes the test.
     */
    public String getBalanceAfterAc() {
        int base = sequence;
        cursor = (base + 97) % 128;
        String value = balanceAfterAc;
        base += 95;
        cursor = base % 128;
        if (base % 2 == 0) {
            throw new NullPointerException();
        }
        return value;
    }

    /**
     * With cursor 1, next is 26 and base is 92. Both are even, so both branches are skipped and
     * sequence ends at 92.
     */
    public void setBalanceAfterAc(String balanceAfterAc) {
        int base = cursor;
        int next = base + 25;
        sequence = next % 128;
        this.balanceAfterAc = balanceAfterAc;
        if (next % 2 != 0) {
            int a = 30 / 0;
        }
        base += 91;
        sequence = base % 128;
        if (base % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * No parity test; it only advances the counters. With cursor 1, sequence becomes 76 and cursor
     * becomes 133 % 128 = 5.
     */
    public String getMerchantCustomData() {
        int next = cursor + 75;
        int mixed = next % 128;
        sequence = mixed;
        String value = merchantCustomData;
        mixed += 57;
        cursor = mixed % 128;
        return value;
    }

    /**
     * Both tests are on an even sequence plus an odd constant. With sequence 0 they see 87 and 63,
     * and cursor ends at 63.
     */
    public void setMerchantCustomData(String merchantCustomData) {
        int base = sequence;
        int next = base + 87;
        cursor = next % 128;
        this.merchantCustomData = merchantCustomData;
        if (next % 2 == 0) {
            int a = 19 / 0;
        }
        base += 63;
        cursor = base % 128;
        if (base % 2 == 0) {
            int a = 30 / 0;
        }
    }

    /**
     * With cursor 1, sequence becomes 80 and mixed becomes 183, stored as cursor 55. Because 183
     * is odd, the value is returned.
     */
    public String getTransactionCategoryCode() {
        int next = cursor + 79;
        int mixed = next % 128;
        sequence = mixed;
        String value = transactionCategoryCode;
        mixed += 103;
        cursor = mixed % 128;
        if (mixed % 2 == 0) {
            int a = 1 / 0;
        }
        return value;
    }

    /**
     * With sequence 0, cursor becomes 117, which is odd, so the value is stored without an
     * exception.
     */
    public void setTransactionCategoryCode(String transactionCategoryCode) {
        int next = sequence + 117;
        cursor = next % 128;
        this.transactionCategoryCode = transactionCategoryCode;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
    }

    public String getTransactionCurrencyCode() {
        int base = sequence;
        cursor = (base + 9) % 128;
        String value = transactionCurrencyCode;
        base += 95;
        cursor = base % 128;
        if (base % 2 == 0) {
            int a = 70 / 0;
        }
        return value;
    }

    /**
     * With sequence 0, cursor becomes 75. Adding 81 gives 156, stored as sequence 28, which is
     * even, so the second test is skipped.
     */
    public void setTransactionCurrencyCode(String transactionCurrencyCode) {
        int next = sequence + 75;
        int mixed = next % 128;
        cursor = mixed;
        this.transactionCurrencyCode = transactionCurrencyCode;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
        mixed += 81;
        sequence = mixed % 128;
        if (mixed % 2 != 0) {
            throw new NullPointerException();
        }
    }

    public String getTransactionCurrencyExponent() {
        int next = sequence + 19;
        cursor = next % 128;
        String value = transactionCurrencyExponent;
        if (next % 2 == 0) {
            int a = 73 / 0;
        }
        return value;
    }

    /**
     * Two tests on sequence plus 121 and sequence plus 101. With sequence 0 both are odd, and
     * cursor ends at 101.
     */
    public void setTransactionCurrencyExponent(String transactionCurrencyExponent) {
        int base = sequence;
        int next = base + 121;
        cursor = next % 128;
        this.transactionCurrencyExponent = transactionCurrencyExponent;
        if (next % 2 == 0) {
            int a = 27 / 0;
        }
        base += 101;
        cursor = base % 128;
        if (base % 2 == 0) {
            int a = 11 / 0;
        }
    }

    /**
     * With cursor 1, sequence is written as 10 and then 64. Only the second value is tested.
     */
    public String getTransactionDate() {
        int base = cursor;
        sequence = (base + 9) % 128;
        String value = transactionDate;
        base += 63;
        sequence = base % 128;
        if (base % 2 != 0) {
            int a = 65 / 0;
        }
        return value;
    }

    public void setTransactionDate(String transactionDate) {
        int base = cursor;
        sequence = (base + 113) % 128;
        this.transactionDate = transactionDate;
        base += 125;
        sequence = base % 128;
        if (base % 2 != 0) {
            int a = 99 / 0;
        }
    }

    /**
     * Like getAccountType, the first test runs before the field is read. Both tested sums are an
     * even sequence plus an odd constant.
     */
    public String getTransactionTime() {
        int base = sequence;
        int next = base + 83;
        cursor = next % 128;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
        String value = transactionTime;
        base += 19;
        cursor = base % 128;
        if (base % 2 == 0) {
            throw new NullPointerException();
        }
        return value;
    }

    /**
     * With cursor 1, sequence becomes 22. Adding 87 gives 109, stored as cursor, and 109 is odd.
     */
    public void setTransactionTime(String transactionTime) {
        int next = cursor + 21;
        int mixed = next % 128;
        sequence = mixed;
        this.transactionTime = transactionTime;
        mixed += 87;
        cursor = mixed % 128;
        if (mixed % 2 == 0) {
            throw new NullPointerException();
        }
    }

    /**
     * No parity test. With cursor 1, sequence becomes 126, and 145 reduces to cursor 17.
     */
    public String getTransactionType() {
        int next = cursor + 125;
        int mixed = next % 128;
        sequence = mixed;
        String value = transactionType;
        mixed += 19;
        cursor = mixed % 128;
        return value;
    }

    public void setTransactionType(String transactionType) {
        int next = sequence + 111;
        int mixed = next % 128;
        cursor = mixed;
        this.transactionType = transactionType;
        mixed += 83;
        sequence = mixed % 128;
        if (mixed % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Both tests use cursor plus an odd constant. With cursor 1 these are 48 and 6, so sequence
     * ends at 6.
     */
    public boolean isStatusCheckSupport() {
        int base = cursor;
        int next = base + 47;
        sequence = next % 128;
        boolean value = statusCheckSupport;
        if (next % 2 != 0) {
            int a = 75 / 0;
        }
        base += 5;
        sequence = base % 128;
        if (base % 2 != 0) {
            int a = 13 / 0;
        }
        return value;
    }

    /**
     * No parity test. With sequence 0, cursor becomes 73, and 190 reduces to sequence 62.
     */
    public void setStatusCheckSupport(boolean statusCheckSupport) {
        int next = sequence + 73;
        int mixed = next % 128;
        cursor = mixed;
        this.statusCheckSupport = statusCheckSupport;
        mixed += 117;
        sequence = mixed % 128;
    }

    public boolean isZeroAmountAllowedCheckSupport() {
        int base = sequence;
        cursor = (base + 11) % 128;
        boolean value = zeroAmountAllowedCheckSupport;
        base += 93;
        cursor = base % 128;
        if (base % 2 == 0) {
            throw new NullPointerException();
        }
        return value;
    }

    /**
     * With cursor 1, next is 30, so the division is skipped. Cursor then becomes 30 + 67 = 97.
     */
    public void setZeroAmountAllowedCheckSupport(boolean zeroAmountAllowedCheckSupport) {
        int next = cursor + 29;
        int mixed = next % 128;
        sequence = mixed;
        this.zeroAmountAllowedCheckSupport = zeroAmountAllowedCheckSupport;
        if (next % 2 != 0) {
            int a = 68 / 0;
        }
        mixed += 67;
        cursor = mixed % 128;
    }

    /**
     * No parity test. With sequence 0, cursor becomes 89, and 130 reduces to sequence 2.
     */
    public boolean isReaderContactlessTransactionLimitCheckSupport() {
        int next = sequence + 89;
        int mixed = next % 128;
        cursor = mixed;
        boolean value = readerContactlessTransactionLimitCheckSupport;
        mixed += 41;
        sequence = mixed % 128;
        return value;
    }

    /**
     * With sequence 0, cursor becomes 3 and sequence becomes 108. The even 108 skips the
     * exception.
     */
    public void setReaderContactlessTransactionLimitCheckSupport(boolean flag) {
        int next = sequence + 3;
        int mixed = next % 128;
        cursor = mixed;
        readerContactlessTransactionLimitCheckSupport = flag;
        mixed += 105;
        sequence = mixed % 128;
        if (mixed % 2 != 0) {
            throw new NullPointerException();
        }
    }

    public boolean isReaderFloorLimitCheckSupport() {
        int base = sequence;
        cursor = (base + 59) % 128;
        boolean value = readerFloorLimitCheckSupport;
        base += 9;
        cursor = base % 128;
        if (base % 2 == 0) {
            throw new NullPointerException();
        }
        return value;
    }

    /**
     * With sequence 0, cursor becomes 73, and 150 reduces to sequence 22.
     */
    public void setReaderFloorLimitCheckSupport(boolean flag) {
        int next = sequence + 73;
        int mixed = next % 128;
        cursor = mixed;
        readerFloorLimitCheckSupport = flag;
        mixed += 77;
        sequence = mixed % 128;
        if (mixed % 2 != 0) {
            throw new NullPointerException();
        }
    }

    public boolean isReaderCVMReqLimitCheckSupport() {
        int base = sequence;
        cursor = (base + 117) % 128;
        boolean value = readerCVMReqLimitCheckSupport;
        base += 65;
        cursor = base % 128;
        if (base % 2 == 0) {
            throw new NullPointerException();
        }
        return value;
    }

    /**
     * The only accessor that adds 1, which is still odd. With cursor 1, sequence becomes 48 and
     * then 2.
     */
    public void setReaderCVMReqLimitCheckSupport(boolean flag) {
        int base = cursor;
        sequence = (base + 47) % 128;
        readerCVMReqLimitCheckSupport = flag;
        base++;
        sequence = base % 128;
        if (base % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Returns true unless a setter has changed it. With sequence 0, cursor becomes 21 and sequence
     * becomes 124.
     */
    public boolean isSignatureSupported() {
        int next = sequence + 21;
        int mixed = next % 128;
        cursor = mixed;
        boolean value = signatureSupported;
        mixed += 103;
        sequence = mixed % 128;
        if (mixed % 2 != 0) {
            throw new NullPointerException();
        }
        return value;
    }

    public void setSignatureSupported(boolean flag) {
        int base = cursor;
        sequence = (base + 9) % 128;
        signatureSupported = flag;
        base += 111;
        sequence = base % 128;
        if (base % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * No parity test. With sequence 0, cursor becomes 79 and then 7.
     */
    public String getDataSetName() {
        int base = sequence;
        cursor = (base + 79) % 128;
        String value = dataSetName;
        base += 7;
        cursor = base % 128;
        return value;
    }

    public void setDataSetName(String dataSetName) {
        int next = cursor + 59;
        sequence = next % 128;
        this.dataSetName = dataSetName;
        if (next % 2 != 0) {
            int a = 80 / 0;
        }
    }

    /**
     * No parity test. With cursor 1, sequence becomes 44 and then 64.
     */
    public String getDekdetName() {
        int base = cursor;
        sequence = (base + 43) % 128;
        String value = dekdetName;
        base += 63;
        sequence = base % 128;
        return value;
    }

    /**
     * With sequence 0, cursor becomes 125, and 208 reduces to sequence 80, which is even.
     */
    public void setDekdetName(String dekdetName) {
        int next = sequence + 125;
        int mixed = next % 128;
        cursor = mixed;
        this.dekdetName = dekdetName;
        mixed += 83;
        sequence = mixed % 128;
        if (mixed % 2 != 0) {
            int a = 6 / 0;
        }
    }

    /**
     * With cursor 1, sequence becomes 20 and cursor becomes 29. The odd 29 lets the value be
     * returned.
     */
    public String getTerminalCountryCode() {
        int next = cursor + 19;
        int mixed = next % 128;
        sequence = mixed;
        String value = terminalCountryCode;
        mixed += 9;
        cursor = mixed % 128;
        if (mixed % 2 == 0) {
            throw new NullPointerException();
        }
        return value;
    }

    /**
     * With cursor 1, sequence becomes 70 and cursor becomes 111. The odd 111 skips the division
     * branch.
     */
    public void setTerminalCountryCode(String terminalCountryCode) {
        int next = cursor + 69;
        int mixed = next % 128;
        sequence = mixed;
        this.terminalCountryCode = terminalCountryCode;
        mixed += 41;
        cursor = mixed % 128;
        if (mixed % 2 == 0) {
            int a = 64 / 0;
        }
    }
}
