/*
 * Holds one outgoing logon request as mutable string fields, filled through setters and read back
 * through getters. The message type and processing code are fixed per instance and have no
 * setters. Its processing code "920000" is what separates it from ImeiPEKRequest, which uses the
 * same message type. Every other field defaults to an empty string, so a field never set reads
 * back as "" instead of null, while a setter stores any value it is passed, null included.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

public class LogonRequest {
    private String messageType = "0800";
    private String processingCode = "920000";
    private String systemTrace = "";
    private String jackSerial = "";
    private String deviceImeiSerial = "";
    private String klapSerial = "";
    private String userName = "";
    /**
     * Kept as a plain string like every other field; the getter returns exactly what the setter
     * stored.
     */
    private String userPassword = "";
    private String deviceType = "";
    private String appVersion = "";
    /**
     * The nonce and the result are set independently, and nothing in this class checks that they
     * belong together.
     */
    private String safetyNetNonce = "";
    private String safetyNetResult = "";
    /**
     * This is the same field as in ImeiPEKRequest, but its accessors here are getImeiKsn and
     * setImeiKsn, with a lower-case sn.
     */
    private String imeiKsn = "";
    /**
     * Starts empty like the others. Nothing here generates an identifier, so it stays "" until
     * setSessionIdentifier is called.
     */
    private String sessionIdentifier = "";
    private String applicationPackage = "";
    private String deviceManufacturer = "";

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

    public String getDeviceImeiSerial() {
        return deviceImeiSerial;
    }

    public void setDeviceImeiSerial(String deviceImeiSerial) {
        this.deviceImeiSerial = deviceImeiSerial;
    }

    public String getKlapSerial() {
        return klapSerial;
    }

    public void setKlapSerial(String klapSerial) {
        this.klapSerial = klapSerial;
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

    /**
     * This getter and the next one return the two fixed values; neither has a matching setter.
     */
    public String getMessageType() {
        return messageType;
    }

    public String getProcessingCode() {
        return processingCode;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSafetyNetResult() {
        return safetyNetResult;
    }

    public void setSafetyNetResult(String safetyNetResult) {
        this.safetyNetResult = safetyNetResult;
    }

    public String getSafetyNetNonce() {
        return safetyNetNonce;
    }

    public void setSafetyNetNonce(String safetyNetNonce) {
        this.safetyNetNonce = safetyNetNonce;
    }

    public String getImeiKsn() {
        return imeiKsn;
    }

    public void setImeiKsn(String imeiKsn) {
        this.imeiKsn = imeiKsn;
    }

    public String getSessionIdentifier() {
        return sessionIdentifier;
    }

    public void setSessionIdentifier(String sessionIdentifier) {
        this.sessionIdentifier = sessionIdentifier;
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
