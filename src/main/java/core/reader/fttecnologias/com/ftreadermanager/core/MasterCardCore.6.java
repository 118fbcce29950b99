/*
 * Handles the card's reply to GET PROCESSING OPTIONS in a Mastercard contactless flow and decides
 * how the transaction goes on. openFileInput first loads the kernel configuration. It then routes
 * the response to one of four paths: a restart on timeout, a stop on user cancel, a move to the
 * next AID on a bad status word, or parsing. Format 1 responses are split here into AIP and AFL
 * and written to EMVTerminal's TLV database, while format 2 data goes to a byte-array overload.
 * Both values are then read back and checked before EncryptedFile continues with the IsoDep link
 * and the configuration. Most stops fill EMVTerminal's current outcome parameter set and return a
 * ProcessCardDataResult, and the static counters encryptKey and encryptKeyValuePair steer several
 * branches by their parity.
 */
package core.reader.fttecnologias.com.ftreadermanager.core;

import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationInterchangeProfile;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalCapabilities;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCKernelConfig;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.SW;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.enums.ValueQualifier;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.BERTLV;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TLVUtil;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.ErrorIndication;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.util.Util;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class MasterCardCore {
    /**
     * Static, so shared by every MasterCardCore and across calls; the method adds fixed offsets to
     * it and branches on whether the sum is odd. Its initial 0 is even, and as long as it is even
     * on entry, each assignment in openFileInput keeps it even, e.g. (0 + 5) % 128 = 5, then (5 +
     * 119) % 128 = 124.
     */
    private static int encryptKey = 0;
    /**
     * Overwritten with counter % 128 at each counter step in openFileInput.
     */
    private static int encryptKeyValuePair = 1;
    private TerminalCapabilities available;
    private String read;
    private double openFileInput;

    // Parses the GET PROCESSING OPTIONS response and continues with the AIP/AFL based processing.
    private ProcessCardDataResult openFileInput(CardResponse response, IsoDep dep) {
        // The labeled blocks act as jump targets: break failed ends in the general error handler
        // at the bottom, configured leads to the cancel and status checks, parseDone carries the
        // parsed flag to the AIP/AFL checks, and noData sets that flag to false.
        try {
            ProcessCardDataResult result = new ProcessCardDataResult();
            // Every return below either overwrites these fields or replaces result with the one
            // from EncryptedFile.
            result.setCanContinueProcess(true);
            result.setProcessResult(ProcessCardDataResult.result.OK);
            Throwable error;
            failed: {
                MCKernelConfig config;
                configured: {
                    try {
                        // The configuration is looked up as a hex string under the kernel
                        // configuration tag; null or blank keeps the default MCKernelConfig,
                        // otherwise the decoded bytes go to the byte-array constructor.
                        String property = EMVTerminal.getProperty(MCTags.KERNEL_CONFIGURATION.getTagHexID());
                        config = new MCKernelConfig();
                        if (!CustomUtils.isNullOrBlank(property)) {
                            config = new MCKernelConfig(CustomUtils.hexStringToByteArray(property));
                        }
                        // Only a timed-out response enters the restart logic below; any other
                        // response goes straight to the cancel and status checks.
                        if (!response.isTimeOutResponse()) {
                            break configured;
                        }
                    } catch (Exception ex) {
                        error = ex;
                        break failed;
                    }
                    // With encryptKey even the sum is odd, e.g. 0 + 123 = 123, so a timeout
                    // reaches the restart branch; an even sum instead ends in the failed handler
                    // with GENERAL_ERROR.
                    int counter = encryptKey + 123;
                    encryptKeyValuePair = counter % 128;
                    try {
                        if (counter % 2 != 0) {
                            // A cancelled command is not restarted: it breaks out of configured so
                            // the cancel check below ends the transaction instead.
                            if (!response.isCommandCancelled()) {
                                // A timeout asks the caller to try again from Start B: TRY_AGAIN
                                // with a restart UI request, L1 TIME_OUT_ERROR with status words
                                // 0000, and a NOT_READY UI record whose hold time, language, value
                                // and currency are zero-filled.
                                OutcomeParameterSet outcome = EMVTerminal.getCurrentOutcomeParameterSet();
                                outcome.setStatus(OutcomeParameterSet.OPSStatus.TRY_AGAIN);
                                outcome.setStart(OutcomeParameterSet.OPSStart.B);
                                outcome.setCVM(OutcomeParameterSet.OPSCVM.N_A);
                                outcome.setUIRequestOnOutcomePresent(false);
                                outcome.setUIRequestOnRestartPresent(true);
                                outcome.setDataRecordPresent(false);
                                outcome.setDiscretionaryDataPresent(true);
                                outcome.setReceipt(OutcomeParameterSet.OPSReceipt.N_A);
                                outcome.setAlternativeInterfacePreference(OutcomeParameterSet.OPSAlternativeInterfacePref.N_A);
                                outcome.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());
                                outcome.setRemovalTimeOut("0");
                                outcome.setOnlineResponse(OutcomeParameterSet.OPSOnlineResponseData.N_A);
                                outcome.getErrorIndicationLog()
                                        .setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                                outcome.getErrorIndicationLog()
                                        .setL1(ErrorIndication.ErrorIndicationL1.TIME_OUT_ERROR);
                                outcome.getErrorIndicationLog()
                                        .setL2(ErrorIndication.ErrorIndicationL2.OK);
                                outcome.getErrorIndicationLog()
                                        .setL3(ErrorIndication.ErrorIndicationL3.OK);
                                outcome.getErrorIndicationLog().setSW12("0000");
                                outcome.getUIRD()
                                        .setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                                outcome.getUIRD().setStatus(Status.eStatus.NOT_READY);
                                outcome.getUIRD().setHoldTime("000000");
                                outcome.getUIRD().setLanguagePreference("0000000000000000");
                                outcome.getUIRD().setValueQualifier(ValueQualifier.NONE);
                                outcome.getUIRD().setValue("000000000000");
                                outcome.getUIRD().setCurrencyCode("0000");
                                result.setOutcomeLog(outcome);
                                // Processing stops, and RESPONSE_RESTART_TRANSACTION tells the
                                // caller to begin the transaction again.
                                result.setCanContinueProcess(false);
                                result.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
                                return result;
                            }
                            break configured;
                        }
                        response.isCommandCancelled();
                    } catch (Exception ex) {
                        error = ex;
                        break failed;
                    }
                    try {
                        throw null;
                    } catch (Exception ex) {
                        error = ex;
                        break failed;
                    }
                }
                // Set on every path into parseDone: true only when the format 1 loop drains the
                // stream or the format 2 call returns true.
                boolean parsed;
                parseDone: {
                    noData: {
                        byte[] data;
                        try {
                            // Cancellation is tested before the status word, so a user cancel
                            // takes priority over a card error; the outcome ends the application
                            // with L3 STOP and attaches the terminal's available discretionary
                            // data.
                            if (response.isCommandCancelled()) {
                                CustomUtils.printLog('I', "ContactlessReaderTAG",
                                        "Process was cancelled by the user...");
                                OutcomeParameterSet outcome = EMVTerminal.getCurrentOutcomeParameterSet();
                                outcome.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                                outcome.setUIRequestOnOutcomePresent(true);
                                outcome.setStart(OutcomeParameterSet.OPSStart.N_A);
                                outcome.getErrorIndicationLog()
                                        .setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                                outcome.getErrorIndicationLog()
                                        .setL3(ErrorIndication.ErrorIndicationL3.STOP);
                                outcome.getUIRD()
                                        .setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                                outcome.getUIRD().setStatus(Status.eStatus.NOT_READY);
                                outcome.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                                result.setOutcomeLog(outcome);
                                result.setCanContinueProcess(false);
                                result.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);
                                return result;
                            }
                            // Any status other than SW.SUCCESS means this application cannot be
                            // used. The outcome selects the next candidate from Start C, records
                            // L2 STATUS_BYTES with the raw SW1 SW2, and the caller gets
                            // CONTINUE_NEXT_AID_IF_AVAILABLE.
                            if (response.getSW() != SW.SUCCESS.getSW()) {
                                OutcomeParameterSet outcome = EMVTerminal.getCurrentOutcomeParameterSet();
                                outcome.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());
                                outcome.setStatus(OutcomeParameterSet.OPSStatus.SELECT_NEXT);
                                outcome.setStart(OutcomeParameterSet.OPSStart.C);
                                outcome.getErrorIndicationLog()
                                        .setL2(ErrorIndication.ErrorIndicationL2.STATUS_BYTES);
                                outcome.getErrorIndicationLog()
                                        .setSW12(response.getHexSw1Sw2());
                                result.setOutcomeLog(outcome);
                                result.setCanContinueProcess(false);
                                result.setProcessResult(ProcessCardDataResult.result.CONTINUE_NEXT_AID_IF_AVAILABLE);
                                return result;
                            }
                            // A null data field is treated like unparsable data: noData sets
                            // parsed to false, which leads to the PARSING_ERROR outcome.
                            data = response.getData();
                            if (data == null) {
                                break noData;
                            }
                        } catch (Exception ex) {
                            error = ex;
                            break failed;
                        }
                        // With encryptKey even the sum is odd (0 + 5 = 5), so parsing goes on; an
                        // even sum leaves through invalidState to the failed handler.
                        int counter = encryptKey + 5;
                        int keyPair = encryptKeyValuePair = counter % 128;
                        invalidState: {
                            Throwable parseError;
                            parseFailed: {
                                ByteArrayInputStream stream;
                                template1: {
                                    try {
                                        if (counter % 2 == 0) {
                                            break invalidState;
                                        }
                                        // An empty data array takes the same noData path as a null
                                        // one.
                                        if (data.length <= 0) {
                                            break noData;
                                        }
                                    } catch (Exception ex) {
                                        error = ex;
                                        break failed;
                                    }
                                    try {
                                        // The first byte selects the template format; Java bytes
                                        // are signed, so 0x80 compares as -128 and 0x77 as 119.
                                        byte tag = data[0];
                                        // 0x80: response message template format 1
                                        if (tag == -128) {
                                            stream = new ByteArrayInputStream(data);
                                            // Fewer than two bytes cannot hold both tag and
                                            // length, so the template is rejected before any TLV
                                            // read; the SmartCardException becomes a logged parse
                                            // error, not a general error.
                                            if (stream.available() < 2) {
                                                throw new SmartCardException("Error parsing Processing Options. Invalid TLV Length. Data: "
                                                        + Util.byteArrayToHexString(data));
                                            }
                                            break template1;
                                        }
                                        // anything but 0x77 (format 2) is rejected
                                        if (tag != 119) {
                                            parsed = false;
                                            break parseDone;
                                        }
                                    } catch (Exception ex) {
                                        parseError = ex;
                                        break parseFailed;
                                    }
                                    // Before the format 2 call encryptKey moves 119 past keyPair,
                                    // e.g. (5 + 119) % 128 = 124, which stays even.
                                    encryptKey = (keyPair + 119) % 128;
                                    try {
                                        // Format 2 data goes whole to the byte-array overload of
                                        // openFileInput, whose boolean becomes the parse result;
                                        // an exception from it is logged as a parse error.
                                        parsed = openFileInput(data, null);
                                    } catch (Exception ex) {
                                        parseError = ex;
                                        break parseFailed;
                                    }
                                    encryptKeyValuePair = (encryptKey + 49) % 128;
                                    break parseDone;
                                }
                                // Walks the format 1 data TLV by TLV until fewer than two bytes
                                // remain; reaching that point without an exception counts as a
                                // successful parse. Each error inside the loop breaks out with
                                // parseError set.
                                while (true) {
                                    try {
                                        if (stream.available() < 2) {
                                            parsed = true;
                                            break parseDone;
                                        }
                                    } catch (Exception ex) {
                                        parseError = ex;
                                        break;
                                    }
                                    encryptKeyValuePair = (encryptKey + 69) % 128;
                                    InputStream valueStream;
                                    try {
                                        BERTLV nextTLV = TLVUtil.getNextTLV(stream, AIDBrand.MASTERCARD, true);
                                        // A null TLV is skipped and the loop checks the remaining
                                        // length again.
                                        if (nextTLV == null) {
                                            continue;
                                        }
                                        valueStream = nextTLV.getValueStream();
                                        // The value must hold at least the two AIP bytes, and the
                                        // tag must be RESPONSE_MESSAGE_TEMPLATE_1; anything else
                                        // is a parse error.
                                        if (valueStream.available() < 2) {
                                            throw new SmartCardException("Error parsing Processing Options: Invalid ValueBytes length: "
                                                    + valueStream.available());
                                        }
                                        if (!nextTLV.getTag().equals(EMVTags.RESPONSE_MESSAGE_TEMPLATE_1)) {
                                            throw new SmartCardException("Unexpected tag: "
                                                    + nextTLV.getTag().getTagHexID());
                                        }
                                    } catch (Exception ex) {
                                        parseError = ex;
                                        break;
                                    }
                                    // With encryptKey even the sum is odd (0 + 111 = 111), so the
                                    // AIP/AFL split runs; the even case ends in the parse error
                                    // path.
                                    int round = encryptKey + 111;
                                    encryptKeyValuePair = round % 128;
                                    try {
                                        if (round % 2 != 0) {
                                            String aip = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APPLICATION_INTERCHANGE_PROFILE.getTagHexID());
                                            String afl = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APPLICATION_FILE_LOCATOR.getTagHexID());
                                            // An AIP or AFL already in the TLV database makes the
                                            // response invalid. A second template 80 in the same
                                            // response, or values left by earlier processing,
                                            // therefore fails here before anything is overwritten.
                                            if (mastercardUtilities.isNotEmptyTagInTLVDB(aip)
                                                    || mastercardUtilities.isNotEmptyTagInTLVDB(afl)) {
                                                throw new SmartCardException("Parsing GPO, already values for AIP or AFL in TLVDB");
                                            }
                                            // first two value bytes are the AIP, the rest is the AFL
                                            String aipHex = CustomUtils.bytesToHexStr(new ApplicationInterchangeProfile((byte) valueStream.read(),
                                                    (byte) valueStream.read()).getBytes());
                                            // A blank hex string for the AIP is reported as
                                            // missing mandatory data.
                                            if (CustomUtils.isNullOrBlank(aipHex)) {
                                                throw new SmartCardException("Mandatory Data, null or empty in RESPONSE_MESSAGE_TEMPLATE_1(Tag 80), current tag: "
                                                        + EMVTags.APPLICATION_INTERCHANGE_PROFILE.getTagHexID());
                                            }
                                            // The AIP is stored before the AFL length is checked,
                                            // so a response rejected for its AFL still leaves this
                                            // AIP in the TLV database.
                                            EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.APPLICATION_INTERCHANGE_PROFILE,
                                                    aipHex);
                                            // AFL entries are four bytes each, so the bytes after
                                            // the AIP must be a multiple of 4. For example, a
                                            // value of 19 80 08 01 01 00 leaves 4 bytes and
                                            // passes, giving AIP 1980 and AFL 08010100, while a
                                            // 7-byte value leaves 5 and fails. Zero remaining
                                            // bytes also pass this test.
                                            if (valueStream.available() % 4 != 0) {
                                                throw new SmartCardException("Error parsing Processing Options: Invalid AFL length: "
                                                        + valueStream.available());
                                            }
                                            // The remainder is requested in a single read sized by
                                            // available() and stored as hex under the AFL tag.
                                            int aflLength = valueStream.available();
                                            byte[] aflBytes = new byte[aflLength];
                                            valueStream.read(aflBytes, 0, aflLength);
                                            String aflHex = CustomUtils.bytesToHexStr(aflBytes);
                                            if (CustomUtils.isNullOrBlank(aflHex)) {
                                                throw new SmartCardException("Mandatory Data, null or empty in RESPONSE_MESSAGE_TEMPLATE_1(Tag 80), current tag: "
                                                        + EMVTags.APPLICATION_FILE_LOCATOR.getTagHexID());
                                            }
                                            EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.APPLICATION_FILE_LOCATOR,
                                                    aflHex);
                                            // After both values are stored the loop returns for
                                            // any further TLV, which would then meet the duplicate
                                            // check above.
                                            continue;
                                        }
                                        String aip = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APPLICATION_INTERCHANGE_PROFILE.getTagHexID());
                                        EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APPLICATION_FILE_LOCATOR.getTagHexID());
                                        mastercardUtilities.isNotEmptyTagInTLVDB(aip);
                                        ((MasterCardCore) null).super$hashCode();
                                        throw null;
                                    } catch (Exception ex) {
                                        parseError = ex;
                                        break;
                                    }
                                }
                            }
                            // Each exception caught while parsing, from the format 1 loop or the
                            // format 2 call, is logged with its message and turns into parsed =
                            // false rather than a general error.
                            try {
                                CustomUtils.printLog('E', "ContactlessReaderTAG",
                                        "parseGPOResponse intern Exception: " + parseError.getMessage());
                                parsed = false;
                                break parseDone;
                            } catch (Exception ex) {
                                error = ex;
                                break failed;
                            }
                        }
                        try {
                            throw null;
                        } catch (Exception ex) {
                            error = ex;
                            break failed;
                        }
                    }
                    parsed = false;
                }
                ApplicationInterchangeProfile profile;
                try {
                    // A failed parse ends the application with L2 PARSING_ERROR and an other-card
                    // message, and the caller is told to stop the current transaction.
                    if (!parsed) {
                        OutcomeParameterSet outcome = EMVTerminal.getCurrentOutcomeParameterSet();
                        outcome.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                        outcome.setUIRequestOnOutcomePresent(true);
                        outcome.getErrorIndicationLog()
                                .setL2(ErrorIndication.ErrorIndicationL2.PARSING_ERROR);
                        outcome.getErrorIndicationLog()
                                .setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                        outcome.getUIRD()
                                .setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                        outcome.getUIRD().setStatus(Status.eStatus.NOT_READY);
                        result.setOutcomeLog(outcome);
                        result.setCanContinueProcess(false);
                        result.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                        return result;
                    }
                    // Since the format 2 path only returns a flag, both values are read back from
                    // the TLV database whichever format was parsed; either one missing ends the
                    // application with CARD_DATA_MISSING.
                    String afl = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APPLICATION_FILE_LOCATOR.getTagHexID());
                    String aip = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APPLICATION_INTERCHANGE_PROFILE.getTagHexID());
                    if (!mastercardUtilities.isNotEmptyTagInTLVDB(afl)
                            || !mastercardUtilities.isNotEmptyTagInTLVDB(aip)) {
                        OutcomeParameterSet outcome = EMVTerminal.getCurrentOutcomeParameterSet();
                        outcome.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                        outcome.setUIRequestOnOutcomePresent(true);
                        outcome.getErrorIndicationLog()
                                .setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                        outcome.getErrorIndicationLog()
                                .setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_MISSING);
                        outcome.getUIRD()
                                .setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                        outcome.getUIRD().setStatus(Status.eStatus.NOT_READY);
                        result.setOutcomeLog(outcome);
                        result.setCanContinueProcess(false);
                        result.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                        return result;
                    }
                    // The stored AIP hex is decoded and its first two bytes build the profile;
                    // without EMV mode support the application ends with MAGSTRIPE_NOT_SUPPORTED.
                    byte[] aipBytes = CustomUtils.hexStringToByteArray(aip);
                    profile = new ApplicationInterchangeProfile(aipBytes[0], aipBytes[1]);
                    if (!profile.isEMVModeSupported()) {
                        OutcomeParameterSet outcome = EMVTerminal.getCurrentOutcomeParameterSet();
                        outcome.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                        outcome.setUIRequestOnOutcomePresent(true);
                        outcome.getErrorIndicationLog()
                                .setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                        outcome.getErrorIndicationLog()
                                .setL2(ErrorIndication.ErrorIndicationL2.MAGSTRIPE_NOT_SUPPORTED);
                        outcome.getUIRD()
                                .setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                        outcome.getUIRD().setStatus(Status.eStatus.NOT_READY);
                        result.setOutcomeLog(outcome);
                        result.setCanContinueProcess(false);
                        result.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                        return result;
                    }
                } catch (Exception ex) {
                    error = ex;
                    break failed;
                }
                int counter = encryptKey + 91;
                encryptKeyValuePair = counter % 128;
                checked: {
                    try {
                        // EncryptedFile takes the transaction on with the profile, the IsoDep
                        // connection and the kernel configuration, and its result replaces the one
                        // built here; if it allows processing to continue, control goes to the
                        // final counter step.
                        result = EncryptedFile(profile, dep, config);
                        if (result.canContinueProcess()) {
                            break checked;
                        }
                    } catch (Exception ex) {
                        error = ex;
                        break failed;
                    }
                    // When EncryptedFile stops processing, its result is returned as long as
                    // encryptKey + 67 is odd, which holds for even encryptKey (0 + 67 = 67).
                    counter = encryptKey + 67;
                    encryptKeyValuePair = counter % 128;
                    if (counter % 2 != 0) {
                        return result;
                    }
                    try {
                        throw null;
                    } catch (Exception ex) {
                        error = ex;
                        break failed;
                    }
                }
                // encryptKey becomes ((encryptKey + 81) % 128 + 27) % 128, and the result is
                // returned when that new value is even. From 0 this gives 81, then 108, so
                // encryptKey becomes 108 and EncryptedFile's result is returned.
                counter = encryptKey + 81;
                int next = counter % 128;
                encryptKeyValuePair = next;
                next += 27;
                encryptKey = next % 128;
                if (next % 2 == 0) {
                    return result;
                }
                ((MasterCardCore) null).super$hashCode();
                throw null;
            }
            // Reached by exceptions outside the parse-error handling, e.g. while reading the
            // configuration or inside EncryptedFile. It logs the message and returns GENERAL_ERROR
            // without filling an outcome.
            CustomUtils.printLog('E', "ContactlessReaderTAG",
                    "parseGPOResponse Exception: " + error.getMessage());
            result.setCanContinueProcess(false);
            result.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
            return result;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }
}
