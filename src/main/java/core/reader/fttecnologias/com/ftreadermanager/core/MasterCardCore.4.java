/*
 * Selects a Mastercard application on a contactless IsoDep card and turns the card's reply into a
 * decision on how the transaction goes on. setKeysetPrefName sends SELECT for one AID, records
 * that AID in EMVTerminal and adds up the command time. In DEBUG builds it can also swap in a
 * stored emulated reply. openFileOutput then reads the CardResponse and returns a
 * ProcessCardDataResult. The two outcomes are a restart, an end, moving on to the next AID, or
 * going ahead. Every branch writes into the one outcome parameter set that EMVTerminal holds, so
 * the order of changes made by earlier transaction steps matters.
 */
package core.reader.fttecnologias.com.ftreadermanager.core;

import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVAPDUCommands;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalCapabilities;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.ApplicationCapabilitiesInformation;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.enums.FieldUpdate;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.SW;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.enums.ValueQualifier;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.BERTLV;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TLVUtil;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.ErrorIndication;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.terminal.ContactlessCommandSender;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;

import java.io.ByteArrayInputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class MasterCardCore {
    private static int encryptKey = 0;
    private static int encryptKeyValuePair = 1;
    private TerminalCapabilities available;
    private List<String> setKeysetPrefName = new ArrayList<String>();
    private Queue<String> openFileOutput = new ArrayDeque<>();
    /**
     * Emulated card replies keyed by the AID hex string that setKeysetPrefName builds. Each value
     * is response data in hex followed by four hex characters of status words. They are used only
     * when the map is not empty and the build type is DEBUG.
     */
    private Map<String, String> getInt = new HashMap<String, String>();
    /**
     * Hex of the AID most recently selected by setKeysetPrefName, stored even when the card
     * command fails to return.
     */
    private String getFloat = "";
    /**
     * Running total in milliseconds of the time reported by each SELECT response, added to on
     * every call to setKeysetPrefName.
     */
    private long getDecryptedObject = 0L;
    private double openFileInput;

    /**
     * Returns the card's SELECT response, or null if the command sender returns null. Any
     * exception is logged and rethrown to the caller.
     */
    private CardResponse setKeysetPrefName(AID currentAID, IsoDep iso7816CompatibleTag){
        CardResponse cardResponse = null;
        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****Select APPLICATION: "+currentAID.toString()+"****");
            // The key string is RID hex followed by PIX hex. The same string is saved as the
            // terminal AID property and used to look up getInt.
            String AIDCommand = CustomUtils.bytesToHexStr(currentAID.getRIDBytes())+ CustomUtils.bytesToHexStr(currentAID.getPIXBytes());
            EMVTerminal.setProperty(EMVTags.AID_TERMINAL.getTagHexID(),AIDCommand);
            cardResponse = ContactlessCommandSender.sendCardCommand(iso7816CompatibleTag,EMVAPDUCommands.selectAPP(currentAID.getAIDBytes()), false);
            if (cardResponse != null) {
                this.getDecryptedObject += cardResponse.getTimeTakenCommandMills();
            }
            getFloat = AIDCommand;
            if (this.getInt.size() > 0) {
                // A null cardResponse skips emulation even in DEBUG, so a missing card reply is
                // never filled in from the map.
                if (CustomUtils.getAppBuildType().equals("DEBUG") && cardResponse != null) {
                    //se obtienen las respuestas emuladas para simular la actividad del chip, solo si realiza el emulamiento
                    String selectResponse = this.getInt.get(AIDCommand);
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Emulated Response: " + String.valueOf(selectResponse));
                    // The last four hex characters are the status words and everything before them
                    // is data. For example, a 10-character entry gives 6 data characters and 4
                    // status characters. An entry shorter than 4 characters makes substring throw,
                    // and the catch below rethrows it.
                    int indexLen = selectResponse.length();
                    String data = selectResponse.substring(0, indexLen - 4);
                    String status = selectResponse.substring(indexLen - 4);
                    cardResponse.setData(CustomUtils.hexStringToByteArray(data));
                    cardResponse.setSw1sw2(CustomUtils.hexStringToByteArray(status));
                }
            }
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "selectApplication Exception: "+e.getMessage());
            throw e;
        }
        return  cardResponse;
    }

    /**
     * Decides what follows a SELECT response. It starts as OK with continuing allowed, and every
     * failure branch replaces that and returns at once. Any exception from inside, including a
     * null result, ends in GENERAL_ERROR with no outcome log attached.
     */
    private   ProcessCardDataResult openFileOutput(CardResponse result){
        ProcessCardDataResult processData = new ProcessCardDataResult();
        processData.setCanContinueProcess(true);
        processData.setProcessResult(ProcessCardDataResult.result.OK);
        try {
            // A timeout counts as lost connection only when the command was not cancelled. A
            // cancelled command always takes the cancel branch below, even if it also timed out.
            if (result.isTimeOutResponse() && !result.isCommandCancelled()) {
                CustomUtils.printLog('I', "ContactlessReaderTAG", "parseSelectAIDResponse Card connection lost, restart transaction...");
                // The shared current outcome object is changed in place and then attached to the
                // result, so later readers of EMVTerminal see these same values.
                OutcomeParameterSet outcome = EMVTerminal.getCurrentOutcomeParameterSet();
                outcome.setStatus(OutcomeParameterSet.OPSStatus.TRY_AGAIN);
                outcome.setStart(OutcomeParameterSet.OPSStart.B);
                outcome.setCVM(OutcomeParameterSet.OPSCVM.N_A);
                outcome.setUIRequestOnOutcomePresent(false);
                // On a timeout the UI request is kept for the restart, not for the outcome.
                outcome.setUIRequestOnRestartPresent(true);

                outcome.setDataRecordPresent(false);
                outcome.setDiscretionaryDataPresent(true);
                outcome.setReceipt(OutcomeParameterSet.OPSReceipt.N_A);
                outcome.setAlternativeInterfacePreference(OutcomeParameterSet.OPSAlternativeInterfacePref.N_A);
                outcome.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());
                outcome.setRemovalTimeOut("0");
                outcome.setOnlineResponse(OutcomeParameterSet.OPSOnlineResponseData.N_A);
                // The error log records only the level 1 timeout. Levels 2 and 3 are set to OK and
                // the status words are zeroed, because no card status was received.
                outcome.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                outcome.getErrorIndicationLog().setL1(ErrorIndication.ErrorIndicationL1.TIME_OUT_ERROR);
                outcome.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.OK);
                outcome.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.OK);
                outcome.getErrorIndicationLog().setSW12("0000");

                // Every UI request field is reset to its neutral value, so nothing from an earlier
                // step is shown during the restart.
                outcome.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                outcome.getUIRD().setStatus(Status.eStatus.NOT_READY);
                outcome.getUIRD().setHoldTime("000000");
                outcome.getUIRD().setLanguagePreference("0000000000000000");
                outcome.getUIRD().setValueQualifier(ValueQualifier.NONE);
                outcome.getUIRD().setValue("000000000000");
                outcome.getUIRD().setCurrencyCode("0000");
                processData.setOutcomeLog(outcome);
                processData.setCanContinueProcess(false);
                processData.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
                return processData;
            }

            if(result.isCommandCancelled()){
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Process was cancelled by the user...");
                OutcomeParameterSet outcome = EMVTerminal.getCurrentOutcomeParameterSet();
                // A cancel ends the application with a level 3 STOP and no restart start point.
                // The discretionary data gathered so far is attached to the outcome.
                outcome.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                outcome.setUIRequestOnOutcomePresent(true);
                outcome.setStart(OutcomeParameterSet.OPSStart.N_A);
                outcome.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                outcome.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.STOP);
                outcome.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                outcome.getUIRD().setStatus(Status.eStatus.NOT_READY);
                outcome.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                processData.setOutcomeLog(outcome);
                processData.setCanContinueProcess(false);
                processData.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);
                return processData;
            }

            if (result.getSW() == SW.SUCCESS.getSW()) {
                // This begins as true, so a reply holding no FCI template counts as parsed. In
                // that case only the dedicated file name check below can reject it.
                boolean isParded = true;
                byte[] data = result.getData();
                try{
                    // Fewer than two bytes cannot hold a tag and a length. This exception is
                    // caught just below and turned into a parsing failure, not a general error.
                    if(data == null || data.length < 2) throw new SmartCardException("Invalid data, parsing exception");
                    ByteArrayInputStream stream = new ByteArrayInputStream(data);
                    // The loop keeps reading TLV elements while at least two bytes remain. A null
                    // element is skipped without touching the stream here.
                    while(stream.available() >= 2){
                        BERTLV element = TLVUtil.getNextTLV(stream,AIDBrand.MASTERCARD,true);
                        if(element == null) continue;
                        if (element.getTag().getTagHexID().equals(EMVTags.FCI_TEMPLATE.getTagHexID())) {
                            // The full response bytes, not just this element, are passed on. The
                            // returned boolean becomes the parse result, and a later FCI element
                            // would overwrite an earlier one.
                            isParded = openFileInput(data,null);
                        }else {
                            // Other elements are stored only when they are known Mastercard tags
                            // that can be updated through ACT. All others are silently ignored.
                            if(element.getTag().isMasterCardTagKnown() && element.getTag().isMasterCardTagUpdatedThrough(FieldUpdate.ACT)){
                                setKeysetPrefName(element);
                            }
                        }
                    }
                }catch (Exception e){
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "parseSelectAIDResponse intern Exception: "+e.getMessage());
                    isParded = false;
                }
                // A parsing failure makes the outcome SELECT_NEXT with start C and a level 2
                // PARSING_ERROR, so the caller can try the next AID.
                if(!isParded){
                    OutcomeParameterSet outcome = EMVTerminal.getCurrentOutcomeParameterSet();
                    outcome.setStatus(OutcomeParameterSet.OPSStatus.SELECT_NEXT);
                    outcome.setStart(OutcomeParameterSet.OPSStart.C);
                    outcome.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.PARSING_ERROR);
                    outcome.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                    processData.setOutcomeLog(outcome);
                    processData.setCanContinueProcess(false);
                    processData.setProcessResult(ProcessCardDataResult.result.CONTINUE_NEXT_AID_IF_AVAILABLE);
                    return processData;
                }

                // The dedicated file name is read back from the complete TLV database filled
                // during parsing. If it is absent or empty, the application is rejected even
                // though parsing succeeded.
                String fileName = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.DEDICATED_FILE_NAME.getTagHexID());
                if(mastercardUtilities.isNotPresentTagInTLVDB(fileName) || mastercardUtilities.isEmptyTagInTLVDB(fileName)){
                    OutcomeParameterSet outcome = EMVTerminal.getCurrentOutcomeParameterSet();
                    outcome.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_MISSING);
                    outcome.getUIRD().setStatus(Status.eStatus.NOT_READY);
                    processData.setOutcomeLog(outcome);
                    processData.setCanContinueProcess(false);
                    processData.setProcessResult(ProcessCardDataResult.result.CONTINUE_NEXT_AID_IF_AVAILABLE);
                    return processData;
                }

                //capturar MCTags.APPLICATION_CAPABILITIES_INFORMATION y asignar a EMVTerminal.getCurrentOutcomeParameterSet() FieldOffRequest
                String avc = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.APPLICATION_CAPABILITIES_INFORMATION.getTagHexID());
                // If the capabilities tag fails to parse, the default-constructed
                // ApplicationCapabilitiesInformation is kept, and its field-off flag decides what
                // happens.
                if(mastercardUtilities.isNotEmptyTagInTLVDB(avc)){
                    ApplicationCapabilitiesInformation avcEMV = new ApplicationCapabilitiesInformation();
                    try {
                        avcEMV = new ApplicationCapabilitiesInformation(CustomUtils.hexStringToByteArray(avc));
                    } catch (Exception ex) {
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting APPLICATION_CAPABILITIES_INFORMATION from TLVDB, Exception: "+ex.getMessage());
                    }

                    if(avcEMV.getSupportFieldOffDetection()){
                        // If reading the hold time throws, the field-off request is set to an
                        // empty string instead.
                        String value = "";
                        try{
                            value = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.HOLD_TIME_VALUE.getTagHexID());
                        }catch(Exception ex){
                            CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting HOLD_TIME_VALUE from TLVDB, Exception: "+ex.getMessage());
                        }
                        OutcomeParameterSet outcome = EMVTerminal.getCurrentOutcomeParameterSet();
                        // The hold time value from the TLV database is stored in upper case as the
                        // field-off request. The outcome is changed, but the result stays OK and
                        // continuing stays allowed.
                        outcome.setFieldOffRequest(value.toUpperCase());
                    }
                }
            } else {
                // Any status word other than success leads to SELECT_NEXT with a level 2
                // STATUS_BYTES error. The actual SW1SW2 hex is recorded, and any field-off request
                // is cleared to N_A.
                OutcomeParameterSet outcome = EMVTerminal.getCurrentOutcomeParameterSet();
                outcome.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());
                outcome.setStatus(OutcomeParameterSet.OPSStatus.SELECT_NEXT);
                outcome.setStart(OutcomeParameterSet.OPSStart.C);
                outcome.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.STATUS_BYTES);
                outcome.getErrorIndicationLog().setSW12(result.getHexSw1Sw2());
                outcome.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                processData.setOutcomeLog(outcome);
                processData.setCanContinueProcess(false);
                processData.setProcessResult(ProcessCardDataResult.result.CONTINUE_NEXT_AID_IF_AVAILABLE);
            }
        }catch (Exception e){
            CustomUtils.printLog('E', "ContactlessReaderTAG", "parseSelectAIDResponse Exception: "+e.getMessage());
            processData.setCanContinueProcess(false);
            processData.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
        }
        return  processData;

    }


}
