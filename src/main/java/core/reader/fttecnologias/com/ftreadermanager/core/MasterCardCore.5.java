package core.reader.fttecnologias.com.ftreadermanager.core;
import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.DOL;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVAPDUCommands;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TagAndLength;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.ErrorIndication;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.terminal.ContactlessCommandSender;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MasterCardCore {

    private static int encryptKey = 0, encryptKeyValuePair = 1;
    private List<String> setKeysetPrefName = new ArrayList<>();
    /**
     * Holds the DOL data bytes most recently sent in a GPO command; empty when no DOL was given.
     */
    private byte[] getKeyTemplate;
    private double openFileInput;
    private boolean skip;

    /**
     * Running total, in milliseconds, of the time taken by GPO commands that got a response.
     */
    private long getDecryptedObject = 0L;
    private onContactlessCardResponse EncryptedFile$Builder;

    /**
     * Emulated card answers as hex strings, looked up by the getFloat key; each ends in four hex
     * digits of status word, and the literal "null" drops the response.
     */
    private Map<String, String> getStringSet = new HashMap<>();
    private String getFloat = "";

    /**
     * Starts from an OK, continuable result. If any DOL tag is empty in the TLV database and
     * flagged for DET, the application ends with an L3 TIME_OUT outcome. Otherwise it sends GPO
     * and lets openFileInput judge the card's answer. Any exception, including one rethrown by the
     * GPO overload, yields GENERAL_ERROR and stops processing.
     */
    private ProcessCardDataResult setKeysetPrefName(DOL dol, IsoDep techA, List<String> pdolTags) {
        ProcessCardDataResult processCardDataResult = new ProcessCardDataResult();
        processCardDataResult.setProcessResult(ProcessCardDataResult.result.OK);
        processCardDataResult.setCanContinueProcess(true);
        try {
            EncryptedFile$Builder(pdolTags);
            // skip is a field, so it is cleared on each call; otherwise a previous call's true
            // would stop this transaction too.
            skip = false;
            if (dol != null) {
                // PDOL data is missing when a tag is empty in the TLV database but still flagged for DET
                for (TagAndLength tag : dol.getTagAndLengthList()) {
                    if (mastercardUtilities.isEmptyTagInTLVDB(
                            EMVTerminal.getPropertyFromCompleteTLVDB(tag.getTag().getTagHexID()))
                            && EMVTerminal.updateConditionsOfTagIncludeDET(tag.getTag().getTagHexID())) {
                        // One matching tag is enough to stop; later tags cannot set skip back to
                        // false.
                        skip = true;
                    }
                }
            }
            if (skip) {
                CustomUtils.printLog('E',"ContactlessReaderTAG","Missing PDOL Data "+skip+" Stop transaction");
                // The shared current outcome set is filled in place and also attached to the
                // result for the caller.
                OutcomeParameterSet ops = EMVTerminal.getCurrentOutcomeParameterSet();
                ops.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                ops.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.TIME_OUT);
                ops.getUIRD().setStatus(Status.eStatus.NOT_READY);
                // Passes the discretionary data gathered so far along with the END_APPLICATION
                // outcome.
                ops.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                processCardDataResult.setOutcomeLog(ops);
                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                return processCardDataResult;
            } else {
                CardResponse selectGPOResp = setKeysetPrefName(dol, techA);
                // Replaces the OK result built at the start, so from here on the GPO response
                // processing decides whether to continue.
                processCardDataResult = openFileInput(selectGPOResp, techA);
                if (!processCardDataResult.canContinueProcess()) {
                    return processCardDataResult;
                }
            }
        } catch (Exception e) {
            CustomUtils.printLog('E',"ContactlessReaderTAG","state2WaitingPDOLData Exception: "+e.getMessage());
            processCardDataResult.setCanContinueProcess(false);
            processCardDataResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
        }
        return processCardDataResult;
    }

    /**
     * Builds the DOL response, or sends empty data when dol is null, and wraps it in a GET
     * PROCESSING OPTIONS command. It returns the card's response, possibly replaced or cleared by
     * emulation, or null.
     */
    private CardResponse setKeysetPrefName(DOL dol, IsoDep techA) {
        CardResponse response = null;
        try {
            CustomUtils.printLog('I',"ContactlessReaderTAG","****Select GPO****");
            byte[] data = new byte[0];
            if (null != dol) {
                data = EMVTerminal.constructDOLResponse(dol);
            }
            byte[] apduCommand = EMVAPDUCommands.getProcessingOpts(data);
            getKeyTemplate = data;
            boolean hasResponse = false;
            response = ContactlessCommandSender.sendCardCommand(techA, apduCommand, hasResponse);
            if (response != null) {
                // Only commands that returned a response add to the timing total.
                getDecryptedObject += response.getTimeTakenCommandMills();
            }

            // Debug builds replace the card's answer with an emulated one
            if (getStringSet.size() > 0 && CustomUtils.getAppBuildType().equals("DEBUG") && response != null) {
                String mcResponse = getStringSet.get(getFloat);
                CustomUtils.printLog('#',"ContactlessReaderTAG","Emulated Response: "+mcResponse);
                if (!mcResponse.equals("null")) {
                    // The last four hex characters become SW1SW2 and the rest become data; for
                    // "AB129000" the data is AB12 and the status word is 9000.
                    String sw1sw2     = mcResponse.substring(mcResponse.length()-4);
                    String mcResponse2 = mcResponse.substring(0, mcResponse.length()-4);
                    response.setData(CustomUtils.hexStringToByteArray(mcResponse2));
                    response.setSw1sw2(CustomUtils.hexStringToByteArray(sw1sw2));
                } else {
                    // A stored "null" makes the call behave as if the card gave no response.
                    response = null;
                }
            }
        } catch (Exception e) {
            CustomUtils.printLog('E',"ContactlessReaderTAG","SelectAppGPO Exception: "+e.getMessage());
            // Rethrown so the caller's catch turns the failure into a GENERAL_ERROR result.
            throw e;
        }
        return response;
    }

}
