package core.reader.fttecnologias.com.ftreadermanager.structs.general;

/**
 * Every flag starts false, so a result whose checks never ran reports an invalid signature but no
 * root, debug, debugger, emulator or tampering.
 */
public class InternalValidationResult {

    // Guarda si la firma de la app es correcta
    private boolean validSignature = false;

    // Guarda si el dispositivo está rooteado
    private boolean rooted = false;

    // Guarda si la app está en modo debug
    private boolean debug = false;

    // Guarda si hay un debugger conectado
    private boolean debuggerConnected = false;

    // Guarda si el dispositivo es un emulador
    private boolean emulator = false;

    // Guarda si la app fue manipulada
    private boolean appTampered = false;

    public boolean isValidSignature() {
        return validSignature;
    }

    public void setValidSignature(boolean validSignature) {
        this.validSignature = validSignature;
    }

    public boolean isRooted() {
        return rooted;
    }

    public void setRooted(boolean rooted) {
        this.rooted = rooted;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebuggerConnected() {
        return debuggerConnected;
    }

    public void setDebuggerConnected(boolean debuggerConnected) {
        this.debuggerConnected = debuggerConnected;
    }

    public boolean isEmulator() {
        return emulator;
    }

    public void setEmulator(boolean emulator) {
        this.emulator = emulator;
    }

    public boolean isAppTampered() {
        return appTampered;
    }

    public void setAppTampered(boolean appTampered) {
        this.appTampered = appTampered;
    }

}
