/*
 * Holds eleven hex-string data items as nullable Strings, each with its own getter and setter.
 * toString renders the items that mastercardUtilities.isPresentTagInTLVDB accepts as tag, length
 * and value lines. Every accessor, and the first two blocks of toString, also advance two static
 * counters shared by all instances. The parity of each sum picks between the branch that stores or
 * returns the field and branches that raise ArithmeticException or NullPointerException.
 * flowCounterA only ever receives even values and flowCounterB only odd ones, so the
 * field-handling branch is the one taken.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.general;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;

public class DiscretionaryDataLog {
    // Control-flow counters advanced on every accessor call.
    private static int flowCounterA = 0;
    /**
     * Both counters start at 0 and 1, and every update takes a non-negative sum modulo 128, which
     * keeps them in 0..127 with parity intact. The constants are such that A only receives even
     * values and B only odd ones, including the updates in toString. A changed constant that flips
     * a parity makes later calls throw. Each write is a single int store of the right parity, so
     * unsynchronized use from several threads keeps the rule.
     */
    private static int flowCounterB = 1;
    /**
     * All eleven fields start as null and stay null until their setter runs, so toString passes
     * null to the presence check for any item never assigned.
     */
    private String applicationCapabilitiesInformation = null;
    private String applicationCurrencyCode = null;
    private String balanceReadAfterGenAC = null;
    private String balanceReadBeforeGenAC = null;
    private String dsSummary3 = null;
    private String dsSummaryStatus = null;
    private String errorIndication = null;
    private String postGenACPutDataStatus = null;
    private String preGenACPutDataStatus = null;
    private String thirdPartyData = null;
    private String tornRecord = null;

    /**
     * Traced from the initial state: B is 1, so step is 100 and A becomes 100. wrapped plus 45 is
     * 145, which leaves B at 17, and the value is returned; no branch here throws.
     */
    public String getApplicationCapabilitiesInformation() {
        int step = flowCounterB + 99;
        int wrapped = step % 128;
        flowCounterA = wrapped;
        if (step % 2 != 0) {}
        String value = this.applicationCapabilitiesInformation;
        wrapped += 45;
        flowCounterB = wrapped % 128;
        int parity = wrapped % 2;
        return value;
    }

    /**
     * The field is assigned before the test. An odd B plus 5 gives an even step, so branch is 1
     * and the method returns.
     */
    public void setApplicationCapabilitiesInformation(String applicationCapabilitiesInformation) {
        int step = flowCounterB + 5;
        flowCounterA = step % 128;
        int branch = step % 2 != 0 ? 0 : 1;
        this.applicationCapabilitiesInformation = applicationCapabilitiesInformation;
        switch (branch) {
            case 1:
                return;
            default:
                try {
                    ((DiscretionaryDataLog) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Both writes to B come from one snapshot of A, plus 57 and plus 83, so both are odd for an
     * even A; flowCounterA itself is left unchanged.
     */
    public String getApplicationCurrencyCode() {
        int counter = flowCounterA;
        int step = counter + 57;
        flowCounterB = step % 128;
        if (step % 2 == 0) {}
        String value = this.applicationCurrencyCode;
        counter += 83;
        flowCounterB = counter % 128;
        int parity = counter % 2;
        return value;
    }

    /**
     * Both writes to A derive from B, plus 53 and then plus 89, so both are even for an odd B.
     */
    public void setApplicationCurrencyCode(String applicationCurrencyCode) {
        int counter = flowCounterB;
        int step = counter + 53;
        flowCounterA = step % 128;
        if (step % 2 != 0) {}
        this.applicationCurrencyCode = applicationCurrencyCode;
        counter += 89;
        flowCounterA = counter % 128;
        int parity = counter % 2;
    }

    public String getBalanceReadAfterGenAC() {
        int step = flowCounterB + 35;
        int wrapped = step % 128;
        flowCounterA = wrapped;
        if (step % 2 != 0) {}
        String value = this.balanceReadAfterGenAC;
        wrapped += 39;
        flowCounterB = wrapped % 128;
        // wrapped is odd here when B was odd (B plus 35, then plus 39), so the switch picks the
        // default return. An even value would reach the division, whose ArithmeticException the
        // catch rethrows.
        switch (wrapped % 2 == 0 ? 1 : 0) {
            case 1:
                try {
                    int trap = 92 / 0;
                    return value;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return value;
        }
    }

    /**
     * Reads A, not B. An even A plus 115 is odd, so the switch reaches the default return after
     * the field is stored.
     */
    public void setBalanceReadAfterGenAC(String balanceReadAfterGenAC) {
        int counter = flowCounterA;
        int step = counter + 121;
        flowCounterB = step % 128;
        if (step % 2 == 0) {}
        this.balanceReadAfterGenAC = balanceReadAfterGenAC;
        counter += 115;
        flowCounterB = counter % 128;
        switch (counter % 2 == 0 ? 0 : 1) {
            case 0:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return;
        }
    }

    /**
     * Two parity tests guard this getter: B plus 119 must be even to reach the default block, and
     * that value plus 63 must be odd to return. For example, B 1 gives A 120, then 183 modulo 128
     * leaves B at 55.
     */
    public String getBalanceReadBeforeGenAC() {
        int step = flowCounterB + 119;
        int wrapped = step % 128;
        flowCounterA = wrapped;
        switch (step % 2 != 0 ? 65 : 57) {
            case 65:
                try {
                    ((DiscretionaryDataLog) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default: {
                String value = this.balanceReadBeforeGenAC;
                wrapped += 63;
                flowCounterB = wrapped % 128;
                switch (wrapped % 2 == 0 ? 1 : 0) {
                    case 0:
                        return value;
                    default:
                        try {
                            throw null;
                        } catch (Throwable e) {
                            throw e;
                        }
                }
            }
        }
    }

    /**
     * The field is assigned first. B plus 95 is even for an odd B, so case 0 returns.
     */
    public void setBalanceReadBeforeGenAC(String balanceReadBeforeGenAC) {
        int counter = flowCounterB;
        int step = counter + 27;
        flowCounterA = step % 128;
        if (step % 2 != 0) {}
        this.balanceReadBeforeGenAC = balanceReadBeforeGenAC;
        counter += 95;
        flowCounterA = counter % 128;
        switch (counter % 2 != 0 ? 1 : 0) {
            case 0:
                return;
            default:
                try {
                    ((DiscretionaryDataLog) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * An odd B plus 65 gives an even step, which enters case 1. Adding 63 gives an odd wrapped
     * value, so case 5 returns the summary.
     */
    public String getDSSummary3() {
        int step = flowCounterB + 65;
        int wrapped = step % 128;
        flowCounterA = wrapped;
        switch (step % 2 != 0 ? 0 : 1) {
            case 1: {
                String value = this.dsSummary3;
                wrapped += 63;
                flowCounterB = wrapped % 128;
                switch (wrapped % 2 == 0 ? 44 : 5) {
                    case 5:
                        return value;
                    default:
                        try {
                            ((DiscretionaryDataLog) null).superHashCode();
                            throw null;
                        } catch (Throwable e) {
                            throw e;
                        }
                }
            }
            default:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Reads A: an even A plus 35 gives an odd step and branch 88, the default return. The field is
     * stored before the test.
     */
    public void setDSSummary3(String dsSummary3) {
        int step = flowCounterA + 35;
        flowCounterB = step % 128;
        int branch = step % 2 == 0 ? 19 : 88;
        this.dsSummary3 = dsSummary3;
        switch (branch) {
            case 19:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return;
        }
    }

    /**
     * A plus 115 is odd and becomes B, selecting the default block; wrapped plus 11 then becomes
     * the new, even A.
     */
    public String getDSSummaryStatus() {
        int step = flowCounterA + 115;
        int wrapped = step % 128;
        flowCounterB = wrapped;
        switch (step % 2 == 0 ? 0 : 1) {
            case 0:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default: {
                String value = this.dsSummaryStatus;
                wrapped += 11;
                flowCounterA = wrapped % 128;
                int parity = wrapped % 2;
                return value;
            }
        }
    }

    /**
     * A plus 73 goes to B as an odd value, and that sum plus 91 goes to A as an even one; no
     * branch depends on either.
     */
    public void setDSSummaryStatus(String dsSummaryStatus) {
        int step = flowCounterA + 73;
        int wrapped = step % 128;
        flowCounterB = wrapped;
        if (step % 2 == 0) {}
        this.dsSummaryStatus = dsSummaryStatus;
        wrapped += 91;
        flowCounterA = wrapped % 128;
        int parity = wrapped % 2;
    }

    /**
     * A plus 13 gives the odd B, and 19 more gives the even A.
     */
    public String getErrorIndication() {
        int step = flowCounterA + 13;
        int wrapped = step % 128;
        flowCounterB = wrapped;
        if (step % 2 == 0) {}
        String value = this.errorIndication;
        wrapped += 19;
        flowCounterA = wrapped % 128;
        int parity = wrapped % 2;
        return value;
    }

    /**
     * Tests the new A: an even A plus 75 plus 45 is even, so case 55 returns instead of dividing.
     */
    public void setErrorIndication(String errorIndication) {
        int step = flowCounterA + 75;
        int wrapped = step % 128;
        flowCounterB = wrapped;
        if (step % 2 == 0) {}
        this.errorIndication = errorIndication;
        wrapped += 45;
        flowCounterA = wrapped % 128;
        switch (wrapped % 2 != 0 ? 43 : 55) {
            case 55:
                return;
            default:
                try {
                    int trap = 88 / 0;
                    return;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Straight-line: B plus 125 becomes the even A, and that sum plus 103 becomes the odd B.
     */
    public String getPostGenACPutDataStatus() {
        int step = flowCounterB + 125;
        int wrapped = step % 128;
        flowCounterA = wrapped;
        if (step % 2 != 0) {}
        String value = this.postGenACPutDataStatus;
        wrapped += 103;
        flowCounterB = wrapped % 128;
        int parity = wrapped % 2;
        return value;
    }

    /**
     * B plus 27 goes to A, then that sum plus 9 goes to B.
     */
    public void setPostGenACPutDataStatus(String postGenACPutDataStatus) {
        int step = flowCounterB + 27;
        int wrapped = step % 128;
        flowCounterA = wrapped;
        if (step % 2 != 0) {}
        this.postGenACPutDataStatus = postGenACPutDataStatus;
        wrapped += 9;
        flowCounterB = wrapped % 128;
        int parity = wrapped % 2;
    }

    /**
     * B plus 49 goes to A, then that sum plus 29 goes to B.
     */
    public String getPreGenACPutDataStatus() {
        int step = flowCounterB + 49;
        int wrapped = step % 128;
        flowCounterA = wrapped;
        if (step % 2 != 0) {}
        String value = this.preGenACPutDataStatus;
        wrapped += 29;
        flowCounterB = wrapped % 128;
        int parity = wrapped % 2;
        return value;
    }

    /**
     * wrapped plus 17 is odd for an odd B, so the default case returns after the store.
     */
    public void setPreGenACPutDataStatus(String preGenACPutDataStatus) {
        int step = flowCounterB + 41;
        int wrapped = step % 128;
        flowCounterA = wrapped;
        if (step % 2 != 0) {}
        this.preGenACPutDataStatus = preGenACPutDataStatus;
        wrapped += 17;
        flowCounterB = wrapped % 128;
        switch (wrapped % 2 == 0 ? 0 : 1) {
            case 0:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return;
        }
    }

    /**
     * Both branches read the field before deciding. An odd B plus 119 is even, so case 81 breaks
     * without the division, and A is then rewritten from B plus 67.
     */
    public String getThirdPartyData() {
        int counter = flowCounterB;
        int step = counter + 119;
        flowCounterA = step % 128;
        String value;
        switch (step % 2 != 0 ? 76 : 81) {
            case 81:
                value = this.thirdPartyData;
                break;
            default:
                value = this.thirdPartyData;
                try {
                    int trap = 38 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        counter += 67;
        flowCounterA = counter % 128;
        int parity = counter % 2;
        return value;
    }

    /**
     * B plus 55 gives the even A, and that sum plus 119 gives the odd B, which selects the default
     * return.
     */
    public void setThirdPartyData(String thirdPartyData) {
        int step = flowCounterB + 55;
        int wrapped = step % 128;
        flowCounterA = wrapped;
        if (step % 2 != 0) {}
        this.thirdPartyData = thirdPartyData;
        wrapped += 119;
        flowCounterB = wrapped % 128;
        switch (wrapped % 2 == 0 ? 0 : 1) {
            case 0:
                try {
                    ((DiscretionaryDataLog) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return;
        }
    }

    /**
     * Both writes to A come from one snapshot of B, plus 71 and plus 59; B itself is untouched.
     */
    public String getTornRecord() {
        int counter = flowCounterB;
        int step = counter + 71;
        flowCounterA = step % 128;
        if (step % 2 != 0) {}
        String value = this.tornRecord;
        counter += 59;
        flowCounterA = counter % 128;
        int parity = counter % 2;
        return value;
    }

    /**
     * Both writes to A derive from B, plus 51 and then plus 61, so both are even for an odd B.
     */
    public void setTornRecord(String tornRecord) {
        int counter = flowCounterB;
        int step = counter + 51;
        flowCounterA = step % 128;
        if (step % 2 != 0) {}
        this.tornRecord = tornRecord;
        counter += 61;
        flowCounterA = counter % 128;
        int parity = counter % 2;
    }

    /**
     * For each field the check accepts, appends a newline and a space, then the tag's hex ID, the
     * byte count and the hex value, separated by spaces, in field declaration order. The count is
     * the character length halved and passed to CustomUtils.leftPad with width 2 and "0". For
     * example, "A1B2C3" has 6 characters, which gives 3 and "03", so the line reads "\n <tag> 03
     * A1B2C3".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (mastercardUtilities.isPresentTagInTLVDB(this.applicationCapabilitiesInformation)) {
            String length = CustomUtils.leftPad(String.valueOf(this.applicationCapabilitiesInformation.length() / 2), 2, "0");
            sb.append("\n ").append(MCTags.APPLICATION_CAPABILITIES_INFORMATION.getTagHexID()).append(" ").append(length).append(" ").append(this.applicationCapabilitiesInformation);
            // Only the first two blocks touch the counters. A receives B plus 83 here and B plus
            // 37 in the next block, both even for an odd B, so the parity rule holds across
            // toString.
            int step = flowCounterB + 83;
            flowCounterA = step % 128;
            if (step % 2 != 0) {}
        }
        if (mastercardUtilities.isPresentTagInTLVDB(this.applicationCurrencyCode)) {
            String length = CustomUtils.leftPad(String.valueOf(this.applicationCurrencyCode.length() / 2), 2, "0");
            // This item takes its tag ID from EMVTags; every other item uses MCTags.
            sb.append("\n ").append(EMVTags.APPLICATION_CURRENCY_CODE.getTagHexID()).append(" ").append(length).append(" ").append(this.applicationCurrencyCode);
            int step = flowCounterB + 37;
            flowCounterA = step % 128;
            if (step % 2 != 0) {}
        }
        if (mastercardUtilities.isPresentTagInTLVDB(this.balanceReadAfterGenAC)) {
            String length = CustomUtils.leftPad(String.valueOf(this.balanceReadAfterGenAC.length() / 2), 2, "0");
            sb.append("\n ").append(MCTags.BALANCE_READ_AFTER_GEN_AC.getTagHexID()).append(" ").append(length).append(" ").append(this.balanceReadAfterGenAC);
        }
        if (mastercardUtilities.isPresentTagInTLVDB(this.balanceReadBeforeGenAC)) {
            String length = CustomUtils.leftPad(String.valueOf(this.balanceReadBeforeGenAC.length() / 2), 2, "0");
            sb.append("\n ").append(MCTags.BALANCE_READ_BEFORE_GEN_AC.getTagHexID()).append(" ").append(length).append(" ").append(this.balanceReadBeforeGenAC);
        }
        if (mastercardUtilities.isPresentTagInTLVDB(this.dsSummary3)) {
            String length = CustomUtils.leftPad(String.valueOf(this.dsSummary3.length() / 2), 2, "0");
            sb.append("\n ").append(MCTags.DS_SUMMARY_3.getTagHexID()).append(" ").append(length).append(" ").append(this.dsSummary3);
        }
        if (mastercardUtilities.isPresentTagInTLVDB(this.dsSummaryStatus)) {
            String length = CustomUtils.leftPad(String.valueOf(this.dsSummaryStatus.length() / 2), 2, "0");
            sb.append("\n ").append(MCTags.DS_SUMMARY_STATUS.getTagHexID()).append(" ").append(length).append(" ").append(this.dsSummaryStatus);
        }
        if (mastercardUtilities.isPresentTagInTLVDB(this.errorIndication)) {
            String length = CustomUtils.leftPad(String.valueOf(this.errorIndication.length() / 2), 2, "0");
            sb.append("\n ").append(MCTags.ERROR_INDICATION.getTagHexID()).append(" ").append(length).append(" ").append(this.errorIndication);
        }
        if (mastercardUtilities.isPresentTagInTLVDB(this.postGenACPutDataStatus)) {
            String length = CustomUtils.leftPad(String.valueOf(this.postGenACPutDataStatus.length() / 2), 2, "0");
            sb.append("\n ").append(MCTags.POST_GEN_AC_PUT_DATA_STATUS.getTagHexID()).append(" ").append(length).append(" ").append(this.postGenACPutDataStatus);
        }
        if (mastercardUtilities.isPresentTagInTLVDB(this.preGenACPutDataStatus)) {
            String length = CustomUtils.leftPad(String.valueOf(this.preGenACPutDataStatus.length() / 2), 2, "0");
            sb.append("\n ").append(MCTags.PRE_GEN_AC_PUT_DATA_STATUS.getTagHexID()).append(" ").append(length).append(" ").append(this.preGenACPutDataStatus);
        }
        if (mastercardUtilities.isPresentTagInTLVDB(this.thirdPartyData)) {
            String length = CustomUtils.leftPad(String.valueOf(this.thirdPartyData.length() / 2), 2, "0");
            sb.append("\n ").append(MCTags.THIRD_PARTY_DATA.getTagHexID()).append(" ").append(length).append(" ").append(this.thirdPartyData);
        }
        if (mastercardUtilities.isPresentTagInTLVDB(this.tornRecord)) {
            String length = CustomUtils.leftPad(String.valueOf(this.tornRecord.length() / 2), 2, "0");
            sb.append("\n ").append(MCTags.TORN_RECORD.getTagHexID()).append(" ").append(length).append(" ").append(this.tornRecord);
        }
        // Returns the literal empty string when CustomUtils.isNullOrBlank accepts the built text,
        // as when no field passed its check and the builder stayed empty. Otherwise the text
        // begins with the newline before the first tag.
        if (CustomUtils.isNullOrBlank(sb.toString())) {
            return "";
        }
        return sb.toString();
    }

    /**
     * The accessors reach this only through a null reference, so each such call raises
     * NullPointerException before this body runs.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
