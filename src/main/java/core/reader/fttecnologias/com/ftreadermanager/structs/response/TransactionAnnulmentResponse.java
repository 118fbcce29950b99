package core.reader.fttecnologias.com.ftreadermanager.structs.response;

@SuppressWarnings("unused")
public class TransactionAnnulmentResponse {
    private static int counter = 0;
    private static int state = 1;
    /**
     * True si la venta fue autorizada, false sino.
     */
    private boolean approved = false;
    /**
     * Mensaje descriptivo.
     */
    private String transactionMessage = "";
    /**
     * Número de Referencia de Anulación ( AKA RRN )
     */
    private String retrievalReferenceNumber = "";
    /**
     * Código de transacción local enviado a la IA ( AKA System TRACE )
     */
    private String systemTrace = "";
    /**
     * Código de Autorización enviado por el acquirer ( AKA ID )
     */
    private String authorizationId = "";
    /**
     * Código de Respuesta de la operación en IA ( AKA RESPONSE CODE )
     */
    private String responseCode = "";
    /**
     * Descripción de la Respuesta de la operación en IA ( AKA RESPONSE CODE DESCRIPTION )
     */
    private String reasonText = "";
    /**
     * Número de serie del Jack
     */
    private String jackSerial = "";
    /**
     * PAN de la transacción original vendida desde el lector.
     */
    private String pan = "";

    public boolean isApproved() {
        int i = counter + 69;
        state = i % 128;
        if (i % 2 == 0) {
        }
        boolean z = this.approved;
        i = counter + 121;
        state = i % 128;
        int i2 = i % 2;
        return z;
    }

    public void setApproved(boolean approved) {
        int i = state + 117;
        counter = i % 128;
        int i2 = i % 2;
        this.approved = approved;
        i = counter + 31;
        state = i % 128;
        int i3 = i % 2 == 0 ? (char) 0 : '\u0001';
    }

    public String getTransactionMessage() {
        int i = counter + 59;
        state = i % 128;
        if (i % 2 == 0) {
        }
        String str = this.transactionMessage;
        int i2 = counter + 11;
        state = i2 % 128;
        int i3 = i2 % 2 == 0 ? (char) 0 : '\u0001';
        return str;
    }

    public void setTransactionMessage(String str) {
        int i = counter + 91;
        state = i % 128;
        int i2 = i % 2 == 0 ? (char) 0 : '\u0001';
        this.transactionMessage = str;
    }

    public String getRetrievalReferenceNumber() {
        int i = state + 13;
        counter = i % 128;
        String str = this.retrievalReferenceNumber;
        return str;
    }

    public void setRetrievalReferenceNumber(String str) {
        int i = state + 125;
        counter = i % 128;
        if (i % 2 != 0) {
        }
        this.retrievalReferenceNumber = str;
        int i2 = state + 9;
        counter = i2 % 128;
        if (i2 % 2 != 0) {
            return;
        }
    }

    public String getSystemTrace() {
        int i = counter + 25;
        state = i % 128;
        if (i % 2 == 0) {
        }
        String str = this.systemTrace;
        int i2 = state + 13;
        counter = i2 % 128;
        int i3 = i2 % 2 != 0 ? (char) 0 : '\u0001';
        return str;
    }

    public void setSystemTrace(String str) {
        int i = counter + 45;
        state = i % 128;
        if (i % 2 == 0) {
        }
        this.systemTrace = str;
        i = counter + 49;
        state = i % 128;
        if (i % 2 == 0) {
        }
    }

    public String getAuthorizationID() {
        int i = counter + 37;
        state = i % 128;
        String str = this.authorizationId;
        return str;
    }

    public void setAuthorizationID(String str) {
        int i = counter + 93;
        state = i % 128;
        if (!(i % 2 == 0)) {
        }
        this.authorizationId = str;
        i = state + 45;
        counter = i % 128;
        if (i % 2 == 0) {
        }
    }

    public String getResponseCode() {
        int i = counter + 105;
        state = i % 128;
        if (!(i % 2 != 0)) {
        }
        String str = this.responseCode;
        i = state + 81;
        counter = i % 128;
        int i2 = i % 2 != 0 ? (char) 0 : '\u0001';
        return str;
    }

    public void setResponseCode(String str) {
        int i = counter + 3;
        state = i % 128;
        int i2 = i % 2 == 0 ? (char) 0 : '\u0001';
        this.responseCode = str;
    }

    public String getReasonText() {
        int i = state + 19;
        counter = i % 128;
        String str = this.reasonText;
        i = counter + 121;
        state = i % 128;
        int i2 = i % 2;
        return str;
    }

    public void setReasonText(String str) {
        int i = state + 103;
        counter = i % 128;
        int i2 = i % 2 != 0 ? (char) 0 : '\u0001';
        this.reasonText = str;
        i = state + 99;
        counter = i % 128;
        int i3 = i % 2;
    }

    public String getJackSerial() {
        int i = counter + 71;
        state = i % 128;
        String str = this.jackSerial;
        int i2 = state + 43;
        counter = i2 % 128;
        int i3 = i2 % 2;
        return str;
    }

    public void setJackSerial(String str) {
        int i = counter + 115;
        state = i % 128;
        int i2 = i % 2 == 0 ? 1 : 0;
        this.jackSerial = str;
        i = state + 75;
        counter = i % 128;
        int i3 = i % 2 == 0 ? 1 : 0;
    }

    public String getPan() {
        int i = state + 91;
        counter = i % 128;
        String str = this.pan;
        int i2 = counter + 125;
        state = i2 % 128;
        int i3 = i2 % 2;
        return str;
    }

    public void setPan(String str) {
        int i = counter + 123;
        int i2 = i % 128;
        state = i2;
        int i3 = i % 2 == 0 ? 1 : 0;
        this.pan = str;
    }
}
