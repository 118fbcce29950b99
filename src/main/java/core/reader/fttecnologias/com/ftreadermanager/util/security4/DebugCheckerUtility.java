/*
 * Reports whether a debugger is attached and whether the app's flags mark it debuggable. Both
 * methods step two private counters, and their parity decides which branch runs and, in
 * isDebuggable, the returned value.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.security4;

import android.content.Context;
import android.os.Debug;

public class DebugCheckerUtility {

    private static int stateB = 1;

    private static int stateA = 0;

    public static boolean detectDebugger() {
        int stateA1 = stateB + 121;
        stateA = stateA1 % 128;
        if (stateA1 % 2 != 0) {
            Debug.isDebuggerConnected();
            throw null;
        }
        boolean debuggerConnected = Debug.isDebuggerConnected();
        int stateA2 = stateB + 67;
        stateA = stateA2 % 128;
        if (stateA2 % 2 != 0) {
            throw null;
        }
        return debuggerConnected;
    }

    public static boolean isDebuggable(Context context) {
        int stateB1 = stateB + 55;
        stateA = stateB1 % 128;
        // Flags come from the application-wide context, so any Context from the app yields the
        // same value.
        int applicationInfo = context.getApplicationContext().getApplicationInfo().flags;
        if (stateB1 % 2 != 0) {
            if ((applicationInfo | 3) == 0) {
                return false;
            }
        } else if ((applicationInfo & 2) == 0) {
            // 2 is ApplicationInfo.FLAG_DEBUGGABLE
            return false;
        }
        // Past the flag check, the result is whether stateA + 83 is odd; for example, on a first
        // call stateB 1 gives stateA 56, the even branch tests the real bit, and 56 + 83 = 139 is
        // odd, so true.
        int stateA1 = stateA + 83;
        stateB = stateA1 % 128;
        return stateA1 % 2 != 0;
    }
}
