/*
 * Runs the Mastercard contactless steps that follow GENERATE AC: it handles PUT DATA responses,
 * does an optional balance read, and builds the final outcome. The response handler calls itself
 * while the build map still has entries, sending the next command over the card connection each
 * time. It then records a status and either reports a finished read with a card-removal prompt or
 * returns a restart outcome. The balance step checks the application capabilities in the terminal
 * TLV database and, when balance reading is supported and the balance tag is present, reads the
 * offline accumulator balance and stores it back. UI events go out through the
 * EncryptedFile$Builder callback, and data is shared through EMVTerminal.
 */
package core.reader.fttecnologias.com.ftreadermanager.core;
import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.ApplicationCapabilitiesInformation;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.enums.CardResponseType;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.SW;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TLVUtil;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.UIRDLog;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class MasterCardCore {

  private static int encryptKey = 0;
  private static int encryptKeyValuePair = 1;
  private String EncryptedFile$EncryptedFileInputStream;
  private String read;
  private List<String> setKeysetPrefName = new ArrayList<>();
  private Queue<String> openFileOutput = new ArrayDeque<>();
  private TreeMap<String, String> setKeysetAlias = new TreeMap<>();
  /**
   * Only the size of this map is read here; a non-empty map makes the response handler send
   * another command before it finishes.
   */
  private TreeMap<String, String> build = new TreeMap<>();
  /**
   * Start timestamp in milliseconds for the elapsed time logged at card removal; while it stays 0,
   * the logged value is the raw clock reading.
   */
  private long unregisterOnSharedPreferenceChangeListener = 0L;
  /**
   * Set from System.nanoTime, converted to milliseconds, when the card-removal prompt is sent.
   */
  private long isReservedKey = 0L;
  /**
   * Callback that receives UI log strings and card-reading events such as the removal prompt.
   */
  private onContactlessCardResponse EncryptedFile$Builder;

  /**
   * Starts as OK with continue allowed and changes only on the restart path; any exception is
   * logged and this default OK result is returned.
   */
  private ProcessCardDataResult openFileOutput(CardResponse response, IsoDep mci) {
    ProcessCardDataResult result = new ProcessCardDataResult();
    result.setCanContinueProcess(true);
    result.setProcessResult(ProcessCardDataResult.result.OK);
    try {
      // A cancelled response is only logged, yet control still falls through to the outcome
      // decision below. A response with a failed status word does the same and leaves the PUT DATA
      // status unset.
      if (response != null && response.isCommandCancelled()) {
        CustomUtils.printLog('I', "ContactlessReaderTAG", "Process was cancelled by the user...");
      } else if (response != null && response.getSw1sw2() != null && response.getSW() == SW.SUCCESS.getSW()) {  //check if parsed successfully
        // Recursion stops when the map is empty or a response fails; each level returns the nested
        // call's result unchanged.
        if (build.size() > 0) {
          // send the next pending command and parse its response
          return openFileOutput(EncryptedFile$Builder(mci, EncryptedFile$EncryptedFileInputStream()), mci);
        }
        // Stored only once no pending commands remain and the last response succeeded.
        read = "80";
        EMVTerminal.setMastercardTransactionTagAndValue(MCTags.POST_GEN_AC_PUT_DATA_STATUS, read);
      }
      // When setKeysetAlias() returns false the read counts as finished: the display is cleared,
      // success is reported and the user is told to remove the card.
      if (!setKeysetAlias()) {
        UIRDLog uirdlog = new UIRDLog();
        uirdlog.setMessageIdentifier(MessageIdentifier.eMessageIdentifier.CLEAR_DISPLAY);
        uirdlog.setStatus(Status.eStatus.CARD_READ_SUCCESSFULLY);
        uirdlog.setHoldTime("000000");
        EncryptedFile$Builder.onLogResponse(uirdlog.toString());
        EncryptedFile$Builder.onDeviceReadingCardResponse(CardResponseType.USER_CAN_REMOVE_CARD);
        isReservedKey = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
        CustomUtils.printLog('I', "ContactlessReaderTAG", "Total process Time until nfcdeactivation: " + (isReservedKey - unregisterOnSharedPreferenceChangeListener));

        OutcomeParameterSet outResult = EMVTerminal.getCurrentOutcomeParameterSet();
        outResult.setUIRequestOnOutcomePresent(true);
        outResult.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
        result.setOutcomeLog(outResult);
        // The continue flag and OK result are left as set at the start; only the outcome log is
        // added.
        return result; //Send the outcome
      }
      UIRDLog uirdlog = EMVTerminal.getCurrentUIRD();
      uirdlog.setStatus(Status.eStatus.CARD_READ_SUCCESSFULLY);
      EncryptedFile$Builder.onLogResponse(uirdlog.toString());
      OutcomeParameterSet outResult = EMVTerminal.getCurrentOutcomeParameterSet();
      // Restart path: the outcome asks for a UI message on restart and shows ready-to-read with
      // zero hold time, so the reader prompts for the card again.
      outResult.setUIRequestOnRestartPresent(true);
      outResult.getUIRD().setStatus(Status.eStatus.READY_TO_READ);
      outResult.getUIRD().setHoldTime("000000");
      outResult.setDiscretionaryDataLog(EMVTerminal.getAvailableDiscretionaryData());
      result.setOutcomeLog(outResult);
      result.setCanContinueProcess(false);
      // Continuing is blocked so that the caller restarts the transaction instead of moving on.
      result.setProcessResult(ProcessCardDataResult.result.RESPONSE_RESTART_TRANSACTION);
      return result;                                                 // return to restart
    } catch (Exception e) {
      CustomUtils.printLog('E', "ContactlessReaderTAG", "state15ParsePutDataResponseAfterAC Exception: " + e.getMessage());
    }
    return result;
  }


  private void openFileOutput(IsoDep mci) {
    try {
      String applicationCapabilitiesInfoTag = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.APPLICATION_CAPABILITIES_INFORMATION.getTagHexID());
      if (mastercardUtilities.isNotEmptyTagInTLVDB(applicationCapabilitiesInfoTag)) {
        ApplicationCapabilitiesInformation aci = new ApplicationCapabilitiesInformation();
        // If parsing fails, the default-constructed object is kept and the balance check below
        // still runs on it.
        try {
          aci = new ApplicationCapabilitiesInformation(CustomUtils.hexStringToByteArray(applicationCapabilitiesInfoTag));
        } catch (Exception ex) {
          CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting APPLICATION_CAPABILITIES_INFORMATION from TLVDB, Exception: " + ex.getMessage());
        }
        if (aci.getSupportBalanceReading()) {
          String balanceReadTag = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.BALANCE_READ_AFTER_GEN_AC.getTagHexID());
          // Balance reading needs both the capability flag and the balance tag being present in
          // the database.
          if (mastercardUtilities.isPresentTagInTLVDB(balanceReadTag)) {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****Balance Reading Post-GenAC****");
            CardResponse res = EncryptedFile$Builder(mci, MCTags.OFFLINE_ACCUMULATOR_BALANCE.getTagHexID(), false);
            // The parse result is discarded, so a valid balance reaches other code only through
            // EMVTerminal.
            setKeysetPrefName(res);
          }
        }
      }
    } catch (Exception e) {
      CustomUtils.printLog('E', "ContactlessReaderTAG", "procedureBR2PrepareBalanceReadingPostGenAC Exception: " + e.getMessage());
    }
  }

  /**
   * Always returns OK with continue allowed; a failed status word, a wrong length or a short
   * balance just skips storing. A null response throws inside the outer try and is only logged.
   */
  private static ProcessCardDataResult setKeysetPrefName(CardResponse response) {
    ProcessCardDataResult result = new ProcessCardDataResult();
    result.setCanContinueProcess(true);
    result.setProcessResult(ProcessCardDataResult.result.OK);
    try {
      if (response.getSW() != SW.SUCCESS.getSW()) {
        return result;
      }
      byte[] encBalance = response.getData();
      try {
        // The expected value is a 12-character hex string, which is six bytes; that leaves three
        // of the nine bytes for tag and length.
        if (encBalance.length == 9) {
          String balance = (String) TLVUtil.parseTLV(encBalance, AIDBrand.MASTERCARD, false).get(MCTags.OFFLINE_ACCUMULATOR_BALANCE);
          if (balance != null && balance.length() == 12) {
            EMVTerminal.setMastercardTransactionTagAndValue(MCTags.BALANCE_READ_AFTER_GEN_AC, balance);
          }
        }
        return result;
      } catch (Exception ex) {
        CustomUtils.printLog('E', "ContactlessReaderTAG", "state17ParseBalanceReadingPostGenACResponse intern Exception: " + ex.getMessage());
        return result;
      }
    } catch (Exception e) {
      CustomUtils.printLog('E', "ContactlessReaderTAG", "state17ParseBalanceReadingPostGenACResponse Exception: " + e.getMessage());
    }
    return result;
  }

}
