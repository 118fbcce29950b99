/*
 * Runs one contactless card read from setup to the hand-off to a card-brand processor.
 * startReadingCardData resets the shared EMVTerminal data and fills in amounts, limits, CVM
 * settings and the Terminal Transaction Qualifiers through preProcessing. It then starts a
 * 60-second timeout timer and waits for a tap, with this object registered as the connection
 * callback. When the tag arrives, onCurrentCardConnectionEstablished cancels the timer and runs
 * startEmvProcess. That method selects the PPSE, parses its directory into the SmartCard's
 * application list and picks a brand from the first application's RID. It then hands the card to
 * VisaCore, MasterCardCore or DiscoverCore, and all progress and failures reach the caller as
 * CardResponseType values and outcome logs.
 */
package core.reader.fttecnologias.com.ftreadermanager.core;

import android.app.Activity;
import android.nfc.tech.IsoDep;

import core.reader.fttecnologias.com.customutils.enums.DUKPTAlgorithm;
import core.reader.fttecnologias.com.customutils.structs.CurrencyInfo;
import core.reader.fttecnologias.com.customutils.structs.MerchantDetail;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.customutils.util.cvmUtility;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onCurrentCardConnection;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationPriorityIndicator;
import core.reader.fttecnologias.com.ftreadermanager.emv.CVMCapability;
import core.reader.fttecnologias.com.ftreadermanager.emv.CVMResults;
import core.reader.fttecnologias.com.ftreadermanager.emv.DDF;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVAPDUCommands;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVApplication;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.KernelIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.emv.LanguagePreference;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalCapabilities;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalTransactionQualifiers;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCKernelConfig;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.visa.VISATags;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.enums.CardResponseType;
import core.reader.fttecnologias.com.ftreadermanager.enums.DataSetName;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.SW;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.BERTLV;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.ShortFileIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TLVUtil;
import core.reader.fttecnologias.com.ftreadermanager.smartcard.SmartCard;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.DebugData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.DiscretionaryDataLog;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.ErrorIndication;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.terminal.ContactlessCommandSender;
import core.reader.fttecnologias.com.ftreadermanager.terminal.NfcAdapterUtils;
import core.reader.fttecnologias.com.ftreadermanager.util.Util;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.dekdet;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.dekdetParser;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

/*
*
* Function: Start reading the card process.
*
* */

public class CardCommandManager implements onCurrentCardConnection {

    /**
     * Receives every status report of the session; it is assigned first in startReadingCardData so
     * that even that method's catch block can report through it, and the later tap callback reuses
     * it.
     */
    private onContactlessCardResponse responseListener;

    /**
     * False from the start of a session until the tap callback runs; stopReadingCardData only
     * reports the cancellation itself while this is still false.
     */
    private boolean connectionEstablished;
    /**
     * Holds the DekdetPath argument of startReadingCardData and is passed unchanged to the brand
     * processors as their cardDataKey; loadDekdetList does not read it and takes its file name
     * from debugData instead.
     */
    private String cardDataKey;

    /**
     * Passed through untouched to whichever brand processor handles the card.
     */
    private DUKPTAlgorithm dukptAlgorithm;

    /**
     * A new Timer is built on every startReadingCardData call, since a cancelled java.util.Timer
     * cannot be scheduled again; it is cancelled when the tap arrives or in disableNFCField.
     */
    private Timer timeoutTimer;
    /**
     * Null until the tap callback supplies a tag; disableNFCField closes it when it is set.
     */
    private IsoDep isoDep;

    private NfcAdapterUtils nfcUtils;

    /**
     * Makes disableNFCField act once per session; startReadingCardData resets it to false.
     */
    private boolean fieldDisabled;
    /**
     * Decides in preProcessing whether the terminal data comes from the merchant or from debug
     * entries, and supplies the data set name and dekdet file name after the tap.
     */
    private DebugData debugData;

    /**
     * Reset to UNKNOWN at the start of each startEmvProcess call and chosen there from the first
     * candidate application's RID.
     */
    private AIDBrand aidBrand = AIDBrand.UNKNOWN;

    /**
     * Only created when the chosen brand is DISCOVER.
     */
    private DiscoverCore discoverCore;

    /**
     * startReadingCardData creates a placeholder with start time 0 and an empty dekdet list;
     * startEmvProcess replaces it with a fully configured instance for Mastercard cards.
     */
    private MasterCardCore masterCardCore;

    private VisaCore visaCore;

    /**
     * Despite its name, this lists the AID prefixes that are kept: parsePpseResult accepts an
     * application only when its AID starts, case-insensitively, with one of these entries.
     */
    private List<String> skipAids;



    HashMap<String, EMVApplication> relation_AIDs = new HashMap<String, EMVApplication>();
    HashMap<EMVApplication, String> relation_twoCards_id2 = new HashMap<EMVApplication, String>();
    HashMap<String, List<String>> priorityMap = new HashMap<String, List<String>>();
    Hashtable relationTags = new Hashtable();
    Hashtable orderPriorities = new Hashtable();

    // Accessors used by the timeout task.
    public static onContactlessCardResponse getResponseListener(CardCommandManager manager) {
        return manager.responseListener;
    }

    /**
     * Lets the timeout task see whether a card tap has already arrived for this manager.
     */
    public static boolean isConnectionEstablished(CardCommandManager manager) {
        return manager.connectionEstablished;
    }

    public static Timer getTimeoutTimer(CardCommandManager manager) {
        return manager.timeoutTimer;
    }

    /**
     * Fills only the accepted-prefix list; all per-session state is set in startReadingCardData.
     */
    public CardCommandManager() {
        // AID prefixes accepted from the PPSE; other applications are not supported.
        skipAids = new ArrayList<String>(6);

        // getAidBrand maps this prefix to VISA; the Mastercard and Discover entries below are
        // longer than a RID, so only AIDs that carry those longer prefixes are kept.
        skipAids.add("A000000003");
        // A full-prefix entry, so an AID such as A0000000049999 is dropped even though its RID
        // A000000004 would map to MASTERCARD in getAidBrand.
        skipAids.add("A0000000041010");
        skipAids.add("A000000005");
        skipAids.add("B012345678");
        skipAids.add("A0000001523010");
        // None of these entries starts with A000000025, so any application that getAidBrand would
        // map to AMEX is removed while the PPSE is parsed, before a brand is chosen.
        skipAids.add("A0000003241010");
    }




