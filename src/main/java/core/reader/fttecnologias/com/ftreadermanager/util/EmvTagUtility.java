/*
 * Decides whether an EMV tag, given as hex text, is on a whitelist for Visa or for Mastercard.
 * Each method upper-cases the input, compares it with the upper-cased hex ID of each known tag in
 * turn, returns at the first match and returns false for tags not listed. Both methods share the
 * lastState and currentState counters; every write to one adds an odd constant to the other and
 * reduces mod 128, so lastState stays even and currentState stays odd, which fixes the outcome of
 * the two parity checks.
 */
package core.reader.fttecnologias.com.ftreadermanager.util;

import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.visa.VISATags;

public class EmvTagUtility {
    /**
     * Starts at 0 and stays even: each assignment is currentState plus an odd number, mod 128, and
     * currentState is always odd.
     */
    private static int lastState = 0;
    /**
     * Starts at 1 and stays odd: each assignment is lastState plus an odd number, mod 128, and
     * lastState is always even.
     */
    private static int currentState = 1;
    /**
     * A null tag throws NullPointerException at toUpperCase; matching is case-insensitive, so
     * "9f02" matches a tag whose hex ID is "9F02". The counter updates in matched branches do not
     * change the returned value.
     */
    public static boolean isTagInWhiteListForVisa(String stringTag){
        String tag = stringTag.toUpperCase();
        if (tag.equals(EMVTags.TRANSACTION_CURRENCY_CODE.getTagHexID().toUpperCase())) {
            int i = currentState + 121; lastState = i % 128;
            return true;
        }
        if (tag.equals(EMVTags.PAN_SEQUENCE_NUMBER.getTagHexID().toUpperCase())) {
            int i = lastState + 9; currentState = i % 128;
            return true;
        }
        if (tag.equals(EMVTags.APPLICATION_INTERCHANGE_PROFILE.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.TERMINAL_VERIFICATION_RESULTS.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.TRANSACTION_DATE.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.TRANSACTION_TYPE.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.AMOUNT_AUTHORISED_NUMERIC.getTagHexID().toUpperCase())) {
            int i = lastState + 1; currentState = i % 128;
            return true;
        }
        if (tag.equals(EMVTags.AMOUNT_OTHER_NUMERIC.getTagHexID().toUpperCase())) {
            int i = lastState + 53; currentState = i % 128;
            return true;
        }
        // The card's application version is not whitelisted
        if (tag.equals(EMVTags.APP_VERSION_NUMBER_CARD.getTagHexID().toUpperCase())) {
            // Returns false at once, so the checks below are not reached for this tag.
            return false;
        }
        if (tag.equals(EMVTags.APP_VERSION_NUMBER_TERMINAL.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.ISSUER_APPLICATION_DATA.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.TERMINAL_COUNTRY_CODE.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.TERMINAL_FLOOR_LIMIT.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.APP_CRYPTOGRAM.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.CRYPTOGRAM_INFORMATION_DATA.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.TERMINAL_CAPABILITIES.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.CVM_RESULTS.getTagHexID().toUpperCase())) {
            // accepted only when the updated state step is odd
            int i = lastState + 33; currentState = i % 128;
            // lastState is always even, so i is odd and this branch returns true; from the
            // starting lastState of 0, i is 33 and currentState becomes 33.
            return i % 2 != 0;
        }
        if (tag.equals(EMVTags.TERMINAL_TYPE.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.APP_TRANSACTION_COUNTER.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.UNPREDICTABLE_NUMBER.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.INTERFACE_DEVICE_SERIAL_NUMBER.getTagHexID().toUpperCase())) {
            int i = lastState + 73; currentState = i % 128;
            return true;
        }
        if (tag.equals(EMVTags.DEDICATED_FILE_NAME.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.TRANSACTION_SEQUENCE_COUNTER.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.POINT_OF_SERVICE_ENTRY_MODE.getTagHexID().toUpperCase())) {
            return true;
        }
        // The Visa list also accepts tags defined in VISATags and MCTags, so acceptance does not
        // depend on which scheme defines the tag.
        if (tag.equals(VISATags.CUSTOMER_EXCLUSIVE_DATA.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.PAYMENT_ACCOUNT_REFERENCE.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(MCTags.MOBILE_SUPPORT_INDICATOR.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(VISATags.FORM_FACTOR_INDICATOR.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(MCTags.THIRD_PARTY_DATA.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.APPLICATION_LABEL.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.ISSUER_COUNTRY_CODE.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.TRANSACTION_TIME.getTagHexID().toUpperCase())) {
            return true;
        }
        // Any tag not matched above, including an empty string, is rejected.
        return false;
    }

    /**
     * Same comparison scheme as the Visa method with a shorter list: terminal floor limit,
     * point-of-service entry mode, payment account reference, mobile support indicator,
     * application label, issuer country code and transaction time are not checked here and so fall
     * through to false.
     */
    public static boolean isTagInWhiteListForMC(String stringTag){
        String tag = stringTag.toUpperCase();
        if (tag.equals(EMVTags.TRANSACTION_CURRENCY_CODE.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.PAN_SEQUENCE_NUMBER.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.APPLICATION_INTERCHANGE_PROFILE.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.TERMINAL_VERIFICATION_RESULTS.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.TRANSACTION_DATE.getTagHexID().toUpperCase())) {
            int i = currentState + 41; lastState = i % 128;
            return true;
        }
        if (tag.equals(EMVTags.TRANSACTION_TYPE.getTagHexID().toUpperCase())) {
            int i = currentState + 45; lastState = i % 128;
            return true;
        }
        if (tag.equals(EMVTags.AMOUNT_AUTHORISED_NUMERIC.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.AMOUNT_OTHER_NUMERIC.getTagHexID().toUpperCase())) {
            int i = currentState + 25; lastState = i % 128;
            return true;
        }
        // The card's application version is not whitelisted
        if (tag.equals(EMVTags.APP_VERSION_NUMBER_CARD.getTagHexID().toUpperCase())) {
            return false;
        }
        if (tag.equals(EMVTags.APP_VERSION_NUMBER_TERMINAL.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.ISSUER_APPLICATION_DATA.getTagHexID().toUpperCase())) {
            // accepted only when the updated state step is odd
            int i = lastState + 69; currentState = i % 128;
            // As lastState is always even, i is odd and issuer application data is accepted; with
            // lastState at 0, i is 69 and currentState becomes 69.
            return i % 2 != 0;
        }
        if (tag.equals(EMVTags.TERMINAL_COUNTRY_CODE.getTagHexID().toUpperCase())) {
            int i = lastState + 73; currentState = i % 128;
            return true;
        }
        if (tag.equals(EMVTags.APP_CRYPTOGRAM.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.CRYPTOGRAM_INFORMATION_DATA.getTagHexID().toUpperCase())) {
            int i = currentState + 17; lastState = i % 128;
            return true;
        }
        if (tag.equals(EMVTags.TERMINAL_CAPABILITIES.getTagHexID().toUpperCase())) {
            int i = lastState + 89; currentState = i % 128;
            return true;
        }
        // Unlike the Visa list, CVM results are accepted here without any counter check.
        if (tag.equals(EMVTags.CVM_RESULTS.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.TERMINAL_TYPE.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.APP_TRANSACTION_COUNTER.getTagHexID().toUpperCase())) {
            // lastState is written twice from the same currentState; the second write,
            // currentState + 107 mod 128, is the one that remains, e.g. 1 + 107 = 108.
            int state = currentState;
            int i = state + 123; lastState = i % 128;
            state += 107; lastState = state % 128;
            return true;
        }
        if (tag.equals(EMVTags.UNPREDICTABLE_NUMBER.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.INTERFACE_DEVICE_SERIAL_NUMBER.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.DEDICATED_FILE_NAME.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(EMVTags.TRANSACTION_SEQUENCE_COUNTER.getTagHexID().toUpperCase())) {
            return true;
        }
        // Visa-defined tags are accepted in the Mastercard list as well.
        if (tag.equals(VISATags.CUSTOMER_EXCLUSIVE_DATA.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(VISATags.FORM_FACTOR_INDICATOR.getTagHexID().toUpperCase())) {
            return true;
        }
        if (tag.equals(MCTags.THIRD_PARTY_DATA.getTagHexID().toUpperCase())) {
            int i = lastState + 19; currentState = i % 128;
            return true;
        }
        // Tags outside this list, such as those only the Visa list accepts, are rejected.
        return false;
    }
}
