/*
 * Callbacks through which a PIN entry reports its outcome: the entered PIN, a security exception,
 * a general failure or a cancellation.
 */
package core.reader.fttecnologias.com.pinmanagement.interfaces;

import core.reader.fttecnologias.com.pinmanagement.enums.GeneralSecurityException;

public interface onPINEntryResponse {
    void onPinEntryResult(String pin);

    void onPinEntrySecurityException(GeneralSecurityException e);

    void onPinEntryException();

    void onPinEntryCanceled();
}
