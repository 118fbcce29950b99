/*
 * Runs a Mastercard contactless step that reads the card's offline accumulator balance before
 * GenAC, but only when the card's capabilities allow balance reading and the
 * balance-read-before-GenAC data element is in the TLV database. setKeysetPrefName checks both
 * conditions, issues the read and passes the CardResponse to EncryptedFile. EncryptedFile turns a
 * timeout into a restart outcome and a cancellation into a stop outcome, and it stores a
 * well-formed balance. Both methods return a ProcessCardDataResult whose canContinueProcess flag
 * tells the caller whether to go on. Two static counters are shared state, and every path updates
 * them.
 */
package core.reader.fttecnologias.com.ftreadermanager.core;
import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.ApplicationCapabilitiesInformation;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.SW;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.enums.ValueQualifier;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TLVUtil;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.ErrorIndication;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import java.util.ArrayList;
import java.util.List;

public class MasterCardCore {
    private List<String> setKeysetPrefName=new ArrayList<>();
    private onContactlessCardResponse EncryptedFile$Builder;

    /**
     * These are static, so every instance and both methods read and overwrite the same two
     * counters. Each update takes a sum modulo 128, which keeps the values in 0..127.
     */
    private  static int encryptKey=0,encryptKeyValuePair = 1;


    /**
     * BR1. Prepare Balance Reading Pre-GenAC
     *Supported if the Application Capabilities Information indicates device can support Balance Reading and
     *if the Balance Read Before GenAC DE is present in the TLV database.
     */

