/*
 * Parses BER-TLV data as used by EMV cards into BERTLV objects, tag-and-length lists, printable
 * dumps and tag-to-hex maps. readTagIdBytes and readTagLength are the shared primitives;
 * getNextTLV and getNextSpecialTLV build on them to read one whole entry from a
 * ByteArrayInputStream and leave the stream ready for the next call, and parseTLV loops
 * getNextSpecialTLV over a buffer. Parsing uses mark/reset to peek past padding and to re-read the
 * raw length bytes.
 */
package core.reader.fttecnologias.com.ftreadermanager.iso7816;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.customutils.webutils.EncryptedFile$Builder;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.Tag;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import lombok.SneakyThrows;

public class TLVUtil {

    /**
     * Generic lookup in EMVTags; readTag, parseTagAndLength with a null brand, and the non-brand
     * branches of getNextTLV go through it.
     */
    private static Tag tagFor(byte[] tagBytes) {
        return EMVTags.getNotNull(tagBytes);
    }

    /**
     * Brand-specific lookup, so the same tag bytes can resolve to a different Tag for a given
     * AIDBrand; getNextSpecialTLV always uses this form.
     */
    private static Tag tagFor(byte[] tagBytes, AIDBrand aidBrand) {
        return EMVTags.getNotNullSpecificCardBrandTag(tagBytes, aidBrand);
    }

    /**
     * Reads BER/DER Tag format
     * @return Tag
     */
    private static Tag readTag(ByteArrayInputStream is) {
        byte[] tagBytes = readTagIdBytes(is);
        return tagFor(tagBytes);
    }

    /**
     * Get a formatted string from a TLV byte array
     * @param tlvData TLV data
     * @param indentationLevel How many spaces to indent the output.
     * @return String
     */
    public static String getFormattedTagAndLength(byte[] tlvData, int indentationLevel) throws IOException{
        StringBuilder sb = new StringBuilder();
        boolean lastLine = false;
        String indentation = Util.getSpaces(indentationLevel);

        ByteArrayInputStream is = new ByteArrayInputStream(tlvData);
        while(is.available() > 0){
            // The flag only records that the first entry was written, so newlines go between
            // entries, never before the first or after the last.
            if (!lastLine){
                lastLine = true;
            }else{
                sb.append("\n");
            }
            sb.append(indentation);
            Tag tag = readTag(is);
            // Only the tag and length of each entry are consumed, no value bytes, so the input is
            // read as back-to-back tag/length pairs.
            int length = readTagLength(is);
            sb.append(Util.prettyPrintHex(tag.getTagBytes()));
            sb.append(" ");
            sb.append(Util.byteArrayToHexString(Util.intToByteArray(length)));
            sb.append(" -- ");
            sb.append(tag.getName());
        }
        return sb.toString();
    }

