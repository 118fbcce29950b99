/*
 * Holds the fields of a sign-up request as strings: the message type is fixed at "0800", the
 * processing code at "970000", and every other field starts empty. Each accessor adds a fixed odd
 * step to one of the two static counters, reduces it modulo 128 and stores it in the other
 * counter. Many accessors then throw when a sum has a given parity. The counters are static, so
 * whether a call returns or throws depends on every earlier accessor call on any instance, and the
 * order of calls matters.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

public class SignUpUserRequest {
    /**
     * Neither messageType nor processingCode has a setter, so these initializers are their only
     * values.
     */
    private String messageType = "0800";
    private String processingCode = "970000";
    private String systemTrace = "";
    private String jackSerial = "";
    private String userName = "";
    private String userLastName = "";
    private String userEmail = "";
    private String userPhone = "";
    private String userQuestion = "";
    private String userAnswer = "";
    private String deviceType = "";
    private String imeiKsn = "";

    /**
     * With the counters at their initial values (resetState 0), next is 29, which is odd, so there
     * is no throw and closeState becomes 29. Then state is 101, also odd, so the method returns
     * "0800" and leaves closeState at 101.
     */
    public String getMessageType() {
        int state = resetState;
        int next = state + 29;
        closeState = next % 128;
        if (next % 2 == 0) {
            // throw null raises a NullPointerException, so the caller gets that exception instead
            // of the field value.
            throw null;
        }
        String value = messageType;
        state += 101;
        closeState = state % 128;
        if (state % 2 == 0) {
            throw null;
        }
        return value;
    }

    /**
     * The first sum only updates closeState. Only the second sum is checked, and an even sum
     * throws.
     */
    public String getProcessingCode() {
        int state = resetState;
        int next = state + 7;
        closeState = next % 128;
        String value = processingCode;
        state += 71;
        closeState = state % 128;
        if (state % 2 == 0) {
            throw null;
        }
        return value;
    }

    /**
     * This getter reads closeState and writes both counters. From closeState 1, next is 114, so
     * resetState becomes 114. Then state is 161 and closeState becomes 33. Because 161 is odd, the
     * value is returned.
     */
    public String getSystemTrace() {
        int next = closeState + 113;
        int state = next % 128;
        resetState = state;
        String value = systemTrace;
        state += 47;
        closeState = state % 128;
        if (state % 2 == 0) {
            throw null;
        }
        return value;
    }

    /**
     * The field is assigned before either check, so a call that throws still leaves the new value
     * stored. From closeState 1, next is 94 and state is 112, both even, so neither check throws.
     */
    public void setSystemTrace(String systemTrace) {
        int state = closeState;
        int next = state + 93;
        resetState = next % 128;
        this.systemTrace = systemTrace;
        if (next % 2 != 0) {
            // No division takes place; the exception is built directly with a division-by-zero
            // message.
            throw new ArithmeticException("/ by zero");
        }
        state += 111;
        resetState = state % 128;
        if (state % 2 != 0) {
            throw null;
        }
    }

    /**
     * This getter never throws; it only moves resetState.
     */
    public String getJackSerial() {
        int state = closeState;
        int next = state + 1;
        resetState = next % 128;
        String value = jackSerial;
        state += 13;
        resetState = state % 128;
        return value;
    }

    /**
     * From resetState 0, next is 113, which is odd, so the call stores the value and returns. An
     * even sum throws only after the field has already been set.
     */
    public void setJackSerial(String jackSerial) {
        int next = resetState + 113;
        closeState = next % 128;
        this.jackSerial = jackSerial;
        if (next % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
    }

    /**
     * This getter never throws. It writes closeState first and then resetState.
     */
    public String getUserName() {
        int next = resetState + 103;
        int state = next % 128;
        closeState = state;
        String value = userName;
        state += 57;
        resetState = state % 128;
        return value;
    }

    /**
     * This setter never throws, whatever the counter values.
     */
    public void setUserName(String userName) {
        int state = resetState;
        int next = state + 39;
        closeState = next % 128;
        this.userName = userName;
        state += 121;
        closeState = state % 128;
    }

    public String getUserLastName() {
        int state = closeState;
        int next = state + 121;
        resetState = next % 128;
        String value = userLastName;
        state += 99;
        resetState = state % 128;
        return value;
    }

    /**
     * The value is stored before the first check. An even first sum or an odd second sum throws
     * after the assignment.
     */
    public void setUserLastName(String userLastName) {
        int next = resetState + 83;
        int state = next % 128;
        closeState = state;
        this.userLastName = userLastName;
        if (next % 2 == 0) {
            throw null;
        }
        state += 119;
        resetState = state % 128;
        if (state % 2 != 0) {
            throw null;
        }
    }

    /**
     * The field is read before the final check, so an odd second sum throws a NullPointerException
     * and the value is discarded.
     */
    public String getUserEmail() {
        int state = closeState;
        int next = state + 67;
        resetState = next % 128;
        String value = userEmail;
        state += 117;
        resetState = state % 128;
        if (state % 2 != 0) {
            throw null;
        }
        return value;
    }

    public void setUserEmail(String userEmail) {
        int next = closeState + 89;
        resetState = next % 128;
        this.userEmail = userEmail;
        if (next % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
    }

    /**
     * This getter never throws.
     */
    public String getUserPhone() {
        int next = resetState + 49;
        int state = next % 128;
        closeState = state;
        String value = userPhone;
        state += 83;
        resetState = state % 128;
        return value;
    }

    /**
     * From resetState 0, next is 81 (odd, so it passes), and state becomes 81 + 55 = 136 (even, so
     * it passes). The value is set and both counters move.
     */
    public void setUserPhone(String userPhone) {
        int next = resetState + 81;
        int state = next % 128;
        closeState = state;
        this.userPhone = userPhone;
        if (next % 2 == 0) {
            throw null;
        }
        state += 55;
        resetState = state % 128;
        if (state % 2 != 0) {
            throw null;
        }
    }

    /**
     * From resetState 0, next is 7 and state is 115, both odd, so the call returns the question.
     */
    public String getUserQuestion() {
        int state = resetState;
        int next = state + 7;
        closeState = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        String value = userQuestion;
        state += 115;
        closeState = state % 128;
        if (state % 2 == 0) {
            throw null;
        }
        return value;
    }

    /**
     * Only the second sum is checked: an even value throws an ArithmeticException after the field
     * is set.
     */
    public void setUserQuestion(String userQuestion) {
        int state = resetState;
        int next = state + 65;
        closeState = next % 128;
        this.userQuestion = userQuestion;
        state += 101;
        closeState = state % 128;
        if (state % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
    }

    /**
     * From resetState 0, next is 25, which is odd and passes. Then state is 25 + 49 = 74, which is
     * even and passes, so the answer is returned.
     */
    public String getUserAnswer() {
        int next = resetState + 25;
        int state = next % 128;
        closeState = state;
        if (next % 2 == 0) {
            throw null;
        }
        String value = userAnswer;
        state += 49;
        resetState = state % 128;
        if (state % 2 != 0) {
            throw null;
        }
        return value;
    }

    /**
     * This setter reads closeState, overwrites resetState twice, and throws after storing if the
     * second sum is odd.
     */
    public void setUserAnswer(String userAnswer) {
        int state = closeState;
        int next = state + 63;
        resetState = next % 128;
        this.userAnswer = userAnswer;
        state += 95;
        resetState = state % 128;
        if (state % 2 != 0) {
            throw null;
        }
    }

    /**
     * This getter never throws.
     */
    public String getDeviceType() {
        int state = resetState;
        int next = state + 1;
        closeState = next % 128;
        String value = deviceType;
        state += 87;
        closeState = state % 128;
        return value;
    }

    /**
     * From closeState 1, next is 88, which is even, so there is no throw. resetState becomes 88
     * and closeState becomes 45.
     */
    public void setDeviceType(String deviceType) {
        int next = closeState + 87;
        int state = next % 128;
        resetState = state;
        this.deviceType = deviceType;
        if (next % 2 != 0) {
            throw null;
        }
        state += 85;
        closeState = state % 128;
    }


    /**
     * From closeState 1, next is 122, which is even, so the check passes and the value is
     * returned.
     */
    public String getImeiKsn() {
        int state = closeState;
        int next = state + 121;
        resetState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        String value = imeiKsn;
        state += 89;
        resetState = state % 128;
        return value;
    }

    /**
     * From closeState 1, next is 56 and state is 83. Since 83 is odd, the call returns with
     * resetState 56 and closeState 83.
     */
    public void setImeiKsn(String imeiKsn) {
        int next = closeState + 55;
        int state = next % 128;
        resetState = state;
        this.imeiKsn = imeiKsn;
        state += 27;
        closeState = state % 128;
        if (state % 2 == 0) {
            throw null;
        }
    }
    // Shared counters; depending on their parity an accessor throws instead of completing.
    private static int resetState = 0;
    /**
     * Both counters stay within 0 to 127: each sum is at most 127 + 121, and the modulo brings it
     * back into range, so they cannot overflow.
     */
    private static int closeState = 1;
}
