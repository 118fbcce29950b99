/*
 * Turns a two-character response code from a card-brand read into a user-facing message taken from
 * the app's string resources. The single static method matches the code against a fixed set of
 * literals and loads the resource named after that code. Anything else gets a default resource, so
 * any non-null code yields some text.
 */
package core.reader.fttecnologias.com.ftreadermanager.util;

import android.content.Context;

import core.reader.fttecnologias.com.ftreadermanager.R;

public class ResponseCodeMessageManager {

    /*
     * Método responsável retornar a mensagem relativa ao código do retornado pela
     * leitura da bandeira do cartão
     * parâmetro: Type: String
     * Objetivo: Código de resposta da bandeira
     */
    public static String getResponseMessage(Context contextMessage, String responseCode) {
        // Every branch of the switch below, default included, assigns this, so it is always set by
        // the return.
        String message;

        // Switching on a String compares with equals, so matches are exact: "0", " 00" or "00 "
        // all miss and reach default. A null code throws NullPointerException here, before any
        // lookup, and the order of the cases has no effect on which message is chosen.
        switch (responseCode) {
            case "00":
                // Each case reads the resource through the given Context, so the text follows the
                // device locale; contextMessage must not be null.
                message = contextMessage.getString(R.string.response_code_00);
                break;
            case "01":
                message = contextMessage.getString(R.string.response_code_01);
                break;
            case "14":
                message = contextMessage.getString(R.string.response_code_14);
                break;
            case "04":
                message = contextMessage.getString(R.string.response_code_04);
                break;
            case "05":
                message = contextMessage.getString(R.string.response_code_05);
                break;
            case "51":
                message = contextMessage.getString(R.string.response_code_51);
                break;
            case "57":
                message = contextMessage.getString(R.string.response_code_57);
                break;
            case "61":
                message = contextMessage.getString(R.string.response_code_61);
                break;
            case "96":
                message = contextMessage.getString(R.string.response_code_96);
                break;
            case "07":
                message = contextMessage.getString(R.string.response_code_07);
                break;
            case "91":
                message = contextMessage.getString(R.string.response_code_91);
                break;
            case "12":
                message = contextMessage.getString(R.string.response_code_12);
                break;
            case "13":
                message = contextMessage.getString(R.string.response_code_13);
                break;
            case "45":
                message = contextMessage.getString(R.string.response_code_45);
                break;
            case "54":
                message = contextMessage.getString(R.string.response_code_54);
                break;
            case "48":
                message = contextMessage.getString(R.string.response_code_48);
                break;
            case "56":
                message = contextMessage.getString(R.string.response_code_56);
                break;
            case "76":
                message = contextMessage.getString(R.string.response_code_76);
                break;
            case "03":
                message = contextMessage.getString(R.string.response_code_03);
                break;
            case "46":
                message = contextMessage.getString(R.string.response_code_46);
                break;
            case "43":
                message = contextMessage.getString(R.string.response_code_43);
                break;
            // A code not listed above, such as "99" or an empty string, gets the default resource.
            default:
                message = contextMessage.getString(R.string.response_code_default);
                break;
        }

        return message;
    }
}
