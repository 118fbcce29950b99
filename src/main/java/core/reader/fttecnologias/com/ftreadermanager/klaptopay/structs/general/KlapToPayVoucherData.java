/*
 * Holds the result of one card payment as a voucher record: approval flags, authorization type,
 * card data, acquirer and terminal identifiers, amounts and tax figures, each read and written
 * through a getter and setter pair. Every accessor also advances the two static counters sFlowA
 * and sFlowB by adding an odd constant and reducing modulo 128. It then switches on the parity of
 * the result to choose between returning normally and an arm that throws. The counters are shared
 * by all instances, so the numbers a call sees depend on earlier calls on any instance. Starting
 * from sFlowA even and sFlowB odd, each accessor writes values of those same parities back and
 * reaches its returning arm. No method checks, copies or converts the value it stores.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.general;

import core.reader.fttecnologias.com.ftreadermanager.enums.AuthorizationType;

/**
 * A new instance starts with empty strings, false flags, zero numbers and AuthorizationType.NONE,
 * so a getter returns null only after the matching setter stored null. Instances share nothing
 * except the two static counters.
 */
public class KlapToPayVoucherData {
    // Shared state counters that drive the branch checks in every accessor.
    private static int sFlowA = 0;
    /**
     * Starts odd. Paired with an even sFlowA, this parity leads each accessor to its returning
     * arm.
     */
    private static int sFlowB = 1;
    /**
     * Empty string rather than null, like every String field here, so a fresh instance yields
     * blank text rather than null.
     */
    private String voucherSignatureId = "";
    private boolean transactionApproved = false;
    private boolean signatureNeeded = false;
    private boolean transactionOfflineApproved = false;
    /**
     * Defaults to NONE instead of null. setAuthorizationType stores whatever it is given, null
     * included.
     */
    private AuthorizationType authorizationType = AuthorizationType.NONE;
    private String cardAID = "";
    private String cardLabel = "";
    private String cardholderName = "";
    /**
     * Whole count with no range check, so negative values are stored as given.
     */
    private int quotas = 0;
    private String cardTSI = "";
    private String cardApplicationCryptogram = "";
    private String cardObfPAN = "";
    /**
     * Amounts are plain double values, stored and returned without rounding.
     */
    private double transactionAmount = 0.0d;
    private String posEntryMode = "";
    private String authorizationId = "";
    private String cardAcquirerName = "";
    private String cardAcquirerId = "";
    private String terminalId = "";
    private String systemTrace = "";
    private String batchNumber = "";
    private String referenceNumber = "";
    private String transactionDateTime = "";
    private String transactionCurrencyCode = "";
    private String transactionCurrencyCode3 = "";
    private String responseCode = "";
    private String reasonText = "";
    private String responseCodeDescription = "";
    private String globalPosition = "";
    private String ctq = "";
    /**
     * The tax flag and the amounts below are independent fields. Setting one changes none of the
     * others, so any relation such as base plus tax is left to the caller.
     */
    private boolean transactionWithTax = false;
    private double baseAmount = 0.0d;
    private double taxAmount = 0.0d;
    private double taxAmountDiscounted = 0.0d;
    private double taxAmountDiscount = 0.0d;
    private int extrafinancing = 0;
    private boolean loyaltyTransaction = false;
    private double miscellaneousAmount = 0.0d;

