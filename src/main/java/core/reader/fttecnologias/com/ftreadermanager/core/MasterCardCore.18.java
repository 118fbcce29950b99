/*
 * Handles a card's reply to the Gen AC command in a contactless Mastercard kernel and chooses how
 * the transaction continues. A timed-out reply becomes a restart outcome. A bad status word or a
 * parse failure is written to the error log of the shared outcome parameter set and passed to
 * setKeysetPrefName(). A good reply is parsed as Template 80 or Template 77 into the TLV database
 * reached through EMVTerminal's static methods. The returned cryptogram type is then checked
 * against the stored ACType before openFileOutput and one of the EncryptedFile overloads run. The
 * listener and the stored ACType are dereferenced on the success path, so both must be set before
 * a response reaches that point.
 */
package core.reader.fttecnologias.com.ftreadermanager.core;
import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.ACType;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalCapabilities;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.enums.ApplicationCryptogram;
import core.reader.fttecnologias.com.ftreadermanager.enums.CardResponseType;
import core.reader.fttecnologias.com.ftreadermanager.enums.FieldUpdate;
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
import core.reader.fttecnologias.com.ftreadermanager.structs.general.UIRDLog;
import core.reader.fttecnologias.com.ftreadermanager.util.Util;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;

import java.io.ByteArrayInputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

/**
 * Contactless Mastercard kernel
 *
 */
public class MasterCardCore {

    private static int encryptKey = 0;
    private static int encryptKeyValuePair = 1;

    /**
     * Callback that is told when the card may be removed and that receives the UIRD string for
     * logging.
     */
    private onContactlessCardResponse EncryptedFile$Builder;
    /**
     * Millisecond readings from System.nanoTime; isReservedKey is set in this method, and the
     * logged process time is isReservedKey minus unregisterOnSharedPreferenceChangeListener.
     */
    private long unregisterOnSharedPreferenceChangeListener = 0, isReservedKey = 0;
    private List<String> setKeysetPrefName = new ArrayList<>();
    private Queue<String> openFileOutput = new ArrayDeque<>();

    /**
     * Collects the TLV string of each Template 77 object except Signed Dynamic Application Data;
     * it is appended to and never reset here.
     */
    private StringBuilder getString;
    /**
     * Cryptogram type that the card's returned CID is checked against when deciding whether the
     * reply is acceptable.
     */
    private ACType EncryptedFile$EncryptedFileOutputStream;
    private String read;
    private TerminalCapabilities available;

