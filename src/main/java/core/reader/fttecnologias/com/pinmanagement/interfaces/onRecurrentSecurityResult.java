/*
 * Single callback that hands a GeneralSecurityException from a recurring security check to its
 * listener.
 */
package core.reader.fttecnologias.com.pinmanagement.interfaces;

import core.reader.fttecnologias.com.pinmanagement.enums.GeneralSecurityException;

public interface onRecurrentSecurityResult {

    void onRecurrentSecurityResult(GeneralSecurityException e);
}
