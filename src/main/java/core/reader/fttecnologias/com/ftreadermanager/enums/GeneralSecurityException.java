/*
 * Device states: none found, rooted, debuggable, or running on an emulator.
 */
package core.reader.fttecnologias.com.ftreadermanager.enums;

public enum GeneralSecurityException {
    NONE,
    STATE_DEVICE_IS_ROOTED,
    STATE_DEVICE_IS_DEBUG,
    STATE_DEVICE_IS_EMULATOR
}
