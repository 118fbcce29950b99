/*
 * Callback that receives a command's result as an HttpApiResponse object.
 */
package core.reader.fttecnologias.com.customutils.interfaces;

import core.reader.fttecnologias.com.customutils.structs.HttpApiResponse;

public interface onHttpApiResponse {
    void onCommandReturn(HttpApiResponse result);
}
