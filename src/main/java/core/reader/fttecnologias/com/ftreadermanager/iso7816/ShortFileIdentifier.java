package core.reader.fttecnologias.com.ftreadermanager.iso7816;

/** The short file identifier of an elementary file, 1 to 30. */
public class ShortFileIdentifier {

    private final int value;

    public ShortFileIdentifier(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
