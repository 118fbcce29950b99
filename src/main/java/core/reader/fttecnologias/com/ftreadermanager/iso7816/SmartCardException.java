/*
 * Unchecked exception carrying only a message, so methods may throw it without declaring it.
 */
package core.reader.fttecnologias.com.ftreadermanager.iso7816;

public class SmartCardException extends RuntimeException {

    public SmartCardException(String message) {
        super(message);
    }
}
