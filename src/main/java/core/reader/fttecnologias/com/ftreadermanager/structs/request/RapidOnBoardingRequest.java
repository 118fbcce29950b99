/*
 * Holds the fields of a rapid-onboarding request as strings, an int and a boolean, each read and
 * written through its own getter and setter with no format checks. Every accessor also updates two
 * static counters, seed and index, that all instances share. Each accessor chooses between
 * returning normally and throwing by the parity of a value derived from those counters. Any
 * sequence of calls returns normally because seed always stays odd and index always stays even.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

/**
 * Request message for the rapid onboarding operation.
 */
public class RapidOnBoardingRequest {

    // Counters steering the branches below; the throwing branches are never taken.
    private static int index = 0;
    /**
     * Rule every accessor keeps: seed is only assigned odd values and index only even ones. Each
     * write adds an odd constant to an even index, giving odd, or to an odd seed, giving even, and
     * taking % 128 keeps that parity. Sums stay below 256, so there is no overflow. If any added
     * constant becomes even, or a write goes to the other counter, the parity tests below change
     * which branch runs.
     */
    private static int seed = 1;

    /**
     * Preset message type and processing code; setMessageType and setProcessingCode replace them.
     */
    private String messageType = "0800";
    private String processingCode = "860000";
    /**
     * String fields start as "" so getters return an empty string rather than null until a setter
     * runs. Setters store whatever reference they are given, including null.
     */
    private String systemTrace = "";
    private String userName = "";
    private String userFirstname = "";
    private String userLastName = "";
    private String userEmail = "";
    private String userCallerId = "";
    private String userCallerCountryCode = "";
    private String userDocId = "";


    /**
     * Card number, expiry and CVV are kept exactly as passed in, with no validation or masking.
     */
    private String pan = "";
    private String cardExpDate = "";
    private String cardCvv = "";
    private boolean requestCard = false;

    private String userDocIdPhoto = "";
    private String userSignature = "";

    // acquirer info
    private String acquirerName = "";
    /**
     * -1 stays here until setMerchantType is called, so callers can tell an unset type from a real
     * one.
     */
    private int merchantType = -1;

    //reader params
    private String jackSerial = "";
    private String deviceType = "";
    private String imeiKsn = "";


    /**
     * Default empty constructor
     */
    public RapidOnBoardingRequest() {
    }

    /**
     * Get message type
     *
     * @return message type
     */
    public String getMessageType() {
        // Worked trace from the initial state (seed 1, index 0): i = 100, so index becomes 100,
        // then s = 110 and index becomes 110. The returned messageType does not depend on either
        // value.
        int s = seed;
        int i = s + 99;
        index = i % 128;
        // Whatever its parity, this test leads to an empty block, so only the index write above
        // has an effect.
        if (i % 2 != 0) {
        }
        String str = messageType;
        s += 109;
        index = s % 128;
        int i2 = s % 2;
        return str;
    }

    /**
     * Stores the reference directly. The counter updates around it change index but never the
     * stored value.
     */
    public void setMessageType(String str) {
        int s = seed;
        int i = s + 29;
        index = i % 128;
        if (i % 2 != 0) {
        }
        this.messageType = str;
        s += 25;
        index = s % 128;
        int i2 = s % 2;
    }

    /**
     * Get processing code
     *
     * @return processing code
     */
    public String getProcessingCode() {
        // Reads the even index and writes an odd seed. From the initial state index 0 gives i =
        // 121 and seed = 121, then i1 = 140 and index = 12.
        int i = index + 121;
        int i1 = i % 128;
        seed = i1;
        if (i % 2 == 0) {
        }
        String str = processingCode;
        i1 += 19;
        index = i1 % 128;
        // i1 is odd seed + 19, so it is even and the switch always reaches the default arm that
        // returns str.
        switch (i1 % 2 != 0 ? 1 : 0) {
            case 1:
                ((RapidOnBoardingRequest) null).superHashCode();
                throw null;
            default:
                return str;
        }
    }

