/*
 * Checked IOException subtype for terminal errors; the four constructors pass their arguments
 * straight to IOException.
 */
package core.reader.fttecnologias.com.ftreadermanager.terminal;

import java.io.IOException;

public class TerminalException extends IOException {

    public TerminalException() {
        super();
    }

    public TerminalException(String message) {
        super(message);
    }

    public TerminalException(String message, Throwable cause) {
        super(message, cause);
    }

    public TerminalException(Throwable cause) {
        super(cause);
    }
}
