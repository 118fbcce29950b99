/*
 * Holds the values of a request built around a card reader: message type, processing code, amount,
 * trace number, entry mode, condition code, track 2 and chip data, reader serial, user and device
 * identity. Most fields have a getter and setter, but messageType, processingCode and
 * posConditionCode have only getters. The constructor gives every field a default, so no string
 * field starts null. Every accessor also moves two static counters that all instances share, so
 * their values depend on every earlier accessor call on any object of this class.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

public class TransactionReversalRequest {

    // control-flow counters updated on every access
    private static int flowCounterA = 0;
    /**
     * flowCounterA starts at 0 and flowCounterB at 1. Each accessor sets one counter from the
     * other plus a constant, then takes the result modulo 128, so both stay in 0..127.
     */
    private static int flowCounterB = 1;

    // mensagem
    private String messageType = "";
    // processingcode
    private String processingCode = "";
    // amount
    private String amountTransaction;
    /**
     * Trace number, empty until setSystemTrace is called.
     */
    private String systemTrace;
    // modo de entrada
    private String posEntryMode;
    // condicao de uso
    private String posConditionCode;
    // dados da trilha 2 do cartao
    private String track2Data;
    // versao do app
    private String appVersion;
    // numero de parcelas
    private int quotasData;
    // dados do cartao
    private String iccData;
    private String ksn;
    // serial do leitor
    private String jackSerial;
    // identificando o user
    private String userName;
    // identificando o device
    private String deviceType;
    // imei do device
    private String imeiKsn;

    public String getMessageType() {
        // Example from the starting state: flowCounterA 0 gives i = 21, so flowCounterB becomes 21
        // and flowCounterA becomes (21 + 107) % 128 = 0. Because 128 is even, taking a value
        // modulo 128 keeps its parity, so i % 2 matches flowCounterB % 2.
        int i = flowCounterA + 21;
        flowCounterB = i % 128;
        if (i % 2 != 0) {
        }
        String str = this.messageType;
        flowCounterA = (flowCounterB + 107) % 128;
        return str;
    }

    public String getProcessingCode() {
        // Example from flowCounterA 0: flowCounterB becomes 99, then flowCounterA becomes (99 +
        // 41) % 128 = 12. That is even, so the stored processing code is returned.
        flowCounterB = (flowCounterA + 99) % 128;
        if (flowCounterB % 2 == 0) {
        }
        String str = this.processingCode;
        flowCounterA = (flowCounterB + 41) % 128;
        if (flowCounterA % 2 != 0) {
            super.hashCode();
            throw null;
        }
        return str;
    }

    public String getAmountTransaction() {
        // Example from flowCounterA 0: flowCounterB becomes 67, then flowCounterA becomes (67 +
        // 69) % 128 = 8. That is even, so the amount is returned.
        flowCounterB = (flowCounterA + 67) % 128;
        if (flowCounterB % 2 != 0) {
        }
        String str = this.amountTransaction;
        flowCounterA = (flowCounterB + 69) % 128;
        if (flowCounterA % 2 == 0) {
            return str;
        }
        super.hashCode();
        throw null;
    }

    public void setAmountTransaction(String amountTransaction) {
        // The parity is taken before the field is written, so the new amount is stored whichever
        // branch follows. From flowCounterA 0, flowCounterB becomes 119, which is odd, and
        // flowCounterA becomes (119 + 73) % 128 = 64.
        flowCounterB = (flowCounterA + 119) % 128;
        boolean z = flowCounterB % 2 == 0;
        this.amountTransaction = amountTransaction;
        if (z) {
            throw null;
        }
        flowCounterA = (flowCounterB + 73) % 128;
        int i = flowCounterA % 2;
    }

    public String getSystemTrace() {
        flowCounterA = (flowCounterB + 13) % 128;
        if (flowCounterA % 2 != 0) {
        }
        String str = this.systemTrace;
        flowCounterB = (flowCounterA + 27) % 128;
        int i = flowCounterB % 2;
        if (i != 0) {
            return str;
        }
        super.hashCode();
        throw null;
    }

    public void setSystemTrace(String systemTrace) {
        // flowCounterB is read once, so both updates to flowCounterA start from the same value.
        // From 1 they give 14 and then 92.
        int counter = flowCounterB;
        flowCounterA = (counter + 13) % 128;
        if (flowCounterA % 2 != 0) {
        }
        this.systemTrace = systemTrace;
        flowCounterA = (counter + 91) % 128;
        int i = flowCounterA % 2;
    }

    public String getPosEntryMode() {
        // Both updates to flowCounterB are based on the saved flowCounterA. From 0, the first
        // gives 49, which is odd, so the field is read, and the second gives 41.
        int counter = flowCounterA;
        flowCounterB = (counter + 49) % 128;
        int i = flowCounterB % 2;
        if (i == 0) {
            super.hashCode();
            throw null;
        }
        String str = this.posEntryMode;
        flowCounterB = (counter + 41) % 128;
        int i2 = flowCounterB % 2;
        return str;
    }

    public void setPosEntryMode(String posEntryMode) {
        // The parity of flowCounterB picks the switch value: 33 when even, 13 when odd. The field
        // is assigned before the switch in both cases. From flowCounterA 0, flowCounterB is 71, so
        // 13 is used and the default branch returns.
        flowCounterB = (flowCounterA + 71) % 128;
        int i = 13;
        if (flowCounterB % 2 == 0) {
            i = 33;
        }
        this.posEntryMode = posEntryMode;
        switch (i) {
            case 33:
                int i2 = 43 / 0;
                return;
            default:
                return;
        }
    }

    public String getPosConditionCode() {
        // posConditionCode has no setter, so this returns the constructor's "00".
        flowCounterA = (flowCounterB + 103) % 128;
        if (flowCounterA % 2 != 0) {
        }
        String str = this.posConditionCode;
        flowCounterB = (flowCounterA + 23) % 128;
        int i = flowCounterB % 2;
        return str;
    }

    public String getTrack2Data() {
        flowCounterA = (flowCounterB + 65) % 128;
        int i = flowCounterA % 2;
        if (i != 0) {
            super.hashCode();
            throw null;
        }
        String str = this.track2Data;
        flowCounterB = (flowCounterA + 121) % 128;
        int i2 = flowCounterB % 2;
        return str;
    }

    public void setTrack2Data(String track2Data) {
        // From flowCounterB 1, flowCounterA becomes 46 and then 100. That is even, so the method
        // returns after storing the value.
        int counter = flowCounterB;
        flowCounterA = (counter + 45) % 128;
        if (flowCounterA % 2 != 0) {
        }
        this.track2Data = track2Data;
        flowCounterA = (counter + 99) % 128;
        if (flowCounterA % 2 == 0) {
            return;
        }
        super.hashCode();
        throw null;
    }

    public String getAppVersion() {
        // From flowCounterA 0, flowCounterB becomes 79 and then 111. That is odd, so the version
        // string is returned.
        int counter = flowCounterA;
        flowCounterB = (counter + 79) % 128;
        if (flowCounterB % 2 == 0) {
        }
        String str = this.appVersion;
        flowCounterB = (counter + 111) % 128;
        if (flowCounterB % 2 != 0) {
            return str;
        }
        throw null;
    }

    public void setAppVersion(String appVersion) {
        int counter = flowCounterA;
        flowCounterB = (counter + 29) % 128;
        if (flowCounterB % 2 == 0) {
        }
        this.appVersion = appVersion;
        flowCounterB = (counter + 89) % 128;
        int i = flowCounterB % 2;
    }

    public int getQuotasData() {
        // quotasData is an int defaulting to 0. From flowCounterB 1, flowCounterA becomes 28,
        // which is even, so the value is read and flowCounterB becomes 41.
        flowCounterA = (flowCounterB + 27) % 128;
        if (flowCounterA % 2 != 0) {
            throw null;
        }
        int i = this.quotasData;
        flowCounterB = (flowCounterA + 13) % 128;
        int i2 = flowCounterB % 2;
        return i;
    }

    public void setQuotasData(int quotasData) {
        int counter = flowCounterA;
        flowCounterB = (counter + 69) % 128;
        if (flowCounterB % 2 == 0) {
        }
        this.quotasData = quotasData;
        flowCounterB = (counter + 41) % 128;
        int i = flowCounterB % 2;
    }

    public String getIccData() {
        // From flowCounterA 0, flowCounterB becomes 105, which is odd, so the chip data is read
        // and flowCounterB then becomes 71.
        int counter = flowCounterA;
        flowCounterB = (counter + 105) % 128;
        if (flowCounterB % 2 == 0) {
            super.hashCode();
            throw null;
        }
        String str = this.iccData;
        flowCounterB = (counter + 71) % 128;
        int i = flowCounterB % 2;
        return str;
    }

    public void setIccData(String iccData) {
        flowCounterB = (flowCounterA + 13) % 128;
        boolean z = flowCounterB % 2 == 0;
        this.iccData = iccData;
        if (!z) {
            return;
        }
        super.hashCode();
        throw null;
    }

    public String getKsn() {
        int counter = flowCounterA;
        // The ksn field is read before the parity branch. From flowCounterA 0, flowCounterB
        // becomes 113, which is odd, so it is then set to 103 and the value is returned.
        flowCounterB = (counter + 113) % 128;
        boolean z = flowCounterB % 2 != 0;
        String str = this.ksn;
        if (z) {
            flowCounterB = (counter + 103) % 128;
            int i = flowCounterB % 2;
            return str;
        }
        throw null;
    }

    public void setKsn(String ksn) {
        // The parity of i equals the parity of the stored flowCounterB, because 128 is even. From
        // flowCounterA 0, i = 37, which is odd, so the method returns normally after storing ksn.
        int i = flowCounterA + 37;
        flowCounterB = i % 128;
        boolean z = i % 2 == 0;
        this.ksn = ksn;
        if (z) {
            super.hashCode();
            throw null;
        }
    }

    public String getJackSerial() {
        // From flowCounterB 1, flowCounterA becomes 94 and then 42, both from the saved value.
        int counter = flowCounterB;
        flowCounterA = (counter + 93) % 128;
        if (flowCounterA % 2 != 0) {
        }
        String str = this.jackSerial;
        flowCounterA = (counter + 41) % 128;
        if (flowCounterA % 2 != 0) {
            int i = 29 / 0;
            return str;
        }
        return str;
    }

    public void setJackSerial(String jackSerial) {
        flowCounterB = (flowCounterA + 27) % 128;
        if (flowCounterB % 2 != 0) {
        }
        this.jackSerial = jackSerial;
        // From flowCounterA 0, flowCounterB becomes 27, then flowCounterA becomes 28. That is
        // even, so the method returns.
        flowCounterA = (flowCounterB + 1) % 128;
        if (flowCounterA % 2 == 0) {
            return;
        }
        super.hashCode();
        throw null;
    }

    public String getUserName() {
        flowCounterB = (flowCounterA + 27) % 128;
        if (flowCounterB % 2 != 0) {
        }
        String str = this.userName;
        flowCounterA = (flowCounterB + 91) % 128;
        int i = flowCounterA % 2;
        return str;
    }

    public void setUserName(String userName) {
        flowCounterA = (flowCounterB + 21) % 128;
        boolean z = flowCounterA % 2 != 0;
        this.userName = userName;
        if (z) {
            int i = 30 / 0;
        }
    }

    public String getDeviceType() {
        flowCounterA = (flowCounterB + 121) % 128;
        if (flowCounterA % 2 != 0) {
        }
        String str = this.deviceType;
        flowCounterB = (flowCounterA + 123) % 128;
        if (flowCounterB % 2 == 0) {
            throw null;
        }
        return str;
    }

    public void setDeviceType(String deviceType) {
        flowCounterA = (flowCounterB + 115) % 128;
        if (flowCounterA % 2 != 0) {
        }
        this.deviceType = deviceType;
        flowCounterB = (flowCounterA + 91) % 128;
        int i = flowCounterB % 2;
    }

    public String getImeiKsn() {
        int counter = flowCounterA;
        flowCounterB = (counter + 97) % 128;
        if (flowCounterB % 2 == 0) {
        }
        String str = this.imeiKsn;
        flowCounterB = (counter + 17) % 128;
        if (flowCounterB % 2 != 0) {
            return str;
        }
        throw null;
    }

    public void setImeiKsn(String imeiKsn) {
        flowCounterB = (flowCounterA + 47) % 128;
        if (flowCounterB % 2 != 0) {
        }
        this.imeiKsn = imeiKsn;
        flowCounterA = (flowCounterB + 51) % 128;
        if (flowCounterA % 2 == 0) {
            return;
        }
        int i = 39 / 0;
    }

    /**
     * These assignments replace the field initializers: messageType "0400", processingCode
     * "000000", posConditionCode "00", quotasData 0, and an empty string for every other field.
     * The three codes have no setters, so they keep these values for the life of the object.
     */
    public TransactionReversalRequest() {
        this.messageType = "0400";
        this.processingCode = "000000";
        this.amountTransaction = "";
        this.systemTrace = "";
        this.posEntryMode = "";
        this.posConditionCode = "00";
        this.track2Data = "";
        this.appVersion = "";
        this.quotasData = 0;
        this.iccData = "";
        this.ksn = "";
        this.jackSerial = "";
        this.userName = "";
        this.deviceType = "";
        this.imeiKsn = "";
    }
}