    /*
    *
    * To start reading the card process.
    *
     */
    public void startReadingCardData(final Activity activity, onContactlessCardResponse responseListener, double transactionAmount,
                                     CurrencyInfo currencyInfo, MerchantDetail merchantDetail, String DekdetPath, DebugData debugData,
                                     NfcAdapterUtils nfcUtils, DUKPTAlgorithm dukptAlgorithm) {
        try {
            // Stored before anything else so that the catch block below can report
            // READING_CARD_ERROR through the listener of this session.
            this.responseListener = responseListener;

            this.connectionEstablished = false;
            // The dekdet path argument is kept as the card data key that startEmvProcess passes to
            // the brand processors.
            this.cardDataKey = DekdetPath;
            this.dukptAlgorithm = dukptAlgorithm;
            this.debugData = debugData;

            this.nfcUtils = nfcUtils;
            // Clearing this lets disableNFCField close the new session's resources.
            this.fieldDisabled = false;

            // Placeholder processors; startEmvProcess builds new ones for the brand it detects.
            this.visaCore = new VisaCore(this.responseListener);
            this.masterCardCore = new MasterCardCore(this.responseListener, 0, new ArrayList<dekdet>());

            CardResponse cardResponse = new CardResponse(null);
            byte[] command = SW.SUCCESS.getBytes();
            DDF dad = new DDF();

            SmartCard smartCard = new SmartCard();
            smartCard.setType(SmartCard.Type.CONTACTLESS);

            // Must run before waiting for a tap because it writes every terminal property and the
            // TTQ that the EMV process reads; on a false result it has already sent
            // CONTACTLESS_APPLICATION_NOT_ALLOWED or READING_CARD_ERROR, so this method returns
            // without another report.
            if (!preProcessing(transactionAmount, currencyInfo, merchantDetail, debugData)) {
                return;
            }

            // Initialize Outcome Parameter Set.
            EMVTerminal.initOutcomeParameterSet();

            this.timeoutTimer = new Timer();
            // Fixed-rate schedule with a 60000 ms first delay and a 60000 ms period: the first
            // check runs one minute after the start, then once a minute until the timer is
            // cancelled.
            this.timeoutTimer.scheduleAtFixedRate(new CheckTimeout(this), 60000, 60000);

            // Cleared so that disableNFCField cannot close a tag left over from a previous session
            // before this session's tap arrives.
            this.isoDep = null;

            // Registers this object as the tap callback; true prompts the user to present a card,
            // and false is reported as an unavailable contactless interface.
            if (nfcUtils.WaitForCardTap( this)) {
                this.responseListener.onDeviceReadingCardResponse(CardResponseType.PRESENT_CARD);
            } else {
                this.responseListener.onContactlessInterfaceStatusResponse(false);
            }
        } catch (Exception e) {
            // Any failure during setup, including one raised by preProcessing's callees outside
            // its own catch, is reported as a generic reading error.
            this.responseListener.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
            CustomUtils.printLog('E', "ContactlessReaderTAG", "startReadingProcess Exception: " + e.getMessage());
        }
    }

    /*
     *
     * Method that communicates with the device if a card has been configured for reading.
     *
     * @param currentIsoDep
     *
     */
    @Override
    public boolean onCurrentCardConnectionEstablished(IsoDep currentIsoDep) {
        // Set first so that a stop request from now on only raises the EMVTerminal cancel flag and
        // leaves the report to the running EMV process.
        connectionEstablished = true;

        // Requires startReadingCardData to have run, because timeoutTimer is dereferenced without
        // a null check.
        timeoutTimer.cancel();

        isoDep = currentIsoDep;

        // A null tag ends the session with CAN_NOT_READ_THE_CARD and a false result, and no EMV
        // step runs.
        if (isoDep == null) {
            responseListener.onDeviceReadingCardResponse(CardResponseType.CAN_NOT_READ_THE_CARD);
            return false;
        } else {

            // Sets a 7000 ms limit for each IsoDep exchange during the card dialogue.
            isoDep.setTimeout(7000);
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Communication timeout set to " + 7000);

            responseListener.onDeviceReadingCardResponse(CardResponseType.READING_CARD_DATA);

            DataSetName dataSetName = DataSetName.NONE;
            try {
                // Enum valueOf throws for a null name or a name that is not a DataSetName
                // constant; either case is logged, and NONE is kept.
                dataSetName = DataSetName.valueOf(debugData.getDataSetName());
            } catch (Exception ex) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "Get DataSet Name Exception: " + ex.getMessage());
            }

