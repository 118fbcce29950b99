/*
 * Maps a fixed compilation-type string to a CompilationType after upper-casing it. Unknown strings
 * and any exception fall back to RELEASE.
 */
package core.reader.fttecnologias.com.ftreadermanager.util;

import core.reader.fttecnologias.com.customutils.enums.CompilationType;

import java.util.Locale;

public class EnvironmentVariablesManager {

    /**
     * Static counters updated modulo 128; the DEBUG branch picks its result from their parity.
     */
    private static int flowCounter = 0, flowSeed = 1;

    public static CompilationType getModuleCompilationType(){
        // The string is fixed, so the WITH_PIN case is the one matched and the method returns
        // RELEASE_FOR_DEVELOP.
        String compilationType = "release_Develop_With_PIN";
        CompilationType moduleCompilationType = CompilationType.RELEASE;

        try {
            // toUpperCase uses Locale.ROOT, so the "i" in "With" becomes a plain capital
            // under any default locale and the matching case is found.
            switch (compilationType.toUpperCase(Locale.ROOT)) {
                case "DEBUG":
                    flowCounter = ( flowSeed + 123) % 128 ;
                    if ((flowSeed + 123)  % 2 != 0) {
                        moduleCompilationType = CompilationType.RELEASE;
                    } else {
                        moduleCompilationType = CompilationType.DEBUG;
                    }
                    break;

                case "RELEASE":
                    flowCounter = ( flowSeed + 35) % 128 ;
                    moduleCompilationType = CompilationType.RELEASE;
                    break;

                // Both develop strings map to the same enum value, so the PIN distinction is not
                // carried in the result.
                case "RELEASE_DEVELOP_NO_PIN":
                    moduleCompilationType = CompilationType.RELEASE_FOR_DEVELOP;
                    flowSeed = ( flowCounter + 47) % 128 ;
                    break;

                case "RELEASE_DEVELOP_WITH_PIN":
                    flowSeed = ( flowCounter + 67) % 128 ;
                    moduleCompilationType = CompilationType.RELEASE_FOR_DEVELOP;
                    flowSeed = ( flowCounter + 47) % 128 ;
                    break;

                // Any unmatched string yields RELEASE, which is also the value returned if the
                // switch throws.
                default:
                    moduleCompilationType = CompilationType.RELEASE;
            }
        }
        catch(Exception ex){
            //just return by default
        }

        return moduleCompilationType;
    }


}
