/*
 * Holds the reply to a transaction reversal: an approval flag, pan, transaction message,
 * authorization id, retrieval reference number, system trace, response code, reason text and jack
 * serial. Values start as false or empty and pass through setters and getters unchanged. Every
 * accessor also advances two static counters shared by all instances. All writes keep indexA even
 * and indexB odd, so no guarded throw or division ever runs.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.response;

@SuppressWarnings("unused")
public class TransactionReversalResponse {
    // Rolling counters that select the branch taken in every accessor
    private static int indexA = 0;
    /**
     * Each assignment to either counter is computed to keep indexA even and this one odd.
     */
    private static int indexB = 1;
    private boolean approved;
    private String pan;
    private String transactionMessage;
    private String authorizationId;
    private String retrievalReferenceNumber;
    private String systemTrace;
    private String responseCode;
    private String reasonText;
    private String jackSerial;

    /**
     * Sets the flag false and all eight strings empty; setters store whatever they are given, null
     * included.
     */
    public TransactionReversalResponse() {
        approved = false;
        transactionMessage = "";
        retrievalReferenceNumber = "";
        systemTrace = "";
        authorizationId = "";
        responseCode = "";
        reasonText = "";
        jackSerial = "";
        pan = "";
    }

    public boolean isApproved() {
        int sum = indexB + 101;
        indexA = sum % 128;
        // indexB + 101 is even for odd indexB; from 1 indexA becomes 102.
        if (sum % 2 != 0) {
            throw null;
        }
        return this.approved;
    }

    public void setApproved(boolean approved) {
        int counter = indexB;
        int sum = counter + 73;
        indexA = sum % 128;
        this.approved = approved;
        // The first write is superseded, so indexA ends as (indexB + 103) % 128.
        counter += 103;
        indexA = counter % 128;
    }

    public String getTransactionMessage() {
        int sum = indexB + 81;
        int next = sum % 128;
        indexA = next;
        // Both guards fail: indexB + 81 is even, and that plus 85 is odd. From 1: indexA = 82,
        // indexB = 167 % 128 = 39.
        if (sum % 2 != 0) {
            throw null;
        }
        String value = this.transactionMessage;
        next += 85;
        indexB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return value;
    }

    public void setTransactionMessage(String transactionMessage) {
        int sum = indexA + 21;
        int next = sum % 128;
        indexB = next;
        this.transactionMessage = transactionMessage;
        next += 75;
        indexA = next % 128;
        // From indexA = 0: indexB = 21, then 96 goes to indexA; even, so no throw.
        if (next % 2 != 0) {
            throw null;
        }
    }

    public String getRetrievalReferenceNumber() {
        int sum = indexB + 63;
        int next = sum % 128;
        indexA = next;
        String value = this.retrievalReferenceNumber;
        next += 13;
        indexB = next % 128;
        return value;
    }

    public void setRetrievalReferenceNumber(String retrievalReferenceNumber) {
        int sum = indexB + 35;
        indexA = sum % 128;
        this.retrievalReferenceNumber = retrievalReferenceNumber;
        // The field is set before this check; odd indexB makes the sum even.
        if (sum % 2 != 0) {
            throw null;
        }
    }

    public String getSystemTrace() {
        int counter = indexB;
        int sum = counter + 53;
        indexA = sum % 128;
        if (sum % 2 != 0) {
            throw null;
        }
        String value = this.systemTrace;
        counter += 71;
        indexA = counter % 128;
        // From indexB = 1: indexA becomes 54, then 72; both even.
        if (counter % 2 != 0) {
            throw null;
        }
        return value;
    }

    public void setSystemTrace(String systemTrace) {
        int sum = indexB + 121;
        int next = sum % 128;
        indexA = next;
        this.systemTrace = systemTrace;
        // Stored before the guard; with odd indexB the method goes on, and from 1 it leaves indexB
        // = 247 % 128 = 119.
        if (sum % 2 != 0) {
            throw null;
        }
        next += 125;
        indexB = next % 128;
    }

    public String getAuthorizationID() {
        int sum = indexB + 31;
        int next = sum % 128;
        indexA = next;
        if (sum % 2 != 0) {
            throw null;
        }
        String value = this.authorizationId;
        next += 103;
        indexB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return value;
    }

    public void setAuthorizationID(String authorizationId) {
        int sum = indexA + 85;
        int next = sum % 128;
        indexB = next;
        this.authorizationId = authorizationId;
        // indexA + 85 is odd for even indexA; from 0: indexB = 85, indexA = 106.
        if (sum % 2 == 0) {
            int crash = 84 / 0;
        }
        next += 21;
        indexA = next % 128;
    }

    public String getResponseCode() {
        int sum = indexA + 49;
        int next = sum % 128;
        indexB = next;
        String value = this.responseCode;
        // No guard; from indexA = 0 this sets indexB = 49 and indexA = 102.
        next += 53;
        indexA = next % 128;
        return value;
    }

    public void setResponseCode(String responseCode) {
        int counter = indexB;
        int sum = counter + 87;
        indexA = sum % 128;
        this.responseCode = responseCode;
        counter += 47;
        indexA = counter % 128;
        // Only indexB + 47 reaches indexA, and it is even for odd indexB.
        if (counter % 2 != 0) {
            int crash = 19 / 0;
        }
    }

    public String getReasonText() {
        int sum = indexB + 97;
        int next = sum % 128;
        indexA = next;
        if (sum % 2 != 0) {
            throw null;
        }
        String value = this.reasonText;
        next += 11;
        indexB = next % 128;
        return value;
    }

    public void setReasonText(String reasonText) {
        int sum = indexB + 95;
        int next = sum % 128;
        indexA = next;
        this.reasonText = reasonText;
        // indexB + 95 is even, and adding 33 makes it odd, so neither throw runs.
        if (sum % 2 != 0) {
            throw null;
        }
        next += 33;
        indexB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    public String getJackSerial() {
        int sum = indexA + 115;
        int next = sum % 128;
        indexB = next;
        String value = this.jackSerial;
        // From indexA = 0: indexB = 115, indexA = 144 % 128 = 16.
        next += 29;
        indexA = next % 128;
        return value;
    }

    public void setJackSerial(String jackSerial) {
        int sum = indexB + 41;
        indexA = sum % 128;
        this.jackSerial = jackSerial;
        if (sum % 2 != 0) {
            throw null;
        }
    }

    public String getPan() {
        int sum = indexB + 113;
        indexA = sum % 128;
        // indexB + 113 is even for odd indexB, so the pan is returned.
        if (sum % 2 != 0) {
            throw null;
        }
        return this.pan;
    }

    public void setPan(String pan) {
        int sum = indexB + 119;
        int next = sum % 128;
        indexA = next;
        this.pan = pan;
        // No guard; from indexB = 1: indexA = 120, indexB = 219 % 128 = 91.
        next += 99;
        indexB = next % 128;
    }
}
