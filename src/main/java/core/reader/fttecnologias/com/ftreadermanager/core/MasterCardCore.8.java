/*
 * Runs the relay resistance step of a Mastercard contactless transaction over an IsoDep link. The
 * card's timing response is parsed and its values are stored as transaction tags. The measured
 * command time is then compared with the card's minimum and maximum times and the terminal's
 * expected transmission times, and the results are written to the terminal verification results. A
 * timeout, cancellation, bad status word, parsing failure or timing below the minimum ends the
 * step with an outcome parameter set built on the terminal's current one. A time above the maximum
 * retries the command with fresh entropy up to twice, and otherwise processing continues through
 * EncryptedFile with the kernel configuration read at the start.
 */
package core.reader.fttecnologias.com.ftreadermanager.core;
import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationFileLocator;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationInterchangeProfile;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalVerificationResults;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCKernelConfig;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.SW;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.enums.ValueQualifier;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TLVUtil;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.ErrorIndication;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import java.util.ArrayList;
import java.util.List;

public class MasterCardCore {

    //region -----> Private Fields <-----

    private static int encryptKey = 0;
    private static int encryptKeyValuePair = 1;

    /**
     * Holds the unpredictable number generated for a retry, which is sent as the new terminal
     * relay resistance entropy.
     */
    private String getChannel;
    private AID valueOf;
    private List<String> setKeysetPrefName = new ArrayList<>();
    /**
     * Number of relay resistance retries made on this instance; the retry branch only runs while
     * it is below 2, so at most two retries happen per instance.
     */
    private int reset = 0;
    /**
     * Callback that receives the measured processing time as a log line; it must be set before a
     * response is processed, or the call throws and the outer catch returns GENERAL_ERROR.
     */
    private onContactlessCardResponse EncryptedFile$Builder;
    private double openFileInput;

    //endregion

    //region -----> R1: Relay Resistance Data <-----

    /*
     * Parses the relay resistance response, checks its timing against the card and
     * terminal limits and then continues the transaction.
     */
    private ProcessCardDataResult setKeysetPrefName(CardResponse response, ApplicationInterchangeProfile aip,
                                                    IsoDep tech, ApplicationFileLocator afl) {
        // Starts as OK and continuable; every failing path below replaces both values before
        // returning.
        ProcessCardDataResult pcdr = new ProcessCardDataResult();
        pcdr.setCanContinueProcess(true);
        pcdr.setProcessResult(ProcessCardDataResult.result.OK);

        // Stays false unless a parsing branch reads all four timing values, which leads to the
        // parsing-error outcome below.
        boolean correctParsing = false;
        int MinTimeForReplayResistance = 0, MaxTimeForReplayResistance = 0, DeviceEstimatedTransmissionTime = 0;
        // Tcapdu and Trapdu fall back to 0 when the terminal lacks the data; a zero Trapdu later
        // sets the threshold-exceeded flag.
        int Tcapdu = 0;
        int Trapdu = 0;
        // The label lets the parsing-error path leave the try block with break and fall through to
        // the code after the catch.
        relayResistance:
        try {
            // Kernel configuration is read from terminal properties; when the property is null or
            // blank the default MCKernelConfig is kept and still passed on at the end.
            String kernelConfString = EMVTerminal.getProperty(MCTags.KERNEL_CONFIGURATION.getTagHexID());
            MCKernelConfig kernelConfig = new MCKernelConfig();

            if (!CustomUtils.isNullOrBlank(kernelConfString)){
                kernelConfig = new MCKernelConfig(CustomUtils.hexStringToByteArray(kernelConfString));
            }

            //region -----> Error Handling <-----
            switch (response.isTimeOutResponse() ? 1 : 0) {
                case 1:
                    if (!response.isCommandCancelled()) {
                        //CLEAN UP
                        OutcomeParameterSet ops = EMVTerminal.getCurrentOutcomeParameterSet();

                        // Timeout outcome: end the application with start B and a try-again
                        // message, so the caller gets RESPONSE_RESTART_TRANSACTION and can
                        // restart.
                        ops.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                        ops.setStart(OutcomeParameterSet.OPSStart.B);
                        ops.setCVM(OutcomeParameterSet.OPSCVM.N_A);
                        ops.setUIRequestOnOutcomePresent(false);
                        ops.setUIRequestOnRestartPresent(true);
                        ops.setDataRecordPresent(false);
                        ops.setDiscretionaryDataPresent(true);
                        ops.setReceipt(OutcomeParameterSet.OPSReceipt.N_A);
                        ops.setAlternativeInterfacePreference(OutcomeParameterSet.OPSAlternativeInterfacePref.N_A);
                        ops.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());
                        ops.setRemovalTimeOut("0");
                        ops.setOnlineResponse(OutcomeParameterSet.OPSOnlineResponseData.N_A);

                        ops.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.TRY_AGAIN);
                        ops.getErrorIndicationLog().setL1(ErrorIndication.ErrorIndicationL1.TIME_OUT_ERROR);
                        ops.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.OK);
                        ops.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.OK);
                        ops.getErrorIndicationLog().setSW12("0000");

