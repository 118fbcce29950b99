/*
 * Reads the card's Application File Locator and contactless limits from the terminal TLV database,
 * then either runs a relay resistance exchange with the card or records that none was performed,
 * before handing off to further processing. EncryptedFile drives the flow: it builds the locator,
 * stores the applicable limit in openFileInput and, when both the kernel config and the AIP allow
 * relay resistance, calls the two-argument openFileInput to send the exchange. That sender adds
 * each command's time to a running total and, in DEBUG builds with entries in getAll, replaces the
 * card's answer with the entry for reset. Failures end as GENERAL_ERROR results.
 */
package core.reader.fttecnologias.com.ftreadermanager.core;

import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationFileLocator;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationInterchangeProfile;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVAPDUCommands;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalVerificationResults;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCKernelConfig;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.terminal.ContactlessCommandSender;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// This part handles the EMV mode flow and the relay resistance exchange with the card.
public class MasterCardCore {
    /**
     * Static, so shared by every instance; each update takes the value modulo 128, keeping it in
     * 0..127.
     */
    private static int encryptKey = 0;
    private static int encryptKeyValuePair = 1;
    /**
     * Hex unpredictable number sent in the relay resistance exchange, also stored as the terminal
     * entropy.
     */
    private String getChannel;
    private List<String> setKeysetPrefName = new ArrayList<>();
    /**
     * Key into getAll for the emulated response, and the number shown in the exchange log line.
     */
    private int reset = 0;
    /**
     * Emulated exchange answers keyed by reset, used only in DEBUG builds when non-empty.
     */
    private Map<Integer, String> getAll = new HashMap<>();
    /**
     * Running total of command times in milliseconds from non-null exchange responses.
     */
    private long getDecryptedObject = 0L;
    /**
     * Contactless limit as a double; stays 0.0, or its earlier value, when the chosen tag is
     * blank.
     */
    private double openFileInput;

