/*
 * Callback that receives a command's result as one plain string.
 */
package core.reader.fttecnologias.com.customutils.interfaces;

public interface onApiResponse {
    void onCommandReturn(String result);
}
