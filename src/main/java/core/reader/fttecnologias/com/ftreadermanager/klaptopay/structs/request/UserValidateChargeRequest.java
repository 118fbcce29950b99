/*
 * Holds the string values of one charge-validation request as a plain mutable bean, with one
 * getter and setter per field and no other logic. Every field starts as an empty string, so a
 * getter returns "" rather than null until its setter is called. Setters store whatever they are
 * given, null included, without checks.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.request;

public class UserValidateChargeRequest {

    private String applicationName = "";

    private String applicationPassword = "";

    private String userEmail = "";

    private String chargeId = "";

    private String applicationVersion = "";

    private String deviceManufacturer = "";

    private String safetyResult = "";

    private String transactionKsn = "";

    private String transportKey = "";

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationPassword() {
        return applicationPassword;
    }

    public void setApplicationPassword(String applicationPassword) {
        this.applicationPassword = applicationPassword;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getChargeId() {
        return chargeId;
    }

    public void setChargeId(String chargeId) {
        this.chargeId = chargeId;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    /**
     * From here on the accessor names carry an Application prefix that the backing fields lack, so
     * getApplicationDeviceManufacturer reads deviceManufacturer. Any rename or lookup by name must
     * account for both spellings.
     */
    public String getApplicationDeviceManufacturer() {
        return deviceManufacturer;
    }

    public void setApplicationDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public String getApplicationSafetyResult() {
        return safetyResult;
    }

    public void setApplicationSafetyResult(String safetyResult) {
        this.safetyResult = safetyResult;
    }

    /**
     * The KSN and transport key are kept as opaque strings; nothing here parses, validates or
     * encodes them.
     */
    public String getApplicationTransactionKsn() {
        return transactionKsn;
    }

    public void setApplicationTransactionKsn(String transactionKsn) {
        this.transactionKsn = transactionKsn;
    }

    public String getApplicationTransportKey() {
        return transportKey;
    }

    public void setApplicationTransportKey(String transportKey) {
        this.transportKey = transportKey;
    }
}
