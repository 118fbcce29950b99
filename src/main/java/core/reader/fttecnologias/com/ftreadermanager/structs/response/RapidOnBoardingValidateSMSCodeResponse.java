/*
 * Stores a response as private fields with one getter and one setter each, defaulting to false,
 * empty strings and an empty list. Each accessor also advances two static counters shared by every
 * instance and thread, adding an odd constant modulo 128, and many throw when a counter has the
 * wrong parity. Taken one by one, each accessor leaves counterA even and counterB odd, which are
 * the parities every check here requires. Starting from 0 and 1, calls in any order therefore
 * return normally.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.response;

import core.reader.fttecnologias.com.ftreadermanager.structs.general.MerchantCategory;

import java.util.ArrayList;
import java.util.List;

public class RapidOnBoardingValidateSMSCodeResponse {

    // Rolling counters that steer the branch checks in every accessor.
    private static int counterA = 0;
    /**
     * Starts odd while counterA starts even, the pairing every parity check in this class depends
     * on.
     */
    private static int counterB = 1;
    private boolean approved = false;
    private String systemTrace = "";
    private String responseCode = "";
    private String reasonText = "";
    private String jackSerial = "";
    private boolean allowCreateMerchant = false;
    private String userCallerId = "";
    private String userCallerCountryCode = "";
    /**
     * The getter returns this same list object, so changes made through it change the response;
     * the setter stores whatever list it receives.
     */
    private List<MerchantCategory> robSupportedMerchantCategoryList = new ArrayList<>();

    /**
     * Returns normally only when counterA is even at entry: from 0, counterB becomes 71 and index
     * 80 becomes counterA, and 80 is even, so the flag is returned.
     */
    public boolean isApproved() {
        int step = counterA + 71;
        int index = step % 128;
        counterB = index;
        boolean approved = this.approved;
        index += 9;
        counterA = index % 128;
        // Calling a method through a null cast raises NullPointerException before the throw null
        // line is reached.
        if (index % 2 != 0) {
            ((RapidOnBoardingValidateSMSCodeResponse) null).superHashCode();
            throw null;
        }
        return approved;
    }

    /**
     * The flag is stored before the check, so it is kept even when the check throws; counterB 1
     * gives counterA 50 and then 46, which is even, so the method returns.
     */
    public void setApproved(boolean approved) {
        int base = counterB;
        counterA = (base + 49) % 128;
        this.approved = approved;
        base += 45;
        counterA = base % 128;
        if (base % 2 != 0) {
            ((RapidOnBoardingValidateSMSCodeResponse) null).superHashCode();
            throw null;
        }
    }

    public String getSystemTrace() {
        int base = counterB;
        counterA = (base + 73) % 128;
        String str = this.systemTrace;
        base += 35;
        counterA = base % 128;
        if (base % 2 != 0) {
            throw null;
        }
        return str;
    }

    /**
     * No check: counterA becomes counterB plus 83 modulo 128, which is even whenever counterB is
     * odd.
     */
    public void setSystemTrace(String systemTrace) {
        int base = counterB;
        counterA = (base + 23) % 128;
        this.systemTrace = systemTrace;
        base += 83;
        counterA = base % 128;
    }

    public String getResponseCode() {
        int base = counterA;
        counterB = (base + 45) % 128;
        String str = this.responseCode;
        base += 17;
        counterB = base % 128;
        if (base % 2 == 0) {
            ((RapidOnBoardingValidateSMSCodeResponse) null).superHashCode();
            throw null;
        }
        return str;
    }

    /**
     * No check: counterB 1 gives counterA 74 and then counterB 87, keeping their parities.
     */
    public void setResponseCode(String responseCode) {
        int step = counterB + 73;
        int index = step % 128;
        counterA = index;
        this.responseCode = responseCode;
        index += 13;
        counterB = index % 128;
    }

    public String getReasonText() {
        int base = counterA;
        counterB = (base + 7) % 128;
        String str = this.reasonText;
        base += 27;
        counterB = base % 128;
        return str;
    }

    /**
     * Division by zero raises ArithmeticException; with counterA 0 the index is 29 and counterA
     * becomes 106, which is even, so that branch is skipped.
     */
    public void setReasonText(String reasonText) {
        int step = counterA + 29;
        int index = step % 128;
        counterB = index;
        this.reasonText = reasonText;
        index += 77;
        counterA = index % 128;
        if (index % 2 != 0) {
            int failure = 8 / 0;
        }
    }

    /**
     * Both checks test the same parity because 107 and 83 are both odd; counterA 0 gives 107 and
     * then 83, both odd, so the serial is returned.
     */
    public String getJackSerial() {
        int base = counterA;
        int step = base + 107;
        counterB = step % 128;
        String str = this.jackSerial;
        if (step % 2 == 0) {
            int failure = 20 / 0;
        }
        base += 83;
        counterB = base % 128;
        if (base % 2 == 0) {
            throw null;
        }
        return str;
    }

    public void setJackSerial(String jackSerial) {
        int step = counterB + 69;
        int index = step % 128;
        counterA = index;
        this.jackSerial = jackSerial;
        index += 83;
        counterB = index % 128;
        if (index % 2 == 0) {
            throw null;
        }
    }

    /**
     * No check; counterA becomes counterB plus 15 modulo 128.
     */
    public boolean allowCreateMerchant() {
        int base = counterB;
        counterA = (base + 35) % 128;
        boolean allowCreateMerchant = this.allowCreateMerchant;
        base += 15;
        counterA = base % 128;
        return allowCreateMerchant;
    }

    public void setAllowCreateMerchant(boolean allowCreateMerchant) {
        int step = counterB + 95;
        counterA = step % 128;
        this.allowCreateMerchant = allowCreateMerchant;
        if (step % 2 != 0) {
            ((RapidOnBoardingValidateSMSCodeResponse) null).superHashCode();
            throw null;
        }
    }

    public String getUserCallerId() {
        int step = counterA + 117;
        counterB = step % 128;
        if (step % 2 == 0) {
            ((RapidOnBoardingValidateSMSCodeResponse) null).superHashCode();
            throw null;
        }
        return this.userCallerId;
    }

    /**
     * Stores the value first, then throws only when counterA plus 49 is even, which is when
     * counterA is odd.
     */
    public void setUserCallerId(String userCallerId) {
        int step = counterA + 49;
        counterB = step % 128;
        this.userCallerId = userCallerId;
        if (step % 2 == 0) {
            ((RapidOnBoardingValidateSMSCodeResponse) null).superHashCode();
            throw null;
        }
    }

    /**
     * With counterB 1, counterA becomes 32 and the sum 139 gives counterB 11; 139 is odd, so no
     * ArithmeticException occurs.
     */
    public String getUserCallerCountryCode() {
        int step = counterB + 31;
        int index = step % 128;
        counterA = index;
        String str = this.userCallerCountryCode;
        index += 107;
        counterB = index % 128;
        if (index % 2 == 0) {
            int failure = 39 / 0;
        }
        return str;
    }

    public void setUserCallerCountryCode(String userCallerCountryCode) {
        int base = counterA;
        counterB = (base + 41) % 128;
        this.userCallerCountryCode = userCallerCountryCode;
        base += 27;
        counterB = base % 128;
    }

    public List<MerchantCategory> getRobSupportedMerchantCategoryList() {
        int step = counterA + 111;
        counterB = step % 128;
        List<MerchantCategory> merchantCategoryList = this.robSupportedMerchantCategoryList;
        if (step % 2 == 0) {
            int failure = 93 / 0;
        }
        return merchantCategoryList;
    }

    /**
     * counterB plus 23 and counterB plus 74 differ in parity, so the second check can throw only
     * after the first has already thrown; counterB 1 gives 24 and then 75, so both checks pass.
     */
    public void setRobSupportedMerchantCategoryList(List<MerchantCategory> robSupportedMerchantCategoryList) {
        int step = counterB + 23;
        int index = step % 128;
        counterA = index;
        this.robSupportedMerchantCategoryList = robSupportedMerchantCategoryList;
        if (step % 2 != 0) {
            ((RapidOnBoardingValidateSMSCodeResponse) null).superHashCode();
            throw null;
        }
        index += 51;
        counterB = index % 128;
        if (index % 2 == 0) {
            int failure = 25 / 0;
        }
    }

    /**
     * Returns Object's hash; its only callers here invoke it through a null reference, which
     * raises NullPointerException before the body runs.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
