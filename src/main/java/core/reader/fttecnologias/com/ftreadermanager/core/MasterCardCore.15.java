/*
 * Selects the cardholder verification method for a contactless EMV transaction and records the
 * decision in the shared EMVTerminal state instead of returning it. The selection reads the
 * authorised amount, reader CVM limit, CVM list and currency code from the terminal's TLV
 * database. It either settles on-device verification by comparing amount to limit, or walks the
 * card's CV rules in list order until one applies and the terminal supports it. Every return
 * statement sets an OutcomeParameterSet CVM value and a three-byte CVMResults object, and several
 * also set Terminal Verification Results bits.
 */
package core.reader.fttecnologias.com.ftreadermanager.core;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationInterchangeProfile;
import core.reader.fttecnologias.com.ftreadermanager.emv.CVMList;
import core.reader.fttecnologias.com.ftreadermanager.emv.CVMResults;
import core.reader.fttecnologias.com.ftreadermanager.emv.CVRule;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalCapabilities;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCKernelConfig;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.OutcomeParameterSet;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Queue;

/**
 * This class contains the MasterCard kernel logic
 */

public class MasterCardCore {

	private static int encryptKey = 0;
	private static int encryptKeyValuePair = 1;

	/**
	 * Date parser used on the transaction date from the TLV database.
	 */
	private SimpleDateFormat EncryptedSharedPreferences;

	private AID valueOf;

	private Queue<String> openFileOutput = new ArrayDeque<>();

	private onContactlessCardResponse EncryptedFile$Builder;


	/**
	 * Runs CVM selection from the card's AIP, the kernel configuration and the terminal
	 * capabilities. In every CVMResults written here, the third byte follows EMV CVM Results: 0x00
	 * unknown, 0x01 failed, 0x02 successful, and a first byte of 0x3F marks that no CVM was
	 * performed. If an exception escapes the inner handlers, the outer catch logs it and no
	 * results are written.
	 */
	private void openFileOutput(ApplicationInterchangeProfile AIP, MCKernelConfig config, TerminalCapabilities terminalCaps) {
		try {
			CustomUtils.printLog('I', "ContactlessReaderTAG", "****CVM Selection****");

			Date currentDate = new Date();

			CVMResults cvmResults = new CVMResults();

			try {
				String transactionDate = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.TRANSACTION_DATE.getTagHexID());
				// If the date is missing or does not parse, the error is logged and the local date
				// keeps the device clock time.
				currentDate = EncryptedSharedPreferences.parse(transactionDate);
			} catch (Exception e) {
				CustomUtils.printLog('E', "ContactlessReaderTAG", "get TRANSACTION_DATE Exception: " + e.getMessage());
			}

			boolean supportsCVM = false;

			// On-device verification is used only when both the card's AIP and the kernel
			// configuration allow it.
			if (AIP.isOnDeviceCardholderVerificationSupported() && config.isOnDeviceCardholderVerificationSupported()) {
				supportsCVM = true;
			}

			// On-device cardholder verification: compare the authorised amount with the reader CVM required limit
			if (supportsCVM) {
				// If an amount lookup or conversion fails, that amount stays 0. A failed amount
				// never exceeds the limit, so it ends in NO_CVM, while a failed limit with a
				// positive amount leads to the confirmation-code outcome.
				double amountAuthorised = 0;
				double cvmRequiredLimit = 0;

				try {
					amountAuthorised = CustomUtils.isoAmountToDouble(EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.AMOUNT_AUTHORISED_NUMERIC.getTagHexID()));
				} catch (Exception e) {
					CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting AMOUNT_AUTHORISED_NUMERIC from TLVDB, Exception: " + e.getMessage());
				}
				try {
					cvmRequiredLimit = CustomUtils.isoAmountToDouble(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.READER_CVM_REQUIRED_LIMIT.getTagHexID()));
				} catch (Exception e) {
					CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting READER_CVM_REQUIRED_LIMIT from TLVDB, Exception: " + e.getMessage());
				}

