/*
 * Mutable holder for one charge received by push: a nonce id, a SafetyNet API key, the charge id,
 * merchant name, description, currency and amount, all as strings. PushNotificationService fills
 * it from intent extras and passes it to the listener. Fields start as empty strings, and the
 * setters store null as given. Every accessor also updates two static counters shared by all
 * instances, so whether a call completes depends on earlier accessor calls on any ChargeRequest.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.general;

public class ChargeRequest {
    // Control-flow counters; some parity branches deliberately throw.
    private static int counterA = 0;
    private static int counterB = 1;
    private String nonceId = "";
    private String safetynetApiKey = "";
    private String chargeId = "";
    private String merchantName = "";
    private String chargeDescription = "";
    private String chargeCurrency = "";
    private String chargeAmount = "";

    public String getNonceId() {
        int i = counterA;
        counterB = (i + 15) % 128;
        if ((i + 15) % 2 == 0) {
        }
        String str = this.nonceId;
        int i2 = counterB;
        counterA = (i2 + 69) % 128;
        if ((i2 + 69) % 2 != 0) {
            int i3 = 6 / 0;
        }
        return str;
    }

    public void setNonceId(String nonceId) {
        int i = counterA;
        counterB = (i + 69) % 128;
        if ((i + 69) % 2 == 0) {
        }
        this.nonceId = nonceId;
        int i2 = counterB;
        counterA = (i2 + 3) % 128;
        int i3 = (i2 + 3) % 2;
    }

    public String getChargeId() {
        int i = counterB;
        counterA = (i + 123) % 128;
        if ((i + 123) % 2 != 0) {
        }
        String str = this.chargeId;
        int i2 = counterA;
        counterB = (i2 + 35) % 128;
        int i3 = (i2 + 35) % 2;
        return str;
    }

    public void setChargeId(String chargeId) {
        int i = counterA;
        counterB = (i + 83) % 128;
        boolean fail = (i + 83) % 2 == 0;
        // The id is stored before the parity check, so the field holds the new value even if the
        // call then throws. From fresh counters (counterA = 0), 0 + 83 = 83 is odd, so there is no
        // throw and counterB ends at 55.
        this.chargeId = chargeId;
        if (fail) {
            throw null;
        }
        counterB = (i + 55) % 128;
        int i2 = (i + 55) % 2;
    }

    public String getSafetynetApiKey() {
        int i = counterB;
        counterA = (i + 35) % 128;
        if ((i + 35) % 2 != 0) {
        }
        String str = this.safetynetApiKey;
        counterA = (i + 27) % 128;
        int i2 = (i + 27) % 2;
        return str;
    }

    public void setSafetynetApiKey(String safetynetApiKey) {
        int i = counterB;
        counterA = (i + 23) % 128;
        boolean fail = (i + 23) % 2 != 0;
        // Same order as setChargeId: the key is assigned first, then the odd/even test on counterB
        // + 23 decides whether the call throws.
        this.safetynetApiKey = safetynetApiKey;
        if (fail) {
            throw null;
        }
    }

    public String getMerchantName() {
        int i = counterB;
        counterA = (i + 7) % 128;
        if ((i + 7) % 2 != 0) {
        }
        String str = this.merchantName;
        int i2 = counterA;
        counterB = (i2 + 65) % 128;
        int i3 = (i2 + 65) % 2;
        return str;
    }

    public void setMerchantName(String merchantName) {
        int i = counterA;
        counterB = (i + 53) % 128;
        boolean fail = (i + 53) % 2 == 0;
        this.merchantName = merchantName;
        if (fail) {
            throw null;
        }
    }

    public String getChargeDescription() {
        int i = counterB;
        counterA = (i + 97) % 128;
        // From fresh counters (counterB = 1), 1 + 97 = 98 is even, so the first call returns the
        // field and leaves counterA at 98.
        if ((i + 97) % 2 != 0) {
            throw null;
        }
        return this.chargeDescription;
    }

    public void setChargeDescription(String chargeDescription) {
        int i = counterA;
        counterB = (i + 23) % 128;
        if ((i + 23) % 2 == 0) {
        }
        this.chargeDescription = chargeDescription;
        counterB = (i + 73) % 128;
        if ((i + 73) % 2 == 0) {
            int i2 = 42 / 0;
        }
    }

    public String getChargeCurrency() {
        int i = counterA;
        counterB = (i + 107) % 128;
        // The field is read before the test, but a throw discards it. The getter returns only when
        // counterA + 107 is odd.
        String str = this.chargeCurrency;
        if ((i + 107) % 2 == 0) {
            int i2 = 8 / 0;
        }
        return str;
    }

    public void setChargeCurrency(String chargeCurrency) {
        int i = counterA;
        counterB = (i + 5) % 128;
        if ((i + 5) % 2 == 0) {
        }
        this.chargeCurrency = chargeCurrency;
        int i2 = counterB;
        counterA = (i2 + 83) % 128;
        int i3 = (i2 + 83) % 2;
    }

    public String getChargeAmount() {
        int i = counterA;
        counterB = (i + 27) % 128;
        if ((i + 27) % 2 == 0) {
        }
        String str = this.chargeAmount;
        counterB = (i + 39) % 128;
        if ((i + 39) % 2 == 0) {
            int i2 = 49 / 0;
        }
        return str;
    }

    public void setChargeAmount(String chargeAmount) {
        int i = counterA;
        counterB = (i + 21) % 128;
        boolean fail = (i + 21) % 2 == 0;
        // Stored before either test runs, so a throw still leaves the new amount in place.
        this.chargeAmount = chargeAmount;
        if (fail) {
            throw null;
        }
        counterB = (i + 25) % 128;
        if ((i + 25) % 2 == 0) {
            throw null;
        }
    }
}
