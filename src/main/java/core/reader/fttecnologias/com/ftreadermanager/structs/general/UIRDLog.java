/*
 * Models a user-interface request record and renders it as a space-separated, upper-case hex line.
 * Callers set the message identifier, status, value qualifier and the padded string fields through
 * setters, then getHexValue maps each enum to a fixed one-byte code through
 * CustomUtils.binaryToHex and left-pads every field to a fixed width. Both text dumps call
 * getHexValue, so each print rebuilds the hex line and replaces the shared builder field.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.general;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.enums.Status;
import core.reader.fttecnologias.com.ftreadermanager.enums.ValueQualifier;

public class UIRDLog {

    /**
     * Replaced by a new builder at the start of every getHexValue call, so text from an earlier
     * call never carries over.
     */
    private StringBuilder builder = new StringBuilder();

    /**
     * With these defaults getHexValue yields "00 __ 000000 0000000000000000 00 000000000000 0000":
     * N_A falls to the default message code 00, but status N_A has no case and prints "__".
     */
    private MessageIdentifier.eMessageIdentifier messageIdentifier = MessageIdentifier.eMessageIdentifier.N_A;
    private Status.eStatus status = Status.eStatus.N_A;
    /**
     * Expected to hold six hex digits; shorter values are zero-filled on the left when rendered.
     */
    private String holdTime  = "000000";
    private String languagePreference  = "0000000000000000";
    private ValueQualifier valueQualifier = ValueQualifier.NONE;
    private String value = "000000000000";
    private String currencyCode = "0000";

    public String getHexValue() {
        builder = new StringBuilder();

        // The message identifier is the first two-character field; padding to width 2 keeps it two
        // digits when the converted byte is small, e.g. APPROVED, binary 00000011, is written
        // "03".
        switch (messageIdentifier) {
            case CARD_READ_OK: builder.append(CustomUtils.leftPad(CustomUtils.binaryToHex("00010111"), 2, "0")); break;
            case TRY_AGAIN: builder.append(CustomUtils.leftPad(CustomUtils.binaryToHex("00100001"), 2, "0")); break;
            case APPROVED: builder.append(CustomUtils.leftPad(CustomUtils.binaryToHex("00000011"), 2, "0")); break;
            case APPROVED_SIGNED: builder.append(CustomUtils.leftPad(CustomUtils.binaryToHex("00011010"), 2, "0")); break;
            case DECLINED: builder.append(CustomUtils.leftPad(CustomUtils.binaryToHex("00000111"), 2, "0")); break;
            case ERROR_OTHER_CARD: builder.append(CustomUtils.leftPad(CustomUtils.binaryToHex("00011100"), 2, "0")); break;
            case INSERT_CARD: builder.append(CustomUtils.leftPad(CustomUtils.binaryToHex("00011101"), 2, "0")); break;
            case SEE_PHONE: builder.append(CustomUtils.leftPad(CustomUtils.binaryToHex("00100000"), 2, "0")); break;
            case AUTHORISING: builder.append(CustomUtils.leftPad(CustomUtils.binaryToHex("00011011"), 2, "0")); break;
            case CLEAR_DISPLAY: builder.append(CustomUtils.leftPad(CustomUtils.binaryToHex("00011110"), 2, "0")); break;
            case RFU: builder.append(CustomUtils.leftPad(CustomUtils.binaryToHex("11111111"), 2, "0")); break;
            default: builder.append(CustomUtils.leftPad(CustomUtils.binaryToHex("00000000"), 2, "0"));
        }

        // Every later field is prefixed by one space, making the line space-separated; a status
        // without a case writes "__" so the field still takes two characters.
        switch (status) {
            case NOT_READY: builder.append(" "+CustomUtils.leftPad(CustomUtils.binaryToHex("00000000"), 2, "0")); break;
            case IDLE: builder.append(" "+CustomUtils.leftPad(CustomUtils.binaryToHex("00000001"), 2, "0")); break;
            case READY_TO_READ: builder.append(" "+CustomUtils.leftPad(CustomUtils.binaryToHex("00000010"), 2, "0")); break;
            case PROCESSING: builder.append(" "+CustomUtils.leftPad(CustomUtils.binaryToHex("00000011"), 2, "0")); break;
            case CARD_READ_SUCCESSFULLY: builder.append(" "+CustomUtils.leftPad(CustomUtils.binaryToHex("00000100"), 2, "0")); break;
            case PROCESSING_ERROR: builder.append(" "+CustomUtils.leftPad(CustomUtils.binaryToHex("00000101"), 2, "0")); break;
            case RFU: builder.append(" "+CustomUtils.leftPad(CustomUtils.binaryToHex("11111111"), 2, "0")); break;
            default: builder.append(" __"); //Not available
        }

        // Hold time and language preference are left-padded with zeros to 6 and 16 characters,
        // e.g. a hold time of "30" becomes "000030".
        builder.append(" "+CustomUtils.leftPad(holdTime, 6, "0"));
        builder.append(" "+CustomUtils.leftPad(languagePreference, 16, "0"));

        // AMOUNT, binary 00010000, is written "10" and BALANCE, binary 00100000, is written "20";
        // any other qualifier writes "__".
        switch (valueQualifier) {
            case NONE: builder.append(" "+CustomUtils.leftPad(CustomUtils.binaryToHex("00000000"), 2, "0")); break;
            case AMOUNT: builder.append(" "+CustomUtils.leftPad(CustomUtils.binaryToHex("00010000"), 2, "0")); break;
            case BALANCE: builder.append(" "+CustomUtils.leftPad(CustomUtils.binaryToHex("00100000"), 2, "0")); break;
            default: builder.append(" __");
        }

        // The value is left-padded to 12 digits, e.g. "1500" becomes "000000001500", and the
        // currency code to 4 digits.
        builder.append(" "+CustomUtils.leftPad(value, 12, "0"));
        builder.append(" "+CustomUtils.leftPad(currencyCode, 4, "0"));

        // Upper-casing makes hex letters, such as those of the RFU code 11111111, come out as "FF"
        // whatever case the conversion returns.
        return builder.toString().toUpperCase();
    }

    public MessageIdentifier.eMessageIdentifier getMessageIdentifier() {
        return messageIdentifier;
    }

    public void setMessageIdentifier(MessageIdentifier.eMessageIdentifier messageIdentifier) {
        this.messageIdentifier = messageIdentifier;
    }

    public Status.eStatus getStatus() {
        return status;
    }

    public void setStatus(Status.eStatus status) {
        this.status = status;
    }

    public String getHoldTime() {
        return holdTime;
    }

    public void setHoldTime(String holdTime) {
        this.holdTime = holdTime;
    }

    public String getLanguagePreference() {
        return languagePreference;
    }

    public void setLanguagePreference(String languagePreference) {
        this.languagePreference = languagePreference;
    }

    public ValueQualifier getValueQualifier() {
        return valueQualifier;
    }

    public void setValueQualifier(ValueQualifier valueQualifier) {
        this.valueQualifier = valueQualifier;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    @Override
    public String toString() {
        // Starts with a newline and a "MSG:" label ahead of the field dump; calling getHexValue
        // here resets the builder each time the record is printed.
        String utTo = "\nMSG:"+
                "User Interface Request Data: \n"+
                " hexValue= "+getHexValue()+"\n"+
                " messageIdentifier= "+messageIdentifier+"\n"+
                " Status= "+status+"\n"+
                " holdTime= "+holdTime+"\n"+
                " languagePreference= "+languagePreference+"\n"+
                " valueQualifier= "+valueQualifier+"\n"+
                " value= "+value+"\n"+
                " currencyCode= "+currencyCode;
        return utTo;
    }

    /**
     * Builds the same field dump as toString without the leading newline and "MSG:" label, and
     * likewise recomputes the hex line through getHexValue.
     */
    public String toStringNoLabel() {
        String utTo;
        String str = "User Interface Request Data: \n";
        utTo = str + " hexValue= "+getHexValue()+"\n";
        utTo += " messageIdentifier= "+messageIdentifier+"\n";
        utTo += " Status= "+status+"\n";
        utTo += " holdTime= "+holdTime+"\n";
        utTo += " languagePreference= "+languagePreference+"\n";
        utTo += " valueQualifier= "+valueQualifier+"\n";
        utTo += " value= "+value+"\n";
        utTo += " currencyCode= "+currencyCode;
        return utTo;
    }
}
