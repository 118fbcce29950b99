/*
 * Wraps a two-byte log entry: the first byte becomes a ShortFileIdentifier and the second becomes
 * an int record count through Util.byteToInt. Both values are fixed at construction and read back
 * through the getters.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.ftreadermanager.iso7816.ShortFileIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.util.Util;

public class LogEntry {
    private ShortFileIdentifier sfi;
    private int numberOfRecords;
    private static int seedA = 0;
    private static int seedB = 1;

    /**
     * This constructor checks neither byte itself.
     */
    public LogEntry(byte value1, byte value2) {
        sfi = new ShortFileIdentifier(value1);
        numberOfRecords = Util.byteToInt(value2);
    }

    public ShortFileIdentifier getSFI() {
        int counter = seedB + 55;
        int next = counter % 128;
        seedA = next;

        Object object;

        if ((counter % 2 != 0)) {
        }
        object = sfi;

        next += 69;
        seedB = next % 128;
        switch ((next % 2 == 0) ? 1 : 0) {
            case 0:
                return (ShortFileIdentifier) object;
            default:
                throw null;
        }

    }

    public int getNumberOfRecords() {

        int NOR;

        Object object;
        int counter = seedA + 35;
        int next = counter % 128;
        seedB = next;
        if (counter % 2 == 0) {
        }
        object = numberOfRecords;
        next += 67;
        seedA = next % 128;
        int parity = next % 2;

        NOR = (int) object;
        return NOR;

    }
}
