/*
 * Wraps Android package and permission calls for an activity: reading the permissions the app
 * declares, checking one permission at runtime, asking the user for a set of permissions, probing
 * for an active network and building a version label. Failures in these platform calls are caught
 * and turned into fixed results instead of being thrown to the caller. Two static counters are
 * rewritten modulo 128 between steps, so their values carry over from one call to the next.
 */
package core.reader.fttecnologias.com.customutils.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

/**
 * Utilitário para facilitação de checagem de permissões
 */
public class ActivityCheckerUtility {

    private static int flowState = 0;
    private static int flowIndex = 1;

    public static String[] retrieveAllPermissions(Context context) {
        flowState = (flowIndex + 79) % 128;
        if (flowState % 2 != 0) {
        };
        String[] tempArray = new String[]{};
        try {
            // The GET_PERMISSIONS flag is what fills requestedPermissions; without it the field is
            // not populated. For an app that declares no permissions the platform may leave it
            // null, so callers should handle a null result as well as an array.
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions;
        } catch (Exception e) {
            // Any lookup failure yields an empty array, never null.
            return tempArray;
        }
    }

    public static boolean checkPermissionsGranted(
            Activity activity, String permission) {

        try {
            // Before API 23 permissions are granted at install time, so no runtime check runs and
            // the method falls through to true.
            boolean useRuntimePermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
            if (useRuntimePermissions) {
                // Any result other than granted, such as denied, returns false at once.
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    flowIndex = (flowState + 109) % 128;
                    if (flowIndex % NUMBER_TWO == 0) {
                    };
                    return false;
                }
            }
        } catch (Exception e) {
            // a failed check is reported as granted
        }
        flowIndex = (flowState + 9) % 128;
        if (flowIndex % NUMBER_TWO == 0) {
        };
        return true;

    }

    public static void requestAppPermissions(Activity activity, String[] permissionsToCheck) {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flowState = (flowIndex + 45) % 128;
                if (flowState % 2 != 0) {
                };
                // The request code is fixed at 4, so the activity's permission-result callback
                // must match on that value. Below API 23 nothing is requested.
                ActivityCompat.requestPermissions(activity, permissionsToCheck, 4);
            }
        } catch (Exception e) {
            return;
        }
        flowState = (flowIndex + 97) % 128;
        if (flowState % NUMBER_TWO != 0) {};
    }

    private final static int NUMBER_TWO = 2;
    public static void requestAppPermissions(
            Activity activity, String[] permissionsToCheck, int requestCode) {
        flowState = (flowIndex + 45) % 128;
        if (flowState % NUMBER_TWO == 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
        } else if (Build.VERSION.SDK_INT < 77) {
            return;
        }

        try {
            // The caller's request code is passed through unchanged, so the activity's result
            // callback can tell this request apart from others.
            ActivityCompat.requestPermissions(activity, permissionsToCheck, requestCode);
        } catch (Exception e) {
            return;
        }
        flowIndex = (flowState + 31) % 128;
        if (flowIndex % NUMBER_TWO == 0) {
        };

    }

    public static boolean checkDeviceConnectivity(Activity activity) {
        flowState = (flowIndex + 65) % 128;
        try {
            if (flowState % 2 == 0) {
                if (((ConnectivityManager) activity.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo() != null) {
                    return true;
                }
            } else {
                ((ConnectivityManager) activity.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        flowState = (flowIndex + 9) % 128;
        if (flowState % 2 == 0) {
        };
        return false;
    }

    // this will return the app version
    public static String getAppVersion(Activity activity) {
        // Kept when the package lookup fails. Otherwise a versionName of "1.2.3" gives "V1.2.3",
        // and a null versionName gives "Vnull" by string concatenation.
        String versionText = "V0.0.0";

        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0);
            versionText = "V" + pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // keeps the default version text
        }
        flowState = (flowIndex + 95) % 128;
        if (flowState % 2 != 0) {
        };
        return versionText;
    }
}
