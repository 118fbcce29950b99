/*
 * Prepares one Mastercard contactless transaction for a chosen application, keeping its
 * per-transaction state in instance fields that the other kernel steps read and update. The shown
 * method selects through the AID-based setKeysetPrefName overload, then rebuilds terminal data
 * from the TLV database: hold time, capabilities, TVR, CVM results, unpredictable number, and the
 * tag lists to read and write around GEN AC. If the PDOL needs data that is still empty and can
 * come through DET, it sends a DEK and continues with the returned DET list. Otherwise it hands
 * the CardResponse to openFileInput. Every outcome is a ProcessCardDataResult whose
 * canContinueProcess flag decides whether processing goes on.
 */
package core.reader.fttecnologias.com.ftreadermanager.core;

import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.ACType;
import core.reader.fttecnologias.com.ftreadermanager.emv.CVMResults;
import core.reader.fttecnologias.com.ftreadermanager.emv.DOL;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVApplication;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.ODAStatus;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalCapabilities;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.enums.ApplicationCryptogram;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TagAndLength;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.util.IccDataTLVParser;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.detResult;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;

public class MasterCardCore {

    private static int encryptKey = 0;
    private static int encryptKeyValuePair = 1;

    /**
     * Pre-GEN-AC put data status, set to "00" for each new transaction and copied into the
     * Mastercard transaction data.
     */
    private String EncryptedFile$EncryptedFileInputStream;
    /**
     * Terminal capabilities built from the card data input and security capability bytes, with the
     * middle byte fixed at 00.
     */
    private TerminalCapabilities available;
    private byte[] create;
    private int flush;
    private byte[] getKeyTemplate;
    private StringBuilder getString;
    /**
     * Offline data authentication status, replaced by a fresh object for each transaction.
     */
    private ODAStatus mark;
    private int markSupported;
    /**
     * Post-GEN-AC put data status, set to "00" alongside the pre-GEN-AC status.
     */
    private String read;
    /**
     * True when at least one non-zero-length PDOL tag is empty and may be requested through DET,
     * which routes the method into the DEK exchange.
     */
    private boolean skip;
    private AID valueOf;
    /**
     * Application cryptogram type requested for the transaction; it starts as TC.
     */
    private ACType write;
    /**
     * Tag IDs gathered for the DEK request, such as an empty TAGS_TO_READ or missing PDOL tags;
     * passed to getDekTLV and cleared after a DET arrives.
     */
    private List<String> setKeysetPrefName = new ArrayList<>();
    /**
     * Tag and value pairs passed with setKeysetPrefName to getDekTLV; emptied after each DET so
     * the next request starts clean.
     */
    private LinkedHashMap<String, String> EncryptedFile_3 = new LinkedHashMap<>();
    /**
     * Tag IDs taken in order from TAGS_TO_READ.
     */
    private Queue<String> openFileOutput = new ArrayDeque<>();
    /**
     * Tags to write before GEN AC; TreeMap keeps them ordered by tag key string.
     */
    private TreeMap<String, String> setKeysetAlias = new TreeMap<>();
    /**
     * Tags to write after GEN AC, ordered by tag key like setKeysetAlias.
     */
    private TreeMap<String, String> build = new TreeMap<>();
    private List<String> close = new ArrayList<>();
    private int reset = 0;
    private String EncryptedFile$FileEncryptionScheme = "";
    private String contains = "";
    /**
     * Callback that receives the DEK log text; it must be set before the DET path runs, or the
     * resulting exception ends in GENERAL_ERROR.
     */
    private onContactlessCardResponse EncryptedFile$Builder;
    private double openFileInput;


