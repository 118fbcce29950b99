/*
 * Two authorization kinds: no authorization, or a sale.
 */
package core.reader.fttecnologias.com.ftreadermanager.enums;

public enum AuthorizationType {
    NONE,
    SALE
}
