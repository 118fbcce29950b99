/*
 * Reports two debugging signals: whether a debugger is attached right now, and whether the
 * application carries the debuggable flag. Each call also steps two shared private counters, which
 * neither result depends on.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.security3;

import android.content.Context;
import android.os.Debug;

public class DebugCheckerUtility {

    private static int stateB = 1;

    private static int stateA = 0;

    public static boolean detectDebugger() {
        int stateB1 = stateB + 37;
        stateA = stateB1 % 128;
        boolean debuggerConnected = Debug.isDebuggerConnected();
        int stateB2 = stateB + 33;
        stateA = stateB2 % 128;
        return debuggerConnected;
    }

    /**
     * Reads the flags of the application-wide context, so any Context from the same app gives the
     * same answer.
     */
    public static boolean isDebuggable(Context context) {
        int stateA1 = stateA + 35;
        stateB = stateA1 % 128;
        // 2 is ApplicationInfo.FLAG_DEBUGGABLE
        if ((context.getApplicationContext().getApplicationInfo().flags & 2) == 0) {
            int stateB1 = stateB + 109;
            stateA = stateB1 % 128;
            return false;
        }
        return true;
    }
}
