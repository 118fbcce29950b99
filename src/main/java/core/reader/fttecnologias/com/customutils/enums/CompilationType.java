/*
 * Three build kinds, each a plain constant with no data of its own.
 */
package core.reader.fttecnologias.com.customutils.enums;

public enum CompilationType {
    DEBUG,
    RELEASE,
    RELEASE_FOR_DEVELOP
}