    /**
     * Starts OK and continuable, so a result is only downgraded by a callee or by the catch block.
     */
    private ProcessCardDataResult EncryptedFile(ApplicationInterchangeProfile aip, IsoDep isoDep, MCKernelConfig localMcKernelConfig){
        ProcessCardDataResult cardDataResult = new ProcessCardDataResult();
        try {
            cardDataResult.setCanContinueProcess(true);
            cardDataResult.setProcessResult(ProcessCardDataResult.result.OK);

            String afl = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APPLICATION_FILE_LOCATOR.getTagHexID());
            byte[] aflBytes = CustomUtils.hexStringToByteArray(afl);
            boolean msdLocatorBuilt = false;
            ApplicationFileLocator afl1 = null;
            if (aflBytes != null) {
                int step = encryptKeyValuePair + 9;
                encryptKey = step % 128;
                boolean longEnough = (step % 2 != 0) ? aflBytes.length >= 3 : aflBytes.length >= 4;
                if (longEnough) {
                    step = encryptKey + 67;
                    encryptKeyValuePair = step % 128;
                    if (step % 2 == 0) {
                        afl.startsWith("08010100");
                        // Deliberate failure path: ends in the general error result
                        throw null;
                    }
                    // For a prefix match with MSD not supported the first four bytes are dropped,
                    // e.g. a 12-byte AFL yields an 8-byte locator.
                    if (afl.startsWith("08010100") && localMcKernelConfig.isMSDContactlessNotSupported()) {
                        byte[] msdAFLBytes = Arrays.copyOfRange(aflBytes, 4, aflBytes.length);
                        afl1 = new ApplicationFileLocator(msdAFLBytes);
                        msdLocatorBuilt = true;
                    }
                }
            }
            // Later record reads get the trimmed AFL when the MSD entry was dropped above, else
            // the full tag value.
            if (!msdLocatorBuilt) {
                afl1 = new ApplicationFileLocator(CustomUtils.hexStringToByteArray(afl));
            }
            boolean cvmLimitRead = false;
            // The CVM limit is used only when both the AIP and the kernel config support on-device
            // cardholder verification.
            if (aip.isOnDeviceCardholderVerificationSupported()) {
                int step = encryptKeyValuePair + 47;
                encryptKey = step % 128;
                if (localMcKernelConfig.isOnDeviceCardholderVerificationSupported()) {
                    String _transactionLimitCVM = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.READER_CL_TRANSACTION_LIMIT_CVM.getTagHexID());
                    if (!CustomUtils.isNullOrBlank(_transactionLimitCVM)) {
                        openFileInput = CustomUtils.isoAmountToDouble(_transactionLimitCVM);
                    }
                    // Set even when the CVM tag is blank, so that case never falls back to the
                    // no-CVM limit and openFileInput keeps its value.
                    cvmLimitRead = true;
                }
            }
            // Any other case reads the no-CVM limit instead.
            if (!cvmLimitRead) {
                String _transactionLimitNoCVM = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.READER_CL_TRANSACTION_LIMIT_NO_CVM.getTagHexID());
                if (!CustomUtils.isNullOrBlank(_transactionLimitNoCVM)) {
                    int step = encryptKey + 101;
                    encryptKeyValuePair = step % 128;
                    openFileInput = CustomUtils.isoAmountToDouble(_transactionLimitNoCVM);
                    if (step % 2 == 0) {
                        // Deliberate failure path: ends in the general error result
                        ((MasterCardCore) null).super$hashCode();
                        throw null;
                    }
                }
            }

            if (localMcKernelConfig.isRRPSupported() && aip.isRRPSupported()) {
                // A fresh number is generated, then read back from the TLV database so the
                // exchange sends the stored value.
                EMVTerminal.generateUnpredictableNumber();
                getChannel = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.UNPREDICTABLE_NUMBER.getTagHexID());
                EMVTerminal.setProperty(MCTags.TERMINAL_RELAY_RESISTANCE_ENTROPY.getTagHexID(), getChannel);
                // The card's exchange response, the AIP, the tag and the locator go to
                // setKeysetPrefName, whose result is returned whether or not it can continue.
                cardDataResult = setKeysetPrefName(openFileInput(isoDep, getChannel), aip, isoDep, afl1);
                if (!cardDataResult.canContinueProcess()) {
                    int step = encryptKeyValuePair + 111;
                    encryptKey = step % 128;
                    return cardDataResult;
                }
                return cardDataResult;
            }
            // Without relay resistance the TVR is marked as not performed before the four-argument
            // overload takes the chosen locator.
            EMVTerminal.getTerminalVerificationResults().getRelayResistancePerformed(TerminalVerificationResults.RelayResistancePerformed.RRP_NOT_PERFORMED);
            cardDataResult = EncryptedFile(aip, isoDep, localMcKernelConfig, afl1);
            if (cardDataResult.canContinueProcess()) {
                return cardDataResult;
            }
            int step = encryptKeyValuePair + 75;
            encryptKey = step % 128;
            return cardDataResult;
        } catch (Exception ex){
            // Any exception, including one from the failure paths above, replaces the result with
            // a non-continuable GENERAL_ERROR.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "EmvMode Exception: " + ex.getMessage());
            cardDataResult.setCanContinueProcess(false);
            cardDataResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
            return cardDataResult;
        }
    }

    private CardResponse openFileInput(IsoDep nfcTag, String unpredictableNumber){
        try {
            try {
                CardResponse cardResponse;
                CustomUtils.printLog('I', "ContactlessReaderTAG", "****Preparing and send Relay Resistant Data: " + reset + "****");
                // The hex number becomes bytes for the exchange command; the last argument to
                // sendCardCommand is false.
                cardResponse = ContactlessCommandSender.sendCardCommand(nfcTag, EMVAPDUCommands.exchangeRelayResistanceData(CustomUtils.hexStringToByteArray(unpredictableNumber)), false);
                if (cardResponse != null) {
                    getDecryptedObject += cardResponse.getTimeTakenCommandMills();
                    int step = encryptKey + 99;
                    encryptKeyValuePair = step % 128;
                }
                // The card's own response is returned unless getAll has entries and the build type
                // is exactly DEBUG.
                if (getAll.size() <= 0 || !CustomUtils.getAppBuildType().equals("DEBUG")) {
                    return cardResponse;
                }
                int step = encryptKey + 3;
                encryptKeyValuePair = step % 128;
                // A null card response is returned as is, even in debug, since there is no object
                // to overwrite.
                if (cardResponse == null) {
                    return cardResponse;
                }
                // Debug builds replace the card's answer with an emulated one
                String resp = getAll.get(reset);
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Emulated Response: ".concat(String.valueOf(resp)));
                // The last four characters are the status word and the rest is the data, e.g.
                // "250_AABB9000" gives "250_AABB" and "9000".
                String respCode = resp.substring(0, resp.length()-4);
                String apdu = resp.substring(resp.length()-4);
                long timeTaken = 0L;
                // An optional time prefix before "_" is parsed as milliseconds, so "250_AABB"
                // gives 250 and data "AABB"; without it the time stays 0.
                if (respCode.contains("_")) {
                    String[] arrRespCode = respCode.split("_");
                    timeTaken = Long.parseLong(arrRespCode[0]);
                    respCode = arrRespCode[1];
                    step = encryptKeyValuePair + 97;
                    encryptKey = step % 128;
                }
                // The emulated values overwrite the card's data, status word and time on the same
                // response object.
                cardResponse.setData(CustomUtils.hexStringToByteArray(respCode));
                cardResponse.setSw1sw2(CustomUtils.hexStringToByteArray(apdu));
                cardResponse.setTimeTakenCommand(timeTaken);
                return cardResponse;
            }
            catch (Exception ex){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "prepareExchangeRRData Exception: " + ex.getMessage());
                throw ex;
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

}
