/*
 * Carries out part of a MasterCard contactless transaction: terminal action analysis, sending PUT
 * DATA commands, and interpreting the PUT DATA response. Terminal action analysis compares the
 * Terminal Verification Results with the terminal and issuer denial, online and default action
 * codes, and stores the chosen cryptogram type (AAC, ARQC or TC) in the write field. The PUT DATA
 * sender returns the card response and adds the command's time to getDecryptedObject. The response
 * handler turns a timeout into a restart outcome and a cancellation into a stop result. After a
 * successful response it either sends another PUT DATA and handles that response the same way, or
 * records the PUT DATA status and moves on to the next processing step.
 */
package core.reader.fttecnologias.com.ftreadermanager.core;
import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.ACType;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationInterchangeProfile;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVAPDUCommands;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCKernelConfig;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.ApplicationCryptogram;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.SW;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.enums.ValueQualifier;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.ErrorIndication;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.terminal.ContactlessCommandSender;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;
import java.util.TreeMap;

/**
 * Processes card data for a MasterCard contactless transaction.
 */
public class MasterCardCore
{
    //Counters whose parity selects between the branches below
    private static int encryptKey = 0;
    private static int encryptKeyValuePair = 1;

    /**
     * Holds the pre-GEN AC PUT DATA status. It is set to "80" and written to the transaction data
     * once a successful PUT DATA leaves setKeysetAlias empty.
     */
    private String EncryptedFile$EncryptedFileInputStream;
    /**
     * Receives the cryptogram type chosen by terminal action analysis. It must be set before that
     * analysis runs; otherwise the resulting exception is caught and logged, and no type is
     * chosen.
     */
    private ACType write;

    private Queue<String> openFileOutput = new ArrayDeque<>();
    /**
     * A non-empty map after a successful PUT DATA response makes the response handler build and
     * send another PUT DATA command.
     */
    private TreeMap<String, String> setKeysetAlias = new TreeMap<>();
    private TreeMap<String, String> build = new TreeMap<>();
    /**
     * Takes the command time of each non-null PUT DATA response.
     */
    private long getDecryptedObject = 0L;
    private onContactlessCardResponse EncryptedFile$Builder;
    private double openFileInput;

    /**
     * Process the Terminal Action Analysis for the contactless transaction and sets the resulting AC type.
     */
    private void EncryptedFile()
    {
        // Any exception thrown during the analysis is logged by the outer catch, and the AC type
        // stays as it was.
        try
        {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****Terminal Action Analysis****");

            // The TVR bytes are ANDed with each mask below. A result equal to base, which is five
            // zero bytes, means no flagged condition matched that mask.
            byte[] terminalVerificationResults = EMVTerminal.getTerminalVerificationResults().toByteArray();
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Current TVR Value: " + CustomUtils.bytesToHexStr(terminalVerificationResults));

            // The five zero bytes stay as the mask when the lookup or hex conversion throws.
            // ANDing with zeros always yields zeros, so a missing terminal code can never trigger
            // its action.
            byte[] terminalActionOnlineMask = new byte[5];

            try
            {
                terminalActionOnlineMask = CustomUtils.hexStringToByteArray(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.TERMINAL_ACTION_CODE_ONLINE.getTagHexID()));
            }
            catch (Exception e)
            {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TERMINAL_ACTION_CODE_ONLINE Exception: " + e.getMessage());
            }


            byte[] terminalActionDenialMask = new byte[5];

            try
            {
                terminalActionDenialMask = CustomUtils.hexStringToByteArray(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.TERMINAL_ACTION_CODE_DENIAL.getTagHexID()));
            }
            catch (Exception e)
            {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TERMINAL_ACTION_CODE_DENIAL Exception: " + e.getMessage());
            }

            byte[] terminalActionDefaultMask = new byte[5];

