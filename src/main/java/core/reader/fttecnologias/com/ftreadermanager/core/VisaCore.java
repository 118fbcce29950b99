/*
 * Runs a contactless Visa read over an IsoDep link: for each EMV application of the SmartCard it
 * selects the AID, sends GET PROCESSING OPTIONS, reads every AFL record, then turns the collected
 * tags into a CardData for the callback. selectApplication, processGpo and processGpoRecords each
 * return a ProcessCardDataResult, and processVisaCard maps it to a CardResponseType callback;
 * parseFci, parseProcessingOptions and parseAppRecord copy fields onto the EMVApplication. Every
 * card response first goes through parseCollectedData, which flattens its TLVs into the shared
 * tags map and refuses repeated or inconsistent values. After the reads, addTerminalData adds
 * terminal values to the same map. processCollectedData then checks mandatory tags, applies
 * checkCvm, and builds the tag-length-value ICC string and the card fields.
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
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalCapabilities;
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
 * Keeps per-read state in instance fields, and tags is replaced for each application, so two reads
 * running on one instance would share and overwrite the same map.
 */
public class VisaCore {

    /**
     * Tag-to-value map of what was collected for the application being tried. parseCollectedData
     * stores upper-case hex text for most tags, raw byte arrays for TRACK_2_EQV_DATA and PAN, and
     * text from bytesToHexStr for FORM_FACTOR_INDICATOR. processCollectedData casts by these
     * types, so any new writer must keep them.
     */
    private Map<Tag, Object> tags;

    /**
     * Hex text of a whole SELECT reply. When it is not empty and the build type is "DEBUG",
     * selectApplication replaces the card's answer with it and a success status; it is empty by
     * default, so the card's answer is used.
     */
    String debugSelectResponse = "";
    /**
     * Hex text of a GPO reply, used by processGpo under the same two conditions as the SELECT
     * override; it is empty by default.
     */
    String debugGpoResponse = "";
    /**
     * Keyed by the SFI value followed by the record number, both as decimal text, so SFI 1 record
     * 2 is looked up as "12". In a DEBUG build a non-empty cache answers every READ RECORD in
     * processGpoRecords, and keys that are absent get a fixed default reply.
     */
    Map<String, String> sfiRecordCache = new Hashtable<>();

    /**
     * Receives every outcome: the CardResponseType signals from processVisaCard and the finished
     * CardData from processCollectedData.
     */
    private onContactlessCardResponse callback;

    public VisaCore(onContactlessCardResponse callback) {
        this.callback = callback;
    }

    //region [public methods]

    public void processVisaCard(IsoDep tech, String panKey, SmartCard selectedCard, DUKPTAlgorithm isDukptAlgorithm) {

        // Tries the card's applications in list order until one completes or a step ends the read.
        // Only a successful pass through processCollectedData returns without a further callback;
        // falling out of the loop ends with READING_CARD_ERROR, and any exception thrown here also
        // reports READING_CARD_ERROR.
        try {
            ProcessCardDataResult result;
            tags = new HashMap<>();
            // Set only on a user cancel, so the loop stops after the current switch instead of
            // trying the next application.
            boolean stopLoopTransaction = false;

            // An index loop is used because the index decides whether SELECT_NEXT_AID is signalled
            // after a failed GPO.
            for (int applicationIndex = 0; applicationIndex < selectedCard.getEmvApplications().size(); applicationIndex++) {
                // Converts the collection to an array on every pass to reach the element at
                // applicationIndex, so the order is the collection's iteration order.
                EMVApplication application = (EMVApplication) selectedCard.getEmvApplications().toArray()[applicationIndex];
                // A fresh map for each application, so the duplicate checks in parseCollectedData
                // and the mandatory-tag checks only see this application's data.
                tags = new HashMap<>();

                // On success this also stores application as the card's selected application,
                // which selectedApp below reads back.
                result = selectApplication(application, tech, selectedCard);

                //Enters Transaction Loop Section
                switch (result.canContinueProcess() ? 29 : 99) {
                    // The numeric case labels are only selectors for a boolean test; this case is
                    // taken when SELECT succeeded and the PDOL asks for the TTQ.
                    case 29: //Continue Select AID

                        // This is the same object as application, because selectApplication stored
                        // it before returning success.
                        EMVApplication selectedApp = selectedCard.getSelectedApplication();

                        //Send GPO command and parse read fields
                        result = processGpo(selectedApp, tech);

                        if (!result.canContinueProcess()) {

                            // STOP_THE_CURRENT_TRANSACTION, which processGpo returns for an
                            // unexpected status word or unparsable data, ends the read with
                            // READING_CARD_ERROR. Every other GPO failure goes on to the referral
                            // and next-application checks.
                            switch (result.getProcessResult().equals(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION) ? 0 : 1) {
                                case 1:

                                    //Referral procedures
                                    switch (result.getProcessResult().equals(ProcessCardDataResult.result.REFER_CARDHOLDER_TO_PAYMENT_DEVICE) ? 96 : 90) {

                                        // Not a referral. A lost card restarts the read, and a
                                        // user cancel stops the loop. Any other GPO failure, such
                                        // as COMMAND_NOT_ALLOWED_CONDITIONS_OF_USE_NOT_SATISFIED,
                                        // APP_ALREADY_INITIALIZED_ON_ICC or GENERAL_ERROR, moves
                                        // on to the next application.
                                        case 90:

                                            switch (result.getProcessResult().equals(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION) ? 1 : 0) {
                                                case 1:

                                                    callback.onDeviceReadingCardResponse(CardResponseType.RESTART_TRANSACTION);
                                                    // Returns at once, without trying other applications
                                                    // and without the error callback at the end of the
                                                    // method.
                                                    return;
                                                default:

                                                    if (result.getProcessResult().equals(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION)) {

                                                        callback.onDeviceReadingCardResponse(CardResponseType.TRANSACTION_CANCELLED_BY_USER);
                                                        // Raising the flag makes the loop end after this
                                                        // switch instead of going on to the next
                                                        // application.
                                                        stopLoopTransaction = true;

                                                    } else {

                                                        // SELECT_NEXT_AID is sent only when another
                                                        // application follows. On the last one nothing is
                                                        // sent here and the loop then ends with
                                                        // READING_CARD_ERROR.
                                                        switch (applicationIndex + 1 < selectedCard.getEmvApplications().size() ? 55 : 6) {
                                                            case 55:
                                                                callback.onDeviceReadingCardResponse(CardResponseType.SELECT_NEXT_AID);
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    }

                                                    break;
                                            }

                                            break;

                                        // processGpo gives this result when the card answers
                                        // COMMAND_NOT_ALLOWED_NO_CURRENT_EF, and the read ends
                                        // without trying further applications.
                                        default: //Refer Card holder To Payment Device
                                            callback.onDeviceReadingCardResponse(CardResponseType.VISA_REFER_CARD_HOLDER_TO_PAYMENT_DEVICE);
                                            return;
                                    }

                                    break;

                                default: //Show that there was an error and stop the transaction

                                    // Returns without trying any remaining application.
                                    callback.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
                                    return;
                            }

                            // Leaves the outer switch; stopLoopTransaction then decides whether
                            // the loop continues.
                            break;
                        }

                        //Read the records only when there are SFIs in the AFL
                        if (application.getApplicationFileLocator().getApplicationElementaryFiles().size() > 0) {

                            // Any failure while reading records ends the read; unlike most GPO
                            // failures, no other application is tried.
                            result = processGpoRecords(selectedApp, tech);

                            if (!result.canContinueProcess()) {

                                if (result.getProcessResult().equals(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION)) {
                                    callback.onDeviceReadingCardResponse(CardResponseType.RESTART_TRANSACTION);
                                    return;
                                }

                                if (result.getProcessResult().equals(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION)) {
                                    callback.onDeviceReadingCardResponse(CardResponseType.TRANSACTION_CANCELLED_BY_USER);
                                    return;
                                }

                                callback.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
                                return;
                            }
                        }

                        //region [PROCCESS COLLECTED DATA]

                        //Add Terminal Data to the existing CardAIDs data
                        addTerminalData(selectedApp);

                        //Show that the user should remove the card
                        callback.onDeviceReadingCardResponse(CardResponseType.USER_CAN_REMOVE_CARD);

                        //Parsing the tags of the AID that were read
                        result = processCollectedData(tags, panKey, isDukptAlgorithm);

                        //Check if it is a successful transaction or stop the transaction
                        if (!result.canContinueProcess()) {

                            // Any other result, mainly MISSING_MANDATORY_DATA or GENERAL_ERROR
                            // from processCollectedData, takes the error branch instead of the
                            // decline.
                            if (result.getProcessResult().equals(ProcessCardDataResult.result.COULD_NOT_VERIFY_CVM) || result.getProcessResult().equals(ProcessCardDataResult.result.CID_AAC)) { //CVM cannot be validated or transaction was Declined via CID
                                callback.onDeviceReadingCardResponse(CardResponseType.OFFLINE_DECLINED);
                                return;
                            } else {
                                //Show that there was an error and stop the transaction
                                callback.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
                                return;
                            }
                        }
                        //endregion

                        return;

                    // Reached when selectApplication fails. A lost card restarts and a cancel
                    // stops the loop. Any other result, including BLOCKED_APPLICATION,
                    // MISSING_MANDATORY_DATA and a refused FCI, signals SELECT_NEXT_AID even for
                    // the last application.
                    default:

                        if (result.getProcessResult().equals(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION)) {
                            callback.onDeviceReadingCardResponse(CardResponseType.RESTART_TRANSACTION);
                            return;
                        } else if (result.getProcessResult().equals(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION)) {

                            callback.onDeviceReadingCardResponse(CardResponseType.TRANSACTION_CANCELLED_BY_USER);
                            stopLoopTransaction = true;
                        } else {

                            callback.onDeviceReadingCardResponse(CardResponseType.SELECT_NEXT_AID);
                        }

                        break;
                }

                // Checked after the switch, so a cancel from either SELECT or GPO leaves the loop.
                if (stopLoopTransaction) {
                    break;
                }
            }

            //No application could complete the transaction
            callback.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);

        } catch (Exception ex) {
            // Also catches failures outside the helpers, for example a null selectedCard or
            // application list.
            callback.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
            CustomUtils.printLog('E', "ContactlessReaderTAG", "processCard Exception: " + ex.getMessage());
        }

    }
    //endregion