    @SneakyThrows
    public static byte[] readTagIdBytes(ByteArrayInputStream is) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte readByte = (byte) is.read();
        baos.write(readByte);
        // A first byte whose low five bits are all ones marks a multi-byte tag; for 9F 36, 0x9F &
        // 31 is 31, so 0x36 is read too and, with its high bit clear, ends the tag as 9F36.
        if ((readByte & 31) == 31) {
            while (true) {
                int read = is.read();
                // End of stream in the middle of a multi-byte tag returns the bytes read so far
                // rather than failing.
                if (read<0)
                    break;
                readByte = (byte) read;
                baos.write(readByte);
                //Subsequent tag bytes follow only while bit 8 is set
                if (!Util.isBitSet(readByte, 8) || (readByte&127) == 0) {
                    // A continuation byte whose low seven bits are zero also ends the tag.
                    break;
                }
            }
        }
        return baos.toByteArray();
    }

    /**
     * Reads EMV TLV Tag Length Bytes
     */
    public static int readTagLength(ByteArrayInputStream is) throws IOException {
        // A first byte from 0x00 to 0x7F is the length itself, e.g. 0x1A gives 26.
        int len = is.read();

        if (len<0){
            throw new TLVException("Negative length: "+len);
        }else if (len>127) {    // if first byte > 
            // 127, length is in following bytes, specified
            // in first byte
            if (len==128)
                return len;
            
            // Above 0x80 the low seven bits count the following big-endian length bytes, e.g. 82
            // 01 00 gives 256; a lone 0x80 was returned as 128 above, which the callers treat as
            // indefinite length.
            int moreLenBytes = 0; 
            moreLenBytes = len & 0x7F;
            len = 0;
            for (int i = 0; i < moreLenBytes; i++) {
                int tmpLen = is.read();
                if (tmpLen<0){
                    throw new TLVException("EOS when reading length bytes");
                }else{
                    len = (len << 8) | tmpLen;
                }
            }
        }
        return len;
    }

    public static BERTLV getNextTLV(ByteArrayInputStream is) {
        return getNextTLV(is, AIDBrand.UNKNOWN, false);
    }

    /**
     * Reads one whole TLV, skipping 0x00 and 0xFF padding before and after it, so on return the
     * stream sits at the next non-padding byte or at the end. Throws when fewer than two bytes are
     * available on entry, and returns null when fewer than two remain after the leading padding.
     */
    @SneakyThrows
    public static BERTLV getNextTLV(ByteArrayInputStream is, AIDBrand aidBrand, boolean enforceLengthCheck) {

        BERTLV currentTag;

        if (is.available() < 2) {  //A Tag byte + one length byte minimum
            throw new TLVException("Error parsing data. Available bytes < 2 "
                    + ". Length=" + is.available());
        }

        // Each padding byte re-marks before the next read, so reset lands on the first byte that
        // is neither 0x00 nor 0xFF; ByteArrayInputStream ignores the mark argument.
        is.mark(0);
        int nextTagByteAsInt = is.read();
        byte nextTagByte = (byte) nextTagByteAsInt;
        while (nextTagByteAsInt!=-1 && (nextTagByte == (byte)0xFF || nextTagByte == (byte)0x00)){
            is.mark(0);
            nextTagByteAsInt = is.read();
            nextTagByte = (byte) nextTagByteAsInt;
        }
        is.reset();

        if (is.available() >= 2) {
            byte[] tagIdBytes = readTagIdBytes(is);
            is.mark(0);

            int availableBeforeLength = is.available();
            int tagValueLength = readTagLength(is);
            int availableAfterLength = is.available();
            is.reset();
            // The size of the length field is the drop in available bytes, e.g. 81 90 consumes two
            // bytes and decodes to 144; after the reset those raw bytes are read again into
            // tagLengthBytes for the BERTLV.
            byte[] tagLengthBytes = new byte[availableBeforeLength - availableAfterLength];

            if (tagLengthBytes.length <= 0 || tagLengthBytes.length > 4) {
                throw new TLVException("Number of length bytes must be from 1 to 4. Found "
                        + tagLengthBytes.length);
            }

            is.read(tagLengthBytes, 0, tagLengthBytes.length);
            int length = Util.byteArrayToInt(tagLengthBytes);

            byte[] valueBytes;
            Tag tlvTag;

            // Switch map for AIDBrand, resolved at runtime
            int[] brandSwitchMap = (int[]) ((Class<?>) EncryptedFile$Builder.openFileOutput(63, (char) 0, 609))
                    .getDeclaredField("openFileOutput").get(null);
            // The map is indexed by the brand's ordinal; only case 1 takes the brand-specific
            // lookup, every other value falls back to the generic one.
            switch (brandSwitchMap[aidBrand.ordinal()]) {
                case 1:
                    tlvTag = tagFor(tagIdBytes, aidBrand);
                    break;
                case 2:
                    tlvTag = tagFor(tagIdBytes);
                    break;
                default:
                    tlvTag = tagFor(tagIdBytes);
                    break;
            }

            // length comes from Util.byteArrayToInt on the raw length bytes, so a single 0x80 byte
            // reaches this branch, and the value then ends at the first 00 00 pair.
            if (length == 128) {    //Indefinite length, use 0x0000
                is.mark(0);
                int l = 0;
                boolean eosReached = false;
                byte b0 = 1;
                while (!eosReached) {
                    l++;
                    int byteIn = is.read();
                    if (byteIn < 0) {
                        eosReached = true;
                        throw new TLVException("Error parsing data. TLV length byte indicated indefinite length, but EOS was reached before 0x0000 was found"
                                +is.available());
                    } else {
                        byte currentByte = (byte) byteIn;
                        if (b0 == (byte) 0x00 && currentByte == (byte) 0x00) {
                            // l counts every byte read including both zeros, hence l - 2; e.g. AA
                            // BB 00 00 ends with l = 4 and a 2-byte value.
                            tagValueLength = l - 2;
                            break;
                        }
                        b0 = (byte) currentByte;
                    }
                }

                valueBytes = new byte[tagValueLength];
                // Rewinds to the value start and reads only the value, leaving the 00 00
                // terminator to be consumed by the trailing padding skip below.
                is.reset();
                is.read(valueBytes, 0, tagValueLength);
            } else {

                // A declared length longer than the remaining data fails instead of returning a
                // short value.
                if (is.available() < tagValueLength) {
                    throw new TLVException("Length byte(s) indicated " + tagValueLength +
                            " value bytes, but only " + is.available() +
                            " " + (is.available() > 1 ? "are " : "is ") +
                            "available");
                }

                valueBytes = new byte[tagValueLength];
                is.read(valueBytes, 0, tagValueLength);
            }

            //We have at this point the valueBytes and length
            is.mark(0);
            // Skips trailing 0x00/0xFF padding with the same mark-and-reset pattern as the leading
            // skip.
            nextTagByteAsInt = is.read();
            nextTagByte = (byte) nextTagByteAsInt;
            while (nextTagByteAsInt!=-1 && (nextTagByte == (byte)0xFF || nextTagByte == (byte)0x00)){
                is.mark(0);
                nextTagByteAsInt = is.read();
                nextTagByte = (byte) nextTagByteAsInt;
            }
            is.reset();

            currentTag = new BERTLV(tlvTag, tagValueLength, tagLengthBytes, valueBytes);

            //If being done for a specific tag, check the length of the new TLV against
            //the spec for that tag
            if (enforceLengthCheck){
                // Bounds are inclusive and come from the resolved Tag's minimum and maximum
                // lengths.
                if (tagValueLength < currentTag.getTag().getTagMinLength() || tagValueLength > currentTag.getTag().getTagMaxLength()){
                    throw new TLVException("Error parsing tag: " + currentTag.getTag().getTagHexID()+", length not in the range specified, length must be between (" + currentTag.getTag().getTagMinLength() + " and " + currentTag.getTag().getTagMaxLength() + ") current length: "+ tagValueLength);
                }
            }
            return currentTag;
        }
        return null;
    }

    /**
     * Parse tag and length without the actual values.
     */
    public static List<TagAndLength> parseTagAndLength(byte[] data) {
        return parseTagAndLength(data, null);
    }

    /**
     * Parse tag and length without the actual values.
     */
    @SneakyThrows
    public static List<TagAndLength> parseTagAndLength(byte[] data, AIDBrand aidBrand) {
        ByteArrayInputStream is = new ByteArrayInputStream(data);
        Tag tag = null;
        int length = 0;
        List<TagAndLength> tlList = new ArrayList<>();
        while (is.available() > 0) {
            // A single leftover byte cannot hold a tag and a length, so it fails with
            // SmartCardException, which SneakyThrows lets propagate undeclared.
            if (is.available() < 2) {
                throw new SmartCardException("Data length < 2 : " + is.available());
            }
            byte[] tagBytes = TLVUtil.readTagIdBytes(is);
            tag = (aidBrand != null) ? tagFor(tagBytes, aidBrand) : tagFor(tagBytes);
            if (is.available() > 0) {
                // The length is one unsigned byte (0 to 255 from read); long-form lengths are not
                // decoded here, so 0x81 is recorded as 129.
                length = is.read();
                tlList.add(new TagAndLength(tag, length));
            } else {
                // A tag that ends the data with no length byte is recorded with length 0.
                tlList.add(new TagAndLength(tag, 0));
            }
        }
        return tlList;
    }

    /**
     * Because the result is a TreeMap keyed by Tag with no comparator, a repeated tag keeps only
     * its last value and entries iterate in the Tag's natural order.
     */
    public static TreeMap<Tag, String> parseTLV(byte[] data, AIDBrand aidBrand, boolean enforceLengthCheck){
        BERTLV tlv = null;
        TreeMap<Tag, String> tags = new TreeMap<>();

        try {
            ByteArrayInputStream is = new ByteArrayInputStream(data);
            // getNextSpecialTLV skips only 0x00 padding and always uses the brand-specific lookup.
            tlv = getNextSpecialTLV(is, aidBrand);
            while(tlv != null){
                if (enforceLengthCheck){
                    int valueLength = tlv.getValueBytes().length;
                    if (valueLength < tlv.getTag().getTagMinLength() || valueLength > tlv.getTag().getTagMaxLength()){
                        throw new TLVException("Error parsing tag: " + tlv.getTag().getTagHexID()+", length not in the range specified, length must be between (" + tlv.getTag().getTagMinLength() + " and " + tlv.getTag().getTagMaxLength() + ") current length: "+ valueLength);
                    }
                }
                tags.put(tlv.getTag(), CustomUtils.bytesToHexStr(tlv.getValueBytes()));

                //Stop when there are not enough bytes to read a TLV
                if (is.available() >= 2) {
                    tlv = getNextSpecialTLV(is, aidBrand);
                } else {
                    tlv = null;
                }
            }

        } catch (Exception e){
            // Any exception, including a length-range failure, logs its message and returns an
            // empty map, discarding tags already parsed.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "addCardReturnedDataToCollectedData Exception: "+e.getMessage());
            return new TreeMap<>();
        }

        return tags;
    }

    /**
     * Like getNextTLV but with no length check and no 0xFF skipping: only leading 0x00 bytes are
     * skipped, and trailing padding is left for the next call.
     */
    @SneakyThrows
    public static BERTLV getNextSpecialTLV(ByteArrayInputStream is, AIDBrand aidBrand) {

        BERTLV currentTag;

        if (is.available() < 2) {
            throw new TLVException("Error parsing data. Available bytes < 2 "
                    + ". Length=" + is.available());
        }

        //Remove any padding bytes (0000) that may be before the TLV
        is.mark(0);
        int nextTagByteAsInt = is.read();
        byte nextTagByte = (byte) nextTagByteAsInt;
        while (nextTagByteAsInt!=-1 && nextTagByte == (byte)0x00){
            is.mark(0);
            nextTagByteAsInt = is.read();
            nextTagByte = (byte) nextTagByteAsInt;
        }
        is.reset();

        if (is.available() >= 2) {
            byte[] tagIdBytes = readTagIdBytes(is);
            is.mark(0);

            int availableBeforeLength = is.available();
            int tagValueLength = readTagLength(is);
            int availableAfterLength = is.available();
            is.reset();
            byte[] tagLengthBytes = new byte[availableBeforeLength - availableAfterLength];

            if (tagLengthBytes.length <= 0 || tagLengthBytes.length > 4) {
                throw new TLVException("Number of length bytes must be from 1 to 4. Found "
                        + tagLengthBytes.length);
            }

            is.read(tagLengthBytes, 0, tagLengthBytes.length);
            int length = Util.byteArrayToInt(tagLengthBytes);

            byte[] valueBytes;
            Tag tlvTag;
            tlvTag = tagFor(tagIdBytes, aidBrand);

            if (length == 128) {    //Indefinite length, use 0x0000
                is.mark(0);
                int l = 0;
                boolean eosReached = false;
                byte b0 = 1;
                while (!eosReached) {
                    l++;
                    int byteIn = is.read();
                    if (byteIn < 0) {
                        eosReached = true;
                        throw new TLVException("Error parsing data. TLV length byte indicated indefinite length, but EOS was reached before 0x0000 was found"
                                +is.available());
                    } else {
                        byte currentByte = (byte) byteIn;
                        if (b0 == (byte) 0x00 && currentByte == (byte) 0x00) {
                            // Same terminator scan as getNextTLV: AA 00 00 stops at l = 3 and
                            // yields a 1-byte value.
                            tagValueLength = l - 2;
                            break;
                        }
                        b0 = (byte) currentByte;
                    }
                }

                valueBytes = new byte[tagValueLength];
                is.reset();
                is.read(valueBytes, 0, tagValueLength);
            } else {

                if (is.available() < tagValueLength) {
                    throw new TLVException("Length byte(s) indicated " + tagValueLength +
                            " value bytes, but only " + is.available() +
                            " " + (is.available() > 1 ? "are " : "is ") +
                            "available");
                }

                valueBytes = new byte[tagValueLength];
                is.read(valueBytes, 0, tagValueLength);
            }

            //We have at this point the valueBytes and length
            is.mark(0);
            // Mark then reset leaves the position just past the value; trailing zeros, including
            // an indefinite-length terminator, are skipped by the next call's leading loop.
            is.reset();

            currentTag = new BERTLV(tlvTag, tagValueLength, tagLengthBytes, valueBytes);

            return currentTag;
        }

        return null;
    }

}
