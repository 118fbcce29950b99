/*
 * Clients that need special processing, with NONE marking the ordinary case.
 */
package core.reader.fttecnologias.com.ftreadermanager.enums;

public enum SpecialProcessClient {
    NONE,
    NARANJA_X,
    TOTALNET
}
