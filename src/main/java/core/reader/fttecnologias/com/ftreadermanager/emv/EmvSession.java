/*
 * Declares an empty public class for EMV sessions, with no fields or methods.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

public class EmvSession{
}
