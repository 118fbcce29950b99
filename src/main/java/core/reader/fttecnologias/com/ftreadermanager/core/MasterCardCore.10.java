/*
 * Parses a Mastercard contactless read-record response, stores its tags for the kernel, and
 * chooses the next card command. Timeouts, cancellations and non-success status words each become
 * an outcome parameter set that ends or restarts the transaction. Otherwise the method walks a
 * 0x70 record template and rejects tags that break the presence, update or template rules. CDOL1
 * entries whose values are still empty go into a pending list, and CDA-signed record data is
 * collected. Finally it picks the response and state constant for the next step and hands them to
 * another processing routine. Shared transaction data is read and written through the static
 * EMVTerminal accessors, and the instance lists carry state between calls.
 */
package core.reader.fttecnologias.com.ftreadermanager.core;

import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationElementaryFile;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationFileLocator;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationInterchangeProfile;
import core.reader.fttecnologias.com.ftreadermanager.emv.CVMList;
import core.reader.fttecnologias.com.ftreadermanager.emv.DOL;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.ODAStatus;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalCapabilities;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCKernelConfig;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.enums.FieldUpdate;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.SW;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.enums.ValueQualifier;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.BERTLV;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.CardDataErrorException;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TLVUtil;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TagAndLength;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.ErrorIndication;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.util.Util;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;

