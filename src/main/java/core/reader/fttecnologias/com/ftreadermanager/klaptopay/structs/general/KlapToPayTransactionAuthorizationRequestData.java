/*
 * Holds the inputs for one card authorization: charge, amount, key serial number, system trace,
 * card data, transport key, encrypted PEK, merchant, currency and authorization type, each behind
 * a getter and setter pair. No accessor reads another's field, so values can be set and read in
 * any order. Every accessor also advances the two static counters, which all instances of this
 * class share, and tests the parity of a sum built from them before returning.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.general;

import core.reader.fttecnologias.com.customutils.structs.CurrencyInfo;
import core.reader.fttecnologias.com.customutils.structs.MerchantDetail;
import core.reader.fttecnologias.com.ftreadermanager.enums.AuthorizationType;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardData;

public class KlapToPayTransactionAuthorizationRequestData {

    //** Properties *****************************************************************************
    // Counters for the branch guards below; their parity keeps the throwing branches from being taken
    private static int sequenceA = 0;
    private static int sequenceB = 1;

        /**
         * Each field starts non-null, but the setters store their argument unchecked, so passing
         * null makes the matching getter return null.
         */
        private ChargeRequest charge = new ChargeRequest();
        private double amountTransaction = 0.0d;
        private String transactionKsn = "";
        private String systemTrace = "";
        private CardData transactionCardData = new CardData();
        private String transportKey = "";
        private String encryptedPek = "";
        private MerchantDetail merchant = new MerchantDetail();
        private CurrencyInfo currency = new CurrencyInfo();
        private AuthorizationType authorizationType = AuthorizationType.NONE;

    //** Methods ********************************************************************************
    //Public Class Methods
    public ChargeRequest getCurrentCharge() {
        int a = sequenceA + 113;
        // With sequenceA = 0, sequenceB becomes 113 here and 101 below; the charge is returned as
        // held, not copied, and the final a % 2 is discarded.
        sequenceB = a % 128;
        ChargeRequest chargeRequest = this.charge;
        a = sequenceA + 101;
        sequenceB = a % 128;
        int i = a % 2;
        return chargeRequest;
    }

    public void setCurrentCharge(ChargeRequest chargeRequest) {
        int i = sequenceA + 95;
        sequenceB = i % 128;
        boolean z = i % 2 == 0;
        this.charge = chargeRequest;
        // The charge is stored before this guard, so a guard that fired would throw after the
        // field had changed. With sequenceA = 0, i = 95 and z is false; then i = 166 and sequenceA
        // becomes 38, still even.
        if (z) {
            throw new NullPointerException();
        }

        i += 71;
        sequenceA = i % 128;
        int i2 = i % 2;
    }

    public double getAmountTransaction() {
        int i = sequenceA + 67;
        sequenceB = i % 128;
        boolean z = i % 2 != 0;
        double d = this.amountTransaction;
        // The test is inverted: an odd i, which sequenceA + 67 always is, takes the empty branch,
        // and only an even i would reach the division by zero and its ArithmeticException.
        if (z) {
        } else {
            int i2 = 75 / 0;
        }
        return d;
    }

    public void setAmountTransaction(double d) {
        int i = sequenceB + 51;
        sequenceA = i % 128;
        boolean z = i % 2 == 0;
        this.amountTransaction = d;
        if (!z) {
        }
        i += 25;
        sequenceB = i % 128;
        int i2 = i % 2;
    }

    public String getTransactionKSN() {
        int i = sequenceB + 59;
        sequenceA = i % 128;
        String str = this.transactionKsn;
        i += 89;
        sequenceB = i % 128;
        // i is now sequenceB + 148, which keeps sequenceB's odd parity, so the throw is skipped.
        if (i % 2 == 0) {
            throw new NullPointerException();
        }
        return str;
    }

    public void setTransactionKSN(String str) {
        int i = sequenceB + 1;
        sequenceA = i % 128;
        boolean z = i % 2 != 0;
        this.transactionKsn = str;
        if (z) {
            throw new NullPointerException();
        }
    }

    public String getSystemTrace() {
        int a = sequenceA + 39;
        sequenceB = a % 128;
        if (a % 2 == 0) {
            throw new NullPointerException();
        }
        // The read sits between two guards, each on sequenceA plus an odd constant, so both sums
        // are odd.
        String str = systemTrace;
        a = sequenceA + 97;
        sequenceB = a % 128;
        if (a % 2 == 0) {
            throw new NullPointerException();
        }
        return str;
    }

    public void setSystemTrace(String str) {
        int a = sequenceA + 107;
        sequenceB = a % 128;
        this.systemTrace = str;
        a = sequenceA + 1;
        sequenceB = a % 128;
        if (a % 2 == 0) {
            throw new NullPointerException();
        }
    }

    public CardData getTransactionCardData() {
        int i = sequenceB + 5;
        sequenceA = i % 128;
        CardData cardData = this.transactionCardData;
        // sequenceB + 5 is even, so the division is skipped; adding 43 makes i odd again for the
        // second guard.
        if (i % 2 != 0) {
            int i2 = 10 / 0;
        }
        i += 43;
        sequenceB = i % 128;
        if (i % 2 == 0) {
            throw new NullPointerException();
        }
        return cardData;
    }

    public void setTransactionCardData(CardData cardData) {
        int i = sequenceA + 27;
        sequenceB = i % 128;
        if (i % 2 == 0) {
        }
        this.transactionCardData = cardData;
        i += 101;
        sequenceA = i % 128;
        int i2 = i % 2;
    }

    public String getTransactionTransportKey() {
        int a = sequenceA + 17;
        sequenceB = a % 128;
        boolean z = a % 2 == 0;
        String str = this.transportKey;
        if (z) {
            throw new NullPointerException();
        }
        return str;
    }

    public void setTransactionTransportKey(String str) {
        int a = sequenceA + 81;
        sequenceB = a % 128;
        boolean z = a % 2 == 0;
        this.transportKey = str;
        if (z) {
            throw new NullPointerException();
        }
    }

    public String getEncryptedTransactionPEK() {
        int i = sequenceB + 37;
        sequenceA = i % 128;
        String str = this.encryptedPek;
        i += 5;
        sequenceB = i % 128;
        if (i % 2 == 0) {
            throw new NullPointerException();
        }
        return str;
    }

    public void setEncryptedTransactionPEK(String str) {
        int i = sequenceB + 121;
        sequenceA = i % 128;
        boolean z = i % 2 == 0;
        this.encryptedPek = str;
        if (z) {
        }
        i += 63;
        sequenceB = i % 128;
        int i2 = i % 2;
    }

    public MerchantDetail getTransactionMerchant() {
        int a = sequenceB + 119;
        sequenceA = a % 128;
        boolean z = a % 2 == 0;
        MerchantDetail merchantDetail = this.merchant;
        if (!z) {
        }
        a += 95;
        sequenceB = a % 128;
        if (a % 2 == 0) {
            throw new NullPointerException();
        }
        return merchantDetail;
    }

    public void setTransactionMerchant(MerchantDetail merchantDetail) {
        int i = sequenceA + 107;
        sequenceB = i % 128;
        boolean z = i % 2 == 0;
        this.merchant = merchantDetail;
        if (!z) {
        } else {
            throw new NullPointerException();
        }
    }

    public CurrencyInfo getTransactionCurrency() {
        CurrencyInfo currencyInfo;
        int i = sequenceB + 43;
        sequenceA = i % 128;
        // Both branches read the same field; only the odd branch divides by zero, and sequenceB +
        // 43 is even, so the else branch supplies the result.
        if (i % 2 != 0) {
            currencyInfo = this.currency;
            int i2 = 63 / 0;
        } else {
            currencyInfo = this.currency;
        }
        return currencyInfo;
    }

    public void setTransactionCurrency(CurrencyInfo currencyInfo) {
        int i = sequenceB + 121;
        sequenceA = i % 128;
        boolean z = i % 2 != 0;
        this.currency = currencyInfo;
        if (z) {
            throw new NullPointerException();
        }
    }

    public AuthorizationType getAuthorizationType() {
        int i = sequenceB + 107;
        sequenceA = i % 128;
        if (i % 2 == 0) {
        }
        AuthorizationType authorizationType = this.authorizationType;
        // This guard recomputes from sequenceB instead of continuing from i; sequenceB + 59 is
        // even, so no division runs.
        i = sequenceB + 59;
        sequenceA = i % 128;
        if (i % 2 != 0) {
            int i2 = 63 / 0;
        }
        return authorizationType;
    }

    public void setAuthorizationType(AuthorizationType authorizationType) {
        int i = sequenceB + 31;
        sequenceA = i % 128;
        boolean z = i % 2 != 0;
        this.authorizationType = authorizationType;
        // Changing an added constant to an even number breaks the parity: with 32 in place of 31
        // and sequenceB = 1, i = 33, z is true, and the setter throws NullPointerException after
        // already storing the value.
        if (z) {
            throw new NullPointerException();
        }
        i += 89;
        sequenceB = i % 128;
        if (i % 2 == 0) {
            int i2 = 61 / 0;
        }
    }
}
