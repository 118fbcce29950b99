/*
 * Handles Mastercard contactless data held by the terminal. DET strings are parsed into TLV pairs
 * that update terminal properties and fill three holding areas: a queue of tags the card must
 * still supply, a sorted map of tags to write before GEN AC, and a map for after GEN AC. Other
 * methods drain these areas one item at a time: queued tags already known move into an ordered
 * map, the next tag fit for GET DATA is popped, and before-GEN-AC pairs are encoded back into TLV
 * strings. Static helpers copy terminal and card values into the Mastercard transaction data and
 * pick the next AEF with records left.
 */
package core.reader.fttecnologias.com.ftreadermanager.core;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.Tag;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationElementaryFile;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationFileLocator;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVApplication;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.enums.FieldUpdate;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.BERTLV;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TLVUtil;
import core.reader.fttecnologias.com.ftreadermanager.util.IccDataTLVParser;
import core.reader.fttecnologias.com.ftreadermanager.util.Util;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;

public class MasterCardCore {
	/**
	 * Both counters are static, so every instance shares them, and each update takes a sum modulo
	 * 128, keeping them in 0 to 127.
	 */
	private static int encryptKeyValuePair = 1;
	private static int encryptKey = 0;

	private AID                        valueOf;
	private List<String>               setKeysetPrefName = new ArrayList<>();
	/**
	 * Queued tags whose values are already non-empty in the complete TLV database, keyed by tag
	 * hex ID in the order they were found.
	 */
	private LinkedHashMap<String, String> EncryptedFile_3 = new LinkedHashMap<>();
	/**
	 * Tag hex IDs taken from TAGS_TO_READ values, in arrival order; an entry leaves once its value
	 * is known or once it is handed out for GET DATA.
	 */
	private Queue<String>              openFileOutput    = new ArrayDeque<>();
	/**
	 * Pairs to write before GEN AC, keyed by tag hex ID; as a TreeMap it hands entries to build()
	 * in ascending key order, and a repeated tag keeps only its last value.
	 */
	private TreeMap<String, String>       setKeysetAlias = new TreeMap<>();
	/**
	 * Pairs to write after GEN AC, filled during DET sync; a repeated tag keeps only its last
	 * value.
	 */
	private TreeMap<String, String>       build = new TreeMap<>();
	/**
	 * Callback that gets one log line for each DET string synced, including blank ones.
	 */
	private onContactlessCardResponse EncryptedFile$Builder;
	private String read;
	private int reset = 0;

	private boolean skip;

