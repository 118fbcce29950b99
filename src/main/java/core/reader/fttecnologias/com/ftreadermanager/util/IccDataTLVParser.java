/*
 * Splits hex-encoded TLV strings, such as an ICC field 55 dump, into tags and values. Each public
 * method uppercases and trims its input, then loops while text remains. On each pass it takes a
 * four-character tag when the text starts with 5F or 9F, and a two-character tag otherwise.
 * getParsedT55Log builds a readable log that includes tag names from EMVTags. getParsedTLV returns
 * a map from tag to value, and getTagList collects the tag strings alone. Each method catches its
 * own parsing errors, so callers get whatever was gathered before a failure.
 */
package core.reader.fttecnologias.com.ftreadermanager.util;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class IccDataTLVParser {

    /**
     * Returns an empty string if anything escapes parseT55Fields. Errors met while parsing are
     * already written into the text that method returns.
     */
    public static String getParsedT55Log(String tlvT55Field) {
        try {
            return parseT55Fields(tlvT55Field);
        } catch (Exception e) {
            return "".trim();
        }
    }

    private static String parseT55Fields(String tlvString) {

        StringBuilder stringBuilder = new StringBuilder();

        try {

            tlvString = tlvString.toUpperCase().trim();
            String tag;

            while (!CustomUtils.isNullOrBlank(tlvString)) {
                if (tlvString.startsWith("5F")) {
                    // 2 Bytes TAG
                    tag = tlvString.substring(0, 4);

                } else if (tlvString.startsWith("9F")) {
                    // 2 Bytes TAG
                    tag = tlvString.substring(0, 4);

                } else {
                    // 1 byte TAG
                    tag = tlvString.substring(0, 2);

                }

                // First remove Tag from Input String
                String tempTLVString = tlvString.substring(tag.length());

                // Get length
                String tempLength = tempTLVString.substring(0, 2);
                // The length is a single hex byte, so a value may run to 255 bytes, and doubling
                // it gives the count of hex characters. For "9F0206000000001000" the tag is 9F02,
                // "06" gives 6, and the next 12 characters, "000000001000", are the value.
                int length = CustomUtils.hexIntToInt(tempLength);
                tempTLVString = tempTLVString.substring(2);
                length = length * 2;
                String tempValue = tempTLVString.substring(0, length);
                // Dropping the value leaves the next TLV at the front of the string, which is how
                // the loop advances. When the length points past the end, substring throws and the
                // catch below ends the parse.
                tlvString = tempTLVString.substring(length);

                // Tag names are always looked up in the MASTERCARD brand table, whatever card
                // produced the data.
                String tagName = EMVTags.findTagByAIDBrand(CustomUtils.hexStringToByteArray(tag), AIDBrand.MASTERCARD).getName();


                stringBuilder.append("\n**************************************************");
                stringBuilder.append("\n*|TagName: " + tagName);
                stringBuilder.append("\n*| "
                        + tag
                        + " "
                        + tempLength
                        + " "
                        + tempValue
                );

            }

        } catch (Exception e) {
            // The message is appended after any entries already written, so a truncated input
            // still shows the tags parsed before the break.
            stringBuilder.append("Exception parsing t55 field " + e.getMessage());

        }
        return stringBuilder.toString();
    }


    public static Map<String, String> getParsedTLV(String tlvString) {
        // A Hashtable keeps one value per tag, so a repeated tag replaces its earlier value.
        Map<String, String> tlvMap = new Hashtable<String, String>();

        try {


            tlvString = tlvString.toUpperCase().trim();
            String tag;

            while (!CustomUtils.isNullOrBlank(tlvString)) {
                if (tlvString.startsWith("5F")) {
                    // 2 Bytes TAG
                    tag = tlvString.substring(0, 4);

                } else if (tlvString.startsWith("9F")) {
                    // 2 Bytes TAG
                    tag = tlvString.substring(0, 4);

                } else {
                    // 1 byte TAG
                    tag = tlvString.substring(0, 2);

                }

                // First remove Tag from Input String
                String tempTLVString = tlvString.substring(tag.length());

                // Get length

                String tempLength = tempTLVString.substring(0, 2);


                int length = CustomUtils.hexIntToInt(tempLength);
                tempTLVString = tempTLVString.substring(2);
                length = length * 2;


                String tempValue = tempTLVString.substring(0, length);
                tlvString = tempTLVString.substring(length);


                tlvMap.put(tag, tempValue);


            }

        } catch (Exception e) {

            // A null input throws on toUpperCase and ends up here, so the caller gets an empty
            // map. A partly filled map is returned the same way.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception parsing TLV field " + e.getMessage());
        }

        return tlvMap;

    }


    /**
     * Get Tag List only
     */
    public static List<String> getTagList(String tlvString) {
        List<String> tagList = new ArrayList<String>();
        String tag;

        try {


            tlvString = tlvString.toUpperCase().trim();


            // Each pass removes only the tag characters, so the characters that follow are read as
            // the next tag.
            while (!CustomUtils.isNullOrBlank(tlvString)) {
                if (!tlvString.startsWith("5F")) {
                    if (tlvString.startsWith("9F")) {
                        // 2 Bytes TAG
                        tag = tlvString.substring(0, 4);

                    } else {
                        // 1 byte TAG
                        tag = tlvString.substring(0, 2);

                    }

                } else {
                    // 2 Bytes TAG
                    tag = tlvString.substring(0, 4);


                }


                // First remove Tag from Input String
                tlvString = tlvString.substring(tag.length());

                // Save TAG
                tagList.add(tag);


            }

        } catch (Exception e) {


            CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception parsing TLV field " + e.getMessage());
        }
        return tagList;

    }

}
