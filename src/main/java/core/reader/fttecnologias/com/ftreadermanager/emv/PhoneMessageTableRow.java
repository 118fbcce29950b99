/*
 * Plain holder for one parsed row of a phone message table. It keeps the raw row text, a PCII mask
 * and value as strings, a message identifier enum and a status enum. There is no constructor, so
 * every field is null until its setter runs, and a getter called first returns null.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;

public class PhoneMessageTableRow {
    // Counters that only drive the opaque branching in the accessors.
    private static int stateA = 0;
    private static int stateB = 1;
    /**
     * Held independently of the other fields: setting it does not parse it, and setting the others
     * does not rebuild it.
     */
    private String rawRow;
    /**
     * Stored as given, with no check of its length or hex format against pciiValue.
     */
    private String pciiMask;
    private String pciiValue;
    private MessageIdentifier.eMessageIdentifier messageIdentifier;
    private Status.eStatus status;

    public String getRawRow() {
        int counter = stateB;
        int i = counter + 11;
        stateA = i % 128;
        String str = this.rawRow;
        if (i % 2 != 0) {
            int zero = 52 / 0;
        }
        counter += 3;
        stateA = counter % 128;
        return str;
    }

    public void setRawRow(String rawRow) {
        int counter = stateA;
        int i = counter + 33;
        stateB = i % 128;
        this.rawRow = rawRow;
        counter += 95;
        stateB = counter % 128;
    }

    public String getPCIIMask() {
        int i = stateB + 77;
        stateA = i % 128;
        if (i % 2 == 0) {
            return this.pciiMask;
        }
        throw new NullPointerException();
    }

    public void setPCIIMask(String pciiMask) {
        int i = stateA + 113;
        int i2 = i % 128;
        stateB = i2;
        this.pciiMask = pciiMask;
        i2 += 7;
        stateA = i2 % 128;
        if (i2 % 2 != 0) {
            throw new NullPointerException();
        }
    }

    public String getPCIIValue() {
        int i = stateB + 5;
        int i2 = i % 128;
        stateA = i2;
        String str = this.pciiValue;
        i2 += 79;
        stateB = i2 % 128;
        return str;
    }

    public void setPCIIValue(String pciiValue) {
        int counter = stateB;
        int i2 = counter + 115;
        stateA = i2 % 128;
        this.pciiValue = pciiValue;
        counter += 119;
        stateA = counter % 128;
    }

    public MessageIdentifier.eMessageIdentifier getMessageIdentifier() {
        int counter = stateB;
        int i = counter + 47;
        stateA = i % 128;
        if (i % 2 != 0) {
            throw new NullPointerException();
        }
        MessageIdentifier.eMessageIdentifier emessageidentifier = this.messageIdentifier;
        counter += 115;
        stateA = counter % 128;
        return emessageidentifier;
    }

    public void setMessageIdentifier(MessageIdentifier.eMessageIdentifier messageIdentifier) {
        int i = stateA + 45;
        stateB = i % 128;
        boolean z = i % 2 == 0;
        this.messageIdentifier = messageIdentifier;
        if (z) {
            throw new NullPointerException();
        }
    }

    public Status.eStatus getStatus() {
        int counter = stateB;
        int i2 = counter + 41;
        stateA = i2 % 128;
        if (i2 % 2 != 0) {
            throw new NullPointerException();
        }
        Status.eStatus status = this.status;
        counter += 79;
        stateA = counter % 128;
        if (counter % 2 != 0) {
            throw new NullPointerException();
        }
        return status;
    }

    public void setStatus(Status.eStatus status) {
        int counter = stateA;
        int i = counter + 27;
        stateB = i % 128;
        boolean z = i % 2 != 0;
        this.status = status;
        if (!z) {
            throw new NullPointerException();
        }
        counter += 117;
        stateB = counter % 128;
        if (counter % 2 == 0) {
            throw new NullPointerException();
        }
    }
}