                        ops.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.TRY_AGAIN);
                        ops.getUIRD().setStatus(Status.eStatus.READY_TO_READ);
                        ops.getUIRD().setHoldTime("000000");
                        // UIRD fields are filled with fixed zero values of set widths: 6 digits
                        // hold time, 16 language, 12 value, 4 currency.
                        ops.getUIRD().setLanguagePreference("0000000000000000");//16 zeros
                        ops.getUIRD().setValueQualifier(ValueQualifier.NONE);
                        ops.getUIRD().setValue("000000000000");//12 zeros
                        ops.getUIRD().setCurrencyCode("0000");

                        ops.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());

                        pcdr.setOutcomeLog(ops);
                        pcdr.setCanContinueProcess(false);
                        pcdr.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);

                        return pcdr;
                    }

                    break;
            }

            // Checked before the status word, so a cancelled command is reported as a stop rather
            // than a status-bytes error.
            if (response.isCommandCancelled()) {
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Process was cancelled by the user...");


                OutcomeParameterSet ops = EMVTerminal.getCurrentOutcomeParameterSet();
                ops.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                ops.setUIRequestOnOutcomePresent(true);
                ops.setStart(OutcomeParameterSet.OPSStart.N_A);//todo: validate this

                ops.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);//todo: validate this;
                ops.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.STOP);

                ops.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);//todo: validate this
                ops.getUIRD().setStatus(Status.eStatus.NOT_READY);//todo: validate this

                ops.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());

                pcdr.setOutcomeLog(ops);
                pcdr.setCanContinueProcess(false);
                pcdr.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);

                return pcdr;
            }

            /*TIME MESASUREMENT*/
            long timeTakenCommandMills = response.getTimeTakenCommandMills();
            // Scaled by 1000 here and divided by 100 below, so the net factor is 10; a reported 12
            // becomes 12000 and then 120.
            timeTakenCommandMills *= 1000;