import java.io.ByteArrayInputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class MasterCardCore {
    private static int encryptKey = 0;
    private static int encryptKeyValuePair = 1;
    private TerminalCapabilities available;
    /**
     * The isCDA() result of this status controls two things below: whether signed records are
     * collected, and whether record reading may stop early.
     */
    private ODAStatus mark;
    private String read;
    private boolean skip;
    /**
     * Receives the CDOL1 tag IDs whose value is still empty in the TLV database. This method only
     * appends to it, with no duplicate check, so a tag can appear once for each record that
     * carries a CDOL1 needing it.
     */
    private List<String> setKeysetPrefName = new ArrayList<>();
    /**
     * When this queue is non-null and non-empty, the ID for the next request comes from skip();
     * otherwise the ID is the empty string and no request by ID is sent.
     */
    private Queue<String> openFileOutput = new ArrayDeque<>();
    /**
     * Collects hex strings of signed records for CDA. A record past depth 10 adds its whole raw
     * response, and an earlier record adds only the hex of its template value.
     */
    private List<String> close = new ArrayList<>();
    private onContactlessCardResponse EncryptedFile$Builder;

    // Parses a read-record response: validates the card answer, walks the record template and the
    // CDOL1 data, then hands the next step to the processing routine or sets the failure outcome.
    private ProcessCardDataResult setKeysetPrefName(CardResponse response, ApplicationInterchangeProfile profile, IsoDep dep, ApplicationFileLocator locator, int depth, List<String> idLis, MCKernelConfig mcConfig) {

        // The result starts as OK and continuable. Every early exit below overwrites both flags
        // before returning.
        ProcessCardDataResult result = new ProcessCardDataResult();

        try {
            result.setCanContinueProcess(true);
            result.setProcessResult(ProcessCardDataResult.result.OK);

            // Holds the hex of the last 0x70 template value parsed in this call, and becomes the
            // CDA entry when depth is 10 or less. It stays empty if no template with a non-zero
            // length was seen.
            String ac = "";
            DOL CDOL = null;
            boolean cdolPresent = false;
            // parsingSuccess false sends control to the failure outcome after the parse block.
            // parsingException picks the logged L2 error: CARD_DATA_ERROR when true, PARSING_ERROR
            // when false.
            boolean parsingSuccess = true;
            boolean parsingException = false;
            EncryptedFile$Builder(idLis);
            // A null aef means the next-record branch below can never be taken, and the SFI passed
            // on becomes -1.
            ApplicationElementaryFile aef = EncryptedFile$Builder(locator);
            // A timeout counts only when the command was not cancelled. A response that is both
            // timed out and cancelled takes the cancellation branch instead.
            if (response.isTimeOutResponse() && !response.isCommandCancelled()) {
                OutcomeParameterSet outcomeSet = EMVTerminal.getCurrentOutcomeParameterSet();

                // Outcome parameter set: L3 guideline
                outcomeSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                // Start B with RESPONSE_RESTART_TRANSACTION tells the caller to restart rather
                // than stop. The UI gets TRY_AGAIN with status READY_TO_READ.
                outcomeSet.setStart(OutcomeParameterSet.OPSStart.B);
                outcomeSet.setCVM(OutcomeParameterSet.OPSCVM.N_A);
                outcomeSet.setUIRequestOnOutcomePresent(false);

                // UI-Reuest on Restart (set to true for L3 guideline)
                outcomeSet.setUIRequestOnRestartPresent(true);

                outcomeSet.setDataRecordPresent(false);
                outcomeSet.setDiscretionaryDataPresent(true);
                outcomeSet.setReceipt(OutcomeParameterSet.OPSReceipt.N_A);
                outcomeSet.setAlternativeInterfacePreference(OutcomeParameterSet.OPSAlternativeInterfacePref.N_A);
                outcomeSet.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());

                // Removal Timeout (set to zero for L3 guideline)
                outcomeSet.setRemovalTimeOut("0");
                outcomeSet.setOnlineResponse(OutcomeParameterSet.OPSOnlineResponseData.N_A);

                //Error indication log: L2 guideline
                outcomeSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.TRY_AGAIN);
                outcomeSet.getErrorIndicationLog().setL1(ErrorIndication.ErrorIndicationL1.TIME_OUT_ERROR);
                outcomeSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.OK);
                outcomeSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.OK);
                // No status bytes exist on a timeout, so the L1 TIME_OUT_ERROR is logged with SW12
                // "0000".
                outcomeSet.getErrorIndicationLog().setSW12("0000");
                //Update Reader Device: L3 guideline
                outcomeSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.TRY_AGAIN);
                outcomeSet.getUIRD().setStatus(Status.eStatus.READY_TO_READ);
                // The UIRD fields are filled with zero strings of fixed widths: 6 hold-time
                // digits, 16 language characters, 12 value digits and 4 currency digits.
                outcomeSet.getUIRD().setHoldTime("000000");
                outcomeSet.getUIRD().setLanguagePreference("0000000000000000");
                outcomeSet.getUIRD().setValueQualifier(ValueQualifier.NONE);
                outcomeSet.getUIRD().setValue("000000000000");
                outcomeSet.getUIRD().setCurrencyCode("0000");
                //Outcome log from L2
                outcomeSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                //Fill the result
                result.setOutcomeLog(outcomeSet);

                //Process result and processing data
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
                return result;
            } else if (response.isCommandCancelled()) {
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Process was cancelled by the user...");
                // proceso cancelado por la aplicación o el usuario.
                OutcomeParameterSet outcomeSet = EMVTerminal.getCurrentOutcomeParameterSet();

                // Only a few fields are set on cancellation. Every other field keeps whatever
                // value the set returned by getCurrentOutcomeParameterSet already held.
                outcomeSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                outcomeSet.setUIRequestOnOutcomePresent(true);

                //Outcome parameter set: L3 guideline
                outcomeSet.setStart(OutcomeParameterSet.OPSStart.N_A);

                //Error indication log: L2 guideline
                outcomeSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                outcomeSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.STOP);

                //Update Reader Device: L3 guideline
                outcomeSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                outcomeSet.getUIRD().setStatus(Status.eStatus.NOT_READY);

                //Outcome log from L2
                outcomeSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                //Fill the result
                result.setOutcomeLog(outcomeSet);

                //Process result and processing data
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);
                return result;
            } else if (response.getSW() != SW.SUCCESS.getSW()) {
                // Any status word other than SUCCESS ends the transaction. The card's actual
                // SW1SW2 in hex goes to the error log with L2 STATUS_BYTES.
                OutcomeParameterSet outcomeSet = EMVTerminal.getCurrentOutcomeParameterSet();
                outcomeSet.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());
                outcomeSet.setUIRequestOnOutcomePresent(true);
                outcomeSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);

                //Error indication log: L2 guideline
                outcomeSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                outcomeSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.STATUS_BYTES);
                outcomeSet.getErrorIndicationLog().setSW12(response.getHexSw1Sw2());

                //Update Reader Device: L3 guideline
                outcomeSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                outcomeSet.getUIRD().setStatus(Status.eStatus.NOT_READY);
                //Outcome log from L2
                outcomeSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                //Fill the result
                result.setOutcomeLog(outcomeSet);

                //Process result and processing data
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                return result;
            }

            // The signed flag is read before parsing because the CDA collection step below needs
            // it even when depth skips parsing.
            boolean signedResponse = response.isRecordSigned();
            byte[] data = response.getData();

            // Records past the tenth are not parsed
            if (depth <= 10) {
                // The length check guards the data[0] access. An empty response, or one whose
                // first byte is not 0x70, leads to a PARSING_ERROR outcome.
                if (data.length > 0 && data[0] == (byte) 0x70) {

                    try {
                        ByteArrayInputStream stream = new ByteArrayInputStream(data);
                        // Fewer than two bytes cannot hold a tag and a length. The exception
                        // thrown here ends parsing through one of the catch blocks below.
                        if (stream.available() < 2) {
                            throw new SmartCardException("Error parsing Application Record. Data: " + Util.byteArrayToHexString(data));
                        }

                        // Top-level TLVs are read while at least two bytes remain, and a null TLV
                        // is skipped. Each non-empty TLV must be the record template itself.
                        while (stream.available() >= 2) {
                            BERTLV tlv = TLVUtil.getNextTLV(stream, AIDBrand.MASTERCARD, true);
                            if (tlv == null) {
                                continue;
                            } else {
                                if (tlv.getLength() > 0) {
                                    // Parse the value of the tag
                                    ByteArrayInputStream valueStream = tlv.getValueStream();
                                    // A template value shorter than two bytes cannot contain even
                                    // one nested tag and length, so it is rejected as invalid
                                    // data.
                                    if (valueStream.available() < 2)
                                        throw new SmartCardException("Error parsing Application Record. current Tag: " + tlv.getTag() + " invalid data");

                                    // We're surely dealing here with a 70 tag, so let's verify it
                                    if (!tlv.getTag().getTagHexID().equals(EMVTags.RECORD_TEMPLATE.getTagHexID()))
                                        throw new SmartCardException("Unexpected Tag in Record Response: " + tlv.getTag());

                                    // This keeps the template's value bytes as hex, not the full
                                    // record, for the CDA entry used later when depth is 10 or
                                    // less.
                                    ac = CustomUtils.bytesToHexStr(tlv.getValueBytes());

                                    while (valueStream.available() >= 2) {
                                        BERTLV embeddedTLV = TLVUtil.getNextTLV(valueStream, AIDBrand.MASTERCARD, true);

                                        if (embeddedTLV != null) {

                                            String tagId = embeddedTLV.getTag().getTagHexID();
                                            // The TLV database entry for the tag is fetched once.
                                            // Each presence and emptiness check below applies a
                                            // mastercardUtilities predicate to this string.
                                            String tlvTagValue = EMVTerminal.getPropertyFromCompleteTLVDB(tagId);

                                            //unknown Tag
                                            if ((!embeddedTLV.getTag().isMasterCardTagKnown())
                                                    && (mastercardUtilities.isNotPresentTagInTLVDB(tlvTagValue))) {
                                                CustomUtils.printLog('E', "ContactlessReaderTAG", "unknown Tag: " + embeddedTLV.getTag().getTagHexID());
                                                continue;
                                            }

                                            //Check present tag at parsing
                                            boolean tagAlreadyPresentAndEmpty =( (EMVTerminal.isPresentTagInCurrentAIDResponseData(embeddedTLV.getTag().getTagHexID()))
                                                    &&(mastercardUtilities.isNotEmptyTagInTLVDB(tlvTagValue)));
                                            if(tagAlreadyPresentAndEmpty){
                                                throw new SmartCardException("Error parsing Record Template. Tag already present and not empty, tag: " + embeddedTLV.getTag());
                                            }

                                            // Any tag already present with a non-empty value in
                                            // the database is rejected, so a record can never
                                            // overwrite a value that is already set.
                                            boolean tagUpdateAtAppSel =( (mastercardUtilities.isPresentTagInTLVDB(tlvTagValue))
                                                    &&(mastercardUtilities.isNotEmptyTagInTLVDB(tlvTagValue)));
                                            if(tagUpdateAtAppSel){
                                                throw new SmartCardException("Error parsing Record Template. Tag already present and not empty, tag: " + embeddedTLV.getTag());
                                            }

                                            //tag de RA is not get due with this sitution
                                            boolean missingTagFromRA = ((mastercardUtilities.isNotPresentTagInTLVDB(tlvTagValue))
                                                    && (!embeddedTLV.getTag().isMasterCardTagUpdatedThrough(FieldUpdate.RA)));
                                            if (missingTagFromRA) {
                                                throw new SmartCardException("Error parsing Record Template. Tag update conditions do not include RA, tag: " + embeddedTLV.getTag());
                                            }

                                            //The tags are inside of the template 70
                                            if (!embeddedTLV.getTag()
                                                    .isMasterCardTagInTemplate(EMVTags.RECORD_TEMPLATE)) {
                                                throw new SmartCardException("Unexpected Tag in Template 70, tag: " + embeddedTLV.getTag());
                                            } else {
                                                //Analize the CVM list tag
                                                if (embeddedTLV.getTag().equals(EMVTags.CVM_LIST)) {
                                                    // Any exception thrown while building the CVM list
                                                    // from the value bytes falls to the catch blocks and
                                                    // fails the parse.
                                                    CVMList cvmList = new CVMList(embeddedTLV.getValueBytes());
                                                }

                                                setKeysetPrefName(embeddedTLV);

                                                // Only CDOL1 is retained as a DOL. If one record
                                                // carries two CDOL1 tags, the later one replaces the
                                                // earlier.
                                                if (embeddedTLV.getTag().equals(EMVTags.CDOL1)) {
                                                    cdolPresent = true;
                                                    CDOL = new DOL(DOL.Type.CDOL1, embeddedTLV.getValueBytes());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (CardDataErrorException e) {
                        // A CardDataErrorException sets both flags, so the outcome below logs L2
                        // CARD_DATA_ERROR instead of PARSING_ERROR.
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "parseAppRecord intern CardDataErrorException: " + e.getMessage());
                        parsingSuccess = false;
                        parsingException = true;
                    } catch (Exception e) {
                        // Any other exception, including the SmartCardExceptions thrown above,
                        // only clears parsingSuccess, so the outcome logs PARSING_ERROR.
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "parseAppRecord intern Exception: " + e.getMessage());
                        parsingSuccess = false;
                    }
                } else {
                    // Empty record or not a 0x70 record template
                    parsingSuccess = false;
                }
            }

            if (!parsingSuccess) {
                OutcomeParameterSet outcomeSet = EMVTerminal.getCurrentOutcomeParameterSet();
                outcomeSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);

                //Warning: In this processing state we need Read Application data if we don't have errors
                //        we set UIRequest on Output Present flag with MI = "OTHER CARD" and status = "not ready"
                outcomeSet.setUIRequestOnOutcomePresent(true);

                // Both parse failure kinds give the same UI result, ERROR_OTHER_CARD with status
                // NOT_READY, and end with STOP_THE_CURRENT_TRANSACTION. Only the L2 code differs.
                outcomeSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                if (!parsingException) {
                    outcomeSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.PARSING_ERROR);
                } else {
                    outcomeSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_ERROR);
                }
                outcomeSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                outcomeSet.getUIRD().setStatus(Status.eStatus.NOT_READY);

                //Outcome log from L2
                outcomeSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                //Fill the result
                result.setOutcomeLog(outcomeSet);

                //Process result and processing data
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);

                return result;
            }

            // CDOL is non-null whenever cdolPresent is true. Each CDOL1 entry whose database value
            // is empty is queued as pending. For example, a CDOL1 listing three tags of which one
            // is empty adds exactly that one tag ID.
            if (cdolPresent) {
                for (TagAndLength tagAndLength : CDOL.getTagAndLengthList()) {
                    String tagId = tagAndLength.getTag().getTagHexID();
                    String tlvTagValue = EMVTerminal.getPropertyFromCompleteTLVDB(tagId);

                    //Check ampty tag to generate the pending tag list and request to the first id.
                    boolean pendingTag = mastercardUtilities.isEmptyTagInTLVDB(tlvTagValue);
                    if(pendingTag){
                        this.setKeysetPrefName.add(tagAndLength.getTag().getTagHexID());
                    }
                }
            }

            // CDA data is gathered only for a signed record when the ODA status is CDA. In every
            // other case the close list and the CDA-failed bit are left untouched.
            if (signedResponse && mark.isCDA()) {

                if (depth > 10) {
                    String raw = CustomUtils.bytesToHexStr(data);

                    // The raw hex must begin with "70", for example "7081...". A raw value
                    // starting with "6F" sets CDA failed in the terminal verification results.
                    // read() must also return true for the record to be kept.
                    if (raw.startsWith("70")) {
                        if (read()) {
                            close.add(raw);
                        } else {
                            EMVTerminal.getTerminalVerificationResults().setCDAFailed(true);
                        }
                    } else {
                        EMVTerminal.getTerminalVerificationResults().setCDAFailed(true);
                    }

                } else {
                    // For a parsed record, the template value hex in ac is stored when read()
                    // returns true. Otherwise CDA failed is set.
                    if (read()) {
                        close.add(ac);
                    } else {
                        EMVTerminal.getTerminalVerificationResults().setCDAFailed(true);
                    }
                }
            }

            // Without CDA, reading stops once every tag needed for the first AC is present
            ApplicationFileLocator afl = locator;
            // All eleven listed tags must hold non-empty values, CDA must be off, and the config
            // flag must be false. If any single tag is still empty, afl keeps the locator and
            // reading continues.
            if (!mark.isCDA()
                    && !mcConfig.isReadAllrecordsEvenWhenNoCDA()
                    && (mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_EXPIRATION_DATE.getTagHexID())))
                    && (mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.PAN.getTagHexID())))
                    && (mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.PAN_SEQUENCE_NUMBER.getTagHexID())))
                    && (mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_USAGE_CONTROL.getTagHexID())))
                    && (mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CVM_LIST.getTagHexID())))
                    && (mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_ACTION_CODE_DEFAULT.getTagHexID())))
                    && (mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_ACTION_CODE_DENIAL.getTagHexID())))
                    && (mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_ACTION_CODE_ONLINE.getTagHexID())))
                    && (mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_COUNTRY_CODE.getTagHexID())))
                    && (mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.TRACK_2_EQV_DATA.getTagHexID())))
                    && (mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CDOL1.getTagHexID())))) {
                // Clearing afl blocks the next-record branch below and passes a null locator to
                // the processing routine.
                afl = null;
            }

            // The processing state constants are looked up by name in the class resolved from the string table
            Enum state = (Enum) ((Class) core.reader.fttecnologias.com.customutils.webutils.EncryptedFile$Builder.openFileOutput(83, (char) 0, 201))
                    .getField("EncryptedFile").get(null);

            // A pending ID takes priority over reading the next record. gpo is true only for a
            // non-blank ID, so an empty or blank entry from skip() falls through to the record
            // branch.
            String id = (this.openFileOutput != null && this.openFileOutput.size() > 0) ? skip() : "";
            boolean gpo = !CustomUtils.isNullOrBlank(id);

            CardResponse cardResponse;
            if (gpo) {
                // Sends a request for the pending ID and switches the state to the constant stored
                // in the field "openFileInput".
                cardResponse = EncryptedFile$Builder(dep, id, true);
                state = (Enum) ((Class) core.reader.fttecnologias.com.customutils.webutils.EncryptedFile$Builder.openFileOutput(83, (char) 0, 201))
                        .getField("openFileInput").get(null);
            } else if (aef != null && afl != null) {
                // Reads the next record through aef and uses the state constant from the field
                // "EncryptedFile$Builder". This needs both aef and afl to be non-null.
                cardResponse = EncryptedFile(dep, aef);
                state = (Enum) ((Class) core.reader.fttecnologias.com.customutils.webutils.EncryptedFile$Builder.openFileOutput(83, (char) 0, 201))
                        .getField("EncryptedFile$Builder").get(null);
            } else {
                // When no further command is sent, the current response is passed on with the
                // default state.
                cardResponse = response;
            }

            // The SFI is passed as -1 when aef is null. The routine's result becomes this method's
            // result without change.
            ProcessCardDataResult _process = EncryptedFile$Builder$7a5eef3b(
                    profile,
                    dep,
                    state,
                    cardResponse, afl,
                    (aef != null ? aef.getSFI().getValue() : -1), id, mcConfig);
            _process.canContinueProcess();
            return _process;

        } catch (Exception e1) {
            // Every exception lands here, including reflection failures from the state lookups
            // such as a missing field or a failed cast, and each one gives GENERAL_ERROR with no
            // outcome set.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "state4ParseReadRecordResponse Exception: " + e1.getMessage());
            result.setCanContinueProcess(false);
            result.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
            return result;
        }

    }
}
