/*
 * Holds one outgoing request as mutable string fields that callers fill through setters and read
 * back through getters. The message type and processing code have getters only, so every instance
 * reports the same fixed pair. Each remaining field starts as an empty string, so a field that was
 * never set reads back as "" rather than null.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

public class ImeiPEKRequest {
    /**
     * Same message type as LogonRequest; among their fixed values, the two request classes differ
     * only in processing code.
     */
    private String messageType = "0800";
    private String processingCode = "890000";
    private String systemTrace = "";
    private String deviceType = "";
    private String transportKey = "";
    private String imeiKsn = "";
    private String applicationPackage = "";
    private String deviceManufacturer = "";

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
     * The accessors spell it with a capital KSN, unlike getImeiKsn in LogonRequest, so code
     * reading both classes must use each spelling.
     */
    public String getImeiKSN() {
        return imeiKsn;
    }

    public void setImeiKSN(String imeiKsn) {
        this.imeiKsn = imeiKsn;
    }

    public String getApplicationPackage() {
        return applicationPackage;
    }

    public void setApplicationPackage(String applicationPackage) {
        this.applicationPackage = applicationPackage;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }
}
