/*
 * Declares an empty public class in the EMV package with no members.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

public class EMVUtil {
}
