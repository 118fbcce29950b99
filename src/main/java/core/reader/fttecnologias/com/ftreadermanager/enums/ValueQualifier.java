package core.reader.fttecnologias.com.ftreadermanager.enums;

/** What the value of a user interface request is (EMV contactless Book A). */
public enum ValueQualifier {
    NONE,
    AMOUNT,
    BALANCE
}
