/*
 * Describes the layout of a log record as a list of tag-and-length pairs parsed by
 * TLVUtil.parseTagAndLength. It also precomputes the total record length as the sum of those
 * lengths, and both values are fixed once the constructor finishes.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.ftreadermanager.iso7816.TLVUtil;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TagAndLength;

import java.util.List;

public class LogFormat {
    private List<TagAndLength> tagAndLengths;
    /**
     * Total byte length of one record; it stays 0 if the parsed list is empty.
     */
    private int recordLength = 0;
    private static int seedA = 0;
    private static int seedB = 1;

    public LogFormat(byte[] logFormatBytes) {
        tagAndLengths = TLVUtil.parseTagAndLength(logFormatBytes);
        // For example, entries of length 2 and 6 give a recordLength of 8. The sum is taken only
        // once, so later edits to the list returned by the getter do not change it.
        for (TagAndLength tagAndLength : tagAndLengths)
            recordLength += tagAndLength.getLength();
    }

    public List<TagAndLength> getTagAndLengthList() {

        Object list;

        int counter = seedB;
        int next = counter + 117;
        seedA = next % 128;
        if (next % 2 != 0) {
        }

        list = this.tagAndLengths;
        counter += 77;
        seedA = counter % 128;
        switch ((counter % 2 != 0) ? 73 : 6) {
            case 6:
                return (List<TagAndLength>) list;
            default:
                throw null;
        }


    }

    public int getRecordLength() {

        Object length;

        int recordLen;

        int counter = seedA;
        int next = counter + 49;
        seedB = next % 128;
        if (next % 2 == 0) {
        }

        length = recordLength;

        counter += 37;
        seedB = counter % 128;
        int parity = counter % 2;
        recordLen = (int) length;

        return recordLen;
    }
}