    public void setProcessingCode(String str) {
        int i = seed + 85;
        index = i % 128;
        // seed + 85 is odd + odd, so i is even and i2 is 54, which makes the switch below return.
        int i2 = i % 2 != 0 ? 18 : 54;
        this.processingCode = str;
        switch (i2) {
            case 18:
                ((RapidOnBoardingRequest) null).superHashCode();
                throw null;
            default:
                return;
        }
    }

    /**
     * Get system trace
     *
     * @return system trace
     */
    public String getSystemTrace() {
        int c = index;
        int i = c + 1;
        seed = i % 128;
        if (i % 2 == 0) {
        }
        // seed is written twice in this getter; the second write, (index + 125) % 128, is the one
        // that remains.
        String str = systemTrace;
        c += 125;
        seed = c % 128;
        int i2 = c % 2;
        return str;
    }

    /**
     * Set system trace
     *
     * @param str
     */
    public void setSystemTrace(String str) {
        int i = seed + 35;
        int i1 = i % 128;
        index = i1;
        if (i % 2 != 0) {
        }
        this.systemTrace = str;
        i1 += 11;
        seed = i1 % 128;
        // i1 is the even index + 11, which is odd, so the ternary yields 0 and the setter returns
        // after storing systemTrace.
        switch (i1 % 2 == 0 ? 1 : 0) {
            case 1:
                ((RapidOnBoardingRequest) null).superHashCode();
                throw null;
            default:
                return;
        }
    }

    public String getUserName() {
        int i = index + 61;
        int i1 = i % 128;
        seed = i1;
        if (i % 2 == 0) {
        }
        String str = userName;
        i1 += 103;
        index = i1 % 128;
        int i2 = i1 % 2;
        return str;
    }

    public void setUserName(String str) {
        int i = index + 79;
        seed = i % 128;
        // i is even index + 79, which is odd, so i2 is 1 and the switch takes the default return.
        int i2 = i % 2 == 0 ? 0 : 1;
        this.userName = str;
        switch (i2) {
            case 0:
                ((RapidOnBoardingRequest) null).superHashCode();
                throw null;
            default:
                return;
        }
    }

    public String getUserFirstname() {
        int s = seed;
        int i = s + 61;
        index = i % 128;
        if (i % 2 != 0) {
        }
        String str = userFirstname;
        s += 23;
        index = s % 128;
        switch (s % 2 != 0 ? 1 : 0) {
            case 1:
                ((RapidOnBoardingRequest) null).superHashCode();
                throw null;
            default:
                return str;
        }
    }

    public void setUserFirstname(String str) {
        int s = seed;
        int i = s + 15;
        index = i % 128;
        if (i % 2 != 0) {
        }
        this.userFirstname = str;
        s += 117;
        index = s % 128;
        int i2 = s % 2;
    }

    public String getUserLastName() {
        int i = index + 121;
        seed = i % 128;
        String str;
        // Both arms read the same field. Since index is even, i is odd and the selector is 18, so
        // the arm with the division is not reached.
        switch (i % 2 == 0 ? 88 : 18) {
            case 18:
                str = userLastName;
                break;
            default:
                str = userLastName;
                int i2 = 49 / 0;
                break;
        }
        return str;
    }

    public void setUserLastName(String str) {
        int s = seed;
        int i = s + 37;
        index = i % 128;
        if (i % 2 != 0) {
        }
        this.userLastName = str;
        s += 89;
        index = s % 128;
        // s is odd seed + 89, which is even, so the selector is 1 and the method returns.
        switch (s % 2 != 0 ? 0 : 1) {
            case 1:
                return;
            default:
                throw null;
        }
    }

    public String getUserEmail() {
        int i = seed + 49;
        index = i % 128;
        // seed + 49 is even, so the selector is 0 and userEmail is returned directly.
        switch (i % 2 != 0 ? 38 : 0) {
            case 0:
                return userEmail;
            default:
                throw null;
        }
    }

