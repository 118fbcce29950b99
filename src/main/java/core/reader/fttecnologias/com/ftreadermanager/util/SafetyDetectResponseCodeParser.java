/*
 * Converts a numeric status code from the Huawei Mobile Services availability check into a
 * readable constant-style name, which SafetyDetectUtility puts into its error messages.
 */
package core.reader.fttecnologias.com.ftreadermanager.util;

public class SafetyDetectResponseCodeParser {

    /*
     * Método responsável retornar o código de resposta mapeado da Huawei Mobile Services
     * parâmetro: Type: Int
     * Objetivo: Código de resposta do serviço mobile da Huawei
     */
    static String describeStatusCode(int statusCode) {
        // Only the listed codes get a fixed name, and -1 maps to "UNKNOWN". Any other value, for
        // example 4, falls to default and comes back as "UNKNOWN_ERROR_CODE(4)", so the caller
        // still sees the raw number.
        switch (statusCode) {
            case 0:
                return "SUCCESS";
            case 1:
                return "SERVICE_MISSING";
            case 2:
                return "SERVICE_VERSION_UPDATE_REQUIRED";
            case 3:
                return "SERVICE_DISABLED";
            case 6:
                return "RESOLUTION_REQUIRED";
            case 7:
                return "NETWORK_ERROR";
            case 8:
                return "INTERNAL_ERROR";
            case 9:
                return "SERVICE_INVALID";
            case 10:
                return "DEVELOPER_ERROR";
            case 11:
                return "LICENSE_CHECK_FAILED";
            case 13:
                return "CANCELED";
            case 14:
                return "TIMEOUT";
            case 19:
                return "SERVICE_MISSING_PERMISSION";
            case 21:
                return "API_VERSION_UPDATE_REQUIRED";
            case -1:
                return "UNKNOWN";
            default:
                return "UNKNOWN_ERROR_CODE(" + statusCode + ")";
        }
    }
}
