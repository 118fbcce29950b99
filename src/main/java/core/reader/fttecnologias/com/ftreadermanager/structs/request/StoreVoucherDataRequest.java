/*
 * Holds the data for a voucher-storage request: the message type "0320", processing code "000000",
 * user credentials, a queue of email strings, signature text, position, device identifiers and a
 * TransactionVoucherData object. Every accessor steps the two static counters, availableState and
 * flushState, by fixed odd amounts modulo 128. Most accessors throw a NullPointerException or
 * ArithmeticException when a sum has a given parity. Because the counters are shared by all
 * instances, whether a call returns or throws depends on the sequence of earlier calls across the
 * class.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

import core.reader.fttecnologias.com.ftreadermanager.structs.general.TransactionVoucherData;

import java.util.ArrayDeque;
import java.util.Queue;

public class StoreVoucherDataRequest {

    /**
     * Neither messageType nor processingCode has a setter, so these values are fixed for every
     * instance.
     */
    private String messageType = "0320";
    private String processingCode = "000000";
    private String userName = "";
    private String userPassword = "";
    /**
     * getEmail returns this same queue reference, so elements a caller adds or removes change the
     * request. ArrayDeque rejects null elements.
     */
    private Queue<String> email = new ArrayDeque<>();
    private String signatureData = "";
    private String globalPosition = "";
    private String deviceType = "";
    private String uniqueIdentifier = "";
    private String jackSerial = "";
    private String signatureComments = "";
    private String reasonText = "";
    /**
     * This object is created eagerly, so the getter returns a non-null object unless the setter
     * was given null. The getter hands out the live object, not a copy.
     */
    private TransactionVoucherData transactionVoucherData = new TransactionVoucherData();
    private String imeiKsn = "";

    /**
     * From flushState 1, next is 48, which is even, so there is no throw. availableState becomes
     * 48 and then 18 (1 + 17), and "0320" is returned.
     */
    public String getMessageType() {
        int state = flushState;
        int next = state + 47;
        availableState = next % 128;
        String value = messageType;
        if (next % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        state += 17;
        availableState = state % 128;
        return value;
    }

    /**
     * From flushState 1, next is 30, which is even and passes. availableState becomes 30 and
     * flushState becomes 49.
     */
    public String getProcessingCode() {
        int next = flushState + 29;
        int state = next % 128;
        availableState = state;
        if (next % 2 != 0) {
            throw null;
        }
        String value = processingCode;
        state += 19;
        flushState = state % 128;
        return value;
    }

    /**
     * The check comes before the read, so an odd sum throws without touching the field. From
     * flushState 1 the sum is 116, so the call returns.
     */
    public String getUserName() {
        int state = flushState;
        int next = state + 115;
        availableState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        String value = userName;
        state += 85;
        availableState = state % 128;
        return value;
    }

    /**
     * The field is assigned before the check, so an even sum throws with the new name already
     * stored. From availableState 0 the sum is 21, so it returns.
     */
    public void setUserName(String userName) {
        int next = availableState + 21;
        flushState = next % 128;
        this.userName = userName;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * From availableState 0 the sum is 37, which is odd, so the password is returned.
     */
    public String getUserPassword() {
        int next = availableState + 37;
        flushState = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        int next = availableState + 11;
        flushState = next % 128;
        this.userPassword = userPassword;
        if (next % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
    }

    /**
     * This getter never throws.
     */
    public Queue<String> getEmail() {
        int state = flushState;
        int next = state + 37;
        availableState = next % 128;
        Queue<String> value = email;
        state += 67;
        availableState = state % 128;
        return value;
    }

    /**
     * This setter never throws; it replaces the queue reference rather than copying elements.
     */
    public void setEmail(Queue<String> email) {
        int state = availableState;
        int next = state + 93;
        flushState = next % 128;
        this.email = email;
        state += 121;
        flushState = state % 128;
    }

    /**
     * This getter never throws.
     */
    public String getSignatureData() {
        int state = flushState;
        int next = state + 83;
        availableState = next % 128;
        String value = signatureData;
        state += 119;
        availableState = state % 128;
        return value;
    }

    /**
     * Only the second sum is checked: it throws after storing when availableState + 85 is even.
     * From availableState 0 that sum is 85, so the call returns.
     */
    public void setSignatureData(String signatureData) {
        int state = availableState;
        int next = state + 77;
        flushState = next % 128;
        this.signatureData = signatureData;
        state += 85;
        flushState = state % 128;
        if (state % 2 == 0) {
            throw null;
        }
    }

    /**
     * From availableState 0 the sum is 75, which is odd, so the position is returned and
     * flushState ends at 39.
     */
    public String getGlobalPosition() {
        int state = availableState;
        int next = state + 75;
        flushState = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        String value = globalPosition;
        state += 39;
        flushState = state % 128;
        return value;
    }

    /**
     * Both checks need even sums to pass, and the field is set before either one. From flushState
     * 1 the sums are 26 and 54, so the call completes.
     */
    public void setGlobalPosition(String globalPosition) {
        int state = flushState;
        int next = state + 25;
        availableState = next % 128;
        this.globalPosition = globalPosition;
        if (next % 2 != 0) {
            throw null;
        }
        state += 53;
        availableState = state % 128;
        if (state % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
    }

    /**
     * From availableState 0 the sum is 7, which is odd, so the device type is returned.
     */
    public String getDeviceType() {
        int next = availableState + 7;
        flushState = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return deviceType;
    }

    /**
     * From flushState 1 the sum is 6, which is even, so the call returns after storing.
     */
    public void setDeviceType(String deviceType) {
        int next = flushState + 5;
        availableState = next % 128;
        this.deviceType = deviceType;
        if (next % 2 != 0) {
            throw null;
        }
    }

    public String getUniqueIdentifier() {
        int next = availableState + 39;
        flushState = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return uniqueIdentifier;
    }

    /**
     * From availableState 0 the sum is 87, which is odd, so the value is stored and flushState
     * ends at 87.
     */
    public void setUniqueIdentifier(String uniqueIdentifier) {
        int state = availableState;
        int next = state + 87;
        flushState = next % 128;
        this.uniqueIdentifier = uniqueIdentifier;
        if (next % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
        state += 87;
        flushState = state % 128;
        if (state % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
    }

    /**
     * The field is read before the check, so an odd sum discards it and throws. From flushState 1
     * the sum is 36, so it is returned.
     */
    public String getJackSerial() {
        int next = flushState + 35;
        availableState = next % 128;
        String value = jackSerial;
        if (next % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        return value;
    }

    /**
     * From availableState 0, flushState becomes 51. Then state is 136, which is even, so there is
     * no throw, and availableState becomes 8.
     */
    public void setJackSerial(String jackSerial) {
        int next = availableState + 51;
        int state = next % 128;
        flushState = state;
        this.jackSerial = jackSerial;
        state += 85;
        availableState = state % 128;
        if (state % 2 != 0) {
            throw null;
        }
    }

    /**
     * From availableState 0 the sum is 101, which is odd, so the comments are returned.
     */
    public String getSignatureComments() {
        int next = availableState + 101;
        flushState = next % 128;
        String value = signatureComments;
        if (next % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
        return value;
    }

    /**
     * From flushState 1, next is 102, which is even, so there is no throw, and availableState ends
     * at 20.
     */
    public void setSignatureComments(String signatureComments) {
        int state = flushState;
        int next = state + 101;
        availableState = next % 128;
        this.signatureComments = signatureComments;
        if (next % 2 != 0) {
            throw null;
        }
        state += 19;
        availableState = state % 128;
    }

    /**
     * This getter never throws.
     */
    public String getReasonText() {
        int next = availableState + 77;
        int state = next % 128;
        flushState = state;
        String value = reasonText;
        state += 65;
        availableState = state % 128;
        return value;
    }

    /**
     * This setter never throws, and it writes only flushState.
     */
    public void setReasonText(String reasonText) {
        int state = availableState;
        int next = state + 17;
        flushState = next % 128;
        this.reasonText = reasonText;
        state += 91;
        flushState = state % 128;
    }

    /**
     * From flushState 1 the sum is 4, which is even, so the shared voucher object is returned.
     */
    public TransactionVoucherData getTransactionVoucherData() {
        int next = flushState + 3;
        availableState = next % 128;
        TransactionVoucherData value = transactionVoucherData;
        if (next % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        return value;
    }

    /**
     * From availableState 0, next is 49, which is odd, so the call stores the object and sets
     * availableState to 110.
     */
    public void setTransactionVoucherData(TransactionVoucherData transactionVoucherData) {
        int next = availableState + 49;
        int state = next % 128;
        flushState = state;
        this.transactionVoucherData = transactionVoucherData;
        if (next % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
        state += 61;
        availableState = state % 128;
    }

    /**
     * From availableState 0, next is 5 (odd, so it passes) and state is 110 (even, so it passes),
     * and the value is returned.
     */
    public String getImeiKsn() {
        int next = availableState + 5;
        int state = next % 128;
        flushState = state;
        if (next % 2 == 0) {
            throw null;
        }
        String value = imeiKsn;
        state += 105;
        availableState = state % 128;
        if (state % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        return value;
    }

    /**
     * From flushState 1 the sums are 66 and 26, both even, so the value stays stored and no
     * exception is raised.
     */
    public void setImeiKsn(String imeiKsn) {
        int state = flushState;
        int next = state + 65;
        availableState = next % 128;
        this.imeiKsn = imeiKsn;
        if (next % 2 != 0) {
            throw null;
        }
        state += 25;
        availableState = state % 128;
        if (state % 2 != 0) {
            throw null;
        }
    }


    // Shared counters; depending on their parity an accessor throws instead of completing.
    private static int availableState = 0;
    /**
     * The counters stay within 0 to 127, because each sum is at most 127 + 121 before the modulo,
     * so they cannot overflow.
     */
    private static int flushState = 1;

}
