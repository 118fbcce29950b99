/*
 * Holds a card number string exactly as given and returns it from toString.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

/** A primary account number. */
public class PAN {

    private final String number;

    public PAN(String number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return number;
    }
}
