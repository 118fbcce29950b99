/*
 * Decides the next step of a Mastercard contactless transaction from the status of the last card
 * exchange and the values held in the terminal TLV database. Two reflectively resolved status
 * constants each lead straight to a continuation helper. Otherwise the flow goes through the
 * proceed-to-write flag, the amount checks, the mandatory card data, the CDA certificate data, the
 * CVM capability byte and the floor limit, and ends in one of two write/continue paths. Requested
 * data items build up in instance fields: a tag list, an ordered map and a queue. Whenever a flush
 * condition holds, they are turned into a DEK TLV, checked through getDET and then replaced with
 * empty collections. Every exit returns a ProcessCardDataResult whose continue flag and result
 * code tell the caller whether to stop, try the next AID or go on.
 */
package core.reader.fttecnologias.com.ftreadermanager.core;

import android.graphics.Color;
import android.nfc.tech.IsoDep;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationFileLocator;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationInterchangeProfile;
import core.reader.fttecnologias.com.ftreadermanager.emv.CAPublicKey;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.ODAStatus;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalCapabilities;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCKernelConfig;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.ErrorIndication;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.detResult;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Queue;
import java.util.TreeMap;

/**
 * Transaction state sits in instance fields that outlive a single call, so any buffer not reset
 * after a flush carries its entries into the next call.
 */
public class MasterCardCore {

    // Counters updated along the processing path; their parity picks some branches below
    private static int encryptKey = 0;
    /**
     * Both counters are static, so every instance shares them, and each update takes a sum modulo
     * 128, which keeps them in 0..127.
     */
    private static int encryptKeyValuePair = 1;

    // --- Terminal Capabilities ---
    private TerminalCapabilities available;

    /**
     * Incremented each time the proceed-to-write flag is found empty in the TLV database.
     */
    private int flush;

    // --- ODAStatus ---
    private ODAStatus mark;

    /**
     * Incremented each time the proceed-to-write flag is present with the value "00".
     */
    private int markSupported;
    private String read;

    // --- CAPublicKey ---
    private Collection<CAPublicKey> values;

    /**
     * Tag IDs of requested items; together with the map below it is fed to getDekTLV and replaced
     * by a new list after a successful flush.
     */
    private List<String> setKeysetPrefName = new ArrayList<>();
    /**
     * A LinkedHashMap keeps the insertion order of its entries, so the order in which entries were
     * added is the order they are handed to getDekTLV.
     */
    private LinkedHashMap<String, String> EncryptedFile_3 = new LinkedHashMap<>();
    /**
     * Its emptiness gates flushing of the map: map entries are flushed only while this queue is
     * empty.
     */
    private Queue<String> openFileOutput = new ArrayDeque<>();
    private TreeMap<String, String> build = new TreeMap<>();
    /**
     * Collects the hex string of the AIP each time read() succeeds in the CDA branch.
     */
    private List<String> close = new ArrayList<>();
    /**
     * Last DEK TLV produced in the empty-flag path; comparing against it keeps an identical DEK
     * from being sent twice there.
     */
    private String EncryptedFile$FileEncryptionScheme = "";

    // ---- Callback ----
    private onContactlessCardResponse EncryptedFile$Builder;

    /**
     * Amount ceiling; an authorised amount strictly above it sends the transaction to the next
     * AID.
     */
    private double openFileInput;

