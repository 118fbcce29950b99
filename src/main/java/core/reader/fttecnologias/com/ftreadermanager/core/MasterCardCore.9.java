/*
 * Runs one card-data step of a contactless Mastercard-style EMV transaction over an IsoDep link.
 * It picks a pending GET DATA tag first, then the next READ RECORD from the application file
 * locator, and ends the application when the locator holds no files. Before passing the response
 * to the record or tag handler, it turns collected data exchange entries into a DEK for getDET and
 * either flags CDA or marks offline data authentication as not performed. Both command senders add
 * each response's command time to getDecryptedObject, and in DEBUG builds they may swap card
 * replies for emulated ones held in edit and getBoolean.
 */
package core.reader.fttecnologias.com.ftreadermanager.core;
import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationElementaryFile;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationFileLocator;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationInterchangeProfile;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVAPDUCommands;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.ODAStatus;
import core.reader.fttecnologias.com.ftreadermanager.emv.Record;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalCapabilities;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCKernelConfig;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.ErrorIndication;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.terminal.ContactlessCommandSender;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.detResult;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class MasterCardCore {
    private static int encryptKey = 0;
    private static int encryptKeyValuePair = 1;
    /**
     * Terminal side of the CDA check; CDA is flagged only when both this and the card's AIP allow
     * it.
     */
    private TerminalCapabilities available;
    private ODAStatus mark;
    private boolean skip;
    private AID valueOf;
    /**
     * Entries passed with EncryptedFile_3 to getDekTLV; replaced by a new empty list once a DEK
     * has been built.
     */
    private List<String> setKeysetPrefName = new ArrayList<String>();
    /**
     * Insertion-ordered, so entries reach getDekTLV in the order they were added.
     */
    private LinkedHashMap<String, String> EncryptedFile_3 = new LinkedHashMap<String, String>();
    /**
     * Tags still to be fetched with GET DATA; when it is not empty, skip() supplies the next one
     * and it takes priority over reading records.
     */
    private Queue<String> openFileOutput = new ArrayDeque<String>();
    /**
     * DEBUG-only emulated READ RECORD responses, each a hex string whose last four characters are
     * SW1SW2.
     */
    private Map<String, String> getBoolean = new HashMap<>();
    /**
     * DEBUG-only emulated GET DATA responses keyed by "B_" or "A_" plus the lowercase tag.
     */
    private Map<String, String> edit = new HashMap<>();
    /**
     * Prefix of the most specific READ RECORD emulation key.
     */
    private String getFloat = "";
    /**
     * Running total of milliseconds taken by card commands; only added to here.
     */
    private long getDecryptedObject = 0L;
    private onContactlessCardResponse EncryptedFile$Builder;
    private double openFileInput;

    /**
     * Returns OK with continue set unless a stop case or an exception replaces the result; the
     * marker set per branch decides which handler gets readRecord.
     */
    private ProcessCardDataResult EncryptedFile(ApplicationInterchangeProfile aip, IsoDep isoDep, MCKernelConfig config, ApplicationFileLocator afl) {
        ProcessCardDataResult result = new ProcessCardDataResult();
        try {
            result.setCanContinueProcess(true);
            result.setProcessResult(ProcessCardDataResult.result.OK);
            // Marker read by field name; it decides below which record processing follows
            Object pathMarker = ((Class<?>) core.reader.fttecnologias.com.customutils.webutils.EncryptedFile$Builder.openFileOutput(83, (char) 0, 201))
                    .getField("EncryptedFile").get(null);
            ApplicationElementaryFile aef = EncryptedFile$Builder(afl);
            // The size check means skip() is called only while tags are pending; otherwise nextTag
            // is empty.
            String nextTag = this.openFileOutput != null && this.openFileOutput.size() > 0 ? skip() : "";

            CardResponse readRecord;
            if (!CustomUtils.isNullOrBlank(nextTag)) {
                // The flag true selects the "B_" emulation keys.
                readRecord = EncryptedFile$Builder(isoDep, nextTag, true);
                pathMarker = ((Class<?>) core.reader.fttecnologias.com.customutils.webutils.EncryptedFile$Builder.openFileOutput(83, (char) 0, 201))
                        .getField("openFileInput").get(null);
            } else if (aef == null) {
                // No command is sent, the marker keeps its first value, and processing goes on to
                // openFileInput with a null response and an empty tag.
                readRecord = null;
            } else if (afl != null && afl.getApplicationElementaryFiles().size() > 0) {
                readRecord = EncryptedFile(isoDep, aef);
                pathMarker = ((Class<?>) core.reader.fttecnologias.com.customutils.webutils.EncryptedFile$Builder.openFileOutput(83, (char) 0, 201))
                        .getField("EncryptedFile$Builder").get(null);
            } else {
                // Reached only when the locator is null or lists no files; the transaction ends
                // with a card data error and a not-ready UI state.
                OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                outcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                outcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.CARD_DATA_ERROR);
                outcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                outcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);
                result.setOutcomeLog(outcomeParameterSet);
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                return result;
            }
            openFileOutput();
            List<String> detList = new ArrayList<String>();
            // Map entries wait until the tag queue drains, e.g. two entries with one tag pending
            // build no DEK yet; list entries trigger it at once.
            if (setKeysetPrefName.size() > 0 || (EncryptedFile_3.size() > 0 && this.openFileOutput.size() == 0)) {
                final String dekTLV = mastercardUtilities.getDekTLV(EncryptedFile_3, setKeysetPrefName);
                EncryptedFile$Builder.onLogResponse("DEK: ".concat(String.valueOf(dekTLV)));
                detResult det = getDET(dekTLV);
                detList = det.getDetList();
                // An unexpected DEK stops processing before the CDA flags are touched.
                if (det.isUnexpectedDek()) {
                    result.setCanContinueProcess(false);
                    result.setProcessResult(ProcessCardDataResult.result.UNEXPECTED_DEK);
                    return result;
                }
                // Reset so the same entries are not sent in a later DEK.
                EncryptedFile_3 = new LinkedHashMap<String, String>();
                setKeysetPrefName = new ArrayList<String>();
            }

            if (!aip.isCDASupported() || !available.isCDA()) {
                EMVTerminal.getTerminalVerificationResults().setOfflineDataAuthenticationWasNotPerformed(true);
            } else {
                mark.setCDA(true);
            }
            // Compared by reference; only the READ RECORD branch goes to setKeysetPrefName, and
            // there aef is non-null so its SFI is safe to read.
            if (pathMarker == ((Class<?>) core.reader.fttecnologias.com.customutils.webutils.EncryptedFile$Builder.openFileOutput(83, (char) 0, 201))
                    .getField("EncryptedFile$Builder").get(null)) {
                result = setKeysetPrefName(readRecord, aip, isoDep, afl, aef.getSFI().getValue(), detList, config);
            } else {
                result = openFileInput(readRecord, aip, isoDep, afl, nextTag, config, detList);
            }
            return result;
        } catch (Exception e) {
            // Any failure, including those of the marker lookups, ends with GENERAL_ERROR and
            // continue set to false.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "CommonProcessS3R1 Exception: " + e.getMessage());
            result.setCanContinueProcess(false);
            result.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
            return result;
        }
    }

    /**
     * Sends GET DATA for a hex tag and returns the card's response, or the DEBUG emulated one;
     * flag tells whether the call comes before GEN AC.
     */
    private CardResponse EncryptedFile$Builder(IsoDep isoDep, String tag, boolean flag) {
        try {
            CardResponse response;
            byte[] finalTag;
            // Lowercasing makes the emulation lookups match however the tag was written.
            tag = tag.toLowerCase();
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****Get Data of tag: " + tag + " Before GEN AC: " + flag + "****");
            if (tag.length() < 4) {
                // One-byte tags are padded to two bytes, e.g. "9f" becomes "009f".
                tag = CustomUtils.leftPad(tag, 4, "0");
            }
            finalTag = CustomUtils.hexStringToByteArray(tag);
            // The first two bytes of the tag become P1 and P2 of the command.
            response = ContactlessCommandSender.sendCardCommand(isoDep, EMVAPDUCommands.getData(finalTag[0], finalTag[1]), false);
            if (response != null) {
                getDecryptedObject += response.getTimeTakenCommandMills();
            }
            if (CustomUtils.getAppBuildType().equals("DEBUG")) {
                // Emulation needs a real response object to overwrite, so a null response is
                // returned as it is.
                if (edit.size() > 0 && response != null) {
                    // Emulated responses are keyed by whether GET DATA comes before (B_) or after (A_) GEN AC
                    String emulationKey = flag ? "B_" : "A_";
                    if (edit.containsKey(emulationKey + tag.toLowerCase())) {
                        String emulatedResponse = edit.get(emulationKey + tag.toLowerCase());
                        CustomUtils.printLog('I', "ContactlessReaderTAG", "Emulated Response: " + emulatedResponse);
                        String dataResp = "";
                        String sw1sw2Resp = "";
                        if (!(CustomUtils.isNullOrBlank(emulatedResponse))) {
                            // The last four hex characters are the status word, e.g.
                            // "5A0212349000" gives data "5A021234" and SW1SW2 "9000"; a blank
                            // entry leaves both empty.
                            dataResp = emulatedResponse.substring(0, emulatedResponse.length() - 4);
                            sw1sw2Resp = emulatedResponse.substring(emulatedResponse.length() - 4);
                        }
                        response.setData(CustomUtils.hexStringToByteArray(dataResp));
                        response.setSw1sw2(CustomUtils.hexStringToByteArray(sw1sw2Resp));
                    }
                }
            }
            return response;
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "prepareAndSendGetDataCommand Exception: " + e.getMessage());
            throw rethrow$(e);
        }
    }

    /**
     * Reads the next pending record of aef, stores it in aef with its signed flag, and returns the
     * response.
     */
    private CardResponse EncryptedFile(IsoDep isoDep, ApplicationElementaryFile aef) {
        try {
            int startRecord = aef.getStartRecordNumber();
            // Takes the record number off aef's pending queue, so each call consumes one entry and
            // expects at least one to be left.
            final int infoRecordNumber = ((Integer) aef.getPendingRecordsToRead().poll()).intValue();
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****Preparing READ RECORD, SFI " + aef.getSFI().getValue() + " RECORD NUMBER " + infoRecordNumber + " ****");
            final byte[] readRecord = EMVAPDUCommands.readRecord(infoRecordNumber, aef.getSFI().getValue());
            boolean recordSigned = false;
            CardResponse response = ContactlessCommandSender.sendCardCommand(isoDep, readRecord, false);
            if (response != null) {
                getDecryptedObject += response.getTimeTakenCommandMills();
            }
            if (CustomUtils.getAppBuildType().equals("DEBUG") && getBoolean.size() > 0 && response != null) {
                // Keys are tried in order: getFloat plus "_" plus SFI and record, then SFI and
                // record, e.g. SFI 1 record 2 gives "12", then the full command in uppercase hex.
                String emulatedResponse = getBoolean.get(getFloat + "_" + aef.getSFI().getValue() + infoRecordNumber);
                if (CustomUtils.isNullOrBlank(emulatedResponse)) {
                    emulatedResponse = getBoolean.get(String.valueOf(aef.getSFI().getValue()) + infoRecordNumber);
                }
                if (CustomUtils.isNullOrBlank(emulatedResponse)) {
                    emulatedResponse = getBoolean.get(CustomUtils.bytesToHexStr(readRecord).toUpperCase());
                }
                if (!CustomUtils.isNullOrBlank(emulatedResponse)) {
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Emulated Response: " + emulatedResponse);
                    // The literal "null" emulates a card that gave no response.
                    if (emulatedResponse.equals("null")) {
                        response = null;
                    } else {
                        response.setData(CustomUtils.hexStringToByteArray(emulatedResponse.substring(0, emulatedResponse.length() - 4)));
                        response.setSw1sw2(CustomUtils.hexStringToByteArray(emulatedResponse.substring(emulatedResponse.length() - 4)));
                    }
                } else {
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Emulated Response: 700090009000");
                    // With no matching entry, every DEBUG read returns this fixed record template
                    // and status 9000.
                    response.setData(CustomUtils.hexStringToByteArray("70009000"));
                    response.setSw1sw2(CustomUtils.hexStringToByteArray("9000"));
                }
            }

            // Counts records from the start record, e.g. start 1 with 2 signed records makes
            // records 1 and 2 signed and record 3 not.
            if ((infoRecordNumber - startRecord) + 1 <= aef.getNumRecordsInvolvedInOfflineDataAuthentication()) {
                recordSigned = true;
            }
            if (response != null) {
                response.setReadingRecord(true);
                response.setRecordSigned(recordSigned);
                // Stored only when there is a response, so an emulated "null" leaves the record
                // unset.
                aef.setRecord(infoRecordNumber, new Record(response.getData(), infoRecordNumber, recordSigned));
            }
            return response;
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "prepareAndSendReadRecord Exception: " + e.getMessage());
            throw rethrow$(e);
        }
    }

}
