package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.ftreadermanager.iso7816.ShortFileIdentifier;

/** One 4-byte entry of the Application File Locator: SFI in bits 8-4 of byte 1, first and last record. */
public class ApplicationElementaryFile {

    private final ShortFileIdentifier sfi;
    private final int startRecordNumber;
    private final int endRecordNumber;

    public ApplicationElementaryFile(byte[] data) {
        sfi = new ShortFileIdentifier((data[0] & 0xFF) >>> 3);
        startRecordNumber = data[1] & 0xFF;
        endRecordNumber = data[2] & 0xFF;
    }

    public ShortFileIdentifier getSFI() {
        return sfi;
    }

    public int getStartRecordNumber() {
        return startRecordNumber;
    }

    public int getEndRecordNumber() {
        return endRecordNumber;
    }
}