    //region [private methods]
    //Select Command
    private ProcessCardDataResult selectApplication(EMVApplication app, IsoDep isoDep, SmartCard selectedCard) {

        // Sends SELECT for app's AID and decides whether the application can be used. The status
        // word must be success, the FCI must parse, and the PDOL must list the Terminal
        // Transaction Qualifiers. Every outcome is returned as a result, and an exception becomes
        // GENERAL_ERROR.
        ProcessCardDataResult result = new ProcessCardDataResult();

        try {

            if (app != null) {
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Select APPLICATION: " + app.getAID().toString());

                AID aidTerminal = app.getAID(); //Aid Selected from Application List
                // The upper-case AID text is written as the terminal AID property before the
                // command goes out, so the property is set even when SELECT fails.
                String currentSelectedAidExternal = aidTerminal.toString().toUpperCase();

                //This is when you select the AID
                EMVTerminal.setProperty(EMVTags.AID_TERMINAL.getTagHexID(), currentSelectedAidExternal);

                CardResponse response = ContactlessCommandSender.sendCardCommand(isoDep, EMVAPDUCommands.selectAPP(aidTerminal.getAIDBytes()));

                // A timeout without a cancel means the card connection was lost, so the
                // transaction restarts. A timeout that came with a cancel is handled by the next
                // check instead.
                if (response.isTimeOutResponse() && !response.isCommandCancelled()) {
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Lost Card Connection, restarting transaction...");
                    result.setCanContinueProcess(false);
                    result.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
                    return result;
                }

                // A cancelled command stops the whole read, not just this application.
                if (response.isCommandCancelled()) {
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Command was cancelled, stop the transaction...");
                    result.setCanContinueProcess(false);
                    result.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);
                    return result;
                }

                //region [DEBUG SECTION]
                if (!debugSelectResponse.equals("")) {
                    // Both conditions are needed: the override string must be set and the build
                    // type must be "DEBUG". Otherwise the card's own answer is kept.
                    if (CustomUtils.getAppBuildType().equals("DEBUG")) {
                        response = new CardResponse(CustomUtils.hexStringToByteArray(debugSelectResponse), CustomUtils.hexStringToByteArray("9000"));
                    }
                }
                //endregion
                result.setSW(response.getSw1sw2());

                // Only SW.SUCCESS goes on to parseFci, which fills app and the tags map from the
                // FCI.
                if (response.getSW() == SW.SUCCESS.getSW()) {

                    // A refused FCI, whether malformed, carrying a repeated tag or lacking the
                    // dedicated file name, is treated as an unusable AID rather than as an error.
                    if (!parseFci(response.getData(), app)) {
                        result.setCanContinueProcess(false);
                        result.setProcessResult(ProcessCardDataResult.result.CONTINUE_NEXT_AID_IF_AVAILABLE);
                        return result;
                    }

                    // Stored before the PDOL check, so the card keeps this app as selected even
                    // when the TTQ test below fails.
                    selectedCard.setSelectedApplication(app);

                    //Check if the PDOL is processable
                    boolean hasTTQ = false;

                    // Without a PDOL, or with a PDOL whose list lacks the TTQ, hasTTQ stays false
                    // and the application is refused with MISSING_MANDATORY_DATA.
                    if (app.getPDOL() != null && app.getPDOL().getTagAndLengthList() != null) { //Exist one PDOL?

                        //Iterate the list of embedded TAGs
                        for (TagAndLength tlPDOL : app.getPDOL().getTagAndLengthList()) {
                            tlPDOL.getTag().getTagHexID();
                            // Compared by hex ID, so any Tag object with the same ID counts.
                            if (tlPDOL.getTag().getTagHexID().equals(VISATags.TERMINAL_TRANSACTION_QUALIFIERS.getTagHexID())) { //Find TTQ
                                hasTTQ = true; //Has the required field
                                break;
                            }
                        }
                    }

                    switch (hasTTQ ? 86 : 34) {
                        case 86:

                            // OK here lets processVisaCard go on to GPO with this application.
                            result.setCanContinueProcess(true);
                            result.setProcessResult(ProcessCardDataResult.result.OK);

                            break;

                        default: //Invalid [STOP] No TTQ field

                            CustomUtils.printLog('I', "ContactlessReaderTAG", "Response not request the TTQ (Mandatory)");
                            result.setCanContinueProcess(false);
                            result.setProcessResult(ProcessCardDataResult.result.MISSING_MANDATORY_DATA);

                            break;
                    }
                } else {

                    // SELECTED_FILE_INVALIDATED marks the application as blocked; any other
                    // non-success status simply moves on to the next AID.
                    switch (response.getSW() == SW.SELECTED_FILE_INVALIDATED.getSW() ? 56 : 92) {
                        case 92: //Try it with the next AID

                            result.setCanContinueProcess(false);
                            result.setProcessResult(ProcessCardDataResult.result.CONTINUE_NEXT_AID_IF_AVAILABLE);
                            break;
                        default:

                            result.setCanContinueProcess(false);
                            result.setProcessResult(ProcessCardDataResult.result.BLOCKED_APPLICATION);
                            break;
                    }
                }
            } else {

                //END TRANSACTION
                CustomUtils.printLog('I', "ContactlessReaderTAG", "App to select Is NULL");
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.INVALID_APP_TO_SELECT_OR_NULL);
            }

