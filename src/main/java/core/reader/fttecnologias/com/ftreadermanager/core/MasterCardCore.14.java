/*
 * Runs the processing-restrictions step for a contactless card. It reads card and terminal values
 * from the complete TLV database through EMVTerminal's static lookups, compares them, and records
 * each failure only by setting a flag on the shared terminal verification results object. Dates
 * are parsed with the EncryptedSharedPreferences formatter, and a read or parse failure is logged
 * under ContactlessReaderTAG and replaced by a fallback value instead of stopping the check. A
 * failed terminal-type usage check returns early, so the country, transaction-type and cashback
 * checks run only after that check passes.
 */
package core.reader.fttecnologias.com.ftreadermanager.core;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.AdditionalTerminalCapabilities;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationUsageControl;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MasterCardCore {

    private static int encryptKey = 0;
    private static int encryptKeyValuePair = 1;

    /**
     * Date formatter used by all three parse calls below; a tag string that does not match its
     * pattern makes parse throw, and the calling block then keeps its fallback date.
     */
    private SimpleDateFormat EncryptedSharedPreferences;
    private onContactlessCardResponse EncryptedFile$Builder;


    /**
     * Processing restrictions: checks the application version number, the effective and
     * expiration dates and the application usage control, and sets the matching bits
     * in the terminal verification results.
     */
    private void EncryptedFile$Builder() {

        // Any exception that escapes the inner try blocks ends the method after logging, and flags
        // already set on the verification results stay set.
        try {

            CustomUtils.printLog('I', "ContactlessReaderTAG", "****Processing Restrictions****");

            // Starts as the device's current time, so the date checks still have a transaction
            // date when the transaction date tag cannot be read or parsed.
            Date transactionDate = new Date();
            try {
                String TRANSACTION_DATE = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.TRANSACTION_DATE.getTagHexID());
                transactionDate = EncryptedSharedPreferences.parse(TRANSACTION_DATE);
            } catch (Exception ex) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TRANSACTION_DATE Exception: " + ex.getMessage());
            }

            // Application version number of the card against the one of the terminal
            String APP_VERSION_NUMBER_CARD = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_VERSION_NUMBER_CARD.getTagHexID());
            // The version comparison runs only when the card supplied a version number; with no
            // card value, no flag is set.
            if(mastercardUtilities.isNotEmptyTagInTLVDB(APP_VERSION_NUMBER_CARD)){
                // If the terminal lookup throws, this empty string is kept, and any non-empty card
                // version then counts as different.
                String APPLICATION_VERSION_NUMBER_TERMINAL = "";
                try {
                    APPLICATION_VERSION_NUMBER_TERMINAL = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_VERSION_NUMBER_TERMINAL.getTagHexID());
                } catch (Exception ex) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "get APP_VERSION_NUMBER_TERMINAL Exception: " + ex.getMessage());
                }
                if(!APP_VERSION_NUMBER_CARD.equals(APPLICATION_VERSION_NUMBER_TERMINAL)){
                    EMVTerminal.getTerminalVerificationResults().setICCAndTerminalHaveDifferentApplicationVersions(true);
                }
            }

            String APP_EFFECTIVE_DATE = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_EFFECTIVE_DATE.getTagHexID());
            // An absent effective date skips the check and leaves the not-yet-effective bit clear.
            if(mastercardUtilities.isNotEmptyTagInTLVDB(APP_EFFECTIVE_DATE)){
                // Falls back to the transaction date when the effective date can't be parsed. Unlike
                // the expiration date below, an unreadable effective date is not treated as
                // failing the check.
                Date applicationEffectiveDate = transactionDate;
                try {
                    applicationEffectiveDate = EncryptedSharedPreferences.parse(APP_EFFECTIVE_DATE);
                } catch (Exception ex) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "get APP_EFFECTIVE_DATE Exception: " + ex.getMessage());
                }
                // Date.before is strict, so an effective date equal to the transaction date
                // passes; an effective date one day after the transaction date sets the bit.
                if(transactionDate.before(applicationEffectiveDate)){
                    EMVTerminal.getTerminalVerificationResults().setApplicationNotYetEffective(true);
                }
            }

            // The card has expired when the transaction date is after the application expiration date,
            // or when the application expiration date cannot be read
            Date applicationExpirationDate = null;
            try {
                // Reading and parsing share one try, so a lookup that throws and a value that
                // cannot be parsed both leave the expiration date null, which the check below
                // treats as expired.
                String APP_EXPIRATION_DATE = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_EXPIRATION_DATE.getTagHexID());
                applicationExpirationDate = EncryptedSharedPreferences.parse(APP_EXPIRATION_DATE);
            } catch (Exception ex) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get APP_EXPIRATION_DATE Exception: " + ex.getMessage());
            }

            // Date.after is strict, so a card whose expiration date equals the transaction date is
            // still accepted.
            if(applicationExpirationDate == null || transactionDate.after(applicationExpirationDate)){
                EMVTerminal.getTerminalVerificationResults().setExpiredApplication(true);
            }

            String APPLICATION_USAGE_CONTROL = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_USAGE_CONTROL.getTagHexID());
            // Every usage-control check below is skipped when the card has no application usage
            // control, so none of them can set the service-not-allowed bit in that case.
            if(mastercardUtilities.isNotEmptyTagInTLVDB(APPLICATION_USAGE_CONTROL)) {

                // The service must be allowed on this terminal type by the application usage control

                String TERMINAL_TYPE = "";
                try {
                    // If this lookup throws, the empty string falls through to the default branch
                    // of the switch below.
                    TERMINAL_TYPE = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.TERMINAL_TYPE.getTagHexID());//Terminal Type
                } catch (Exception ex) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "get TERMINAL_TYPE Exception: " + ex.getMessage());
                }
                // This default-constructed object is kept if reading the tag or converting it from
                // hex throws.
                AdditionalTerminalCapabilities capabilities = new AdditionalTerminalCapabilities();
                try {
                    String ADDITIONAL_TERMINAL_CAPABILITIES = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ADDITIONAL_TERMINAL_CAPABILITIES.getTagHexID());
                    capabilities = new AdditionalTerminalCapabilities(CustomUtils.hexStringToByteArray(ADDITIONAL_TERMINAL_CAPABILITIES));
                } catch (Exception ex) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "get ADDITIONAL_TERMINAL_CAPABILITIES Exception: " + ex.getMessage());
                }

                // Both bytes zero is the fallback when the control cannot be decoded; for example,
                // a one-byte value makes applicationUsage[1] throw, and the zero bytes are then
                // checked as they stand.
                ApplicationUsageControl applicationUsageControl = new ApplicationUsageControl((byte)0, (byte)0);
                try {
                    byte[] applicationUsage = CustomUtils.hexStringToByteArray(APPLICATION_USAGE_CONTROL);

                    applicationUsageControl = new ApplicationUsageControl(applicationUsage[0], applicationUsage[1]);
                } catch (Exception ex) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "get APP_USAGE_CONTROL Exception: " + ex.getMessage());
                }

                // Only terminal types 14, 15 and 16 can require ATM validity, and among them the
                // cash capability decides between ATM and non-ATM validity. Every other type,
                // including the empty fallback, needs non-ATM validity.
                switch (TERMINAL_TYPE){
                    case "14":
                    case "15":
                    case "16":
                        if(capabilities.isCash()){
                            if(!applicationUsageControl.validAtATMs()){
                                EMVTerminal.getTerminalVerificationResults().setRequestedServiceNotAllowedForCardProduct(true);
                                // Returning here skips the later checks, which could only set this
                                // same bit again, so the outcome does not change.
                                return;
                            }
                        }else{
                            if(!applicationUsageControl.validAtTerminalsOtherThanATMs()){
                                EMVTerminal.getTerminalVerificationResults().setRequestedServiceNotAllowedForCardProduct(true);
                                return;
                            }
                        }
                        break;
                        default:
                            if(!applicationUsageControl.validAtTerminalsOtherThanATMs()){
                                EMVTerminal.getTerminalVerificationResults().setRequestedServiceNotAllowedForCardProduct(true);
                                return;
                            }
                            break;
                }
                // The country checks need the issuer country code. Domestic versus international
                // is decided by plain string equality with the terminal country code.
                String ISSUER_COUNTRY_CODE = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_COUNTRY_CODE.getTagHexID());
                if(mastercardUtilities.isNotEmptyTagInTLVDB(ISSUER_COUNTRY_CODE)){

                    // Cash, goods/services and cashback are checked against the domestic or
                    // international flags of the application usage control, depending on whether
                    // the terminal country code matches the issuer country code.

                    String TRANSACTION_TYPE = "";
                    try {
                        TRANSACTION_TYPE = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.TRANSACTION_TYPE.getTagHexID());//Transaction Type
                    } catch (Exception ex) {
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "get TRANSACTION_TYPE Exception: " + ex.getMessage());
                    }

                    // If the terminal country lookup throws, this empty string never equals a
                    // non-empty issuer code, so the transaction is then checked against the
                    // international flags.
                    String TERMINAL_COUNTRY_CODE = "";
                    try {
                        TERMINAL_COUNTRY_CODE = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.TERMINAL_COUNTRY_CODE.getTagHexID());//Terminal Country Code
                    } catch (Exception ex) {
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "get TERMINAL_COUNTRY_CODE Exception: " + ex.getMessage());
                    }

                    // Types 01 and 17 are checked as cash; for example, type 01 at a terminal
                    // whose country code equals the issuer's needs the domestic cash bit.
                    if(TRANSACTION_TYPE.equals("01") || TRANSACTION_TYPE.equals("17")){
                        if(TERMINAL_COUNTRY_CODE.equals(ISSUER_COUNTRY_CODE)){
                            if(!applicationUsageControl.validForDomesticCashTransactions()){
                                EMVTerminal.getTerminalVerificationResults().setRequestedServiceNotAllowedForCardProduct(true);
                            }
                        }else{
                            if(!applicationUsageControl.validForInternationalCashTransactions()){
                                EMVTerminal.getTerminalVerificationResults().setRequestedServiceNotAllowedForCardProduct(true);
                            }
                        }
                    }

                    // Types 00 and 09 are checked as purchases, and the bit is set only when both
                    // goods and services are disallowed for the region, so either one being
                    // allowed is enough.
                    if(TRANSACTION_TYPE.equals("00") || TRANSACTION_TYPE.equals("09")){
                        if(TERMINAL_COUNTRY_CODE.equals(ISSUER_COUNTRY_CODE)){
                            if(!applicationUsageControl.validForDomesticGoods() && !applicationUsageControl.validForDomesticServices()){
                                EMVTerminal.getTerminalVerificationResults().setRequestedServiceNotAllowedForCardProduct(true);
                            }
                        }else{
                            if(!applicationUsageControl.validForInternationalGoods() && !applicationUsageControl.validForInternationalServices()) {
                                EMVTerminal.getTerminalVerificationResults().setRequestedServiceNotAllowedForCardProduct(true);
                            }
                        }
                    }

                    // The cashback check does not depend on the transaction type, so a type 09
                    // transaction with a non-zero Amount, Other is checked both by the purchase
                    // rule above and by the cashback rule here.
                    String AMOUNT_OTHER_NUMERIC = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.AMOUNT_OTHER_NUMERIC.getTagHexID());
                    // Cashback is performed when Amount, Other is present and not zero

                    if (mastercardUtilities.isPresentTagInTLVDB(AMOUNT_OTHER_NUMERIC)
                            && !AMOUNT_OTHER_NUMERIC.equals("000000000000")) {

                        // Only the exact twelve-digit zero string counts as no cashback; a value
                        // such as 000000000500 needs the domestic or international cashback bit
                        // that matches the country comparison.
                        if (TERMINAL_COUNTRY_CODE.equals(ISSUER_COUNTRY_CODE)) {
                            if (!applicationUsageControl.domesticCashbackAllowed()) {
                                EMVTerminal.getTerminalVerificationResults().setRequestedServiceNotAllowedForCardProduct(true);
                            }
                        } else {
                            if (!applicationUsageControl.internationalCashbackAllowed()) {
                                EMVTerminal.getTerminalVerificationResults().setRequestedServiceNotAllowedForCardProduct(true);
                            }
                        }
                    }
                }
            }

        }catch (Exception ex){
            // The log text uses the step name procedurePREProcessingRestrictions instead of this
            // method's name, so log searches for this step should use that string.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "procedurePREProcessingRestrictions Exception: " + ex.getMessage());
        }
    }
}