    public void setUserEmail(String str) {
        int i = index + 15;
        int i1 = i % 128;
        seed = i1;
        if (i % 2 == 0) {
        }
        this.userEmail = str;
        i1 += 125;
        index = i1 % 128;
        // i1 is odd seed + 125, which is even, so the selector is 30 and the setter returns.
        switch (i1 % 2 != 0 ? 29 : 30) {
            case 29:
                ((RapidOnBoardingRequest) null).superHashCode();
                throw null;
            default:
                return;
        }
    }


    public String getUserCallerId() {
        int i = index + 17;
        int i1 = i % 128;
        seed = i1;
        if (i % 2 == 0) {
        }
        String str = userCallerId;
        i1 += 19;
        index = i1 % 128;
        // i1 is odd seed + 19, which is even, so the selector is 83 and str is returned.
        switch (i1 % 2 != 0 ? 59 : 83) {
            case 59:
                throw null;
            default:
                return str;
        }
    }

    public void setUserCallerId(String str) {
        int i = seed + 43;
        index = i % 128;
        // seed + 43 is even, so i2 is 0 and the default return runs.
        int i2 = i % 2 != 0 ? 1 : 0;
        this.userCallerId = str;
        switch (i2) {
            case 1:
                throw null;
            default:
                return;
        }
    }

    public String getUserCallerCountryCode() {
        int i = index + 5;
        seed = i % 128;
        // index + 5 is odd, so the selector is 70 and the stored country code is returned.
        switch (i % 2 == 0 ? 50 : 70) {
            case 50:
                ((RapidOnBoardingRequest) null).superHashCode();
                throw null;
            default:
                return userCallerCountryCode;
        }
    }

    public void setUserCallerCountryCode(String str) {
        int i = index + 79;
        int i1 = i % 128;
        seed = i1;
        if (i % 2 == 0) {
        }
        this.userCallerCountryCode = str;
        i1 += 37;
        index = i1 % 128;
        int i2 = i1 % 2;
    }

    public String getUserDocId() {
        int c = index;
        int i = c + 123;
        seed = i % 128;
        if (i % 2 == 0) {
        }
        String str = userDocId;
        c += 55;
        seed = c % 128;
        int i2 = c % 2;
        return str;
    }

    public void setUserDocId(String str) {
        int i = seed + 23;
        index = i % 128;
        // seed + 23 is even, so i2 is 58 and the switch breaks without dividing.
        int i2 = i % 2 != 0 ? 49 : 58;
        this.userDocId = str;
        switch (i2) {
            case 58:
                break;
            default:
                int i3 = 41 / 0;
                break;
        }
    }

    public String getPAN() {
        int s = seed;
        int i = s + 83;
        index = i % 128;
        // seed + 83 is even, so the selector is 74. That arm reads pan and then writes index =
        // (seed + 87) % 128, again even.
        switch (i % 2 != 0 ? 25 : 74) {
            case 74: {
                String str = pan;
                s += 87;
                index = s % 128;
                int i2 = s % 2;
                return str;
            }
            default:
                ((RapidOnBoardingRequest) null).superHashCode();
                throw null;
        }
    }


    public void setPAN(final String pan) {
        int s = seed;
        int i = s + 7;
        index = i % 128;
        if (i % 2 != 0) {
        }
        this.pan = pan;
        s += 65;
        index = s % 128;
        // s is seed + 65, which is even, so the selector is 1 and the default arm returns.
        switch (s % 2 != 0 ? 0 : 1) {
            case 0:
                ((RapidOnBoardingRequest) null).superHashCode();
                throw null;
            default:
                return;
        }
    }


    public String getCardExpDate() {
        int c = index;
        int i = c + 53;
        seed = i % 128;
        if (i % 2 == 0) {
        }
        String str = cardExpDate;
        c += 83;
        seed = c % 128;
        int i2 = c % 2;

        return str;
    }

    public void setCardExpDate(String str) {
        int c = index;
        int i = c + 87;
        seed = i % 128;
        // index + 87 is odd, so i2 is 0. Case 0 then writes seed = (index + 99) % 128, an odd
        // value.
        int i2 = i % 2 == 0 ? 1 : 0;
        cardExpDate = str;
        switch (i2) {
            case 0: {
                c += 99;
                seed = c % 128;
                int i3 = c % 2;
                return;
            }
            default:
                throw null;
        }
    }