    /**
     * Adds 15 to sFlowB and stores the sum in sFlowA, then adds 15 again and stores that in
     * sFlowB. Example from the start: 1+15=16 goes to sFlowA and 16+15=31 to sFlowB. Since 31 is
     * odd, case 1 returns the field.
     */
    public String getVoucherSignatureId() {
        int step = sFlowB + 15;
        int next = step % 128;
        sFlowA = next;
        if (step % 2 != 0) {
        }
        String voucherSignatureId = this.voucherSignatureId;
        next += 15;
        sFlowB = next % 128;
        switch (next % 2 == 0 ? 0 : 1) {
            case 1:
                return voucherSignatureId;
            default:
                try {
                    ((KlapToPayVoucherData) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Reads the even sFlowA. From 0, the sum 61 goes to sFlowB and is then replaced by 0+125=125,
     * so sFlowB ends odd and sFlowA is left as it was. The field is overwritten with the argument,
     * null included.
     */
    public void setVoucherSignatureId(String voucherSignatureId) {
        int flowA = sFlowA;
        int step = flowA + 61;
        sFlowB = step % 128;
        if (step % 2 == 0) {
        }
        this.voucherSignatureId = voucherSignatureId;
        flowA += 125;
        sFlowB = flowA % 128;
        int parity = flowA % 2;
    }

    /**
     * With sFlowA 0, 75 and then 55 are written to sFlowB. The flag is read between the two
     * writes, and its value does not depend on them.
     */
    public boolean isTransactionApproved() {
        int flowA = sFlowA;
        int step = flowA + 75;
        sFlowB = step % 128;
        if (step % 2 == 0) {
        }
        boolean transactionApproved = this.transactionApproved;
        flowA += 55;
        sFlowB = flowA % 128;
        int parity = flowA % 2;
        return transactionApproved;
    }

    /**
     * With sFlowB 1, 16 and then 98 are written to sFlowA. Since 98 is even, 5 is switched on and
     * the plain return follows the store.
     */
    public void setTransactionApproved(boolean transactionApproved) {
        int flowB = sFlowB;
        int step = flowB + 15;
        sFlowA = step % 128;
        if (step % 2 != 0) {
        }
        this.transactionApproved = transactionApproved;
        flowB += 97;
        sFlowA = flowB % 128;
        switch (flowB % 2 != 0 ? 91 : 5) {
            case 91:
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
     * Adds 15 and then 35 to sFlowA. From 0, this yields 15 and 35 in sFlowB, both odd, and the
     * odd second sum selects case 1, which returns the flag.
     */
    public boolean isSignatureNeeded() {
        int flowA = sFlowA;
        int step = flowA + 15;
        sFlowB = step % 128;
        if (step % 2 == 0) {
        }
        boolean signatureNeeded = this.signatureNeeded;
        flowA += 35;
        sFlowB = flowA % 128;
        switch (flowA % 2 == 0 ? 0 : 1) {
            case 1:
                return signatureNeeded;
            default:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Stores the flag before the parity switch, so the field is updated whichever arm runs. With
     * sFlowA 0, step 61 goes to sFlowB and makes branch 1. Then next becomes 61+45=106 in sFlowA,
     * and its even parity picks the variable one, reaching the default return.
     */
    public void setSignatureNeeded(boolean signatureNeeded) {
        int step = sFlowA + 61;
        int next = step % 128;
        sFlowB = next;
        int parity = step % 2;
        int one = 1;
        int branch = parity == 0 ? 0 : 1;
        this.signatureNeeded = signatureNeeded;
        switch (branch) {
            case 0:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                next += 45;
                sFlowA = next % 128;
                switch (next % 2 != 0 ? 0 : one) {
                    case 0:
                        try {
                            int fault = 73 / 0;
                            return;
                        } catch (Throwable e) {
                            throw e;
                        }
                    default:
                        return;
                }
        }
    }

    /**
     * An odd step, from an even sFlowA plus 29, picks the default arm. There next grows by 15 and
     * its even result is written to sFlowA. From 0, 29 goes into sFlowB and then 44 into sFlowA.
     */
    public boolean isTransactionOfflineApproved() {
        int step = sFlowA + 29;
        int next = step % 128;
        sFlowB = next;
        switch (step % 2 == 0 ? 1 : 0) {
            case 1:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default: {
                boolean transactionOfflineApproved = this.transactionOfflineApproved;
                next += 15;
                sFlowA = next % 128;
                int parity = next % 2;
                return transactionOfflineApproved;
            }
        }
    }

    /**
     * 0+57 and then 0+41 land in sFlowB. Since 41 is odd, 99 is switched on and the method returns
     * once the flag is stored.
     */
    public void setTransactionOfflineApproved(boolean transactionOfflineApproved) {
        int flowA = sFlowA;
        int step = flowA + 57;
        sFlowB = step % 128;
        if (step % 2 == 0) {
        }
        this.transactionOfflineApproved = transactionOfflineApproved;
        flowA += 41;
        sFlowB = flowA % 128;
        switch (flowA % 2 == 0 ? 4 : 99) {
            case 4:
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
     * Reads the field in both switch arms, so the returned value is the same whichever arm runs;
     * the counters decide only whether the return is reached. With sFlowB 1, 82 goes into sFlowA
     * and selects 42, and then 1+39=40 replaces it.
     */
    public AuthorizationType getAuthorizationType() {
        int flowB = sFlowB;
        int step = flowB + 81;
        sFlowA = step % 128;
        AuthorizationType authorizationType;
        switch (step % 2 != 0 ? 85 : 42) {
            case 85:
                authorizationType = this.authorizationType;
                try {
                    int fault = 88 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                authorizationType = this.authorizationType;
                break;
        }
        flowB += 39;
        sFlowA = flowB % 128;
        int parity = flowB % 2;
        return authorizationType;
    }

    /**
     * Stores the argument, null included, so getAuthorizationType can return null after this call
     * even though the field starts at NONE.
     */
    public void setAuthorizationType(AuthorizationType authorizationType) {
        int flowA = sFlowA;
        int step = flowA + 69;
        sFlowB = step % 128;
        if (step % 2 == 0) {
        }
        this.authorizationType = authorizationType;
        flowA += 23;
        sFlowB = flowA % 128;
        int parity = flowA % 2;
    }

    /**
     * Two parity tests nest here. The odd step from an even sFlowA enters case 1. Then flowA+89,
     * also odd, makes the variable zero the switch value, so case 0 returns the AID. From 0, 121
     * and then 89 are written to sFlowB.
     */
    public String getCardAID() {
        int flowA = sFlowA;
        int step = flowA + 121;
        sFlowB = step % 128;
        int parity = step % 2;
        int zero = 0;
        switch (parity == 0 ? 0 : 1) {
            case 1: {
                String cardAID = this.cardAID;
                flowA += 89;
                sFlowB = flowA % 128;
                switch (flowA % 2 == 0 ? 1 : zero) {
                    case 0:
                        return cardAID;
                    default:
                        try {
                            ((KlapToPayVoucherData) null).superHashCode();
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
     * With sFlowA 0, 59 and then 9 are written to sFlowB. The odd second sum maps to 0, and the
     * default arm returns after the AID was stored.
     */
    public void setCardAID(String cardAID) {
        int flowA = sFlowA;
        int step = flowA + 59;
        sFlowB = step % 128;
        if (step % 2 == 0) {
        }
        this.cardAID = cardAID;
        flowA += 9;
        sFlowB = flowA % 128;
        switch (flowA % 2 == 0 ? 1 : 0) {
            case 1:
                try {
                    int fault = 38 / 0;
                    return;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return;
        }
    }

    /**
     * From sFlowA 0 the step is 35, which is odd, so 47 is switched on. The default arm reads and
     * returns the label, writing 77 to sFlowB.
     */
    public String getCardLabel() {
        int flowA = sFlowA;
        int step = flowA + 35;
        sFlowB = step % 128;
        switch (step % 2 == 0 ? 11 : 47) {
            case 11:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default: {
                String cardLabel = this.cardLabel;
                flowA += 77;
                sFlowB = flowA % 128;
                int parity = flowA % 2;
                return cardLabel;
            }
        }
    }

    /**
     * With sFlowA 0, step 75 goes into sFlowB. Next becomes 75+79=154, stored as 26 in sFlowA.
     * Since 154 is even, 0 is selected and the method returns.
     */
    public void setCardLabel(String cardLabel) {
        int step = sFlowA + 75;
        int next = step % 128;
        sFlowB = next;
        if (step % 2 == 0) {
        }
        this.cardLabel = cardLabel;
        next += 79;
        sFlowA = next % 128;
        switch (next % 2 != 0 ? 1 : 0) {
            case 0:
                return;
            default:
                try {
                    ((KlapToPayVoucherData) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Unlike most getters, this one reads sFlowB. From 1, 1+5=6 goes to sFlowA, the even step
     * selects 0, and the default arm returns the field directly.
     */
    public String getCardholderName() {
        int step = sFlowB + 5;
        sFlowA = step % 128;
        switch (step % 2 != 0 ? 1 : 0) {
            case 1:
                try {
                    ((KlapToPayVoucherData) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return cardholderName;
        }
    }

    /**
     * Stores the name first, then runs two parity switches. With sFlowA 0, step 3 is odd, so
     * branch is 1 and the default arm breaks. Then 0+121=121 is odd, so the variable zero is
     * switched on and the default arm returns.
     */
    public void setCardholderName(String cardholderName) {
        int flowA = sFlowA;
        int step = flowA + 3;
        sFlowB = step % 128;
        int parity = step % 2;
        int zero = 0;
        int branch = parity == 0 ? 0 : 1;
        this.cardholderName = cardholderName;
        switch (branch) {
            case 0:
                try {
                    int fault = 77 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
        flowA += 121;
        sFlowB = flowA % 128;
        switch (flowA % 2 == 0 ? 37 : zero) {
            case 37:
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
     * From sFlowA 0, step 111 is odd, giving 41 and the default arm that copies the field. Then
     * 0+83=83 goes to sFlowB before the copy is returned.
     */
    public int getQuotas() {
        int flowA = sFlowA;
        int step = flowA + 111;
        sFlowB = step % 128;
        int quotas;
        switch (step % 2 == 0 ? 74 : 41) {
            case 74:
                quotas = this.quotas;
                try {
                    int fault = 37 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                quotas = this.quotas;
                break;
        }
        flowA += 83;
        sFlowB = flowA % 128;
        int parity = flowA % 2;
        return quotas;
    }

    /**
     * Reads sFlowB and writes both counters. With sFlowB 1, 110 goes to sFlowA. Then 110+83=193,
     * reduced to 65, goes to sFlowB. Since 193 is odd, 59 is switched on and the method returns.
     */
    public void setQuotas(int quotas) {
        int step = sFlowB + 109;
        int next = step % 128;
        sFlowA = next;
        if (step % 2 != 0) {
        }
        this.quotas = quotas;
        next += 83;
        sFlowB = next % 128;
        switch (next % 2 == 0 ? 66 : 59) {
            case 66:
                try {
                    int fault = 85 / 0;
                    return;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return;
        }
    }

    /**
     * With sFlowA 0, 17 and then 79 are written to sFlowB around the read of the TSI.
     */
    public String getCardTSI() {
        int flowA = sFlowA;
        int step = flowA + 17;
        sFlowB = step % 128;
        if (step % 2 == 0) {
        }
        String cardTSI = this.cardTSI;
        flowA += 79;
        sFlowB = flowA % 128;
        int parity = flowA % 2;
        return cardTSI;
    }

    /**
     * With sFlowA 0, 85 goes into sFlowB. Then 85+17=102 goes into sFlowA, which keeps sFlowA
     * even.
     */
    public void setCardTSI(String cardTSI) {
        int step = sFlowA + 85;
        int next = step % 128;
        sFlowB = next;
        if (step % 2 == 0) {
        }
        this.cardTSI = cardTSI;
        next += 17;
        sFlowA = next % 128;
        int parity = next % 2;
    }

    /**
     * Writes only sFlowA. sFlowB 1 plus 125 is 126, which is even, so 24 picks the default arm,
     * which copies the cryptogram and returns it.
     */
    public String getCardApplicationCryptogram() {
        int step = sFlowB + 125;
        sFlowA = step % 128;
        String cardApplicationCryptogram;
        switch (step % 2 != 0 ? 28 : 24) {
            case 28:
                cardApplicationCryptogram = this.cardApplicationCryptogram;
                try {
                    int fault = 10 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                cardApplicationCryptogram = this.cardApplicationCryptogram;
                break;
        }
        return cardApplicationCryptogram;
    }

    /**
     * sFlowA takes two writes here, both derived from sFlowB. From 1, the first is 50 and the
     * second 64. The even second sum maps to 65, the plain return.
     */
    public void setCardApplicationCryptogram(String cardApplicationCryptogram) {
        int flowB = sFlowB;
        int step = flowB + 49;
        sFlowA = step % 128;
        if (step % 2 != 0) {
        }
        this.cardApplicationCryptogram = cardApplicationCryptogram;
        flowB += 63;
        sFlowA = flowB % 128;
        switch (flowB % 2 != 0 ? 55 : 65) {
            case 65:
                return;
            default:
                try {
                    int fault = 17 / 0;
                    return;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Checks parity twice around the read. With sFlowA 0, step 47 is odd and maps to 1. Then 35 is
     * odd and maps to 92, the arm that returns cardObfPAN.
     */
    public String getCardObfPAN() {
        int flowA = sFlowA;
        int step = flowA + 47;
        sFlowB = step % 128;
        switch (step % 2 == 0 ? 0 : 1) {
            case 0:
                try {
                    ((KlapToPayVoucherData) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default: {
                String cardObfPAN = this.cardObfPAN;
                flowA += 35;
                sFlowB = flowA % 128;
                switch (flowA % 2 == 0 ? 46 : 92) {
                    case 46:
                        try {
                            ((KlapToPayVoucherData) null).superHashCode();
                            throw null;
                        } catch (Throwable e) {
                            throw e;
                        }
                    default:
                        return cardObfPAN;
                }
            }
        }
    }

    /**
     * From sFlowA 0, 33 goes into sFlowB. Then 33+119=152, reduced modulo 128 to 24, goes into
     * sFlowA, and the reduction keeps it even.
     */
    public void setCardObfPAN(String cardObfPAN) {
        int step = sFlowA + 33;
        int next = step % 128;
        sFlowB = next;
        if (step % 2 == 0) {
        }
        this.cardObfPAN = cardObfPAN;
        next += 119;
        sFlowA = next % 128;
        int parity = next % 2;
    }

    /**
     * The amount is copied before the parity switch, so the switch cannot change what is returned.
     * With sFlowA 0, step 43 is odd, so branch is 1 and the default arm breaks to the return.
     */
    public double getTransactionAmount() {
        int step = sFlowA + 43;
        sFlowB = step % 128;
        int branch = step % 2 == 0 ? 0 : 1;
        double transactionAmount = this.transactionAmount;
        switch (branch) {
            case 0:
                try {
                    int fault = 36 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
        return transactionAmount;
    }

    /**
     * With sFlowA 0, step 109 goes into sFlowB and makes branch 0. Next becomes 132, stored as 4
     * in sFlowA. Since 132 is even, 0 is selected and the method returns after the amount was
     * stored.
     */
    public void setTransactionAmount(double transactionAmount) {
        int step = sFlowA + 109;
        int next = step % 128;
        sFlowB = next;
        int parity = step % 2;
        int one = 1;
        int branch = parity == 0 ? 1 : 0;
        this.transactionAmount = transactionAmount;
        switch (branch) {
            case 1:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                next += 23;
                sFlowA = next % 128;
                switch (next % 2 == 0 ? 0 : one) {
                    case 0:
                        return;
                    default:
                        try {
                            int fault = 92 / 0;
                            return;
                        } catch (Throwable e) {
                            throw e;
                        }
                }
        }
    }

    /**
     * From sFlowB 1, 114 goes into sFlowA. Then 114+73=187 is stored as 59 in sFlowB. Since 187 is
     * odd, 0 is switched on and the field is returned.
     */
    public String getPosEntryMode() {
        int step = sFlowB + 113;
        int next = step % 128;
        sFlowA = next;
        if (step % 2 != 0) {
        }
        String posEntryMode = this.posEntryMode;
        next += 73;
        sFlowB = next % 128;
        switch (next % 2 == 0 ? 1 : 0) {
            case 0:
                return posEntryMode;
            default:
                try {
                    ((KlapToPayVoucherData) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Only sFlowB is written, with 0+77=77 from sFlowA 0. The odd step gives 54, and the switch
     * breaks after the mode is stored.
     */
    public void setPosEntryMode(String posEntryMode) {
        int step = sFlowA + 77;
        sFlowB = step % 128;
        int branch = step % 2 == 0 ? 55 : 54;
        this.posEntryMode = posEntryMode;
        switch (branch) {
            case 54:
                break;
            default:
                try {
                    int fault = 3 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * From sFlowB 1, 46 goes into sFlowA. Then 46+43=89 goes into sFlowB, and the odd sum selects
     * 36, which returns the ID.
     */
    public String getAuthorizationId() {
        int step = sFlowB + 45;
        int next = step % 128;
        sFlowA = next;
        if (step % 2 != 0) {
        }
        String authorizationId = this.authorizationId;
        next += 43;
        sFlowB = next % 128;
        switch (next % 2 == 0 ? 70 : 36) {
            case 70:
                try {
                    ((KlapToPayVoucherData) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return authorizationId;
        }
    }

    /**
     * With sFlowA 0, 115 and then 67 are written to sFlowB, and the argument replaces the field
     * unchecked.
     */
    public void setAuthorizationId(String authorizationId) {
        int flowA = sFlowA;
        int step = flowA + 115;
        sFlowB = step % 128;
        if (step % 2 == 0) {
        }
        this.authorizationId = authorizationId;
        flowA += 67;
        sFlowB = flowA % 128;
        int parity = flowA % 2;
    }

    /**
     * Writes only sFlowB. An odd step, 55 from sFlowA 0, maps to 1 and returns the acquirer name
     * directly from the field.
     */
    public String getCardAcquirerName() {
        int step = sFlowA + 55;
        sFlowB = step % 128;
        switch (step % 2 == 0 ? 0 : 1) {
            case 1:
                return cardAcquirerName;
            default:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * From sFlowB 1, 102 goes to sFlowA. The even step maps to 1, and that case returns after the
     * name was stored.
     */
    public void setCardAcquirerName(String cardAcquirerName) {
        int step = sFlowB + 101;
        sFlowA = step % 128;
        int branch = step % 2 != 0 ? 0 : 1;
        this.cardAcquirerName = cardAcquirerName;
        switch (branch) {
            case 1:
                return;
            default:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * With sFlowA 0, the odd step 45 enters case 1. Then 31 goes to sFlowB before the ID is
     * returned.
     */
    public String getCardAcquirerId() {
        int flowA = sFlowA;
        int step = flowA + 45;
        sFlowB = step % 128;
        switch (step % 2 == 0 ? 0 : 1) {
            case 1: {
                String cardAcquirerId = this.cardAcquirerId;
                flowA += 31;
                sFlowB = flowA % 128;
                int parity = flowA % 2;
                return cardAcquirerId;
            }
            default:
                try {
                    ((KlapToPayVoucherData) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * The second update adds 1 instead of a larger odd constant. From sFlowA 0, 23 and then 1 are
     * written to sFlowB, and the odd 1 selects 91, the plain return.
     */
    public void setCardAcquirerId(String cardAcquirerId) {
        int flowA = sFlowA;
        int step = flowA + 23;
        sFlowB = step % 128;
        if (step % 2 == 0) {
        }
        this.cardAcquirerId = cardAcquirerId;
        flowA++;
        sFlowB = flowA % 128;
        switch (flowA % 2 == 0 ? 85 : 91) {
            case 85:
                try {
                    int fault = 30 / 0;
                    return;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return;
        }
    }

    /**
     * From sFlowA 0, 69 goes into sFlowB. Then 69+43=112 goes into sFlowA, which stays even for
     * the next accessor.
     */
    public String getTerminalId() {
        int step = sFlowA + 69;
        int next = step % 128;
        sFlowB = next;
        if (step % 2 == 0) {
        }
        String terminalId = this.terminalId;
        next += 43;
        sFlowA = next % 128;
        int parity = next % 2;
        return terminalId;
    }

    /**
     * With sFlowA 0, step 123 is odd, so branch is 1 and the first switch breaks. Then 101 is
     * written to sFlowB.
     */
    public void setTerminalId(String terminalId) {
        int flowA = sFlowA;
        int step = flowA + 123;
        sFlowB = step % 128;
        int branch = step % 2 == 0 ? 0 : 1;
        this.terminalId = terminalId;
        switch (branch) {
            case 1:
                break;
            default:
                try {
                    int fault = 17 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        flowA += 101;
        sFlowB = flowA % 128;
        int parity = flowA % 2;
    }

    /**
     * Copies the trace in both arms, so the choice of arm does not affect the result. With sFlowA
     * 0, step 89 is odd, selecting 0 and the default arm, and then 100 goes to sFlowA.
     */
    public String getSystemTrace() {
        int step = sFlowA + 89;
        int next = step % 128;
        sFlowB = next;
        String systemTrace;
        switch (step % 2 == 0 ? 1 : 0) {
            case 1:
                systemTrace = this.systemTrace;
                try {
                    int fault = 67 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                systemTrace = this.systemTrace;
                break;
        }
        next += 11;
        sFlowA = next % 128;
        int parity = next % 2;
        return systemTrace;
    }

    /**
     * From sFlowB 1, 54 and then 90 are written to sFlowA around the store.
     */
    public void setSystemTrace(String systemTrace) {
        int flowB = sFlowB;
        int step = flowB + 53;
        sFlowA = step % 128;
        if (step % 2 != 0) {
        }
        this.systemTrace = systemTrace;
        flowB += 89;
        sFlowA = flowB % 128;
        int parity = flowB % 2;
    }

    /**
     * From sFlowB 1, 38 goes into sFlowA. Then 38+13=51 goes into sFlowB.
     */
    public String getBatchNumber() {
        int step = sFlowB + 37;
        int next = step % 128;
        sFlowA = next;
        if (step % 2 != 0) {
        }
        String batchNumber = this.batchNumber;
        next += 13;
        sFlowB = next % 128;
        int parity = next % 2;
        return batchNumber;
    }

    /**
     * Two switches run after the number is stored. With sFlowA 0, step 107 is odd, so branch is 0
     * and the default arm breaks. Then 0+75=75 is odd, selecting 66 and returning.
     */
    public void setBatchNumber(String batchNumber) {
        int flowA = sFlowA;
        int step = flowA + 107;
        sFlowB = step % 128;
        int branch = step % 2 == 0 ? 1 : 0;
        this.batchNumber = batchNumber;
        switch (branch) {
            case 1:
                try {
                    int fault = 49 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
        flowA += 75;
        sFlowB = flowA % 128;
        switch (flowA % 2 == 0 ? 9 : 66) {
            case 66:
                return;
            default:
                try {
                    ((KlapToPayVoucherData) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * With sFlowB 1, step 110 is even, giving 88 and the default arm. That arm writes 1+7=8 to
     * sFlowA and returns the field.
     */
    public String getReferenceNumber() {
        int flowB = sFlowB;
        int step = flowB + 109;
        sFlowA = step % 128;
        switch (step % 2 != 0 ? 84 : 88) {
            case 84:
                try {
                    ((KlapToPayVoucherData) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default: {
                String referenceNumber = this.referenceNumber;
                flowB += 7;
                sFlowA = flowB % 128;
                int parity = flowB % 2;
                return referenceNumber;
            }
        }
    }

    /**
     * Only sFlowB is written. From sFlowA 0, the odd step 117 gives 38, which returns after the
     * store.
     */
    public void setReferenceNumber(String referenceNumber) {
        int step = sFlowA + 117;
        sFlowB = step % 128;
        int branch = step % 2 == 0 ? 9 : 38;
        this.referenceNumber = referenceNumber;
        switch (branch) {
            case 9:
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
     * The same constant 69 is added to flowA twice, and both writes land in sFlowB. With sFlowA 0,
     * the second sum 69 is odd, so 3 is switched on and the value is returned.
     */
    public String getTransactionDateTime() {
        int flowA = sFlowA;
        int step = flowA + 69;
        sFlowB = step % 128;
        if (step % 2 == 0) {
        }
        String transactionDateTime = this.transactionDateTime;
        flowA += 69;
        sFlowB = flowA % 128;
        switch (flowA % 2 == 0 ? 14 : 3) {
            case 14:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return transactionDateTime;
        }
    }

    /**
     * With sFlowA 0, 83 goes into sFlowB. Then 83+45=128 is stored as 0 in sFlowA. Since 128 is
     * even, 70 is selected and the method returns.
     */
    public void setTransactionDateTime(String transactionDateTime) {
        int step = sFlowA + 83;
        int next = step % 128;
        sFlowB = next;
        if (step % 2 == 0) {
        }
        this.transactionDateTime = transactionDateTime;
        next += 45;
        sFlowA = next % 128;
        switch (next % 2 != 0 ? 78 : 70) {
            case 70:
                return;
            default:
                try {
                    int fault = 4 / 0;
                    return;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    public String getTransactionCurrencyCode() {
        int step = sFlowA + 27;
        int next = step % 128;
        sFlowB = next;
        if (step % 2 == 0) {
        }
        String transactionCurrencyCode = this.transactionCurrencyCode;
        next += 97;
        sFlowA = next % 128;
        int parity = next % 2;
        return transactionCurrencyCode;
    }

    /**
     * From sFlowA 0, 83 goes into sFlowB. Then 83+3=86 goes into sFlowA.
     */
    public void setTransactionCurrencyCode(String transactionCurrencyCode) {
        int step = sFlowA + 83;
        int next = step % 128;
        sFlowB = next;
        if (step % 2 == 0) {
        }
        this.transactionCurrencyCode = transactionCurrencyCode;
        next += 3;
        sFlowA = next % 128;
        int parity = next % 2;
    }

    /**
     * Case 0 is the plain path here. sFlowB 1 plus 29 is 30, which is even, so the code is copied
     * to the local and returned without entering the default arm.
     */
    public String getTransactionCurrencyCode3() {
        int step = sFlowB + 29;
        sFlowA = step % 128;
        String transactionCurrencyCode3;
        switch (step % 2 != 0 ? 1 : 0) {
            case 0:
                transactionCurrencyCode3 = this.transactionCurrencyCode3;
                break;
            default:
                transactionCurrencyCode3 = this.transactionCurrencyCode3;
                try {
                    int fault = 54 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return transactionCurrencyCode3;
    }

    /**
     * With sFlowA 0, step 27 is odd and branch becomes 26. That case writes 0+21=21 to sFlowB
     * before returning.
     */
    public void setTransactionCurrencyCode3(String transactionCurrencyCode3) {
        int flowA = sFlowA;
        int step = flowA + 27;
        sFlowB = step % 128;
        int branch = step % 2 == 0 ? 22 : 26;
        this.transactionCurrencyCode3 = transactionCurrencyCode3;
        switch (branch) {
            case 26: {
                flowA += 21;
                sFlowB = flowA % 128;
                int parity = flowA % 2;
                return;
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
     * With sFlowA 0, step 75 is odd and selects 78. That arm writes 5 to sFlowB and returns the
     * code.
     */
    public String getResponseCode() {
        int flowA = sFlowA;
        int step = flowA + 75;
        sFlowB = step % 128;
        switch (step % 2 == 0 ? 33 : 78) {
            case 78: {
                String responseCode = this.responseCode;
                flowA += 5;
                sFlowB = flowA % 128;
                int parity = flowA % 2;
                return responseCode;
            }
            default:
                try {
                    ((KlapToPayVoucherData) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * From sFlowB 1, 60 and then 44 are written to sFlowA. The even 44 maps to 0 and the default
     * return.
     */
    public void setResponseCode(String responseCode) {
        int flowB = sFlowB;
        int step = flowB + 59;
        sFlowA = step % 128;
        if (step % 2 != 0) {
        }
        this.responseCode = responseCode;
        flowB += 43;
        sFlowA = flowB % 128;
        switch (flowB % 2 != 0 ? 1 : 0) {
            case 1:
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
     * The first update adds only 1. From sFlowB 1, 2 goes to sFlowA, and then 1+49=50 replaces it.
     */
    public String getReasonText() {
        int flowB = sFlowB;
        int step = flowB + 1;
        sFlowA = step % 128;
        if (step % 2 != 0) {
        }
        String reasonText = this.reasonText;
        flowB += 49;
        sFlowA = flowB % 128;
        int parity = flowB % 2;
        return reasonText;
    }

    public void setReasonText(String reasonText) {
        int step = sFlowA + 19;
        int next = step % 128;
        sFlowB = next;
        if (step % 2 == 0) {
        }
        this.reasonText = reasonText;
        next += 103;
        sFlowA = next % 128;
        int parity = next % 2;
    }

    /**
     * With sFlowA 0, 51 and then 85 are written to sFlowB.
     */
    public String getResponseCodeDescription() {
        int flowA = sFlowA;
        int step = flowA + 51;
        sFlowB = step % 128;
        if (step % 2 == 0) {
        }
        String responseCodeDescription = this.responseCodeDescription;
        flowA += 85;
        sFlowB = flowA % 128;
        int parity = flowA % 2;
        return responseCodeDescription;
    }

    /**
     * The branch is chosen before the store. sFlowB 1 plus 67 is 68, which is even, so 74 is
     * chosen. Then 68+77=145 is stored as 17 in sFlowB, and the method returns.
     */
    public void setResponseCodeDescription(String responseCodeDescription) {
        int step = sFlowB + 67;
        int next = step % 128;
        sFlowA = next;
        int branch = step % 2 != 0 ? 52 : 74;
        this.responseCodeDescription = responseCodeDescription;
        switch (branch) {
            case 74: {
                next += 77;
                sFlowB = next % 128;
                int parity = next % 2;
                return;
            }
            default:
                try {
                    ((KlapToPayVoucherData) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * From sFlowB 1, 46 goes into sFlowA. Then 46+101=147 is stored as 19 in sFlowB. Since 147 is
     * odd, case 1 returns the position.
     */
    public String getGlobalPosition() {
        int step = sFlowB + 45;
        int next = step % 128;
        sFlowA = next;
        if (step % 2 != 0) {
        }
        String globalPosition = this.globalPosition;
        next += 101;
        sFlowB = next % 128;
        switch (next % 2 == 0 ? 0 : 1) {
            case 1:
                return globalPosition;
            default:
                try {
                    int fault = 47 / 0;
                    return globalPosition;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    public void setGlobalPosition(String globalPosition) {
        int flowB = sFlowB;
        int step = flowB + 123;
        sFlowA = step % 128;
        if (step % 2 != 0) {
        }
        this.globalPosition = globalPosition;
        flowB += 71;
        sFlowA = flowB % 128;
        int parity = flowB % 2;
    }

    /**
     * With sFlowA 0, 85 and then 123 are written to sFlowB.
     */
    public String getCTQ() {
        int flowA = sFlowA;
        int step = flowA + 85;
        sFlowB = step % 128;
        if (step % 2 == 0) {
        }
        String ctq = this.ctq;
        flowA += 123;
        sFlowB = flowA % 128;
        int parity = flowA % 2;
        return ctq;
    }

    /**
     * With sFlowB 1, step 20 is even, so branch 1 breaks past the first arm. Next becomes
     * 20+117=137, stored as 9 in sFlowB, and its odd parity picks 89, the return.
     */
    public void setCTQ(String ctq) {
        int step = sFlowB + 19;
        int next = step % 128;
        sFlowA = next;
        int branch = step % 2 != 0 ? 0 : 1;
        this.ctq = ctq;
        switch (branch) {
            case 0:
                try {
                    int fault = 29 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
        next += 117;
        sFlowB = next % 128;
        switch (next % 2 == 0 ? 95 : 89) {
            case 95:
                try {
                    int fault = 75 / 0;
                    return;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return;
        }
    }

    /**
     * From sFlowB 1, 44 goes into sFlowA. Then 44+23=67 goes into sFlowB, and the odd result maps
     * to 0, which returns the flag.
     */
    public boolean isTransactionWithTax() {
        int step = sFlowB + 43;
        int next = step % 128;
        sFlowA = next;
        if (step % 2 != 0) {
        }
        boolean transactionWithTax = this.transactionWithTax;
        next += 23;
        sFlowB = next % 128;
        switch (next % 2 == 0 ? 1 : 0) {
            case 1:
                try {
                    int fault = 56 / 0;
                    return transactionWithTax;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return transactionWithTax;
        }
    }

    /**
     * With sFlowA 0, 57 and then 79 go into sFlowB. The odd 79 selects 81, the plain return.
     */
    public void setTransactionWithTax(boolean transactionWithTax) {
        int flowA = sFlowA;
        int step = flowA + 57;
        sFlowB = step % 128;
        if (step % 2 == 0) {
        }
        this.transactionWithTax = transactionWithTax;
        flowA += 79;
        sFlowB = flowA % 128;
        switch (flowA % 2 == 0 ? 97 : 81) {
            case 81:
                return;
            default:
                try {
                    ((KlapToPayVoucherData) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * With sFlowA 0, 17 and then 7 are written to sFlowB.
     */
    public double getBaseAmount() {
        int flowA = sFlowA;
        int step = flowA + 17;
        sFlowB = step % 128;
        if (step % 2 == 0) {
        }
        double baseAmount = this.baseAmount;
        flowA += 7;
        sFlowB = flowA % 128;
        int parity = flowA % 2;
        return baseAmount;
    }

    /**
     * From sFlowA 0, 121 goes into sFlowB. Then 121+115=236 is stored as 108 in sFlowA.
     */
    public void setBaseAmount(double baseAmount) {
        int step = sFlowA + 121;
        int next = step % 128;
        sFlowB = next;
        if (step % 2 == 0) {
        }
        this.baseAmount = baseAmount;
        next += 115;
        sFlowA = next % 128;
        int parity = next % 2;
    }

    /**
     * The amount is copied before the switch. sFlowB 1 plus 121 is 122, which is even, so branch 0
     * breaks straight to the return.
     */
    public double getTaxAmount() {
        int step = sFlowB + 121;
        sFlowA = step % 128;
        int branch = step % 2 != 0 ? 1 : 0;
        double taxAmount = this.taxAmount;
        switch (branch) {
            case 1:
                try {
                    int fault = 39 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
        return taxAmount;
    }

    /**
     * With sFlowA 0, 5 and then 77 go into sFlowB. The odd 77 selects 44, which returns after the
     * store.
     */
    public void setTaxAmount(double taxAmount) {
        int flowA = sFlowA;
        int step = flowA + 5;
        sFlowB = step % 128;
        if (step % 2 == 0) {
        }
        this.taxAmount = taxAmount;
        flowA += 77;
        sFlowB = flowA % 128;
        switch (flowA % 2 == 0 ? 17 : 44) {
            case 17:
                try {
                    ((KlapToPayVoucherData) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return;
        }
    }

    /**
     * From sFlowB 1, step 4 is even and selects 22, the default arm that copies and returns the
     * amount.
     */
    public double getTaxAmountDiscounted() {
        int step = sFlowB + 3;
        sFlowA = step % 128;
        double taxAmountDiscounted;
        switch (step % 2 != 0 ? 1 : 22) {
            case 1:
                taxAmountDiscounted = this.taxAmountDiscounted;
                try {
                    int fault = 97 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                taxAmountDiscounted = this.taxAmountDiscounted;
                break;
        }
        return taxAmountDiscounted;
    }

    /**
     * With sFlowA 0, 101 and then 47 are written to sFlowB.
     */
    public void setTaxAmountDiscounted(double taxAmountDiscounted) {
        int flowA = sFlowA;
        int step = flowA + 101;
        sFlowB = step % 128;
        if (step % 2 == 0) {
        }
        this.taxAmountDiscounted = taxAmountDiscounted;
        flowA += 47;
        sFlowB = flowA % 128;
        int parity = flowA % 2;
    }

    /**
     * From sFlowB 1, 18 and then 12 are written to sFlowA.
     */
    public double getTaxAmountDiscount() {
        int flowB = sFlowB;
        int step = flowB + 17;
        sFlowA = step % 128;
        if (step % 2 != 0) {
        }
        double taxAmountDiscount = this.taxAmountDiscount;
        flowB += 11;
        sFlowA = flowB % 128;
        int parity = flowB % 2;
        return taxAmountDiscount;
    }

    /**
     * With sFlowB 1, step 42 goes to sFlowA and selects 6, which breaks. Then 1+115=116 replaces
     * sFlowA and, being even, selects 1 and the default return.
     */
    public void setTaxAmountDiscount(double taxAmountDiscount) {
        int flowB = sFlowB;
        int step = flowB + 41;
        sFlowA = step % 128;
        int branch = step % 2 != 0 ? 63 : 6;
        int zero = 0;
        this.taxAmountDiscount = taxAmountDiscount;
        switch (branch) {
            case 6:
                break;
            default:
                try {
                    int fault = 97 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        flowB += 115;
        sFlowA = flowB % 128;
        switch (flowB % 2 == 0 ? 1 : zero) {
            case 0:
                try {
                    ((KlapToPayVoucherData) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return;
        }
    }

    /**
     * From sFlowB 1, step 42 is even, so case 0 copies the field and returns it.
     */
    public int getExtrafinancing() {
        int step = sFlowB + 41;
        sFlowA = step % 128;
        int extrafinancing;
        switch (step % 2 != 0 ? 1 : 0) {
            case 0:
                extrafinancing = this.extrafinancing;
                break;
            default:
                extrafinancing = this.extrafinancing;
                try {
                    int fault = 86 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return extrafinancing;
    }

    /**
     * From sFlowB 1, 80 goes into sFlowA. Then 80+11=91 goes into sFlowB.
     */
    public void setExtrafinancing(int extrafinancing) {
        int step = sFlowB + 79;
        int next = step % 128;
        sFlowA = next;
        if (step % 2 != 0) {
        }
        this.extrafinancing = extrafinancing;
        next += 11;
        sFlowB = next % 128;
        int parity = next % 2;
    }

    /**
     * From sFlowA 0, the step 33 is odd and maps to 94, which returns the loyalty flag. Only
     * sFlowB is written.
     */
    public boolean isLoyaltyTransaction() {
        int step = sFlowA + 33;
        sFlowB = step % 128;
        switch (step % 2 == 0 ? 46 : 94) {
            case 94:
                return loyaltyTransaction;
            default:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * With sFlowA 0, the step 105 goes to sFlowB and, being odd, makes branch 1, which returns
     * after the flag was stored.
     */
    public void setLoyaltyTransaction(boolean loyaltyTransaction) {
        int step = sFlowA + 105;
        sFlowB = step % 128;
        int branch = step % 2 == 0 ? 0 : 1;
        this.loyaltyTransaction = loyaltyTransaction;
        switch (branch) {
            case 1:
                return;
            default:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * The amount is copied first. With sFlowA 0, step 59 is odd, so branch is 0 and the default
     * arm breaks to the return.
     */
    public double getMiscellaneousAmount() {
        int step = sFlowA + 59;
        sFlowB = step % 128;
        int branch = step % 2 == 0 ? 1 : 0;
        double miscellaneousAmount = this.miscellaneousAmount;
        switch (branch) {
            case 1:
                try {
                    int fault = 25 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
        return miscellaneousAmount;
    }

    /**
     * With sFlowB 1, 84 goes into sFlowA. Then 1+45=46 replaces it, and since 46 is even, 88 picks
     * the default return.
     */
    public void setMiscellaneousAmount(double miscellaneousAmount) {
        int flowB = sFlowB;
        int step = flowB + 83;
        sFlowA = step % 128;
        if (step % 2 != 0) {
        }
        this.miscellaneousAmount = miscellaneousAmount;
        flowB += 45;
        sFlowA = flowB % 128;
        switch (flowB % 2 != 0 ? 70 : 88) {
            case 70:
                try {
                    ((KlapToPayVoucherData) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return;
        }
    }

    /**
     * Returns Object's hash code for this instance through super, since the class declares no
     * hashCode of its own.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