    // Card response processing routine: reads tags from the TLV database and decides the next step.
    private ProcessCardDataResult EncryptedFile$Builder$7a5eef3b(ApplicationInterchangeProfile AIPFromGPO, IsoDep isoDep, Enum APDUStatus, CardResponse cardResponse, ApplicationFileLocator AFLFromGPO, int itemsRead, String PAN, MCKernelConfig currentMCKernelConfig) {
        // Any Throwable escaping the inner handler, including Errors, goes to rethrow$ and is
        // thrown from there.
        try {
            ProcessCardDataResult processCardDataResult = new ProcessCardDataResult();
            // From here on, any Exception turns the current result into GENERAL_ERROR with
            // continuation off.
            try {
                // Defaults to continue/OK; every early exit below overwrites both values before
                // returning.
                processCardDataResult.setCanContinueProcess(true);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.OK);

                // Compares by reference against a static field fetched by reflection; if the
                // lookup throws, the inner catch returns GENERAL_ERROR.
                if (APDUStatus == ((Class) core.reader.fttecnologias.com.customutils.webutils.EncryptedFile$Builder.openFileOutput(83 - TextUtils.indexOf("", "", 0, 0), (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1), (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 201)).getField("EncryptedFile$Builder").get(null)) {
                    openFileOutput();

                    List<String> auxTlvDEKList;
                    // In this path only map entries with an empty queue trigger a flush; a
                    // non-empty tag list alone does not.
                    if (EncryptedFile_3.size() > 0 && openFileOutput.size() == 0) {
                        String tlvDEKList = mastercardUtilities.getDekTLV(EncryptedFile_3, setKeysetPrefName);
                        EncryptedFile$Builder.onLogResponse("DEK: " + tlvDEKList);
                        detResult mDetResult = getDET(tlvDEKList);

                        auxTlvDEKList = mDetResult.getDetList();

                        // Returning here skips the buffer reset below, so the pending entries
                        // survive into the next call.
                        if (mDetResult.isUnexpectedDek()) {
                            processCardDataResult.setCanContinueProcess(false);
                            processCardDataResult.setProcessResult(ProcessCardDataResult.result.UNEXPECTED_DEK);
                            return processCardDataResult;
                        }

                        // The buffers are replaced with new instances, not cleared, which drops
                        // all entries flushed in this DEK.
                        EncryptedFile_3 = new LinkedHashMap<>();
                        setKeysetPrefName = new ArrayList<>();
                    } else {
                        // With nothing to flush, the helper receives an empty DET list.
                        auxTlvDEKList = new ArrayList<>();
                    }

                    processCardDataResult = setKeysetPrefName(cardResponse, AIPFromGPO, isoDep, AFLFromGPO, itemsRead, auxTlvDEKList, currentMCKernelConfig);
                    return processCardDataResult;
                }

                // Second reflectively read status constant; this path hands over the PAN and a
                // fresh empty list.
                if (APDUStatus == ((Class) core.reader.fttecnologias.com.customutils.webutils.EncryptedFile$Builder.openFileOutput(82 - TextUtils.lastIndexOf("", '0'), (char) (ViewConfiguration.getWindowTouchSlop() >> 8), Color.red(0) + 201)).getField("openFileInput").get(null)) {
                    processCardDataResult = openFileInput(cardResponse, AIPFromGPO, isoDep, AFLFromGPO, PAN, currentMCKernelConfig, new ArrayList<>());
                    return processCardDataResult;
                }

                String proceedToWriteFlag = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.PROCEED_TO_WRITE_FIRST_FLAG.getTagHexID());

                // The flag's own tag is appended to the requested list, so the first test below
                // holds whenever the list still contains it.
                if (mastercardUtilities.isEmptyTagInTLVDB(proceedToWriteFlag)) {
                    List<String> locationDEK = new ArrayList<>();
                    setKeysetPrefName.add(MCTags.PROCEED_TO_WRITE_FIRST_FLAG.getTagHexID());

                    openFileOutput();

                    // Flush decision: a non-empty list gives true; otherwise a non-empty map gives
                    // true only when the queue is empty. For example, an empty list with two map
                    // entries and one queued item gives false.
                    boolean exchangeData;
                    if (setKeysetPrefName.size() > 0) {
                        exchangeData = true;
                    } else if (EncryptedFile_3.size() > 0) {
                        encryptKeyValuePair = (encryptKey + 117) % 128;
                        exchangeData = openFileOutput.size() == 0;
                    } else {
                        exchangeData = false;
                    }

                    if (exchangeData) {
                        String tlvDEKList = mastercardUtilities.getDekTLV(EncryptedFile_3, setKeysetPrefName);
                        // the DEK is only sent again when it changed
                        if (!EncryptedFile$FileEncryptionScheme.equals(tlvDEKList)) {
                            // Remembered so the next call through this path can tell whether the
                            // DEK changed.
                            EncryptedFile$FileEncryptionScheme = tlvDEKList;
                            EncryptedFile$Builder.onLogResponse("DEK: " + tlvDEKList);
                            detResult mDetResult = getDET(tlvDEKList);
                            locationDEK = mDetResult.getDetList();

                            if (mDetResult.isUnexpectedDek()) {
                                processCardDataResult.setCanContinueProcess(false);
                                processCardDataResult.setProcessResult(ProcessCardDataResult.result.UNEXPECTED_DEK);
                                return processCardDataResult;
                            }
                        }

                        // The buffers are reset even when an unchanged DEK was not sent;
                        // locationDEK then stays empty for the helper.
                        EncryptedFile_3 = new LinkedHashMap<>();
                        setKeysetPrefName = new ArrayList<>();
                    }

                    flush++;
                    processCardDataResult = openFileInput(AIPFromGPO, isoDep, locationDEK, AFLFromGPO, currentMCKernelConfig);
                    return processCardDataResult;
                }

                // Unlike the empty-flag path, this one never compares against the previous DEK, so
                // every flush here is logged and checked.
                if (mastercardUtilities.isPresentTagInTLVDB(proceedToWriteFlag) && proceedToWriteFlag.equals("00")) { // is present and is 00
                    List<String> locationDEK = new ArrayList<>();

                    openFileOutput();

                    if (setKeysetPrefName.size() > 0 || (EncryptedFile_3.size() > 0 && openFileOutput.size() == 0)) {
                        String tlvDEKList = mastercardUtilities.getDekTLV(EncryptedFile_3, setKeysetPrefName);
                        EncryptedFile$Builder.onLogResponse("DEK: " + tlvDEKList);
                        detResult mDetResult = getDET(tlvDEKList);
                        locationDEK = mDetResult.getDetList();

                        if (mDetResult.isUnexpectedDek()) {
                            processCardDataResult.setCanContinueProcess(false);
                            processCardDataResult.setProcessResult(ProcessCardDataResult.result.UNEXPECTED_DEK);
                            return processCardDataResult;
                        }

                        EncryptedFile_3 = new LinkedHashMap<>();
                        setKeysetPrefName = new ArrayList<>();
                    }

                    markSupported++;
                    processCardDataResult = openFileInput(AIPFromGPO, isoDep, locationDEK, AFLFromGPO, currentMCKernelConfig);
                    return processCardDataResult;
                }

                // A missing amount ends the application with L3 AMOUNT_NOT_PRESENT and stops the
                // transaction.
                String amountAuthorisedNumericInTLVDB = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.AMOUNT_AUTHORISED_NUMERIC.getTagHexID());
                if (!mastercardUtilities.isNotEmptyTagInTLVDB(amountAuthorisedNumericInTLVDB)) {
                    OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                    outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                    outcomeParameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.AMOUNT_NOT_PRESENT);
                    outcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                    processCardDataResult.setOutcomeLog(outcomeParameterSet);

                    processCardDataResult.setCanContinueProcess(false);
                    processCardDataResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                    return processCardDataResult;
                }