            try
            {
                terminalActionDefaultMask = CustomUtils.hexStringToByteArray(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.TERMINAL_ACTION_CODE_DEFAULT.getTagHexID()));
            }
            catch (Exception e)
            {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TERMINAL_ACTION_CODE_DEFAULT Exception: " + e.getMessage());
            }

            // If the lookup throws, the type stays empty, matches none of the type checks below,
            // and so goes on to the online action code evaluation.
            String terminalType = "";

            try
            {
                terminalType = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.TERMINAL_TYPE.getTagHexID());
            }
            catch (Exception e)
            {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TERMINAL_TYPE Exception: " + e.getMessage());
            }


            byte[] base = {0, 0, 0, 0, 0};

			/*If any TVR bit matches the denial masks, the transaction is declined.*/
            String tagIssuerActionCodeDenial = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_ACTION_CODE_DENIAL.getTagHexID());

            // With an issuer denial code present, the terminal and issuer denial masks are ORed
            // before testing. For example, a denial bit 0x04 in byte one of either mask, with TVR
            // byte one 0x04, leaves 0x04 after the AND, so the result is AAC.
            if (mastercardUtilities.isNotEmptyTagInTLVDB(tagIssuerActionCodeDenial))
            {
                byte[] issuerActionDenialMask = new byte[5];

                try
                {
                    issuerActionDenialMask = CustomUtils.hexStringToByteArray(tagIssuerActionCodeDenial);
                }
                catch (Exception e)
                {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "get ISSUER_ACTION_CODE_DENIAL Exception: " + e.getMessage());
                }

                // Denial is checked before any online or default test, so a matched denial bit
                // declines even on terminals that would otherwise always go online.
                if (!Arrays.equals(CustomUtils.logicalArrayAND(CustomUtils.logicalArrayOR(terminalActionDenialMask, issuerActionDenialMask), terminalVerificationResults), base))
                {
                    write.setAcType(ApplicationCryptogram.AAC);
                    return;
                }
            }
            else if (!Arrays.equals(CustomUtils.logicalArrayAND(terminalActionDenialMask, terminalVerificationResults), base))
            {
                write.setAcType(ApplicationCryptogram.AAC);
                return;
            }

            // Terminal types 11 and 21 always request online authorisation once denial has not
            // matched, without looking at the online or default codes.
            if (terminalType.equals("11") || terminalType.equals("21"))
            {
                write.setAcType(ApplicationCryptogram.ARQC);
                return;
            }

            int counter = encryptKeyValuePair + 117;
            encryptKey = counter % 128;
            if (counter % 2 != 0)
            {
                throw null;
            }

            // Types 14, 24 and 34 also request ARQC unconditionally after the denial check.
            if (terminalType.equals("14") || terminalType.equals("24") || terminalType.equals("34"))
            {
                write.setAcType(ApplicationCryptogram.ARQC);
                return;
            }

            //Terminal types 23, 26, 36 and 13 go straight to the default action codes
            boolean checkDefaultCodes = terminalType.equals("23") || terminalType.equals("26") || terminalType.equals("36") || terminalType.equals("13");

            if (!checkDefaultCodes)
            {
                counter = encryptKey + 53;
                encryptKeyValuePair = counter % 128;
                if (counter % 2 == 0)
                {
                    ((MasterCardCore) null).super$hashCode();
                    throw null;
                }

                // Type 16 is handled like 23, 26, 36 and 13, going to the default action codes
                // instead of the online ones.
                if (terminalType.equals("16"))
                {
                    checkDefaultCodes = true;
                }
                else
                {
                    String tagIssuerActionCodeOnline = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_ACTION_CODE_ONLINE.getTagHexID());

                    // When no issuer online code is present, only the terminal online mask is
                    // tested. Any bit shared with the TVR gives ARQC; no shared bit gives TC.
                    if (!mastercardUtilities.isNotEmptyTagInTLVDB(tagIssuerActionCodeOnline))
                    {
                        if (!Arrays.equals(CustomUtils.logicalArrayAND(CustomUtils.logicalArrayOR(terminalActionOnlineMask, new byte[]{}), terminalVerificationResults), base))
                        {
                            write.setAcType(ApplicationCryptogram.ARQC);
                            return;
                        }

                        counter = encryptKey + 125;
                        encryptKeyValuePair = counter % 128;
                        write.setAcType(ApplicationCryptogram.TC);
                        return;
                    }

                    counter = encryptKey + 37;
                    encryptKeyValuePair = counter % 128;
                    byte[] issuerActionOnlineMask = (counter % 2 == 0) ? new byte[3] : new byte[5];

                    try
                    {
                        issuerActionOnlineMask = CustomUtils.hexStringToByteArray(tagIssuerActionCodeOnline);
                    }
                    catch (Exception e)
                    {
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "get ISSUER_ACTION_CODE_ONLINE Exception: " + e.getMessage());
                    }

                    // With both online codes present they are ORed. For example, an issuer online
                    // bit 0x80 in byte two and TVR byte two 0x80 give a non-zero AND, so the
                    // result is ARQC; if no bit is shared, the result is TC.
                    if (!Arrays.equals(CustomUtils.logicalArrayAND(CustomUtils.logicalArrayOR(terminalActionOnlineMask, issuerActionOnlineMask), terminalVerificationResults), base))
                    {
                        write.setAcType(ApplicationCryptogram.ARQC);
                        return;
                    }

                    counter = encryptKeyValuePair + 19;
                    encryptKey = counter % 128;
                    write.setAcType(ApplicationCryptogram.TC);
                    if (counter % 2 != 0)
                    {
                        int divideByZero = 0 / 0;
                    }
                    return;
                }
            }

            // Reached only for types 23, 26, 36, 13 and 16. Here a match on the default codes
            // declines instead of going online.
            String tagIssuerActionCodeDefault = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_ACTION_CODE_DEFAULT.getTagHexID());

            // Without an issuer default code, only the terminal default mask decides: no shared
            // bit with the TVR gives TC, and any shared bit gives AAC.
            if (!mastercardUtilities.isNotEmptyTagInTLVDB(tagIssuerActionCodeDefault))
            {
                if (Arrays.equals(CustomUtils.logicalArrayAND(CustomUtils.logicalArrayOR(terminalActionDefaultMask, new byte[]{}), terminalVerificationResults), base))
                {
                    write.setAcType(ApplicationCryptogram.TC);
                    return;
                }
                write.setAcType(ApplicationCryptogram.AAC);
                return;
            }

            counter = encryptKey + 113;
            encryptKeyValuePair = counter % 128;
            byte[] issuerActionDefaultMask = (counter % 2 == 0) ? new byte[2] : new byte[5];

            try
            {
                issuerActionDefaultMask = CustomUtils.hexStringToByteArray(tagIssuerActionCodeDefault);
            }
            catch (Exception e)
            {
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get ISSUER_ACTION_CODE_DEFAULT Exception: " + e.getMessage());
            }

            // The ORed terminal and issuer default masks decline on any bit shared with the TVR;
            // otherwise the transaction is approved offline with TC.
            if (!Arrays.equals(CustomUtils.logicalArrayAND(CustomUtils.logicalArrayOR(terminalActionDefaultMask, issuerActionDefaultMask), terminalVerificationResults), base))
            {
                write.setAcType(ApplicationCryptogram.AAC);
                return;
            }

            counter = encryptKeyValuePair + 83;
            encryptKey = counter % 128;
            write.setAcType(ApplicationCryptogram.TC);
        }
        catch (Exception e)
        {
            // Logged under the step's own name so that failures in terminal action analysis can be
            // told apart in the log.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "procedureTAATerminalActionAnalysis Exception: " + e.getMessage());
        }
    }

    /**
     * Process a Put Data Command
     *
     * @param isoDep contactless reader reference.
     * @param cmd    command to send.
     * @return the card response.
     */
    private CardResponse EncryptedFile$Builder(IsoDep isoDep, String cmd)
    {
        // Stays null if building or sending the command throws, and is then returned to the caller
        // as null.
        CardResponse resp = null;

        try
        {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****Prepare and send Put Data****");
            CustomUtils.printLog('I', "ContactlessReaderTAG", String.valueOf(cmd));

            // The command string is wrapped into a PUT DATA APDU and sent over the IsoDep link;
            // the card's reply comes back as a CardResponse.
            resp = ContactlessCommandSender.sendCardCommand(isoDep, EMVAPDUCommands.putData(cmd), false);

            // Only a response that actually arrived updates the accumulated command time.
            if (resp != null)
            {
                int counter = encryptKey + 3;
                encryptKeyValuePair = counter % 128;
                if (counter % 2 == 0)
                {
                    getDecryptedObject *= resp.getTimeTakenCommandMills();
                }
                else
                {
                    getDecryptedObject += resp.getTimeTakenCommandMills();
                }
            }
        }
        catch (Exception e)
        {
            // Exceptions are logged and not rethrown, so the caller has to cope with a null
            // response.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "generateAndSendPutDataCommand Exception: " + e.getMessage());
        }

        int counter = encryptKey + 33;
        encryptKeyValuePair = counter % 128;
        if (counter % 2 == 0)
        {
            int divideByZero = 19 / 0;
        }
        return resp;
    }

    /**
     * Process the response of a Put Data further steps.
     *
     * @param cardResponse  card response
     * @param aip           Application Interchange Profile
     * @param isoDep        contactless reader instance
     * @param kernelConfig  mastercard kernel configuration
     * @return card data response result.
     */
    private ProcessCardDataResult openFileOutput(CardResponse cardResponse, ApplicationInterchangeProfile aip, IsoDep isoDep, MCKernelConfig kernelConfig)
    {
        // The result starts as OK and able to continue. It is returned in that state if an
        // exception occurs before any branch changes it.
        ProcessCardDataResult result = new ProcessCardDataResult();
        result.setCanContinueProcess(true);
        result.setProcessResult(ProcessCardDataResult.result.OK);

        boolean restartRequested = false;

        try
        {
            // A restart is requested only for a timeout that was not also a user cancellation; a
            // cancelled timeout is handled by the cancellation branch instead.
            if (cardResponse.isTimeOutResponse())
            {
                int counter = encryptKey + 57;
                encryptKeyValuePair = counter % 128;
                restartRequested = !cardResponse.isCommandCancelled();
            }

            if (restartRequested)
            {
                //No response for the PUT Data Command: the outcome asks for a restart of the transaction.
                OutcomeParameterSet currentOutcomeParameterSet = EMVTerminal.getCurrentOutcomeParameterSet();

                // The outcome ends the application and asks for a restart at start B, with a UI
                // request on restart and discretionary data, but no outcome UI request, data
                // record, receipt or CVM.
                currentOutcomeParameterSet.setStatus(OutcomeParameterSet.OPSStatus.END_APPLICATION);
                currentOutcomeParameterSet.setStart(OutcomeParameterSet.OPSStart.B);
                currentOutcomeParameterSet.setCVM(OutcomeParameterSet.OPSCVM.N_A);
                currentOutcomeParameterSet.setUIRequestOnOutcomePresent(false);
                currentOutcomeParameterSet.setUIRequestOnRestartPresent(true);
                currentOutcomeParameterSet.setDataRecordPresent(false);
                currentOutcomeParameterSet.setDiscretionaryDataPresent(true);
                currentOutcomeParameterSet.setReceipt(OutcomeParameterSet.OPSReceipt.N_A);
                currentOutcomeParameterSet.setAlternativeInterfacePreference(OutcomeParameterSet.OPSAlternativeInterfacePref.N_A);
                currentOutcomeParameterSet.setFieldOffRequest(OutcomeParameterSet.OPSFieldOffRequest.N_A.name());
                currentOutcomeParameterSet.setRemovalTimeOut("0");
                currentOutcomeParameterSet.setOnlineResponse(OutcomeParameterSet.OPSOnlineResponseData.N_A);

                // The error log reports a level-one timeout with no level-two or level-three error
                // and a zero status word, and asks the user to try again.
                currentOutcomeParameterSet.getErrorIndicationLog().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.TRY_AGAIN);
                currentOutcomeParameterSet.getErrorIndicationLog().setL1(ErrorIndication.ErrorIndicationL1.TIME_OUT_ERROR);
                currentOutcomeParameterSet.getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.OK);
                currentOutcomeParameterSet.getErrorIndicationLog().setL3(ErrorIndication.ErrorIndicationL3.OK);
                currentOutcomeParameterSet.getErrorIndicationLog().setSW12("0000");

                // The UI request shows "try again" with the reader ready to read, zero hold time
                // and no amount or currency.
                currentOutcomeParameterSet.getUIRD().setMessageIdentifier(MessageIdentifier.eMessageIdentifier.TRY_AGAIN);
                currentOutcomeParameterSet.getUIRD().setStatus(Status.eStatus.READY_TO_READ);
                currentOutcomeParameterSet.getUIRD().setHoldTime("000000");
                currentOutcomeParameterSet.getUIRD().setLanguagePreference("0000000000000000");
                currentOutcomeParameterSet.getUIRD().setValueQualifier(ValueQualifier.NONE);
                currentOutcomeParameterSet.getUIRD().setValue("000000000000");
                currentOutcomeParameterSet.getUIRD().setCurrencyCode("0000");

                // The discretionary data currently available from the terminal is copied into the
                // outcome before it is attached to the result.
                currentOutcomeParameterSet.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());

                result.setOutcomeLog(currentOutcomeParameterSet);

                // Processing stops with a restart result; this branch then falls through to the
                // end of the method rather than returning here.
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
            }
            else if (cardResponse.isCommandCancelled())
            {
                int counter = encryptKey + 109;
                encryptKeyValuePair = counter % 128;
                char logLevel = (counter % 2 == 0) ? ')' : 'I';

                CustomUtils.printLog(logLevel, "ContactlessReaderTAG", "Process was cancelled by the user...");
                // A cancelled command ends the current transaction at once, and no status tag is
                // recorded.
                result.setCanContinueProcess(false);
                result.setProcessResult(ProcessCardDataResult.result.COMMAND_CANCELLED_STOP_CURRENT_TRANSACTION);
                return result;
            }
            else
            {
                // Only a success status word can lead to another PUT DATA or to the status tag
                // being set. Any other status word skips both and goes directly to the next step.
                if (cardResponse.getSW() == SW.SUCCESS.getSW())
                {
                    // The recursion keeps going while the map is non-empty after each successful
                    // response. It ends only when the map is empty on success, or when a response
                    // times out, is cancelled or fails.
                    if (setKeysetAlias.size() > 0)
                    {
                        //Generates the Put Data command and sends it again
                        int counter = encryptKeyValuePair + 3;
                        encryptKey = counter % 128;
                        return openFileOutput(EncryptedFile$Builder(isoDep, build()), aip, isoDep, kernelConfig);
                    }
                    EncryptedFile$EncryptedFileInputStream = "80";
                    // Records that the pre-GEN AC PUT DATA step completed, for use by later kernel
                    // processing.
                    EMVTerminal.setMastercardTransactionTagAndValue(MCTags.PRE_GEN_AC_PUT_DATA_STATUS, EncryptedFile$EncryptedFileInputStream);
                }

                // The next processing steps, given the same AIP, link and kernel configuration,
                // produce the result that replaces the default. Their result is returned whether
                // or not processing can continue.
                result = EncryptedFile(openFileInput(aip, isoDep, kernelConfig), isoDep);
                if (!result.canContinueProcess())
                {
                    return result;
                }

                int counter = encryptKey + 5;
                encryptKeyValuePair = counter % 128;
                return result;
            }
        }
        catch (Exception e)
        {
            // An exception here is logged, and the result is returned as it stood, which is still
            // OK and able to continue unless a branch had already changed it.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "state12ParsePutDataResponseBeforeAC Exception: " + e.getMessage());
            return result;
        }

        // Reached only after the restart branch, which has already marked the result
        // RESPONSE_RESTART_TRANSACTION.
        int counter = encryptKey + 47;
        encryptKeyValuePair = counter % 128;
        if (counter % 2 == 0)
        {
            int divideByZero = 20 / 0;
        }
        return result;
    }

}
