/*
 * Holds the values of a request that identifies a reader, user and device: trace number, reader
 * serial, user name and password, device type and device identifier. It also carries a message
 * type and processing code, which the constructor fixes and which have only getters. Every
 * accessor moves two private static counters that all instances of this class share. These
 * counters belong to this class alone, so they are separate from counters with the same names in
 * other classes.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

public class TransactionsHistoryRequest {

    // control-flow counters updated on every access
    private static int flowCounterA = 0;
    /**
     * The counters start at 0 and 1. Each update takes the other counter plus a constant, modulo
     * 128.
     */
    private static int flowCounterB = 1;

    // mensagem
    private String messageType = "";
    // processingcode
    private String processingCode = "";
    private String systemTrace = "";
    // serial do leitor
    private String jackSerial = "";
    // identificando o user
    private String userName = "";
    // senha do user
    private String userPassword = "";
    // identificando o device
    private String deviceType = "";
    // imei do device
    private String imeiKsn = "";

    public String getSystemTrace() {
        // This method changes only flowCounterB. From flowCounterA 0 it becomes 33, which is odd,
        // so the trace number is returned.
        flowCounterB = (flowCounterA + 33) % 128;
        if (flowCounterB % 2 == 0) {
            super.hashCode();
            throw null;
        }
        return this.systemTrace;
    }

    public void setSystemTrace(String systemTrace) {
        flowCounterB = (flowCounterA + 59) % 128;
        if (flowCounterB % 2 != 0) {
        }
        this.systemTrace = systemTrace;
        flowCounterA = (flowCounterB + 43) % 128;
        int i = flowCounterA % 2;
    }

    public String getJackSerial() {
        flowCounterB = (flowCounterA + 43) % 128;
        if (flowCounterB % 2 == 0) {
            throw null;
        }
        return this.jackSerial;
    }

    public void setJackSerial(String jackSerial) {
        // Both updates start from the saved flowCounterB. From 1, flowCounterA becomes 34 and then
        // 126, which is even, so the method returns after storing the serial.
        int counter = flowCounterB;
        flowCounterA = (counter + 33) % 128;
        if (flowCounterA % 2 != 0) {
        }
        this.jackSerial = jackSerial;
        flowCounterA = (counter + 125) % 128;
        if (flowCounterA % 2 == 0) {
            return;
        }
        super.hashCode();
        throw null;
    }

    public String getUserName() {
        int counter = flowCounterA;
        flowCounterB = (counter + 3) % 128;
        // The name is read before either parity check. From flowCounterA 0, flowCounterB becomes 3
        // and then 45, which is odd, so the name is returned.
        String str = this.userName;
        if (flowCounterB % 2 == 0) {
            int i = 66 / 0;
        }
        flowCounterB = (counter + 45) % 128;
        if (flowCounterB % 2 == 0) {
            throw null;
        }
        return str;
    }

    public void setUserName(String userName) {
        flowCounterB = (flowCounterA + 59) % 128;
        boolean z = flowCounterB % 2 == 0;
        this.userName = userName;
        if (z) {
            int i = 38 / 0;
        }
    }

    public String getUserPassword() {
        int counter = flowCounterB;
        // From flowCounterB 1, flowCounterA becomes 60 and then 46. That is even, so the password
        // is returned.
        flowCounterA = (counter + 59) % 128;
        if (flowCounterA % 2 != 0) {
        }
        String str = this.userPassword;
        flowCounterA = (counter + 45) % 128;
        if (flowCounterA % 2 != 0) {
            super.hashCode();
            throw null;
        }
        return str;
    }

    public void setUserPassword(String userPassword) {
        flowCounterA = (flowCounterB + 17) % 128;
        if (flowCounterA % 2 != 0) {
        }
        this.userPassword = userPassword;
        flowCounterB = (flowCounterA + 3) % 128;
        int i = flowCounterB % 2;
    }

    public String getDeviceType() {
        flowCounterA = (flowCounterB + 87) % 128;
        if (flowCounterA % 2 != 0) {
        }
        String str = this.deviceType;
        flowCounterB = (flowCounterA + 21) % 128;
        int i = flowCounterB % 2;
        return str;
    }

    public void setDeviceType(String deviceType) {
        int counter = flowCounterA;
        flowCounterB = (counter + 93) % 128;
        if (flowCounterB % 2 == 0) {
        }
        this.deviceType = deviceType;
        flowCounterB = (counter + 57) % 128;
        int i = flowCounterB % 2;
    }

    public String getMessageType() {
        // From flowCounterA 0, flowCounterB becomes 53 and then 1. That is odd, so the message
        // type is returned.
        int counter = flowCounterA;
        flowCounterB = (counter + 53) % 128;
        if (flowCounterB % 2 == 0) {
        }
        String str = this.messageType;
        flowCounterB = (counter + 1) % 128;
        if (flowCounterB % 2 != 0) {
            return str;
        }
        super.hashCode();
        throw null;
    }

    public String getProcessingCode() {
        int counter = flowCounterA;
        flowCounterB = (counter + 37) % 128;
        if (flowCounterB % 2 == 0) {
            super.hashCode();
            throw null;
        }
        String str = this.processingCode;
        flowCounterB = (counter + 103) % 128;
        int i = flowCounterB % 2;
        return str;
    }

    public String getImeiKsn() {
        int counter = flowCounterA;
        flowCounterB = (counter + 41) % 128;
        if (flowCounterB % 2 == 0) {
        }
        String str = this.imeiKsn;
        flowCounterB = (counter + 69) % 128;
        int i = flowCounterB % 2;
        return str;
    }

    public void setImeiKsn(String imeiKsn) {
        int counter = flowCounterA;
        flowCounterB = (counter + 49) % 128;
        if (flowCounterB % 2 == 0) {
        }
        this.imeiKsn = imeiKsn;
        flowCounterB = (counter + 45) % 128;
        int i = flowCounterB % 2;
    }

    /**
     * messageType becomes "0800" and processingCode "910000", and neither has a setter. The
     * empty-string assignments repeat the field initializers, so every other field starts empty.
     */
    public TransactionsHistoryRequest() {
        this.messageType = "0800";
        this.processingCode = "910000";
        this.systemTrace = "";
        this.jackSerial = "";
        this.userName = "";
        this.userPassword = "";
        this.deviceType = "";
        this.imeiKsn = "";
    }
}
