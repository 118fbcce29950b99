package core.reader.fttecnologias.com.ftreadermanager.enums;

/** Status of a user interface request, with its codes from EMV contactless Book A. */
public class Status {

    public enum eStatus {
        NOT_READY("00"),
        IDLE("01"),
        READY_TO_READ("02"),
        PROCESSING("03"),
        CARD_READ_SUCCESSFULLY("04"),
        PROCESSING_ERROR("05"),
        RFU("FF"),
        N_A(null);

        private final String hex;

        eStatus(String hex) {
            this.hex = hex;
        }
    }

    /** The status of the code; an unknown code is N_A. */
    public static eStatus geteStatusFormHex(String hex) {
        for (eStatus status : eStatus.values()) {
            if (hex.equalsIgnoreCase(status.hex)) {
                return status;
            }
        }
        return eStatus.N_A;
    }
}