            return result;

        } catch (Exception ex) {
            //Show in logs
            CustomUtils.printLog('E', "ContactlessReaderTAG", "selectApplication Exception: " + ex.getMessage());
            result.setCanContinueProcess(false);
            result.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);

            return result;
        }
    }

    /**
     * Accepts a SELECT reply only if parseCollectedData takes it, the first TLV is the FCI
     * template, a proprietary template is inside it, and tags ends up holding DEDICATED_FILE_NAME.
     * While walking the template it copies the AID, label, PDOL, language preference, preferred
     * name, code table index, priority and discretionary data onto app, and hands unknown tags to
     * EmvUtility. Data shorter than two bytes is refused.
     */
    private boolean parseFci(byte[] responseData, EMVApplication app) {

        //If Data that is not coherent comes to this point, then return false.
        if (!parseCollectedData(responseData)) {
            // Runs first, so tags is filled and a repeated or mismatched value refuses the FCI
            // before app is changed.
            return false;
        }

        if (responseData != null && responseData.length >= 2) {
            ByteArrayInputStream stream = new ByteArrayInputStream(responseData);

            // Only the first top-level TLV is examined; any bytes after it are ignored.
            BERTLV bertlv = TLVUtil.getNextTLV(stream);

            //Set once the FCI Proprietary Template is found
            boolean hasProprietaryTemplate = false;

            if (bertlv != null) {

                //Check if is FCI Template
                if (!bertlv.getTag().equals(EMVTags.FCI_TEMPLATE)) {
                    // A different outer tag is still offered to EmvUtility before the reply is
                    // refused.
                    EmvUtility.checkForProprietaryTagOrAddToUnhandled(app, bertlv);
                    return false;
                }

                //Extract Template Fields
                ByteArrayInputStream stream2 = bertlv.getValueStream();

                // Fewer than two bytes cannot hold a tag and a length, so a one-byte tail is not
                // parsed.
                while (stream2.available() >= 2) {
                    bertlv = TLVUtil.getNextTLV(stream2);

                    if (bertlv == null) {
                        continue;
                    }

                    if (bertlv.getTag().equals(EMVTags.DEDICATED_FILE_NAME)) {
                        // The AID from the FCI replaces the one the terminal selected with, so
                        // later steps use the card's value.
                        app.setAID(new AID(bertlv.getValueBytes()));

                        CustomUtils.printLog('I', "ContactlessReaderTAG", "ADDED AID to app. AID after set: " + Util.prettyPrintHexNoWrap(app.getAID().getAIDBytes()) + " - AID in FCI: " + Util.prettyPrintHexNoWrap(bertlv.getValueBytes()));

                    } else if (bertlv.getTag().equals(EMVTags.FCI_PROPRIETARY_TEMPLATE)) {
                        ByteArrayInputStream innerStream = bertlv.getValueStream();
                        // startLeft is what the value stream holds and initialLength is the
                        // declared length. When they are equal, the loop below runs until the
                        // stream is empty; if the stream held extra bytes, the loop would stop
                        // after initialLength bytes.
                        int startLeft = innerStream.available();
                        int initialLength = bertlv.getLength();
                        hasProprietaryTemplate = true;

                        while (innerStream.available() > (startLeft - initialLength)) {

                            bertlv = TLVUtil.getNextTLV(innerStream);

                            if (bertlv == null) {
                                continue;
                            }

                            if (bertlv.getTag().equals(EMVTags.APPLICATION_LABEL)) {
                                app.setLabel(Util.getSafePrintChars(bertlv.getValueBytes()));

                            } else if (bertlv.getTag().equals(EMVTags.PDOL)) {
                                app.setPDOL(new DOL(DOL.Type.PDOL, bertlv.getValueBytes()));

                            } else if (bertlv.getTag().equals(EMVTags.LANGUAGE_PREFERENCE)) {
                                app.setLanguagePreference(new LanguagePreference(bertlv.getValueBytes()));

                            } else if (bertlv.getTag().equals(EMVTags.APP_PREFERRED_NAME)) {
                                app.setPreferredName(Util.getSafePrintChars(bertlv.getValueBytes()));

                            } else if (bertlv.getTag().equals(EMVTags.ISSUER_CODE_TABLE_INDEX)) {
                                app.setIssuerCodeTableIndex(Util.byteArrayToInt(bertlv.getValueBytes()));

                            } else if (bertlv.getTag().equals(EMVTags.APPLICATION_PRIORITY_INDICATOR)) {
                                // Only the first value byte is used. An empty value throws, and
                                // selectApplication turns that into GENERAL_ERROR.
                                app.setApplicationPriorityIndicator(new ApplicationPriorityIndicator(bertlv.getValueBytes()[0]));

                            } else if (bertlv.getTag().equals(EMVTags.FCI_ISSUER_DISCRETIONARY_DATA)) {

                                //Extract Template Fields
                                ByteArrayInputStream dataStream = bertlv.getValueStream();
                                int startLength = dataStream.available();
                                int length = bertlv.getLength();

                                // The same bounded walk as for the proprietary template, limited
                                // to the discretionary data's declared length.
                                while (dataStream.available() > (startLength - length)) {

                                    bertlv = TLVUtil.getNextTLV(dataStream);

                                    if (bertlv != null) {
                                        if (bertlv.getTag().equals(EMVTags.LOG_ENTRY)) {
                                            // The log entry value is read as its first two bytes.
                                            // A shorter value throws into selectApplication's
                                            // catch.
                                            app.setLogEntry(new LogEntry(bertlv.getValueBytes()[0], bertlv.getValueBytes()[1]));
                                        } else if (!bertlv.getTag().equals(VISATags.VISA_LOG_ENTRY)) {
                                            if (bertlv.getTag().equals(EMVTags.ISSUER_IDENTIFICATION_NUMBER)) {
                                                app.setIssuerIdentificationNumber(new IssuerIdentificationNumber(bertlv.getValueBytes()));

                                            } else if (bertlv.getTag().equals(EMVTags.ISSUER_COUNTRY_CODE_ALPHA3)) {
                                                app.setIssuerCountryCodeAlpha3(Util.getSafePrintChars(bertlv.getValueBytes()));

                                            } else {
                                                EmvUtility.checkForProprietaryTagOrAddToUnhandled(app, bertlv);
                                            }
                                        }
                                    }
                                }
                            } else {
                                EmvUtility.checkForProprietaryTagOrAddToUnhandled(app, bertlv);
                            }
                        }
                    }
                }
            }

            // An FCI without the proprietary template is refused even when everything else parsed.
            if (!hasProprietaryTemplate) { //FCI is going to be discarded
                return false;
            }

            // The dedicated file name is looked up in tags, which parseCollectedData filled, and
            // not on app.
            return tags.containsKey(EMVTags.DEDICATED_FILE_NAME);
        }

        return false;
    }

    /**
     * Sends GET PROCESSING OPTIONS built from the selected app's PDOL and maps the reply to a
     * result. A null app is refused, and so is an app already initialized: setInitializedOnICC is
     * called only after a successful parse, so a second GPO on the same application is blocked.
     * The TVR and TSI are cleared before the command, so values from an earlier attempt are not
     * carried into this one.
     */
    private ProcessCardDataResult processGpo(EMVApplication selectedApp, IsoDep isoDep) {

        ProcessCardDataResult result = new ProcessCardDataResult();

        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Select GPO");

            if (selectedApp == null) {

                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.INVALID_APP_TO_SELECT_OR_NULL);

                return result;

            } else if (selectedApp.isInitializedOnICC()) {

                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.APP_ALREADY_INITIALIZED_ON_ICC);

                return result;
            }

            //Current Transaction Reset
            //Reset TVR
            EMVTerminal.resetTVR();

            //Reset TSI
            selectedApp.getTransactionStatusInformation().reset();

            //Sending PDOL to get some parameters
            CardResponse responseGpo = ContactlessCommandSender.sendCardCommand(isoDep, EMVAPDUCommands.getProcessingOpts(selectedApp.getPDOL(), selectedApp));

            // A timeout without a cancel is treated as a lost card. A cancel, with or without a
            // timeout, is caught by the next check.
            if (responseGpo.isTimeOutResponse()) {

                if (!responseGpo.isCommandCancelled()) { //Lost card connection
                    result.setCanContinueProcess(false);
                    result.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
                    return result;
                }
            }

            if (responseGpo.isCommandCancelled()) {
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Command was cancelled, stop the transaction...");
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);
                return result;
            }

            //region [DEBUG SECTION]
            if (!debugGpoResponse.equals("") && CustomUtils.getAppBuildType().equals("DEBUG")) {
                //Set Success Response.
                responseGpo = new CardResponse(CustomUtils.hexStringToByteArray(debugGpoResponse), CustomUtils.hexStringToByteArray("9000"));
            }
            //endregion

            result.setSW(responseGpo.getSw1sw2()); //Load SW1SW2 to know what happened if there is an error.

            // Non-success status words map three ways. No current EF refers the cardholder to the
            // payment device. Conditions of use not satisfied gets its own result, which
            // processVisaCard treats as a reason to try the next application. Anything else stops
            // the transaction.
            if (responseGpo.getSW() != SW.SUCCESS.getSW()) {
                switch (responseGpo.getSW() == SW.COMMAND_NOT_ALLOWED_NO_CURRENT_EF.getSW() ? 0 : 41) {
                    case 0:

                        result.setCanContinueProcess(false);
                        result.setProcessResult(ProcessCardDataResult.result.REFER_CARDHOLDER_TO_PAYMENT_DEVICE);
                        return result;

                    default:

                        switch (responseGpo.getSW() == SW.COMMAND_NOT_ALLOWED_CONDITIONS_OF_USE_NOT_SATISFIED.getSW() ? 0 : 1) {

                            case 1:

                                result.setCanContinueProcess(false);
                                result.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                                return result;

                            default:

                                result.setCanContinueProcess(false);
                                result.setProcessResult(ProcessCardDataResult.result.COMMAND_NOT_ALLOWED_CONDITIONS_OF_USE_NOT_SATISFIED);
                                return result;
                        }
                }
            }

            // Data that parseCollectedData refuses, or whose outer template is not accepted, stops
            // the transaction.
            if (!parseProcessingOptions(responseGpo.getData(), selectedApp)) {
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                return result;
            }

            // Marked only after parsing succeeded; this flag is what blocks a repeated GPO above.
            selectedApp.setInitializedOnICC();

            result.setCanContinueProcess(true);
            result.setProcessResult(ProcessCardDataResult.result.OK);

            return result;

        } catch (Exception ex) {

            //Show in logs
            CustomUtils.printLog('E', "ContactlessReaderTAG", "SelectAppGPO Exception: " + ex.getMessage());

            result.setCanContinueProcess(false);
            result.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);

            return result;
        }
    }

    /**
     * Reads the GPO reply, which must be a response message template format 2 holding at least two
     * value bytes. It copies the AIP and the AFL onto app and hands other nested tags to
     * EmvUtility. A reply in which no TLV is found counts as success, and an exception, such as
     * from an AIP shorter than two bytes, gives false.
     */
    private boolean parseProcessingOptions(byte[] messageBytes, EMVApplication app) {

        try {

            // Runs first, so tags receives the AIP, the AFL and the cryptogram data, and a
            // repeated tag refuses the reply before app is changed.
            if (!parseCollectedData(messageBytes)) {
                return false;
            }

            ByteArrayInputStream stream = new ByteArrayInputStream(messageBytes);

            if (stream.available() < 2) {
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Error parsing Processing Options. Invalid TLV Length. Data: " + Util.byteArrayToHexString(messageBytes));
                return false;
            }

            BERTLV bertlv = TLVUtil.getNextTLV(stream);

            if (bertlv == null) {
                return true;
            }

            ByteArrayInputStream dataStream = bertlv.getValueStream();

            if (!bertlv.getTag().getTagHexID().equals(EMVTags.RESPONSE_MESSAGE_TEMPLATE_2.getTagHexID())) {
                return false;
            }

            if (dataStream.available() < 2) {
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Error parsing Processing Options: Invalid ValueBytes length: " + dataStream.available());
                return false;
            }

            if (bertlv.getTag().equals(EMVTags.RESPONSE_MESSAGE_TEMPLATE_1)) {

                //In Format 1 only AIP and AFL Are present
                //Get the AIP
                app.setApplicationInterchangeProfile(new ApplicationInterchangeProfile((byte) dataStream.read(), (byte) dataStream.read()));

                //AFL must have length multiples of 4 (SFI-FirstRecord-LastRecord-#Auth)
                if (dataStream.available() % 4 != 0) {
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Error parsing Processing Options: Invalid AFL length: " + dataStream.available());
                    return false;
                }

                byte[] aflByte = new byte[dataStream.available()];

                dataStream.read(aflByte, 0, aflByte.length);

                app.setApplicationFileLocator(new ApplicationFileLocator(aflByte));

                return true;
            }

            switch (bertlv.getTag().equals(EMVTags.RESPONSE_MESSAGE_TEMPLATE_2) ? 89 : 94) {

                case 94:

                    EmvUtility.checkForProprietaryTagOrAddToUnhandled(app, bertlv);
                    return true;
                default:

                    break;
            }

            // Walks the template's children; a one-byte tail is not parsed.
            while (dataStream.available() >= 2) {

                bertlv = TLVUtil.getNextTLV(dataStream);

                if (bertlv == null) {
                    continue;
                }

                if (bertlv.getTag().equals(EMVTags.APPLICATION_INTERCHANGE_PROFILE)) {

                    byte[] data = bertlv.getValueBytes();

                    String aipHex = Util.byteArrayToHexString(data);

                    // Uses the first two value bytes; any further bytes are ignored.
                    app.setApplicationInterchangeProfile(new ApplicationInterchangeProfile(data[0], data[1]));
                } else if (bertlv.getTag().equals(EMVTags.APPLICATION_FILE_LOCATOR)) {

                    // An AFL is kept only if the application has none yet, so a later AFL tag
                    // cannot replace the record list.
                    if (app.getApplicationFileLocator().getApplicationElementaryFiles().size() == 0) {

                        //This is the first time we set the AFL.
                        byte[] aflByte = bertlv.getValueBytes();

                        app.setApplicationFileLocator(new ApplicationFileLocator(aflByte));
                    }
                } else {
                    EmvUtility.checkForProprietaryTagOrAddToUnhandled(app, bertlv);
                }
            }

            return true;

        } catch (Exception ex) {
            //Show in logs
            CustomUtils.printLog('E', "ContactlessReaderTAG", "parseProcessingOpts Exception: " + ex.getMessage());
            return false;
        }
    }

    /**
     * Sends READ RECORD for each record of each AFL entry, in AFL order, and stores each accepted
     * record on its entry. The first lost card, cancel, non-success status or refused record ends
     * the walk with no further reads. Only when every read succeeds is the application marked as
     * having read all AFL records.
     */
    private ProcessCardDataResult processGpoRecords(EMVApplication selectedApplication, IsoDep isoDep) {

        ProcessCardDataResult result = new ProcessCardDataResult();

        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Read App Records");

            //Read each SFI and each record
            int fistRec, numRecord;
            CardResponse responseReadRecord;

            for (ApplicationElementaryFile aef : selectedApplication.getApplicationFileLocator().getApplicationElementaryFiles()) {
                fistRec = aef.getStartRecordNumber();
                // The end record number is inclusive. An entry with start 2 and end 4 reads
                // records 2, 3 and 4, and an end below the start reads nothing.
                numRecord = aef.getEndRecordNumber();

                //Every record must be read
                for (int nrec = fistRec; nrec <= numRecord; nrec++) {

                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Send READ RECORD to read SFI " + aef.getSFI().getValue() + " record " + nrec);
                    //Read Record
                    responseReadRecord = ContactlessCommandSender.sendCardCommand(isoDep, EMVAPDUCommands.readRecord(nrec, aef.getSFI().getValue()));

                    if (responseReadRecord.isTimeOutResponse() && !responseReadRecord.isCommandCancelled()) {
                        //Lost card connection
                        result.setCanContinueProcess(false);
                        result.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
                        return result;
                    }

                    if (responseReadRecord.isCommandCancelled()) {
                        CustomUtils.printLog('I', "ContactlessReaderTAG", "Command was cancelled, stop the transaction...");
                        result.setCanContinueProcess(false);
                        result.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);
                        return result;
                    }

                    //region [DEBUG SECTION]
                    if (CustomUtils.getAppBuildType().equals("DEBUG")) {

                        if (sfiRecordCache.size() > 0) {

                            //Find the SFI record in the Cache
                            String responseHexString = sfiRecordCache.get(new StringBuilder().append(aef.getSFI().getValue()).append(nrec).toString());

                            if (CustomUtils.isNullOrBlank(responseHexString)) {
                                // A fixed default reply is used for records missing from the
                                // cache.
                                responseHexString = "70009000";
                            }

                            //Debugging Purpose only
                            responseReadRecord = new CardResponse(CustomUtils.hexStringToByteArray(responseHexString), CustomUtils.hexStringToByteArray("9000"));
                        }
                    }

                    //endregion

                    result.setSW(responseReadRecord.getSw1sw2()); //Load SW1SW2 to know what happened if there is an error.

                    if (responseReadRecord.getSW() == SW.SUCCESS.getSW()) {

                        if (parseAppRecord(responseReadRecord.getData(), selectedApplication)) {

                            //The record is included in the offline data auth if is below the number of the ODA
                            boolean isOfflineAuth = (nrec - fistRec + 1) <= aef.getNumRecordsInvolvedInOfflineDataAuthentication();
                            // The raw reply data is kept with the record, not just the parsed
                            // fields.
                            aef.setRecord(nrec, new Record(responseReadRecord.getData(), nrec, isOfflineAuth));
                        } else {

                            result.setCanContinueProcess(false);
                            result.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);

                            return result;
                        }

                    } else {

                        result.setCanContinueProcess(false);
                        result.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);

                        return result;
                    }
                }
            }

            selectedApplication.setAllAppRecordsInAFLRead();

            result.setCanContinueProcess(true);
            result.setProcessResult(ProcessCardDataResult.result.OK);

            return result;

        } catch (Exception ex) {
            //Show in logs
            CustomUtils.printLog('E', "ContactlessReaderTAG", "readAppRecords Exception: " + ex.getMessage());
            result.setCanContinueProcess(false);
            result.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);

            return result;
        }
    }

    /**
     * Copies a READ RECORD reply onto selectedApp after parseCollectedData has accepted it into
     * tags. The reply must start with the record template, and each child tag sets the matching
     * application field. Public key certificate parts are gathered into certificate objects
     * created on first use. Exceptions, such as from an application usage control shorter than two
     * bytes, go up to processGpoRecords, which returns GENERAL_ERROR.
     */
    private boolean parseAppRecord(byte[] responseDataArray, EMVApplication selectedApp) {

        //While reading records all EMV properties are copied to its own object for easy access and control.
        if (!parseCollectedData(responseDataArray)) {
            // Runs before any field is set, so refused data leaves selectedApp unchanged.
            return false;
        }

        ByteArrayInputStream responseStream = new ByteArrayInputStream(responseDataArray);

        if (responseStream.available() < 2) {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Error parsing Application Record. Data: " + Util.byteArrayToHexString(responseDataArray));
            return false;
        }

        BERTLV bertlv = TLVUtil.getNextTLV(responseStream);

        if (bertlv != null) {

            // Any other outer tag refuses the record, which makes processGpoRecords stop the
            // transaction.
            if (!bertlv.getTag().getTagHexID().equals(EMVTags.RECORD_TEMPLATE.getTagHexID())) {
                return false;
            }

            //Parsing the data within the record template
            ByteArrayInputStream stream2 = new ByteArrayInputStream(bertlv.getValueBytes());

            while (stream2.available() >= 2) { //parse all record data here.

                bertlv = TLVUtil.getNextTLV(stream2);

                if (bertlv == null) {
                    continue;
                }

                if (bertlv.getTag().equals(EMVTags.CARDHOLDER_NAME)) {
                    selectedApp.setCardholderName(Util.getSafePrintChars(bertlv.getValueBytes()));

                } else if (bertlv.getTag().equals(EMVTags.TRACK1_DISCRETIONARY_DATA)) {
                    selectedApp.setTrack1DiscretionaryData(bertlv.getValueBytes());

                } else if (bertlv.getTag().equals(EMVTags.TRACK2_DISCRETIONARY_DATA)) {
                    selectedApp.setTrack2DiscretionaryData(bertlv.getValueBytes());

                } else if (bertlv.getTag().equals(EMVTags.TRACK_2_EQV_DATA)) {
                    selectedApp.setTrack2EquivalentData(new Track2EquivalentData(bertlv.getValueBytes()));

                } else if (bertlv.getTag().equals(EMVTags.APP_EXPIRATION_DATE)) {
                    selectedApp.setExpirationDate(bertlv.getValueBytes());

                } else if (bertlv.getTag().equals(EMVTags.APP_EFFECTIVE_DATE)) {
                    selectedApp.setEffectiveDate(bertlv.getValueBytes());

                } else if (bertlv.getTag().equals(EMVTags.PAN)) {
                    selectedApp.setPAN(new PAN(bertlv.getValueBytes()));

                } else if (bertlv.getTag().equals(EMVTags.PAN_SEQUENCE_NUMBER)) {
                    // Only the first value byte is used; an empty value throws into
                    // processGpoRecords' catch.
                    selectedApp.setPANSequenceNumber(bertlv.getValueBytes()[0]);

                } else if (bertlv.getTag().equals(EMVTags.APP_USAGE_CONTROL)) {
                    selectedApp.setApplicationUsageControl(new ApplicationUsageControl(bertlv.getValueBytes()[0], bertlv.getValueBytes()[1]));

                } else if (bertlv.getTag().equals(EMVTags.CVM_LIST)) {
                    selectedApp.setCVMList(new CVMList(bertlv.getValueBytes()));

                } else if (bertlv.getTag().equals(EMVTags.LANGUAGE_PREFERENCE)) {
                    selectedApp.setLanguagePreference(new LanguagePreference(bertlv.getValueBytes()));

                } else if (bertlv.getTag().equals(EMVTags.ISSUER_ACTION_CODE_DEFAULT)) {
                    selectedApp.setIssuerActionCodeDefault(bertlv.getValueBytes());

                } else if (bertlv.getTag().equals(EMVTags.ISSUER_ACTION_CODE_DENIAL)) {
                    selectedApp.setIssuerActionCodeDenial(bertlv.getValueBytes());

                } else if (bertlv.getTag().equals(EMVTags.ISSUER_ACTION_CODE_ONLINE)) {
                    selectedApp.setIssuerActionCodeOnline(bertlv.getValueBytes());

                } else if (bertlv.getTag().equals(EMVTags.ISSUER_COUNTRY_CODE)) {
                    selectedApp.setIssuerCountryCode(Util.binaryHexCodedDecimalToInt(Util.byteArrayToHexString(bertlv.getValueBytes())));

                } else if (bertlv.getTag().equals(EMVTags.APPLICATION_CURRENCY_CODE)) {
                    selectedApp.setApplicationCurrencyCode(Util.binaryHexCodedDecimalToInt(Util.byteArrayToHexString(bertlv.getValueBytes())));

                } else if (bertlv.getTag().equals(EMVTags.APP_CURRENCY_EXPONENT)) {
                    selectedApp.setApplicationCurrencyExponent(Util.binaryHexCodedDecimalToInt(Util.byteArrayToHexString(bertlv.getValueBytes())));

                } else if (bertlv.getTag().equals(EMVTags.APP_VERSION_NUMBER_CARD)) {
                    selectedApp.setApplicationVersionNumber(Util.byteArrayToInt(bertlv.getValueBytes()));

                } else if (bertlv.getTag().equals(EMVTags.CDOL1)) {
                    selectedApp.setCDOL1(new DOL(DOL.Type.CDOL1, bertlv.getValueBytes()));

                } else if (bertlv.getTag().equals(EMVTags.CDOL2)) {
                    selectedApp.setCDOL2(new DOL(DOL.Type.CDOL2, bertlv.getValueBytes()));

                } else if (bertlv.getTag().equals(EMVTags.LOWER_CONSEC_OFFLINE_LIMIT)) {
                    selectedApp.setLowerConsecutiveOfflineLimit(Util.byteArrayToInt(bertlv.getValueBytes()));

                } else if (bertlv.getTag().equals(EMVTags.UPPER_CONSEC_OFFLINE_LIMIT)) {
                    selectedApp.setUpperConsecutiveOfflineLimit(Util.byteArrayToInt(bertlv.getValueBytes()));

                } else if (bertlv.getTag().equals(EMVTags.SERVICE_CODE)) {
                    selectedApp.setServiceCode(Util.binaryHexCodedDecimalToInt(Util.byteArrayToHexString(bertlv.getValueBytes())));

                } else if (bertlv.getTag().equals(EMVTags.SDA_TAG_LIST)) {
                    selectedApp.setStaticDataAuthenticationTagList(new StaticDataAuthenticationTagList(bertlv.getValueBytes()));

                } else if (bertlv.getTag().equals(EMVTags.CA_PUBLIC_KEY_INDEX_CARD)) {
                    // Each issuer key tag creates the issuer certificate the first time one is
                    // seen, so the index, certificate, exponent and remainder can arrive in any
                    // order and across records.
                    IssuerPublicKeyCertificate issuerPublicKeyCertificate = selectedApp.getIssuerPublicKeyCertificate();
                    if (issuerPublicKeyCertificate == null) {
                        issuerPublicKeyCertificate = new IssuerPublicKeyCertificate();
                        selectedApp.setIssuerPublicKeyCertificate(issuerPublicKeyCertificate);
                    }
                    issuerPublicKeyCertificate.setCAPublicKeyIndex(Util.byteArrayToInt(bertlv.getValueBytes()));

                } else if (bertlv.getTag().equals(EMVTags.ISSUER_PUBLIC_KEY_CERT)) {
                    IssuerPublicKeyCertificate issuerPublicKeyCertificate = selectedApp.getIssuerPublicKeyCertificate();
                    if (issuerPublicKeyCertificate == null) {
                        issuerPublicKeyCertificate = new IssuerPublicKeyCertificate();
                        selectedApp.setIssuerPublicKeyCertificate(issuerPublicKeyCertificate);
                    }
                    issuerPublicKeyCertificate.setSignedBytes(bertlv.getValueBytes());

                } else if (bertlv.getTag().equals(EMVTags.ISSUER_PUBLIC_KEY_EXP)) {
                    IssuerPublicKeyCertificate issuerPublicKeyCertificate = selectedApp.getIssuerPublicKeyCertificate();
                    if (issuerPublicKeyCertificate == null) {
                        issuerPublicKeyCertificate = new IssuerPublicKeyCertificate();
                        selectedApp.setIssuerPublicKeyCertificate(issuerPublicKeyCertificate);
                    }
                    issuerPublicKeyCertificate.getIssuerPublicKey().setExponent(bertlv.getValueBytes());

                } else if (bertlv.getTag().equals(EMVTags.ISSUER_PUBLIC_KEY_REMAINDER)) {
                    IssuerPublicKeyCertificate issuerPublicKeyCertificate = selectedApp.getIssuerPublicKeyCertificate();
                    if (issuerPublicKeyCertificate == null) {
                        issuerPublicKeyCertificate = new IssuerPublicKeyCertificate();
                        selectedApp.setIssuerPublicKeyCertificate(issuerPublicKeyCertificate);
                    }
                    issuerPublicKeyCertificate.getIssuerPublicKey().setRemainder(bertlv.getValueBytes());

                } else if (bertlv.getTag().equals(EMVTags.SIGNED_STATIC_APP_DATA)) {
                    SignedStaticApplicationData signedStaticApplicationData = selectedApp.getSignedStaticApplicationData();
                    if (signedStaticApplicationData == null) {
                        signedStaticApplicationData = new SignedStaticApplicationData(selectedApp);
                        selectedApp.setSignedStaticApplicationData(signedStaticApplicationData);
                    }
                    signedStaticApplicationData.setSignedBytes(bertlv.getValueBytes());

                } else if (bertlv.getTag().equals(EMVTags.ICC_PUBLIC_KEY_CERT)) {
                    ICCPublicKeyCertificate iccPublicKeyCertificate = selectedApp.getICCPublicKeyCertificate();
                    if (iccPublicKeyCertificate == null) {
                        // The ICC certificate is tied to whatever issuer certificate the
                        // application holds when the first ICC tag is seen. That can be null if
                        // the issuer tags come in a later record, and it is not re-linked
                        // afterwards.
                        iccPublicKeyCertificate = new ICCPublicKeyCertificate(selectedApp.getIssuerPublicKeyCertificate());
                        selectedApp.setICCPublicKeyCertificate(iccPublicKeyCertificate);
                    }
                    iccPublicKeyCertificate.setSignedBytes(bertlv.getValueBytes());

                } else if (bertlv.getTag().equals(EMVTags.ICC_PUBLIC_KEY_EXP)) {
                    ICCPublicKeyCertificate iccPublicKeyCertificate = selectedApp.getICCPublicKeyCertificate();
                    if (iccPublicKeyCertificate == null) {
                        iccPublicKeyCertificate = new ICCPublicKeyCertificate(selectedApp.getIssuerPublicKeyCertificate());
                        selectedApp.setICCPublicKeyCertificate(iccPublicKeyCertificate);
                    }
                    iccPublicKeyCertificate.getICCPublicKey().setExponent(bertlv.getValueBytes());

                } else if (bertlv.getTag().equals(EMVTags.ICC_PUBLIC_KEY_REMAINDER)) {
                    ICCPublicKeyCertificate iccPublicKeyCertificate = selectedApp.getICCPublicKeyCertificate();
                    if (iccPublicKeyCertificate == null) {
                        iccPublicKeyCertificate = new ICCPublicKeyCertificate(selectedApp.getIssuerPublicKeyCertificate());
                        selectedApp.setICCPublicKeyCertificate(iccPublicKeyCertificate);
                    }
                    iccPublicKeyCertificate.getICCPublicKey().setRemainder(bertlv.getValueBytes());

                } else if (bertlv.getTag().equals(EMVTags.ICC_PIN_ENCIPHERMENT_PUBLIC_KEY_CERT)) {
                    ICCPinEnciphermentPublicKeyCertificate iccPinEnciphermentPublicKeyCertificate = selectedApp.getICCPinEnciphermentPublicKeyCertificate();
                    if (iccPinEnciphermentPublicKeyCertificate == null) {
                        // Built with the application and the issuer certificate current at that
                        // moment, the same way as the ICC certificate.
                        iccPinEnciphermentPublicKeyCertificate = new ICCPinEnciphermentPublicKeyCertificate(selectedApp, selectedApp.getIssuerPublicKeyCertificate());
                        selectedApp.setICCPinEnciphermentPublicKeyCertificate(iccPinEnciphermentPublicKeyCertificate);
                    }
                    iccPinEnciphermentPublicKeyCertificate.setSignedBytes(bertlv.getValueBytes());

                } else if (bertlv.getTag().equals(EMVTags.ICC_PIN_ENCIPHERMENT_PUBLIC_KEY_EXP)) {
                    ICCPinEnciphermentPublicKeyCertificate iccPinEnciphermentPublicKeyCertificate = selectedApp.getICCPinEnciphermentPublicKeyCertificate();
                    if (iccPinEnciphermentPublicKeyCertificate == null) {
                        iccPinEnciphermentPublicKeyCertificate = new ICCPinEnciphermentPublicKeyCertificate(selectedApp, selectedApp.getIssuerPublicKeyCertificate());
                        selectedApp.setICCPinEnciphermentPublicKeyCertificate(iccPinEnciphermentPublicKeyCertificate);
                    }
                    iccPinEnciphermentPublicKeyCertificate.getICCPublicKey().setExponent(bertlv.getValueBytes());

                } else if (bertlv.getTag().equals(EMVTags.ICC_PIN_ENCIPHERMENT_PUBLIC_KEY_REM)) {
                    ICCPinEnciphermentPublicKeyCertificate iccPinEnciphermentPublicKeyCertificate = selectedApp.getICCPinEnciphermentPublicKeyCertificate();
                    if (iccPinEnciphermentPublicKeyCertificate == null) {
                        iccPinEnciphermentPublicKeyCertificate = new ICCPinEnciphermentPublicKeyCertificate(selectedApp, selectedApp.getIssuerPublicKeyCertificate());
                        selectedApp.setICCPinEnciphermentPublicKeyCertificate(iccPinEnciphermentPublicKeyCertificate);
                    }
                    iccPinEnciphermentPublicKeyCertificate.getICCPublicKey().setRemainder(bertlv.getValueBytes());

                } else if (bertlv.getTag().equals(EMVTags.DDOL)) {
                    selectedApp.setDDOL(new DOL(DOL.Type.DDOL, bertlv.getValueBytes()));

                } else if (bertlv.getTag().equals(EMVTags.APP_DISCRETIONARY_DATA)) {
                    selectedApp.setDiscretionaryData(bertlv.getValueBytes());

                } else {
                    EmvUtility.checkForProprietaryTagOrAddToUnhandled(selectedApp, bertlv);
                }
            }
        }

        // Also reached when the reply held no readable TLV, so a parse that found nothing counts
        // as success.
        return true;
    }

    /**
     * Flattens one reply into tags. It reads the first TLV, walks its children, recurses into
     * constructed children, and stores each primitive value under its Tag. The data is refused
     * when fewer than two bytes arrive, when one of six tags repeats (AFL, Track 2 equivalent
     * data, cardholder name, form factor indicator, customer exclusive data, AIP), or when the PAN
     * and Track 2 equivalent data disagree. Exceptions, including from a null array, give false.
     */
    private boolean parseCollectedData(byte[] subTagValueBytes) {

        try {

            ByteArrayInputStream responseStream = new ByteArrayInputStream(subTagValueBytes);

            if (responseStream.available() < 2) {
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Error parsing Response Data (invalid length): " + Util.byteArrayToHexString(subTagValueBytes));
                return false;
            }

            BERTLV bertlv = TLVUtil.getNextTLV(responseStream);

            if (bertlv == null) {
                // Finding no TLV is accepted, and callers go on with nothing stored.
                return true;
            }

            // The outer template's own tag is not stored, only its children. Constructed tags are
            // therefore never stored themselves, at this level or in the recursion below.
            ByteArrayInputStream stream2 = new ByteArrayInputStream(bertlv.getValueBytes());

            while (stream2.available() >= 2) {

                bertlv = TLVUtil.getNextTLV(stream2);

                if (bertlv == null) {
                    continue;
                }

                //These tags must not be received twice
                if (tags.containsKey(bertlv.getTag())) {

                    // Other repeated tags are allowed and overwrite the earlier value, except PAN,
                    // which keeps its first value below.
                    if (bertlv.getTag().getTagHexID().equals(EMVTags.APPLICATION_FILE_LOCATOR.getTagHexID())) {
                        return false;
                    }
                    if (bertlv.getTag().getTagHexID().equals(EMVTags.TRACK_2_EQV_DATA.getTagHexID())) {
                        return false;
                    }
                    if (bertlv.getTag().getTagHexID().equals(EMVTags.CARDHOLDER_NAME.getTagHexID())) {
                        return false;
                    }
                    if (bertlv.getTag().getTagHexID().equals(VISATags.FORM_FACTOR_INDICATOR.getTagHexID())) {
                        return false;
                    }
                    if (bertlv.getTag().getTagHexID().equals(VISATags.CUSTOMER_EXCLUSIVE_DATA.getTagHexID())) {
                        return false;
                    }
                    if (bertlv.getTag().getTagHexID().equals(EMVTags.APPLICATION_INTERCHANGE_PROFILE.getTagHexID())) {
                        return false;
                    }
                }

                if (bertlv.getTag().isConstructed()) {
                    //Here it parses the tags that are contained inside a constructed tag
                    if (!parseCollectedData(bertlv.toBERTLVByteArray())) {
                        return false;
                    }
                    continue;
                }

                // A PAN arriving after Track 2 equivalent data must equal the account number
                // parsed from that track, byte for byte.
                if (bertlv.getTag().getTagHexID().equals(EMVTags.PAN.getTagHexID()) && tags.containsKey(EMVTags.TRACK_2_EQV_DATA)) { //The PAN must match the one in Track 2 Equivalent Data
                    Track2Data t2 = Track2DataParser.parseTrack2Data((byte[]) tags.get(EMVTags.TRACK_2_EQV_DATA));

                    if (!Arrays.equals(bertlv.getValueBytes(), t2.getT2_bPrimaryAccount())) {
                        return false;
                    }
                } else if (bertlv.getTag().getTagHexID().equals(EMVTags.TRACK_2_EQV_DATA.getTagHexID())) {

                    //We already have a PAN, it must match the one in the track
                    if (tags.containsKey(EMVTags.PAN)) {

                        // The reverse order: Track 2 data arriving after a PAN must carry the same
                        // account number.
                        Track2Data t2 = Track2DataParser.parseTrack2Data(bertlv.getValueBytes());

                        if (!Arrays.equals((byte[]) tags.get(EMVTags.PAN), t2.getT2_bPrimaryAccount())) {
                            return false;
                        }
                    }
                }

                // Plain Track 2 data is stored under the Track 2 equivalent key when no equivalent
                // is stored yet, so later code reads one key.
                if ((bertlv.getTag().equals(EMVTags.TRACK_2_EQV_DATA) || bertlv.getTag().equals(EMVTags.TRACK2_DATA)) && !tags.containsKey(EMVTags.TRACK_2_EQV_DATA)) { //Only use Track 2 Data if we dont have track 2 eq

                    byte[] dataTrack2EQ = bertlv.getValueBytes();
                    // Values longer than 19 bytes are cut to 19. Only a value of exactly 19 bytes
                    // then has its last low nibble forced to F: a last byte of 3A becomes 3F, and
                    // 3F stays as it is.
                    if (dataTrack2EQ.length > 19) {
                        dataTrack2EQ = Arrays.copyOf(dataTrack2EQ, 19);
                    }

                    if (dataTrack2EQ.length == 19) {

                        byte lastByte = dataTrack2EQ[dataTrack2EQ.length - 1];
                        if ((lastByte & 0x0f) != 0x0f) { //second nibble is not already F
                            String lastByteHex = CustomUtils.leftPad(CustomUtils.byteToHex(lastByte), 2, '0');

                            //Fill second nibble with F
                            lastByteHex = lastByteHex.substring(0, 1) + "F";

                            dataTrack2EQ[dataTrack2EQ.length - 1] = CustomUtils.hexToByte(lastByteHex);

                            CustomUtils.printLog('I', "ContactlessReaderTAG", "");
                        }
                    }
                    // Stored as a byte array, which the PAN checks above and processCollectedData
                    // cast back.
                    tags.put(EMVTags.TRACK_2_EQV_DATA, dataTrack2EQ);
                    continue;
                }

                // The first PAN is stored as raw bytes for the same casts in processCollectedData;
                // a repeated PAN is not stored again.
                if (bertlv.getTag().equals(EMVTags.PAN)) {
                    if (!tags.containsKey(EMVTags.PAN)) { //PAN was not parsed from track2eqdata
                        tags.put(EMVTags.PAN, bertlv.getValueBytes());
                    }
                    continue;
                }

                if (bertlv.getTag().equals(VISATags.FORM_FACTOR_INDICATOR)) {

                    byte[] ffi = bertlv.getValueBytes();

                    // Bits are changed only for values of at least four bytes; shorter values are
                    // stored as they came.
                    if (ffi.length >= 4) {
                        CustomUtils.unSetBit(29, ffi);
                        CustomUtils.unSetBit(30, ffi);
                        CustomUtils.unSetBit(31, ffi);
                        CustomUtils.unSetBit(32, ffi);
                    }

                    if (ffi.length >= 4) {
                        CustomUtils.setBitForEmv(ffi, 4, 8, true);
                    }

                    // Stored as text from bytesToHexStr, not through the upper-case path used for
                    // other tags.
                    String ffiString = CustomUtils.bytesToHexStr(ffi);
                    tags.put(VISATags.FORM_FACTOR_INDICATOR, ffiString);

                    continue;
                }

                // Every other primitive tag is stored as upper-case hex text, replacing any
                // earlier value for that tag.
                String hexValue = Util.byteArrayToHexString(bertlv.getValueBytes());
                tags.put(bertlv.getTag(), hexValue.toUpperCase());
            }

            return true;

        } catch (Exception ex) {

            //Show in logs
            CustomUtils.printLog('E', "ContactlessReaderTAG", "ParseCollectedData Exception: " + ex.getMessage());
            return false;
        }
    }
    //endregion

    /*
        POST PROCESSING COLLECTED DATA
        -All the information read from a card transaction is collected, segmented and organized.
    */

    private void addTerminalData(EMVApplication selectedApplication) {

        //TVR
        tags.put(EMVTags.TERMINAL_VERIFICATION_RESULTS, Util.byteArrayToHexString(EMVTerminal.getTerminalVerificationResults().toByteArray()));

        //TSI
        tags.put(EMVTags.TRANSACTION_STATUS_INFORMATION, Util.byteArrayToHexString(selectedApplication.getTransactionStatusInformation().getBytes()));

        //CVMR
        tags.put(EMVTags.CVM_RESULTS, Util.byteArrayToHexString(EMVTerminal.getCVMResults().getBytes()));

        //TRANSACTION DATE
        tags.put(EMVTags.TRANSACTION_DATE, EMVTerminal.getTransactionDate());

        //Terminal Capabilities
        tags.put(EMVTags.TERMINAL_CAPABILITIES, EMVTerminal.getTerminalCapabilities());

        //Terminal Floor Limit (Merchant)
        tags.put(EMVTags.TERMINAL_FLOOR_LIMIT, EMVTerminal.getTerminalFloorLimit());

        //TRANSACTION AMOUNT
        tags.put(EMVTags.AMOUNT_AUTHORISED_NUMERIC, EMVTerminal.getTransactionAmount());

        //AMOUNT OTHER
        tags.put(EMVTags.AMOUNT_OTHER_NUMERIC, EMVTerminal.getAmountOtherNumeric());

        //TERMINAL COUNTRY CODE
        tags.put(EMVTags.TERMINAL_COUNTRY_CODE, EMVTerminal.getTerminalCountryCode());

        //TRANSACTION CURRENCY CODE
        tags.put(EMVTags.TRANSACTION_CURRENCY_CODE, EMVTerminal.getTransactionCurrencyCode());

        //TRANSACTION TYPE
        tags.put(EMVTags.TRANSACTION_TYPE, EMVTerminal.getTransactionType());

        //UNPREDICTABLE NUMBER
        tags.put(EMVTags.UNPREDICTABLE_NUMBER, EMVTerminal.getTransactionUnpredictableNumber());

        //POS ENTRY MODE
        tags.put(EMVTags.POINT_OF_SERVICE_ENTRY_MODE, EMVTerminal.getProperty(EMVTags.POINT_OF_SERVICE_ENTRY_MODE.getTagHexID()));

        //TERMINAL ENTRY CAPABILITY
        tags.put(EMVTags.TERMINAL_ENTRY_CAPABILITY, "08");

        //TRANSACTION TIME
        tags.put(EMVTags.TRANSACTION_TIME, EMVTerminal.getProperty(EMVTags.TRANSACTION_TIME.getTagHexID()));

        //POS TYPE
        tags.put(EMVTags.TERMINAL_TYPE, EMVTerminal.getProperty(EMVTags.TERMINAL_TYPE.getTagHexID()));
    }

    /**
     * Turns the tags map into CardData and delivers it through
     * onDeviceReadingCardCompleteResponse; the returned result tells processVisaCard whether to
     * report a decline or an error. The order matters. A missing CID is derived first, then five
     * mandatory tags are checked, then checkCvm runs, then the AAC check. Only after that are the
     * ICC string, the DUKPT-encrypted track and the PAN parts built.
     */
    private ProcessCardDataResult processCollectedData(Map<Tag, Object> tagList, String panKey, DUKPTAlgorithm isDukptAlgorithm) {

        ProcessCardDataResult result = new ProcessCardDataResult();
        CardData cardData = new CardData();

        try {

            //Build the CID from the Issuer Application Data when the card did not return it
            if (!tagList.containsKey(EMVTags.CRYPTOGRAM_INFORMATION_DATA)) {

                byte cidDec = new Byte("0").byteValue();
                new Byte("0");

                // Without an IAD the CID stays zero, but the mandatory check below then refuses
                // the data anyway.
                if (tagList.containsKey(EMVTags.ISSUER_APPLICATION_DATA)) {

                    // The fifth IAD byte (index 4) drives the CID. An IAD shorter than five bytes
                    // throws and ends in GENERAL_ERROR.
                    byte iad = CustomUtils.hexStringToByteArray(String.valueOf(tagList.get(EMVTags.ISSUER_APPLICATION_DATA)))[4];

                    //IAD bit6 sets CID bit8
                    boolean bit6 = Util.isBitSet(iad, 6);
                    cidDec = Util.setBit(cidDec, 8, bit6);
                    //IAD bit5 sets CID bit7
                    boolean bit5 = Util.isBitSet(iad, 5);
                    cidDec = Util.setBit(cidDec, 7, bit5);
                }

                String cidHex = CustomUtils.byteToHex(cidDec);
                // The derived CID is stored as text like a card-sent one, so the AAC check and
                // checkCvm's test for "80" read it the same way.
                tagList.put(EMVTags.CRYPTOGRAM_INFORMATION_DATA, cidHex);
            }

            // Each of the five checks returns MISSING_MANDATORY_DATA, which processVisaCard
            // reports as READING_CARD_ERROR.
            if (!tagList.containsKey(EMVTags.TRACK_2_EQV_DATA)) {
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.MISSING_MANDATORY_DATA);
                return result;
            }

            if (!tagList.containsKey(EMVTags.APPLICATION_INTERCHANGE_PROFILE)) {
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.MISSING_MANDATORY_DATA);
                return result;
            }

            if (!tagList.containsKey(EMVTags.ISSUER_APPLICATION_DATA)) {
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.MISSING_MANDATORY_DATA);
                return result;
            }

            if (!tagList.containsKey(EMVTags.APP_CRYPTOGRAM)) {
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.MISSING_MANDATORY_DATA);
                return result;
            }

            if (!tagList.containsKey(EMVTags.APP_TRANSACTION_COUNTER)) {
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.MISSING_MANDATORY_DATA);
                return result;
            }

            //Apply CVM methods and Limits
            result = checkCvm(tagList, cardData);

            // checkCvm may already have set the signature and online PIN flags on cardData before
            // any other field is filled.
            if (!result.canContinueProcess()) {
                return result;
            }

            String transactionType = EMVTerminal.getTransactionType();

            // Transaction type "20" skips this check; for any other type, a CID of exactly "00"
            // declines with CID_AAC. The CID key is always present here because it was derived
            // above when missing.
            if (tagList.containsKey(EMVTags.CRYPTOGRAM_INFORMATION_DATA) && !transactionType.equals("20")) {
                //ONLY If transaction Type is NOT REFUND
                if (String.valueOf(tagList.get(EMVTags.CRYPTOGRAM_INFORMATION_DATA)).equals("00")) {
                    result.setCanContinueProcess(false);
                    result.setProcessResult(ProcessCardDataResult.result.CID_AAC);

                    return result;
                }
            }

            //region [COLLECTED DATA SEGMENTATION LOGIC - T55]
            Track2Data t2 = new Track2Data();
            StringBuilder cardDataBuilder = new StringBuilder();

            //Loop to transform EMV List into String
            for (Map.Entry<Tag, Object> item : tagList.entrySet()) {

                // Only tags that EmvTagUtility whitelists for Visa enter the ICC string. Entries
                // follow the map's iteration order, which for the HashMap built in processVisaCard
                // is not fixed.
                if (!EmvTagUtility.isTagInWhiteListForVisa(item.getKey().getTagHexID())) {
                    continue;
                }

                String itemToString;

                // Byte-array values, such as Track 2 equivalent data and the PAN, are turned into
                // hex; all others use toString, so stored hex text passes through unchanged.
                switch (item.getValue() instanceof byte[] ? 0 : 1) {
                    case 0:

                        itemToString = CustomUtils.bytesToHexStr((byte[]) item.getValue());
                        break;
                    default:

                        itemToString = item.getValue().toString();
                        break;
                }

                // Blank values are left out completely rather than encoded with a zero length.
                if (CustomUtils.isNullOrBlank(itemToString)) {
                    continue;
                }

                //Numeric tags are left padded with zeros to an even length
                if (item.getKey().getTagValueType().equals(TagValueType.NUMERIC)) {
                    // For example, "123" becomes "0123".
                    while (itemToString.length() % 2 != 0) {
                        itemToString = "0" + itemToString;
                    }
                }

                //Build string as Tag + Length + Value
                int itemToStringValue = itemToString.length() / 2;
                // The length is looked up in CustomUtils.HEX_TABLE by byte count, which is half
                // the hex length; a 12-character value counts as 6 bytes.
                String lengthHex = CustomUtils.HEX_TABLE[itemToStringValue];

                cardDataBuilder.append(item.getKey().getTagHexID());
                cardDataBuilder.append(lengthHex);
                cardDataBuilder.append(itemToString);
            }

            String iccData = cardDataBuilder.toString();
            // Upper-casing the whole string covers values that were not upper-cased when stored,
            // such as the form factor indicator and the terminal data.
            iccData = iccData.toUpperCase();
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Transaction Icc Data T55: " + iccData);
            //endregion

            //TSI
            String tsi = "----";

            // A dash placeholder stands in when a field is absent or blank; the name, AID, label
            // and CTQ follow the same pattern, while the cryptogram defaults to an empty string.
            if (tagList.containsKey(EMVTags.TRANSACTION_STATUS_INFORMATION) && !CustomUtils.isNullOrBlank(String.valueOf(tagList.get(EMVTags.TRANSACTION_STATUS_INFORMATION)))) {
                tsi = String.valueOf(tagList.get(EMVTags.TRANSACTION_STATUS_INFORMATION));
            }

            String appCrypto = "";

            if (tagList.containsKey(EMVTags.APP_CRYPTOGRAM) && !CustomUtils.isNullOrBlank(String.valueOf(tagList.get(EMVTags.APP_CRYPTOGRAM)))) {
                appCrypto = String.valueOf(tagList.get(EMVTags.APP_CRYPTOGRAM));
            }

            String name = "--------------------------";

            if (tagList.containsKey(EMVTags.CARDHOLDER_NAME) && !CustomUtils.isNullOrBlank(String.valueOf(tagList.get(EMVTags.CARDHOLDER_NAME)))) {
                // The cardholder name and the label are stored as hex text and turned back into
                // characters here.
                name = CustomUtils.hexStringToString(String.valueOf(tagList.get(EMVTags.CARDHOLDER_NAME)));
            }

            byte[] track2Data = new byte[0];

            if (tagList.containsKey(EMVTags.TRACK_2_EQV_DATA)) {
                track2Data = (byte[]) tagList.get(EMVTags.TRACK_2_EQV_DATA);
            } else if (tagList.containsKey(EMVTags.TRACK2_DATA)) {
                track2Data = (byte[]) tagList.get(EMVTags.TRACK2_DATA);
            }

            String trackDataStringEncrypted = "";

            // Encryption uses panKey and the chosen DUKPT algorithm. The track parsed here also
            // supplies the expiry date and, when there is no PAN tag, the account number.
            if ((track2Data != null) && (track2Data.length > 0)) {

                // Failures here are passed on to the outer catch, which returns GENERAL_ERROR.
                try {
                    //Parse track 2 and encrypt it with DUKPT
                    t2 = Track2DataParser.parseTrack2Data(track2Data);
                    trackDataStringEncrypted = DukptUtility.DUKPTEncryptTrackWithPEK(panKey, track2Data, isDukptAlgorithm);
                } catch (Exception x) {
                    //Bad Track2Data or security unit error
                    throw x;
                }
            }

            byte[] pan = new byte[0];

            // Without a PAN tag the account number from track 2 is used. If track 2 was empty
            // above, this may fail and leave the PAN empty.
            if (!tagList.containsKey(EMVTags.PAN)) {
                try {
                    pan = t2.getT2_bPrimaryAccount();
                } catch (Exception xx) {
                    //Invalid PAN In Card
                }
            } else {
                // A PAN tag, when present, takes precedence over the account number from Track 2.
                pan = (byte[]) tagList.get(EMVTags.PAN);
            }

            String panHex;
            String panBin = "";
            String panAdditional = "";
            String panTail = "";

            // Each PAN helper is tried on its own, so a failure in one leaves the earlier parts
            // set. A failing BIN blanks panBin, and failing additional or tail parts keep their
            // empty defaults.
            if ((pan != null) && (pan.length > 0)) {
                try {
                    panHex = CustomUtils.getObfuscatedPanFromBytes(pan);

                    try {
                        panBin = CustomUtils.getCardPANBin(pan);

                        try {
                            panAdditional = CustomUtils.getCardPANAdditional(pan);
                            panTail = CustomUtils.getCardPANTail(pan);
                        } catch (Exception err) {
                            //Invalid PAN parts
                        }
                    } catch (Exception err) {
                        panBin = "";
                    }
                } catch (Exception err) {
                    // A failure in the first helper, like an empty PAN below, gives a dash
                    // placeholder.
                    panHex = "----------------";
                }
            } else {
                panHex = "----------------";
            }

            //Prepare Masked PAN for HOST
            String panObf = CustomUtils.getObfuscatedPAN(panHex, 'F');

            //Check for Application ID, that is the AID that was used
            String aid = "--------------------------";

            if (tagList.containsKey(EMVTags.DEDICATED_FILE_NAME) && !CustomUtils.isNullOrBlank(String.valueOf(tagList.get(EMVTags.DEDICATED_FILE_NAME)))) {
                aid = String.valueOf(tagList.get(EMVTags.DEDICATED_FILE_NAME));
            }

            //Check for Application Label if available
            String label = "--------------------------";

            if (tagList.containsKey(EMVTags.APPLICATION_LABEL) && !CustomUtils.isNullOrBlank(String.valueOf(tagList.get(EMVTags.APPLICATION_LABEL)))) {
                label = CustomUtils.hexStringToString(String.valueOf(tagList.get(EMVTags.APPLICATION_LABEL)));
            }

            String ctq = "----";

            if (tagList.containsKey(VISATags.CARD_TRANSACTION_QUALIFIERS) && !CustomUtils.isNullOrBlank(String.valueOf(tagList.get(VISATags.CARD_TRANSACTION_QUALIFIERS)))) {
                ctq = String.valueOf(tagList.get(VISATags.CARD_TRANSACTION_QUALIFIERS));
            }

            cardData.setCardHolderName(name);
            cardData.setDukptEncryptedTrack(trackDataStringEncrypted);
            cardData.setCardObfPan(panObf);
            cardData.setCardPanBin(panBin);
            cardData.setCardPanAdditional(panAdditional);
            cardData.setCardPanTail(panTail);
            cardData.setSelectedAID(aid);
            cardData.setSelectedLabel(label);
            cardData.setTransactionIccData(iccData);
            cardData.setTransactionTSI(tsi);
            cardData.setApplicationCryptogram(appCrypto);
            TerminalCapabilities terminalCapabilities;

            // The capabilities come from the EMVTerminal property, not from the tags map. A
            // missing or bad value is logged and treated as unknown.
            try {
                //Try to Handle Terminal Capabilities for POS Entry Mode
                String terminalCapabilitesHex = EMVTerminal.getProperty(EMVTags.TERMINAL_CAPABILITIES.getTagHexID());
                terminalCapabilities = new TerminalCapabilities(CustomUtils.hexStringToByteArray(terminalCapabilitesHex));
            } catch (Exception trex) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "ProcessContactlessData load terminalCapabilities Exception: " + trex.getMessage());
                terminalCapabilities = null;
            }

            // POS entry mode is "072" only when the capabilities parsed and do not offer
            // enciphered PIN for online verification; unknown capabilities give "071".
            if (terminalCapabilities != null && !terminalCapabilities.isEncipheredPinForOnlineVerification()) {
                cardData.setPosEntryMode("072");
            } else {
                cardData.setPosEntryMode("071");
            }

            //CTQ HEX STRING
            cardData.setCTQ(ctq);
            // With no track data, t2 is still the empty Track2Data created earlier, so the expiry
            // comes from its default.
            cardData.setCardExpirationDate(t2.getT2_expirationDate());

            // The card data is delivered before the OK result returns, so processVisaCard has
            // nothing more to send on success.
            callback.onDeviceReadingCardCompleteResponse(cardData);

            result.setCanContinueProcess(true);
            result.setProcessResult(ProcessCardDataResult.result.OK);

            return result;

        } catch (Exception ex) {

            //Show in logs
            CustomUtils.printLog('E', "ContactlessReaderTAG", "ProcessContactlessData Exception: " + ex.getMessage());

            result.setCanContinueProcess(false);
            result.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);

            return result;
        }
    }

    /**
     * Chooses the cardholder verification from the terminal's TTQ property and, when present, the
     * card's CTQ, and records it as the signature and online PIN flags on cardData. The result
     * starts as OK. When a card branch does not return and the TTQ requires a CVM with no flag
     * set, the result becomes COULD_NOT_VERIFY_CVM; when the TTQ requires none, both flags are
     * cleared.
     */
    private static ProcessCardDataResult checkCvm(Map<Tag, Object> tagList, CardData cardData) {

        ProcessCardDataResult result = new ProcessCardDataResult();

        result.setProcessResult(ProcessCardDataResult.result.OK);
        result.setCanContinueProcess(true);

        //TERMINAL TRANSACTION QUALIFIERS
        String ttqString = EMVTerminal.getProperty(VISATags.TERMINAL_TRANSACTION_QUALIFIERS.getTagHexID());
        // The TTQ is read from EMVTerminal, not from the tags map, so it reflects the terminal
        // configuration rather than what the PDOL sent.
        TerminalTransactionQualifiers ttq = new TerminalTransactionQualifiers(CustomUtils.hexStringToByteArray(ttqString));

        // Without a CTQ the terminal alone decides. When it requires a CVM, it must support
        // signature or online PIN, and every supported method of the two is flagged.
        if (!tagList.containsKey(VISATags.CARD_TRANSACTION_QUALIFIERS)) {

            if (ttq.cvmRequired()) {

                if (!ttq.signatureSupported() && !ttq.onlinePINsupported()) {
                    result.setCanContinueProcess(false);
                    result.setProcessResult(ProcessCardDataResult.result.COULD_NOT_VERIFY_CVM);
                    return result;
                }

                if (ttq.signatureSupported()) {
                    cardData.setRequestSignature(true);
                }

                if (ttq.onlinePINsupported()) {
                    cardData.setRequestOnlinePIN(true);
                }
            }
        } else {

            //CTQ
            String cardCTQ = String.valueOf(tagList.get(VISATags.CARD_TRANSACTION_QUALIFIERS));

            // A blank CTQ sets no flag and falls through to the terminal checks at the end.
            if (!CustomUtils.isNullOrBlank(cardCTQ)) {

                // The branches are tried in order, and the first that matches returns: online PIN
                // required by the card and supported by the terminal, then consumer device CVM
                // performed, then signature required and supported.
                CardTransactionQualifiers ctq = new CardTransactionQualifiers(CustomUtils.hexStringToByteArray(cardCTQ));

                //SET CVM FLAGS ACCORDING TO CARD AND TERMINAL OFFER SUPPORT
                if (ctq.onlinePINRequired() && ttq.onlinePINsupported()) {

                    cardData.setRequestOnlinePIN(true);

                    result.setProcessResult(ProcessCardDataResult.result.OK);
                    result.setCanContinueProcess(true);

                    return result;
                } else if (ctq.consumerDeviceCVMPerformed()) {

                    // With Card Authentication Related Data, the consumer device CVM claim is
                    // checked against it; without that data, only a CID of "80" is accepted.
                    if (tagList.containsKey(VISATags.CARD_AUTHENTICATION_RELATE_DATA)) {

                        byte[] cardAuthRData = CustomUtils.hexStringToByteArray(String.valueOf(tagList.get(VISATags.CARD_AUTHENTICATION_RELATE_DATA)));

                        //The CTQ must match the bytes 6 and 7 of the Card Authentication Related Data
                        if (cardAuthRData.length == 7 && ctq.getBytes()[0] == cardAuthRData[5]) {

                            // For example, CTQ bytes 20 80 need a 7-byte value ending in 20 80. A
                            // wrong length, a first-byte mismatch or a second-byte mismatch all
                            // give COULD_NOT_VERIFY_CVM.
                            if (ctq.getBytes()[1] != cardAuthRData[6]) {
                                result.setCanContinueProcess(false);
                                result.setProcessResult(ProcessCardDataResult.result.COULD_NOT_VERIFY_CVM);
                                return result;
                            }

                            // Verification done on the consumer device needs no terminal CVM, so
                            // both flags are cleared.
                            cardData.setRequestSignature(false);
                            cardData.setRequestOnlinePIN(false);

                            result.setProcessResult(ProcessCardDataResult.result.OK);
                            result.setCanContinueProcess(true);

                            return result;
                        }

                        result.setCanContinueProcess(false);
                        result.setProcessResult(ProcessCardDataResult.result.COULD_NOT_VERIFY_CVM);
                        return result;
                    }

                    // An absent CID leaves an empty string, which fails the "80" test below.
                    String cryptogramInformationData = "";

                    if (tagList.containsKey(EMVTags.CRYPTOGRAM_INFORMATION_DATA)) {
                        cryptogramInformationData = String.valueOf(tagList.get(EMVTags.CRYPTOGRAM_INFORMATION_DATA));
                    }

                    //Without the Card Authentication Related Data only an ARQC is accepted
                    if (!cryptogramInformationData.equals("80")) {
                        result.setCanContinueProcess(false);
                        result.setProcessResult(ProcessCardDataResult.result.COULD_NOT_VERIFY_CVM);

                        return result;
                    }

                    cardData.setRequestSignature(false);
                    cardData.setRequestOnlinePIN(false);

                    result.setProcessResult(ProcessCardDataResult.result.OK);
                    result.setCanContinueProcess(true);

                    return result;
                } else if (ctq.signatureRequired()) {

                    // If the terminal does not support signature, nothing is flagged here and the
                    // terminal checks below decide.
                    if (ttq.signatureSupported()) {
                        cardData.setRequestSignature(true);

                        result.setProcessResult(ProcessCardDataResult.result.OK);
                        result.setCanContinueProcess(true);

                        return result;
                    }
                }
            }
        }

        //EVALUATE TERMINAL OFFER IF CVM IS NOT APPLIED FROM CARD REQUEST
        if (ttq.cvmRequired()) {

            if (!cardData.isRequestSignature() && !cardData.isRequestOnlinePIN()) { //If no CVM Selection is made and required, auto decline
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.COULD_NOT_VERIFY_CVM);

                return result;
            }
        }

        // Reached only when no card branch returned; when the TTQ requires no CVM, both flags end
        // up false.
        if (!ttq.cvmRequired()) {
            cardData.setRequestOnlinePIN(false);
            cardData.setRequestSignature(false);
        }

        return result;
    }
}
