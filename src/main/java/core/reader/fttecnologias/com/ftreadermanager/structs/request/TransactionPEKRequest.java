/*
 * Holds the field values of a PEK request as a mutable bean. Callers set the trace, device and
 * credential strings, plus the transport key and the two KSN values, then read them back through
 * matching getters. Message type and processing code come only from their initializers.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

public class TransactionPEKRequest {
    /**
     * All settable strings start empty until a setter stores its argument as given, with no checks
     * on length or content.
     */
    private String messageType = "0800", processingCode = "990000", systemTrace = "", jackSerial = "", userName = "", userPassword = "", deviceType = "", transportKey = "",
    dukptKsn = "", imeiKsn = "";

    public String getMessageType() {
        return messageType;
    }

    public String getProcessingCode() {
        return processingCode;
    }

    public String getSystemTrace() {
        return systemTrace;
    }

    public void setSystemTrace(String systemTrace) {
        this.systemTrace = systemTrace;
    }

    public String getJackSerial() {
        return jackSerial;
    }

    public void setJackSerial(String jackSerial) {
        this.jackSerial = jackSerial;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getTransportKey() {
        return transportKey;
    }

    public void setTransportKey(String transportKey) {
        this.transportKey = transportKey;
    }

    /**
     * These accessors spell KSN in capitals although the field is dukptKsn.
     * TransactionAnnulmentRequest names its accessor getImeiKsn for a field of the same name, so
     * code that handles both classes must call differently cased methods.
     */
    public String getDukptKSN() {
        return dukptKsn;
    }

    public void setDukptKSN(String dukptKsn) {
        this.dukptKsn = dukptKsn;
    }

    public String getImeiKSN() {
        return imeiKsn;
    }

    public void setImeiKSN(String imeiKsn) {
        this.imeiKsn = imeiKsn;
    }

}
