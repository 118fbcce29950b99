/*
 * Turns the EMV data gathered during a contactless card read into a CardData record and a
 * ProcessCardDataResult. EncryptedFile first reads CVM results and cryptogram information data
 * from EMVTerminal's complete TLV database. These set the PIN and signature flags, and an AAC
 * stops it early with a declined outcome. Otherwise it builds a tag-length-value string from
 * whitelisted collected tags, pulls display fields, track 2 and PAN parts, encrypts track 2 with
 * DUKPT and passes the filled CardData to the listener in EncryptedFile$Builder. tagValueAsHex
 * turns each stored property value, byte array or other object, into a string.
 */
package core.reader.fttecnologias.com.ftreadermanager.core;

import core.reader.fttecnologias.com.customutils.enums.DUKPTAlgorithm;
import core.reader.fttecnologias.com.customutils.structs.Track2Data;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.customutils.util.DukptUtility;
import core.reader.fttecnologias.com.customutils.util.Track2DataParser;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.ACType;
import core.reader.fttecnologias.com.ftreadermanager.emv.CVMCapability;
import core.reader.fttecnologias.com.ftreadermanager.emv.CVMResults;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardData;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.util.EmvTagUtility;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;

public class MasterCardCore {

    private static int encryptKey = 0;
    private static int encryptKeyValuePair = 1;

    private AID valueOf;

    private Queue<String> openFileOutput = new ArrayDeque<>();
    /**
     * Listener that receives the finished CardData. EncryptedFile calls it with no null check, so
     * it has to be assigned before that method runs.
     */
    private onContactlessCardResponse EncryptedFile$Builder;

    /**
     * Turns the terminal's collected EMV properties into card data and reports it to the listener.
     */
    private ProcessCardDataResult EncryptedFile(Properties collectedTags, String dukptKey, DUKPTAlgorithm algorithm) {
        // Both objects are filled step by step. On the AAC path the CardData is dropped and only
        // the result is returned.
        ProcessCardDataResult result = new ProcessCardDataResult();
        CardData cardData = new CardData();

        try {
            CVMResults cvmResults = new CVMResults();

            // If the lookup or the byte parsing throws, the default-constructed CVMResults is kept
            // and the switch below runs on whatever rule it reports.
            String cvmResultsFromTerminal = "";
            try {
                cvmResultsFromTerminal = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CVM_RESULTS.getTagHexID());
                cvmResults = new CVMResults(CustomUtils.hexStringToByteArray(cvmResultsFromTerminal));
            } catch (Exception ex) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get CVM_RESULTS Exception: " + ex.getMessage());
            }

            // Only these rules touch the flags; any other rule leaves both at CardData's initial
            // values. Online PIN sets only the PIN flag and signature sets only the signature
            // flag, so neither clears the other.
            switch (cvmResults.getCardholderVerificationMethod().getRule()) {
                case FAIL_CVM_PROCESSING:
                    cardData.setRequestSignature(false);
                    cardData.setRequestOnlinePIN(false);
                    break;
                case ENCIPHERED_PIN_VERIFIED_ONLINE:
                    cardData.setRequestOnlinePIN(true);
                    break;
                case OBTAIN_SIGNATURE_IF_POSSIBLE:
                    cardData.setRequestSignature(true);
                    break;
                case CARDHOLDER_VERIFICATION_WAS_UNSUCCESSFUL:
                    cardData.setRequestOnlinePIN(false);
                    cardData.setRequestSignature(false);
                    break;
                default:
                    break;
            }

