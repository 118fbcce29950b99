/*
 * Processes a Mastercard contactless card's data after it returns an application cryptogram, on
 * the path without CDA. It checks that the cryptogram tag is present and compares the card's AC
 * type with the stored EncryptedFile$EncryptedFileOutputStream. When relay resistance was
 * performed, it rebuilds the Track 2 equivalent data with the device entropy and the measured
 * processing time. It then hands off to EncryptedFile$Builder(tech, cardAcType). Rejections go
 * through setKeysetPrefName, which fills the current outcome parameter set with END_APPLICATION
 * and stops the transaction. The static counters encryptKey and encryptKeyValuePair are shared by
 * all instances and updated along several paths.
 */
package core.reader.fttecnologias.com.ftreadermanager.core;
import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.structs.Track2Data;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.customutils.util.Track2DataParser;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.ACType;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalVerificationResults;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.ApplicationCryptogram;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.ErrorIndication;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import java.util.ArrayList;
import java.util.List;

public class MasterCardCore {

    /**
     * Static, so shared across every MasterCardCore instance; it starts at 0 and each write is a
     * sum reduced modulo 128, which keeps it in the range 0 to 127.
     */
    private static int encryptKey = 0;
    /**
     * Static partner of encryptKey, written the same way (a sum modulo 128), so it also stays
     * within 0 to 127.
     */
    private static int encryptKeyValuePair = 1;
    private List<String> setKeysetPrefName = new ArrayList<>();

    /**
     * Java keeps fields and methods in separate namespaces, so the calls
     * EncryptedFile$Builder(tech, cardAcType) below invoke a method, not this field.
     */
    private onContactlessCardResponse EncryptedFile$Builder;

    /**
     * Written as the second digit of the rebuilt discretionary data; while it is 0 that digit
     * becomes '0', and a value of 10 or more would insert two characters and lengthen the string.
     */
    private int reset = 0;

    private AID valueOf;

    /**
     * Stored AC type compared against the card's. If it is null, the first dereference throws
     * inside the try and the method returns GENERAL_ERROR.
     */
    private ACType EncryptedFile$EncryptedFileOutputStream;


    //region Process No CDA
    /***
     * Runs the card data processing without CDA: checks the application cryptogram,
     * rebuilds the Track 2 equivalent data when relay resistance was performed and
     * continues with the AC type processing
     * @param tech object that manages all the card reader comunication
     * @param cardAcType AC type returned by the card
     * @return result of the processing
     */
    private ProcessCardDataResult EncryptedFile(IsoDep tech, ACType cardAcType) {

        // Starts as OK with continue allowed; every later branch replaces it with the result of
        // EncryptedFile$Builder or of setKeysetPrefName.
        ProcessCardDataResult response = new ProcessCardDataResult();
        response.setCanContinueProcess(true);
        response.setProcessResult(ProcessCardDataResult.result.OK);

        try {

            CustomUtils.printLog('I', "ContactlessReaderTAG", "****CommonProcessS910_No_CDA****");

            // A missing or empty application cryptogram in the complete TLV database ends the
            // transaction with CARD_DATA_MISSING recorded in the L2 error log.
            if (!mastercardUtilities.isNotEmptyTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APP_CRYPTOGRAM.getTagHexID()))) {

                // set outcome with Error indication : CARD_DATA_MISSING
                EMVTerminal.getCurrentOutcomeParameterSet().getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_MISSING);
                // setKeysetPrefName sets canContinueProcess to false on both its normal path and
                // its exception path, so the check below returns here.
                response = MasterCardCore.setKeysetPrefName();
                if (!response.canContinueProcess())
                    return response;

