/*
 * Wraps the platform NfcAdapter for a host activity; initAdapter must run first, since it stores
 * the activity and adapter that the other methods use. Card taps arrive through reader mode,
 * started by WaitForCardTap and stopped by stopListeningCardTap, while setupForegroundDispatch
 * offers an intent-based route for NDEF and tag discovery. The adapter-state receiver and the
 * reader callback are both created reflectively from classes resolved at runtime, each constructed
 * with this instance, the callback also with the caller's onCurrentCardConnection.
 */
package core.reader.fttecnologias.com.ftreadermanager.terminal;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;
import android.os.Build;
import android.os.Bundle;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onCurrentCardConnection;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.openFileOutput;

public class NfcAdapterUtils {
    /**
     * Null until initAdapter runs, and null on devices without NFC; isNFCOn and
     * stopListeningCardTap check for that.
     */
    private NfcAdapter nfcAdapter;
    private Activity hostActivity;
    /**
     * Built once in the constructor; registered with the host activity only if NFC was on during
     * initAdapter.
     */
    private final BroadcastReceiver stateReceiver;

    public NfcAdapterUtils() {
        // The adapter state receiver class is resolved at runtime
        BroadcastReceiver receiver;
        try {
            receiver = (BroadcastReceiver) ((Class<?>) openFileOutput.EncryptedFile$Builder((char) 0, 227, 72))
                    .getDeclaredConstructor(NfcAdapterUtils.class).newInstance(this);
        } catch (Throwable e) {
            // The cause is unwrapped so an exception thrown by the receiver's own constructor
            // reaches the caller as itself instead of wrapped by reflection.
            Throwable cause = e.getCause();
            throw sneakyThrow(cause != null ? cause : e);
        }
        stateReceiver = receiver;
    }

    public NfcAdapter initAdapter(Activity activity) {
        this.hostActivity = activity;
        this.nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        // The state receiver is registered only when NFC is enabled at init time, so state changes
        // are not observed if NFC started off.
        if (isNFCOn()) {
            IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
            hostActivity.registerReceiver(stateReceiver, filter);
            nfcAdapter.disableForegroundNdefPush(hostActivity);
        }
        return nfcAdapter;
    }

    public boolean isNFCOn() {
        try {
            if ( nfcAdapter == null || !nfcAdapter.isEnabled() ) {
                return false;
            }
            return true;
        } catch(Exception e) {
            return false;
        }
    }

    /**
     * Returns false without touching the adapter when NFC is off; otherwise builds a new callback
     * on each call, enables reader mode for NFC-A only, skipping NDEF checks and platform sounds,
     * and returns true.
     */
    public boolean WaitForCardTap(onCurrentCardConnection connection) {
        if (!isNFCOn())
            return false;
        Bundle options = new Bundle();
        // The reader callback class is resolved at runtime
        NfcAdapter.ReaderCallback callback;
        try {
            callback = (NfcAdapter.ReaderCallback) ((Class<?>) openFileOutput.EncryptedFile$Builder((char) 0, 155, 72))
                    .getDeclaredConstructor(NfcAdapterUtils.class, onCurrentCardConnection.class)
                    .newInstance(this, connection);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            throw sneakyThrow(cause != null ? cause : e);
        }
        nfcAdapter.enableReaderMode(hostActivity, callback,
                NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK
                        | NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS, options );
        return true;
    }

    public void setupForegroundDispatch() {
        try {
            IntentFilter[] intentFilters = new IntentFilter[] {
                    new IntentFilter(), new IntentFilter()
            };
            String[][] techList = new String[][]{{NfcA.class.getName()}};
            intentFilters[0].addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
            intentFilters[0].addCategory(Intent.CATEGORY_DEFAULT);
            intentFilters[1].addAction(NfcAdapter.ACTION_TAG_DISCOVERED);
            // SINGLE_TOP with CLEAR_TOP sends the tag intent to the existing host activity instead
            // of starting a new instance.
            Intent intent = new Intent(hostActivity, hostActivity.getClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent;
            // From Android 12 a PendingIntent must declare mutability; FLAG_MUTABLE lets the
            // system add the discovered tag to the intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                pendingIntent = PendingIntent.getActivity(hostActivity, 0, intent, PendingIntent.FLAG_MUTABLE);
            else
                pendingIntent = PendingIntent.getActivity(hostActivity, 0, intent, 0);
            nfcAdapter.enableForegroundDispatch(hostActivity, pendingIntent, intentFilters, techList);
        } catch (Exception e) {
            // Errors, including a null adapter or activity when initAdapter was not called, are
            // only logged, so callers get no sign that dispatch was not enabled.
            CustomUtils.printLog('E', "ContactlessReaderTAG",
                    "setupForegroundDispatch Exception: " + e.getMessage());
        }
    }

    /**
     * Only reader mode is stopped; foreground dispatch and the state receiver remain in place.
     */
    public void stopListeningCardTap() {
        if ( nfcAdapter != null ) {
            nfcAdapter.disableReaderMode(hostActivity);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so checked exceptions escape undeclared; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