	/**
	 * Syncs DET strings: each hex string is parsed as Mastercard TLV, DET-updatable tags go to the
	 * terminal, and three list tags feed the queue and the two write maps.
	 */
	private void EncryptedFile$Builder(List<String> list) {
		try {
			int counter = encryptKeyValuePair + 103;
			encryptKey = counter % 128;
			if (counter % 2 != 0) {
				list.size();
				((MasterCardCore) null).super$hashCode();
			}
			// An empty list returns before anything is logged or parsed.
			if (list.size() <= 0) {
				return;
			}
			Iterator<String> iterator = list.iterator();
			while (iterator.hasNext()) {
				String tlvData = iterator.next();
				EncryptedFile$Builder.onLogResponse("sync DET: ".concat(String.valueOf(tlvData)));
				if (CustomUtils.isNullOrBlank(tlvData)) {
					continue;
				}
				// The hex string becomes bytes and is parsed into tag/value pairs; their order
				// follows the map that TLVUtil returns.
				Iterator<Map.Entry<Tag, String>> tagIterator = TLVUtil.parseTLV(CustomUtils.hexStringToByteArray(tlvData), AIDBrand.MASTERCARD, false).entrySet().iterator();
				while (tagIterator.hasNext()) {
					int tagCounter = encryptKey + 5;
					encryptKeyValuePair = tagCounter % 128;
					Map.Entry<Tag, String> pair = tagIterator.next();
					boolean updatedThroughDet = pair.getKey().isMasterCardTagUpdatedThrough(FieldUpdate.DET);
					if (tagCounter % 2 == 0) {
						int zero = 16 / 0;
					}
					if (updatedThroughDet) {
						if (!pair.getKey().equals(MCTags.C7)) {
							EMVTerminal.setProperty(pair.getKey().getTagHexID(), pair.getValue());
						} else {
							// C7 is only overwritten when it already holds a value
							String c7Value = EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.C7.getTagHexID());
							if (mastercardUtilities.isPresentTagInTLVDB(c7Value)
									&& mastercardUtilities.isNotEmptyTagInTLVDB(c7Value)) {
								EMVTerminal.setProperty(pair.getKey().getTagHexID(), pair.getValue());
							}
							int c7Counter = encryptKeyValuePair + 69;
							encryptKey = c7Counter % 128;
						}
					}
					// Checked whether or not the tag was also written to the terminal above; the
					// value is split into tag IDs that are appended to the queue, and continue
					// skips the write checks.
					if (pair.getKey().getTagHexID().equals(MCTags.TAGS_TO_READ.getTagHexID())) {
						int readCounter = encryptKey + 7;
						encryptKeyValuePair = readCounter % 128;
						Iterator<String> tagsToRead = IccDataTLVParser.getTagList(pair.getValue()).iterator();
						if (readCounter % 2 == 0) {
							int zero = 72 / 0;
						}
						while (tagsToRead.hasNext()) {
							openFileOutput.add(tagsToRead.next());
						}
						continue;
					}
					if (pair.getKey().getTagHexID().equals(MCTags.TAGS_TO_WRITE_BEFORE_GEN_AC.getTagHexID())) {
						// The value is itself a TLV string, so each nested pair is stored under
						// its own tag hex ID rather than under the list tag.
						for (Map.Entry<Tag, String> pairTlv : TLVUtil.parseTLV(CustomUtils.hexStringToByteArray(pair.getValue()), AIDBrand.MASTERCARD, false).entrySet()) {
							setKeysetAlias.put(pairTlv.getKey().getTagHexID(), pairTlv.getValue());
						}
						continue;
					}
					if (pair.getKey().getTagHexID().equals(MCTags.TAGS_TO_WRITE_AFTER_GEN_AC.getTagHexID())) {
						for (Map.Entry<Tag, String> pairTlv : TLVUtil.parseTLV(CustomUtils.hexStringToByteArray(pair.getValue()), AIDBrand.MASTERCARD, false).entrySet()) {
							build.put(pairTlv.getKey().getTagHexID(), pairTlv.getValue());
						}
					}
				}
			}
		}
		catch(Exception ex) {
			// Any exception stops the sync at that point, and pairs already applied stay applied.
			CustomUtils.printLog('E',"ContactlessReaderTAG", "syncDETData Exception: " + ex.getMessage());
		}
	}



	/**
	 * Moves every queued tag that already has a non-empty value in the complete TLV database into
	 * the known-data map.
	 */
	private void openFileOutput() {
		try {
			List<String>knownTagsToRemove = new ArrayList<>();
			Iterator<String> iterator = openFileOutput.iterator();
			while (iterator.hasNext()) {
				int counter = encryptKeyValuePair + 109;
				encryptKey = counter % 128;
				String tag = iterator.next();
				String readyTag = EMVTerminal.getPropertyFromCompleteTLVDB(tag);
				if (mastercardUtilities.isNotEmptyTagInTLVDB(readyTag)) {
					EncryptedFile_3.put(tag, readyTag);
					knownTagsToRemove.add(tag);
				}
			}
			// Tags are collected first and removed after the loop, so the queue is not changed
			// while its iterator is in use.
			for (String knownTag : knownTagsToRemove) {
				if (openFileOutput.contains(knownTag)) {
					openFileOutput.remove(knownTag);
				}
			}
			int counter = encryptKey + 37;
			encryptKeyValuePair = counter % 128;
		}
		catch(Exception ex) {
			CustomUtils.printLog('E',"ContactlessReaderTAG","addKnownDataListedInTagsToReadYetToDataToSend Exception: " + ex.getMessage());
		}
	}

	/**
	 * Returns the first queued tag, in queue order, that the terminal allows for GET DATA and
	 * removes it from the queue; returns null if no queued tag qualifies.
	 */
	private String skip() {
		String tag = null;
		Iterator<String> iterator = openFileOutput.iterator();
		while (iterator.hasNext()) {
			String nextTag = iterator.next();
			if (EMVTerminal.isMasterCardTagAllowedForGetData(nextTag)) {
				int counter = encryptKeyValuePair + 71;
				encryptKey = counter % 128;
				tag = nextTag;
				break;
			}
		}
		if (tag != null) {
			int counter = encryptKey + 79;
			encryptKeyValuePair = counter % 128;
			// remove(Object) drops only the first occurrence, so a tag queued twice stays queued
			// once.
			openFileOutput.remove(tag);
		}
		return tag;
	}

	/**
	 * Stores one card record in the Mastercard transaction data and returns true whenever it does
	 * not throw.
	 */
	private static boolean setKeysetPrefName(BERTLV data) {
		try {
			boolean isTrack2 = data.getTag().equals(EMVTags.TRACK_2_EQV_DATA)
					|| data.getTag().equals(EMVTags.TRACK2_DATA);
			// Track 2 data is stored as raw bytes only the first time; if it is already held,
			// control falls through and it is stored again as an uppercase hex string.
			if (isTrack2 && !EMVTerminal.getMastercardCurrentAIDTransactionData().containsKey(data.getTag().getTagHexID())) {
				int counter = encryptKeyValuePair + 67;
				encryptKey = counter % 128;
				EMVTerminal.setMastercardTransactionTagAndValue(data.getTag(), data.getValueBytes());
				return true;
			}
			// The PAN follows the same rule: raw bytes when first seen, otherwise the generic hex
			// path below.
			if (data.getTag().equals(EMVTags.PAN)
					&& !EMVTerminal.getMastercardCurrentAIDTransactionData().containsKey(EMVTags.PAN)) {
				int counter = encryptKey + 37;
				encryptKeyValuePair = counter % 128;
				EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.PAN, data.getValueBytes());
				return true;
			}
			// Bytes 5A 12 become the hex text "5A12", uppercased before storing.
			String valueHex = Util.byteArrayToHexString(data.getValueBytes());
			EMVTerminal.setMastercardTransactionTagAndValue(data.getTag(), valueHex.toUpperCase());
			int counter = encryptKeyValuePair + 37;
			encryptKey = counter % 128;
			return true;
		} catch (Throwable undeclared$) {
			// Any throwable, checked or not, leaves unchanged through rethrow$, so callers see the
			// original exception type.
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Copies terminal-side values into the Mastercard transaction data: TVR, TSI and CVM results
	 * are converted from bytes to hex, and the other values are stored as EMVTerminal returns
	 * them.
	 */
	private static void EncryptedFile(EMVApplication emvApplication) {
		int counter = encryptKey + 63;
		encryptKeyValuePair = counter % 128;
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.TERMINAL_VERIFICATION_RESULTS, Util.byteArrayToHexString(EMVTerminal.getTerminalVerificationResults().toByteArray()));
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.TRANSACTION_STATUS_INFORMATION, Util.byteArrayToHexString(emvApplication.getTransactionStatusInformation().getBytes()));
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.CVM_RESULTS, Util.byteArrayToHexString(EMVTerminal.getCVMResults().getBytes()));
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.TRANSACTION_DATE, EMVTerminal.getTransactionDate());
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.TERMINAL_CAPABILITIES, EMVTerminal.getTerminalCapabilities());
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.TERMINAL_FLOOR_LIMIT, EMVTerminal.getTerminalFloorLimit());
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.AMOUNT_AUTHORISED_NUMERIC, EMVTerminal.getTransactionAmount());
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.AMOUNT_OTHER_NUMERIC, EMVTerminal.getAmountOtherNumeric());
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.TERMINAL_COUNTRY_CODE, EMVTerminal.getTerminalCountryCode());
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.TRANSACTION_CURRENCY_CODE, EMVTerminal.getTransactionCurrencyCode());
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.TRANSACTION_TYPE, EMVTerminal.getTransactionType());
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.UNPREDICTABLE_NUMBER, EMVTerminal.getTransactionUnpredictableNumber());
		// The entry mode is read from the complete TLV database rather than from a dedicated
		// getter.
		EMVTerminal.setMastercardTransactionTagAndValue(EMVTags.POINT_OF_SERVICE_ENTRY_MODE, EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.POINT_OF_SERVICE_ENTRY_MODE.getTagHexID()));
		counter = encryptKeyValuePair + 17;
		encryptKey = counter % 128;
		if (counter % 2 != 0) {
			((MasterCardCore) null).super$hashCode();
		}
	}

	/**
	 * Returns the first elementary file in the locator that still has records pending, or null
	 * when none does or an exception is logged.
	 */
	private static ApplicationElementaryFile EncryptedFile$Builder(ApplicationFileLocator afl) {
		int counter = encryptKey + 15;
		encryptKeyValuePair = counter % 128;
		try {
			Iterator<ApplicationElementaryFile> iterator = afl.getApplicationElementaryFiles().iterator();
			if (counter % 2 == 0) {
				int zero = 54 / 0;
			}
			while (iterator.hasNext()) {
				ApplicationElementaryFile elementaryFile = iterator.next();
				if (!elementaryFile.havePendingRecordsToRead()) continue;
				int foundCounter = encryptKeyValuePair + 85;
				encryptKey = foundCounter % 128;
				if (foundCounter % 2 != 0) {
					int zero = 38 / 0;
				}
				return elementaryFile;
			}
			return null;
		}
		catch(Exception ex){
			CustomUtils.printLog('E',"ContactlessReaderTAG","getNextAEFToRead Exception: " + ex.getMessage());
			return null;
		}
	}

	/**
	 * Reports whether the hex string from reset() fits a byte limit; the limit is one of two
	 * values chosen by the parity of the shared counter.
	 */
	private boolean read() {
		int counter = encryptKeyValuePair + 69;
		encryptKey = counter % 128;
		int limit = counter % 2 != 0 ? 30469 : 2048;
		boolean withinLimit;
		try {
			// The length is measured in bytes after hex decoding, so 4096 hex characters count as
			// 2048 bytes.
			withinLimit = CustomUtils.hexStringToByteArray(reset()).length <= limit;
		}
		catch(Exception ex){
			// A failed decode is treated as over the limit.
			return false;
		}
		if (withinLimit) {
			counter = encryptKey + 81;
			encryptKeyValuePair = counter % 128;
			return true;
		}
		counter = encryptKey + 109;
		encryptKeyValuePair = counter % 128;
		if (counter % 2 != 0) {
			return false;
		}
		((MasterCardCore) null).super$hashCode();
		return false;
	}

	/**
	 * Builds one TLV string from the lowest-keyed before-GEN-AC pair and removes that pair, so
	 * repeated calls drain the map in key order; an empty map or an exception gives "".
	 */
	private String build() {
		String tlv = "";
		try {
			Iterator<Map.Entry<String, String>> tlvToWriteIter = setKeysetAlias.entrySet().iterator();
			if (tlvToWriteIter.hasNext()) {
				Map.Entry<String, String> entry = tlvToWriteIter.next();
				// Tags are padded to four hex characters, so "C7" becomes "00C7".
				String key = CustomUtils.leftPad(entry.getKey().toString(), 4, "0");
				String value = entry.getValue().toString();
				// The table index is the value's byte count, for example 12 hex characters give
				// index 6; the length field is a single table entry.
				String valueLength = CustomUtils.HEX_TABLE[value.length() / 2];
				tlv = key + valueLength + value;
				setKeysetAlias.remove(entry.getKey());
			}
			int counter = encryptKey + 3;
			encryptKeyValuePair = counter % 128;
		}
		catch(Exception ex){
			CustomUtils.printLog('E',"ContactlessReaderTAG","getTLVFromTagsToWriteYetBeforeAC Exception: " + ex.getMessage());
		}
		int counter = encryptKey + 27;
		encryptKeyValuePair = counter % 128;
		if (counter % 2 == 0) {
			int zero = 50 / 0;
		}
		return tlv ;
	}

	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable is thrown with its real
		// type while the compiler treats it as unchecked.
		throw (T) thrown;
	}

	private int super$hashCode() {
		return super.hashCode();
	}
}