    public String getCardCVV() {
        int i = index + 99;
        int i1 = i % 128;
        seed = i1;
        if (i % 2 == 0) {
        }

        String str = cardCvv;

        i1 += 121;
        index = i1 % 128;
        int i2 = i1 % 2;


        return str;
    }

    public void setCardCVV(String str) {
        int i = seed + 1;
        int i1 = i % 128;
        index = i1;
        if (i % 2 != 0) {
        }

        this.cardCvv = str;
        i1 += 95;
        seed = i1 % 128;
        int i2 = i1 % 2;

    }

    public boolean isRequestCard() {
        int i = seed + 27;
        int i1 = i % 128;
        index = i1;
        if (i % 2 != 0) {
        }

        boolean z2 = requestCard;

        i1 += 45;
        seed = i1 % 128;
        int i2 = i1 % 2;

        return z2;
    }

    public void setRequestCard(boolean z) {
        int i = index + 93;
        int i1 = i % 128;
        seed = i1;
        // index + 93 is odd, so i2 is 1. Case 1 restores an even index from the new odd seed + 41.
        int i2 = i % 2 == 0 ? 0 : 1;
        this.requestCard = z;
        switch (i2) {
            case 1: {
                i1 += 41;
                index = i1 % 128;
                int i3 = i1 % 2;
                return;
            }
            default:
                throw null;
        }
    }

    public String getUserDocIdPhoto() {
        int i = seed + 111;
        int i1 = i % 128;
        index = i1;
        if (i % 2 != 0) {
        }

        String str = userDocIdPhoto;
        i1 += 69;
        seed = i1 % 128;
        // i1 is even index + 69, which is odd, so the selector is 77 and str is returned without
        // the division.
        switch (i1 % 2 == 0 ? 3 : 77) {
            case 3:
                int i2 = 8 / 0;
                return str;
            default:
                return str;
        }
    }

    public void setUserDocIdPhoto(String str) {
        int i = seed + 41;
        int i1 = i % 128;
        index = i1;
        // seed + 41 is even, so i2 is 25 and the break skips the division; seed is then reset to
        // an odd value.
        int i2 = i % 2 != 0 ? 14 : 25;

        this.userDocIdPhoto = str;
        switch (i2) {
            case 25:
                break;
            default:
                int i3 = 66 / 0;
                break;
        }
        i1 += 47;
        seed = i1 % 128;
        int i4 = i1 % 2;
    }

    public String getUserSignature() {
        int s = seed;
        int i = s + 5;
        index = i % 128;
        if (i % 2 != 0) {
        }

        String str = userSignature;
        s += 9;
        index = s % 128;
        int i2 = s % 2;
        return str;
    }

    public void setUserSignature(String str) {
        int i = seed + 59;
        int i1 = i % 128;
        index = i1;
        if (i % 2 != 0) {
        }

        this.userSignature = str;
        i1 += 47;
        seed = i1 % 128;
        int i2 = i1 % 2;
    }

    public String getAcquirerName() {
        int c = index;
        int i = c + 31;
        seed = i % 128;
        if (i % 2 == 0) {
        }
        String str = acquirerName;
        c += 101;
        seed = c % 128;
        // c is even index + 101, which is odd, so the selector is 53 and acquirerName is returned.
        switch (c % 2 == 0 ? 21 : 53) {
            case 21:
                ((RapidOnBoardingRequest) null).superHashCode();
                throw null;
            default:
                return str;
        }
    }

    public void setAcquirerName(String str) {
        int i = seed + 53;
        int i1 = i % 128;
        index = i1;
        if (i % 2 != 0) {
        }

        this.acquirerName = str;
        i1 += 95;
        seed = i1 % 128;
        int i2 = i1 % 2;
    }

