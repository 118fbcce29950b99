/*
 * Parses a phone message table given as a hex string into rows that each hold a PCII mask, a PCII
 * value, a message identifier and a status. The constructor stores the raw string and immediately
 * calls parseTable, which walks the string in fixed 16-character slices and appends one
 * PhoneMessageTableRow per slice. Parse errors are logged rather than thrown, so a bad table still
 * yields a constructed object whose row list is empty or holds only the rows read before the
 * failure.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;

import java.util.ArrayList;
import java.util.List;

public class McPhoneMessageTable {
    /**
     * Kept exactly as passed in, even when parsing fails, and returned unchanged by
     * getPhoneMessageTableRaw.
     */
    private String rawTable;
    /**
     * Filled by parseTable in the order the rows appear in the string.
     */
    private List<PhoneMessageTableRow> rows;
    private static int seedA = 0;
    private static int seedB = 1;

    public McPhoneMessageTable(String rawTable) {
        rows = new ArrayList<>();
        this.rawTable = rawTable;
        parseTable();
    }

    private void parseTable() {
        try {
            int counter = seedA + 55;
            seedB = counter % 128;
            // A null string also fails here, with a NullPointerException; like this length error,
            // it is caught below and only logged, which leaves rows empty.
            if (this.rawTable.length() % 16 != 0) {
                throw new SmartCardException("Length is not a multiple of 16. Length=" + this.rawTable.length());
            }
            String str = this.rawTable;
            counter = seedA + 75;
            seedB = counter % 128;
            switch (counter % 2 == 0 ? 21 : 56) {
                default:
                    // Each row: 6 hex chars mask, 6 value, 2 message identifier, 2 status
                    while (str.length() > 0) {
                        PhoneMessageTableRow phoneMessageTableRow = new PhoneMessageTableRow();
                        // The whole 16-character slice is saved before str is shortened; within
                        // it, positions 0 to 5 are the mask, 6 to 11 the value, 12 and 13 the
                        // message identifier, and 14 and 15 the status.
                        phoneMessageTableRow.setRawRow(str.substring(0, 16));
                        String strmask = str.substring(0, 6);
                        str = str.substring(6);
                        String strval = str.substring(0, 6);
                        str = str.substring(6);
                        String idmes = str.substring(0, 2);
                        str = str.substring(2);
                        MessageIdentifier.eMessageIdentifier messageIdentifier1 = MessageIdentifier.getMessageIdFormHex(idmes);
                        String status = str.substring(0, 2);
                        str = str.substring(2);
                        Status.eStatus eStatus = Status.geteStatusFormHex(status);
                        phoneMessageTableRow.setPCIIMask(strmask);
                        phoneMessageTableRow.setPCIIValue(strval);
                        phoneMessageTableRow.setMessageIdentifier(messageIdentifier1);
                        phoneMessageTableRow.setStatus(eStatus);
                        // A row is added only after all four fields are decoded, so if either hex
                        // lookup throws, the current row is dropped but earlier rows remain.
                        this.rows.add(phoneMessageTableRow);
                    }
                    CustomUtils.printLog('I', "ContactlessReaderTAG", new StringBuilder().append("Phone message Table Loaded, rows: ").append(this.rows.size()).toString());
                    return;
            }

        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", new StringBuilder().append("processPhoneMessageTable Exception: ").append(e.getMessage()).toString());
        }
    }

    public String getPhoneMessageTableRaw() {

        String ra;

        int counter = seedB + 59;
        int next = counter % 128;
        seedA = next;

        Object object;

        if (counter % 2 != 0) {

        }
        object = this.rawTable;
        next += 63;
        seedB = next % 128;
        int mod = (next % 2);
        ra = (String) object;
        return ra;
    }

    public List<PhoneMessageTableRow> getPhoneMessageTable() {


        Object table;
        int counter = seedB;
        int next = counter + 89;
        seedA = next % 128;
        switch (next % 2 != 0 ? 82 : 84) {
            case 82:
                throw null;
            default:
            {
                table = this.rows;

                counter += 69;
                seedA = counter % 128;
                int mod = counter % 2;
                return (List<PhoneMessageTableRow>) table;
            }
        }

    }
}
