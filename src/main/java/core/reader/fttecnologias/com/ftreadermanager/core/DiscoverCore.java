/*
 * Runs a contactless EMV card read over an IsoDep link, from application selection through GET
 * PROCESSING OPTIONS and READ RECORD to the card data handed to a listener. processCard drives the
 * steps in order for each candidate application: selectApplication, then selectAppGPO, then
 * readAppRecords when the file locator lists files, then addTerminalData and
 * processContactlessData. Every card response first passes through parseCollectedData, which fills
 * the shared tagValues map that the final step reads, while the other parse methods fill the
 * EMVApplication model. Each step returns a ProcessCardDataResult, whose result code processCard
 * maps to a CardResponseType event for the listener. In DEBUG builds, the debug fields can replace
 * card responses with fixed hex.
 */
package core.reader.fttecnologias.com.ftreadermanager.core;

import android.nfc.tech.IsoDep;

import core.reader.fttecnologias.com.customutils.enums.DUKPTAlgorithm;
import core.reader.fttecnologias.com.customutils.structs.Track2Data;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.customutils.util.DukptUtility;
import core.reader.fttecnologias.com.customutils.util.Track2DataParser;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.Tag;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationElementaryFile;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationFileLocator;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationInterchangeProfile;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationPriorityIndicator;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationUsageControl;
import core.reader.fttecnologias.com.ftreadermanager.emv.CVMList;
import core.reader.fttecnologias.com.ftreadermanager.emv.CardTransactionQualifiers;
import core.reader.fttecnologias.com.ftreadermanager.emv.DOL;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVAPDUCommands;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVApplication;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.ICCPinEnciphermentPublicKeyCertificate;
import core.reader.fttecnologias.com.ftreadermanager.emv.ICCPublicKeyCertificate;
import core.reader.fttecnologias.com.ftreadermanager.emv.IssuerIdentificationNumber;
import core.reader.fttecnologias.com.ftreadermanager.emv.IssuerPublicKeyCertificate;
import core.reader.fttecnologias.com.ftreadermanager.emv.LanguagePreference;
import core.reader.fttecnologias.com.ftreadermanager.emv.LogEntry;
import core.reader.fttecnologias.com.ftreadermanager.emv.PAN;
import core.reader.fttecnologias.com.ftreadermanager.emv.Record;
import core.reader.fttecnologias.com.ftreadermanager.emv.SignedStaticApplicationData;
import core.reader.fttecnologias.com.ftreadermanager.emv.StaticDataAuthenticationTagList;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalTransactionQualifiers;
import core.reader.fttecnologias.com.ftreadermanager.emv.Track2EquivalentData;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.visa.VISATags;
import core.reader.fttecnologias.com.ftreadermanager.enums.CardResponseType;
import core.reader.fttecnologias.com.ftreadermanager.enums.SW;
import core.reader.fttecnologias.com.ftreadermanager.enums.TagValueType;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.BERTLV;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TLVUtil;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TagAndLength;
import core.reader.fttecnologias.com.ftreadermanager.smartcard.SmartCard;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardData;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.terminal.ContactlessCommandSender;
import core.reader.fttecnologias.com.ftreadermanager.util.EmvTagUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.EmvUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.Util;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Per-read state lives in tagValues, which processCard replaces at its start and again for each
 * application, so two reads running at once on one instance would overwrite each other's map.
 */
public class DiscoverCore {
    /**
     * Receives every outcome: processCard sends CardResponseType events, and
     * processContactlessData sends the finished CardData.
     */
    private onContactlessCardResponse listener;
    /**
     * Tag-to-value map for the application being read. Track 2 equivalent data and the PAN are
     * kept as byte arrays, other card tags as uppercase hex text, and terminal values as whatever
     * EMVTerminal returns. This is why processContactlessData checks for byte[] before calling
     * toString.
     */
    private Map<Tag, Object> tagValues;

    // Mock card responses, only used in debug builds
    String debugResponseHex = "";
    /**
     * Hex of a GET PROCESSING OPTIONS response. When it is non-empty in a DEBUG build,
     * selectAppGPO swaps it in for the card's answer with status 9000, as debugResponseHex does
     * for SELECT.
     */
    String debugProcessingOptionsHex = "";
    /**
     * Per-record overrides for readAppRecords in DEBUG builds. As soon as the map holds any entry,
     * every record read is replaced, either by the matching entry or by a fixed fallback when the
     * key is missing.
     */
    Map<String, String> recordOverrides = new Hashtable<String, String>();

    /**
     * All results go through the listener, so it is kept for the later processCard calls; it is
     * not checked for null.
     */
    public DiscoverCore(onContactlessCardResponse listener) {
        this.listener = listener;
    }

    /**
     * Applications are tried in the card's collection order. A failed SELECT, or a failed GPO
     * whose result has no mapping below, sends SELECT_NEXT_AID and moves on. Every other path
     * returns or breaks, so at most one application runs through record reading and data
     * processing. The outer catch turns any exception, including one thrown by the listener, into
     * READING_CARD_ERROR.
     */
    public void processCard(IsoDep _isoDep, String _pek, SmartCard _smartCard, DUKPTAlgorithm algorithm) {
        try {
            // Set when reading the records was cancelled by the user, then no reading error is reported at the end
            boolean cancelledByUser = false;

            // Replaced here as well, so values from an earlier processCard call never remain, even
            // when the card lists no applications.
            tagValues = new HashMap<Tag, Object>();

            // The size is read again on each pass, and the element is taken by index from toArray,
            // so the order is the collection's iteration order.
            for (int currentApplicationCount = 0; currentApplicationCount < _smartCard.getEmvApplications().size(); currentApplicationCount++) {
                EMVApplication emvApp = (EMVApplication) _smartCard.getEmvApplications().toArray()[currentApplicationCount];

                // Tag values are collected again for every application
                tagValues = new HashMap<Tag,Object>();

                // On success, selectApplication also stores the application as the card's selected
                // one, which is read back a few lines below.
                ProcessCardDataResult selectActionResult = selectApplication(emvApp, _isoDep, _smartCard);
                // BLOCKED_APPLICATION, MISSING_MANDATORY_DATA, GENERAL_ERROR and the other
                // failures all fall through to SELECT_NEXT_AID. Only a lost connection ends the
                // read, and only a cancel leaves the loop.
                if (!selectActionResult.canContinueProcess()) {
                    if (selectActionResult.getProcessResult().equals(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION)) {
                        listener.onDeviceReadingCardResponse(CardResponseType.RESTART_TRANSACTION);
                        return;
                    }
                    if (selectActionResult.getProcessResult().equals(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION)) {
                        listener.onDeviceReadingCardResponse(CardResponseType.TRANSACTION_CANCELLED_BY_USER);
                        // Leaving the loop here without setting cancelledByUser means the check
                        // after the loop also sends READING_CARD_ERROR after the cancellation
                        // event.
                        break;
                    }
                    listener.onDeviceReadingCardResponse(CardResponseType.SELECT_NEXT_AID);
                    continue;
                }

                // This is the same object as emvApp once selection succeeded, because
                // selectApplication passes that instance to setSelectedApplication.
                EMVApplication currentApplication = _smartCard.getSelectedApplication();

                // Must follow a successful SELECT, because the GPO command is built from the PDOL
                // that parseFci stored on the application.
                ProcessCardDataResult selectAppGPO = selectAppGPO(currentApplication, _isoDep);
                if (!selectAppGPO.canContinueProcess()) {
                    if (selectAppGPO.getProcessResult().equals(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION)) {
                        listener.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
                        return;
                    }
                    if (selectAppGPO.getProcessResult().equals(ProcessCardDataResult.result.REFER_CARDHOLDER_TO_PAYMENT_DEVICE)) {
                        listener.onDeviceReadingCardResponse(CardResponseType.VISA_REFER_CARD_HOLDER_TO_PAYMENT_DEVICE);
                        return;
                    }
                    if (selectAppGPO.getProcessResult().equals(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION)) {
                        listener.onDeviceReadingCardResponse(CardResponseType.RESTART_TRANSACTION);
                        return;
                    }
                    if (selectAppGPO.getProcessResult().equals(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION)) {
                        listener.onDeviceReadingCardResponse(CardResponseType.TRANSACTION_CANCELLED_BY_USER);
                        break;
                    }
                    if (currentApplicationCount < _smartCard.getEmvApplications().size()) {
                        listener.onDeviceReadingCardResponse(CardResponseType.SELECT_NEXT_AID);
                    }
                    continue;
                }

                // The file locator comes from the GPO response. When it lists no files, the read
                // goes straight to terminal data and processing, so every mandatory tag then has
                // to come from the SELECT and GPO responses.
                if (emvApp.getApplicationFileLocator().getApplicationElementaryFiles().size() > 0) {
                    ProcessCardDataResult readRecordsResult = readAppRecords(currentApplication, _isoDep);
                    if (!readRecordsResult.canContinueProcess()) {
                        if (readRecordsResult.getProcessResult().equals(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION)) {
                            listener.onDeviceReadingCardResponse(CardResponseType.RESTART_TRANSACTION);
                            return;
                        }
                        if (readRecordsResult.getProcessResult().equals(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION)) {
                            listener.onDeviceReadingCardResponse(CardResponseType.TRANSACTION_CANCELLED_BY_USER);
                            // Only this path sets the flag, which keeps the check after the loop
                            // from adding a reading error.
                            cancelledByUser = true;
                            break;
                        }
                        // Any other result, such as a non-success status word or a record that
                        // fails parsing, ends the whole read here instead of trying another
                        // application.
                        listener.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
                        return;
                    }
                }

                // Terminal values are added after all card data, so they overwrite any value the
                // card sent under the same tag.
                addTerminalData(currentApplication);
                // Sent before processing because every card command is finished at this point; the
                // remaining step works only on collected data.
                listener.onDeviceReadingCardResponse(CardResponseType.USER_CAN_REMOVE_CARD);
                // On success, processContactlessData sends the CardData to the listener itself, so
                // this method returns without sending a further event.
                ProcessCardDataResult processCardDataResult = processContactlessData(tagValues, _pek, algorithm);

                if (!processCardDataResult.canContinueProcess()) {
                    // A CVM that cannot be satisfied and a CID of 00 both become an offline
                    // decline, while MISSING_MANDATORY_DATA and GENERAL_ERROR become a reading
                    // error.
                    if (processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.COULD_NOT_VERIFY_CVM) ||
                            processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.CID_AAC)){
                        listener.onDeviceReadingCardResponse(CardResponseType.OFFLINE_DECLINED);
                        return;
                    }

                    listener.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
                }
                // Returns after the first application that reaches processing, whatever its
                // outcome.
                return;
            }