            ACType acType = new ACType();
            // Same fallback as for CVM results: a failed read leaves a default ACType for the
            // switch below.
            String terminalAC = "";
            try {
                terminalAC = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CRYPTOGRAM_INFORMATION_DATA.getTagHexID());
                acType = new ACType(CustomUtils.hexStringToByteArray(terminalAC));
            } catch (Exception ex) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get CRYPTOGRAM_INFORMATION_DATA Exception: " + ex.getMessage());
            }

            // An AAC cryptogram means the card declined, so the outcome is marked DECLINED with no
            // CVM and no receipt. The method returns before any card data is built or the listener
            // is called.
            switch (acType.getAcType()) {
                case AAC:
                    OutcomeParameterSet decline = EMVTerminal.getCurrentOutcomeParameterSet();
                    decline.setStatus(OutcomeParameterSet.OPSStatus.DECLINED);
                    decline.setStart(OutcomeParameterSet.OPSStart.N_A);
                    decline.setCVM(OutcomeParameterSet.OPSCVM.NO_CVM);
                    decline.setReceipt(OutcomeParameterSet.OPSReceipt.N_A);
                    decline.setUIRequestOnOutcomePresent(true);
                    decline.setDiscretionaryDataPresent(false);
                    decline.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.DECLINED);
                    decline.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.DECLINED);
                    decline.getUIRD().setStatus(Status.eStatus.CARD_READ_SUCCESSFULLY);
                    result.setOutcomeLog(decline);

                    // Unlike the general-error path at the end, a decline reports that processing
                    // cannot continue.
                    result.setCanContinueProcess(false);
                    result.setProcessResult(ProcessCardDataResult.result.CID_AAC);
                    return result;
                // TC marks an offline approval and ARQC an online request. Other types leave the
                // offline flag unchanged.
                case TC:
                    cardData.setOfflineApproved(true);
                    break;
                case ARQC:
                    cardData.setOfflineApproved(false);
                    break;
                default:
                    break;
            }

            Track2Data track2Data = new Track2Data();
            StringBuilder t55 = new StringBuilder();

            // Properties iterates in hash-table order, not insertion order, so the tag order
            // inside this string is not fixed.
            for (Map.Entry<Object, Object> kvPair : collectedTags.entrySet()) {
                if (EmvTagUtility.isTagInWhiteListForMC(kvPair.getKey().toString())) {
                    String tagData = kvPair.getValue() instanceof byte[] ?
                            CustomUtils.bytesToHexStr((byte[]) kvPair.getValue()) :
                            kvPair.getValue().toString();
                    // Blank values are skipped, so no zero-length entries are written.
                    if (!CustomUtils.isNullOrBlank(tagData)) {
                        // The length field counts bytes, not hex characters. For example, a
                        // 12-character value gives 6, and HEX_TABLE entry 6 is written between tag
                        // and value. An odd character count is rounded down by integer division.
                        int tagDataLength = tagData.length() / 2;
                        String tagLength = CustomUtils.HEX_TABLE[tagDataLength];

                        t55.append(kvPair.getKey().toString())
                                .append(tagLength)
                                .append(tagData);
                    }
                }
            }

            // Upper-casing gives one letter case whether a value came from bytesToHexStr or from a
            // stored string.
            String transactionIccData = t55.toString().toUpperCase();
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Transaction Icc Data T55: " + transactionIccData);

            // Missing tags get placeholder text: dashes for TSI and cardholder name, empty strings
            // for cryptogram, AID and label.
            String tsi = collectedTags.containsKey(EMVTags.TRANSACTION_STATUS_INFORMATION.getTagHexID()) ? tagValueAsHex(collectedTags.get(EMVTags.TRANSACTION_STATUS_INFORMATION.getTagHexID())) : "----";
            String appCryptogram = collectedTags.containsKey(EMVTags.APP_CRYPTOGRAM.getTagHexID()) ? tagValueAsHex(collectedTags.get(EMVTags.APP_CRYPTOGRAM.getTagHexID())) : "";
            String cardholderName = collectedTags.containsKey(EMVTags.CARDHOLDER_NAME.getTagHexID()) ? CustomUtils.hexStringToString(tagValueAsHex(collectedTags.get(EMVTags.CARDHOLDER_NAME.getTagHexID()))) : "--------------------------";
            // The language preference always goes through leftPad with width 16 and fill "0",
            // using an empty string when the tag is absent.
            String languagePreference = !collectedTags.containsKey(EMVTags.LANGUAGE_PREFERENCE.getTagHexID()) ? CustomUtils.leftPad("", 16, "0") : CustomUtils.leftPad(tagValueAsHex(collectedTags.get(EMVTags.LANGUAGE_PREFERENCE.getTagHexID())), 16, "0");
            String selectedAid = collectedTags.containsKey(EMVTags.DEDICATED_FILE_NAME.getTagHexID()) ? tagValueAsHex(collectedTags.get(EMVTags.DEDICATED_FILE_NAME.getTagHexID())) : "";
            String selectedLabel = collectedTags.containsKey(EMVTags.APPLICATION_LABEL.getTagHexID()) ? CustomUtils.hexStringToString(tagValueAsHex(collectedTags.get(EMVTags.APPLICATION_LABEL.getTagHexID()))) : "";
            // The cast assumes track 2 is stored as a byte array. Any other type throws
            // ClassCastException, which the outer catch turns into GENERAL_ERROR.
            byte[] track2Data_2B = !collectedTags.containsKey(EMVTags.TRACK_2_EQV_DATA.getTagHexID()) ?
                    new byte[0] :
                    (byte[]) collectedTags.get(EMVTags.TRACK_2_EQV_DATA.getTagHexID());
            // Falls back to the plain track 2 tag when track 2 equivalent data is absent or empty.
            if ((track2Data_2B == null || track2Data_2B.length == 0) && collectedTags.containsKey(EMVTags.TRACK2_DATA.getTagHexID())) {
                track2Data_2B = (byte[]) collectedTags.get(EMVTags.TRACK2_DATA.getTagHexID());
            }

            String encryptedTrack2Data = "";
            // Parsing and encryption share one try. If encryption fails after a good parse,
            // track2Data keeps the parsed fields and the encrypted track stays empty. If parsing
            // fails, track2Data stays default-constructed.
            if (track2Data_2B != null && track2Data_2B.length > 0) {
                try {
                    track2Data = Track2DataParser.parseTrack2Data(track2Data_2B);
                    encryptedTrack2Data =
                            DukptUtility.DUKPTEncryptTrackWithPEK(
                                    dukptKey,
                                    track2Data_2B,
                                    algorithm);
                } catch (Exception e) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "Track 2 parse/encrypt Exception: " + e.getMessage());
                }
            }

            String cardPANBin = "";
            String cardPANAdditional = "";
            String cardPANTail = "";
            String cardPAN = "----------------";
            // The PAN tag is preferred. Without it, the PAN comes from the parsed track 2, which
            // may be a default value when no track 2 was parsed.
            byte[] bCardPAN = collectedTags.containsKey(EMVTags.PAN.getTagHexID()) ?
                    (byte[]) collectedTags.get(EMVTags.PAN.getTagHexID()) :
                    track2Data.getT2_bPrimaryAccount();

            if (bCardPAN != null && bCardPAN.length > 0) {
                try {
                    // If this first call throws, cardPAN keeps its 16-dash placeholder and all
                    // three PAN parts stay empty.
                    cardPAN = CustomUtils.getObfuscatedPanFromBytes(bCardPAN);
                    cardPANBin = CustomUtils.getCardPANBin(bCardPAN);
                    cardPANAdditional = CustomUtils.getCardPANAdditional(bCardPAN);
                    cardPANTail = CustomUtils.getCardPANTail(bCardPAN);
                } catch (Exception e) {
                    // keep the parts read so far, the rest stays empty
                }
            }

            String cardObfPan = CustomUtils.getObfuscatedPAN(cardPAN, 'F');

            cardData.setCardHolderName(cardholderName);
            cardData.setDukptEncryptedTrack(encryptedTrack2Data);
            cardData.setCardObfPan(cardObfPan);
            cardData.setCardPanBin(cardPANBin);
            cardData.setCardPanAdditional(cardPANAdditional);
            cardData.setCardPanTail(cardPANTail);
            cardData.setSelectedAID(selectedAid);
            cardData.setSelectedLabel(selectedLabel);
            cardData.setTransactionIccData(transactionIccData);
            cardData.setTransactionTSI(tsi);
            cardData.setApplicationCryptogram(appCryptogram);

            // A failed read keeps a default CVMCapability, which then decides the POS entry mode
            // below.
            CVMCapability cvmCapability = new CVMCapability();
            try {
                String cvmCapabilityFromTLVDB = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.CVM_CAPABILITY_CMV_REQUIRED.getTagHexID());
                cvmCapability = new CVMCapability(CustomUtils.hexStringToByteArray(cvmCapabilityFromTLVDB));
            } catch (Exception exception) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting CVM_CAPABILITY_CMV_REQUIRED from TLVDB, Exception: " + exception.getMessage());
            }

            // Entry mode is "073" when the capability allows enciphered PIN for online
            // verification, otherwise "072".
            if (cvmCapability.isEncipheredPinForOnlineVerification()) {
                cardData.setPosEntryMode("073");
            } else {
                cardData.setPosEntryMode("072");
            }

            // The expiration date always comes from track 2, even when the PAN came from its own
            // tag, so it is empty or default when no track 2 was parsed.
            cardData.setCardExpirationDate(track2Data.getT2_expirationDate());
            cardData.setLanguagePreference(languagePreference);
            // The listener gets the data before the result is marked OK. If the listener throws,
            // the outer catch reports GENERAL_ERROR.
            EncryptedFile$Builder.onDeviceReadingCardCompleteResponse(cardData);

            result.setCanContinueProcess(true);
            result.setProcessResult(ProcessCardDataResult.result.OK);
        } catch (Exception exception) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "ProcessContactlessData Exception: " + exception.getMessage());
            result.setCanContinueProcess(true);
            result.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
        }

        return result;
    }

    /**
     * Callers pass only values found through containsKey, and a Properties table cannot hold null
     * values, so value is never null here.
     */
    private static String tagValueAsHex(Object value) {
        return value instanceof byte[] ?
                CustomUtils.bytesToHexStr((byte[]) value) :
                value.toString();
    }

}
