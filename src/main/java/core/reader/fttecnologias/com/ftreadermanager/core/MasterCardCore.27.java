/*
 * Builds TLV strings from pending tag-value pairs, checks a POS cardholder interaction value in
 * the terminal's TLV database to decide whether another tap is needed, evaluates a CV rule against
 * transaction data and terminal capabilities, classifies terminal type codes, and concatenates
 * collected static data. Transaction values come from EMVTerminal.getPropertyFromCompleteTLVDB,
 * while the pending map build and the list close are instance state that no shown method adds to.
 * Each method can update the two static counters encryptKey and encryptKeyValuePair, and in
 * several places the parity of a counter picks between the normal path and one that raises an
 * exception the method catches itself, so a result can depend on the calls made before it.
 * Exceptions are caught inside each method and turned into a fallback result, mostly with a log
 * line through CustomUtils.printLog.
 */
package core.reader.fttecnologias.com.ftreadermanager.core;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.CVRule;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalCapabilities;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MasterCardCore {
    /**
     * Shared static counters, kept in 0..127 by the % 128 in every update; encryptKey starts at 0
     * and encryptKeyValuePair at 1. Because they are static, all instances move the same pair, and
     * each update reads one counter and writes the other.
     */
    private static int encryptKey = 0;
    private static int encryptKeyValuePair = 1;
    private String EncryptedFile$EncryptedFileInputStream;

    private TreeMap<String, String> setKeysetAlias = new TreeMap<String, String>();

    //Tags pending to be written before the AC
    private TreeMap<String, String> build = new TreeMap<String, String>();

    //Static data to be authenticated
    private List<String> close = new ArrayList<String>();

    private int reset = 0;
    private onContactlessCardResponse EncryptedFile$Builder;
    private double openFileInput;

    //region NFC Util Methods

    /**
     * Method to get the next TLV pending to write before the AC, taken from the pending tags map
     *
     * @return the TLV of the first pending tag, or an empty string when there is none
     */
    private String EncryptedFile$EncryptedFileInputStream()
    {
        // Stays "" when the map is empty or the read fails, so callers get an empty string rather
        // than a partial TLV.
        String nextTLV = "";
        String pendingKey = "";
        // With fresh counters (encryptKey 0) counter is 41, which is odd, so the call goes on to
        // read the map; an even value takes the branch below instead, whose exception lands in the
        // catch and returns "" with the map unchanged.
        int counter = encryptKey + 41;
        encryptKeyValuePair = counter % 128;
        try {
            if (counter % 2 == 0) {
                build.entrySet().iterator().hasNext();
                throw null;
            }
            // TreeMap iterates in ascending key order, so the first pending tag is the smallest
            // key by string order, not the one added first.
            Iterator<Map.Entry<String, String>> iterator = build.entrySet().iterator();
            if (iterator.hasNext()) {
                //Compose the TLV for the first Tag included in the list
                Map.Entry<String, String> entry = iterator.next();
                pendingKey = entry.getKey();
                String nextTag = CustomUtils.leftPad(entry.getKey().toString(), 4, "0");    //get the first pending tag to loop to send
                String value = entry.getValue().toString();
                // The value is a hex string, so half its character count is its length in bytes,
                // used as the index into CustomUtils.HEX_TABLE; a 12-character value gives index
                // 6. The TLV is then the padded tag, that table entry and the value, in that
                // order.
                String length = CustomUtils.HEX_TABLE[value.length() / 2];
                nextTLV = nextTag + length + value;

                // Only reached when an entry was read, so this update happens only on a successful
                // read (41 + 7 = 48 into encryptKey on a first call from fresh counters).
                counter = encryptKeyValuePair + 7;
                encryptKey = counter % 128;
            }
            // Removes the entry just encoded so repeated calls walk through the map one tag at a
            // time; on an empty map there is nothing to remove.
            build.remove(pendingKey);//remove the tag-value pair
        } catch (Exception e) {
            // A failure while reading or encoding the entry returns "" and leaves that entry in
            // the map for the next call.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "getTLVFromTagsToWriteYetBeforeAC Exception: " +  e.getMessage());
        }
        return nextTLV;
    }

    //Logic to determine if next tap is needed
    private static boolean setKeysetAlias()
    {
        // Counter is encryptKeyValuePair + 7; with fresh counters that is 8, even, so the normal
        // branch runs. Since % 128 keeps parity, encryptKey is even whenever this branch is taken,
        // so encryptKey + 41 below is always odd and a nonzero masked value always yields true.
        int counter = encryptKeyValuePair + 7;
        encryptKey = counter % 128;
        boolean isPciiAnotherTapNeeded = false;
        try {
            if (counter % 2 == 0) {
                String posCardHolderInteractionInformation = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.POS_CARDHOLDER_INTERACTION_INFORMATION.getTagHexID());
                if (mastercardUtilities.isNotEmptyTagInTLVDB(posCardHolderInteractionInformation)) {
                    counter = encryptKey + 9;
                    encryptKeyValuePair = counter % 128;

                    // Another tap is signalled only when the value is present and
                    // CustomUtils.logicalHexAND with "00030F" gives something other than "000000";
                    // an absent tag or a zero result leaves false.
                    if (!(CustomUtils.logicalHexAND(posCardHolderInteractionInformation, "00030F").equals("000000"))) {
                        counter = encryptKey + 41;
                        encryptKeyValuePair = counter % 128;
                        if (counter % 2 != 0) {
                            isPciiAnotherTapNeeded = true;
                        }
                    }
                }
            } else {
                // Odd counter: the value is read and checked but discarded, and the raised
                // exception makes the catch return false.
                mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.POS_CARDHOLDER_INTERACTION_INFORMATION.getTagHexID()));
                throw null;
            }
        } catch (Exception e) {
            // Any exception, from the parity branch or from the database read, resolves to false,
            // so callers see no extra tap rather than an error.
            isPciiAnotherTapNeeded = false;
            CustomUtils.printLog('E', "ContactlessReaderTAG", "PCIIAnotherTapNeeded Exception: " + e.getMessage());
        }

        return isPciiAnotherTapNeeded;
    }

    //endregion

    //region NFC Utility Methods
        //Checks whether the condition of the CV rule is satisfied and, when the terminal must support the CVM, whether it can be performed
        private static boolean EncryptedFile$Builder(CVRule rule, TerminalCapabilities capatilities, double termFloorLimit, double threshold)
        {
            // Each value is read in its own try so one failed read does not stop the others; a
            // failed read leaves its default ("" or 0.00) and evaluation goes on with it.
            String transactionType = "";
            String transactionCurrencyCode = "";
            String transactionApplicationCurrencyCode = "";
            double transactionAuthorizedAmount = 0.00;
            String terminalType = "";

            try {
                transactionType = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.TRANSACTION_TYPE.getTagHexID());
            } catch (Exception e) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TRANSACTION_TYPE Exception: " + e.getMessage());
            }
            try {
            transactionCurrencyCode = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.TRANSACTION_CURRENCY_CODE.getTagHexID());
            } catch (Exception e) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TRANSACTION_CURRENCY_CODE Exception: " + e.getMessage());
            }
            try {
            transactionApplicationCurrencyCode = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APPLICATION_CURRENCY_CODE.getTagHexID());
            } catch (Exception e) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get APPLICATION_CURRENCY_CODE Exception: " + e.getMessage());
            }
            try {
            transactionAuthorizedAmount = CustomUtils.isoAmountToDouble(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.AMOUNT_AUTHORISED_NUMERIC.getTagHexID()));
            } catch (Exception e) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting AMOUNT_AUTHORISED_NUMERIC from TLVDB, Exception: " + e.getMessage() );
            }
            try {
            terminalType = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.TERMINAL_TYPE.getTagHexID());
            } catch (Exception e) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TERMINAL_TYPE Exception: " + e.getMessage());
            }


            // Conditions are tested in a fixed order and the first one that returns decides. The
            // unattended cash, manual cash and cashback flags fall through to the next check when
            // they do not match, while the terminal-support flag and the currency flags always
            // return from their own block.
            try {
                // 1- Conditions to Satisfy the CVM
                if (rule.getConditionAlways()) {
                    return true;
                }

                if (rule.getConditionIfUnattendedCash()) {
                    int counter = encryptKeyValuePair + 103;
                    encryptKey = counter % 128;
                    // openFileInput is true for terminal types 11, 12, 13, 21, 22 and 23, so this
                    // matches transaction type "01" on any other terminal type, including "" after
                    // a failed read.
                    if (!(openFileInput(terminalType)) && transactionType.equals("01")) {
                        return true;
                    }
                }

                if (rule.getConditionIfNotUnattendedCashAndNotManualCashAndNotPurchaseWithCashback()) {
                    int counter = encryptKey + 81;
                    encryptKeyValuePair = counter % 128;
                    // When encryptKey + 81 is even, openFileInput runs and the raised exception
                    // ends the whole method through the catch with false, whatever the rule's
                    // other flags say.
                    if (counter % 2 == 0) {
                        openFileInput(terminalType);
                        throw null;
                    }
                    // This holds unless the transaction is unattended cash, type "17" or type "09".
                    if (!((!(openFileInput(terminalType)) && transactionType.equals("01")) || transactionType.equals("17") || transactionType.equals("09"))) {
                        return true;
                    }
                }

                // Once this flag is set the method always returns from this block, so the manual
                // cash, cashback and amount conditions further down are never consulted for such a
                // rule.
                if(rule.getConditionIfTerminalSupportCVM()){
                    // 2- Conditions to Perform the CVM
                    boolean isCVMRequirePerformedAfterConditionSatisfied = false;
                    // The flag starts false and each later check can only set it to true; this
                    // first one instead sets it from the parity of encryptKeyValuePair + 17, so a
                    // matching plaintext PIN rule counts only when that sum is even.
                    if(rule.plaintextPINVerificationPerformedByICC() && capatilities.isPlaintextPinForIccVerification())
                    {
                        int counter = encryptKeyValuePair + 17;
                        encryptKey = counter % 128;
                        isCVMRequirePerformedAfterConditionSatisfied = counter % 2 == 0;
                    }
                    if(rule.encipheredPINVerifiedOnline() && capatilities.isEncipheredPinForOnlineVerification())
                    {
                        int counter = encryptKeyValuePair + 51;
                        encryptKey = counter % 128;
                        isCVMRequirePerformedAfterConditionSatisfied = true; //Enciphered PIN verified online and Enciphered PIN for online verification is supported
                    }
                    if((rule.plaintextPINVerificationPerformedByICCAndSignature_paper_()) && capatilities.isPlaintextPinForIccVerification())
                    {
                        int counter = encryptKey + 83;
                        encryptKeyValuePair = counter % 128;
                        if(capatilities.isSignaturePaper())
                        {
                            counter = encryptKey + 1;
                            encryptKeyValuePair = counter % 128;
                            isCVMRequirePerformedAfterConditionSatisfied = true; //Plaintext PIN verification performed by ICC&Signature (paper) and Plaintext PIN for ICC verification is supported and Signature (paper) is supported
                        }
                    }
                    if(rule.signature_paper_())
                    {
                        int counter = encryptKeyValuePair + 95;
                        encryptKey = counter % 128;
                        if(capatilities.isSignaturePaper())
                        {
                            counter = encryptKeyValuePair + 117;
                            encryptKey = counter % 128;
                            isCVMRequirePerformedAfterConditionSatisfied = true; //Signature (paper) and Signature (paper) is supported
                        }
                    }
                    if(rule.noCVMRequired() && capatilities.isNoCvmRequired())
                    {
                        isCVMRequirePerformedAfterConditionSatisfied = true; //No CVM required and No CVM required is supported
                    }
                    if(rule.encipheredPINVerificationPerformedByICC())
                    {
                        if(capatilities.isEncipheredPinForOfflineVerification())
                        {
                            isCVMRequirePerformedAfterConditionSatisfied = true; //Enciphered PIN verification performed by ICC and Enciphered PIN for offline verification is supported
                        }
                    }
                    if(rule.encipheredPINVerificationPerformedByICCAndSignature_paper_())
                    {
                        if(capatilities.isSignaturePaper() && capatilities.isEncipheredPinForOfflineVerification())
                        {
                            //Enciphered PIN verification performed by ICC&Signature (paper) and Signature (paper) is supported and Enciphered PIN for offline verification is supported
                            isCVMRequirePerformedAfterConditionSatisfied = true;
                        }
                    }

                    // Under failCVMProcessing both branches return true, so such a rule is
                    // satisfied whether or not any method above was supported; without it the
                    // result is the flag itself.
                    if (rule.failCVMProcessing()) {
                        if (isCVMRequirePerformedAfterConditionSatisfied) {
                            return isCVMRequirePerformedAfterConditionSatisfied;       //cvmRequiredAfterConditionsSatisfied
                        } else {
                            return true;
                        }
                    }else {
                        return isCVMRequirePerformedAfterConditionSatisfied;       //cvmRequiredAfterConditionsSatisfied
                    }
                }

                // Transaction type "17" matches manual cash here and "09" matches cashback below;
                // either returns true, and a mismatch falls through.
                if(rule.getConditionIfManualCash() && transactionType.equals("17") ) {
                    int counter = encryptKeyValuePair + 63;
                    encryptKey = counter % 128;
                    return true;
                }


                if(rule.getConditionIfPurchaseWithCashback() && ( transactionType.equals("09") )) {
                    return true;
                }


                // The four currency-and-amount flags form one chain: only the first set flag is
                // checked and its result returned, with a final false when none is set. X compares
                // against termFloorLimit and Y against threshold, both strictly, so with
                // termFloorLimit 50.00 and an amount of 50.00 the under-X and over-X checks both
                // give false.
                if(rule.getConditionIfTransactionIsInTheApplicationCurrencyAndIsUnderXValue())
                {
                    if (transactionCurrencyCode.equals(transactionApplicationCurrencyCode) && transactionAuthorizedAmount < termFloorLimit) {
                        return true;
                    }
                    else{
                        return false;
                    }
                } else if(rule.getConditionIfTransactionIsInTheApplicationCurrencyAndIsOverXValue())
                {
                    return (transactionCurrencyCode.equals(transactionApplicationCurrencyCode) && transactionAuthorizedAmount > termFloorLimit);

                } else if(rule.getConditionIfTransactionIsInTheApplicationCurrencyAndIsUnderYValue()){

                    return (transactionCurrencyCode.equals(transactionApplicationCurrencyCode) && transactionAuthorizedAmount < threshold);

                } else if(rule.getConditionIfTransactionIsInTheApplicationCurrencyAndIsOverYValue())
                {
                    if (transactionCurrencyCode.equals(transactionApplicationCurrencyCode)) {
                        int counter = encryptKey + 77;
                        encryptKeyValuePair = counter % 128;
                        return (transactionAuthorizedAmount > threshold);
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                // Any exception, including the parity branch above, yields false, so the rule is
                // treated as not satisfied.
                CustomUtils.printLog('E', "ContactlessReaderTAG", "isCVMConditionCodeSatisfied Exception: " + e.getMessage());
                return false;
            }
        }


        //Checks whether the terminal type is one of the supported codes
        private static boolean openFileInput(String terminalType)
        {
            // This update runs before the switch on every call, so even a plain lookup moves
            // encryptKeyValuePair.
            int counter = encryptKey + 61;
            encryptKeyValuePair = counter % 128;

            try {
                // Switching on a null String raises NullPointerException, which the catch turns
                // into false; "" and any code outside the six listed also give false.
                switch( terminalType){

                    case "11":
                        counter = encryptKeyValuePair + 29;
                        encryptKey = counter % 128;
                        return true;

                    case "13":
                        counter = encryptKeyValuePair + 93;
                        encryptKey = counter % 128;
                        return true;

                    case "23":
                        counter = encryptKeyValuePair + 119;
                        encryptKey = counter % 128;
                        return true;

                    // These three return true like the others but leave the counters untouched.
                    case "12": case "21": case "22":

                        return true;

                    default:
                        return false;
                }
            } catch (Exception e) {
                return false;
            }
        }

        //Concatenates the static data to be authenticated
        private String reset() {
            // The result is each entry of close appended in list order with no separators; an
            // empty list gives "".
            StringBuilder staticData = new StringBuilder();

            try {
                Iterator<String> staticDataTagsIterator = close.iterator();
                while (staticDataTagsIterator.hasNext()) {
                    int counter = encryptKeyValuePair + 85;
                    encryptKey = counter % 128;


                    // Both branches append the current entry, but the odd one then divides by
                    // zero; the ArithmeticException ends the loop, so the result keeps everything
                    // up to and including that entry and drops the rest.
                    if (counter % 2 == 0) {
                        staticData.append(staticDataTagsIterator.next());
                    } else {
                        staticData.append(staticDataTagsIterator.next());
                        int division = 21 / 0;
                    }

                    counter = encryptKey + 25;
                    encryptKeyValuePair = counter % 128;
                }
            } catch (Exception e) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "getCurrentStaticDataToBeAuth Exception: " + e.getMessage());
            }

            // Built after the catch, so a loop cut short still returns the partial concatenation.
            String currentStaticData = staticData.toString();
            int counter = encryptKeyValuePair + 87;
            encryptKey = counter % 128;

            return currentStaticData; //Concatenation of the data related to each tag
        }

    //endregion

}
