/*
 * Handles one step of a Mastercard contactless card read over IsoDep: after the card answers a
 * data request for a tag, it stores the tag's value, picks which card response to pass on, and
 * hands that response to the record step EncryptedFile$Builder$7a5eef3b. The response passed on is
 * a reply for a queued entry when openFileOutput is not empty, otherwise a record read from the
 * current file entry, or else the original response. A data-set enum constant, read reflectively
 * from a static field, tells the record step which case applies. Time-outs, cancellations and the
 * counters flush and markSupported end the step early by filling the terminal's current outcome
 * parameter set. The tag map and the queue are instance state shared by both methods.
 */
package core.reader.fttecnologias.com.ftreadermanager.core;

import android.graphics.Color;
import android.nfc.tech.IsoDep;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationElementaryFile;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationFileLocator;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationInterchangeProfile;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCKernelConfig;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.SW;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.enums.ValueQualifier;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.ErrorIndication;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Queue;

public class MasterCardCore {

    private static int encryptKey = 0;
    private static int encryptKeyValuePair = 1;
    private onContactlessCardResponse EncryptedFile$Builder;
    private double openFileInput;
    private boolean skip;
    private int flush, markSupported;
    /**
     * Maps each requested tag to the value found for it, in insertion order; an empty string marks
     * a tag whose request failed or whose value was blank or could not be parsed.
     */
    private LinkedHashMap<String, String> EncryptedFile_3 = new LinkedHashMap<>();
    /**
     * Pending entries; when at least one is present, both methods take an entry through skip()
     * before reading the card's file entries. ArrayDeque rejects null elements.
     */
    private Queue<String> openFileOutput = new ArrayDeque<>();

