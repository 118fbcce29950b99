/*
 * Parses card responses as BER-TLV for the Mastercard brand and looks up DEK entries in the
 * terminal's DEK/DET list. openFileInput walks a response, recursing into constructed templates,
 * and accepts a known primitive tag only if the terminal's TLV database shows it absent or empty
 * and the tag may be updated through RA. Accepted TLVs are handed to setKeysetPrefName, and any
 * rejected tag or exception makes the whole parse return false. getDET searches the list held by
 * EMVTerminal, removes the matching entry on a hit, and reports a miss to the
 * EncryptedFile$Builder listener.
 */
package core.reader.fttecnologias.com.ftreadermanager.core;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.Tag;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalCapabilities;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.enums.FieldUpdate;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.BERTLV;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TLVUtil;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.dekdet;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.detResult;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class MasterCardCore {

    private static int encryptKey = 0;
    private static int encryptKeyValuePair = 1;

    private TerminalCapabilities available;

    private List<String> setKeysetPrefName = new ArrayList<String>();

    /**
     * Listener that receives the log responses of the API.
     */
    private onContactlessCardResponse EncryptedFile$Builder;

    private double openFileInput;

    /**
     * Function to parse the card response and store its tags
     * @param data Response from Card to be parsed
     * @param tag Current Template
     * @return If Tag details successfully updated or not
     */
    private boolean openFileInput(byte[] data, Tag tag) {

        ByteArrayInputStream inputStream;

        try {

            inputStream = new ByteArrayInputStream(data);

            boolean isSingleTLV = false;
            BERTLV nextTLV;

            // The loop stops once fewer than two bytes remain, since a TLV needs at least a tag
            // byte and a length byte; a single trailing byte is ignored.
            while (inputStream.available() >= 2) {

                nextTLV = TLVUtil.getNextTLV(inputStream, AIDBrand.MASTERCARD, false);
                // A null result is skipped, and the loop keeps reading from the stream's current
                // position.
                if (nextTLV == null) {
                    continue;
                }

                if (nextTLV.getTag().isConstructed()) {

                    Tag mTag = nextTLV.getTag();
                    boolean parsingResult;
                    // Inside a template, nested templates are parsed with their own tag as the
                    // current template, so their children are checked against that tag.
                    if (tag != null) {

                        parsingResult = openFileInput(nextTLV.getValueBytes(), mTag);

                    } else if (!isSingleTLV) {

                        // At top level only the first constructed TLV is accepted; isSingleTLV
                        // marks it, so a second top-level template fails the parse.
                        parsingResult = openFileInput(nextTLV.getValueBytes(), mTag);
                        isSingleTLV = true;

                    } else {
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "Not single constructed TLV, parsingResult = false");
                        parsingResult = false;
                    }

                    // A failure at any depth propagates upward, so one bad nested tag rejects the
                    // whole response.
                    if (!parsingResult) {
                        return false;
                    }
                    continue;
                }

                Tag parsedTLVTag = nextTLV.getTag();

                String hexID = parsedTLVTag.getTagHexID();
                // This is the tag's current state in the terminal's complete TLV database; the
                // mastercardUtilities checks below read absent, empty or present from this string.
                String propertyFromCompleteTLVDB = EMVTerminal.getPropertyFromCompleteTLVDB(hexID);

                // Known private tags without RA update are skipped
                if (parsedTLVTag.isMasterCardTagKnown()
                        && parsedTLVTag.getTagClass().equals(Tag.Class.PRIVATE)
                        && !parsedTLVTag.isMasterCardTagUpdatedThrough(FieldUpdate.RA)) {
                    continue;
                }

                // Known Mastercard tags take case 42, and every other tag falls to default.
                switch (parsedTLVTag.isMasterCardTagKnown() ? 42:86)
                {
                    case 42:
                        // Top-level primitive tags have no template to check against, so only the
                        // database state and RA permission decide.
                        if (tag == null) {
                            if ((mastercardUtilities.isNotPresentTagInTLVDB(propertyFromCompleteTLVDB)
                                    || mastercardUtilities.isEmptyTagInTLVDB(propertyFromCompleteTLVDB))
                                    && parsedTLVTag.isMasterCardTagUpdatedThrough(FieldUpdate.RA)) {
                                setKeysetPrefName(nextTLV);
                                continue;
                            }
                            CustomUtils.printLog('E', "ContactlessReaderTAG", "Tag not empty, No RA Update, Tag: " + parsedTLVTag);
                            return false;
                        }

                        if ((mastercardUtilities.isNotPresentTagInTLVDB(propertyFromCompleteTLVDB)
                                || mastercardUtilities.isEmptyTagInTLVDB(propertyFromCompleteTLVDB))
                                && parsedTLVTag.isMasterCardTagUpdatedThrough(FieldUpdate.RA)
                                && parsedTLVTag.isMasterCardTagInTemplate(tag)) {
                            // Each Application File Locator entry is four bytes, so an 8-byte
                            // value (two entries) passes while a 6-byte value throws; the catch
                            // below turns that into a false result.
                            if (parsedTLVTag.equals(EMVTags.APPLICATION_FILE_LOCATOR)) {
                                if (nextTLV.getValueBytes() == null || nextTLV.getValueBytes().length == 0) {
                                    throw new SmartCardException("APPLICATION_FILE_LOCATOR null or empty: " + nextTLV.getTag().getTagHexID());
                                }
                                if (nextTLV.getValueBytes().length % 4 != 0) {
                                    throw new SmartCardException("APPLICATION_FILE_LOCATOR Length is not a multiple of 4. Length=" + data.length);
                                }
                            }
                            setKeysetPrefName(nextTLV);
                            continue;
                        }

                        CustomUtils.printLog('E', "ContactlessReaderTAG", "Tag not empty, No RA Update or is in Invalid Template, Tag: "
                                + parsedTLVTag + ", Current Template: " + tag.getTagHexID());
                        return false;
                    // For an unknown tag that has a database entry, the entry must be empty and
                    // the tag RA-updatable for it to be accepted. An unknown tag with no entry is
                    // logged and ignored rather than failing the parse.
                    default:
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "Unknown Tag: " + parsedTLVTag);
                        if (mastercardUtilities.isPresentTagInTLVDB(propertyFromCompleteTLVDB)) {
                            if (mastercardUtilities.isEmptyTagInTLVDB(propertyFromCompleteTLVDB)
                                    && parsedTLVTag.isMasterCardTagUpdatedThrough(FieldUpdate.RA)) {
                                setKeysetPrefName(nextTLV);
                                continue;
                            }
                            CustomUtils.printLog('E', "ContactlessReaderTAG", "Unknown Tag not empty or No RA Update, Tag: " + parsedTLVTag);
                            return false;
                        }
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "Ignored Unknown Tag: " + parsedTLVTag);
                        continue;
                }
            }

        } catch (Exception ex) {
            // Any exception, including the SmartCardException thrown for a bad file locator, ends
            // the parse with false.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "ParseAndStoreCardResponse Exception: " + ex.getMessage());
            return false;
        }

        // Reached only when every TLV was accepted or skipped; an empty or one-byte input also
        // returns true.
        return true;
    }

    /**
     * Function to get the DEK value with its details from the DET (DE List)
     * @param currentDekValue DEK value to look up
     * @return Result holding the matching DEK details, or marked as unexpected DEK when none matches
     */
    public detResult getDET(String currentDekValue) {

        // The result starts as unexpected with no value, so a miss returns this state, and so does
        // an exception raised before a match.
        detResult Result = new detResult();
        Result.setUnexpectedDek(true);
        Result.setDekDetValue(null);

        try {
            int deleteIndex = 0;
            List<dekdet> dekdetList = EMVTerminal.getDekdetList();
            // Linear search for the first entry whose DEK equals currentDekValue; any later
            // duplicates are left untouched.
            for (int i = 0; i < dekdetList.size(); i++) {
                dekdet dekDetValue = dekdetList.get(i);
                if (!dekDetValue.getDekValue().equals(currentDekValue)) {
                    deleteIndex = i;
                    continue;
                }

                deleteIndex = i;
                Result.setUnexpectedDek(false);
                Result.setDekDetValue(dekDetValue);
                break;
            }

            // A hit maps to case 73, which removes the matched entry from the terminal's list. For
            // example, with entries A, B, C, a lookup of B removes index 1 and leaves A, C, while
            // a lookup of D removes nothing.
            switch (Result.isUnexpectedDek() ? 74 : 73)
            {
                case 73:
                    EMVTerminal.removeProcessedDekDet(deleteIndex);
                    break;
                default:
                    // On a miss the listener only receives a log message; the list is unchanged.
                    EncryptedFile$Builder.onLogResponse("Unexpected DEK.!");
                    break;
            }

        } catch (Exception ex) {
            // Errors from the list or the listener are only logged, and Result keeps whatever was
            // set before the exception.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "Terminal getDET Exception: " + ex.getMessage());
        }

        return Result;
    }
}
