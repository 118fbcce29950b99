/*
 * Card brands; tag lookup treats only VISA and MASTERCARD specially.
 */
package core.reader.fttecnologias.com.ftreadermanager.enums;

public enum AIDBrand {
    VISA,
    MASTERCARD,
    AMEX,
    DISCOVER,
    UNKNOWN
}
