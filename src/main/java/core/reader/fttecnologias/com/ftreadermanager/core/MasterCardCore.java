/*
 * Runs a contactless Mastercard read. It first merges the authorised and other amounts in the
 * terminal data. It then walks the card's candidate applications in order, filters each one by
 * kernel identifier and data set, runs card processing and field 55 processing through instance
 * helpers, and reports the result to the callback given to the constructor. The outcome parameter
 * set held by EMVTerminal is shared state: a rejected application either resets it to select the
 * next candidate or, for the last candidate, fills it with an end-of-application error before it
 * is logged.
 */
package core.reader.fttecnologias.com.ftreadermanager.core;
import android.nfc.tech.IsoDep;

import core.reader.fttecnologias.com.customutils.enums.DUKPTAlgorithm;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.ACType;
import core.reader.fttecnologias.com.ftreadermanager.emv.CA;
import core.reader.fttecnologias.com.ftreadermanager.emv.CAPublicKey;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVApplication;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.ODAStatus;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalCapabilities;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.CardResponseType;
import core.reader.fttecnologias.com.ftreadermanager.enums.DataSetName;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;
import core.reader.fttecnologias.com.ftreadermanager.smartcard.SmartCard;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.ErrorIndication;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.dekdet;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Each instance keeps the callback, start time and DEK list from its constructor, and
 * processMasterCard reuses its fields as scratch state for one card read at a time.
 */
public class MasterCardCore {
    private static int encryptKey = 0;
    private static int encryptKeyValuePair = 1;
    private String EncryptedFile$EncryptedFileInputStream;
    private ACType EncryptedFile$EncryptedFileOutputStream;
    /**
     * Date parser set up by processMasterCard for six-digit card dates, with two-digit years
     * pinned to a fixed century window.
     */
    private SimpleDateFormat EncryptedSharedPreferences;
    private TerminalCapabilities available;
    private byte[] create;
    private int flush;
    private String getChannel;
    private byte[] getKeyTemplate;
    private StringBuilder getString;
    private ODAStatus mark;
    private int markSupported;
    private String read;
    private boolean skip;
    /**
     * AID of the application currently being processed, reassigned on each pass of the application
     * loop.
     */
    private AID valueOf;
    /**
     * CA public keys for the current AID, looked up again on each pass so they always match
     * valueOf.
     */
    private Collection<CAPublicKey> values;
    private ACType write;
    private List<String> setKeysetPrefName = new ArrayList<>();
    private LinkedHashMap<String, String> EncryptedFile_3 = new LinkedHashMap<>();
    private Queue<String> openFileOutput = new ArrayDeque<>();
    private TreeMap<String, String> setKeysetAlias = new TreeMap<>();
    private TreeMap<String, String> build = new TreeMap<>();
    private List<String> close = new ArrayList<>();
    private int reset = 0;
    private String EncryptedFile$FileEncryptionScheme = "";
    private Map<String, String> getInt = new HashMap<>();
    private Map<String, String> getStringSet = new HashMap<>();
    private Map<Integer, String> getAll = new HashMap<>();
    private Map<String, String> getBoolean = new HashMap<>();
    private String contains = "";
    private Map<String, String> edit = new HashMap<>();
    private String getFloat = "";
    private String registerOnSharedPreferenceChangeListener = "";
    private String decryptKey = "";
    /**
     * Accumulated time spent sending commands, reset to zero at the start of each
     * processMasterCard call and logged after card processing.
     */
    private long getDecryptedObject = 0L;
    /**
     * Start time in milliseconds from the constructor, subtracted from
     * TimeUnit.NANOSECONDS.toMillis(System.nanoTime()), so the caller must derive it from
     * System.nanoTime for the logged durations to mean anything.
     */
    private long unregisterOnSharedPreferenceChangeListener = 0L;
    private long isReservedKey = 0L;
    /**
     * Callback that receives every log string and every card response this class emits.
     */
    private onContactlessCardResponse EncryptedFile$Builder;
    private double openFileInput;
    /**
     * DEK list pushed into EMVTerminal before each application is tried, skipped when null.
     */
    private List<dekdet> getLong;

