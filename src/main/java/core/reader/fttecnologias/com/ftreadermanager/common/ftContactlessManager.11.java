/*
 * Fronts a contactless reader core that is reached only by reflection: the core class comes from
 * EncryptedFile$Builder.openFileOutput, and its methods are invoked on the instance held in
 * openFileInput$2884759d, which must be set before getDeviceId or getCoreVersion can do any work.
 * getDeviceId runs root, debug, debugger and emulator checks and folds them into at most one
 * security state. Whether that state exists decides which core method is called. Errors from the
 * reflective calls are unwrapped to their cause and rethrown unchecked through rethrow$. The class
 * also lists and re-requests runtime permissions and holds a transaction tag string.
 */
package core.reader.fttecnologias.com.ftreadermanager.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import core.reader.fttecnologias.com.customutils.enums.CompilationType;
import core.reader.fttecnologias.com.customutils.util.ActivityCheckerUtility;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onCertificationLog;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessReaderResponse;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralException;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.util.EnvironmentVariablesManager;
import core.reader.fttecnologias.com.ftreadermanager.util.security5.DebugCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security5.EmulatorCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security5.RootCheckerUtility;
import core.reader.fttecnologias.com.ftreadermanager.util.security5.TamperDetectionUtility;

public class ftContactlessManager {

    private static final char TAG = 'I';
    /**
     * Core instance that every reflective call runs on; null means the manager is uninitialized,
     * so getDeviceId reports INIT_INTERNAL_MANAGER and getCoreVersion returns an empty string.
     */
    private onContactlessCardResponse openFileInput$2884759d;
    private final static String READERTAG = "ContactlessReaderTAG";
    /**
     * Transaction tag, empty until setTransactionTAG stores a value.
     */
    private String openFileOutput = "";
    private static int read;
    private static int skip;
    private static String EncryptedFile$Builder;

    public void getDeviceId(Activity activity, final onContactlessReaderResponse response) {

        try {
            try {
                if (openFileInput$2884759d == null) {
                    response.onGeneralException(GeneralException.INIT_INTERNAL_MANAGER,
                            "Manager is not initialized, first call \"initService\" method");
                    return;
                }
                final boolean rooted = RootCheckerUtility.isDeviceRooted(activity);
                final boolean debug = DebugCheckerUtility.isDebuggable(activity);
                final boolean trace = DebugCheckerUtility.detectDebugger();
                final boolean emulator = EmulatorCheckerUtility.isEmulator();
                TamperDetectionUtility.isAppTampered(activity);

                // Security states are only reported outside of debug and develop builds
                GeneralSecurityException securityState = null;
                if (!EnvironmentVariablesManager.
                        getModuleCompilationType().
                        equals(CompilationType.DEBUG)
                        && !EnvironmentVariablesManager.getModuleCompilationType()
                        .equals(CompilationType.RELEASE_FOR_DEVELOP)) {
                    // The checks are ranked so only one state is reported: a rooted emulator
                    // yields STATE_DEVICE_IS_ROOTED, and a debuggable emulator yields
                    // STATE_DEVICE_IS_DEBUG.
                    if (rooted) {
                        securityState = GeneralSecurityException.STATE_DEVICE_IS_ROOTED;
                    } else if (debug || trace) {
                        securityState = GeneralSecurityException.STATE_DEVICE_IS_DEBUG;
                    } else if (emulator) {
                        securityState = GeneralSecurityException.STATE_DEVICE_IS_EMULATOR;
                    }
                }

                try {
                    // The core class is resolved reflectively
                    Class<?> coreClass = (Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder
                            .openFileOutput(0, (char) 24732, 66);
                    // With a state, the core's three-argument openFileOutput receives it and
                    // execution continues to the callback below; without one, the two-argument
                    // openFileInput handles the request and the method returns at once.
                    if (securityState != null) {
                        coreClass.getMethod("openFileOutput", Activity.class,
                                onContactlessReaderResponse.class, GeneralSecurityException.class)
                                .invoke(openFileInput$2884759d, activity, response, securityState);
                    } else {
                        coreClass.getDeclaredMethod("openFileInput", Activity.class,
                                onContactlessReaderResponse.class)
                                .invoke(openFileInput$2884759d, activity, response);
                        return;
                    }
                } catch (Throwable invocationError) {
                    // Reflective invoke wraps the core's own exceptions, so the cause is thrown
                    // instead and callers see the original error; a throwable with no cause is
                    // rethrown unchanged.
                    Throwable cause = invocationError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw invocationError;
                }
                // Reached only after openFileOutput was invoked with a non-null state, so the
                // response hears that state after the core has been given it.
                response.GeneralSecurityException(securityState);
            } catch (Exception ex) {
                // Only Exceptions are logged here; Errors and other throwables bypass this log and
                // go straight to the outer handler.
                CustomUtils.printLog(TAG, READERTAG, "getJackSerial Exception: " + ex.getMessage());
                throw ex;
            }
        } catch (Throwable thrown) {
            // rethrow$ always throws, so this throw never runs itself; it only lets checked
            // throwables leave the method without a throws clause.
            throw rethrow$(thrown);
        }
    }

    public String getCoreVersion() {
        try {
            // Unlike getDeviceId, an uninitialized manager is not reported as an error here;
            // callers simply get an empty string.
            if (openFileInput$2884759d == null) {
                return "";
            }
            try {
                Class<?> coreClass = (Class<?>) core.reader.fttecnologias.com.ftreadermanager.common.EncryptedFile$Builder
                        .openFileOutput(0, (char) 24732, 66);
                // Calls the core's no-argument openFileInput; a non-String result raises
                // ClassCastException, which has no cause and so is rethrown as is.
                return (String) coreClass.getMethod("openFileInput").invoke(openFileInput$2884759d);
            } catch (Throwable invocationError) {
                Throwable cause = invocationError.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw invocationError;
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public String[] retrieveLibPermissions() {
        String[] permissionLib;
        // A new array is built on every call, so a caller may change the returned array without
        // affecting later calls.
        permissionLib = new String[]{Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE};
        return permissionLib;
    }

    private void EncryptedFile$Builder(Activity activity) {
        // Runtime permission requests only exist from Android M on
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        ActivityCheckerUtility.requestAppPermissions(activity, retrieveLibPermissions());

    }

    public void InternalRequestPermissionsResult(Activity activity, onContactlessReaderResponse response,
                                                 int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array, as when the request is cancelled, is ignored and nothing is
        // reported.
        if (grantResults.length > 0) {
            for (int i = 0, length = permissions.length; i < length; i++) {
                // Only READ_PHONE_STATE entries are acted on, and permissions and grantResults are
                // read pairwise at the same index.
                if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // Asks again while the phone state permission is denied
                        EncryptedFile$Builder(activity);
                    } else {
                        // A grant is signalled through onGeneralException with an empty message
                        // rather than through a separate success callback.
                        response.onGeneralException(GeneralException.STATE_ESSENTIAL_PERMISSIONS_OK, "");
                    }
                }
            }
        }
    }

    public String getTransactionTAG() {
        return openFileOutput;
    }

    public void setTransactionTAG(String openFileOutput) {
        // Stored as given, null included, and getTransactionTAG returns the same reference.
        this.openFileOutput = openFileOutput;
    }

    public void setLogCallback(onCertificationLog log){
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown with its real
        // type while the compiler treats it as unchecked.
        throw (T) thrown;
    }

    private int super$hashCode() {
        return super.hashCode();
    }
}