            // Reached only when every application was skipped or a cancel broke the loop. With no
            // applications the error is always sent; otherwise only a cancel during record reading
            // holds it back.
            if (_smartCard.getEmvApplications().size() == 0 || !cancelledByUser) {
                listener.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
            }

        } catch (Exception ex) {
            listener.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
            CustomUtils.printLog('E',"ContactlessReaderTAG", "processCard Exception: " + ex.getMessage());
        }
    }

    /**
     * Sends SELECT for the application's AID. The application is accepted only when four things
     * hold: the status word is success, the FCI parses, the collected data holds the DF name, and
     * the PDOL asks for the Terminal Transaction Qualifiers.
     */
    private ProcessCardDataResult selectApplication(EMVApplication application, IsoDep isoDep, SmartCard card) {
        ProcessCardDataResult processResult = new ProcessCardDataResult();

        try {
            // A null entry in the card's list counts as a failed selection, so processCard moves
            // to the next AID.
            if(application == null) {
                CustomUtils.printLog('I',"ContactlessReaderTAG", "App to select Is NULL");

                processResult.setCanContinueProcess(false);
                processResult.setProcessResult(ProcessCardDataResult.result.INVALID_APP_TO_SELECT_OR_NULL);
                return processResult;
            }

            CustomUtils.printLog('I',"ContactlessReaderTAG", "Select APPLICATION: " + application.getAID().toString());

            AID aid = application.getAID();
            byte[] dfName = aid.getAIDBytes();
            String application_label = aid.toString().toUpperCase();

            // The terminal AID property is set before the command is sent, so it holds this AID
            // even when selection then fails; the next application tried overwrites it.
            EMVTerminal.setProperty(EMVTags.AID_TERMINAL.getTagHexID(), application_label);

            byte[] selectAPP = EMVAPDUCommands.selectAPP(dfName);

            CardResponse selectAPPResponse = ContactlessCommandSender.sendCardCommand(isoDep, selectAPP);

            // A timeout without cancellation means the card connection was lost
            if (selectAPPResponse.isTimeOutResponse() && !selectAPPResponse.isCommandCancelled()) {
                CustomUtils.printLog('I',"ContactlessReaderTAG", "Lost Card Connection, restarting transaction...");

                processResult.setCanContinueProcess(false);
                processResult.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
                return processResult;
            }

            // Checked after the timeout test, so a response that both timed out and was cancelled
            // still ends as a user cancellation.
            if(selectAPPResponse.isCommandCancelled()){
                CustomUtils.printLog('I',"ContactlessReaderTAG", "Command was cancelled, stop the transaction...");

                processResult.setCanContinueProcess(false);
                processResult.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);
                return processResult;
            }

            // The mock is applied after the timeout and cancel checks, so it only replaces a
            // response that actually arrived.
            if(!debugResponseHex.equals("") && CustomUtils.getAppBuildType().equals("DEBUG")) {
                selectAPPResponse = new CardResponse(CustomUtils.hexStringToByteArray(debugResponseHex), CustomUtils.hexStringToByteArray("9000"));
            }

            // The raw status bytes are kept on the result even when the step fails.
            processResult.setSW(selectAPPResponse.getSw1sw2());
            if (selectAPPResponse.getSW() != SW.SUCCESS.getSW()) {
                processResult.setCanContinueProcess(false);
                // An invalidated file is marked BLOCKED_APPLICATION, which processCard treats like
                // any other failure by moving to the next AID.
                if (selectAPPResponse.getSW() == SW.SELECTED_FILE_INVALIDATED.getSW()) {
                    processResult.setProcessResult(ProcessCardDataResult.result.BLOCKED_APPLICATION);
                } else {
                    processResult.setProcessResult(ProcessCardDataResult.result.CONTINUE_NEXT_AID_IF_AVAILABLE);
                }
                return processResult;
            }

            // parseFci also fills tagValues through parseCollectedData, so a failed selection can
            // leave this application's tags in the map until processCard replaces it on the next
            // pass.
            if (!parseFci(selectAPPResponse.getData(), application)){
                processResult.setCanContinueProcess(false);
                processResult.setProcessResult(ProcessCardDataResult.result.CONTINUE_NEXT_AID_IF_AVAILABLE);
                return processResult;
            }

            // Set before the TTQ check, so an application that then fails with
            // MISSING_MANDATORY_DATA remains the card's selected application until another
            // selection succeeds.
            card.setSelectedApplication(application);

            // The PDOL has to request the Terminal Transaction Qualifiers
            boolean isTTQ = false;
            // A missing PDOL or an empty tag list leaves isTTQ false, so such an application is
            // rejected. Only tag ids are compared; the requested lengths are not checked.
            if (application.getPDOL() != null && application.getPDOL().getTagAndLengthList() != null){
                for (TagAndLength tagAndLength : application.getPDOL().getTagAndLengthList()){
                    if (tagAndLength.getTag().getTagHexID().equals(VISATags.TERMINAL_TRANSACTION_QUALIFIERS.getTagHexID())){
                        isTTQ = true;
                        break;
                    }
                }
            }

            if (isTTQ) {
                processResult.setCanContinueProcess(true);
                processResult.setProcessResult(ProcessCardDataResult.result.OK);
            } else {
                CustomUtils.printLog('I',"ContactlessReaderTAG", "Response not request the TTQ (Mandatory)");

                processResult.setCanContinueProcess(false);
                processResult.setProcessResult(ProcessCardDataResult.result.MISSING_MANDATORY_DATA);
            }
        }
        catch (Exception ex){
            // Any exception while building, sending or parsing becomes GENERAL_ERROR, which
            // processCard handles as a skip to the next AID.
            CustomUtils.printLog('E',"ContactlessReaderTAG", "selectApplication Exception: " + ex.getMessage());
            processResult.setCanContinueProcess(false);
            processResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
        }
        return processResult;
    }

    /**
     Extracts the application data found in the FCI template returned by the SELECT command.
     **/
    private boolean parseFci(byte[] data, EMVApplication application) {
        // Runs first, so the duplicate and PAN checks of parseCollectedData can reject the
        // response before the application model is touched. It also rejects data shorter than two
        // bytes, which makes the following length test a second guard.
        if (!parseCollectedData(data)){
            return false;
        }

        if (data == null || data.length < 2) {
            return false;
        }

        BERTLV fci = TLVUtil.getNextTLV(new ByteArrayInputStream(data));
        if (fci == null) {
            return false;
        }

        // A first TLV other than the FCI template is recorded on the application, and the SELECT
        // is treated as failed.
        if (!fci.getTag().equals(EMVTags.FCI_TEMPLATE)) {
            EmvUtility.checkForProprietaryTagOrAddToUnhandled(application, fci);
            return false;
        }

        // Becomes true only when the FCI holds a proprietary template, so an FCI that carries just
        // the DF name fails.
        boolean result = false;
        ByteArrayInputStream in = fci.getValueStream();

        // A remainder of one byte cannot hold a tag and a length, so it is dropped.
        while (in.available() >= 2) {
            BERTLV tlv = TLVUtil.getNextTLV(in);
            if (tlv == null) {
                continue;
            }

            if (tlv.getTag().equals(EMVTags.DEDICATED_FILE_NAME)) {
                // The AID is replaced with the DF name the card returned, so later steps and logs
                // use the card's value instead of the one the terminal selected with.
                application.setAID(new AID(tlv.getValueBytes()));
                CustomUtils.printLog('I',"ContactlessReaderTAG", "ADDED AID to app. AID after set: " + Util.prettyPrintHexNoWrap(application.getAID().getAIDBytes()) + " - AID in FCI: " + Util.prettyPrintHexNoWrap(tlv.getValueBytes()));
            } else if (tlv.getTag().equals(EMVTags.FCI_PROPRIETARY_TEMPLATE)) {
                ByteArrayInputStream in1 = tlv.getValueStream();
                int currentPosition1 = in1.available();
                int available1 = tlv.getLength();

                // The stream covers only the template's value, so available() starts equal to the
                // length and the loop runs until it reaches zero. For a 20-byte template the bound
                // is 20 - 20 = 0.
                while (in1.available() > (currentPosition1 - available1)) {
                    BERTLV tlv2 = TLVUtil.getNextTLV(in1);
                    if (tlv2 == null) {
                        continue;
                    }

                    if (tlv2.getTag().equals(EMVTags.APPLICATION_LABEL)) {
                        application.setLabel(Util.getSafePrintChars(tlv2.getValueBytes()));
                    } else if (tlv2.getTag().equals(EMVTags.PDOL)) {
                        application.setPDOL(new DOL(DOL.Type.PDOL, tlv2.getValueBytes()));
                    } else if (tlv2.getTag().equals(EMVTags.LANGUAGE_PREFERENCE)) {
                        application.setLanguagePreference(new LanguagePreference(tlv2.getValueBytes()));
                    } else if (tlv2.getTag().equals(EMVTags.APP_PREFERRED_NAME)) {
                        application.setPreferredName(Util.getSafePrintChars(tlv2.getValueBytes()));
                    } else if (tlv2.getTag().equals(EMVTags.ISSUER_CODE_TABLE_INDEX)) {
                        application.setIssuerCodeTableIndex(Util.byteArrayToInt(tlv2.getValueBytes()));
                    } else if (tlv2.getTag().equals(EMVTags.APPLICATION_PRIORITY_INDICATOR)) {
                        // Only the first byte is used. An empty value throws, and
                        // selectApplication catches that as GENERAL_ERROR.
                        application.setApplicationPriorityIndicator(new ApplicationPriorityIndicator(tlv2.getValueBytes()[0]));
                    } else if (tlv2.getTag().equals(EMVTags.FCI_ISSUER_DISCRETIONARY_DATA)) {
                        ByteArrayInputStream in2 = tlv2.getValueStream();
                        int currentPosition2 = in2.available();
                        int available2 = tlv2.getLength();

                        while (in2.available() > (currentPosition2 - available2)) {
                            BERTLV tlv3 = TLVUtil.getNextTLV(in2);
                            if (tlv3 == null) {
                                continue;
                            }

                            if (tlv3.getTag().equals(EMVTags.LOG_ENTRY)) {
                                // The log entry takes the first two bytes; a shorter value throws
                                // and ends as GENERAL_ERROR in selectApplication.
                                application.setLogEntry(new LogEntry(tlv3.getValueBytes()[0], tlv3.getValueBytes()[1]));
                            } else if (tlv3.getTag().equals(VISATags.VISA_LOG_ENTRY)) {
                                // Ignored
                            } else if (tlv3.getTag().equals(EMVTags.ISSUER_IDENTIFICATION_NUMBER)) {
                                application.setIssuerIdentificationNumber(new IssuerIdentificationNumber(tlv3.getValueBytes()));
                            } else if (tlv3.getTag().equals(EMVTags.ISSUER_COUNTRY_CODE_ALPHA3)) {
                                application.setIssuerCountryCodeAlpha3(Util.getSafePrintChars(tlv3.getValueBytes()));
                            } else {
                                EmvUtility.checkForProprietaryTagOrAddToUnhandled(application, tlv3);
                            }
                        }
                    } else {
                        EmvUtility.checkForProprietaryTagOrAddToUnhandled(application, tlv2);
                    }
                }

                result = true;
            }
        }

        if (!result) {
            return false;
        }

        // The DF name must also have reached tagValues through parseCollectedData, because
        // processContactlessData reads the selected AID from the map rather than from the
        // application.
        return tagValues.containsKey(EMVTags.DEDICATED_FILE_NAME);
    }

    /**
     * Sends GET PROCESSING OPTIONS for the selected application. On success it stores the AIP and
     * file locator and marks the application initialised, so a second call for the same
     * application fails with APP_ALREADY_INITIALIZED_ON_ICC.
     */
    private ProcessCardDataResult selectAppGPO(EMVApplication application, IsoDep isoDep) {
        ProcessCardDataResult processResult = new ProcessCardDataResult();

        try {
            CustomUtils.printLog('I',"ContactlessReaderTAG", "Select GPO");

            if (application == null) {
                processResult.setCanContinueProcess(false);
                processResult.setProcessResult(ProcessCardDataResult.result.INVALID_APP_TO_SELECT_OR_NULL);
                return processResult;
            }

            if(application.isInitializedOnICC()) {
                processResult.setCanContinueProcess(false);
                processResult.setProcessResult(ProcessCardDataResult.result.APP_ALREADY_INITIALIZED_ON_ICC);
                return processResult;
            }

            // TVR and TSI are cleared before the command, so the values addTerminalData saves
            // later reflect only this transaction.
            EMVTerminal.resetTVR();
            application.getTransactionStatusInformation().reset();

            // The command data is built from the PDOL that parseFci stored, together with the
            // application.
            byte[] getProcOpts = EMVAPDUCommands.getProcessingOpts(application.getPDOL(), application);
            CardResponse apduResponse = ContactlessCommandSender.sendCardCommand(isoDep, getProcOpts);

            // A timeout without cancellation means the card connection was lost
            if (apduResponse.isTimeOutResponse() && !apduResponse.isCommandCancelled()) {
                processResult.setCanContinueProcess(false);
                processResult.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
                return processResult;
            }

            if(apduResponse.isCommandCancelled()){
                CustomUtils.printLog('I',"ContactlessReaderTAG", "Command was cancelled, stop the transaction...");

                processResult.setCanContinueProcess(false);
                processResult.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);
                return processResult;
            }

            if(!debugProcessingOptionsHex.equals("") && CustomUtils.getAppBuildType().equals("DEBUG")) {
                apduResponse = new CardResponse(CustomUtils.hexStringToByteArray(debugProcessingOptionsHex), CustomUtils.hexStringToByteArray("9000"));
            }

            processResult.setSW(apduResponse.getSw1sw2());
            if (apduResponse.getSW() != SW.SUCCESS.getSW()) {
                processResult.setCanContinueProcess(false);
                // processCard acts on these results in different ways. The first sends
                // VISA_REFER_CARD_HOLDER_TO_PAYMENT_DEVICE and ends the read. The second has no
                // mapping there and leads to the next AID. Any other status ends the read with
                // READING_CARD_ERROR.
                if (apduResponse.getSW() == SW.COMMAND_NOT_ALLOWED_NO_CURRENT_EF.getSW()) {
                    processResult.setProcessResult(ProcessCardDataResult.result.REFER_CARDHOLDER_TO_PAYMENT_DEVICE);
                } else if (apduResponse.getSW() == SW.COMMAND_NOT_ALLOWED_CONDITIONS_OF_USE_NOT_SATISFIED.getSW()) {
                    processResult.setProcessResult(ProcessCardDataResult.result.COMMAND_NOT_ALLOWED_CONDITIONS_OF_USE_NOT_SATISFIED);
                } else {
                    processResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                }
                return processResult;
            }

            // A parse failure, including a duplicate tag rejected by parseCollectedData, ends the
            // read instead of leading to another AID.
            if (!parseProcessingOptions(apduResponse.getData(), application)) {
                processResult.setCanContinueProcess(false);
                processResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                return processResult;
            }

            // Marked only after a parsed response, so a failed or cancelled GPO leaves the
            // application uninitialised.
            application.setInitializedOnICC();
            processResult.setCanContinueProcess(true);
            processResult.setProcessResult(ProcessCardDataResult.result.OK);
        }
        catch (Exception ex){
            CustomUtils.printLog('E',"ContactlessReaderTAG", "SelectAppGPO Exception: " + ex.getMessage());
            processResult.setCanContinueProcess(false);
            processResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
        }

        return processResult;
    }

    /**
     * Accepts a GPO response only as a format 2 template and stores the AIP and file locator found
     * in it. When the first TLV cannot be read after collection, the response still counts as
     * success and nothing is stored.
     */
    private boolean parseProcessingOptions(byte[] data, EMVApplication application) {
        try {
            if (!parseCollectedData(data)) {
                return false;
            }

            ByteArrayInputStream in = new ByteArrayInputStream(data);
            if (in.available() < 2) {
                CustomUtils.printLog('I',"ContactlessReaderTAG", "Error parsing Processing Options. Invalid TLV Length. Data: " + Util.byteArrayToHexString(data));
                return false;
            }

            BERTLV tlv = TLVUtil.getNextTLV(in);
            if (tlv != null) {
                ByteArrayInputStream valueStream = tlv.getValueStream();

                // Only the format 2 response message template is accepted
                if (!tlv.getTag().getTagHexID().equals(EMVTags.RESPONSE_MESSAGE_TEMPLATE_2.getTagHexID())) {
                    return false;
                }

                // Fewer than two value bytes cannot hold even one tag and length.
                if (valueStream.available() < 2) {
                    CustomUtils.printLog('I',"ContactlessReaderTAG", "Error parsing Processing Options: Invalid ValueBytes length: " + valueStream.available());
                    return false;
                }

                if (tlv.getTag().equals(EMVTags.RESPONSE_MESSAGE_TEMPLATE_1)) {
                    // The AIP is followed by the AFL entries of 4 bytes each
                    byte aip_b1 = (byte) valueStream.read();
                    byte aip_b2 = (byte) valueStream.read();

                    application.setApplicationInterchangeProfile(new ApplicationInterchangeProfile(aip_b1, aip_b2));

                    if ((valueStream.available() % 4) != 0) {
                        CustomUtils.printLog('I',"ContactlessReaderTAG", "Error parsing Processing Options: Invalid AFL length: " + valueStream.available());
                        return false;
                    }

                    byte[] aflBytes = new byte[valueStream.available()];
                    valueStream.read(aflBytes, 0, aflBytes.length);

                    application.setApplicationFileLocator(new ApplicationFileLocator(aflBytes));
                } else if (tlv.getTag().equals(EMVTags.RESPONSE_MESSAGE_TEMPLATE_2)) {
                    // Children are read while at least a tag and a length remain; a trailing
                    // single byte is ignored.
                    while (valueStream.available() >= 2) {
                        BERTLV newtlv = TLVUtil.getNextTLV(valueStream);
                        if (newtlv == null) {
                            continue;
                        }

                        if (newtlv.getTag().equals(EMVTags.APPLICATION_INTERCHANGE_PROFILE)) {
                            byte[] AIPValue = newtlv.getValueBytes();
                            // The AIP needs two bytes; a shorter value throws, and the catch below
                            // returns false.
                            application.setApplicationInterchangeProfile(new ApplicationInterchangeProfile(AIPValue[0], AIPValue[1]));
                        } else if (newtlv.getTag().equals(EMVTags.APPLICATION_FILE_LOCATOR)) {
                            // An AFL is stored only while the current locator lists no files. The
                            // application must therefore already hold a locator here, because its
                            // file list is read before any AFL is set.
                            if (application.getApplicationFileLocator().getApplicationElementaryFiles().size() == 0) {
                                byte[] AFLValue = newtlv.getValueBytes();
                                application.setApplicationFileLocator(new ApplicationFileLocator(AFLValue));
                            }
                        } else {
                            EmvUtility.checkForProprietaryTagOrAddToUnhandled(application, newtlv);
                        }
                    }
                } else {
                    EmvUtility.checkForProprietaryTagOrAddToUnhandled(application, tlv);
                }
            }

            return true;
        }
        catch (Exception ex){
            // Any exception, such as a short AIP, turns into false, which selectAppGPO reports as
            // STOP_THE_CURRENT_TRANSACTION.
            CustomUtils.printLog('E',"ContactlessReaderTAG", "parseProcessingOpts Exception: " + ex.getMessage());
            return false;
        }
    }

    /** Read the records listed in the Application File Locator **/
    private ProcessCardDataResult readAppRecords(EMVApplication application, IsoDep isoDep) {
        ProcessCardDataResult processResult = new ProcessCardDataResult();
        CardResponse apduResponse;

        try{
            CustomUtils.printLog('I',"ContactlessReaderTAG", "Read App Records");

            // Files are read in locator order and records in ascending number. The first failing
            // record ends the whole read, so records after it are never requested.
            for (ApplicationElementaryFile aef : application.getApplicationFileLocator().getApplicationElementaryFiles()) {
                int startRecordNumber = aef.getStartRecordNumber();
                int endRecordNumber =  aef.getEndRecordNumber();

                // The range is inclusive at both ends; a start greater than the end sends no
                // command for that file.
                for (int recordNumber = startRecordNumber; recordNumber <= endRecordNumber; recordNumber++) {
                    CustomUtils.printLog('I',"ContactlessReaderTAG", "Send READ RECORD to read SFI " + aef.getSFI().getValue() + " record " + recordNumber);

                    apduResponse = ContactlessCommandSender.sendCardCommand(isoDep, EMVAPDUCommands.readRecord(recordNumber, aef.getSFI().getValue()));

                    // A timeout without cancellation means the card connection was lost
                    if (apduResponse.isTimeOutResponse() && !apduResponse.isCommandCancelled()) {
                        processResult.setCanContinueProcess(false);
                        processResult.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
                        return processResult;
                    }

                    if(apduResponse.isCommandCancelled()){
                        CustomUtils.printLog('I',"ContactlessReaderTAG", "Command was cancelled, stop the transaction...");

                        processResult.setCanContinueProcess(false);
                        processResult.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);
                        return processResult;
                    }

                    // Records are looked up by SFI followed by the record number
                    if (CustomUtils.getAppBuildType().equals("DEBUG") && recordOverrides.size() > 0){
                        // For SFI 2 and record 1 the key is the string 21, because the two numbers
                        // are joined as text with no separator.
                        String strRecord = recordOverrides.get(String.valueOf(aef.getSFI().getValue()) + recordNumber);
                        if (CustomUtils.isNullOrBlank(strRecord)) {
                            strRecord = "70009000";
                        }
                        apduResponse = new CardResponse(CustomUtils.hexStringToByteArray(strRecord), CustomUtils.hexStringToByteArray("9000"));
                    }

                    // Each record's status bytes overwrite the previous ones, so on return the
                    // result holds the status of the last record read.
                    processResult.setSW(apduResponse.getSw1sw2());
                    if (apduResponse.getSW() != SW.SUCCESS.getSW()) {
                        processResult.setCanContinueProcess(false);
                        processResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                        return processResult;
                    }

                    // The record is parsed into tagValues and the application before it is stored
                    // on the file, so a rejected record is never stored.
                    if (!parseApplicationRecord(apduResponse.getData(), application)) {
                        processResult.setCanContinueProcess(false);
                        processResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                        return processResult;
                    }

                    // A record is signed when its position in the file is within the count used
                    // for offline data authentication. With start 2 and a count of 2, record 2
                    // gives 1 <= 2 and record 3 gives 2 <= 2, both signed, while record 4 gives 3
                    // <= 2, not signed.
                    boolean isSignedData = (recordNumber - startRecordNumber) + 1 <= aef.getNumRecordsInvolvedInOfflineDataAuthentication();

                    // The raw response data, not the parsed values, is stored together with its
                    // signed flag.
                    aef.setRecord(recordNumber, new Record(apduResponse.getData(), recordNumber, isSignedData));
                }
            }

            // Reached only when every listed record was read and parsed.
            application.setAllAppRecordsInAFLRead();

            processResult.setCanContinueProcess(true);
            processResult.setProcessResult(ProcessCardDataResult.result.OK);
        }
        catch (Exception ex) {
            CustomUtils.printLog('E',"ContactlessReaderTAG", "readAppRecords Exception: " + ex.getMessage());
            processResult.setCanContinueProcess(false);
            processResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
        }

        return processResult;
    }

    /**
     * Parses a READ RECORD response. After parseCollectedData has recorded and cross-checked its
     * tags, the first TLV must be the record template, and each top-level child is copied into the
     * matching field of the application. Nested templates are not walked here, although
     * parseCollectedData walks them for tagValues.
     */
    private boolean parseApplicationRecord(byte[] data, EMVApplication application) {
        if (!parseCollectedData(data)) {
            return false;
        }

        ByteArrayInputStream in = new ByteArrayInputStream(data);
        if (in.available() < 2) {
            CustomUtils.printLog('I',"ContactlessReaderTAG", "Error parsing Application Record. Data: " + Util.byteArrayToHexString(data));
            return false;
        }

        BERTLV tlv = TLVUtil.getNextTLV(in);
        // Once parseCollectedData has accepted the data, a first TLV that cannot be read is not an
        // error; the record is kept with nothing stored on the application.
        if (tlv == null) {
            return true;
        }

        if (!tlv.getTag().getTagHexID().equals(EMVTags.RECORD_TEMPLATE.getTagHexID())) {
            return false;
        }

        // Unlike in parseFci, the value is copied into a new stream, so the loop bound is simply
        // what remains of it.
        ByteArrayInputStream contents = new ByteArrayInputStream(tlv.getValueBytes());

        while (contents.available() >= 2) {
            tlv = TLVUtil.getNextTLV(contents);
            if (tlv == null) {
                continue;
            }

            if (tlv.getTag().equals(EMVTags.CARDHOLDER_NAME)) {
                application.setCardholderName(Util.getSafePrintChars(tlv.getValueBytes()));
            } else if (tlv.getTag().equals(EMVTags.TRACK1_DISCRETIONARY_DATA)) {
                application.setTrack1DiscretionaryData(tlv.getValueBytes());
            } else if (tlv.getTag().equals(EMVTags.TRACK2_DISCRETIONARY_DATA)) {
                application.setTrack2DiscretionaryData(tlv.getValueBytes());
            } else if (tlv.getTag().equals(EMVTags.TRACK_2_EQV_DATA)) {
                application.setTrack2EquivalentData(new Track2EquivalentData(tlv.getValueBytes()));
            } else if (tlv.getTag().equals(EMVTags.APP_EXPIRATION_DATE)) {
                application.setExpirationDate(tlv.getValueBytes());
            } else if (tlv.getTag().equals(EMVTags.APP_EFFECTIVE_DATE)) {
                application.setEffectiveDate(tlv.getValueBytes());
            } else if (tlv.getTag().equals(EMVTags.PAN)) {
                application.setPAN(new PAN(tlv.getValueBytes()));
            } else if (tlv.getTag().equals(EMVTags.PAN_SEQUENCE_NUMBER)) {
                // Only the first byte is used. An empty value throws, and the exception leaves
                // readAppRecords as GENERAL_ERROR, which processCard reports as a reading error.
                application.setPANSequenceNumber(tlv.getValueBytes()[0]);
            } else if (tlv.getTag().equals(EMVTags.APP_USAGE_CONTROL)) {
                // Application usage control needs two bytes; a shorter value throws in the same
                // way.
                application.setApplicationUsageControl(new ApplicationUsageControl(tlv.getValueBytes()[0], tlv.getValueBytes()[1]));
            } else if (tlv.getTag().equals(EMVTags.CVM_LIST)) {
                application.setCVMList(new CVMList(tlv.getValueBytes()));
            } else if (tlv.getTag().equals(EMVTags.LANGUAGE_PREFERENCE)) {
                application.setLanguagePreference(new LanguagePreference(tlv.getValueBytes()));
            } else if (tlv.getTag().equals(EMVTags.ISSUER_ACTION_CODE_DEFAULT)) {
                application.setIssuerActionCodeDefault(tlv.getValueBytes());
            } else if (tlv.getTag().equals(EMVTags.ISSUER_ACTION_CODE_DENIAL)) {
                application.setIssuerActionCodeDenial(tlv.getValueBytes());
            } else if (tlv.getTag().equals(EMVTags.ISSUER_ACTION_CODE_ONLINE)) {
                application.setIssuerActionCodeOnline(tlv.getValueBytes());
            } else if (tlv.getTag().equals(EMVTags.ISSUER_COUNTRY_CODE)) {
                application.setIssuerCountryCode(Util.binaryHexCodedDecimalToInt(Util.byteArrayToHexString(tlv.getValueBytes())));
            } else if (tlv.getTag().equals(EMVTags.APPLICATION_CURRENCY_CODE)) {
                application.setApplicationCurrencyCode(Util.binaryHexCodedDecimalToInt(Util.byteArrayToHexString(tlv.getValueBytes())));
            } else if (tlv.getTag().equals(EMVTags.APP_CURRENCY_EXPONENT)) {
                application.setApplicationCurrencyExponent(Util.binaryHexCodedDecimalToInt(Util.byteArrayToHexString(tlv.getValueBytes())));
            } else if (tlv.getTag().equals(EMVTags.APP_VERSION_NUMBER_CARD)) {
                application.setApplicationVersionNumber(Util.byteArrayToInt(tlv.getValueBytes()));
            } else if (tlv.getTag().equals(EMVTags.CDOL1)) {
                application.setCDOL1(new DOL(DOL.Type.CDOL1, tlv.getValueBytes()));
            } else if (tlv.getTag().equals(EMVTags.CDOL2)) {
                application.setCDOL2(new DOL(DOL.Type.CDOL2, tlv.getValueBytes()));
            } else if (tlv.getTag().equals(EMVTags.LOWER_CONSEC_OFFLINE_LIMIT)) {
                application.setLowerConsecutiveOfflineLimit(Util.byteArrayToInt(tlv.getValueBytes()));
            } else if (tlv.getTag().equals(EMVTags.UPPER_CONSEC_OFFLINE_LIMIT)) {
                application.setUpperConsecutiveOfflineLimit(Util.byteArrayToInt(tlv.getValueBytes()));
            } else if (tlv.getTag().equals(EMVTags.SERVICE_CODE)) {
                application.setServiceCode(Util.binaryHexCodedDecimalToInt(Util.byteArrayToHexString(tlv.getValueBytes())));
            } else if (tlv.getTag().equals(EMVTags.SDA_TAG_LIST)) {
                application.setStaticDataAuthenticationTagList(new StaticDataAuthenticationTagList(tlv.getValueBytes()));
            } else if (tlv.getTag().equals(EMVTags.CA_PUBLIC_KEY_INDEX_CARD)) {
                // The issuer certificate is created on first use by any of its four tags, so the
                // index, certificate, exponent and remainder can arrive in any record order and
                // still end up on one object.
                IssuerPublicKeyCertificate issuerPublicKeyCertificate = application.getIssuerPublicKeyCertificate();
                if(issuerPublicKeyCertificate == null) {
                    issuerPublicKeyCertificate = new IssuerPublicKeyCertificate();
                    application.setIssuerPublicKeyCertificate(issuerPublicKeyCertificate);
                }

                issuerPublicKeyCertificate.setCAPublicKeyIndex(Util.byteArrayToInt(tlv.getValueBytes()));
            } else if (tlv.getTag().equals(EMVTags.ISSUER_PUBLIC_KEY_CERT)) {
                IssuerPublicKeyCertificate issuerPublicKeyCertificate = application.getIssuerPublicKeyCertificate();
                if(issuerPublicKeyCertificate == null) {
                    issuerPublicKeyCertificate = new IssuerPublicKeyCertificate();
                    application.setIssuerPublicKeyCertificate(issuerPublicKeyCertificate);
                }

                issuerPublicKeyCertificate.setSignedBytes(tlv.getValueBytes());
            } else if (tlv.getTag().equals(EMVTags.ISSUER_PUBLIC_KEY_EXP)) {
                IssuerPublicKeyCertificate issuerPublicKeyCertificate = application.getIssuerPublicKeyCertificate();
                if(issuerPublicKeyCertificate == null) {
                    issuerPublicKeyCertificate = new IssuerPublicKeyCertificate();
                    application.setIssuerPublicKeyCertificate(issuerPublicKeyCertificate);
                }

                issuerPublicKeyCertificate.getIssuerPublicKey().setExponent(tlv.getValueBytes());
            } else if (tlv.getTag().equals(EMVTags.ISSUER_PUBLIC_KEY_REMAINDER)) {
                IssuerPublicKeyCertificate issuerPublicKeyCertificate = application.getIssuerPublicKeyCertificate();
                if(issuerPublicKeyCertificate == null) {
                    issuerPublicKeyCertificate = new IssuerPublicKeyCertificate();
                    application.setIssuerPublicKeyCertificate(issuerPublicKeyCertificate);
                }

                issuerPublicKeyCertificate.getIssuerPublicKey().setRemainder(tlv.getValueBytes());
            } else if (tlv.getTag().equals(EMVTags.SIGNED_STATIC_APP_DATA)) {
                SignedStaticApplicationData signedStaticApplicationData = application.getSignedStaticApplicationData();
                if(signedStaticApplicationData == null) {
                    // The signed static data object is created with a reference to the application
                    // it belongs to.
                    signedStaticApplicationData = new SignedStaticApplicationData(application);
                    application.setSignedStaticApplicationData(signedStaticApplicationData);
                }

                signedStaticApplicationData.setSignedBytes(tlv.getValueBytes());
            } else if (tlv.getTag().equals(EMVTags.ICC_PUBLIC_KEY_CERT)) {
                ICCPublicKeyCertificate iccPublicKeyCertificate = application.getICCPublicKeyCertificate();
                if(iccPublicKeyCertificate == null) {
                    // An ICC certificate is linked to whatever issuer certificate the application
                    // holds when the first ICC tag is met. It is not rebuilt if a later record
                    // creates the issuer certificate.
                    iccPublicKeyCertificate = new ICCPublicKeyCertificate(application.getIssuerPublicKeyCertificate());
                    application.setICCPublicKeyCertificate(iccPublicKeyCertificate);
                }

                iccPublicKeyCertificate.setSignedBytes(tlv.getValueBytes());
            } else if (tlv.getTag().equals(EMVTags.ICC_PUBLIC_KEY_EXP)) {
                ICCPublicKeyCertificate iccPublicKeyCertificate = application.getICCPublicKeyCertificate();
                if(iccPublicKeyCertificate == null) {
                    iccPublicKeyCertificate = new ICCPublicKeyCertificate(application.getIssuerPublicKeyCertificate());
                    application.setICCPublicKeyCertificate(iccPublicKeyCertificate);
                }

                iccPublicKeyCertificate.getICCPublicKey().setExponent(tlv.getValueBytes());
            } else if (tlv.getTag().equals(EMVTags.ICC_PUBLIC_KEY_REMAINDER)) {
                ICCPublicKeyCertificate iccPublicKeyCertificate = application.getICCPublicKeyCertificate();
                if(iccPublicKeyCertificate == null) {
                    iccPublicKeyCertificate = new ICCPublicKeyCertificate(application.getIssuerPublicKeyCertificate());
                    application.setICCPublicKeyCertificate(iccPublicKeyCertificate);
                }

                iccPublicKeyCertificate.getICCPublicKey().setRemainder(tlv.getValueBytes());
            } else if (tlv.getTag().equals(EMVTags.ICC_PIN_ENCIPHERMENT_PUBLIC_KEY_CERT)) {
                // The PIN encipherment certificate follows the same create-on-first-use pattern
                // and receives both the application and the issuer certificate held at that
                // moment.
                ICCPinEnciphermentPublicKeyCertificate iccPinEnciphermentPublicKeyCertificate = application.getICCPinEnciphermentPublicKeyCertificate();
                if(iccPinEnciphermentPublicKeyCertificate == null) {
                    iccPinEnciphermentPublicKeyCertificate = new ICCPinEnciphermentPublicKeyCertificate(application, application.getIssuerPublicKeyCertificate());
                    application.setICCPinEnciphermentPublicKeyCertificate(iccPinEnciphermentPublicKeyCertificate);
                }

                iccPinEnciphermentPublicKeyCertificate.setSignedBytes(tlv.getValueBytes());
            } else if (tlv.getTag().equals(EMVTags.ICC_PIN_ENCIPHERMENT_PUBLIC_KEY_EXP)) {
                ICCPinEnciphermentPublicKeyCertificate iccPinEnciphermentPublicKeyCertificate = application.getICCPinEnciphermentPublicKeyCertificate();
                if(iccPinEnciphermentPublicKeyCertificate == null) {
                    iccPinEnciphermentPublicKeyCertificate = new ICCPinEnciphermentPublicKeyCertificate(application, application.getIssuerPublicKeyCertificate());
                    application.setICCPinEnciphermentPublicKeyCertificate(iccPinEnciphermentPublicKeyCertificate);
                }

                iccPinEnciphermentPublicKeyCertificate.getICCPublicKey().setExponent(tlv.getValueBytes());
            } else if (tlv.getTag().equals(EMVTags.ICC_PIN_ENCIPHERMENT_PUBLIC_KEY_REM)) {
                ICCPinEnciphermentPublicKeyCertificate iccPinEnciphermentPublicKeyCertificate = application.getICCPinEnciphermentPublicKeyCertificate();
                if(iccPinEnciphermentPublicKeyCertificate == null) {
                    iccPinEnciphermentPublicKeyCertificate = new ICCPinEnciphermentPublicKeyCertificate(application, application.getIssuerPublicKeyCertificate());
                    application.setICCPinEnciphermentPublicKeyCertificate(iccPinEnciphermentPublicKeyCertificate);
                }

                iccPinEnciphermentPublicKeyCertificate.getICCPublicKey().setRemainder(tlv.getValueBytes());
            } else if (tlv.getTag().equals(EMVTags.DDOL)) {
                application.setDDOL(new DOL(DOL.Type.DDOL, tlv.getValueBytes()));
            } else if (tlv.getTag().equals(EMVTags.APP_DISCRETIONARY_DATA)) {
                application.setDiscretionaryData(tlv.getValueBytes());
            } else {
                EmvUtility.checkForProprietaryTagOrAddToUnhandled(application, tlv);
            }
        }

        return true;
    }

    /**
     Collects the tag values of a card response into tagValues and checks them against the values collected before.
     **/
    private boolean parseCollectedData(byte[] data) {
        try{
            // A null array throws inside the try and returns false; fewer than two bytes also
            // return false.
            ByteArrayInputStream in = new ByteArrayInputStream(data);
            if (in.available() < 2) {
                CustomUtils.printLog('I',"ContactlessReaderTAG", "Error parsing Response Data (invalid length): " + Util.byteArrayToHexString(data));
                return false;
            }

            // Only the first TLV is read. It is treated as the outer template and only its value
            // is scanned, so any bytes after it are ignored.
            BERTLV tlvs = TLVUtil.getNextTLV(in);
            if (tlvs == null) {
                return true;
            }

            ByteArrayInputStream in2 = new ByteArrayInputStream(tlvs.getValueBytes());
            while (in2.available() >= 2) {
                BERTLV tlv = TLVUtil.getNextTLV(in2);
                if (tlv == null) {
                    continue;
                }

                String tagHexID = tlv.getTag().getTagHexID();

                // Some tags must not be sent twice by the card
                if (tagValues.containsKey(tlv.getTag())) {
                    // The four tags in this group fail the whole response when seen again. A
                    // repeated customer exclusive data or AIP ends the scan with success, so the
                    // tags after it in this response are not collected. Any other repeated tag
                    // passes, and its new value replaces the old one, except for the PAN.
                    if (tagHexID.equals(EMVTags.APPLICATION_FILE_LOCATOR.getTagHexID())
                            || tagHexID.equals(EMVTags.TRACK_2_EQV_DATA.getTagHexID())
                            || tagHexID.equals(EMVTags.CARDHOLDER_NAME.getTagHexID())
                            || tagHexID.equals(VISATags.FORM_FACTOR_INDICATOR.getTagHexID())) {
                        return false;
                    }
                    if (tagHexID.equals(VISATags.CUSTOMER_EXCLUSIVE_DATA.getTagHexID())
                            || tagHexID.equals(EMVTags.APPLICATION_INTERCHANGE_PROFILE.getTagHexID())) {
                        return true;
                    }
                }

                // A constructed tag is not stored itself. Its full encoding is parsed again by
                // this method, which reads it as the outer template and collects its children
                // under the same rules.
                if (tlv.getTag().isConstructed()) {
                    if (!parseCollectedData(tlv.toBERTLVByteArray())) {
                        return false;
                    }
                    continue;
                }

                // The PAN has to match the PAN held in the track 2 equivalent data
                if (tagHexID.equals(EMVTags.PAN.getTagHexID()) && tagValues.containsKey(EMVTags.TRACK_2_EQV_DATA)) {
                    // Whichever of the two tags arrives second is checked against the first, so
                    // their order within or across responses does not matter; a mismatch rejects
                    // the response.
                    if (!Arrays.equals(tlv.getValueBytes(), Track2DataParser.parseTrack2Data((byte[]) tagValues.get(EMVTags.TRACK_2_EQV_DATA)).getT2_bPrimaryAccount())) {
                        return false;
                    }
                } else if (tagHexID.equals(EMVTags.TRACK_2_EQV_DATA.getTagHexID()) && tagValues.containsKey(EMVTags.PAN)) {
                    Track2Data track2 = Track2DataParser.parseTrack2Data(tlv.getValueBytes());
                    if (!Arrays.equals((byte[]) tagValues.get(EMVTags.PAN), track2.getT2_bPrimaryAccount())) {
                        return false;
                    }
                }

                // The first of TRACK_2_EQV_DATA or TRACK2_DATA is stored as bytes under
                // TRACK_2_EQV_DATA. A second TRACK_2_EQV_DATA was already rejected above, while a
                // later TRACK2_DATA falls through and is stored as hex text under its own tag.
                if ((tlv.getTag().equals(EMVTags.TRACK_2_EQV_DATA) || tlv.getTag().equals(EMVTags.TRACK2_DATA)) && !tagValues.containsKey(EMVTags.TRACK_2_EQV_DATA)) {
                    byte[] value = tlv.getValueBytes();
                    // Values longer than 19 bytes are cut to 19; shorter ones are stored
                    // unchanged.
                    if(value.length > 19) {
                        value = Arrays.copyOf(value, 19);
                    }

                    // A full length track 2 ends with the 'F' padding nibble
                    if (value.length == 19 && (value[value.length - 1] & 0xF) != 0xF) {
                        String hexVal = CustomUtils.byteToHex(value[value.length - 1]);
                        hexVal = CustomUtils.leftPad(hexVal, 2, '0');

                        String hexVal2 = (hexVal.substring(0, 1) + "F");
                        value[value.length - 1] = CustomUtils.hexToByte(hexVal2);

                        CustomUtils.printLog('I',"ContactlessReaderTAG", "");
                    }

                    tagValues.put(EMVTags.TRACK_2_EQV_DATA, value);
                } else if (tlv.getTag().equals(EMVTags.PAN)) {
                    byte[] panValue = tlv.getValueBytes();
                    // Only the first PAN is kept. A later one is still cross-checked above but
                    // never replaces it.
                    if (!tagValues.containsKey(EMVTags.PAN)) {
                        tagValues.put(EMVTags.PAN, panValue);
                    }
                } else if (!tlv.getTag().equals(VISATags.FORM_FACTOR_INDICATOR)) {
                    // All other primitive tags are stored as uppercase hex text, which is why
                    // processContactlessData converts names and labels back from hex.
                    String value = Util.byteArrayToHexString(tlv.getValueBytes());
                    tagValues.put(tlv.getTag(), value.toUpperCase());
                } else {
                    // The Form Factor Indicator is stored in changed form. For values of at least
                    // four bytes, CustomUtils clears the bits it numbers 29 to 32 and sets one bit
                    // through setBitForEmv before the hex text is stored; shorter values are
                    // stored as they came.
                    byte[] value = tlv.getValueBytes();
                    if(value.length >= 4) {
                        CustomUtils.unSetBit(29, value);
                        CustomUtils.unSetBit(30, value);
                        CustomUtils.unSetBit(31, value);
                        CustomUtils.unSetBit(32, value);
                        CustomUtils.setBitForEmv(value, 4, 8, true);
                    }

                    String valueStr = CustomUtils.bytesToHexStr(value);
                    tagValues.put(VISATags.FORM_FACTOR_INDICATOR, valueStr);
                }
            }

            return true;
        }
        catch (Exception ex){
            // Exceptions, such as one thrown by the track 2 parser during the PAN check, turn into
            // false and reject the response.
            CustomUtils.printLog('E',"ContactlessReaderTAG", "ParseCollectedData Exception: " + ex.getMessage());
            return false;
        }
    }

    /**
     * Adds the terminal's side of the transaction from EMVTerminal, plus the application's TSI. It
     * reads global terminal state, so each value is taken as it stands once the records have been
     * read.
     */
    private void addTerminalData(EMVApplication emvApplication) {
        // Save the TVR and TSI (binary -> hex strings) for processing in the later steps of the dataflow.
        tagValues.put(EMVTags.TERMINAL_VERIFICATION_RESULTS, Util.byteArrayToHexString(EMVTerminal.getTerminalVerificationResults().toByteArray()));
        tagValues.put(EMVTags.TRANSACTION_STATUS_INFORMATION, Util.byteArrayToHexString(emvApplication.getTransactionStatusInformation().getBytes()));

        // Adding the rest of values of the tags as provided by the terminal.
        tagValues.put(EMVTags.CVM_RESULTS, Util.byteArrayToHexString(EMVTerminal.getCVMResults().getBytes()));
        tagValues.put(EMVTags.TRANSACTION_DATE, EMVTerminal.getTransactionDate());
        tagValues.put(EMVTags.TERMINAL_CAPABILITIES, EMVTerminal.getTerminalCapabilities());
        tagValues.put(EMVTags.TERMINAL_FLOOR_LIMIT, EMVTerminal.getTerminalFloorLimit());
        tagValues.put(EMVTags.AMOUNT_AUTHORISED_NUMERIC, EMVTerminal.getTransactionAmount());
        tagValues.put(EMVTags.AMOUNT_OTHER_NUMERIC, EMVTerminal.getAmountOtherNumeric());
        tagValues.put(EMVTags.TERMINAL_COUNTRY_CODE, EMVTerminal.getTerminalCountryCode());
        tagValues.put(EMVTags.TRANSACTION_CURRENCY_CODE, EMVTerminal.getTransactionCurrencyCode());
        tagValues.put(EMVTags.TRANSACTION_TYPE, EMVTerminal.getTransactionType());
        tagValues.put(EMVTags.UNPREDICTABLE_NUMBER, EMVTerminal.getTransactionUnpredictableNumber());
        tagValues.put(EMVTags.POINT_OF_SERVICE_ENTRY_MODE, EMVTerminal.getProperty(EMVTags.POINT_OF_SERVICE_ENTRY_MODE.getTagHexID()));
        // Entry capability is always the fixed string 08, not a terminal property.
        tagValues.put(EMVTags.TERMINAL_ENTRY_CAPABILITY, "08");

        // Time and terminal type come from the generic property store, keyed by tag hex id, as the
        // POS entry mode above is.
        tagValues.put(EMVTags.TRANSACTION_TIME, EMVTerminal.getProperty(EMVTags.TRANSACTION_TIME.getTagHexID()));
        tagValues.put(EMVTags.TERMINAL_TYPE, EMVTerminal.getProperty(EMVTags.TERMINAL_TYPE.getTagHexID()));
    }

    /**
     * Turns the collected tags into CardData in this order: derive a CID if missing, check the
     * mandatory tags, run determineCvm, reject an AAC, build the ICC data string, encrypt track 2
     * with DUKPT and mask the PAN, then send the result to the listener. The map is the tagValues
     * field, so a CID added here is also visible there.
     */
    private ProcessCardDataResult processContactlessData(Map<Tag, Object> tagValues, String pek, DUKPTAlgorithm dukptType) {
        ProcessCardDataResult processResult = new ProcessCardDataResult();
        CardData cardData = new CardData();

        try {
            // Without a CID from the card it is derived from the Issuer Application Data
            if (!tagValues.containsKey(EMVTags.CRYPTOGRAM_INFORMATION_DATA)) {
                // bAc starts at zero, so without Issuer Application Data the CID becomes the hex
                // text of zero.
                byte bAc = new Byte("0");
                if (tagValues.containsKey(EMVTags.ISSUER_APPLICATION_DATA)) {
                    byte[] bHexList = CustomUtils.hexStringToByteArray(String.valueOf(tagValues.get(EMVTags.ISSUER_APPLICATION_DATA)));
                    // The fifth byte of the IAD is used; an IAD shorter than five bytes throws,
                    // and the read ends as GENERAL_ERROR.
                    byte bIad = bHexList[4];

                    // Bit 6 of that byte is copied into bit 8 of the CID, and bit 5 into bit 7, in
                    // Util's bit numbering; every other CID bit stays zero.
                    bAc = Util.setBit(bAc, 8, Util.isBitSet(bIad, 6));
                    bAc = Util.setBit(bAc, 7, Util.isBitSet(bIad, 5));
                }

                String ac = CustomUtils.byteToHex(bAc);
                tagValues.put(EMVTags.CRYPTOGRAM_INFORMATION_DATA, ac);
            }

            // Checked after the CID step, so a missing CID never fails here.
            if (!tagValues.containsKey(EMVTags.TRACK_2_EQV_DATA)
                    || !tagValues.containsKey(EMVTags.APPLICATION_INTERCHANGE_PROFILE)
                    || !tagValues.containsKey(EMVTags.ISSUER_APPLICATION_DATA)
                    || !tagValues.containsKey(EMVTags.APP_CRYPTOGRAM)
                    || !tagValues.containsKey(EMVTags.APP_TRANSACTION_COUNTER)) {
                processResult.setCanContinueProcess(false);
                processResult.setProcessResult(ProcessCardDataResult.result.MISSING_MANDATORY_DATA);
                return processResult;
            }

            // determineCvm may set signature or online PIN requests on cardData, which reaches the
            // listener at the end.
            processResult = determineCvm(tagValues, cardData);
            if (!processResult.canContinueProcess()) {
                return processResult;
            }

            // A CID of '00' (AAC) declines the transaction, except for transaction type 20
            String typetxn = EMVTerminal.getTransactionType();
            // The containsKey test always holds at this point, because a CID was added above when
            // the card sent none.
            if (tagValues.containsKey(EMVTags.CRYPTOGRAM_INFORMATION_DATA) && !typetxn.equals("20")
                    && String.valueOf(tagValues.get(EMVTags.CRYPTOGRAM_INFORMATION_DATA)).equals("00")) {
                processResult.setCanContinueProcess(false);
                processResult.setProcessResult(ProcessCardDataResult.result.CID_AAC);
                return processResult;
            }

            // Starts empty, so the expiry date read at the end has a source even when no track can
            // be parsed.
            Track2Data tk2Data = new Track2Data();
            StringBuilder T55TagsBytes = new StringBuilder();

            // Entries come in HashMap order, so the tag order inside the ICC data string is not
            // fixed. Only tags on the Visa whitelist of EmvTagUtility are written.
            for (Map.Entry<Tag, Object> entry : tagValues.entrySet()) {
                if (!EmvTagUtility.isTagInWhiteListForVisa(entry.getKey().getTagHexID())) {
                    continue;
                }

                String value;
                if (entry.getValue() instanceof byte[]) {
                    value = CustomUtils.bytesToHexStr((byte[]) entry.getValue());
                } else {
                    value = entry.getValue().toString();
                }

                if (CustomUtils.isNullOrBlank(value)) {
                    continue;
                }

                // Numeric values are padded with a zero to the left up to whole bytes
                if (entry.getKey().getTagValueType().equals(TagValueType.NUMERIC)) {
                    // A numeric value 100 becomes 0100, which is two bytes.
                    while (value.length() % 2 != 0) {
                        value = "0" + value;
                    }
                }

                // The length comes from CustomUtils.HEX_TABLE indexed by the byte count; for 0100
                // the index is 4 / 2 = 2. Integer division rounds odd-length non-numeric text
                // down.
                String sLen = CustomUtils.HEX_TABLE[value.length() / 2];

                // Each entry is written as tag id, length and value, all as hex text, and the
                // whole string is upper-cased afterwards.
                T55TagsBytes.append(entry.getKey().getTagHexID());
                T55TagsBytes.append(sLen);
                T55TagsBytes.append(value);
            }

            String finalT55 = T55TagsBytes.toString().toUpperCase();
            CustomUtils.printLog('I',"ContactlessReaderTAG","Transaction Icc Data T55: " + finalT55);

            String TSI;
            // Display fields get placeholder strings when a value is missing or blank, such as
            // four dashes for the TSI.
            if (tagValues.containsKey(EMVTags.TRANSACTION_STATUS_INFORMATION) && !CustomUtils.isNullOrBlank(String.valueOf(tagValues.get(EMVTags.TRANSACTION_STATUS_INFORMATION)))) {
                TSI = String.valueOf(tagValues.get(EMVTags.TRANSACTION_STATUS_INFORMATION));
            } else {
                TSI = "----";
            }

            String applicationCryptogram = tagValues.containsKey(EMVTags.APP_CRYPTOGRAM) && !CustomUtils.isNullOrBlank(String.valueOf(tagValues.get(EMVTags.APP_CRYPTOGRAM))) ? String.valueOf(tagValues.get(EMVTags.APP_CRYPTOGRAM)) : "";
            // The name was stored as hex text by parseCollectedData and is turned back into
            // characters here.
            String cardholderName = tagValues.containsKey(EMVTags.CARDHOLDER_NAME) && !CustomUtils.isNullOrBlank(String.valueOf(tagValues.get(EMVTags.CARDHOLDER_NAME))) ? CustomUtils.hexStringToString(String.valueOf(tagValues.get(EMVTags.CARDHOLDER_NAME))) : "--------------------------";

            byte[] track2DataHex = new byte[0];
            if (tagValues.containsKey(EMVTags.TRACK_2_EQV_DATA)){
                // Stored by parseCollectedData as a byte array, already cut to 19 bytes and
                // padded.
                track2DataHex = (byte[]) tagValues.get(EMVTags.TRACK_2_EQV_DATA);
            } else if (tagValues.containsKey(EMVTags.TRACK2_DATA)){
                track2DataHex = (byte[]) tagValues.get(EMVTags.TRACK2_DATA);
            }

            String track2Data = "";
            if (track2DataHex != null && track2DataHex.length > 0) {
                try {
                    // Parsed only to get the PAN and the expiry date. The encryption below uses
                    // the raw bytes, so a parse failure still produces an encrypted track.
                    tk2Data = Track2DataParser.parseTrack2Data(track2DataHex);
                } catch (Exception e) {
                    // tk2Data stays empty when the track can not be parsed
                }
                // If encryption throws, processing ends as GENERAL_ERROR.
                track2Data = DukptUtility.DUKPTEncryptTrackWithPEK(pek, track2DataHex, dukptType);
            }

            // The PAN is taken from the track 2 data when the card did not send it
            byte[] panHex = new byte[0];
            // A PAN tag from the card takes priority. The track's primary account is used only
            // when none was collected, and it stays empty if the track could not be parsed.
            if(!tagValues.containsKey(EMVTags.PAN)) {
                try {
                    panHex = tk2Data.getT2_bPrimaryAccount();
                } catch (Exception e) {
                    // No PAN available
                }
            } else {
                panHex = (byte[]) tagValues.get(EMVTags.PAN);
            }

            String panFromBytes = "----------------";
            String cardPanBIN = "";
            String cardPanTail = "";
            try {
                // Without PAN bytes, the masked PAN keeps its default dashes, and the BIN and tail
                // stay empty.
                if (panHex != null && panHex.length > 0) {
                    panFromBytes = CustomUtils.getObfuscatedPanFromBytes(panHex);
                    cardPanBIN = CustomUtils.getCardPANBin(panHex);
                    cardPanTail = CustomUtils.getCardPANTail(panHex);
                }
            } catch (Exception e) {
                // Keep the values read so far
            }

            String pan_Obfuscated = CustomUtils.getObfuscatedPAN(panFromBytes, 'F');

            String caid;
            if (tagValues.containsKey(EMVTags.DEDICATED_FILE_NAME) && !CustomUtils.isNullOrBlank(String.valueOf(tagValues.get(EMVTags.DEDICATED_FILE_NAME)))) {
                // The AID shown is the DF name collected from the SELECT response, as hex text.
                caid = String.valueOf(tagValues.get(EMVTags.DEDICATED_FILE_NAME));
            } else {
                caid = "--------------------------";
            }

            String cardLabel = tagValues.containsKey(EMVTags.APPLICATION_LABEL) && !CustomUtils.isNullOrBlank(String.valueOf(tagValues.get(EMVTags.APPLICATION_LABEL))) ? CustomUtils.hexStringToString(String.valueOf(tagValues.get(EMVTags.APPLICATION_LABEL))):"--------------------------";

            String ctq = tagValues.containsKey(VISATags.CARD_TRANSACTION_QUALIFIERS) && !CustomUtils.isNullOrBlank(String.valueOf(tagValues.get(VISATags.CARD_TRANSACTION_QUALIFIERS))) ? String.valueOf(tagValues.get(VISATags.CARD_TRANSACTION_QUALIFIERS)) : "----";

            cardData.setCardHolderName(cardholderName);
            cardData.setDukptEncryptedTrack(track2Data);
            cardData.setCardObfPan(pan_Obfuscated);
            cardData.setCardPanBin(cardPanBIN);
            cardData.setCardPanTail(cardPanTail);
            cardData.setSelectedAID(caid);
            cardData.setSelectedLabel(cardLabel);
            cardData.setTransactionIccData(finalT55);
            cardData.setTransactionTSI(TSI);
            cardData.setApplicationCryptogram(applicationCryptogram);
            // Every read here reports the fixed POS entry mode string 071.
            cardData.setPosEntryMode("071");
            cardData.setCTQ(ctq);
            // Taken from the parsed track; when parsing failed, this is the value held by an empty
            // Track2Data.
            cardData.setCardExpirationDate(tk2Data.getT2_expirationDate());

            // The listener receives the data before this method returns OK, and processCard sends
            // no further event on success.
            listener.onDeviceReadingCardCompleteResponse(cardData);

            processResult.setCanContinueProcess(true);
            processResult.setProcessResult(ProcessCardDataResult.result.OK);
            return processResult;
        }
        catch (Exception ex){
            CustomUtils.printLog('E',"ContactlessReaderTAG", "ProcessContactlessData Exception: " + ex.getMessage());
            processResult.setCanContinueProcess(false);
            processResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
        }

        return processResult;
    }

    /** Decides the cardholder verification from the terminal and card transaction qualifiers **/
    private static ProcessCardDataResult determineCvm(Map<Tag, Object> tagValues, CardData cardData) {
        ProcessCardDataResult processResult = new ProcessCardDataResult();
        processResult.setProcessResult(ProcessCardDataResult.result.OK);
        processResult.setCanContinueProcess(true);

        // The TTQ is read from the terminal properties, not from the card data.
        String ttq = EMVTerminal.getProperty(VISATags.TERMINAL_TRANSACTION_QUALIFIERS.getTagHexID());
        TerminalTransactionQualifiers terminalTransactionQualifiers = new TerminalTransactionQualifiers(CustomUtils.hexStringToByteArray(ttq));

        if (!tagValues.containsKey(VISATags.CARD_TRANSACTION_QUALIFIERS)) {
            if (terminalTransactionQualifiers.cvmRequired()) {
                // With no CTQ and a required CVM, the terminal must support signature or online
                // PIN; when both are supported, both requests are set.
                if (!terminalTransactionQualifiers.signatureSupported() && !terminalTransactionQualifiers.onlinePINsupported()) {
                    processResult.setCanContinueProcess(false);
                    processResult.setProcessResult(ProcessCardDataResult.result.COULD_NOT_VERIFY_CVM);
                    return processResult;
                }

                if (terminalTransactionQualifiers.signatureSupported()) {
                    cardData.setRequestSignature(true);
                }

                if (terminalTransactionQualifiers.onlinePINsupported()) {
                    cardData.setRequestOnlinePIN(true);
                }
            }
        } else {
            // A blank CTQ skips every card-based rule and leaves only the final checks.
            String ctq = String.valueOf(tagValues.get(VISATags.CARD_TRANSACTION_QUALIFIERS));
            if (!CustomUtils.isNullOrBlank(ctq)) {
                CardTransactionQualifiers cardTransactionQualifiers = new CardTransactionQualifiers(CustomUtils.hexStringToByteArray(ctq));

                // Online PIN is chosen only when the card requires it and the terminal supports
                // it; otherwise the next rule is tried.
                if (cardTransactionQualifiers.onlinePINRequired() && terminalTransactionQualifiers.onlinePINsupported()) {
                    cardData.setRequestOnlinePIN(true);

                    processResult.setProcessResult(ProcessCardDataResult.result.OK);
                    processResult.setCanContinueProcess(true);
                    return processResult;
                }

                if (cardTransactionQualifiers.consumerDeviceCVMPerformed()) {
                    // The CTQ bytes have to match bytes 6 and 7 of the card authentication related data
                    if (tagValues.containsKey(VISATags.CARD_AUTHENTICATION_RELATE_DATA)) {
                        byte[] cardVerResults = CustomUtils.hexStringToByteArray(String.valueOf(tagValues.get(VISATags.CARD_AUTHENTICATION_RELATE_DATA)));

                        // The data must be exactly 7 bytes. CTQ byte 0 is compared with byte index
                        // 5 and CTQ byte 1 with index 6, so a 6-byte value fails the CVM.
                        if (cardVerResults.length == 7
                                && cardTransactionQualifiers.getBytes()[0] == cardVerResults[5]
                                && cardTransactionQualifiers.getBytes()[1] == cardVerResults[6]) {
                            cardData.setRequestSignature(false);
                            cardData.setRequestOnlinePIN(false);

                            processResult.setProcessResult(ProcessCardDataResult.result.OK);
                            processResult.setCanContinueProcess(true);
                            return processResult;
                        }

                        processResult.setCanContinueProcess(false);
                        processResult.setProcessResult(ProcessCardDataResult.result.COULD_NOT_VERIFY_CVM);
                        return processResult;
                    }

                    // Without the card authentication data, only a CID stored as the text 80
                    // accepts the device CVM; any other CID fails it.
                    String cid = tagValues.containsKey(EMVTags.CRYPTOGRAM_INFORMATION_DATA) ? String.valueOf(tagValues.get(EMVTags.CRYPTOGRAM_INFORMATION_DATA)) : "";
                    if (cid.equals("80")) {
                        cardData.setRequestSignature(false);
                        cardData.setRequestOnlinePIN(false);

                        processResult.setProcessResult(ProcessCardDataResult.result.OK);
                        processResult.setCanContinueProcess(true);
                        return processResult;
                    }

                    processResult.setCanContinueProcess(false);
                    processResult.setProcessResult(ProcessCardDataResult.result.COULD_NOT_VERIFY_CVM);
                    return processResult;
                }

                // Signature is requested only when the card requires it and the terminal supports
                // it.
                if (cardTransactionQualifiers.signatureRequired() && terminalTransactionQualifiers.signatureSupported()) {
                    cardData.setRequestSignature(true);

                    processResult.setProcessResult(ProcessCardDataResult.result.OK);
                    processResult.setCanContinueProcess(true);
                    return processResult;
                }
            }
        }

        // A required CVM needs either a signature or an online PIN
        if (terminalTransactionQualifiers.cvmRequired() && !cardData.isRequestSignature() && !cardData.isRequestOnlinePIN()) {
            // Reached when the card rules above chose nothing, for example a CTQ that asks for
            // neither online PIN nor signature while the TTQ requires a CVM.
            processResult.setCanContinueProcess(false);
            processResult.setProcessResult(ProcessCardDataResult.result.COULD_NOT_VERIFY_CVM);
            return processResult;
        }

        // When the TTQ requires no CVM, both requests are cleared. Only the no-CTQ branch could
        // have set them, and it does so only when a CVM is required, so this resets just what
        // CardData started with.
        if (!terminalTransactionQualifiers.cvmRequired()) {
            cardData.setRequestOnlinePIN(false);
            cardData.setRequestSignature(false);
        }

        return processResult;
    }
}