    /**
     * Stores the callback, start time and DEK list; openFileInput starts at 0.0.
     */
    public MasterCardCore(onContactlessCardResponse response, long startTime, List<dekdet> dekList) {
        this.EncryptedFile$Builder = response;
        this.openFileInput = 0.0;
        this.unregisterOnSharedPreferenceChangeListener = startTime;
        this.getLong = dekList;
    }

    /**
     * Check for the selected application and process the transaction for any card found
     *
     * @param tagIsoDep                    connection to the card
     * @param oldVersionOfKernelIsSelected value handed on to the field 55 processing
     * @param emvCard                      card holding the candidate applications
     * @param dataSetName                  data set the AIDs are checked against
     * @param algorithm                    DUKPT algorithm used for the card data
     */
    public void processMasterCard(IsoDep tagIsoDep, String oldVersionOfKernelIsSelected, SmartCard emvCard, DataSetName dataSetName, DUKPTAlgorithm algorithm) {
        ProcessCardDataResult processCardDataResult = null;
        // Reset here so the command time logged later covers only this call.
        getDecryptedObject = 0L;
        try {
            long endTimePPSE = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Total PPSE Total process Time: " + (endTimePPSE - unregisterOnSharedPreferenceChangeListener));

            // With the two-digit year start set to 1 January 1950, "491231" parses to 2049 and
            // "500101" to 1950, so card years fall in 1950–2049; a parse failure would reach the
            // outer catch.
            EncryptedSharedPreferences = new SimpleDateFormat("yyMMdd");
            EncryptedSharedPreferences.set2DigitYearStart(EncryptedSharedPreferences.parse("500101"));
            // Clears Mastercard data left by an earlier transaction before the amounts are read.
            EMVTerminal.clearMastercardTransactionData();

            String strAmount = EMVTerminal.getProperty(EMVTags.AMOUNT_AUTHORISED_NUMERIC.getTagHexID());
            // Amounts are merged only when an authorised amount is present; otherwise the stored
            // amount is left as it is.
            if (mastercardUtilities.isNotEmptyTagInTLVDB(strAmount)) {
                double authorisedAmount = 0;
                double otherAmount = 0;
                // Each amount is parsed in its own try so a bad value leaves that amount at 0 and
                // the sum falls back to the other one, e.g. authorised 10.0 with an unreadable
                // other amount gives 10.0.
                try {
                    authorisedAmount = CustomUtils.isoAmountToDouble(strAmount);
                } catch (Exception e) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting AMOUNT_AUTHORISED_NUMERIC from TLVDB, Exception: " + e.getMessage());
                }
                try {
                    otherAmount = CustomUtils.isoAmountToDouble(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.AMOUNT_OTHER_NUMERIC.getTagHexID()));
                } catch (Exception e) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting AMOUNT_AUTHORISED_NUMERIC from TLVDB, Exception: " + e.getMessage());
                }
                // The authorised amount is overwritten with the total, e.g. 10.0 authorised plus
                // 2.5 other is stored back as the ISO form of 12.5.
                String strNewAmount = CustomUtils.doubleAmountToIso(authorisedAmount + otherAmount);
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Setting AMOUNT_AUTHORISED_NUMERIC: " + strNewAmount);
                EMVTerminal.setProperty(EMVTags.AMOUNT_AUTHORISED_NUMERIC.getTagHexID(), strNewAmount);
            }
            int pos = 0;
            for (EMVApplication appFound : emvCard.getEmvApplications()) {

                // Property-read counters are zeroed per application so the statistics logged later
                // describe only this candidate.
                EMVTerminal.timesGettingProperty = 0;
                EMVTerminal.gettingPropertytimeCounter = 0;
                if (getLong != null) {
                    EMVTerminal.setDEKFileList(getLong);
                }

                // Cleared again per application so data from a rejected candidate does not leak
                // into the next one.
                EMVTerminal.clearMastercardTransactionData();
                String strHoldTime = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MESSAGE_HOLD_TIME.getTagHexID());
                // Hold time is left-padded with zeros to six digits, e.g. "13" becomes "000013".
                EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime(CustomUtils.leftPad(strHoldTime, 6, "0"));
                pos++;
                // pos is counted before the kernel check, so a skipped application still advances
                // it and the last candidate is recognised even when it is skipped.
                boolean isTheLastApp = pos == emvCard.getEmvApplications().size();
                // A null kernel identifier skips this filter and the application is processed
                // without setting KERNEL_IDENTIFIER.
                if (appFound.getKernelIdentifier() != null) {
                    String strKernel = appFound.getKernelIdentifier().getHexKernelIdentifier();
                    // Identifiers starting with "00", "40", "02" or "42" are all recorded as
                    // kernel "02"; any other prefix skips the application, and only when it is the
                    // last one does the callback get READING_CARD_ERROR.
                    if (strKernel.startsWith("00") || strKernel.startsWith("40")) {
                        EMVTerminal.setProperty(EMVTags.KERNEL_IDENTIFIER.getTagHexID(), "02");
                    } else if (strKernel.startsWith("02") || strKernel.startsWith("42")) {
                        EMVTerminal.setProperty(EMVTags.KERNEL_IDENTIFIER.getTagHexID(), "02");
                    } else {
                        CustomUtils.printLog('I', "ContactlessReaderTAG", "Ignored ID, no kernelId = 02, AID: " + appFound.getAID().toString());
                        if (isTheLastApp) {
                            EncryptedFile$Builder.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
                        }
                        continue;
                    }
                }

                valueOf = appFound.getAID();

                values = CA.getCA(valueOf).getCAPublicKeys();
                boolean isSupported = true;
                // The data set check runs only when a data set other than NONE is given; otherwise
                // every AID counts as supported.
                if (!CustomUtils.isNullOrBlank(dataSetName.name()) && !dataSetName.equals(DataSetName.NONE)) {
                    isSupported = processDataSet(CustomUtils.bytesToHexStr(appFound.getAID().getAIDBytes()), dataSetName);
                }
                // An unsupported AID is only logged and falls through to the last-application or
                // select-next handling below.
                if (!isSupported) {
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Current AID not supported in the DataSet, AID: " + appFound.getAID().toString());
                } else {
                    // Card processing for this application; its outcome log, when present, is
                    // forwarded to the callback before the result is examined.
                    processCardDataResult = openFileOutput(appFound, tagIsoDep);
                    if (processCardDataResult.getOutcomeLog() != null) {
                        String strLOG = processCardDataResult.getOutcomeLog().toString();
                        if (strLOG != null) {
                            EncryptedFile$Builder.onLogResponse(strLOG);
                        }
                    }

                    long endTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Total process Time: " + (endTime - unregisterOnSharedPreferenceChangeListener));
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Total Time used sending command: " + getDecryptedObject);
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Total process Time Used getting Property: " + EMVTerminal.gettingPropertytimeCounter);
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "Times Used getting Property: " + EMVTerminal.timesGettingProperty);
                    // Once card processing allows continuing, this application ends the method
                    // whatever happens next: no later candidate is tried.
                    if (processCardDataResult.canContinueProcess()) {

                        EncryptedFile(appFound);
                        // Field 55 processing uses all Mastercard data gathered for this
                        // application and replaces the earlier result.
                        processCardDataResult = EncryptedFile(EMVTerminal.getAllMastercardDataFor55Field(), oldVersionOfKernelIsSelected, algorithm);
                        if (!processCardDataResult.canContinueProcess()) {
                            // COULD_NOT_VERIFY_CVM and CID_AAC map to OFFLINE_DECLINED; every
                            // other failure maps to READING_CARD_ERROR.
                            if (processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.COULD_NOT_VERIFY_CVM)
                                    || processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.CID_AAC)) {
                                EncryptedFile$Builder.onDeviceReadingCardResponse(CardResponseType.OFFLINE_DECLINED);
                                return;
                            }

                            EncryptedFile$Builder.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
                            return;
                        }
                        // On success no card response is sent from this method.
                        return;
                    } else {
                        // Only the listed results end the method with a mapped response; any other
                        // result falls through so the next application can be tried.
                        if (processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION) ||
                                processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.GENERAL_ERROR)
                                || processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.UNEXPECTED_DEK)) {
                            EncryptedFile$Builder.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
                            return;
                        } else if (processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.REFER_CARDHOLDER_TO_PAYMENT_DEVICE)) {
                            EncryptedFile$Builder.onDeviceReadingCardResponse(CardResponseType.MASTERCARD_REFER_CARD_HOLDER_TO_PAYMENT_DEVICE);
                            return;
                        } else if (processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION)) {
                            EncryptedFile$Builder.onDeviceReadingCardResponse(CardResponseType.RESTART_TRANSACTION);
                            return;
                        } else if (processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION)) {
                            EncryptedFile$Builder.onDeviceReadingCardResponse(CardResponseType.TRANSACTION_CANCELLED_BY_USER);
                            return;
                        }
                    }
                }
                // When the last candidate fails without returning, the outcome is set to
                // END_APPLICATION with an EMPTY_CANDIDATE_LIST error, logged and reported as
                // READING_CARD_ERROR; the continue then ends the loop.
                if (isTheLastApp) {
                    OutcomeParameterSet ops = EMVTerminal.getCurrentOutcomeParameterSet();
                    ops.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                    ops.setStart(OutcomeParameterSet.OPSStart.N_A);
                    ops.setOnlineResponse(OutcomeParameterSet.OPSOnlineResponseData.N_A);
                    ops.setCVM(OutcomeParameterSet.OPSCVM.N_A);
                    ops.setUIRequestOnOutcomePresent(true);
                    ops.getErrorIndicationLog().setL1(ErrorIndication.ErrorIndicationL1.OK);
                    ops.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.EMPTY_CANDIDATE_LIST);
                    ops.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.OK);
                    ops.getErrorIndicationLog().setSW12("0000");
                    ops.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                    ops.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                    ops.getUIRD().setStatus(Status.eStatus.NOT_READY);
                    ops.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                    EncryptedFile$Builder.onLogResponse(ops.toString());
                    EncryptedFile$Builder.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
                    continue;
                }
                // For a candidate that is not the last, the outcome set is rebuilt as SELECT_NEXT
                // with start C before the loop moves to the next application.
                EMVTerminal.initOutcomeParameterSet();
                OutcomeParameterSet ops = EMVTerminal.getCurrentOutcomeParameterSet();
                ops.setStatus(OutcomeParameterSet.OPSStatus.SELECT_NEXT);
                ops.setStart(OutcomeParameterSet.OPSStart.C);
            }
            // No candidate application at all
            if (emvCard.getEmvApplications().size() == 0) {
                OutcomeParameterSet ops = EMVTerminal.getCurrentOutcomeParameterSet();
                ops.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                ops.setStart(OutcomeParameterSet.OPSStart.N_A);
                ops.setOnlineResponse(OutcomeParameterSet.OPSOnlineResponseData.N_A);
                ops.setCVM(OutcomeParameterSet.OPSCVM.N_A);
                ops.setUIRequestOnOutcomePresent(true);
                ops.getErrorIndicationLog().setL1(ErrorIndication.ErrorIndicationL1.OK);
                ops.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.EMPTY_CANDIDATE_LIST);
                ops.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.OK);
                ops.getErrorIndicationLog().setSW12("0000");
                ops.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                ops.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                ops.getUIRD().setStatus(Status.eStatus.NOT_READY);
                ops.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                EncryptedFile$Builder.onLogResponse(ops.toString());
                EncryptedFile$Builder.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
            }

        } catch (Exception ex) {
            // Any exception, including the date parse or a failing helper, ends the read with
            // END_APPLICATION and L3 STOP, then logs the outcome and reports READING_CARD_ERROR.
            OutcomeParameterSet ops = EMVTerminal.getCurrentOutcomeParameterSet();
            ops.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
            ops.setUIRequestOnOutcomePresent(true);
            ops.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
            ops.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.STOP);
            ops.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
            ops.getUIRD().setStatus(Status.eStatus.NOT_READY);
            EncryptedFile$Builder.onLogResponse(ops.toString());
            EncryptedFile$Builder.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
            CustomUtils.printLog('E', "ContactlessReaderTAG", "processMasterCard Exception: " + ex.getMessage());
        }
    }

}
