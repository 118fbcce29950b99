package core.reader.fttecnologias.com.ftreadermanager.enums;

/** Message identifiers of a user interface request, with their codes from EMV contactless Book A. */
public class MessageIdentifier {

    public enum eMessageIdentifier {
        CARD_READ_OK("17"),
        TRY_AGAIN("21"),
        APPROVED("03"),
        APPROVED_SIGNED("1A"),
        DECLINED("07"),
        ERROR_OTHER_CARD("1C"),
        INSERT_CARD("1D"),
        SEE_PHONE("20"),
        AUTHORISING("1B"),
        CLEAR_DISPLAY("1E"),
        RFU("FF"),
        N_A(null);

        private final String hex;

        eMessageIdentifier(String hex) {
            this.hex = hex;
        }
    }

    /** The identifier of the code; an unknown code is N_A. */
    public static eMessageIdentifier getMessageIdFormHex(String hex) {
        for (eMessageIdentifier identifier : eMessageIdentifier.values()) {
            if (hex.equalsIgnoreCase(identifier.hex)) {
                return identifier;
            }
        }
        return eMessageIdentifier.N_A;
    }
}