    /**
     * Handles the card's reply to a command for tag and hands off to the record step. Any
     * exception is logged and a result is returned that stops the current transaction and does
     * not allow the process to continue.
     */
    private ProcessCardDataResult openFileInput(CardResponse response, ApplicationInterchangeProfile activeAip, IsoDep tagcomm, ApplicationFileLocator activeAfl, String tag, MCKernelConfig kernelConfig, List<String> requiredTags) {
        ProcessCardDataResult processResult = new ProcessCardDataResult();
        processResult.setCanContinueProcess(true);
        processResult.setProcessResult(ProcessCardDataResult.result.OK);

        try {
            // Runs before the time-out and cancellation checks, so it happens on every call,
            // including the ones that return early.
            EncryptedFile$Builder(requiredTags);

            // A time-out that was not a user cancellation asks for the transaction to be restarted
            if (response.isTimeOutResponse() && !response.isCommandCancelled()) {
                // The outcome asks for a restart (start B) with a UI request on restart and
                // TRY_AGAIN messages; the amount, currency, language and hold-time fields are set
                // to all-zero strings, and SW12 is "0000" because no status word applies.
                OutcomeParameterSet parameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                parameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                parameterSet.setStart(OutcomeParameterSet.OPSStart.B);
                parameterSet.setCVM(OutcomeParameterSet.OPSCVM.N_A);
                parameterSet.setUIRequestOnOutcomePresent(false);
                parameterSet.setUIRequestOnRestartPresent(true);
                parameterSet.setDataRecordPresent(false);
                parameterSet.setDiscretionaryDataPresent(true);
                parameterSet.setReceipt(OutcomeParameterSet.OPSReceipt.N_A);
                parameterSet.setAlternativeInterfacePreference(OutcomeParameterSet.OPSAlternativeInterfacePref.N_A);
                parameterSet.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());
                parameterSet.setRemovalTimeOut("0");
                parameterSet.setOnlineResponse(OutcomeParameterSet.OPSOnlineResponseData.N_A);
                parameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.TRY_AGAIN);
                parameterSet.getErrorIndicationLog().setL1(ErrorIndication.ErrorIndicationL1.TIME_OUT_ERROR);
                parameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.OK);
                parameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.OK);
                parameterSet.getErrorIndicationLog().setSW12("0000");
                parameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.TRY_AGAIN);
                parameterSet.getUIRD().setStatus(Status.eStatus.READY_TO_READ);
                parameterSet.getUIRD().setHoldTime("000000");
                parameterSet.getUIRD().setLanguagePreference("0000000000000000");
                parameterSet.getUIRD().setValueQualifier(ValueQualifier.NONE);
                parameterSet.getUIRD().setValue("000000000000");
                parameterSet.getUIRD().setCurrencyCode("0000");
                parameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());

                processResult.setOutcomeLog(parameterSet);
                processResult.setCanContinueProcess(false);
                processResult.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);

                return processResult;
            }
            // A time-out that was also cancelled skips the block above and arrives here, because
            // the first test excludes cancelled commands.
            if (response.isCommandCancelled()) {
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Process was cancelled by the user...");
                // Only the status, start, messages, L3 STOP and UI status are set here; every
                // other field keeps the value it already had in the current outcome set.
                OutcomeParameterSet parameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                parameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                parameterSet.setUIRequestOnOutcomePresent(true);
                parameterSet.setStart(OutcomeParameterSet.OPSStart.N_A);
                parameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                parameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.STOP);
                parameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                parameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);
                parameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());

                processResult.setOutcomeLog(parameterSet);
                processResult.setCanContinueProcess(false);
                processResult.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);

                return processResult;
            }
            // The payload and status word come from the original response and are used for the tag
            // value below, even when cr is later replaced by a fresh card reply.
            byte[] responseData = response.getData();
            short sw = response.getSW();
            ApplicationElementaryFile aef = EncryptedFile$Builder(activeAfl);

            // The record kind is an enum constant looked up through the protected class helper
            int x = 83 - View.MeasureSpec.makeMeasureSpec(0, 0);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            Enum dataSet = (Enum) ((Class) core.reader.fttecnologias.com.customutils.webutils.EncryptedFile$Builder.openFileOutput(x,
                    (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                    TextUtils.indexOf("", "") + 201)).getField("EncryptedFile").get(null);

            // The guard stops skip() from being called on an empty queue; an empty sl then selects
            // the file-entry path below.
            String sl = openFileOutput != null && openFileOutput.size() > 0 ? skip() : "";

            CardResponse cr = null;
            if(CustomUtils.isNullOrBlank(sl)){
                // If aef exists but activeAfl is null, case 1 does not break and falls through to
                // case 0, so the original response is passed on; with no aef, case 0 is taken
                // directly.
                switch (aef != null ? 1:0){
                    case 1:
                        if(activeAfl != null){
                            // Reads from the card using the current file entry, and switches
                            // dataSet to the constant in the field named EncryptedFile$Builder, so
                            // the record step knows cr is a fresh record.
                            cr = EncryptedFile(tagcomm, aef);
                            dataSet = (Enum) ((Class) core.reader.fttecnologias.com.customutils.webutils.EncryptedFile$Builder.openFileOutput(83 - (KeyEvent.getMaxKeyCode() >> 16),
                                    (char) (TextUtils.indexOf("", '0') + 1), 201 - Gravity.getAbsoluteGravity(0, 0)))
                                    .getField("EncryptedFile$Builder").get(null);
                            break;
                        }
                    case 0:
                        // No file entry to read, so the record step gets the data-request reply
                        // itself along with the default constant looked up above.
                        cr = response;
                        break;
                }
            } else {
                // A pending entry takes priority over the file entries: the card is queried for
                // sl, and dataSet becomes the constant in the field named openFileInput.
                cr = EncryptedFile$Builder(tagcomm, sl, true);

                long realtime = SystemClock.elapsedRealtime();
                dataSet = (Enum) ((Class) core.reader.fttecnologias.com.customutils.webutils.EncryptedFile$Builder.openFileOutput((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 83,
                        (char) View.getDefaultSize(0, 0), (realtime < 0L ? -1 : realtime == 0L ? 0 : 1) + 200))
                        .getField("openFileInput").get(null);
            }
            // A non-success status word records the tag as empty without parsing; the flow still
            // goes on to the record step.
            if(sw != (SW.SUCCESS.getSW())){
                EncryptedFile_3.put(tag, "");
            }else{
                String propertyResult  = "";
                try {
                    // The tag is looked up in the complete TLV database only when
                    // openFileInput(responseData, null) returns true; otherwise propertyResult
                    // stays empty.
                    if(openFileInput(responseData, null)){
                        propertyResult  = EMVTerminal.getPropertyFromCompleteTLVDB(tag);
                    }
                }catch (Exception e){
                    // A parse failure is logged but not rethrown, so the tag is stored as empty
                    // and processing goes on.
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "parse GetDataResponse intern Exception: " + e.getMessage());
                }

                if(CustomUtils.isNullOrBlank(propertyResult)) EncryptedFile_3.put(tag, "");
                else EncryptedFile_3.put(tag, propertyResult);
            }

            // -1 stands for "no file entry"; for example, with a null aef the record step receives
            // sfi -1 and the original response.
            int sfi = aef != null? aef.getSFI().getValue():-1;

            // The record step's result is returned as it is, so its continue flag and outcome
            // decide what the caller does next.
            ProcessCardDataResult parseRecord = EncryptedFile$Builder$7a5eef3b(activeAip, tagcomm, dataSet, cr, activeAfl, sfi, sl, kernelConfig);
            return parseRecord;

        } catch (Exception ex) {
            // Reflective failures such as NoSuchFieldException, and any exception from the card
            // calls, land here and stop the transaction without an outcome log.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "parse GetDataResponse Exception: " + ex.getMessage());
            processResult.setCanContinueProcess(false);
            processResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
        }

        return processResult;
    }

    /**
     * Starts the record step without a prior data-request reply: it checks the counters, prepares
     * the required tags, then passes either a queued-entry reply or a null response on to the
     * record step, with sfi always -1.
     */
    private ProcessCardDataResult openFileInput(ApplicationInterchangeProfile activeAip, IsoDep tagcomm, List<String> requiredTags, ApplicationFileLocator activeAfl, MCKernelConfig kernelConfig) {
        ProcessCardDataResult processResult = new ProcessCardDataResult();
        processResult.setCanContinueProcess(true);
        processResult.setProcessResult(ProcessCardDataResult.result.OK);

        try {
            // Either counter above 8 ends the application with an L3 TIME_OUT indication; for
            // example, flush = 9 stops here, while flush = 8 and markSupported = 8 go on.
            if(flush > 8 || markSupported > 8){
                OutcomeParameterSet parameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                parameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                parameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.TIME_OUT);
                parameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);
                parameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                processResult.setOutcomeLog(parameterSet);
                processResult.setCanContinueProcess(false);
                processResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                return processResult;
            }
            // Runs only after the counter check passes, unlike in the method above, where it runs
            // first.
            EncryptedFile$Builder(requiredTags);

            // The constant read by the lookup below is not kept; if the lookup throws, the catch
            // block stops the transaction.
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            ((Class) core.reader.fttecnologias.com.customutils.webutils.EncryptedFile$Builder.openFileOutput(83 - KeyEvent.normalizeMetaState(0),
                    (char) Gravity.getAbsoluteGravity(0, 0),
                    (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 200)).getField("EncryptedFile").get(null);

            String sl = openFileOutput != null && openFileOutput.size() > 0 ? skip() : "";

            CardResponse cr = null;
            Enum dataSet;

            // With no pending entry, cr stays null and the record step receives the default
            // EncryptedFile constant and no card response.
            if(CustomUtils.isNullOrBlank(sl)){
                dataSet = (Enum) ((Class) core.reader.fttecnologias.com.customutils.webutils.EncryptedFile$Builder.openFileOutput(83 - TextUtils.getTrimmedLength(""),
                        (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                        201 - TextUtils.getTrimmedLength(""))).getField("EncryptedFile").get(null);
            } else{
                // With a pending entry, the card is queried for sl and the record step gets that
                // reply with the openFileInput constant, as in the method above.
                cr = EncryptedFile$Builder(tagcomm, sl, true);
                dataSet = (Enum) ((Class) core.reader.fttecnologias.com.customutils.webutils.EncryptedFile$Builder.openFileOutput(83 - (ViewConfiguration.getTouchSlop() >> 8),
                        (char) Color.alpha(0),
                        201 - Gravity.getAbsoluteGravity(0, 0))).getField("openFileInput").get(null);
            }

            // No file entry is chosen here, so the record step always receives sfi -1.
            ProcessCardDataResult parseRecord = EncryptedFile$Builder$7a5eef3b(activeAip, tagcomm, dataSet, cr, activeAfl, -1, sl, kernelConfig);
            return parseRecord;

        } catch (Exception ex) {
            // Same stop result as the other method, with no outcome log attached, so the caller
            // sees only STOP_THE_CURRENT_TRANSACTION.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "parse GetDataResponse Exception: " + ex.getMessage());
            processResult.setCanContinueProcess(false);
            processResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
        }

        return processResult;
    }
}