/*TIME MESASUREMENT*/

            if (response.getSW() != SW.SUCCESS.getSW()) {
                //CLEAN UP
                OutcomeParameterSet ops = EMVTerminal.getCurrentOutcomeParameterSet();

                // Any status word other than success stops the transaction, and the card's SW1SW2
                // is recorded in the error log.
                ops.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                ops.setUIRequestOnOutcomePresent(true);

                ops.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                ops.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.STATUS_BYTES);
                ops.getErrorIndicationLog().setSW12(response.getHexSw1Sw2());

                ops.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                ops.getUIRD().setStatus(Status.eStatus.NOT_READY);

                ops.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());

                pcdr.setOutcomeLog(ops);
                pcdr.setCanContinueProcess(false);
                pcdr.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);

                return pcdr;
            }
            //endregion

            //region -----> Parsing Response <-----

            byte[] parsedResponse = response.getData();
            // Any exception in this block, including a null data array or a short template string,
            // is only logged and leaves correctParsing false.
            try {
                // A template with tag 0x80 and length 0x0A carries 10 value bytes, 12 bytes in
                // all, which passes this length test.
                if (parsedResponse.length > 11) {
                    if (parsedResponse[0] == (byte) 0x80) {
                        // the shared counters pick which check is applied
                        int counter = encryptKey + 123;
                        encryptKeyValuePair = counter % 128;
                        switch (counter % 2 == 0 ? 1 : 0) {
                            case 0:
                                if (parsedResponse[1] == (byte) 0x0A) {
                                    /*
                                    RESPONSE MESSAGE TEMPLATE FORMAT 1:
                                    [application response message (tag '70') from the card may contain:]
                                        o Device Relay Resistance Entropy
                                        o Minimum Time For Processing Relay Resistance Command
                                        o Maximum Time For Processing Relay Resistance Command
                                        o Estimated Transmission Time for Relay Resistance RAPDU
                                    */

                                    //region -----> Relay Resistance Data Parsing <-----

                                    String RESPONSE_MESSAGE_TEMPLATE_1 = (String) TLVUtil.parseTLV(parsedResponse, AIDBrand.MASTERCARD, false).get(EMVTags.RESPONSE_MESSAGE_TEMPLATE_1);
                                    // The template value is a hex string split as 8 characters of
                                    // entropy followed by three 4-character fields: minimum time,
                                    // maximum time and estimated transmission time; 20 characters,
                                    // 10 bytes in all.
                                    String DEVICE_RELAY_RESISTANCE_ENTROPY = RESPONSE_MESSAGE_TEMPLATE_1.substring(0, 8);
                                    String MIN_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU = RESPONSE_MESSAGE_TEMPLATE_1.substring(8, 8 + 4);//12
                                    String MAX_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU = RESPONSE_MESSAGE_TEMPLATE_1.substring(12, 12 + 4);//16
                                    String DEVICE_ESTIMATED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU = RESPONSE_MESSAGE_TEMPLATE_1.substring(16, 16 + 4);//20

                                    // The raw hex values are stored as transaction tags before any
                                    // timing check, so they are kept even when a later check stops
                                    // the transaction.
                                    EMVTerminal.setMastercardTransactionTagAndValue(MCTags.DEVICE_RELAY_RESISTANCE_ENTROPY, DEVICE_RELAY_RESISTANCE_ENTROPY);
                                    EMVTerminal.setMastercardTransactionTagAndValue(MCTags.MIN_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU, MIN_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU);
                                    EMVTerminal.setMastercardTransactionTagAndValue(MCTags.MAX_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU, MAX_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU);
                                    EMVTerminal.setMastercardTransactionTagAndValue(MCTags.DEVICE_ESTIMATED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU, DEVICE_ESTIMATED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU);


                                    // The converted numbers drive the range and threshold checks
                                    // below; correctParsing is set only after all three
                                    // conversions succeed.
                                    MinTimeForReplayResistance = CustomUtils.hexIntToInt(MIN_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU);
                                    MaxTimeForReplayResistance = CustomUtils.hexIntToInt(MAX_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU);
                                    DeviceEstimatedTransmissionTime = CustomUtils.hexIntToInt(DEVICE_ESTIMATED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU);
                                    correctParsing = true;

                                    //endregion

                                    break;
                                }
                                break;
                            default:
                                if (parsedResponse[0] == (byte) 0x67) {
                                    //region -----> Relay Resistance Data Parsing <-----
                                    String RESPONSE_MESSAGE_TEMPLATE_1 = (String) TLVUtil.parseTLV(parsedResponse, AIDBrand.MASTERCARD, false).get(EMVTags.RESPONSE_MESSAGE_TEMPLATE_1);

                                    String DEVICE_RELAY_RESISTANCE_ENTROPY = RESPONSE_MESSAGE_TEMPLATE_1.substring(0, 8);
                                    String MIN_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU = RESPONSE_MESSAGE_TEMPLATE_1.substring(8, 8 + 4);//12
                                    String MAX_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU = RESPONSE_MESSAGE_TEMPLATE_1.substring(12, 12 + 4);//16
                                    String DEVICE_ESTIMATED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU = RESPONSE_MESSAGE_TEMPLATE_1.substring(16, 16 + 4);//20

                                    EMVTerminal.setMastercardTransactionTagAndValue(MCTags.DEVICE_RELAY_RESISTANCE_ENTROPY, DEVICE_RELAY_RESISTANCE_ENTROPY);
                                    EMVTerminal.setMastercardTransactionTagAndValue(MCTags.MIN_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU, MIN_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU);
                                    EMVTerminal.setMastercardTransactionTagAndValue(MCTags.MAX_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU, MAX_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU);
                                    EMVTerminal.setMastercardTransactionTagAndValue(MCTags.DEVICE_ESTIMATED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU, DEVICE_ESTIMATED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU);

                                    MinTimeForReplayResistance = CustomUtils.hexIntToInt(MIN_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU);
                                    MaxTimeForReplayResistance = CustomUtils.hexIntToInt(MAX_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU);
                                    DeviceEstimatedTransmissionTime = CustomUtils.hexIntToInt(DEVICE_ESTIMATED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU);
                                    correctParsing = true;

                                    //endregion

                                    break;
                                }
                                break;
                        }
                    }
                }
            } catch (Exception ex) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "parsing RelayResistance Response parsing Exception: " + ex.getMessage());
            }

            // Builds a parsing-error outcome and leaves the labelled block with break instead of
            // return.
            if (!correctParsing) {
                //CLEAN UP
                //Create an error
                OutcomeParameterSet ops = EMVTerminal.getCurrentOutcomeParameterSet();

                ops.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                ops.setUIRequestOnOutcomePresent(true);

                ops.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                ops.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.PARSING_ERROR);

                ops.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                ops.getUIRD().setStatus(Status.eStatus.NOT_READY);

                ops.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());

                pcdr.setOutcomeLog(ops);
                pcdr.setCanContinueProcess(false);
                pcdr.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);

                break relayResistance;
            }
            //endregion

            //region -----> Process Data <-----

            long TOTDEVICE = timeTakenCommandMills / (long) 100;

            try {
                // A missing or unparsable terminal capdu time is logged and treated as 0.
                String strTcapdu = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.TERMINAL_EXPECTED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_CAPDU.getTagHexID());
                Tcapdu = CustomUtils.hexIntToInt(strTcapdu);
            } catch (Exception ex) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TERMINAL_EXPECTED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_CAPDU Exception: " + ex.getMessage());
                Tcapdu = 0;
            }

            try {
                String strTrapdu = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.TERMINAL_EXPECTED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU.getTagHexID());
                Trapdu = CustomUtils.hexIntToInt(strTrapdu);
                int counter = encryptKeyValuePair + 37;
                encryptKey = counter % 128;
            } catch (Exception ex) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TERMINAL_EXPECTED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU Exception: " + ex.getMessage());
                Trapdu = 0;
            }

            // Example: TOTDEVICE 120, Tcapdu 18, device estimate 20 and Trapdu 25 give 120 - 18 -
            // min(20, 25) = 82. A negative result is clamped to 0 on the next line.
            long marf = TOTDEVICE - (long) Tcapdu - (long) Math.min(DeviceEstimatedTransmissionTime, Trapdu);

            marf = Math.max((long) 0, marf);

            // Stored as decimal digits left-padded to six characters, so 82 becomes "000082".
            String measuredRelayResistanceProcessingTime = CustomUtils.leftPad(String.valueOf(marf), 6, "0");
            EMVTerminal.setProperty(MCTags.MEASURED_RELAY_RESISTANCE_PROCESSING_TIME.getTagHexID(), measuredRelayResistanceProcessingTime);

            CustomUtils.printLog('I', "ContactlessReaderTAG", "measuredRelayResistanceProcessingTime: " + marf);
            EncryptedFile$Builder.onLogResponse("measuredRelayResistanceProcessingTime: " + marf);

            // The grace periods default to 0 when the terminal has no value, which makes the
            // limits the card's own minimum and maximum.
            int MinimumRelayResistanceGracePeriod = 0;
            try {
                MinimumRelayResistanceGracePeriod = CustomUtils.hexIntToInt(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MINIMUM_RELAY_RESISTANCE_GRACE_PERIOD.getTagHexID()));
            } catch (Exception ex) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get MINIMUM_RELAY_RESISTANCE_GRACE_PERIOD Exception: " + ex.getMessage());
            }

            // Lower bound: with a card minimum of 100 and grace 10, any marf below 90 stops the
            // transaction with a card data error. The bound is clamped at 0, so a grace larger
            // than the minimum disables this check.
            if (marf < Math.max((long) 0, (long) MinTimeForReplayResistance - (long) MinimumRelayResistanceGracePeriod)) {
                //CLEAN UP:
                OutcomeParameterSet ops = EMVTerminal.getCurrentOutcomeParameterSet();

                ops.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                ops.setUIRequestOnOutcomePresent(true);

                ops.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                ops.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_ERROR);

                ops.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                ops.getUIRD().setStatus(Status.eStatus.NOT_READY);

                ops.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());

                pcdr.setOutcomeLog(ops);
                pcdr.setCanContinueProcess(false);
                pcdr.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);

                return pcdr;
            }

            int MaximumRelayResistanceGracePeriod = 0;
            try {
                MaximumRelayResistanceGracePeriod = CustomUtils.hexIntToInt(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MAXIMUN_RELAY_RESISTANCE_GRACE_PERIOD.getTagHexID()));
            } catch (Exception ex) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get MAXIMUN_RELAY_RESISTANCE_GRACE_PERIOD Exception: " + ex.getMessage());
            }

            // Upper bound with retry: with a maximum of 150 and grace 20, a marf above 170 on the
            // first or second attempt generates a new unpredictable number, stores it as terminal
            // entropy, and returns whatever the recursive call on the new response produces.
            if (this.reset < 2 && marf > MaxTimeForReplayResistance + MaximumRelayResistanceGracePeriod) {
                int counter = encryptKey + 5;
                encryptKeyValuePair = counter % 128;

                EMVTerminal.generateUnpredictableNumber();
                this.getChannel = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.UNPREDICTABLE_NUMBER.getTagHexID());

                EMVTerminal.setProperty(MCTags.TERMINAL_RELAY_RESISTANCE_ENTROPY.getTagHexID(), this.getChannel);//Set Random UNUM to Terminal Relay Resistance Entropy

                this.reset += 1;
                response = openFileInput(tech, getChannel);
                return setKeysetPrefName(response, aip, tech, afl);
            }

            // Once the two retries are used up, exceeding the maximum only sets the
            // time-limits-exceeded flag in the terminal verification results, and processing goes
            // on.
            if (marf > MaxTimeForReplayResistance + MaximumRelayResistanceGracePeriod) {
                int counter = encryptKeyValuePair + 15;
                encryptKey = counter % 128;
                EMVTerminal.getTerminalVerificationResults().setRelayResistanceTimeLimitsExceeded(true);
            }

            // RRT is assigned only when the first two threshold tests pass, inside the third
            // condition.
            long RRT = 0;
            int RelayResistanceAccuracyThreshold = 0;
            try {
                RelayResistanceAccuracyThreshold = CustomUtils.hexIntToInt(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.RELAY_RESISTANCE_ACCURACY_THRESHOLD.getTagHexID()));
            } catch (Exception ex) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get RELAY_RESISTANCE_ACCURACY_THRESHOLD Exception: " + ex.getMessage());
            }

            int RelayResistanceTransmissionTimeMismatchThreshold = 0;
            try {
                RelayResistanceTransmissionTimeMismatchThreshold = CustomUtils.hexIntToInt(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.RELAY_RESISTANCE_TRANSMISSION_TIME_MISMATCH_THRESHOLD.getTagHexID()));
            } catch (Exception ex) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get RELAY_RESISTANCE_TRANSMISSION_TIME_MISMATCH_THRESHOLD Exception: " + ex.getMessage());
            }

            // A zero estimate or zero Trapdu sets the threshold flag at once, which also keeps the
            // ratio tests below from dividing by zero.
            if (DeviceEstimatedTransmissionTime == 0 || Trapdu == 0) {
                EMVTerminal.getTerminalVerificationResults().setRelayResistanceThresholdExceeded(true);
            } else if (DeviceEstimatedTransmissionTime * 100 / Trapdu < RelayResistanceTransmissionTimeMismatchThreshold ||
                    Trapdu * 100 / DeviceEstimatedTransmissionTime < RelayResistanceTransmissionTimeMismatchThreshold) {
                EMVTerminal.getTerminalVerificationResults().setRelayResistanceThresholdExceeded(true);
            } else if ((RRT = Math.max(0, marf - MinTimeForReplayResistance)) > RelayResistanceAccuracyThreshold) {
                EMVTerminal.getTerminalVerificationResults().setRelayResistanceThresholdExceeded(true);
            } else {
                //No error
            }

            // Relay resistance is marked as performed whether or not any flag was set above.
            EMVTerminal.getTerminalVerificationResults().getRelayResistancePerformed(TerminalVerificationResults.RelayResistancePerformed.RRP_PERFORMED);

            // The result of the next step is returned as is, with the kernel configuration read at
            // the start.
            return EncryptedFile(aip, tech, kernelConfig, afl);
            //endregion
        } catch (Exception e) {
            // Any other exception ends the step as GENERAL_ERROR, without an outcome log being
            // attached.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "stateR1ParseRelayResistanceData Exception: " + e.getMessage());

            pcdr.setCanContinueProcess(false);
            pcdr.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
            return pcdr;
        }

        // reached only when the response could not be parsed
        int counter = encryptKeyValuePair + 13;
        encryptKey = counter % 128;
        if (counter % 2 == 0) {
            return pcdr;
        }
        ((MasterCardCore) null).super$hashCode();
        throw null;
    }


    //endregion

}