    /**
     * Turns one Gen AC reply into a ProcessCardDataResult. The result starts as OK and
     * continuable; each branch either returns its own result or falls through to the cryptogram
     * check. Card data is written into the TLV database as it is read, so a reply that is rejected
     * partway may already have stored some tags. Any exception not caught inside is logged and
     * returned as GENERAL_ERROR, which stops processing.
     */
    private ProcessCardDataResult EncryptedFile(CardResponse genAcBytes,
        IsoDep tagConnection) {
        ProcessCardDataResult returnValue = new ProcessCardDataResult();
        returnValue.setCanContinueProcess(true);
        returnValue.setProcessResult(ProcessCardDataResult.result.OK);
        try {
            // A timeout counts only when the command was not cancelled; a cancelled command is
            // logged and its data is still processed below.
            if (genAcBytes.isTimeOutResponse() && !genAcBytes.isCommandCancelled()) {
                //timeOut
                OutcomeParameterSet ops =
                    EMVTerminal.getCurrentOutcomeParameterSet();
                // END_APPLICATION with start B and a TRY_AGAIN message tells the caller to present
                // the card again; the L1 code records TIME_OUT_ERROR while L2 and L3 stay OK.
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
                // The all-zero hold time, language, value and currency fields clear what an
                // earlier step may have left in the UI request data.
                ops.getUIRD().setHoldTime("000000");
                ops.getUIRD().setLanguagePreference("0000000000000000");
                ops.getUIRD().setValueQualifier(ValueQualifier.NONE);
                ops.getUIRD().setValue("000000000000");
                ops.getUIRD().setCurrencyCode("0000");
                ops.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                returnValue.setOutcomeLog(ops);
                // RESPONSE_RESTART_TRANSACTION with canContinue false tells the caller to restart
                // rather than move on to the next state.
                returnValue.setCanContinueProcess(false);
                returnValue.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
                return returnValue;
            } else if (genAcBytes.isCommandCancelled()) {
                CustomUtils.printLog('I', "ContactlessReaderTAG",
                    "Stop Command was ignored...");
            }
            // For any status word other than SW.SUCCESS, the L2 code STATUS_BYTES and the hex
            // SW1SW2 are logged before setKeysetPrefName() builds the result; its result is
            // returned as it is on both branches.
            if (genAcBytes.getSW() != SW.SUCCESS.getSW()) {
                EMVTerminal.getCurrentOutcomeParameterSet().getErrorIndicationLog().
                    setL2(ErrorIndication.ErrorIndicationL2.STATUS_BYTES);
                EMVTerminal.getCurrentOutcomeParameterSet().getErrorIndicationLog().
                    setSW12(genAcBytes.getHexSw1Sw2());
                returnValue = setKeysetPrefName();
                if (returnValue.canContinueProcess()) {
                    return returnValue;
                } else {
                    return returnValue;
                }
            }
            byte[] responseData = genAcBytes.getData();
            BERTLV rootTLV;
            ByteArrayInputStream dataStream;
            boolean parsingFinished;
            boolean parsedOk = false;
            try {
                ByteArrayInputStream data = new ByteArrayInputStream(responseData);
                // Fewer than two bytes cannot hold both a tag and a length, so the reply is
                // rejected before the TLV reader is called.
                if (data.available() < 2) {
                    throw new SmartCardException("Error parsing response. Invalid TLV Length. Data: " + Util.byteArrayToHexString(responseData));
                }
                // If the root TLV is null, nothing is stored here, and the CID and ATC check after
                // parsing decides what happens next.
                rootTLV = TLVUtil.getNextTLV(data, AIDBrand.MASTERCARD, true);
                parsingFinished = false;
                if (rootTLV != null) {
                    dataStream = rootTLV.getValueStream();
                    // The template value must also hold at least two bytes before its contents are
                    // read.
                    if (dataStream.available() < 2) {
                        throw new SmartCardException("Error parsing Processing Options: Invalid ValueBytes length: " + dataStream.available());
                    }
                    if ((rootTLV.getTag().equals(EMVTags.RESPONSE_MESSAGE_TEMPLATE_1))) {
                        //Template 80: CID, ATC, AC and optional IAD in fixed order
                        int rootACResponseLength = rootTLV.getValueBytes().length;
                        // Template 80 must be the whole reply; any bytes left after it in the
                        // outer stream mean the reply is malformed.
                        if (data.available() > 0) {
                            throw new SmartCardException("Parsing AC response, Current message is smaller than complete response package lenght, remaing bytes= " + data.available());
                        }
                        // The value holds 1 CID byte, 2 ATC bytes and 8 AC bytes, which is 11,
                        // plus an optional IAD. For example, length 11 gives no IAD and length 43
                        // gives a 32-byte IAD.
                        if (rootACResponseLength < 11 || rootACResponseLength > 43) {
                            throw new SmartCardException("Parsing AC response, response less than 11 or is greater than 43");
                        }
                        // Gen AC must not overwrite a CID, ATC or cryptogram that is already
                        // stored with a value, so an earlier non-empty entry counts as a parse
                        // error.
                        if (mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CRYPTOGRAM_INFORMATION_DATA.getTagHexID()))
                            || mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_TRANSACTION_COUNTER.getTagHexID()))
                            || mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_CRYPTOGRAM.getTagHexID()))) {
                            throw new SmartCardException("Parsing AC response, already values for CRYPTOGRAM_INFORMATION_DATA, APP_TRANSACTION_COUNTER or APP_CRYPTOGRAM in TLVDB");
                        }
                        // Only a reply longer than 11 bytes carries IAD, so a stored IAD blocks
                        // the reply only in that case.
                        if (rootACResponseLength > 11) {
                            if (mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_APPLICATION_DATA.getTagHexID()))) {
                                throw new SmartCardException("Parsing AC response, response lenght greater than 11 and IAD not empty");
                            }
                        }
                        // The length check above guarantees 11 bytes, so the CID, ATC and 8-byte
                        // cryptogram reads cannot run short.
                        byte cidTag = (byte) dataStream.read();
                        EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.CRYPTOGRAM_INFORMATION_DATA, CustomUtils.byteToHex(cidTag));
                        byte[] atc = new byte[2];
                        atc[0] = (byte) dataStream.read();
                        atc[1] = (byte) dataStream.read();
                        EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.APP_TRANSACTION_COUNTER, CustomUtils.bytesToHexStr(atc));
                        byte[] acBytes = new byte[8];
                        dataStream.read(acBytes, 0, 8);
                        EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.APP_CRYPTOGRAM, CustomUtils.bytesToHexStr(acBytes));
                        // Whatever is left after the first 11 bytes is stored whole as Issuer
                        // Application Data.
                        if (dataStream.available() > 0) {
                            byte[] iadBytes = new byte[dataStream.available()];
                            dataStream.read(iadBytes, 0, dataStream.available());
                            EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.ISSUER_APPLICATION_DATA, CustomUtils.bytesToHexStr(iadBytes));
                        }
                        // Setting this flag skips the Template 77 loop, which only runs for the
                        // other template.
                        parsingFinished = true;
                    } else if (!rootTLV.getTag().equals(EMVTags.RESPONSE_MESSAGE_TEMPLATE_2)) {
                        // Any root tag other than the two response templates ends parsing through
                        // the catch below.
                        throw new SmartCardException("Error parsing Gen AC Response. Expected Template 77 or 80. Data: " + Util.byteArrayToHexString(responseData));
                    }

                    //Template 77: list of TLV objects
                    while (dataStream.available() >= 2 && !parsingFinished) {
                        // Each nested object is read from the template value. The loop stops once
                        // fewer than two bytes remain, so one trailing byte is ignored.
                        BERTLV t = TLVUtil.getNextTLV(dataStream, AIDBrand.MASTERCARD, true);
                        if (t != null) {
                            // Signed Dynamic Application Data is left out of the collected string,
                            // but it is still stored and checked like any other tag.
                            if (!t.getTag().equals(EMVTags.SIGNED_DYNAMIC_APPLICATION_DATA)) {
                                getString.append(t.getCurrentTLVString());
                            }
                            String tagDBStatus = EMVTerminal.getPropertyFromCompleteTLVDB(t.getTag().getTagHexID());
                            // A tag that is already present with a value cannot be supplied again
                            // by the card here.
                            if (mastercardUtilities.isPresentTagInTLVDB(tagDBStatus) && mastercardUtilities.isNotEmptyTagInTLVDB(tagDBStatus)) {
                                throw new SmartCardException("Parsing error, Tag already present and not empty, tag: " + t.getTag());
                            }
                            // Unknown tags are only logged and skipped; they are neither stored
                            // nor rejected.
                            if (!t.getTag().isMasterCardTagKnown()) {
                                CustomUtils.printLog('E', "ContactlessReaderTAG",
                                    "unknown Tag: " + t.getTag().getTagHexID());
                            } else {
                                //Review if this tag is updated on GenAC
                                if (t.getTag().isMasterCardTagUpdatedThrough(FieldUpdate.RA)) {
                                    // A known tag is accepted only if it can be updated through RA
                                    // and belongs in Template 77, and it is then handed to the
                                    // one-argument setKeysetPrefName. Otherwise the whole reply is
                                    // rejected.
                                    if (t.getTag().isMasterCardTagInTemplate(EMVTags.RESPONSE_MESSAGE_TEMPLATE_2)) {
                                        setKeysetPrefName(t);
                                    } else {
                                        throw new SmartCardException("Unexpected Tag in Template 77, tag: " + t.getTag());
                                    }
                                } else {
                                    throw new SmartCardException("Tag not present but No RA Update for the tag: " + t.getTag().getTagHexID());
                                }
                            }
                        }
                    }
                }
                // This point is reached only when no exception was thrown, including when the root
                // TLV was null.
                parsedOk = true;
            } catch (Exception e) {
                CustomUtils.printLog('E', "ContactlessReaderTAG",
                    "parseGPOResponse intern Exception: " + e.getMessage());
                parsedOk = false;
            }

            // A parse failure is logged as L2 PARSING_ERROR, and setKeysetPrefName() decides the
            // result, as it does for a bad status word.
            if (!parsedOk) {
                EMVTerminal.getCurrentOutcomeParameterSet().getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.PARSING_ERROR);
                returnValue = setKeysetPrefName();
                if (returnValue.canContinueProcess()) {
                    return returnValue;
                } else {
                    return returnValue;
                }
            } else {
                String CIDTLV = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CRYPTOGRAM_INFORMATION_DATA.getTagHexID());
                // Both the ATC and the CID must now hold values, whichever template supplied them.
                // If either is missing, the L2 code CARD_DATA_MISSING is logged.
                if (!(mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_TRANSACTION_COUNTER.getTagHexID())) &&
                    mastercardUtilities.isNotEmptyTagInTLVDB(CIDTLV))) {
                    EMVTerminal.getCurrentOutcomeParameterSet().getErrorIndicationLog()
                        .setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_MISSING);
                    returnValue = setKeysetPrefName();
                    if (returnValue.canContinueProcess()) {
                        return returnValue;
                    } else {
                        return returnValue;
                    }
                }
                // If the stored CID cannot be decoded, the failure is only logged and the default
                // ACType built here is used for the check below.
                ACType acType = new ACType();
                try {
                    acType = new ACType(CustomUtils.hexStringToByteArray(CIDTLV));
                } catch (Exception e) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG",
                        "get CRYPTOGRAM_INFORMATION_DATA Exception: " + e.getMessage());
                }

                // AAC from the card is always accepted. TC is accepted only when the stored type
                // is TC, and ARQC when the stored type is TC or ARQC. For example, a stored ARQC
                // with a card TC leads to CARD_DATA_ERROR.
                if ((acType.getAcType().equals(ApplicationCryptogram.TC)
                    && EncryptedFile$EncryptedFileOutputStream.getAcType().equals(ApplicationCryptogram.TC))
                    || (acType.getAcType().equals(ApplicationCryptogram.ARQC)
                    && (EncryptedFile$EncryptedFileOutputStream.getAcType().equals(ApplicationCryptogram.TC)
                    || EncryptedFile$EncryptedFileOutputStream.getAcType().equals(ApplicationCryptogram.ARQC)))
                    || acType.getAcType().equals(ApplicationCryptogram.AAC)) {
                    // Runs for every accepted reply before the removal signal and the choice of
                    // EncryptedFile overload.
                    openFileOutput(tagConnection);
                    //No tags left to write after GEN AC: the card can be removed
                    if (!mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.TAGS_TO_WRITE_AFTER_GEN_AC.getTagHexID()))) {
                        EncryptedFile$Builder.onDeviceReadingCardResponse(CardResponseType.USER_CAN_REMOVE_CARD);
                        // System.nanoTime has an arbitrary starting point, so this value only
                        // makes sense as a difference. For example, 5,000,000,000 ns becomes 5000
                        // ms.
                        isReservedKey = TimeUnit.MILLISECONDS.convert(System.nanoTime(),
                            TimeUnit.NANOSECONDS);
                        CustomUtils.printLog('I', "ContactlessReaderTAG",
                            "Total process Time until nfcdeactivation: " +
                                (isReservedKey - unregisterOnSharedPreferenceChangeListener));
                        // The UIRD shown when the card may be removed clears the display, reports
                        // a successful read with no hold time, and is passed to the listener as
                        // text.
                        UIRDLog ui = EMVTerminal.getCurrentUIRD();
                        ui.setMessageIdentifier(MessageIdentifier.eMessageIdentifier.CLEAR_DISPLAY);
                        ui.setStatus(Status.eStatus.CARD_READ_SUCCESSFULLY);
                        ui.setHoldTime("000000");
                        EncryptedFile$Builder.onLogResponse(ui.toString());
                    }
                    // A stored Signed Dynamic Application Data value selects the three-argument
                    // EncryptedFile overload; otherwise the two-argument one is used. Either
                    // result is returned unchanged.
                    String cdaSignedDynamicTLV = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.SIGNED_DYNAMIC_APPLICATION_DATA.getTagHexID());
                    if (mastercardUtilities.isNotEmptyTagInTLVDB(cdaSignedDynamicTLV)) {
                        //Make the CDA process and then continue
                        returnValue = EncryptedFile(tagConnection, acType, cdaSignedDynamicTLV);
                        if (returnValue.canContinueProcess()) {
                            return returnValue;
                        } else {
                            return returnValue;
                        }
                    } else {
                        returnValue = EncryptedFile(tagConnection, acType);
                        if (returnValue.canContinueProcess()) {
                            return returnValue;
                        } else {
                            return returnValue;
                        }
                    }
                } else {
                    // A cryptogram type that is not accepted is logged as L2 CARD_DATA_ERROR, and
                    // setKeysetPrefName() builds the result.
                    EMVTerminal.getCurrentOutcomeParameterSet().getErrorIndicationLog()
                        .setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_ERROR);
                    returnValue = setKeysetPrefName();
                    if (returnValue.canContinueProcess()) {
                        return returnValue;
                    } else {
                        return returnValue;
                    }
                }
            }
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG",
                "state9ParseGenACResponse1 Exception: " + e.getMessage());
            // Errors that escape the inner handlers, such as a listener or TLV database call
            // throwing, end with GENERAL_ERROR and no further processing.
            returnValue.setCanContinueProcess(false);
            returnValue.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
            return returnValue;
        }
    }

}