    private ProcessCardDataResult setKeysetPrefName(IsoDep card){
        // The result starts as OK and continuable. When balance reading does not apply, or an
        // exception is caught, the caller simply proceeds.
        ProcessCardDataResult processResult = new ProcessCardDataResult();
        try{
            processResult.setCanContinueProcess(true);
            processResult.setProcessResult(ProcessCardDataResult.result.OK);

            // This is a hex string from the complete TLV database and may be empty or absent.
            String APPLICATION_CAPABILITIES_INFORMATION = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.APPLICATION_CAPABILITIES_INFORMATION.getTagHexID());
            ApplicationCapabilitiesInformation applicationCapabilitiesInformation = new ApplicationCapabilitiesInformation();
            // A parse failure falls back to a default-constructed instance, so that instance's
            // getSupportBalanceReading answer decides the next check instead of the step aborting.
            try{
                applicationCapabilitiesInformation = new ApplicationCapabilitiesInformation(CustomUtils.hexStringToByteArray(APPLICATION_CAPABILITIES_INFORMATION));
            }catch (Exception ex){
                CustomUtils.printLog('E',"ContactlessReaderTAG", "Exception getting APPLICATION_CAPABILITIES_INFORMATION from TLVDB, Exception: " + ex.getMessage());
                applicationCapabilitiesInformation = new ApplicationCapabilitiesInformation();
            }

            // Both must hold: the capabilities tag is non-empty and it reports balance-reading
            // support.
            if(mastercardUtilities.isNotEmptyTagInTLVDB(APPLICATION_CAPABILITIES_INFORMATION)
                    && applicationCapabilitiesInformation.getSupportBalanceReading()){
                encryptKey = (encryptKeyValuePair + 9) % 128;

                // A second gate checks that BALANCE_READ_BEFORE_GEN_AC is present. It uses the
                // presence helper rather than the non-empty one used above.
                if(mastercardUtilities.isPresentTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.BALANCE_READ_BEFORE_GEN_AC.getTagHexID()))){
                    int step = encryptKey + 81;
                    encryptKeyValuePair = step % 128;
                    CustomUtils.printLog(step % 2 == 0 ? 'H' : 'I',"ContactlessReaderTAG","****Balance Reading Pre-GenAC****");
                    // The card response goes straight to EncryptedFile, and its result replaces
                    // the OK defaults.
                    processResult=EncryptedFile(EncryptedFile$Builder(card,MCTags.OFFLINE_ACCUMULATOR_BALANCE.getTagHexID(),true));
                    // Returning early hands the caller the outcome set by the parser, either
                    // restart on timeout or stop on cancel.
                    if(!processResult.canContinueProcess()){
                        encryptKey = (encryptKeyValuePair + 35) % 128;
                        return processResult;
                    }
                }
            }
        }catch (Exception ex){
            // After logging, the method still returns whatever processResult held, either the
            // defaults or the parser's result.
            CustomUtils.printLog('E',"ContactlessReaderTAG","procedureBR1PrepareBalanceReadingPreGenAC Exception: " + ex.getMessage());
        }
        int step = encryptKeyValuePair + 25;
        encryptKey = step % 128;
        if(step % 2 != 0){
            // an odd counter ends in a NullPointerException
            throw null;
        }
        return processResult;
    }

    /**
     * State 16 Parse Balance Reading Pre-GenAC Response -
     * This state shall be used to parse the Balance Reading Pre-GenAC response.
     */
    private static ProcessCardDataResult EncryptedFile(CardResponse response){
        // Defaults are OK and continuable. Only the timeout and cancel branches clear the flag, so
        // card errors and malformed data let the transaction go on.
        ProcessCardDataResult processCardDataResult=new ProcessCardDataResult();
        processCardDataResult.setCanContinueProcess(true);
        processCardDataResult.setProcessResult(ProcessCardDataResult.result.OK);
        try{

            // A timeout counts only when the command was not cancelled, so cancellation takes
            // priority and falls through to the stop branch.
            if(response.isTimeOutResponse()&&!response.isCommandCancelled()) {
                // The terminal's current outcome parameter set is changed in place and also
                // attached to the result.
                OutcomeParameterSet opsO = EMVTerminal.getCurrentOutcomeParameterSet();
                opsO.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                // Start B with a UI request on restart asks the caller to restart and show
                // TRY_AGAIN with READY_TO_READ.
                opsO.setStart(OutcomeParameterSet.OPSStart.B);
                opsO.setCVM(OutcomeParameterSet.OPSCVM.N_A);
                opsO.setUIRequestOnOutcomePresent(false);
                opsO.setUIRequestOnRestartPresent(true);
                opsO.setDataRecordPresent(false);
                opsO.setDiscretionaryDataPresent(true);
                opsO.setReceipt(OutcomeParameterSet.OPSReceipt.N_A);
                opsO.setAlternativeInterfacePreference(OutcomeParameterSet.OPSAlternativeInterfacePref.N_A);
                opsO.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());
                // The removal timeout and the UIRD hold time, language, value and currency are all
                // zero-filled because nothing else applies to a retry prompt.
                opsO.setRemovalTimeOut("0");
                opsO.setOnlineResponse(OutcomeParameterSet.OPSOnlineResponseData.N_A);
                opsO.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.TRY_AGAIN);
                opsO.getErrorIndicationLog().setL1(ErrorIndication.ErrorIndicationL1.TIME_OUT_ERROR);
                opsO.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.OK);
                opsO.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.OK);
                // No status word was received, so SW12 is logged as all zeros next to the L1
                // TIME_OUT_ERROR.
                opsO.getErrorIndicationLog().setSW12("0000");
                opsO.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.TRY_AGAIN);
                opsO.getUIRD().setStatus(Status.eStatus.READY_TO_READ);
                opsO.getUIRD().setHoldTime("000000");
                opsO.getUIRD().setLanguagePreference("0000000000000000");
                opsO.getUIRD().setValueQualifier(ValueQualifier.NONE);
                opsO.getUIRD().setValue("000000000000");
                opsO.getUIRD().setCurrencyCode("0000");
                opsO.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                processCardDataResult.setOutcomeLog(opsO);
                processCardDataResult.setCanContinueProcess(false);
                // Clearing canContinueProcess makes setKeysetPrefName return this result at once.
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
                encryptKey = (encryptKeyValuePair + 89) % 128;
                return processCardDataResult;
            }else if(!response.isCommandCancelled()){
                // Any status word other than success skips parsing and returns the OK defaults
                // further down.
                if (response.getSW() == SW.SUCCESS.getSW()) {
                    byte[] data = response.getData();
                    try {
                        // A 9-byte response fits a two-byte tag, one length byte and a six-byte
                        // value. As hex, those six bytes are exactly the 12 characters checked
                        // next.
                        if (data.length == 9) {
                            // parseTLV returns a map keyed by MCTags. A missing balance gives
                            // null, which the next check rejects.
                            String balance = (String) TLVUtil.parseTLV(data, AIDBrand.MASTERCARD, false).get(MCTags.OFFLINE_ACCUMULATOR_BALANCE);
                            if (balance != null && balance.length() == 12) {
                                // A valid balance is stored under the BALANCE_READ_BEFORE_GEN_AC
                                // tag for later stages.
                                EMVTerminal.setMastercardTransactionTagAndValue(MCTags.BALANCE_READ_BEFORE_GEN_AC, balance);
                            }
                        }
                        // Any other length or balance size returns OK without storing anything.
                        return processCardDataResult;
                    } catch (Exception ex) {
                        // A parse exception is logged and then falls through to the OK return
                        // below.
                        CustomUtils.printLog('E',"ContactlessReaderTAG","state16ParseBalanceReadingPreGenACResponse intern Exception: " + ex.getMessage());
                    }
                }
                encryptKeyValuePair = (encryptKey + 103) % 128;
                return processCardDataResult;
            }

            //This will stop the current process
            encryptKey = (encryptKeyValuePair + 105) % 128;
            // This is reached only for a cancelled command, since both earlier branches return.
            CustomUtils.printLog('I',"ContactlessReaderTAG","Process was cancelled by the user...");
            OutcomeParameterSet opsO=EMVTerminal.getCurrentOutcomeParameterSet();
            opsO.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
            // A UI request on outcome with start N_A means no restart. L3 STOP and NOT_READY end
            // the transaction.
            opsO.setUIRequestOnOutcomePresent(true);
            opsO.setStart(OutcomeParameterSet.OPSStart.N_A);
            opsO.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
            opsO.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.STOP);
            opsO.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
            opsO.getUIRD().setStatus(Status.eStatus.NOT_READY);
            opsO.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
            processCardDataResult.setOutcomeLog(opsO);
            processCardDataResult.setCanContinueProcess(false);
            // The caller stops the current transaction because canContinueProcess is false.
            processCardDataResult.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);
        }catch (Exception ex) {
            // An exception while building either outcome returns the result as set so far. That is
            // usually the OK defaults, because the flags are changed last.
            CustomUtils.printLog('E',"ContactlessReaderTAG","state16ParseBalanceReadingPreGenACResponse Exception: " + ex.getMessage());
            return processCardDataResult;
        }

        int step = encryptKeyValuePair + 89;
        encryptKey = step % 128;
        if(step % 2 != 0){
            // an odd counter ends in a NullPointerException
            ((MasterCardCore) null).hashCode();
            throw null;
        }
        return  processCardDataResult;
    }
}