    /**
     * Selects the application and prepares the GPO: reads the PDOL, resets the terminal
     * state, collects the tags to read and write, and handles the DET/DEK exchange when
     * required PDOL data is missing.
     */
    private ProcessCardDataResult openFileOutput(EMVApplication app, IsoDep isodep) {

        // Starts as OK and continuable; each early exit overwrites both values.
        ProcessCardDataResult pcdr = new ProcessCardDataResult();
        pcdr.setProcessResult(ProcessCardDataResult.result.OK);
        pcdr.setCanContinueProcess(true);

        try {
                final EMVApplication app2select = app;
                if (app2select == null) {
                    pcdr.setCanContinueProcess(false);
                    pcdr.setProcessResult(ProcessCardDataResult.result.INVALID_APP_TO_SELECT_OR_NULL);
                    return pcdr;
                }

                // The result of the AID-based overload replaces pcdr completely, so a selection
                // failure returns here before any terminal state is reset.
                pcdr = openFileOutput(setKeysetPrefName(app2select.getAID(), isodep));
                if (!pcdr.canContinueProcess()) {
                    return pcdr;
                }

                CustomUtils.printLog('I', "ContactlessReaderTAG", "****state1Idle****");

                String pdolTLV = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.PDOL.getTagHexID());
                DOL pdol;
                try {
                    pdol = new DOL(DOL.Type.PDOL, CustomUtils.hexStringToByteArray(pdolTLV), AIDBrand.MASTERCARD);
                } catch (Exception ex) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "Getting Pdol Exception: " + ex.getMessage());
                    // With no parsed PDOL the missing-data scan below is skipped, so skip stays
                    // false.
                    pdol = null;
                }

                // Buffers are emptied so nothing carries over from an earlier transaction.
                getKeyTemplate = new byte[]{};
                create = new byte[]{};
                getString = new StringBuilder();

                String tempHold = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MESSAGE_HOLD_TIME.getTagHexID());
                // The hold time is left-padded with zeros to six digits; for example "13" becomes
                // "000013".
                EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime(CustomUtils.leftPad(tempHold, 6, "0"));

                EMVTerminal.setProperty(MCTags.MOBILE_SUPPORT_INDICATOR.getTagHexID(), "01");

                write = new ACType();
                write.setAcType(ApplicationCryptogram.TC);

                byte iccEntryCapabilities;
                try {
                    iccEntryCapabilities = CustomUtils.hexToByte(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.CARD_DATA_INPUT_CAPABILITY.getTagHexID()));
                } catch (Exception error) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "get CARD_DATA_INPUT_CAPABILITY Exception: " + error.getMessage());
                    // An unreadable value falls back to 0, so no entry capability bits are set.
                    iccEntryCapabilities = 0;
                }

                byte iccSecurityCapabilities;
                try {
                    iccSecurityCapabilities = CustomUtils.hexToByte(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.SECURITY_CAPABILITY.getTagHexID()));
                } catch (Exception error) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "get SECURITY_CAPABILITY Exception: " + error.getMessage());
                    // Same fallback as above: no security capability bits are set on failure.
                    iccSecurityCapabilities = 0;
                }

                available = new TerminalCapabilities(iccEntryCapabilities, CustomUtils.hexToByte("00"), iccSecurityCapabilities);

                CustomUtils.printLog('I', "ContactlessReaderTAG", "Setting TERMINAL_CAPABILITIES: " + available.getTerminalCapabilities());
                EMVTerminal.setProperty(EMVTags.TERMINAL_CAPABILITIES.getTagHexID(), available.getTerminalCapabilities());

                // TVR, transaction status information, ODA status and CVM results are all reset so
                // that bits from a previous card are not reused.
                EMVTerminal.resetTVR();
                app2select.getTransactionStatusInformation().reset();

                mark = new ODAStatus();

                CVMResults cvmResults = new CVMResults();
                cvmResults.setCVMResults((byte) 0, (byte) 0, (byte) 0);
                EMVTerminal.setCvmResults(cvmResults);

                // Per-transaction counters and the scheme string return to their starting values.
                reset = 0;
                flush = 0;
                markSupported = 0;
                EncryptedFile$FileEncryptionScheme = "";
                close = new ArrayList<>();

                // A new unpredictable number is generated for each transaction.
                EMVTerminal.generateUnpredictableNumber();

                setKeysetPrefName = new ArrayList<>();
                EncryptedFile_3 = new LinkedHashMap<>();
                openFileOutput = new ArrayDeque<>();

                String tlvToRead = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.TAGS_TO_READ.getTagHexID());
                if (mastercardUtilities.isNotEmptyTagInTLVDB(tlvToRead)) {
                    for (String tagHexId : IccDataTLVParser.getTagList(tlvToRead)) {
                        openFileOutput.add(tagHexId);
                    }
                }
                // An empty TAGS_TO_READ adds its own tag ID to the DEK request list.
                if (mastercardUtilities.isEmptyTagInTLVDB(tlvToRead)) {
                    setKeysetPrefName.add(MCTags.TAGS_TO_READ.getTagHexID());
                }

                // PDOL data that is missing but may be requested through DET forces the DEK exchange
                skip = false;
                if (pdol != null) {
                    for (TagAndLength tagAndLength : pdol.getTagAndLengthList()) {
                        String tagValue = EMVTerminal.getPropertyFromCompleteTLVDB(tagAndLength.getTag().getTagHexID());
                        // Only tags with a declared length above zero and an empty terminal value
                        // are checked; the contains test keeps each tag ID in the list once.
                        if (tagAndLength.getLength() > 0 && mastercardUtilities.isEmptyTagInTLVDB(tagValue)) {
                            if (EMVTerminal.updateConditionsOfTagIncludeDET(tagAndLength.getTag().getTagHexID())) {
                                skip = true;
                                if (!setKeysetPrefName.contains(tagAndLength.getTag().getTagHexID())) {
                                    setKeysetPrefName.add(tagAndLength.getTag().getTagHexID());
                                }
                            }
                        }
                    }
                }

                // The CardResponse is fetched only when no DET is needed; in the DET path it stays
                // null and is never read.
                CardResponse cardResponse = !skip ? setKeysetPrefName(pdol, isodep) : null;
                openFileOutput();

                EncryptedFile$EncryptedFileInputStream = "00";
                read = "00";
                EMVTerminal.setMastercardTransactionTagAndValue(MCTags.PRE_GEN_AC_PUT_DATA_STATUS, EncryptedFile$EncryptedFileInputStream);
                EMVTerminal.setMastercardTransactionTagAndValue(MCTags.POST_GEN_AC_PUT_DATA_STATUS, read);

                setKeysetAlias = new TreeMap<>();
                build = new TreeMap<>();

                String tagsToWriteBeforeGenAC = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.TAGS_TO_WRITE_BEFORE_GEN_AC.getTagHexID());
                if (mastercardUtilities.isNotEmptyTagInTLVDB(tagsToWriteBeforeGenAC)) {
                    for (Map.Entry<String, String> entry : IccDataTLVParser.getParsedTLV(tagsToWriteBeforeGenAC).entrySet()) {
                        setKeysetAlias.put(entry.getKey(), entry.getValue());
                    }
                }

                // The tag ID is added only for an empty-string value; a null value fails the !=
                // null test and adds nothing.
                if (mastercardUtilities.isEmptyTagInTLVDB(tagsToWriteBeforeGenAC) && tagsToWriteBeforeGenAC != null && tagsToWriteBeforeGenAC.equals("")) {
                    setKeysetPrefName.add(MCTags.TAGS_TO_WRITE_BEFORE_GEN_AC.getTagHexID());
                }

                String tagsToWriteAfterGenAC = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.TAGS_TO_WRITE_AFTER_GEN_AC.getTagHexID());
                if (mastercardUtilities.isNotEmptyTagInTLVDB(tagsToWriteAfterGenAC)) {
                    for (Map.Entry<String, String> entry : IccDataTLVParser.getParsedTLV(tagsToWriteAfterGenAC).entrySet()) {
                        build.put(entry.getKey(), entry.getValue());
                    }
                }

                // Same rule as for the before-GEN-AC list.
                if (mastercardUtilities.isEmptyTagInTLVDB(tagsToWriteAfterGenAC) && tagsToWriteAfterGenAC != null && tagsToWriteAfterGenAC.equals("")) {
                    setKeysetPrefName.add(MCTags.TAGS_TO_WRITE_AFTER_GEN_AC.getTagHexID());
                }

                if (!skip) {
                    // Without DET, the result of openFileInput is returned directly.
                    pcdr = openFileInput(cardResponse, isodep);
                    return pcdr;
                } else {
                    // The DEK TLV is built from the current map and tag list, logged through the
                    // callback, and then exchanged for a DET result.
                    String dekTLV = mastercardUtilities.getDekTLV(EncryptedFile_3, setKeysetPrefName);
                    String txtMsg = "DEK: " + dekTLV;
                    EncryptedFile$Builder.onLogResponse(txtMsg);
                    detResult detResponse = getDET(dekTLV);
                    List<String> dolList = detResponse.getDetList();

                    // An unexpected DEK stops the transaction before the DET list is used.
                    if (detResponse.isUnexpectedDek()) {
                        pcdr.setCanContinueProcess(false);
                        pcdr.setProcessResult(ProcessCardDataResult.result.UNEXPECTED_DEK);
                        return pcdr;
                    }
                    // Both collections are emptied before the DET-driven overload runs, so the
                    // next DEK request starts clean.
                    EncryptedFile_3 = new LinkedHashMap<>();
                    setKeysetPrefName = new ArrayList<>();

                    // The three-argument overload continues processing using the tags listed in
                    // the DET.
                    pcdr = setKeysetPrefName(pdol, isodep, dolList);
                    if (!pcdr.canContinueProcess())
                        return pcdr;

                }
                return pcdr;

        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "SelectAppGPO Exception: " + ex.getMessage());
            // Any exception, including a null callback or a parse error, ends with GENERAL_ERROR
            // and stops further processing.
            pcdr.setCanContinueProcess(false);
            pcdr.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
        }
        return pcdr;
    }

}