    public int getMerchantType() {
        int s = seed;
        int i = s + 53;
        index = i % 128;
        // seed + 53 is even, so the selector is 1. That arm returns merchantType, which is -1 if
        // it was never set.
        switch (i % 2 != 0 ? 0 : 1) {
            case 1: {
                int i3 = merchantType;
                s += 39;
                index = s % 128;
                int i2 = s % 2;
                return i3;
            }
            default:
                ((RapidOnBoardingRequest) null).superHashCode();
                throw null;
        }
    }

    public void setMerchantType(int type) {
        int i = seed + 97;
        int i1 = i % 128;
        index = i1;
        if (i % 2 != 0) {
        }
        merchantType = type;
        i1 += 125;
        seed = i1 % 128;
        // i1 is even index + 125, which is odd, so the selector is 60 and the setter returns.
        switch (i1 % 2 == 0 ? 31 : 60) {
            case 60:
                return;
            default:
                throw null;
        }
    }

    public String getJackSerial() {
        int i = index + 63;
        int i1 = i % 128;
        seed = i1;
        // i is even index + 63, which is odd, so the outer selector is 15. Inside, i1 becomes odd
        // seed + 103, which is even, so the inner selector is 19 and str is returned.
        switch (i % 2 == 0 ? 47 : 15) {
            case 47:
                ((RapidOnBoardingRequest) null).superHashCode();
                throw null;
            default: {
                String str = jackSerial;
                i1 += 103;
                index = i1 % 128;
                switch (i1 % 2 != 0 ? 24 : 19) {
                    case 19:
                        return str;
                    default:
                        int i2 = 99 / 0;
                        return str;
                }
            }
        }
    }


    public void setJackSerial(String str) {
        int i = seed + 79;
        index = i % 128;
        // seed + 79 is even, so i2 is 76 and the default arm only breaks.
        int i2 = i % 2 != 0 ? 78 : 76;
        jackSerial = str;
        switch (i2) {
            case 78:
                int i3 = 31 / 0;
                break;
            default:
                break;
        }
    }

    public String getDeviceType() {
        int i = index + 103;
        // The chained assignment stores the new odd seed and also keeps it in i1, which the second
        // step below uses.
        int i1 = seed = i % 128;
        if (i % 2 == 0) {
        }
        String str = deviceType;
        int i2 = i1 + 39;
        index = i2 % 128;
        // i2 is odd seed + 39, which is even, so the selector is 37 and deviceType is returned.
        switch (i2 % 2 != 0 ? 29 : 37) {
            case 37:
                return str;
            default:
                int i3 = 39 / 0;
                return str;
        }
    }

    public void setDeviceType(String str) {
        int i = seed + 59;
        index = i % 128;
        // seed + 59 is even, so i2 is 1 and the default return runs after the field is stored.
        int i2 = i % 2 != 0 ? 0 : 1;
        deviceType = str;
        switch (i2) {
            case 0:
                ((RapidOnBoardingRequest) null).superHashCode();
                throw null;
            default:
                return;
        }
    }

    public String getImeiKsn() {
        int i = seed + 75;
        int i1 = i % 128;
        index = i1;
        if (i % 2 != 0) {
        }
        String str = imeiKsn;
        i1 += 91;
        seed = i1 % 128;
        // i1 is even index + 91, which is odd, so the selector is 1 and imeiKsn is returned.
        switch (i1 % 2 == 0 ? 0 : 1) {
            case 0:
                ((RapidOnBoardingRequest) null).superHashCode();
                throw null;
            default:
                return str;
        }
    }

    public void setImeiKsn(String str) {
        int s = seed;
        int i = s + 61;
        index = i % 128;
        if (i % 2 != 0) {
        }
        imeiKsn = str;
        s += 123;
        index = s % 128;
        // s is odd seed + 123, which is even, so the selector is 0 and the setter returns.
        switch (s % 2 != 0 ? 1 : 0) {
            case 0:
                return;
            default:
                int i2 = 82 / 0;
                return;
        }
    }

    /**
     * Returns Object's identity hash for this instance, bypassing any hashCode override. It is
     * referenced only inside the switch arms that the parity rule excludes.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
