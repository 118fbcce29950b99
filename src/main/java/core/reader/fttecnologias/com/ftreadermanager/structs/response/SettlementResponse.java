/*
 * Mutable holder for a settlement result: an approval flag and four text fields, each read and
 * written through a plain getter and setter with no checks. A fresh instance reads as not approved
 * with every string empty rather than null, and setters store any value given, null included.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.response;

public class SettlementResponse {
    /**
     * Starts false, so a response that is never filled in counts as declined.
     */
    private boolean approved =false;
    private String systemTrace ="";
    private String responseCode ="";
    private String reasonText ="";
    private String jackSerial="";

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public String getSystemTrace() {
        return systemTrace;
    }

    public void setSystemTrace(String systemTrace) {
        this.systemTrace = systemTrace;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getReasonText() {
        return reasonText;
    }

    public void setReasonText(String reasonText) {
        this.reasonText = reasonText;
    }

    public String getJackSerial() {
        return jackSerial;
    }

    public void setJackSerial(String jackSerial) {
        this.jackSerial = jackSerial;
    }
}
