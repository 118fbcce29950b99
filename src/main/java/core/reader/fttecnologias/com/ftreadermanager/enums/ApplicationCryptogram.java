/*
 * EMV cryptogram kinds: decline, offline approval, online request, and reserved.
 */
package core.reader.fttecnologias.com.ftreadermanager.enums;

public enum ApplicationCryptogram {
    AAC,
    TC,
    ARQC,
    RFU
}
