/*
 * Turns a valid card response to GENERATE AC into the Mastercard contactless outcome. It reads the
 * message hold time, transaction type, third party data and related tags from EMVTerminal's TLV
 * database, then sets the status, start and user-interface request data on the terminal's current
 * outcome parameter set. When setKeysetAlias() is true, the outcome ends the application with
 * start B and may pick a phone message. Otherwise the status and message follow the cryptogram
 * type, the transaction type, the third party data and the terminal's contact support. An empty
 * build map finishes here with a restart or final result; a non-empty one hands control to
 * openFileOutput.
 */
package core.reader.fttecnologias.com.ftreadermanager.core;
import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.ACType;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.McPhoneMessageTable;
import core.reader.fttecnologias.com.ftreadermanager.emv.McThirdPartyData;
import core.reader.fttecnologias.com.ftreadermanager.emv.PhoneMessageTableRow;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalCapabilities;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.ApplicationCryptogram;
import core.reader.fttecnologias.com.ftreadermanager.enums.CardResponseType;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.enums.ValueQualifier;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Queue;
import java.util.TreeMap;

public class MasterCardCore {
    // Parity counters shared with the rest of the class
    private static int encryptKey = 0;
    /**
     * Both counters stay within 0..127, since each update in this method stores a small positive
     * sum modulo 128.
     */
    private static int encryptKeyValuePair = 1;

    /**
     * Listener that gets the refer-to-payment-device response and the UIRD log text, so it must be
     * set before either path runs.
     */
    private onContactlessCardResponse EncryptedFile$Builder;
    private String EncryptedFile$EncryptedFileInputStream;
    /**
     * Its isIcWithContacts() answer picks between TRY_ANOTHER_INTERFACE or INSERT_CARD and
     * DECLINED, so it must be set before a decline path runs.
     */
    private TerminalCapabilities available;

    private Queue<String> openFileOutput = new ArrayDeque<>();
    private TreeMap<String, String> setKeysetAlias = new TreeMap<>();
    /**
     * Only its size is read here: empty means the outcome is complete, non-empty sends control to
     * openFileOutput.
     */
    private TreeMap<String, String> build = new TreeMap<>();