                // Shared counters
                int counter = encryptKey + 57;
                encryptKeyValuePair = counter % 128;
                return response;
            }

            // The card returned AAC; if the stored AC type is anything else, processing continues
            // directly without the CDA check.
            if (cardAcType.getAcType().equals(ApplicationCryptogram.AAC)) {

                if (!EncryptedFile$EncryptedFileOutputStream.getAcType().equals(ApplicationCryptogram.AAC)) {
                    response = EncryptedFile$Builder(tech, cardAcType);
                    return response;
                }

                int counter = encryptKey + 115;
                encryptKeyValuePair = counter % 128;

                // Both AC types are AAC and a CDA signature was requested, so the transaction ends
                // with CARD_DATA_ERROR.
                if (EncryptedFile$EncryptedFileOutputStream.isCDASignatureRequested()) {
                    EMVTerminal.getCurrentOutcomeParameterSet().getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_ERROR);
                    response = MasterCardCore.setKeysetPrefName();
                    return response;
                }

                response = EncryptedFile$Builder(tech, cardAcType);
                return response;
            }

            // For a card cryptogram other than AAC, a CDA request on this path likewise ends with
            // CARD_DATA_ERROR.
            if (EncryptedFile$EncryptedFileOutputStream.isCDASignatureRequested()) {
                EMVTerminal.getCurrentOutcomeParameterSet().getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_ERROR);
                response = MasterCardCore.setKeysetPrefName();
                return response;
            }

            // Track 2 is rebuilt only after relay resistance was performed; otherwise control goes
            // straight to the hand-off below.
            if (EMVTerminal.getTerminalVerificationResults().getRelayResistancePerformed().equals(TerminalVerificationResults.RelayResistancePerformed.RRP_PERFORMED)) {

                int counter = encryptKeyValuePair + 1;
                encryptKey = counter % 128;

                // === Create Track2 Data ===
                byte[] Track2ByteValues = (byte[]) EMVTerminal.getPropertyFromCurrentAIDResponseData(EMVTags.TRACK_2_EQV_DATA.getTagHexID());

                if (mastercardUtilities.isNotEmptyTagInTLVDB(Track2ByteValues)) {

                    Track2DataParser.parseTrack2Data(Track2ByteValues);

                    Track2Data track2Data = Track2DataParser.parseTrack2Data(Track2ByteValues, false);

                    // Generated discretionary data: 13 zero digits for a PAN of up to 16 digits, 10 otherwise
                    track2Data.setT2_discretionaryData(track2Data.getT2_primaryAccountLength() <= 16 ?
                            "0000000000000" :
                            "0000000000");

                    // get discretionary data
                    String discretionaryData = track2Data.getT2_discretionaryData();

                    // overwrite the first digit with CAPublicKeyIndexCard if it is present and below 10
                    String _caPublicKeyIndex = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CA_PUBLIC_KEY_INDEX_CARD.getTagHexID());
                    // Example: an index of 5 turns "0000000000000" into "5000000000000"; an index
                    // of 10 or more leaves the leading digit at 0.
                    if (mastercardUtilities.isNotEmptyTagInTLVDB(_caPublicKeyIndex)) {
                        int caPublicKeyIndex = CustomUtils.hexIntToInt(_caPublicKeyIndex);
                        if (caPublicKeyIndex < 10) {
                            String staticPart = discretionaryData.substring(1);
                            String caPublicKeyIndex1Digit = Integer.toString(caPublicKeyIndex);
                            discretionaryData = caPublicKeyIndex1Digit + staticPart;
                        }
                    }

                    discretionaryData = discretionaryData.substring(0, 1) + reset + discretionaryData.substring(2);

                    // Device relay resistance entropy, capped at 65535
                    String deviceRelayResistanceEntropy = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.DEVICE_RELAY_RESISTANCE_ENTROPY.getTagHexID());

                    // Takes everything after the first four characters of the entropy string; a
                    // null value throws and ends in GENERAL_ERROR.
                    int entropy = CustomUtils.hexIntToInt(deviceRelayResistanceEntropy.substring(4));
                    if (entropy > 65535) {
                        counter = encryptKey + 91;
                        encryptKeyValuePair = counter % 128;
                        if (counter % 2 == 0)
                            throw null;
                        entropy = 65535;
                    }

                    // Characters 2 to 6 are replaced by the entropy padded to five digits.
                    // Example: entropy 1234 with "5000000000000" gives "5001234000000".
                    String _entropy = discretionaryData.substring(0, 2) + CustomUtils.leftPad(String.valueOf(entropy), 5, "0") + discretionaryData.substring(7);

                    // Only the 13-digit form (PAN of 16 digits or fewer) has room for this field:
                    // characters 7 to 9 receive the value read from characters 2 and 3 of the
                    // entropy string, padded to three digits, or 255 when the bound is exceeded.
                    if (track2Data.getT2_primaryAccountLength() <= 16) {
                        counter = encryptKey + 121;
                        encryptKeyValuePair = counter % 128;

                        int deviceRelayResistanceEntropycast = 255;
                        int entropyByte;
                        if (counter % 2 == 0) {
                            entropyByte = CustomUtils.hexIntToInt(deviceRelayResistanceEntropy.substring(2, 4));
                            if (entropyByte <= 14115) {
                                deviceRelayResistanceEntropycast = entropyByte;
                            }
                        } else {
                            entropyByte = CustomUtils.hexIntToInt(deviceRelayResistanceEntropy.substring(2, 4));
                            if (entropyByte <= 255) {
                                deviceRelayResistanceEntropycast = entropyByte;
                            }
                        }
                        _entropy = _entropy.substring(0, 7) + CustomUtils.leftPad(String.valueOf(deviceRelayResistanceEntropycast), 3, "0") + _entropy.substring(10);
                    }

                    // Measured relay resistance processing time, divided by 10; 0 if unknown
                    String terminalMeasuredPRD = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MEASURED_RELAY_RESISTANCE_PROCESSING_TIME.getTagHexID());
                    long measuredPRDvalueTmp = 0;
                    if (terminalMeasuredPRD != null && !CustomUtils.isNullOrBlank(terminalMeasuredPRD)) {
                        // The value is parsed as hex, so "04D2" becomes 123. Non-hex text
                        // throws and ends in GENERAL_ERROR.
                        measuredPRDvalueTmp = Long.parseLong(terminalMeasuredPRD, 16) / 10L;
                    }

                    // Terminal must limit the value to a range of 0-999.
                    if (measuredPRDvalueTmp > 999) {
                        counter = encryptKey + 49;
                        encryptKeyValuePair = counter % 128;
                        measuredPRDvalueTmp = 999;
                    }

                    // Replaces the last three digits with the padded time. With 13 digits the
                    // layout is: two leading digits, five of entropy, three of the entropy byte,
                    // three of time. With 10 digits it is: two leading digits, five of entropy,
                    // three of time.
                    String tempDiscretionaryData = _entropy.substring(0, _entropy.length() - 3) + CustomUtils.leftPad(String.valueOf(measuredPRDvalueTmp), 3, "0");

                    byte[] newTrack2Data;
                    // For an odd PAN length, the tail of expiry, service code and discretionary
                    // data is packed without a separator or padding. In both branches the PAN
                    // bytes are copied first, the tail is appended, and the result replaces
                    // TRACK_2_EQV_DATA.
                    if (CustomUtils.odd(track2Data.getT2_primaryAccountLength())) {
                        newTrack2Data = CustomUtils.hexStringToByteArray(track2Data.getT2_expirationDate() + track2Data.getT2_serviceCode() + tempDiscretionaryData);
                        byte[] finalTrack2Data = new byte[newTrack2Data.length + track2Data.getT2_bPrimaryAccount().length];

                        System.arraycopy(track2Data.getT2_bPrimaryAccount(), 0, finalTrack2Data, 0, track2Data.getT2_bPrimaryAccount().length);
                        System.arraycopy(newTrack2Data, 0, finalTrack2Data, track2Data.getT2_bPrimaryAccount().length, newTrack2Data.length);

                        EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.TRACK_2_EQV_DATA, finalTrack2Data);
                    } else {
                        // Prefixes the "D" separator and pads with "F" when the digit count is
                        // odd, so hexStringToByteArray gets whole bytes. Example: a 16-digit PAN
                        // gives 1+4+3+13 = 21 characters, padded to 22, which is 11 bytes.
                        String track2Tail = "D" + track2Data.getT2_expirationDate() + track2Data.getT2_serviceCode() + tempDiscretionaryData;
                        newTrack2Data = CustomUtils.hexStringToByteArray(CustomUtils.odd(track2Tail.length()) ? track2Tail + "F" : track2Tail);
                        byte[] finalTrack2Data = new byte[newTrack2Data.length + track2Data.getT2_bPrimaryAccount().length];

                        System.arraycopy(track2Data.getT2_bPrimaryAccount(), 0, finalTrack2Data, 0, track2Data.getT2_bPrimaryAccount().length);
                        System.arraycopy(newTrack2Data, 0, finalTrack2Data, track2Data.getT2_bPrimaryAccount().length, newTrack2Data.length);

                        EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.TRACK_2_EQV_DATA, finalTrack2Data);
                    }
                }
            }

            response = EncryptedFile$Builder(tech, cardAcType);
            // Both branches return the same response; when it cannot continue, control first falls
            // through to the counter update below.
            if (response.canContinueProcess())
                return response;

        } catch (Exception ex) {
            // Any exception in the steps above, such as a null field or an unparsable value, stops
            // processing with GENERAL_ERROR.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "CommonProcessS910_NoCDA Exception: " + ex.getMessage());
            response.setCanContinueProcess(false);
            response.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
            return response;
        }

        // Shared counters
        int counter = encryptKey + 57;
        encryptKeyValuePair = counter % 128;
        return response;

    }

    /***
     * This function creates an outcome paramater set when the response received by the card reader
     * is considered invalid
     * @return processCardDataResult
     */
    private static ProcessCardDataResult setKeysetPrefName(){

        ProcessCardDataResult processCardDataResult = new ProcessCardDataResult();
        processCardDataResult.setCanContinueProcess(true);
        processCardDataResult.setProcessResult(ProcessCardDataResult.result.OK);

        try{

            CustomUtils.printLog('I', "ContactlessReaderTAG", "****CommonProcessS910_Invalid_Response1****");

            // The hold time stays an empty string if the lookup throws; the inner catch lets the
            // outcome still be built.
            String terminalMsgHoldTimeVal = "";
            try {
                terminalMsgHoldTimeVal = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MESSAGE_HOLD_TIME.getTagHexID());
                int counter = encryptKeyValuePair + 27;
                encryptKey = counter % 128;
            } catch (Exception e) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting MESSAGE_HOLD_TIME from TLVDB, Exception: " + e.getMessage());
            }

            // Modifies the shared current outcome parameter set in place, so an L2 error the
            // caller set before this call is kept in the log.
            OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
            outcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
            outcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);
            EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime(terminalMsgHoldTimeVal);
            // END_APPLICATION together with a UI request tells the caller to stop and show
            // ERROR_OTHER_CARD with the NOT_READY status.
            outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);


            outcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
            outcomeParameterSet.setUIRequestOnOutcomePresent(true);

            outcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());

            processCardDataResult.setOutcomeLog(outcomeParameterSet);
            // The result carries the outcome and STOP_THE_CURRENT_TRANSACTION; callers test
            // canContinueProcess to return early.
            processCardDataResult.setCanContinueProcess(false);
            processCardDataResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);

        }catch (Exception ex)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "CommonProcessS910_InvalidResponse1 Exception: " + ex.getMessage());
            processCardDataResult.setCanContinueProcess(false);
            processCardDataResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
            return processCardDataResult;
        }

        // Shared counters
        int counter = encryptKeyValuePair + 63;
        encryptKey = counter % 128;

        return processCardDataResult;
    }


}