            List<dekdet> dekdetList = new ArrayList<dekdet>();
            try {
                // loadDekdetList catches its own errors and returns null, so on a read or parse
                // failure a null list, not the empty default, reaches startEmvProcess.
                dekdetList = loadDekdetList(debugData.getDekdetName());
            } catch (Exception ex) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "Get dekdetList Exception: " + ex.getMessage());
            }

            // The whole EMV dialogue runs synchronously inside this callback, so the true result
            // only means that a tag was accepted, not that the read succeeded.
            startEmvProcess(isoDep, cardDataKey, dataSetName, dekdetList, dukptAlgorithm);

            return true;
        }
    }

    /*
    *
    * Core method for stopping data reading process.
    *
     */
    public void stopReadingCardData() {
        try {
            // Raises the shared cancel flag that EMVTerminal holds for the running process;
            // preProcessing clears it again at the start of the next session.
            EMVTerminal.setTerminalProcessCancelledByUser(true);
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Stopping current transaction...");

            // Before a tap no EMV process exists that could report the cancellation, so the
            // listener is told here; after a tap the cancellation is left to that process.
            if (!connectionEstablished) {
                responseListener.onDeviceReadingCardResponse(CardResponseType.TRANSACTION_CANCELLED_BY_USER);
            }
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "stopReadingCardData Exception: " + e.getMessage());
        }
    }

    /*
    *
    * Simply disable the nfc sensor.
    *
     */
    public void disableNFCField() {
        try {
            // The flag makes repeated calls harmless; it is set before the close steps, so if one
            // of them throws, the rest are skipped and are not retried on a later call.
            if (!fieldDisabled) {
                fieldDisabled = true;

                // Each resource is null-checked because this may be called before a session starts
                // or before any card is tapped.
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                }

                if (isoDep != null) {
                    // Closing the tag ends the card dialogue; an IOException from it is caught and
                    // logged below.
                    isoDep.close();
                }

                if (nfcUtils != null) {
                    // Stops the tap listening that WaitForCardTap started.
                    nfcUtils.stopListeningCardTap();
                }

                CustomUtils.printLog('I', "ContactlessReaderTAG", "CardConection was closed.!");
            }
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "unableNFCField Exception: " + e.getMessage());
        }
    }

    /*
     *
     * Preparation method before reading card data.
     *
     * @return false when the card must not be read contactless or an error occurred
     *
     */
    private boolean preProcessing(double transactionAmount, CurrencyInfo currencyInfo, MerchantDetail merchantDetail, DebugData debugData){
        try {
            // These check flags stay true in the merchant branch; only the debug branch replaces
            // them with values from debugData.
            String terminalCapabilities = "";
            String transactionDate = "";
            String transactionTime = "";
            String amountQPS = "000000000000";

            boolean statusCheck = true;
            boolean zeroAmountCheck = true;
            boolean terminalLimitCheck = true;
            boolean terminalFLCheck = true;
            boolean termCvmFlLimit = true;
            boolean typeCardHolderSignature = true;

            // Resets the shared EMVTerminal state before anything is written, so that no cancel
            // flag or transaction data from an earlier session reaches this one.
            EMVTerminal.setTerminalProcessCancelledByUser(false);
            EMVTerminal.clearTerminalTransactionalData();
            EMVTerminal.clearMastercardTransactionData();

            // Below AmountQPS (not used for now)
            double currentTransactionAmount = CustomUtils.isoAmountToDouble(CustomUtils.leftPad(amountQPS, 12, '0'));

            TerminalTransactionQualifiers base_TTQ = new TerminalTransactionQualifiers();
            TerminalTransactionQualifiers ttq = new TerminalTransactionQualifiers();
            // The two patterns give six-digit date and time strings; for example, a moment at
            // 14:05:09 is formatted by the time pattern as 140509.
            SimpleDateFormat transactionDateFormat = new SimpleDateFormat("yyMMdd");
            SimpleDateFormat transactionTimeFormat = new SimpleDateFormat("HHmmss");
            CVMResults cvmResults = new CVMResults();

            // Forced Contact Amount
            String forceContactAmount = "";
            double forceContactAmountInDouble = 0.0;
            // Any failure while reading or converting the force-contact amount leaves the numeric
            // limit at 0.0; with the limit check on, every amount is then at least 0.0 and the
            // card read is refused below.
            try {
                forceContactAmount = merchantDetail.getForceContactAmount();
                forceContactAmountInDouble = CustomUtils.isoAmountToDouble(forceContactAmount);
            } catch (Exception ex) {
                forceContactAmountInDouble = 0.0;
            }

            // Floor Limit
            String qpsFloorLimit = "";
            qpsFloorLimit = merchantDetail.getFloorLimit();
            // Values that are blank or shorter than twelve characters are replaced, so a merchant
            // floor limit such as "1000" falls back to the terminal floor limit.
            if (CustomUtils.isBlank(qpsFloorLimit) || qpsFloorLimit.length() < 12) {
                // If there is no QPS Floor Limit data, use the Terminal Floor Limit data.
                qpsFloorLimit = EMVTerminal.getTerminalFloorLimit();
            }

            // The merchant branch builds the terminal data from the merchant, currency and amount
            // arguments; the debug branch takes it from debugData, where "/" removes a tag and
            // null leaves it as it is.
            if (!debugData.useDebugData()) {
                // Amount Authorized.
                String amountAuthorisedNumeric = CustomUtils.doubleAmountToIso(transactionAmount);
                EMVTerminal.setProperty(EMVTags.AMOUNT_AUTHORISED_NUMERIC.getTagHexID(), amountAuthorisedNumeric);

                // Drops the last two digits of the twelve-digit amount and writes the rest as
                // eight hex digits. For example, "000000001250" gives "0000000012", which is 12,
                // and that becomes "0000000C". Remaining digits above the int range throw
                // NumberFormatException, and the outer catch reports READING_CARD_ERROR.
                String amountBinary = String.format("%08X", Integer.valueOf(Integer.valueOf(amountAuthorisedNumeric.substring(0, amountAuthorisedNumeric.length() - 2)).intValue()));
                EMVTerminal.setProperty(EMVTags.AMOUNT_AUTHORISED_BINARY.getTagHexID(), amountBinary);

                // Amount Other
                String leftPadZero = CustomUtils.leftPad("0", 12, '0');
                EMVTerminal.setProperty(EMVTags.AMOUNT_OTHER_NUMERIC.getTagHexID(), leftPadZero);

                // Transaction Currency Code
                String leftPadCurrencyCode = CustomUtils.leftPad(currencyInfo.getCurrencyCode(), 4, '0');
                EMVTerminal.setProperty(EMVTags.TRANSACTION_CURRENCY_CODE.getTagHexID(), leftPadCurrencyCode);

                // Terminal Country Code
                String leftPadCountryCode = CustomUtils.leftPad(merchantDetail.getCountryCode(), 4, '0');
                EMVTerminal.setProperty(EMVTags.TERMINAL_COUNTRY_CODE.getTagHexID(), leftPadCountryCode);

                // Transaction Date
                transactionDate = transactionDateFormat.format(new Date());
                EMVTerminal.setProperty(EMVTags.TRANSACTION_DATE.getTagHexID(), transactionDate);

                // Transaction Time
                transactionTime = transactionTimeFormat.format(new Date());
                EMVTerminal.setProperty(EMVTags.TRANSACTION_TIME.getTagHexID(), transactionTime);

                // Terminal Floor Limit
                EMVTerminal.setProperty(EMVTags.TERMINAL_FLOOR_LIMIT.getTagHexID(), qpsFloorLimit);

                // Terminal Capabilities
                terminalCapabilities = merchantDetail.getTerminalCapabilities();
                if (CustomUtils.isBlank(terminalCapabilities)) {
                    terminalCapabilities = EMVTerminal.getTerminalCapabilities();
                }

                // Enable the Enciphered PIN for Online Verification when the card PIN is requested.
                if (merchantDetail.isRequestCardPIN()) {
                    // The capability hex string is turned into bytes, the enciphered online PIN
                    // bit is set, and the result is turned back into hex, so all other capability
                    // bits stay as configured.
                    TerminalCapabilities capabilityObject = new TerminalCapabilities(CustomUtils.hexStringToByteArray(terminalCapabilities));
                    capabilityObject.setEncipheredPinForOnlineVerification(true);
                    terminalCapabilities = capabilityObject.getTerminalCapabilities();
                }
                EMVTerminal.setProperty(EMVTags.TERMINAL_CAPABILITIES.getTagHexID(), terminalCapabilities);

                // Merchant Name and Location
                String merchantNameAndLocation = CustomUtils.stringToHexString(merchantDetail.getDescription());
                if (CustomUtils.isBlank(merchantNameAndLocation)) {
                    merchantNameAndLocation = EMVTerminal.getTerminalName();
                }

                EMVTerminal.setProperty(EMVTags.MERCHANT_NAME_AND_LOCATION.getTagHexID(), merchantNameAndLocation);

                // Acquirer ID
                String acquirerIdentifier = CustomUtils.stringToHexString(merchantDetail.getCardAcqId());
                if (CustomUtils.isBlank(acquirerIdentifier)) {
                    acquirerIdentifier = CustomUtils.stringToHexString("000000000000000");
                }

                EMVTerminal.setProperty(EMVTags.POINT_OF_SERVICE_ENTRY_MODE.getTagHexID(), "07");
                EMVTerminal.setProperty(EMVTags.TERMINAL_TYPE.getTagHexID(), "21");

                // Builds the Mastercard kernel configuration from three feature flags and stores
                // it as hex.
                MCKernelConfig kernelConfiguration = new MCKernelConfig();
                kernelConfiguration.setMSDContactlessNotSupported(true);
                kernelConfiguration.setRRPSupported(true);
                kernelConfiguration.setOnDeviceCardholderVerificationSupported(true);
                EMVTerminal.setProperty(MCTags.KERNEL_CONFIGURATION.getTagHexID(), kernelConfiguration.getHexKernelConfig());

                // Reader CL Transaction Limit WithCVM
                EMVTerminal.setProperty(MCTags.READER_CL_TRANSACTION_LIMIT_CVM.getTagHexID(), forceContactAmount);

                // Reader CL Transaction Limit WithoutCVM
                EMVTerminal.setProperty(MCTags.READER_CL_TRANSACTION_LIMIT_NO_CVM.getTagHexID(), forceContactAmount);

                // Card CVM Required Limit
                String readerCVMRequiredLimit = cvmUtility.getSignatureIsoAmount(merchantDetail, transactionAmount, currencyInfo.getCurrencyCode());
                EMVTerminal.setProperty(MCTags.READER_CVM_REQUIRED_LIMIT.getTagHexID(), readerCVMRequiredLimit);

                // When a CVM is required, the declared capability is paper signature, plus
                // enciphered online PIN when the merchant asks for the card PIN; the no-CVM
                // capability only declares that no CVM is required.
                CVMCapability CVMCapabilityCVMRequired = new CVMCapability();
                CVMCapabilityCVMRequired.setSignaturePaper(true);
                if (merchantDetail.isRequestCardPIN()) {
                    CVMCapabilityCVMRequired.setEncipheredPinForOnlineVerification(true);
                }
                EMVTerminal.setProperty(MCTags.CVM_CAPABILITY_CMV_REQUIRED.getTagHexID(), CVMCapabilityCVMRequired.getCVMCapability());

                CVMCapability CVMCapabilityNOCVMRequired = new CVMCapability();
                CVMCapabilityNOCVMRequired.setNoCvmRequired(true);
                EMVTerminal.setProperty(MCTags.CVM_CAPABILITY_NO_CMV_REQUIRED.getTagHexID(), CVMCapabilityNOCVMRequired.getCVMCapability());

                EMVTerminal.setProperty(MCTags.READER_CONTACTLESS_FLOOR_LIMIT.getTagHexID(), qpsFloorLimit);

                // The three terminal action codes are fixed ten-digit (five-byte) hex strings, not
                // merchant settings, and apply to every session that takes this branch.
                String terminalActionCodeDefault = "DC4000A800";
                EMVTerminal.setProperty(MCTags.TERMINAL_ACTION_CODE_DEFAULT.getTagHexID(), terminalActionCodeDefault);

                String terminalActionCodeDenial = "0010000000";
                EMVTerminal.setProperty(MCTags.TERMINAL_ACTION_CODE_DENIAL.getTagHexID(), terminalActionCodeDenial);

                String terminalActionCodeOnline = "DC4004F800";
                EMVTerminal.setProperty(MCTags.TERMINAL_ACTION_CODE_ONLINE.getTagHexID(), terminalActionCodeOnline);
            } else {
                String amountAuthorisedNumeric;
                String amountBinary;

                // These debug flags drive the TTQ, zero-amount, limit and CVM checks after the
                // branch.
                statusCheck = debugData.isStatusCheckSupport();
                zeroAmountCheck = debugData.isZeroAmountAllowedCheckSupport();
                terminalLimitCheck = debugData.isReaderContactlessTransactionLimitCheckSupport();
                terminalFLCheck = debugData.isReaderFloorLimitCheckSupport();
                termCvmFlLimit = debugData.isReaderCVMReqLimitCheckSupport();
                typeCardHolderSignature = debugData.isSignatureSupported();

                // Same pattern as the fields below: a trimmed value is written, "/" removes the
                // tag, and null leaves any earlier value in place.
                if (debugData.getAccountType() != null && !debugData.getAccountType().trim().equals("/")) {
                    EMVTerminal.setProperty(MCTags.ACCOUNT_TYPE.getTagHexID(), debugData.getAccountType().trim());
                } else if (debugData.getAccountType() != null && debugData.getAccountType().trim().equals("/")) {
                    EMVTerminal.removeProperty(MCTags.ACCOUNT_TYPE.getTagHexID());
                }

                // An empty value writes an empty numeric amount and a zero binary amount; any
                // other value is padded to twelve digits, and its binary form is derived as in the
                // merchant branch, so "1250" becomes "000000001250" and "0000000C".
                if (debugData.getAmountAuthNumeric() != null && !debugData.getAmountAuthNumeric().trim().equals("/")) {
                    if (debugData.getAmountAuthNumeric().trim().equals("")) {
                        amountAuthorisedNumeric = "";
                        amountBinary = String.format("%08X", Integer.valueOf(0));
                    } else {
                        amountAuthorisedNumeric = CustomUtils.leftPad(debugData.getAmountAuthNumeric(), 12, "0");
                        amountBinary = String.format("%08X", Integer.valueOf(Integer.valueOf(amountAuthorisedNumeric.substring(0, amountAuthorisedNumeric.length() - 2)).intValue()));
                    }
                    EMVTerminal.setProperty(EMVTags.AMOUNT_AUTHORISED_NUMERIC.getTagHexID(), amountAuthorisedNumeric);
                    EMVTerminal.setProperty(EMVTags.AMOUNT_AUTHORISED_BINARY.getTagHexID(), amountBinary);
                } else if (debugData.getAmountAuthNumeric() != null && debugData.getAmountAuthNumeric().trim().equals("/")) {
                    EMVTerminal.removeProperty(EMVTags.AMOUNT_AUTHORISED_NUMERIC.getTagHexID());
                    EMVTerminal.setProperty(EMVTags.AMOUNT_AUTHORISED_BINARY.getTagHexID(), String.format("%08X", Integer.valueOf(0)));
                } else {
                    amountAuthorisedNumeric = CustomUtils.leftPad("0", 12, "0");
                    EMVTerminal.setProperty(EMVTags.AMOUNT_AUTHORISED_NUMERIC.getTagHexID(), amountAuthorisedNumeric);

                    amountBinary = String.format("%08X", Integer.valueOf(0));
                    EMVTerminal.setProperty(EMVTags.AMOUNT_AUTHORISED_BINARY.getTagHexID(), amountBinary);
                }

                if (debugData.getAmountOtherNumeric() != null && !debugData.getAmountOtherNumeric().trim().equals("/")) {
                    // An empty value is stored as empty; any other value is trimmed and padded to
                    // twelve digits; null leaves the tag unchanged.
                    String amountOtherNumeric = debugData.getAmountOtherNumeric().equals("") ? "" : CustomUtils.leftPad(debugData.getAmountOtherNumeric().trim(), 12, '0');
                    EMVTerminal.setProperty(EMVTags.AMOUNT_OTHER_NUMERIC.getTagHexID(), amountOtherNumeric);
                } else if (debugData.getAmountOtherNumeric() != null && debugData.getAmountOtherNumeric().trim().equals("/")) {
                    EMVTerminal.removeProperty(EMVTags.AMOUNT_OTHER_NUMERIC.getTagHexID());
                }

                if (debugData.getBalanceBeforeAc() != null && !debugData.getBalanceBeforeAc().trim().equals("/")) {
                    EMVTerminal.setProperty(MCTags.BALANCE_READ_BEFORE_GEN_AC.getTagHexID(), debugData.getBalanceBeforeAc().trim());
                } else if (debugData.getBalanceBeforeAc() != null && debugData.getBalanceBeforeAc().trim().equals("/")) {
                    EMVTerminal.removeProperty(MCTags.BALANCE_READ_BEFORE_GEN_AC.getTagHexID());
                }

                if (debugData.getBalanceAfterAc() != null && !debugData.getBalanceAfterAc().trim().equals("/")) {
                    EMVTerminal.setProperty(MCTags.BALANCE_READ_AFTER_GEN_AC.getTagHexID(), debugData.getBalanceAfterAc().trim());
                } else if (debugData.getBalanceAfterAc() != null && debugData.getBalanceAfterAc().trim().equals("/")) {
                    EMVTerminal.removeProperty(MCTags.BALANCE_READ_AFTER_GEN_AC.getTagHexID());
                }

                if (debugData.getMerchantCustomData() != null && !debugData.getMerchantCustomData().trim().equals("/")) {
                    EMVTerminal.setProperty(MCTags.MERCHANT_CUSTOM_DATA.getTagHexID(), debugData.getMerchantCustomData().trim());
                } else if (debugData.getMerchantCustomData() != null && debugData.getMerchantCustomData().trim().equals("/")) {
                    EMVTerminal.removeProperty(MCTags.MERCHANT_CUSTOM_DATA.getTagHexID());
                }

                if (debugData.getTransactionCategoryCode() != null && !debugData.getTransactionCategoryCode().trim().equals("/")) {
                    EMVTerminal.setProperty(MCTags.TRANSACTION_CATEGORY_CODE.getTagHexID(), debugData.getTransactionCategoryCode().trim());
                } else if (debugData.getTransactionCategoryCode() != null && debugData.getTransactionCategoryCode().trim().equals("/")) {
                    EMVTerminal.removeProperty(MCTags.TRANSACTION_CATEGORY_CODE.getTagHexID());
                }

                // Unlike the merchant branch, the debug currency code and exponent are written
                // exactly as given, with no padding.
                if (debugData.getTransactionCurrencyCode() != null && !debugData.getTransactionCurrencyCode().trim().equals("/")) {
                    EMVTerminal.setProperty(EMVTags.TRANSACTION_CURRENCY_CODE.getTagHexID(), debugData.getTransactionCurrencyCode().trim());
                } else if (debugData.getTransactionCurrencyCode() != null && debugData.getTransactionCurrencyCode().trim().equals("/")) {
                    EMVTerminal.removeProperty(EMVTags.TRANSACTION_CURRENCY_CODE.getTagHexID());
                }

                if (debugData.getTransactionCurrencyExponent() != null && !debugData.getTransactionCurrencyExponent().trim().equals("/")) {
                    EMVTerminal.setProperty(EMVTags.TRANSACTION_CURRENCY_EXP.getTagHexID(), debugData.getTransactionCurrencyExponent().trim());
                } else if (debugData.getTransactionCurrencyExponent() != null && debugData.getTransactionCurrencyExponent().trim().equals("/")) {
                    EMVTerminal.removeProperty(EMVTags.TRANSACTION_CURRENCY_EXP.getTagHexID());
                }

                // "/" and null both leave the country code unchanged; an empty value writes an
                // empty code, and any other value is padded to four digits.
                if (debugData.getTerminalCountryCode() != null && !debugData.getTerminalCountryCode().trim().equals("/")) {
                    String terminalCountryCode = "";
                    if (!debugData.getTerminalCountryCode().equals("")) {
                        terminalCountryCode = CustomUtils.leftPad(debugData.getTerminalCountryCode().trim(), 4, '0');
                    }
                    EMVTerminal.setProperty(EMVTags.TERMINAL_COUNTRY_CODE.getTagHexID(), terminalCountryCode);
                }

                // A supplied date is written as given, untrimmed; "/" and null both fall back to
                // today's date, so this tag is never removed.
                if (debugData.getTransactionDate() != null && !debugData.getTransactionDate().trim().equals("/")) {
                    EMVTerminal.setProperty(EMVTags.TRANSACTION_DATE.getTagHexID(), debugData.getTransactionDate());
                } else if (debugData.getTransactionDate() != null && debugData.getTransactionDate().trim().equals("/")) {
                    transactionDate = transactionDateFormat.format(new Date());
                    EMVTerminal.setProperty(EMVTags.TRANSACTION_DATE.getTagHexID(), transactionDate);
                } else {
                    transactionDate = transactionDateFormat.format(new Date());
                    EMVTerminal.setProperty(EMVTags.TRANSACTION_DATE.getTagHexID(), transactionDate);
                }

                // The transaction time always uses the current time unless "/" removes it.
                if (debugData.getTransactionTime() != null && !debugData.getTransactionTime().trim().equals("/")) {
                    // The supplied time itself is ignored; only whether it is null or "/" matters.
                    transactionTime = transactionTimeFormat.format(new Date());
                    EMVTerminal.setProperty(EMVTags.TRANSACTION_TIME.getTagHexID(), transactionTime);
                } else if (debugData.getTransactionTime() != null && debugData.getTransactionTime().trim().equals("/")) {
                    EMVTerminal.removeProperty(EMVTags.TRANSACTION_TIME.getTagHexID());
                } else {
                    transactionTime = transactionTimeFormat.format(new Date());
                    EMVTerminal.setProperty(EMVTags.TRANSACTION_TIME.getTagHexID(), transactionTime);
                }

                // The transaction type can only be set here; "/" and null both leave it unchanged.
                if (debugData.getTransactionType() != null && !debugData.getTransactionType().trim().equals("/")) {
                    EMVTerminal.setProperty(EMVTags.TRANSACTION_TYPE.getTagHexID(), debugData.getTransactionType().trim());
                }

                EMVTerminal.setProperty(EMVTags.POINT_OF_SERVICE_ENTRY_MODE.getTagHexID(), "07");
            }

            // In the merchant branch the flag is still true, so signature support is always
            // declared there.
            if(typeCardHolderSignature){
                ttq.setSignatureSupported(true);
            }

            if(merchantDetail.isRequestCardPIN()){
                ttq.setOnlinePINsupported(true);
            }

            boolean signatureNeeded = cvmUtility.isSignatureNeeded(merchantDetail, transactionAmount, currencyInfo.getCurrencyCode());
            // The first CVM result byte starts at 31 and becomes 30 only when a signature is
            // needed and the CVM-limit check is on; the other two bytes are zero, and the result
            // goes to EMVTerminal.
            byte cvmByte = (byte) 31;
            if(signatureNeeded && termCvmFlLimit){
                cvmByte = (byte) 30;
                ttq.setCvmRequired(true);
            }
            cvmResults.setCVMResults(cvmByte, (byte) 0, (byte) 0);
            EMVTerminal.setCvmResults(cvmResults);

            // The flags set up to here form the base TTQ, which is only logged; the two flags
            // cleared next are then derived again from the checks that follow.
            ttq.setOnlineCryptogramRequired(true);
            ttq.setContactlessEMVmodeSupported(true);
            ttq.setReaderIsOfflineOnly(false);
            ttq.setConsumerDeviceCVMsupported(true);
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Base TTQ: " + CustomUtils.bytesToHexStr(ttq.getBytes()));

            ttq.setOnlineCryptogramRequired(false);
            ttq.setCvmRequired(false);

            // With the status check on, any amount of 9 or less forces an online cryptogram; 5
            // sets it here, while 9.01 does not.
            if(statusCheck && (transactionAmount <= 9)){
                ttq.setOnlineCryptogramRequired(true);
            }

            boolean zeroAmountAllowed = false;
            boolean showUIMessage = false;
            // A zero amount is refused when the zero-amount check is off; otherwise it is marked
            // as allowed, and the online-cryptogram rule below applies to it.
            if(transactionAmount == 0){
                if(!zeroAmountCheck){
                    // Zero amount is not allowed contactless.
                    showUIMessage = true;
                } else {
                    zeroAmountAllowed = true;
                }
            }

            // The force-contact limit is inclusive: with a limit of 100.00, an amount of 100.00 is
            // refused and 99.99 passes this check.
            if(terminalLimitCheck && (transactionAmount >= forceContactAmountInDouble)){
                showUIMessage = true;
            }

            boolean setFloorLimit = false;
            double dQpsFloorLimit = CustomUtils.isoAmountToDouble(qpsFloorLimit);
            // With the check on, the limit is the floor limit chosen above, which may already be
            // the terminal's own; with it off, the terminal floor limit is read directly. The
            // comparison is strict, so with a limit of 50.00 an amount of 50.01 forces an online
            // cryptogram and 50.00 does not.
            if(terminalFLCheck){
                // Check against the QPS floor limit.
                if(transactionAmount > dQpsFloorLimit){
                    setFloorLimit = true;
                }
            }else {
                // Check against the terminal floor limit.
                if(transactionAmount > CustomUtils.isoAmountToDouble(EMVTerminal.getTerminalFloorLimit())){
                    setFloorLimit = true;
                }
            }

            boolean isSignatureNeeded = termCvmFlLimit && signatureNeeded;
            if(setFloorLimit){
                ttq.setOnlineCryptogramRequired(true);
            }

            // The reader-offline flag was set to false above, so an allowed zero amount takes the
            // online-cryptogram path here, not the refusal.
            if(zeroAmountAllowed){
                if(!ttq.readerIsOfflineOnly()){
                    ttq.setOnlineCryptogramRequired(true);
                }else {
                    showUIMessage = true;
                }
            }

            if(isSignatureNeeded){
                ttq.setCvmRequired(true);
            }

            CustomUtils.printLog('I', "ContactlessReaderTAG", "FINAL TTQ setted as Terminal Property: " + CustomUtils.bytesToHexStr(ttq.getBytes()));
            // The final TTQ is stored under the Visa tag; startEmvProcess removes it again before
            // Mastercard processing.
            EMVTerminal.setProperty(VISATags.TERMINAL_TRANSACTION_QUALIFIERS, ttq.getBytes());

            // A refusal leaves all terminal properties and the TTQ written above in EMVTerminal;
            // the caller simply does not wait for a tap.
            if(showUIMessage) {
                responseListener.onDeviceReadingCardResponse(CardResponseType.CONTACTLESS_APPLICATION_NOT_ALLOWED);
                return false;
            }else {
                return true;
            }
        } catch (Exception ex) {
            responseListener.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
            CustomUtils.printLog('E', "ContactlessReaderTAG", "preProcessing Exception: " + ex.getMessage());
            return false;
        }
    }

    /*
     *
     * Private method that will parse the dekdet file.
     *
     * @param dekdetName
     * @return the parsed list, or null on error
     */
    private static List<dekdet> loadDekdetList(String dekdetName){
        // Stays null when reading or parsing fails, and callers receive that null.
        List<dekdet> dekList = null;
        try {
            // The file text is read through CustomUtils.readFileText, using a path built from a
            // fixed folder, the "dekdet" folder and the given name, plus the file name DEKDET.PAR.
            String fileContent = CustomUtils.readFileText("ContactlessReaderTAG" + "/dekdet/" + dekdetName, "DEKDET.PAR");
            // String.getBytes() without an argument encodes with the platform default charset
            // before the parser reads the bytes.
            ByteArrayInputStream dektdkInputStream = new ByteArrayInputStream(fileContent.getBytes());



            dekList = new dekdetParser().parse(dektdkInputStream);


        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "loadDekDet Exception: " + ex.getMessage());
        }
        return dekList;
    }

    /**
     *
     * Here we trigger the initial process for reading card data.
     *
     * @param isoDep
     */

    private void startEmvProcess(IsoDep isoDep, String cardDataKey, DataSetName datasetName, List<dekdet> dekdetlist, DUKPTAlgorithm dukptAlgorithm){
        try {
            // A monotonic millisecond timestamp used for the timing log after PPSE and passed to
            // MasterCardCore.
            long startTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());

            // Reset so that a brand detected in an earlier session cannot route this card.
            this.aidBrand = AIDBrand.UNKNOWN;

            // Get a new smart card object
            SmartCard smartCard = new SmartCard();
            smartCard.setType(SmartCard.Type.CONTACTLESS);




            // Connect the IsoDep
            isoDep.connect();

            // Select PPSE
            ProcessCardDataResult processCardDataResult = this.selectPpse(isoDep, smartCard);
            CustomUtils.printLog('I', "ContactlessReaderTAG", "After selectPPSE Time: " + (TimeUnit.NANOSECONDS.toMillis(System.nanoTime()) - startTime));

            // selectPpse attaches an outcome log on its failure paths; when one is present, it is
            // sent to the listener before the result is checked.
            if(processCardDataResult.getOutcomeLog() != null) {
                String emvTransactionLogGetDevice = processCardDataResult.getOutcomeLog().toString();
                if (emvTransactionLogGetDevice != null){
                    this.responseListener.onLogResponse(emvTransactionLogGetDevice);
                }
            }

            if(processCardDataResult.canContinueProcess()){
                // Select AID
                if(smartCard.getEmvApplications().size() > 0) {
                    // The brand is taken from the RID of the first application only, in the order
                    // the PPSE listed them after filtering by the accepted prefixes.
                    this.aidBrand = this.getAidBrand(CustomUtils.bytesToHexStr(smartCard.getEmvApplications().get(0).getAID().getRIDBytes()));
                }else{
                    // No accepted application was found: the shared outcome set is marked
                    // END_APPLICATION with an empty-candidate-list error and is logged, and
                    // aidBrand stays UNKNOWN, so the dispatch below reports CAN_NOT_READ_THE_CARD.
                    OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                    outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                    outcomeParameterSet.setUIRequestOnOutcomePresent(true);
                    outcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                    outcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.EMPTY_CANDIDATE_LIST);
                    outcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                    String messageHoldTime = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MESSAGE_HOLD_TIME.getTagHexID());
                    // The message hold time is left-padded to six digits, for example "13" becomes
                    // "000013".
                    EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime(CustomUtils.leftPad(messageHoldTime, 6, "0"));
                    outcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);
                    outcomeParameterSet.setDiscretionaryDataLog(new DiscretionaryDataLog());
                    this.responseListener.onLogResponse(outcomeParameterSet.toString());
                }
            } else {
                // A timeout restarts the transaction, a cancel is reported as cancelled by the
                // user, and every other failure, including a parsing error or a general error,
                // becomes READING_CARD_ERROR.
                if (processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION)) {
                    this.responseListener.onDeviceReadingCardResponse(CardResponseType.RESTART_TRANSACTION);
                    return;
                } else if(processCardDataResult.getProcessResult().equals(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION)){
                    this.responseListener.onDeviceReadingCardResponse(CardResponseType.TRANSACTION_CANCELLED_BY_USER);
                    return;
                } else {
                    this.responseListener.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
                    return;
                }
            }

            // A new brand processor is built for each card, so no state from a previous read
            // carries over.
            if (this.aidBrand.equals(AIDBrand.VISA)) {
                this.visaCore = new VisaCore(this.responseListener);
                this.visaCore.processVisaCard(isoDep, cardDataKey, smartCard, dukptAlgorithm);

            } else if (this.aidBrand.equals(AIDBrand.MASTERCARD)) {
                // Removes the Visa TTQ written by preProcessing from the terminal data before the
                // Mastercard processor runs.
                EMVTerminal.removeProperty(VISATags.TERMINAL_TRANSACTION_QUALIFIERS.getTagHexID());
                this.masterCardCore = new MasterCardCore(this.responseListener, startTime, dekdetlist);
                // Only the Mastercard path receives the data set name and the dekdet list.
                this.masterCardCore.processMasterCard(isoDep, cardDataKey, smartCard, datasetName, dukptAlgorithm);
            } else if (this.aidBrand.equals(AIDBrand.DISCOVER)) {
                this.discoverCore = new DiscoverCore(this.responseListener);
                this.discoverCore.processCard(isoDep, cardDataKey, smartCard, dukptAlgorithm);
            } else {
                this.responseListener.onDeviceReadingCardResponse(CardResponseType.CAN_NOT_READ_THE_CARD);
            }
        } catch (Exception ex) {
            // Exceptions thrown from inside the brand processors are also reported here as a
            // generic reading error.
            this.responseListener.onDeviceReadingCardResponse(CardResponseType.READING_CARD_ERROR);
            CustomUtils.printLog('E', "ContactlessReaderTAG", "startEmvProcess Exception: " + ex.getMessage());
        }
    }


        /**
         *
         * To determine what brand of card has been configured.
         *
         * @return the brand for the given RID, or UNKNOWN
         */

    private static AIDBrand getAidBrand(String aids) {
        // The check ignores case and surrounding spaces, and the first matching prefix wins; for
        // example, " a000000004 " maps to MASTERCARD. A null argument throws inside the try and
        // gives UNKNOWN.
        try {
            if (aids.trim().toUpperCase().startsWith("A000000003")) {
                return AIDBrand.VISA;
            }
            if (aids.trim().toUpperCase().startsWith("A000000004")) {
                return AIDBrand.MASTERCARD;
            }
            if (aids.trim().toUpperCase().startsWith("B012345678")) {
                return AIDBrand.MASTERCARD;
            }
            if (aids.trim().toUpperCase().startsWith("A000000005")) {
                return AIDBrand.MASTERCARD;
            }
            if (aids.trim().toUpperCase().startsWith("A000000025")) {
                return AIDBrand.AMEX;
            }
            if (aids.trim().toUpperCase().startsWith("A0000001523010")) {
                return AIDBrand.DISCOVER;
            }
            if (aids.trim().toUpperCase().startsWith("A0000003241010")) {
                return AIDBrand.DISCOVER;
            }
            return AIDBrand.UNKNOWN;
        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "getCoreProcessor Exception: " + ex.getMessage());
            return AIDBrand.UNKNOWN;
        }
    }

    /**
     * Select PPSE
     *
     * @param isoDep
     * @param smartCard
     */
    private ProcessCardDataResult selectPpse(final IsoDep isoDep, final SmartCard smartCard) {
        // The returned result carries the continue flag, a process result and, on failure, the
        // outcome log built into the shared EMVTerminal outcome set.
        ProcessCardDataResult processCardDataResult = new ProcessCardDataResult();
        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****Select PPSE****");

            CardResponse cardResponse = ContactlessCommandSender.sendCardCommand(isoDep, EMVAPDUCommands.selectPPSE(), false);
            // A timeout that is not a cancel asks for a retry: TRY_AGAIN status, start B, an L1
            // timeout error and a restart result. A timed-out command that was also cancelled
            // falls through to the cancel branch.
            if (cardResponse.isTimeOutResponse()) {
                if (!cardResponse.isCommandCancelled()) {
                    OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                    outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.TRY_AGAIN);
                    outcomeParameterSet.setUIRequestOnOutcomePresent(true);
                    outcomeParameterSet.setStart(OutcomeParameterSet.OPSStart.B);
                    outcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                    outcomeParameterSet.getErrorIndicationLog().setL1(ErrorIndication.ErrorIndicationL1.TIME_OUT_ERROR);
                    outcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                    outcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);
                    String messageHoldTime = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MESSAGE_HOLD_TIME.getTagHexID());
                    EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime(CustomUtils.leftPad(messageHoldTime, 6, "0"));
                    outcomeParameterSet.setDiscretionaryDataLog(new DiscretionaryDataLog());
                    processCardDataResult.setOutcomeLog(outcomeParameterSet);
                    processCardDataResult.setCanContinueProcess(false);
                    processCardDataResult.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
                    return processCardDataResult;
                }
            }

            // A cancel ends the application with an L3 STOP and, unlike the other failure paths,
            // carries the discretionary data collected so far in EMVTerminal.
            if (cardResponse.isCommandCancelled()) {
                OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                outcomeParameterSet.setUIRequestOnOutcomePresent(true);
                outcomeParameterSet.setStart(OutcomeParameterSet.OPSStart.N_A);
                outcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                outcomeParameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.STOP);
                outcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.N_A);
                outcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);
                String messageHoldTime = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MESSAGE_HOLD_TIME.getTagHexID());
                EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime(CustomUtils.leftPad(messageHoldTime, 6, "0"));
                outcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
                processCardDataResult.setOutcomeLog(outcomeParameterSet);
                processCardDataResult.setCanContinueProcess(false);
                processCardDataResult.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);
                return processCardDataResult;
            }

            // The status word is recorded on the result before it is checked, so it is present
            // whether or not the select succeeded.
            processCardDataResult.setSW(cardResponse.getSw1sw2());
            if (cardResponse.getSW() == SW.SUCCESS.getSW()) {
                // Even with a success status word, the response must still parse; a parse failure
                // becomes a PARSING_ERROR outcome with a STOP result.
                boolean parsePPSEOK = this.parsePpseResult(cardResponse.getData(), smartCard);
                if (parsePPSEOK) {
                    // Has successfully parsed the PPSE
                    processCardDataResult.setCanContinueProcess(true);
                    processCardDataResult.setProcessResult(ProcessCardDataResult.result.OK);
                } else {
                    OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                    outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                    outcomeParameterSet.setUIRequestOnOutcomePresent(true);
                    outcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                    outcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.PARSING_ERROR);
                    outcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                    outcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);
                    String messageHoldTime = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MESSAGE_HOLD_TIME.getTagHexID());
                    EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime(CustomUtils.leftPad(messageHoldTime, 6, "0"));
                    outcomeParameterSet.setDiscretionaryDataLog(new DiscretionaryDataLog());
                    processCardDataResult.setOutcomeLog(outcomeParameterSet);
                    processCardDataResult.setCanContinueProcess(false);
                    processCardDataResult.setProcessResult(ProcessCardDataResult.result.STOP_THE_CURRENT_TRANSACTION);
                }
            } else {
                // A status word other than success is recorded in the error log; unlike the other
                // failure paths, no process result is set here, so startEmvProcess compares the
                // result's initial value.
                OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
                outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                outcomeParameterSet.setUIRequestOnOutcomePresent(true);
                outcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                outcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.STATUS_BYTES);
                outcomeParameterSet.getErrorIndicationLog().setSW12(cardResponse.getHexSw1Sw2());
                outcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD);
                outcomeParameterSet.getUIRD().setStatus(Status.eStatus.NOT_READY);
                String messageHoldTime = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MESSAGE_HOLD_TIME.getTagHexID());
                EMVTerminal.getCurrentOutcomeParameterSet().getUIRD().setHoldTime(CustomUtils.leftPad(messageHoldTime, 6, "0"));
                outcomeParameterSet.setDiscretionaryDataLog(new DiscretionaryDataLog());
                processCardDataResult.setOutcomeLog(outcomeParameterSet);
                processCardDataResult.setCanContinueProcess(false);
            }
        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "selectPPSE Exception: " + ex.getMessage());
            // An unexpected exception ends the application with an L3 STOP and a GENERAL_ERROR
            // result; this path sets neither the UI request flag nor the hold time.
            OutcomeParameterSet outcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();
            outcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
            outcomeParameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.STOP);
            outcomeParameterSet.setDiscretionaryDataLog(new DiscretionaryDataLog());
            processCardDataResult.setOutcomeLog(outcomeParameterSet);
            processCardDataResult.setCanContinueProcess(false);
            processCardDataResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
        }
        return processCardDataResult;
    }

    /**
     *
     * Tags corresponding to PPSE. Commands available to be able to read parameters with respect to the PPSE environment.
     *
     *
     * @param responseData
     * @param smartCard
     * @return true when the PPSE response was parsed successfully
     */
    private boolean parsePpseResult(byte[] responseData, SmartCard smartCard) {
        try {
            DDF tempDad;
            // Each of the three required tags starts with a null value and receives its bytes when
            // it is found; any tag still null after parsing makes the parse fail.
            Map<Object, byte[]> mandatoryTags = new HashMap<Object, byte[]>(3);

            mandatoryTags.put(EMVTags.DEDICATED_FILE_NAME, null);
            mandatoryTags.put(EMVTags.FCI_PROPRIETARY_TEMPLATE, null);
            mandatoryTags.put(EMVTags.FCI_ISSUER_DISCRETIONARY_DATA, null);
            tempDad = new DDF();
            BERTLV berTlv = TLVUtil.getNextTLV(new ByteArrayInputStream(responseData));
            // The response must start with an FCI template; anything else is a format error, and
            // the method returns false.
            if (berTlv.getTag().equals(EMVTags.FCI_TEMPLATE)) {
                ByteArrayInputStream bais = berTlv.getValueStream();

                // Two bytes are the shortest possible tag and length, so the loop stops when fewer
                // remain.
                while (bais.available() >= 2) {
                    berTlv = TLVUtil.getNextTLV(bais);
                    // we have read the correct Tag and Length, so we can go through the data elements
                    if (!berTlv.getTag().isCurrentTagDefined()) {
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "unknown Tag: " + berTlv.getTag().getTagHexID());
                        continue;
                    } else if (berTlv.getTag().equals(EMVTags.DEDICATED_FILE_NAME)) {
                        tempDad.setName(berTlv.getValueBytes());
                        mandatoryTags.put(berTlv.getTag(), berTlv.getValueBytes());
                    } else if (berTlv.getTag().equals(EMVTags.FCI_PROPRIETARY_TEMPLATE)) {
                        ByteArrayInputStream tempTemplate = new ByteArrayInputStream(berTlv.getValueBytes());
                        // Each nested stream is freshly built over the value bytes, so the
                        // starting count equals the length and the loop condition reduces to
                        // "bytes remain"; for a 20-byte template the loop runs while more than 0
                        // bytes are left.
                        int startingBytesLeft = tempTemplate.available();
                        int currentTagLength = berTlv.getLength();
                        mandatoryTags.put(berTlv.getTag(), berTlv.getValueBytes());
                        while (tempTemplate.available() > startingBytesLeft - currentTagLength) {
                            berTlv = TLVUtil.getNextTLV(tempTemplate);
                            if (!berTlv.getTag().isCurrentTagDefined()) {
                                CustomUtils.printLog('E', "ContactlessReaderTAG", "unknown Tag: " + berTlv.getTag().getTagHexID());
                            } else if (berTlv.getTag().equals(EMVTags.SFI)) {
                                tempDad.setSFI(new ShortFileIdentifier(Util.byteArrayToInt(berTlv.getValueBytes())));
                            } else if (berTlv.getTag().equals(EMVTags.LANGUAGE_PREFERENCE)) {
                                // The language preference is stored both in the shared Mastercard
                                // transaction data and on the DDF.
                                EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.LANGUAGE_PREFERENCE, CustomUtils.bytesToHexStr(berTlv.getValueBytes()));
                                tempDad.setLanguagePreference(new LanguagePreference(berTlv.getValueBytes()));
                            } else if (berTlv.getTag().equals(EMVTags.ISSUER_CODE_TABLE_INDEX)) {
                                tempDad.setIssuerCodeTableIndex(Util.byteArrayToInt(berTlv.getValueBytes()));
                            } else if (berTlv.getTag().equals(EMVTags.APPLICATION_LABEL)) {
                                Util.getSafePrintChars(berTlv.getValueBytes());
                            } else if (berTlv.getTag().equals(EMVTags.FCI_ISSUER_DISCRETIONARY_DATA)) {
                                mandatoryTags.put(berTlv.getTag(), berTlv.getValueBytes());
                                ByteArrayInputStream templatePropIssuerDiscretionaryData = new ByteArrayInputStream(berTlv.getValueBytes());
                                int startingBytesLeft2 = templatePropIssuerDiscretionaryData.available();
                                int propIssuerDiscretionaryDataTagLength = berTlv.getLength();
                                List<EMVApplication> emvAppsList = new ArrayList();
                                // Walks the issuer discretionary data, whose application templates
                                // are parsed one at a time into candidate applications.
                                while (templatePropIssuerDiscretionaryData.available() > startingBytesLeft2 - propIssuerDiscretionaryDataTagLength) {
                                    berTlv = TLVUtil.getNextTLV(templatePropIssuerDiscretionaryData);
                                    if (!berTlv.getTag().isCurrentTagDefined()) {
                                        CustomUtils.printLog('E', "ContactlessReaderTAG", "unknown Tag: " + berTlv.getTag().getTagHexID());
                                    } else if (berTlv.getTag().equals(EMVTags.APPLICATION_TEMPLATE)) {
                                        try {
                                            boolean isValid;
                                            ByteArrayInputStream appReader = new ByteArrayInputStream(berTlv.getValueBytes());
                                            int startingBytesLeft3 = appReader.available();
                                            int currentAppLength = berTlv.getLength();
                                            EMVApplication currentEmvApp = new EMVApplication();
                                            // Collects the AID, label, priority indicator (first
                                            // value byte only) and kernel identifier; any other
                                            // tag is kept on the card as an unhandled record.
                                            while (appReader.available() > startingBytesLeft3 - currentAppLength) {
                                                berTlv = TLVUtil.getNextTLV(appReader);

                                                if (berTlv.getTag().equals(EMVTags.AID_CARD)) {
                                                    currentEmvApp.setAID(new AID(berTlv.getValueBytes()));
                                                } else if (berTlv.getTag().equals(EMVTags.APPLICATION_LABEL)) {
                                                    currentEmvApp.setLabel(Util.getSafePrintChars(berTlv.getValueBytes()));
                                                } else if (berTlv.getTag().equals(EMVTags.APPLICATION_PRIORITY_INDICATOR)) {
                                                    currentEmvApp.setApplicationPriorityIndicator(new ApplicationPriorityIndicator(berTlv.getValueBytes()[0]));
                                                } else if (berTlv.getTag().equals(EMVTags.KERNEL_IDENTIFIER)) {
                                                    currentEmvApp.setKernelIdentifier(new KernelIdentifier(berTlv.getValueBytes()));
                                                } else {
                                                    smartCard.addUnhandledRecord(berTlv);
                                                }
                                            }
                                            if (currentEmvApp.getAID() != null) {
                                                // Spaces are removed from the AID text before the
                                                // prefix comparison.
                                                String tempAID = currentEmvApp.getAID().toString().replace(" ", "");
                                                boolean found = false;
                                                Iterator<String> it = this.skipAids.iterator();
                                                // The loop checks every prefix without stopping at
                                                // the first match; a single match is enough to keep
                                                // the application.
                                                while (it.hasNext()) {
                                                    if (tempAID.toUpperCase().startsWith(it.next().toUpperCase())) {
                                                        found = true;
                                                    }
                                                }

                                                // Only applications matching one of the listed prefixes are supported.
                                                isValid = found;
                                            } else {
                                                CustomUtils.printLog('E', "ContactlessReaderTAG", "Found invalid application template: " + currentEmvApp.toString());
                                                // A template without an AID is logged and skipped,
                                                // and parsing continues with the next entry in the
                                                // discretionary data.
                                                continue;
                                            }

                                            if (isValid) {
                                                // App is valid so add it to smart card object
                                                emvAppsList.add(currentEmvApp);
                                            } else {
                                                CustomUtils.printLog('E', "ContactlessReaderTAG", "Not supported application: " + currentEmvApp.getAID().toString());
                                            }
                                        } catch (Exception ex) {
                                            // A failure inside one application template only drops
                                            // that application; it is logged at info level, and
                                            // the remaining entries are still parsed.
                                            CustomUtils.printLog('I', "ContactlessReaderTAG", "parseFCIDDF reading APPLICATION_TEMPLATE TAG 61 Exception: " + ex.getMessage());
                                        }
                                    } else {
                                        smartCard.addUnhandledRecord(berTlv);
                                    }
                                }
                                // The list is only added when it is non-empty; if it is empty, the
                                // card has no candidates, and startEmvProcess takes its
                                // empty-candidate-list path.
                                if (emvAppsList.size() > 0) {
                                    smartCard.addEMVApplicationList(emvAppsList);
                                }
                            } else {
                                smartCard.addUnhandledRecord(berTlv);
                            }
                        }
                    } else {
                        // Any known top-level tag other than the DF name or the proprietary
                        // template makes the whole response invalid.
                        throw new SmartCardException("PPSE Response incorrectly Formatted...");
                    }
                }
            } else {
                throw new SmartCardException("PPSE Response incorrectly Formatted...");
            }
            // This check runs after all applications have been added, so a failure here leaves
            // them on the card object, but without a PSE.
            for (Map.Entry<Object, byte[]> entry : mandatoryTags.entrySet()) {
                if (entry.getValue() == null) {
                    throw new SmartCardException("PPSE Response exception, missing mandatory data, tag: " + entry.getKey());
                }
            }
            // The PSE is only stored once the structure and all required tags have been accepted.
            smartCard.setPSE(tempDad);
            return true;
        } catch (Exception ex) {
            // Every parsing error becomes false, which selectPpse reports as a PARSING_ERROR
            // outcome.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "parsePPSEResult Exception: " + ex.getMessage());
            return false;
        }
    }
    }
