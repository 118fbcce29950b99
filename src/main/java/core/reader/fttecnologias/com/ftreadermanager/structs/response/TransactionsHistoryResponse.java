/*
 * Mutable holder for the outcome of a transaction-history request: an approval flag, the history
 * payload, a response code, a reason text and a system trace. Every field starts as false or
 * empty, so a getter returns null only if a setter stored null.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.response;

public class TransactionsHistoryResponse {
    private boolean approved = false;
    /**
     * Holds the history payload as one string; nothing here parses or validates it.
     */
    private String historyTransactionData = "";
    private String responseCode = "";
    private String reasonText = "";
    private String systemTrace = "";

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public String getHistoryTransactionData() {
        return historyTransactionData;
    }

    public void setHistoryTransactionData(String historyTransactionData) {
        this.historyTransactionData = historyTransactionData;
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

    public String getSystemTrace() {
        return systemTrace;
    }

    public void setSystemTrace(String systemTrace) {
        this.systemTrace = systemTrace;
    }
}
