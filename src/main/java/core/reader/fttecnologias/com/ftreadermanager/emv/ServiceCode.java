package core.reader.fttecnologias.com.ftreadermanager.emv;

/** The three digits of a card service code. */
public class ServiceCode {

    private final String digits;

    public ServiceCode(char[] digits) {
        this.digits = new String(digits);
    }

    @Override
    public String toString() {
        return digits;
    }
}