                // A parse failure is only logged and leaves 0.0, so a malformed amount counts as
                // zero in every limit comparison below.
                double amountAuthorisedNumeric = 0.0;
                try {
                    amountAuthorisedNumeric = CustomUtils.isoAmountToDouble(amountAuthorisedNumericInTLVDB);
                } catch (Exception ex) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting AMOUNT_AUTHORISED_NUMERIC from TLVDB, Exception: " + ex.getMessage());
                }
                // The test is strict: with a limit of 100.00, an amount of 100.00 passes, while
                // 100.01 gives SELECT_NEXT with start C and CONTINUE_NEXT_AID_IF_AVAILABLE.
                if (amountAuthorisedNumeric > openFileInput) {
                    OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                    outcomeParameterSet.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());
                    outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.SELECT_NEXT);
                    outcomeParameterSet.setStart(OutcomeParameterSet.OPSStart.C);
                    outcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.MAX_LIMIT_EXCEEDED);
                    outcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                    processCardDataResult.setOutcomeLog(outcomeParameterSet);

                    processCardDataResult.setCanContinueProcess(false);
                    processCardDataResult.setProcessResult(ProcessCardDataResult.result.CONTINUE_NEXT_AID_IF_AVAILABLE);
                    return processCardDataResult;
                }

                // Short-circuit chain: expiry date, PAN and CDOL1 must all be non-empty, and a
                // missing one of them yields CARD_DATA_MISSING.
                boolean requiredDataPresent = mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_EXPIRATION_DATE.getTagHexID()));
                if (requiredDataPresent) {
                    encryptKeyValuePair = (encryptKey + 73) % 128;
                    requiredDataPresent = mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.PAN.getTagHexID())) && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CDOL1.getTagHexID()));
                }
                if (!requiredDataPresent) {
                    OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                    outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                    outcomeParameterSet.setUIRequestOnOutcomePresent(true);
                    outcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                    outcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_MISSING);
                    outcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                    outcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);
                    outcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                    processCardDataResult.setOutcomeLog(outcomeParameterSet);

                    processCardDataResult.setCanContinueProcess(false);
                    processCardDataResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                    return processCardDataResult;
                }

                // With encryptKey at 0, branchKey is 53, which is odd, so processing skips the
                // block and continues below.
                int branchKey = encryptKey + 53;
                encryptKeyValuePair = branchKey % 128;
                if (branchKey % 2 == 0) {
                    openFileOutput();
                    EncryptedFile_3.size();
                    // ends in the general error handling below
                    throw null;
                }

                openFileOutput();

                // Map-only flush with a null tag list; the map is reset but the tag list is left
                // as it is.
                if (EncryptedFile_3.size() > 0) {
                    String tlvDEKList = mastercardUtilities.getDekTLV(EncryptedFile_3, null);
                    EncryptedFile$Builder.onLogResponse("DEK: " + tlvDEKList);
                    detResult mDetResult = getDET(tlvDEKList);
                    List<String> detList = mDetResult.getDetList();

                    if (mDetResult.isUnexpectedDek()) {
                        processCardDataResult.setCanContinueProcess(false);
                        processCardDataResult.setProcessResult(ProcessCardDataResult.result.UNEXPECTED_DEK);
                        return processCardDataResult;
                    }

                    EncryptedFile_3 = new LinkedHashMap<>();
                    EncryptedFile$Builder(detList);
                }

                if (mark.isCDA()) {
                    String cardKeyIndex = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CA_PUBLIC_KEY_INDEX_CARD.getTagHexID());
                    String SDATagList = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.SDA_TAG_LIST.getTagHexID());

                    // The short-circuit chain needs the CA key index, issuer certificate and
                    // exponent, ICC certificate and exponent, and the SDA tag list to be
                    // non-empty.
                    boolean certificateDataPresent = mastercardUtilities.isNotEmptyTagInTLVDB(cardKeyIndex);
                    if (certificateDataPresent) {
                        encryptKey = (encryptKeyValuePair + 73) % 128;
                        certificateDataPresent = mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_PUBLIC_KEY_CERT.getTagHexID()));
                        if (certificateDataPresent) {
                            encryptKey = (encryptKeyValuePair + 109) % 128;
                            certificateDataPresent = mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_PUBLIC_KEY_EXP.getTagHexID())) && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ICC_PUBLIC_KEY_CERT.getTagHexID())) && mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ICC_PUBLIC_KEY_EXP.getTagHexID())) && mastercardUtilities.isNotEmptyTagInTLVDB(SDATagList);
                        }
                    }
                    // The existing comment covers the effect; the whole chain short-circuits at
                    // the first missing item, so one missing item is enough.
                    if (!certificateDataPresent) {
                        // missing certificate data marks CDA as failed, processing goes on
                        EMVTerminal.getTerminalVerificationResults().setICCDataMissing(true);
                        EMVTerminal.getTerminalVerificationResults().setCDAFailed(true);
                    }

                    // A linear search for a CA key whose index equals the card's; if none matches,
                    // CDA is marked failed but processing goes on.
                    Iterator<CAPublicKey> keyIterator = values.iterator();
                    encryptKeyValuePair = (encryptKey + 11) % 128;
                    boolean find = false;
                    while (keyIterator.hasNext()) {
                        if (keyIterator.next().getIndex().equals(cardKeyIndex)) {
                            find = true;
                            break;
                        }
                    }
                    if (!find) {
                        EMVTerminal.getTerminalVerificationResults().setCDAFailed(true);
                    }

                    // Only an SDA tag list of exactly "82" passes; any other value, or an empty
                    // one, stops with CARD_DATA_ERROR, even if CDA was already marked failed
                    // above.
                    if (!mastercardUtilities.isNotEmptyTagInTLVDB(SDATagList) || !SDATagList.equals("82")) {
                        OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                        outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                        outcomeParameterSet.setUIRequestOnOutcomePresent(true);
                        outcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                        outcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_ERROR);
                        outcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                        outcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);
                        outcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                        processCardDataResult.setOutcomeLog(outcomeParameterSet);

                        processCardDataResult.setCanContinueProcess(false);
                        processCardDataResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                        return processCardDataResult;
                    }

                    encryptKeyValuePair = (encryptKey + 99) % 128;
                    // The AIP bytes are stored as hex in close only when read() returns true;
                    // otherwise CDA is marked failed.
                    String keyPair = CustomUtils.bytesToHexStr(AIPFromGPO.getBytes());
                    if (read()) {
                        close.add(keyPair);
                    } else {
                        EMVTerminal.getTerminalVerificationResults().setCDAFailed(true);
                    }
                }

                // If parsing fails, the limit stays 0.0, so any positive amount takes the
                // CVM-required branch.
                double limitAmount = 0.0;
                String cvmRequiredLimit = "";
                try {
                    limitAmount = CustomUtils.isoAmountToDouble(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.READER_CVM_REQUIRED_LIMIT.getTagHexID()));
                } catch (Exception ex) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting READER_CVM_REQUIRED_LIMIT from TLVDB, Exception: " + ex.getMessage());
                }
                // Above the CVM limit, a receipt is requested and the CVM-required byte is used;
                // otherwise the no-CVM byte is used. In both cases only the second capability byte
                // is replaced, and B1 and B3 are carried over.
                if (amountAuthorisedNumeric > limitAmount) {
                    int receiptKey = encryptKeyValuePair + 125;
                    encryptKey = receiptKey % 128;
                    EMVTerminal.getCurrentOutcomeParameterSet().setReceipt(OutcomeParameterSet.OPSReceipt.YES);
                    try {
                        cvmRequiredLimit = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.CVM_CAPABILITY_CMV_REQUIRED.getTagHexID());
                        if (receiptKey % 2 != 0) {
                            // always throws ArithmeticException
                            int quotient = 69 / 0;
                        }
                    } catch (Exception ex) {
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting CVM_CAPABILITY_CMV_REQUIRED from TLVDB, Exception: " + ex.getMessage());
                    }
                    available = new TerminalCapabilities(available.getTerminalCapabilitiesB1(), CustomUtils.hexToByte(cvmRequiredLimit), available.getTerminalCapabilitiesB3());
                } else {
                    try {
                        cvmRequiredLimit = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.CVM_CAPABILITY_NO_CMV_REQUIRED.getTagHexID());
                    } catch (Exception ex) {
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting CVM_CAPABILITY_NO_CMV_REQUIRED from TLVDB, Exception: " + ex.getMessage());
                    }
                    available = new TerminalCapabilities(available.getTerminalCapabilitiesB1(), CustomUtils.hexToByte(cvmRequiredLimit), available.getTerminalCapabilitiesB3());
                }

                // update Terminal Capabilities
                EMVTerminal.setProperty(EMVTags.TERMINAL_CAPABILITIES.getTagHexID(), available.getTerminalCapabilities());

                // If this step cannot continue, its result is returned as it is and nothing after
                // it runs.
                processCardDataResult = setKeysetPrefName(isoDep);
                if (!processCardDataResult.canContinueProcess()) {
                    return processCardDataResult;
                }

                // These two calls run after the capabilities are stored and before the floor limit
                // check.
                EncryptedFile$Builder();
                openFileOutput(AIPFromGPO, currentMCKernelConfig, available);

                // If parsing fails, the floor limit stays 0.0, so any positive amount sets the
                // exceeds-floor-limit bit.
                double readerContactlessFloorLimit = 0.0;
                try {
                    readerContactlessFloorLimit = CustomUtils.isoAmountToDouble(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.READER_CONTACTLESS_FLOOR_LIMIT.getTagHexID()));
                } catch (Exception ex) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting READER_CONTACTLESS_FLOOR_LIMIT from TLVDB, Exception: " + ex.getMessage());
                }
                if (amountAuthorisedNumeric > readerContactlessFloorLimit) {
                    encryptKeyValuePair = (encryptKey + 45) % 128;
                    EMVTerminal.getTerminalVerificationResults().setTransactionExceedsFloorLimit(true);
                }

                EncryptedFile();

                // With no tags to write before GenAC, the result of openFileInput goes to
                // EncryptedFile; otherwise the build() list is sent first and the outcome is
                // passed on to openFileOutput.
                if (!mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.TAGS_TO_WRITE_BEFORE_GEN_AC.getTagHexID()))) {
                    processCardDataResult = EncryptedFile(openFileInput(AIPFromGPO, isoDep, currentMCKernelConfig), isoDep);
                    return processCardDataResult;
                }

                processCardDataResult = openFileOutput(EncryptedFile$Builder(isoDep, build()), AIPFromGPO, isoDep, currentMCKernelConfig);
                // Only the shared counter is adjusted; the result is returned the same way whether
                // or not it allows continuing.
                if (!processCardDataResult.canContinueProcess()) {
                    encryptKey = (encryptKeyValuePair + 29) % 128;
                }
                return processCardDataResult;
            } catch (Exception ex) {
                // The catch changes whichever result object is current, which may be one already
                // returned by a helper, so any outcome log it holds is kept.
                CustomUtils.printLog('E', "ContactlessReaderTAG", "CommonProcessS3R1 Exception: " + ex.getMessage());
                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
                return processCardDataResult;
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }
}
