/*
 * Holds the result of a transaction-history request: an approval flag, the list of history items,
 * and response code, reason text and system trace strings, each read and written through plain
 * getters and setters. It is Serializable so an instance can be written out whole, which also
 * requires every HistoryItem in the list to be serializable.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.general;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TransactionsHistory implements Serializable
{
    private boolean approved = false;
    /**
     * Starts as an empty list, so it is never null unless the setter is given null; the getter
     * hands back this same list object, so changes made by callers change this history.
     */
    private List<HistoryItem> historyTransactionList = new ArrayList<HistoryItem>();
    private String responseCode = "";
    private String reasonText = "";
    private String systemTrace = "";

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public List<HistoryItem> getHistoryTransactionList() {
        return historyTransactionList;
    }

    public void setHistoryTransactionList(List<HistoryItem> historyTransactionList) {
        this.historyTransactionList = historyTransactionList;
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