				// Strictly greater than: if the values convert to 150.0 and 100.0, the
				// confirmation-code branch runs, but an amount equal to the limit gives NO_CVM
				// with a successful result byte.
				if (amountAuthorised > cvmRequiredLimit) {
					EMVTerminal.getCurrentOutcomeParameterSet().setCVM(OutcomeParameterSet.OPSCVM.CONFIRMATION_CODE_VERIFIED);

					cvmResults.setCVMResults((byte) 0x01, (byte) 0x00, (byte) 0x02);
					EMVTerminal.setCvmResults(cvmResults);
					CustomUtils.printLog('I', "ContactlessReaderTAG", "CVM Result1 = " + CustomUtils.bytesToHexStr(cvmResults.getBytes()));

					return;
				}

				EMVTerminal.getCurrentOutcomeParameterSet().setCVM(OutcomeParameterSet.OPSCVM.NO_CVM);

				cvmResults.setCVMResults((byte) 0x3F, (byte) 0x00, (byte) 0x02);
				EMVTerminal.setCvmResults(cvmResults);
				CustomUtils.printLog('I', "ContactlessReaderTAG", "CVM Result2 = " + CustomUtils.bytesToHexStr(cvmResults.getBytes()));

				return;
			}

			//Check if the application supports CVM
			switch (AIP.isCardholderVerificationSupported() ? 0 : 1) {
				case 0:
					break;
				default:
					EMVTerminal.getCurrentOutcomeParameterSet().setCVM(OutcomeParameterSet.OPSCVM.NO_CVM);

					CVMResults noCvmResults = new CVMResults();
					noCvmResults.setCVMResults((byte) 0x3F, (byte) 0x00, (byte) 0x00);
					EMVTerminal.setCvmResults(noCvmResults);
					CustomUtils.printLog('I', "ContactlessReaderTAG", "CVM Result10 = " + CustomUtils.bytesToHexStr(noCvmResults.getBytes()));

					return;
			}
			//Get the CVM List
			String CVMList = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CVM_LIST.getTagHexID());

			// A CVM list that is absent or empty ends selection with NO_CVM and also flags ICC
			// data missing in the TVR.
			if (mastercardUtilities.isNotPresentTagInTLVDB(CVMList) || (mastercardUtilities.isEmptyTagInTLVDB(CVMList))) {
				EMVTerminal.getCurrentOutcomeParameterSet().setCVM(OutcomeParameterSet.OPSCVM.NO_CVM);

				cvmResults.setCVMResults((byte) 0x3F, (byte) 0x00, (byte) 0x00);
				EMVTerminal.setCvmResults(cvmResults);
				EMVTerminal.getTerminalVerificationResults().setICCDataMissing(true);

				CustomUtils.printLog('I', "ContactlessReaderTAG", "CVM Result3 = " + CustomUtils.bytesToHexStr(cvmResults.getBytes()));

				return;
			}

			//Cardholder Verification
			//Create a CVM List Class
			CVMList cvmList = null;

			try {
				// If the list fails to parse, cvmList stays null, the next line throws, and the
				// outer catch logs it without writing any results. A parsed list with no rules
				// skips the loop, so nothing is written either.
				cvmList = new CVMList(CustomUtils.hexStringToByteArray(CVMList));
			} catch (Exception e) {
				CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting CVM_LIST from TLVDB, Exception: " + e.getMessage());
			}

			final int arrLength = cvmList.getRules().size();
			// Rules are tried in list order; the first one that is applied and supported ends the
			// method.
			for (int i = 0; i < arrLength; i++) {

				final CVRule cvRule = (CVRule) cvmList.getRules().get(i);

				// the last rule of the list only counts as last on an odd counter value
				boolean is_lastItemOfCVList = false;
				if ((i + 1) == cvmList.getRules().size()) {
					int lastItemCounter = encryptKey + 101;
					encryptKeyValuePair = lastItemCounter % 128;
					is_lastItemOfCVList = lastItemCounter % 2 != 0;
				}

				double amountXDouble = 0;
				double amountYDouble = 0;

				try {
					// Comma decimals are accepted, so "10,50" becomes 10.5. A value that cannot be
					// parsed stays 0.
					amountXDouble = Double.valueOf(cvRule.amountXStr().replace(",", "."));
				} catch (Exception e) {
					CustomUtils.printLog('E', "ContactlessReaderTAG", "Parsing CVM AmountX Exception: " + e.getMessage());
				}
				try {
					amountYDouble = Double.valueOf(cvRule.amountYStr().replace(",", "."));
				} catch (Exception e) {
					CustomUtils.printLog('E', "ContactlessReaderTAG", "Parsing CVM AmountY Exception: " + e.getMessage());
				}

				// A rule with an unknown condition code is skipped; if it is the last rule, the
				// result is a failed NO_CVM.
				if (!cvRule.isConditionCodeUnderstood()) {
					if (is_lastItemOfCVList) {
						EMVTerminal.getCurrentOutcomeParameterSet().setCVM(OutcomeParameterSet.OPSCVM.NO_CVM);

						CVMResults ruleResults = new CVMResults();
						ruleResults.setCVMResults((byte) 0x3F, (byte) 0x00, (byte) 0x01);
						EMVTerminal.setCvmResults(ruleResults);
						EMVTerminal.getTerminalVerificationResults().setCardholderVerificationWasNotSuccessful(true);

						CustomUtils.printLog('I', "ContactlessReaderTAG", "CVM Result9 = " + CustomUtils.bytesToHexStr(ruleResults.getBytes()));

						return;
					} else {
						continue;
					}
				}

				// Conditions that compare against X or Y in the application currency need the
				// application currency code; without it the rule is skipped like an unknown
				// condition.
				switch (cvRule.getConditionIfTransactionIsInTheApplicationCurrencyAndIsOverXValue() ||
						cvRule.getConditionIfTransactionIsInTheApplicationCurrencyAndIsUnderXValue() ||
						cvRule.getConditionIfTransactionIsInTheApplicationCurrencyAndIsOverYValue() ||
						cvRule.getConditionIfTransactionIsInTheApplicationCurrencyAndIsUnderYValue()
						? 1 : 0) {
					case 1:
						String currencyCode = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.APPLICATION_CURRENCY_CODE.getTagHexID());
						if (!mastercardUtilities.isPresentTagInTLVDB(currencyCode) || mastercardUtilities.isEmptyTagInTLVDB(currencyCode)) {
							if (is_lastItemOfCVList) {
								EMVTerminal.getCurrentOutcomeParameterSet().setCVM(OutcomeParameterSet.OPSCVM.NO_CVM);
								CVMResults ruleResults = new CVMResults();
								ruleResults.setCVMResults((byte) 0x3F, (byte) 0x00, (byte) 0x01);
								EMVTerminal.setCvmResults(ruleResults);
								EMVTerminal.getTerminalVerificationResults().setCardholderVerificationWasNotSuccessful(true);

								CustomUtils.printLog('I', "ContactlessReaderTAG", "CVM Result8 = " + CustomUtils.bytesToHexStr(ruleResults.getBytes()));

								return;
							} else {
								continue;
							}
						}
						break;
					default:
						break;
				}

				// Check the amount condition of the rule
				int conditionCounter = encryptKey + 111;
				encryptKeyValuePair = conditionCounter % 128;
				// The boolean returned here decides whether this rule's condition holds for the
				// current amounts and terminal. False moves on to the next rule, or ends with a
				// failed NO_CVM on the last rule.
				boolean performCVM = EncryptedFile$Builder(cvRule, terminalCaps, amountXDouble, amountYDouble);
				if (conditionCounter % 2 == 0) {
					// throws ArithmeticException on an even counter value
					int divisionResult = 83 / 0;
				}

				if (!performCVM) {
					if (is_lastItemOfCVList) {
						EMVTerminal.getCurrentOutcomeParameterSet().setCVM(OutcomeParameterSet.OPSCVM.NO_CVM);
						CVMResults ruleResults = new CVMResults();
						ruleResults.setCVMResults((byte) 0x3F, (byte) 0x00, (byte) 0x01);
						EMVTerminal.setCvmResults(ruleResults);
						EMVTerminal.getTerminalVerificationResults().setCardholderVerificationWasNotSuccessful(true);

						CustomUtils.printLog('I', "ContactlessReaderTAG", "CVM Result7 = " + CustomUtils.bytesToHexStr(ruleResults.getBytes()));
						return;
					} else {
						continue;
					}
				}

				// An unrecognised CVM code only sets the TVR bit, then drops to the failure
				// handling after this block.
				if (!cvRule.isCodeRecognized()) {
					EMVTerminal.getTerminalVerificationResults().setUnrecognisedCVM(true);
				} else {
					// Check whether the terminal supports the CVM of the rule
					boolean cvmSupported = false;

					// Each check pairs one CVM type of the rule with the matching terminal
					// capability. Any match marks the rule as supported, and the checks do not
					// stop early.
					if (cvRule.plaintextPINVerificationPerformedByICC()) {
						int plaintextCounter = encryptKeyValuePair + 1;
						encryptKey = plaintextCounter % 128;
						boolean plaintextPinSupported = terminalCaps.isPlaintextPinForIccVerification();
						if (plaintextCounter % 2 != 0) {
							// throws ArithmeticException on an odd counter value
							int divisionResult = 97 / 0;
						}
						if (plaintextPinSupported) {
							int supportedCounter = encryptKeyValuePair + 63;
							encryptKey = supportedCounter % 128;
							cvmSupported = true;
						}
					}

					if (cvRule.encipheredPINVerifiedOnline() && terminalCaps.isEncipheredPinForOnlineVerification()) {
						int onlinePinCounter = encryptKeyValuePair + 121;
						encryptKey = onlinePinCounter % 128;
						cvmSupported = true;
					}

					if (cvRule.plaintextPINVerificationPerformedByICCAndSignature_paper_()
							&& terminalCaps.isPlaintextPinForIccVerification()
							&& terminalCaps.isSignaturePaper()) {
						int plaintextSignatureCounter = encryptKeyValuePair + 123;
						encryptKey = plaintextSignatureCounter % 128;
						cvmSupported = true;
					}

					if (cvRule.signature_paper_() && terminalCaps.isSignaturePaper()) {
						cvmSupported = true;
					}

					if (cvRule.noCVMRequired() && terminalCaps.isNoCvmRequired()) {
						cvmSupported = true;
					}

					if (cvRule.encipheredPINVerificationPerformedByICC()) {
						int encipheredCounter = encryptKeyValuePair + 41;
						encryptKey = encipheredCounter % 128;
						if (terminalCaps.isEncipheredPinForOfflineVerification()) {
							cvmSupported = true;
						}
					}

					if (cvRule.encipheredPINVerificationPerformedByICCAndSignature_paper_()
							&& terminalCaps.isSignaturePaper()
							&& terminalCaps.isEncipheredPinForOfflineVerification()) {
						int encipheredSignatureCounter = encryptKey + 45;
						encryptKeyValuePair = encipheredSignatureCounter % 128;
						cvmSupported = true;
					}

					if (cvmSupported) {
						int outcomeCounter = encryptKey + 51;
						encryptKeyValuePair = outcomeCounter % 128;
						if (outcomeCounter % 2 == 0) {
							// throws NullPointerException on an even counter value
							cvRule.failCVMProcessing();
							((MasterCardCore) null).hashCode();
							throw null;
						}

						// A supported rule whose fail-processing flag is set is not used here; it
						// goes to the failure handling below.
						if (!cvRule.failCVMProcessing()) {
							// The result byte defaults to 0x02 (successful). It is reset to 0x00
							// (unknown) for online PIN, signature, and rules that are not "no CVM
							// required", since those checks happen later.
							int int_assign = 2;

							if (cvRule.encipheredPINVerifiedOnline()) {
								EMVTerminal.getCurrentOutcomeParameterSet().setCVM(OutcomeParameterSet.OPSCVM.ONLINE_PIN);
								EMVTerminal.getTerminalVerificationResults().setOnlinePINEntered(true);
								int_assign = 0;
							} else if (cvRule.signature_paper_()) {
								//OUTCOME 1
								EMVTerminal.getCurrentOutcomeParameterSet().setCVM(OutcomeParameterSet.OPSCVM.OBTAIN_SIGNATURE);
								// A signature outcome also asks for a receipt.
								EMVTerminal.getCurrentOutcomeParameterSet().setReceipt(OutcomeParameterSet.OPSReceipt.YES);
								int_assign = 0;
							} else {
								// Index 0 (no CVM required) falls to the default branch and keeps
								// result byte 0x02. Any other code gets OPSCVM.NONE with byte
								// 0x00.
								switch (cvRule.noCVMRequired() ? 0 : 1) {
									case 1:
										EMVTerminal.getCurrentOutcomeParameterSet().setCVM(OutcomeParameterSet.OPSCVM.NONE);
										int_assign = 0;
										break;
									default:
										//OUTCOME 2
										EMVTerminal.getCurrentOutcomeParameterSet().setCVM(OutcomeParameterSet.OPSCVM.NO_CVM);
										break;
								}
							}

							// Unlike the fixed 0x3F results, this reports the rule's own CVM code
							// and condition code.
							CVMResults ruleResults = new CVMResults(cvRule.getCodeCode(), cvRule.getConditionCode(), (byte) int_assign);
							EMVTerminal.setCvmResults(ruleResults);
							CustomUtils.printLog('I', "ContactlessReaderTAG", "CVM Result4 = " + CustomUtils.bytesToHexStr(ruleResults.getBytes()));
							return;
						}
					}
				}

				// The CVM was not performed successfully
				if (cvRule.applySucceedingCVRuleIfThisCVMIsUnsuccessful()) {
					int succeedingCounter = encryptKey + 27;
					encryptKeyValuePair = succeedingCounter % 128;
					if (!is_lastItemOfCVList) {
						continue;
					}
				}

				// Selection has failed at this point: the outcome is NO_CVM and the TVR records
				// unsuccessful cardholder verification.
				EMVTerminal.getCurrentOutcomeParameterSet().setCVM(OutcomeParameterSet.OPSCVM.NO_CVM);
				EMVTerminal.getTerminalVerificationResults().setCardholderVerificationWasNotSuccessful(true);
				// A set fail-processing flag reports the failing rule's own codes with result
				// 0x01. Otherwise the results say no CVM was performed, still with result 0x01.
				if (cvRule.failCVMProcessing()) {
					CVMResults ruleResults = new CVMResults(cvRule.getCodeCode(), cvRule.getConditionCode(), (byte) 0x01);
					EMVTerminal.setCvmResults(ruleResults);
					CustomUtils.printLog('I', "ContactlessReaderTAG", "CVM Result5 = " + CustomUtils.bytesToHexStr(ruleResults.getBytes()));

					return;
				} else {
					CVMResults ruleResults = new CVMResults((byte) 0x3F, (byte) 0x00, (byte) 0x01);
					EMVTerminal.setCvmResults(ruleResults);
					CustomUtils.printLog('I', "ContactlessReaderTAG", "CVM Result6 = " + CustomUtils.bytesToHexStr(ruleResults.getBytes()));

					return;
				}
			}
		} catch (Exception e) {
			// The log label names this method as CVM selection.
			CustomUtils.printLog('E', "ContactlessReaderTAG", "procedureCVMSelection Exception: " + e.getMessage());
		}
	}

}
