/*
 * Holds installment-plan details, a client special-process flag and a final transaction amount for
 * one transaction, each read and written through its own getter and setter. Every accessor also
 * advances the two static counters shared by all instances, and the parity of each sum picks a
 * branch. The normal branch stores or returns the field, and the other branches raise
 * ArithmeticException or NullPointerException, which the catch blocks rethrow unchanged.
 * flowCounterA only ever receives even values and flowCounterB only odd ones, so the normal branch
 * is taken whatever order the accessors are called in.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.general;

import core.reader.fttecnologias.com.ftreadermanager.enums.SpecialProcessClient;

public class AdditionalTransactionInfo {
    // Control-flow counters advanced on every accessor call.
    private static int flowCounterA = 0;
    /**
     * Both counters start at 0 and 1, and every update reduces a non-negative sum modulo 128,
     * which keeps them in 0..127 and preserves parity. The added constants are such that A always
     * stays even and B always stays odd. An edited constant that flips either parity sends later
     * calls into a throwing branch. Each write is a single int store of the right parity, so
     * unsynchronized calls from several threads keep the rule too.
     */
    private static int flowCounterB = 1;
    /**
     * Identifica unicamente uma parcela / pagamento.
     */
    private String installmentPlanId = "";

    /**
     * Quantidade de parcelas ou quantidade máxima permitida para o plano.
     */
    private String installmentPlanQuotas = "";

    /**
     * Valor original do plano (valor total).
     */
    private double installmentOriginalAmount = 0d;

    /**
     * Indica se o plano é do âmbito do Governo.
     */
    private boolean installmentIsGovernmentPlan = false;

    /**
     * Processo diferenciado do cliente.
     */
    private SpecialProcessClient specialProcessClient = SpecialProcessClient.NONE;

    /**
     * Common amount for all transactions.
     */
    private double finalTransactionAmountValue = 0D;

    /**
     * Traced from the initial state: A is 0, so step is 39 and B becomes 39. The odd step selects
     * the default case, which reads the field. wrapped becomes 48 and is stored in A, and its even
     * parity selects case 15, which returns the id ("" until set).
     */
    public String getInstallmentPlanId() {
        int step = flowCounterA + 39;
        int wrapped = step % 128;
        flowCounterB = wrapped;
        String value;
        switch (step % 2 == 0 ? 1 : 0) {
            case 1:
                value = this.installmentPlanId;
                try {
                    int trap = 4 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                value = this.installmentPlanId;
                break;
        }
        wrapped += 9;
        flowCounterA = wrapped % 128;
        switch (wrapped % 2 != 0 ? 59 : 15) {
            case 15:
                return value;
            default:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * The id is stored before the branch test. With A even, step is odd, so branch is 79 and the
     * method returns after writing an odd value to B.
     */
    public void setInstallmentPlanId(String installmentPlanId) {
        int counter = flowCounterA;
        int step = counter + 89;
        flowCounterB = step % 128;
        int branch = step % 2 == 0 ? 38 : 79;
        this.installmentPlanId = installmentPlanId;
        switch (branch) {
            case 79: {
                counter += 57;
                flowCounterB = counter % 128;
                int parity = counter % 2;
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
     * Reads B, not A. For example, B 39 gives step 98, so case 1 reads the field and A becomes 98;
     * wrapped 161 then leaves B at 33, still odd.
     */
    public String getInstallmentPlanQuotas() {
        int step = flowCounterB + 59;
        int wrapped = step % 128;
        flowCounterA = wrapped;
        switch (step % 2 != 0 ? 0 : 1) {
            case 1: {
                String quotas = this.installmentPlanQuotas;
                wrapped += 63;
                flowCounterB = wrapped % 128;
                int parity = wrapped % 2;
                return quotas;
            }
            default:
                try {
                    ((AdditionalTransactionInfo) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * With B odd, step is even, so branch is 42 and the first switch just breaks. counter plus 71
     * is then even, so the second switch takes the default return; the field is assigned before
     * either switch.
     */
    public void setInstallmentPlanQuotas(String installmentPlanQuotas) {
        int counter = flowCounterB;
        int step = counter + 3;
        flowCounterA = step % 128;
        int branch = step % 2 != 0 ? 74 : 42;
        int zero = 0;
        this.installmentPlanQuotas = installmentPlanQuotas;
        switch (branch) {
            case 42:
                break;
            default:
                try {
                    int trap = 61 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        counter += 71;
        flowCounterA = counter % 128;
        switch (counter % 2 != 0 ? 1 : zero) {
            case 1:
                try {
                    ((AdditionalTransactionInfo) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return;
        }
    }

    /**
     * An odd B plus 71 gives an even A, and adding 125 to that gives an odd B, so the switch
     * returns the amount (0 until set).
     */
    public double getInstallmentOriginalAmount() {
        int step = flowCounterB + 71;
        int wrapped = step % 128;
        flowCounterA = wrapped;
        if (step % 2 != 0) {}
        double amount = this.installmentOriginalAmount;
        wrapped += 125;
        flowCounterB = wrapped % 128;
        switch (wrapped % 2 == 0 ? 1 : 0) {
            case 1:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return amount;
        }
    }

    /**
     * An odd B makes step even, so branch is 22 and control enters the default case. wrapped plus
     * 35 is then odd, which selects the inner default return rather than the division.
     */
    public void setInstallmentOriginalAmount(double installmentOriginalAmount) {
        int step = flowCounterB + 51;
        int wrapped = step % 128;
        flowCounterA = wrapped;
        int branch = step % 2 != 0 ? 93 : 22;
        this.installmentOriginalAmount = installmentOriginalAmount;
        switch (branch) {
            case 93:
                try {
                    ((AdditionalTransactionInfo) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                wrapped += 35;
                flowCounterB = wrapped % 128;
                switch (wrapped % 2 == 0 ? 8 : 9) {
                    case 8:
                        try {
                            int trap = 96 / 0;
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
     * The flag (false by default) is read before the final test, and the odd wrapped value selects
     * case 1 to return it.
     */
    public boolean getInstallmentIsGovernmentPlan() {
        int step = flowCounterB + 43;
        int wrapped = step % 128;
        flowCounterA = wrapped;
        if (step % 2 != 0) {}
        boolean governmentPlan = this.installmentIsGovernmentPlan;
        wrapped += 99;
        flowCounterB = wrapped % 128;
        switch (wrapped % 2 == 0 ? 0 : 1) {
            case 1:
                return governmentPlan;
            default:
                try {
                    ((AdditionalTransactionInfo) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Has no throwing branch: A is written twice, from B plus 43 and then from B plus 31, and both
     * are even when B is odd.
     */
    public void setInstallmentIsGovernmentPlan(boolean installmentIsGovernmentPlan) {
        int counter = flowCounterB;
        int step = counter + 43;
        flowCounterA = step % 128;
        if (step % 2 != 0) {}
        this.installmentIsGovernmentPlan = installmentIsGovernmentPlan;
        counter += 31;
        flowCounterA = counter % 128;
        int parity = counter % 2;
    }

    /**
     * Both writes to B come from one snapshot of A, plus 25 and plus 19, so both are odd for an
     * even A, and the second write is the one kept.
     */
    public SpecialProcessClient getSpecialProcessClient() {
        int counter = flowCounterA;
        int step = counter + 25;
        flowCounterB = step % 128;
        if (step % 2 == 0) {}
        SpecialProcessClient client = this.specialProcessClient;
        counter += 19;
        flowCounterB = counter % 128;
        int parity = counter % 2;
        return client;
    }

    /**
     * Stores the value unchecked, null included. A gets B plus 19, and B gets that sum plus 53.
     */
    public void setSpecialProcessClient(SpecialProcessClient specialProcessClient) {
        int step = flowCounterB + 19;
        int wrapped = step % 128;
        flowCounterA = wrapped;
        if (step % 2 != 0) {}
        this.specialProcessClient = specialProcessClient;
        wrapped += 53;
        flowCounterB = wrapped % 128;
        int parity = wrapped % 2;
    }

    /**
     * Updates only B; with A even, step is odd, so case 0 returns the amount.
     */
    public double getFinalTransactionAmountValue() {
        int step = flowCounterA + 101;
        flowCounterB = step % 128;
        switch (step % 2 == 0 ? 1 : 0) {
            case 0:
                return this.finalTransactionAmountValue;
            default:
                try {
                    ((AdditionalTransactionInfo) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Writes the field that getFinalTransactionAmountValue returns. With B odd, step is even, so
     * branch is 45 and the default case skips the division.
     */
    public void setFinalTransactionAuthorizationAmountValue(double finalTransactionAmountValue) {
        int step = flowCounterB + 43;
        flowCounterA = step % 128;
        int branch = step % 2 != 0 ? 41 : 45;
        this.finalTransactionAmountValue = finalTransactionAmountValue;
        switch (branch) {
            case 41:
                try {
                    int trap = 36 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
    }

    /**
     * The accessors call this only through a null reference, where the call raises
     * NullPointerException before this body runs.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