    /**
     * Returns OK with continuation allowed for a final outcome, RESPONSE_RESTART_TRANSACTION for a
     * restart, GENERAL_ERROR on any exception, or whatever openFileOutput returns.
     */
    private ProcessCardDataResult EncryptedFile$Builder(IsoDep nfcIsoDep, ACType acType) {
        ProcessCardDataResult processCardDataResult = new ProcessCardDataResult();
        // These defaults are returned unchanged, apart from the outcome log, on the final-outcome
        // path.
        processCardDataResult.setCanContinueProcess(true);
        processCardDataResult.setProcessResult(ProcessCardDataResult.result.OK);

        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****CommonProcessS910_Valid_Response****");

            //Message Hold Time
            String messageHoldTime = "";
            // A failed read leaves the hold time empty, and that empty value is then copied into
            // the UIRD on the approved and the transaction-type decline displays.
            try {
                messageHoldTime = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MESSAGE_HOLD_TIME.getTagHexID());
            } catch (Exception e) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting MESSAGE_HOLD_TIME from TLVDB, Exception: " + e.getMessage());
            }

            // Unlike the hold time, a failure here or in the next tag reads is not caught locally
            // and ends in the GENERAL_ERROR branch.
            String transactionType = EMVTerminal.getTransactionType();

            // The default object stays in use when the tag is empty or parsing it throws.
            McThirdPartyData thirdPartyData = new McThirdPartyData();
            String thirdPartyDataEmvTagString = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.THIRD_PARTY_DATA.getTagHexID());
            if (mastercardUtilities.isNotEmptyTagInTLVDB(thirdPartyDataEmvTagString)) {
                try {
                    thirdPartyData = new McThirdPartyData(thirdPartyDataEmvTagString);
                } catch (Exception e) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "get THIRD_PARTY_DATA Exception: " + e.getMessage());
                }
            }

            //Outcome
            EMVTerminal.getCurrentOutcomeParameterSet().setDataRecordPresent(true);

            int keyIndex;
            // Restart path: the status ends the application and the start is set to B.
            if (setKeysetAlias()) {
                keyIndex = encryptKey + 19;
                encryptKeyValuePair = keyIndex % 128;

                EMVTerminal.getCurrentOutcomeParameterSet().setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                EMVTerminal.getCurrentOutcomeParameterSet().setStart(OutcomeParameterSet.OPSStart.B);

                String CardHolderInteractionInformation = "";
                // If this read fails, the empty string is ANDed with each row's mask below.
                try {
                    CardHolderInteractionInformation = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.POS_CARDHOLDER_INTERACTION_INFORMATION.getTagHexID());
                } catch (Exception e) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "get POS_CARDHOLDER_INTERACTION_INFORMATION Exception: " + e.getMessage());
                }

                String PhoneMessageTableEmvTagString = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.PHONE_MESSAGE_TABLE.getTagHexID());

                boolean referredToPaymentDevice = false;
                // Rows are tried in table order, and the break stops at the first one whose PCII
                // mask ANDed with the interaction information equals its value; that row's hold
                // time, message and status fill the UIRD.
                Iterator<PhoneMessageTableRow> iterator = new McPhoneMessageTable(PhoneMessageTableEmvTagString).getPhoneMessageTable().iterator();
                while (iterator.hasNext()) {
                    keyIndex = encryptKey + 71;
                    encryptKeyValuePair = keyIndex % 128;

                    PhoneMessageTableRow po = iterator.next();
                    if (keyIndex % 2 == 0) {
                        CustomUtils.logicalHexAND(po.getPCIIMask(), CardHolderInteractionInformation).equals(po.getPCIIValue());
                        throw null;
                    }

                    //Validación basada en Phone Message Table
                    if (CustomUtils.logicalHexAND(po.getPCIIMask(), CardHolderInteractionInformation).equals(po.getPCIIValue())) {

                        //UIRD
                        EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime(messageHoldTime);
                        EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setMessageIdentifier(po.getMessageIdentifier());
                        EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setStatus(po.getStatus());

                        // Only a SEE_PHONE message tells the listener to refer the cardholder to
                        // the payment device; other matched messages only update the UIRD.
                        if (po.getMessageIdentifier().equals(MessageIdentifier.eMessageIdentifier.SEE_PHONE)) {
                            EncryptedFile$Builder.onDeviceReadingCardResponse(CardResponseType.MASTERCARD_REFER_CARD_HOLDER_TO_PAYMENT_DEVICE);
                            referredToPaymentDevice = true;
                        }
                        break;
                    }
                }
                // The flag affects nothing but the counters.
                if (!referredToPaymentDevice) {
                    keyIndex = encryptKey + 93;
                    encryptKeyValuePair = keyIndex % 128;
                }
            } else {
                // TC gives APPROVED, ARQC gives ONLINE_REQUEST, and any other cryptogram type goes
                // through the decline rules below.
                if (acType.getAcType().equals(ApplicationCryptogram.TC)) {
                    EMVTerminal.getCurrentOutcomeParameterSet().setStatus(OutcomeParameterSet.OPSStatus.APPROVED);
                } else if (acType.getAcType().equals(ApplicationCryptogram.ARQC)) {
                    keyIndex = encryptKeyValuePair + 87;
                    encryptKey = keyIndex % 128;
                    EMVTerminal.getCurrentOutcomeParameterSet().setStatus(OutcomeParameterSet.OPSStatus.ONLINE_REQUEST);
                    if (keyIndex % 2 != 0) {
                        throw null;
                    }
                } else {
                    // The third party check runs only for transaction types 01, 17, 00 and 09; for
                    // example, type 20 fails all four comparisons and gets END_APPLICATION with no
                    // check.
                    boolean checkThirdPartyData = true;
                    if (!transactionType.equals("01")) {
                        keyIndex = encryptKeyValuePair + 51;
                        encryptKey = keyIndex % 128;
                        if (!transactionType.equals("17")) {
                            keyIndex = encryptKey + 65;
                            encryptKeyValuePair = keyIndex % 128;
                            if (!transactionType.equals("00")) {
                                keyIndex = encryptKey + 87;
                                encryptKeyValuePair = keyIndex % 128;
                                if (keyIndex % 2 == 0) {
                                    ((MasterCardCore) null).hashCode();
                                }
                                if (!transactionType.equals("09")) {
                                    EMVTerminal.getCurrentOutcomeParameterSet().setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                                    keyIndex = encryptKey + 39;
                                    encryptKeyValuePair = keyIndex % 128;
                                    checkThirdPartyData = false;
                                }
                            }
                        }
                    }

                    if (checkThirdPartyData) {
                        // Missing third party data, a unique identifier whose AND with 8000 is not
                        // 0000, or device type 3030 leads to try another interface when the
                        // terminal has contact IC, or to declined when it has none; any other data
                        // leads straight to declined.
                        if (!mastercardUtilities.isNotEmptyTagInTLVDB(thirdPartyDataEmvTagString)
                                || !CustomUtils.logicalHexAND(thirdPartyData.getUniqueIdentifier(), "8000").equals("0000")
                                || thirdPartyData.getDeviceType().equals("3030")) {

                            if (available.isIcWithContacts()) {
                                EMVTerminal.getCurrentOutcomeParameterSet().setStatus(OutcomeParameterSet.OPSStatus.TRY_ANOTHER_INTERFACE);
                            } else {
                                EMVTerminal.getCurrentOutcomeParameterSet().setStatus(OutcomeParameterSet.OPSStatus.DECLINED);
                            }
                        } else {
                            EMVTerminal.getCurrentOutcomeParameterSet().setStatus(OutcomeParameterSet.OPSStatus.DECLINED);
                        }
                    }
                }

                // Every non-restart path marks the UIRD not ready before choosing a message by
                // cryptogram type.
                EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setStatus(Status.eStatus.NOT_READY);
                if (acType.getAcType().equals(ApplicationCryptogram.TC)) {
                    EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime(messageHoldTime);

                    //UI Request on Outcome
                    String balanceReadAfterGenAC = "";
                    // The balance and the BALANCE qualifier are shown only when the tag holds
                    // data, and the currency code is added only when it is present as well.
                    balanceReadAfterGenAC = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.BALANCE_READ_AFTER_GEN_AC.getTagHexID());

                    if (mastercardUtilities.isNotEmptyTagInTLVDB(balanceReadAfterGenAC)) {
                        EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setValueQualifier(ValueQualifier.BALANCE);
                        EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setValue(balanceReadAfterGenAC);

                        String applicationCurrencyCode = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APPLICATION_CURRENCY_CODE.getTagHexID());
                        if (mastercardUtilities.isNotEmptyTagInTLVDB(applicationCurrencyCode)) {
                            EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setCurrencyCode(applicationCurrencyCode);
                        }
                    }

                    // A signature CVM turns the approval message into APPROVED_SIGN.
                    if (EMVTerminal.getCurrentOutcomeParameterSet().getCVM().equals(OutcomeParameterSet.OPSCVM.OBTAIN_SIGNATURE)) {
                        EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.APPROVED_SIGN);
                    } else {
                        EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.APPROVED);
                    }

                } else if (acType.getAcType().equals(ApplicationCryptogram.ARQC)) {
                    keyIndex = encryptKey + 59;
                    encryptKeyValuePair = keyIndex % 128;

                    // Online requests show the authorising message with a zero hold time.
                    EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime("000000");
                    EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.AUTHORISING_PLEASE_WAIT);
                    if (keyIndex % 2 == 0) {
                        ((MasterCardCore) null).hashCode();
                    }

                } else {
                    // These conditions mirror the status logic above: types outside the four clear
                    // the display, and within them DECLINED matches a declined status and
                    // INSERT_CARD matches a request to try another interface.
                    if (!transactionType.equals("01")
                            && !transactionType.equals("17")
                            && !transactionType.equals("00")
                            && !transactionType.equals("09")) {

                        EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime("000000");
                        EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.CLEAR_DISPLAY);
                    } else {
                        EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime(messageHoldTime);

                        if (mastercardUtilities.isNotEmptyTagInTLVDB(thirdPartyDataEmvTagString)
                                && CustomUtils.logicalHexAND(thirdPartyData.getUniqueIdentifier(), "8000").equals("0000")
                                && !thirdPartyData.getDeviceType().equals("3030")) {
                            EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.DECLINED);
                        } else if (available.isIcWithContacts()) {
                            EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.INSERT_CARD);
                        } else {
                            EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.DECLINED);
                        }
                    }
                }
            }

            // setKeysetAlias() is checked again here; when true, the UIRD is logged, a
            // ready-to-read restart request with zero hold time is attached, and the caller is
            // told to restart and stop processing.
            if (!(build.size() > 0)) {
                if (setKeysetAlias()) {
                    EncryptedFile$Builder.onLogResponse(EMVTerminal.getCurrentUIRD().toString());
                    EMVTerminal.getCurrentOutcomeParameterSet().setUIRequestOnRestartPresent(true);
                    EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setStatus(Status.eStatus.READY_TO_READ);
                    EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime("000000");
                    EMVTerminal.getCurrentOutcomeParameterSet().setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());

                    processCardDataResult.setOutcomeLog(EMVTerminal.getCurrentOutcomeParameterSet());
                    processCardDataResult.setCanContinueProcess(false);
                    processCardDataResult.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
                    return processCardDataResult;
                }

                // Final outcome: the UI request is flagged for the outcome and discretionary data
                // is logged, while the OK and continue defaults stay as they are.
                EMVTerminal.getCurrentOutcomeParameterSet().setUIRequestOnOutcomePresent(true);
                EMVTerminal.getCurrentOutcomeParameterSet().setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                processCardDataResult.setOutcomeLog(EMVTerminal.getCurrentOutcomeParameterSet());

                return processCardDataResult;
            }

            // The other overload's result, built from the IsoDep and
            // EncryptedFile$EncryptedFileInputStream(), goes to openFileOutput; a result that can
            // continue is returned at once, and one that cannot falls through to the final return.
            processCardDataResult = openFileOutput(EncryptedFile$Builder(nfcIsoDep, EncryptedFile$EncryptedFileInputStream()), nfcIsoDep);
            if (processCardDataResult.canContinueProcess()) {
                return processCardDataResult;
            }

            keyIndex = encryptKey + 15;
            encryptKeyValuePair = keyIndex % 128;
            if (keyIndex % 2 == 0) {
                int unused = 19 / 0;
            }

        } catch (Exception e) {
            // The outcome log is not attached here, so callers get only the error result with
            // continuation stopped.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "CommonProcessS910_ValidResponse Exception: " + e.getMessage());
            processCardDataResult.setCanContinueProcess(false);
            processCardDataResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
        }

        // Reached after the catch, or with openFileOutput's result when it could not continue.
        return processCardDataResult;
    }
}
