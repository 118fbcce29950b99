/*
 * Carries a group of security-related strings (keys, a nonce, identifiers and a session
 * identifier) as a mutable bean that is built empty and filled through setters. Each field starts
 * as an empty string, and each getter returns the last value stored, with no validation, copying
 * or encoding applied.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.general;

public class SecurityImeiPekData {

    /**
     * The empty-string defaults mean an unset value reads as "" rather than null, until a setter
     * is given null.
     */
    private String securityTransportKey = "";
    private String ksn = "";
    private String safetyNetApiKey = "";    
    private String PEK = "";
    private String nonce = "";
    private String eIMEI = "";
    private String eKlapSerial = "";
    private String sessionIdentifier = "";
    
    public SecurityImeiPekData(){
    }

    public String getSecurityTransportKey() {
        return securityTransportKey;
    }

    public void setSecurityTransportKey(String securityTransportKey) {
        this.securityTransportKey = securityTransportKey;
    }

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public String getSafetyNetApiKey() {
        return safetyNetApiKey;
    }

    public void setSafetyNetApiKey(String safetyNetApiKey) {
        this.safetyNetApiKey = safetyNetApiKey;
    }

    public String getPEK() {
        return PEK;
    }

    public void setPEK(String PEK) {
        this.PEK = PEK;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    /**
     * The lowercase e after get and set follows the field name eIMEI; eKlapSerial uses the same
     * accessor pattern.
     */
    public String geteIMEI() {
        return eIMEI;
    }

    public void seteIMEI(String eIMEI) {
        this.eIMEI = eIMEI;
    }

    public String geteKlapSerial(){
        return eKlapSerial;
    }

    public void seteKlapSerial(String eKlapSerial){
        this.eKlapSerial = eKlapSerial;
    }

    public String getSessionIdentifier() {
        return sessionIdentifier;
    }

    public void setSessionIdentifier(String sessionIdentifier) {
        this.sessionIdentifier = sessionIdentifier;
    }
}
