/*
 * Verifies a card's Signed Dynamic Application Data for a Mastercard contactless transaction. It
 * recovers the data with the ICC public key through RSA, then checks the header, format, trailer
 * and two SHA-1 hashes, and, when asked, relay resistance values held in the terminal's TLV
 * database. On success the recovered ICC dynamic number and application cryptogram are stored as
 * transaction tags through EMVTerminal. The verifier reads the instance fields getKeyTemplate,
 * create, getString and getChannel, so they must be set before it runs. A static handler marks CDA
 * as failed in the outcome and verification results and returns the result of setKeysetPrefName().
 */
package core.reader.fttecnologias.com.ftreadermanager.core;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.emv.ACType;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.ICCPublicKey;
import core.reader.fttecnologias.com.ftreadermanager.emv.SignedDataException;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.ErrorIndication;
import core.reader.fttecnologias.com.ftreadermanager.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MasterCardCore {

	private static int encryptKey = 0;
	private static int encryptKeyValuePair = 1;
	/**
	 * Bytes hashed right after getKeyTemplate in the second hash check; in DEBUG builds they are
	 * parsed from the decryptKey hex string.
	 */
	private byte[] create;
	/**
	 * Hex text of the terminal relay resistance entropy that the entropy recovered from the card
	 * must equal byte for byte.
	 */
	private String getChannel;
	/**
	 * Bytes that open the second hash input; in DEBUG builds they are parsed from
	 * registerOnSharedPreferenceChangeListener when that string is not blank.
	 */
	private byte[] getKeyTemplate;
	/**
	 * Hex text appended last to the second hash input; it must be non-null when verification
	 * reaches that step.
	 */
	private StringBuilder getString;
	private List<String> setKeysetPrefName = new ArrayList<>();
	private String registerOnSharedPreferenceChangeListener = "";
	private String decryptKey = "";
	private double openFileInput;

	/**
	 * Returns true only when every check passes. A failed check throws SmartCardException, which
	 * is logged by the outer catch and turned into false. The flag selects the longer dynamic data
	 * layout that carries relay resistance values, and caller supplies the application cryptogram
	 * type from GENERATE AC that the recovered CID must match.
	 */
	private boolean openFileInput(ICCPublicKey key, ACType caller, boolean flag, String signedDynamicApplicationData) {
		try {
			checkData:
			{
				CustomUtils.printLog('I', "ContactlessReaderTAG", "verify SignedDynamicAppData Process");
				if (CustomUtils.getAppBuildType().equals("DEBUG")) {
					if (!CustomUtils.isNullOrBlank(registerOnSharedPreferenceChangeListener)) {
						getKeyTemplate = CustomUtils.hexStringToByteArray(registerOnSharedPreferenceChangeListener);
					}
					int counter = encryptKeyValuePair + 69;
					encryptKey = counter % 128;
					boolean hasKeyHex = !CustomUtils.isNullOrBlank(decryptKey);
					if (counter % 2 != 0) {
						// an odd counter ends the verification with an ArithmeticException
						int unused = 72 / 0;
					}
					if (hasKeyHex) {
						int counter2 = encryptKey + 101;
						encryptKeyValuePair = counter2 % 128;
						create = CustomUtils.hexStringToByteArray(decryptKey);
						getChannel = "A6C7DCD0";
						EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.UNPREDICTABLE_NUMBER, "A6C7DCD0");
					}
				}
				// If the hex text cannot be parsed, SDAD stays empty and the length check below
				// rejects it.
				byte[] SDAD = new byte[0];
				try {
					SDAD = CustomUtils.hexStringToByteArray(signedDynamicApplicationData);
				} catch (Exception e) {
					CustomUtils.printLog('E', "ContactlessReaderTAG", "get SIGNED_DYNAMIC_APPLICATION_DATA Exception: " + e.getMessage());
				}
				// RSA recovery needs an input exactly as long as the modulus, for example 128
				// bytes for a 1024-bit key.
				if (SDAD.length != key.getModulus().length) {
					throw new SmartCardException("e Signed Dynamic Application Data has a length different from the length of the ICC Public Key Modulus");
				}
				byte[] recoveredBytes = Util.performRSA(SDAD, key.getExponent(), key.getModulus());
				CustomUtils.printLog('I', "ContactlessReaderTAG", "Data recovered from SDAD.! \nRecoveredBytes:\n" + Util.prettyPrintHex(recoveredBytes));
				InputStream recoveredStream = new ByteArrayInputStream(recoveredBytes);
				// Recovered layout: header 0x6A, format 0x05, hash algorithm indicator, dynamic
				// data length, dynamic data, padding, 20-byte hash, trailer 0xBC.
				byte header = (byte) recoveredStream.read();
				if (header != 106) {
					throw new SmartCardException("Header != 0x6a");
				}
				byte signedDataFormat = (byte) recoveredStream.read();
				if (signedDataFormat != 5) {
					throw new SmartCardException("Invalid signed data format");
				}
				byte hashAlgorithmIndicator = (byte) recoveredStream.read();
				byte iccDynDataLength = (byte) recoveredStream.read();
				// The length byte is read unsigned so values from 128 to 255 do not turn negative;
				// 0x2C gives 44.
				int iccDynamicDataLength = Byte.toUnsignedInt(iccDynDataLength);
				byte[] iccDynamicData = new byte[iccDynamicDataLength];
				recoveredStream.read(iccDynamicData, 0, iccDynamicDataLength);
				InputStream iccDynamicDataStream = new ByteArrayInputStream(iccDynamicData);
				// ICC dynamic data holds one length byte, the dynamic number, one CID byte, an
				// 8-byte cryptogram and a 20-byte hash result, so it needs at least the number
				// length plus 30 bytes; an 8-byte number needs 38.
				int lengthICCDynamicNumber = Byte.toUnsignedInt((byte) iccDynamicDataStream.read());
				byte[] iccDynamicNumber = new byte[lengthICCDynamicNumber];
				iccDynamicDataStream.read(iccDynamicNumber, 0, lengthICCDynamicNumber);
				byte cryptogramInformationData = (byte) iccDynamicDataStream.read();
				byte[] appCryptogram = new byte[8];
				iccDynamicDataStream.read(appCryptogram, 0, 8);
				byte[] hashResult = new byte[20];
				iccDynamicDataStream.read(hashResult, 0, 20);
				if (!flag) {
					if (iccDynamicDataLength < lengthICCDynamicNumber + 30) {
						throw new SmartCardException("ICCDynamicData.length < 30 + ICCDynamicNumber.length");
					}
				} else {
					// The relay resistance layout adds 4+4+2+2+2 = 14 bytes, raising the minimum
					// to the number length plus 44. Data that is too short leaves the labelled
					// block without an exception and ends at the code after the catch.
					if (iccDynamicDataLength < lengthICCDynamicNumber + 44) {
						CustomUtils.printLog('E', "ContactlessReaderTAG", "ICCDynamicData.length < 44 + ICCDynamicNumber.length");
						break checkData;
					}
					byte[] rREntropyCDA2 = new byte[4];
					iccDynamicDataStream.read(rREntropyCDA2, 0, 4);
					byte[] devRREntropyCDA2 = new byte[4];
					iccDynamicDataStream.read(devRREntropyCDA2, 0, 4);
					byte[] minTimeRRAPDUCDA = new byte[2];
					iccDynamicDataStream.read(minTimeRRAPDUCDA, 0, 2);
					byte[] maxTimeRRAPDUCDA = new byte[2];
					iccDynamicDataStream.read(maxTimeRRAPDUCDA, 0, 2);
					byte[] devEstimateRRAPDUCDA = new byte[2];
					iccDynamicDataStream.read(devEstimateRRAPDUCDA, 0, 2);
					String devRREntropy = "";
					try {
						devRREntropy = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.DEVICE_RELAY_RESISTANCE_ENTROPY.getTagHexID());
					} catch (Exception e2) {
						CustomUtils.printLog('E', "ContactlessReaderTAG", "get DEVICE_RELAY_RESISTANCE_ENTROPY Exception: " + e2.getMessage());
					}
					String minTimeForProcessingRRAPDU = "";
					try {
						minTimeForProcessingRRAPDU = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MIN_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU.getTagHexID());
					} catch (Exception e3) {
						CustomUtils.printLog('E', "ContactlessReaderTAG", "get MIN_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU Exception: " + e3.getMessage());
					}
					String maxTimeForProcessingRRAPDU = "";
					try {
						maxTimeForProcessingRRAPDU = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.MAX_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU.getTagHexID());
					} catch (Exception e4) {
						CustomUtils.printLog('E', "ContactlessReaderTAG", "get MAX_TIME_FOR_PROCESSING_RELAY_RESISTANCE_APDU Exception: " + e4.getMessage());
					}
					String devEstimateTimeForRRRAPDU = "";
					try {
						devEstimateTimeForRRRAPDU = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.DEVICE_ESTIMATED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU.getTagHexID());
					} catch (Exception e5) {
						CustomUtils.printLog('E', "ContactlessReaderTAG", "get DEVICE_ESTIMATED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU Exception: " + e5.getMessage());
					}
					// Each relay resistance value recovered from the card must equal the
					// terminal's value byte for byte; the first mismatch found throws.
					if (!Arrays.equals(rREntropyCDA2, CustomUtils.hexStringToByteArray(getChannel))) {
						throw new SmartCardException("TerminalRelayResistanceEntropyCDA: " + CustomUtils.bytesToHexStr(rREntropyCDA2) + " != terminalRelayResistanceEntropy: " + getChannel);
					} else if (!Arrays.equals(devRREntropyCDA2, CustomUtils.hexStringToByteArray(devRREntropy))) {
						throw new SmartCardException("DeviceRelayResistanceEntropyCDA: " + CustomUtils.bytesToHexStr(devRREntropyCDA2) + " != devRREntropy: " + devRREntropy);
					} else if (!Arrays.equals(minTimeRRAPDUCDA, CustomUtils.hexStringToByteArray(minTimeForProcessingRRAPDU))) {
						throw new SmartCardException("MinTimeForProcessingRRPAPDUCDA: " + CustomUtils.bytesToHexStr(minTimeRRAPDUCDA) + " != minTimeForProcessingRRAPDU: " + minTimeForProcessingRRAPDU);
					} else if (!Arrays.equals(maxTimeRRAPDUCDA, CustomUtils.hexStringToByteArray(maxTimeForProcessingRRAPDU))) {
						throw new SmartCardException("MaxTimeForProcessingRRPAPDUCDA: " + CustomUtils.bytesToHexStr(maxTimeRRAPDUCDA) + " != maxTimeForProcessingRRAPDU: " + maxTimeForProcessingRRAPDU);
					} else if (!Arrays.equals(devEstimateRRAPDUCDA, CustomUtils.hexStringToByteArray(devEstimateTimeForRRRAPDU))) {
						throw new SmartCardException("DevStimatedTimeForRRPRAPDUCDA: " + CustomUtils.bytesToHexStr(devEstimateRRAPDUCDA) + " != devEstimateTimeForRRRAPDU: " + devEstimateTimeForRRRAPDU);
					}
				}
				// The CID inside the signed data must carry the same cryptogram type as the
				// GENERATE AC response, so a swapped response fails here.
				ACType cidCDA = new ACType(cryptogramInformationData);
				if (!cidCDA.getAcType().equals(caller.getAcType())) {
					throw new SmartCardException("Recovered CID != GEN AC CID");
				}
				// The 25 fixed bytes are header, format, hash indicator, length byte, 20-byte hash
				// and trailer. With a 128-byte modulus and 38 bytes of dynamic data, 128 - 38 - 25
				// = 65 padding bytes.
				int paddingLength = (key.getModulus().length - iccDynamicDataLength) - 25;
				byte[] ICDPadBytes = new byte[paddingLength];
				recoveredStream.read(ICDPadBytes, 0, paddingLength);
				byte[] recoveredHash = new byte[20];
				recoveredStream.read(recoveredHash, 0, 20);
				String unpredictableNumberData = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.UNPREDICTABLE_NUMBER.getTagHexID());
				CustomUtils.printLog('I', "ContactlessReaderTAG", "UNPREDICTABLE_NUMBER: " + String.valueOf(unpredictableNumberData));

				// The first hash covers everything from the format byte through the padding,
				// followed by the terminal's unpredictable number; header, recovered hash and
				// trailer are excluded.
				ByteArrayOutputStream dataToHash = new ByteArrayOutputStream();
				dataToHash.write(signedDataFormat);
				dataToHash.write(hashAlgorithmIndicator);
				dataToHash.write(iccDynDataLength);
				dataToHash.write(iccDynamicData, 0, iccDynamicDataLength);
				dataToHash.write(ICDPadBytes, 0, paddingLength);
				byte[] predictableNumber2 = CustomUtils.hexStringToByteArray(unpredictableNumberData);
				dataToHash.write(predictableNumber2, 0, predictableNumber2.length);

				CustomUtils.printLog('I', "ContactlessReaderTAG", "HashStream:\n" + Util.prettyPrintHex(dataToHash.toByteArray()));
				byte[] pscessageDigest;
				try {
					pscessageDigest = Util.calculateSHA1(dataToHash.toByteArray());
				} catch (NoSuchAlgorithmException e7) {
					throw new SignedDataException("SHA-1 hash algorithm not available", e7);
				}
				CustomUtils.printLog('I', "ContactlessReaderTAG", "HashStream sha1Result:\n" + Util.prettyPrintHex(pscessageDigest));
				// Compared with the 20-byte hash that follows the padding in the recovered block.
				if (!Arrays.equals(pscessageDigest, recoveredHash)) {
					throw new SmartCardException("HashStream sha1Result != hashResult");
				}

				// The second hash covers getKeyTemplate, create and the bytes of getString, and
				// must equal the hash result embedded in the ICC dynamic data. If any of these
				// fields is null, the resulting exception is caught and the method returns false.
				ByteArrayOutputStream step10DataToHash = new ByteArrayOutputStream();
				step10DataToHash.write(getKeyTemplate, 0, getKeyTemplate.length);
				step10DataToHash.write(create, 0, create.length);
				byte[] stepTenDataToParse = CustomUtils.hexStringToByteArray(getString.toString());
				step10DataToHash.write(stepTenDataToParse, 0, stepTenDataToParse.length);
				CustomUtils.printLog('I', "ContactlessReaderTAG", "HashStream Step10:\n" + Util.prettyPrintHex(step10DataToHash.toByteArray()));

				byte[] step10SHA1Result;
				try {
					step10SHA1Result = Util.calculateSHA1(step10DataToHash.toByteArray());
				} catch (NoSuchAlgorithmException e8) {
					throw new SignedDataException("SHA-1 hash algorithm not available", e8);
				}
				CustomUtils.printLog('I', "ContactlessReaderTAG", "HashStream sha1Result Step10:\n" + Util.prettyPrintHex(step10SHA1Result));

				if (!Arrays.equals(step10SHA1Result, hashResult)) {
					throw new SmartCardException("HashStream sha1ResultStep10 != HashResult");
				}

				// read() returns an int from 0 to 255, so the trailer is compared with 188 (0xBC)
				// directly; the header was cast to byte, which holds 0x6A as 106.
				int trailer = recoveredStream.read();
				if (trailer != 188) {
					throw new SmartCardException("Trailer != 0xbc");
				}

				// The dynamic number and cryptogram are stored only after every check has passed,
				// so a failed check leaves the transaction tags unchanged.
				EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.ICC_DYNAMIC_NUMBER, CustomUtils.bytesToHexStr(iccDynamicNumber));
				EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.APP_CRYPTOGRAM, CustomUtils.bytesToHexStr(appCryptogram));

				return true;
			}
		} catch (Exception e) {
			// Every exception in the block ends here, including parse, null and failed check
			// errors, and the method returns false.
			CustomUtils.printLog('E', "ContactlessReaderTAG", "verifySignedDynamicAppData Exception: " + e.getMessage());
			return false;
		}
		// reached when the ICC dynamic data is too short for the relay resistance data
		int counter = encryptKeyValuePair + 3;
		encryptKey = counter % 128;
		if (counter % 2 != 0) {
			// an odd counter ends with an ArithmeticException thrown to the caller
			int unused = 79 / 0;
		}
		return false;
	}

	/**
	 * Handles a failed CDA: it records CAM_FAILED as the L2 error indication, sets the CDA failed
	 * bit in the terminal verification results, then returns whatever setKeysetPrefName() gives.
	 */
	private static ProcessCardDataResult openFileInput() {
		ProcessCardDataResult ret_val = new ProcessCardDataResult();
		ret_val.setCanContinueProcess(true);
		ret_val.setProcessResult(ProcessCardDataResult.result.OK);
		// The preset OK result is returned only if none of the calls below throws; otherwise it is
		// switched to GENERAL_ERROR with processing stopped.
		ProcessCardDataResult result;
		try {
			CustomUtils.printLog('I', "ContactlessReaderTAG", "****CommonProcessS910_ProcessF****");
			EMVTerminal.getCurrentOutcomeParameterSet().getErrorIndicationLog().setL2(ErrorIndication.ErrorIndicationL2.CAM_FAILED);
			EMVTerminal.getTerminalVerificationResults().setCDAFailed(true);
			result = setKeysetPrefName();
		} catch (Exception e) {
			CustomUtils.printLog('E', "ContactlessReaderTAG", "CommonProcessS910ProcessF Exception: " + e.getMessage());
			ret_val.setCanContinueProcess(false);
			ret_val.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
			return ret_val;
		}
		int i4 = encryptKeyValuePair + 83;
		encryptKey = i4 % 128;
		return result;
	}

}
