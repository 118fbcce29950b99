/*
 * Holds the display fields of one charge notification: charge id, merchant name, description,
 * currency and amount, all as strings. It lacks the nonce and SafetyNet key that ChargeRequest
 * carries. It is the type that onKlapToPayResponse.onNewChargeNotificationReceived receives. Its
 * accessors update their own pair of static counters, shared by every instance but separate from
 * ChargeRequest's, and some calls throw depending on that state.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.general;

public class KlapToPayChargeNotificationInfo {
    // Control-flow counters; some parity branches deliberately throw.
    private static int counterA = 0;
    private static int counterB = 1;
    private String chargeId = "";
    private String merchantName = "";
    private String chargeDescription = "";
    private String chargeCurrency = "";
    private String chargeAmount = "";

    public String getChargeId() {
        int i = counterB;
        counterA = (i + 107) % 128;
        // From fresh counters (counterB = 1), 1 + 107 = 108 is even, so the first call returns the
        // id and sets counterA to 108.
        if ((i + 107) % 2 != 0) {
            throw null;
        }
        return this.chargeId;
    }

    public void setChargeId(String chargeId) {
        int i = counterB;
        counterA = (i + 83) % 128;
        if ((i + 83) % 2 != 0) {
        }
        // Assigned between the two counter updates, so a throw at the second test still leaves the
        // new id stored.
        this.chargeId = chargeId;
        counterA = (i + 119) % 128;
        if ((i + 119) % 2 != 0) {
            throw null;
        }
    }

    public String getMerchantName() {
        int i = counterA;
        counterB = (i + 87) % 128;
        if ((i + 87) % 2 == 0) {
        }
        String str = this.merchantName;
        int i2 = counterB;
        counterA = (i2 + 23) % 128;
        int i3 = (i2 + 23) % 2;
        return str;
    }

    public void setMerchantName(String merchantName) {
        int i = counterA;
        counterB = (i + 43) % 128;
        if ((i + 43) % 2 == 0) {
        }
        this.merchantName = merchantName;
        int i2 = counterB;
        counterA = (i2 + 91) % 128;
        int i3 = (i2 + 91) % 2;
    }

    public String getChargeDescription() {
        int i = counterA;
        counterB = (i + 45) % 128;
        if ((i + 45) % 2 == 0) {
            throw null;
        }
        String str = this.chargeDescription;
        counterB = (i + 117) % 128;
        int i2 = (i + 117) % 2;
        return str;
    }

    public void setChargeDescription(String chargeDescription) {
        int i = counterB;
        counterA = (i + 89) % 128;
        if ((i + 89) % 2 != 0) {
        }
        this.chargeDescription = chargeDescription;
        counterA = (i + 61) % 128;
        if ((i + 61) % 2 != 0) {
            int i2 = 3 / 0;
        }
    }

    public String getChargeCurrency() {
        int i = counterB;
        counterA = (i + 13) % 128;
        if ((i + 13) % 2 != 0) {
        }
        String str = this.chargeCurrency;
        int i2 = counterA;
        counterB = (i2 + 75) % 128;
        if ((i2 + 75) % 2 == 0) {
            throw null;
        }
        return str;
    }

    public void setChargeCurrency(String chargeCurrency) {
        int i = counterA;
        counterB = (i + 57) % 128;
        boolean fail = (i + 57) % 2 == 0;
        // The currency is stored before the test on counterA + 57, so the field changes even on a
        // call that throws.
        this.chargeCurrency = chargeCurrency;
        if (fail) {
            throw null;
        }
        counterB = (i + 1) % 128;
        if ((i + 1) % 2 == 0) {
            throw null;
        }
    }

    public String getChargeAmount() {
        int i = counterB;
        counterA = (i + 9) % 128;
        // Read before the parity test. The amount is returned only when counterB + 9 is even.
        String str = this.chargeAmount;
        if ((i + 9) % 2 != 0) {
            int i2 = 32 / 0;
        }
        return str;
    }

    public void setChargeAmount(String chargeAmount) {
        int i = counterB;
        counterA = (i + 59) % 128;
        boolean fail = (i + 59) % 2 != 0;
        // Stored before the test on counterB + 59, as in the other setters that assign first.
        this.chargeAmount = chargeAmount;
        if (fail) {
            throw null;
        }
    }
}
