/*
 * Declares an empty public class that holds no fields or methods.
 */
package core.reader.fttecnologias.com.ftreadermanager.util;

public class KeyStoreManager {

}
