/*
 * Keeps persistent counters and simple key/value settings in Android SharedPreferences. The plain
 * store "FT_CACHED_DATA" holds the system trace, named counters and both KSN counters.
 * GetNextSystemTrace, GetNextCounter, GetNextksn and GetNextAesksn each read a stored counter,
 * advance it with wrap-around, save it back and return it zero-padded. The other methods get and
 * set strings and booleans, either in that store or in "ENC_FT_CACHED_DATA", which is opened
 * through EncryptedSharedPreferences. Every method assigns the shared static sharedPreferences
 * field before it reads from it.
 */
package core.reader.fttecnologias.com.customutils.util;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class CacheDataUtility
{
    /**
     * Name of the plain store that holds the system trace, the named counters, both KSN counters
     * and the plain string and boolean settings.
     */
    public static final String MyPREFERENCES = "FT_CACHED_DATA";
    /**
     * Name of the store opened through EncryptedSharedPreferences; in this class only the four
     * *EncryptedSharedPreferences methods read or write it.
     */
    public static final String MyEncPREFERENCES = "ENC_FT_CACHED_DATA";

    /**
     * Each method reassigns this field to the store it is about to use and reads it again later in
     * the same call, so it carries nothing from one call to the next.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * Counters are stored as zero-padded text, so their width comes from the padding applied each
     * time they are saved.
     */
    private static final String traceTAG = "SYSTEM_TRACE"; //ex "000001"
    private static final String ksnTAG = "KSN"; //ex "00001"
    private static final String ksnAesTAG = "AesKSN"; //ex "00000001"
    /**
     * prefCounter and outputCounter are static ints that most methods advance and keep in the
     * range 0 to 127 with % 128; some branches are chosen by the parity of these sums.
     */
    private static int prefCounter;
    private static int outputCounter;

    static {
        prefCounter = 0;
        outputCounter = 1;
    }

    public static String GetNextSystemTrace(Activity activity) {
        // Seed written when no trace is stored yet; the stored value is incremented before it is
        // used, so the first trace returned is "000002".
        String newSystemTrace = "000001";
        sharedPreferences = activity.getSharedPreferences(MyPREFERENCES, 0);
        // The '8' case runs only when the trace key is missing; 'T' matches no case and goes
        // straight to the read below.
        switch (!sharedPreferences.contains(traceTAG) ? '8' : 'T') {
            case '8':
                int step = prefCounter + 125;
                outputCounter = step % 128;
                if (step % 2 != 0) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(traceTAG, newSystemTrace);
                    editor.commit();
                } else {
                    SharedPreferences.Editor editor2 = sharedPreferences.edit();
                    editor2.putString(traceTAG, newSystemTrace);
                    editor2.commit();
                    try {
                        throw null;
                    } catch (Throwable th) {
                        throw th;
                    }
                }
        }
        String SystemTrace = sharedPreferences.getString(traceTAG, newSystemTrace);
        // Integer.parseInt drops the zero padding, so a stored "000041" gives 41 and trace becomes
        // 42.
        int trace = Integer.parseInt(SystemTrace) + 1;
        // 999999 is the largest six-digit value, so a stored "999999" gives 1000000 and takes the
        // wrap branch.
        if (trace > 999999) {
            int step = prefCounter + 101;
            int next = step % 128;
            outputCounter = next;
            // the value after the wrap-around depends on the parity of the step
            trace = step % 2 != 0 ? 1 : 0;
            next += 71;
            prefCounter = next % 128;
        }
        // Pads back to six characters, so 42 is saved and returned as "000042".
        String newSystemTrace2 = CustomUtils.leftPad(String.valueOf(trace), 6, "0");
        CustomUtils.printLog('I', CustomUtils.isBlank("ContactlessReaderTAG") ? "FT_TAG" : "ContactlessReaderTAG", "New System Trace: ".concat(String.valueOf(newSystemTrace2)));
        // commit writes synchronously, so the next call reads the value saved here.
        SharedPreferences.Editor editor3 = sharedPreferences.edit();
        editor3.putString(traceTAG, newSystemTrace2);
        editor3.commit();
        int i = outputCounter + 71;
        prefCounter = i % 128;
        return newSystemTrace2;
    }

    /**
     * Works like GetNextSystemTrace for any key and width: a missing key is seeded, the stored
     * value is incremented, and the result is saved and returned padded to digits characters.
     */
    public static String GetNextCounter(Activity activity, int digits, String counterKey) {
        int step = outputCounter + 53;
        prefCounter = step % 128;
        switch (step % 2 != 0 ? 'X' : '<') {
            case '<':
                SharedPreferences sharedPreferences2 = activity.getSharedPreferences(MyPREFERENCES, 0);
                sharedPreferences = sharedPreferences2;
                // A missing key is seeded with "1" padded to digits, e.g. "0001" for digits 4, so
                // the first counter returned is "0002".
                if (!sharedPreferences2.contains(counterKey)) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(counterKey, CustomUtils.leftPad("1", digits, "0"));
                    editor.commit();
                    break;
                }
                break;
            default:
                SharedPreferences sharedPreferences3 = activity.getSharedPreferences(MyPREFERENCES, 1);
                sharedPreferences = sharedPreferences3;
                switch (!sharedPreferences3.contains(counterKey) ? 'C' : 25) {
                    case 25:
                        break;
                    default:
                        SharedPreferences.Editor editor2 = sharedPreferences.edit();
                        editor2.putString(counterKey, CustomUtils.leftPad("1", digits, "0"));
                        editor2.commit();
                        break;
                }
        }
        // The default is used only if the key is absent at this point; parseInt removes the
        // padding before one is added.
        int nextValue = Integer.parseInt(sharedPreferences.getString(counterKey, CustomUtils.leftPad("1", digits, "0"))) + 1;
        // With digits 4 the limit is 9999: a stored "9999" gives 10000, which leaves counterValue
        // at 1 and saves "0001". digits must be at most 9, because ten nines exceed the int range
        // and Integer.parseInt then throws NumberFormatException.
        int counterValue = 1;
        // restarts at 1 once the value no longer fits in the given digits
        if (nextValue > Integer.parseInt(CustomUtils.leftPad("", digits, "9"))) {
            int overflowStep = outputCounter + 75;
            prefCounter = overflowStep % 128;
        } else {
            counterValue = nextValue;
        }
        // leftPad restores the fixed width, so 57 with digits 6 becomes "000057".
        String Counter = CustomUtils.leftPad(String.valueOf(counterValue), digits, "0");
        CustomUtils.printLog('I', CustomUtils.isBlank("ContactlessReaderTAG") ? "FT_TAG" : "ContactlessReaderTAG", "New Counter: ".concat(String.valueOf(Counter)));
        SharedPreferences.Editor editor3 = sharedPreferences.edit();
        editor3.putString(counterKey, Counter);
        editor3.commit();
        int endStep = prefCounter + 71;
        outputCounter = endStep % 128;
        switch (endStep % 2 == 0 ? '<' : '-') {
            case '<':
                try {
                    throw null;
                } catch (Throwable th) {
                    throw th;
                }
        }
        return Counter;
    }

    /**
     * Advances the five-character counter stored under "KSN" and returns it, prefixed with ksnBdk
     * when ksnBdk is not blank.
     */
    public static String GetNextksn(Activity activity, String ksnBdk) {
        String ksn;
        SharedPreferences preferences = activity.getSharedPreferences("FT_CACHED_DATA", 0);
        sharedPreferences = preferences;
        // The literal "KSN" equals ksnTAG, so this checks the same key that is written. A missing
        // key is seeded with intToHexInt(0), which makes the first counter returned the padded
        // form of intToHexInt(1).
        if (!preferences.contains("KSN")) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(ksnTAG, CustomUtils.leftPad(CustomUtils.intToHexInt(0), 5, '0'));
            editor.commit();
        }
        // The counter is parsed with hexIntToInt and rebuilt with intToHexInt; once the rebuilt
        // text is longer than five characters it restarts at intToHexInt(1).
        int HexInt = CustomUtils.hexIntToInt(sharedPreferences.getString(ksnTAG, "00001"));
        String ksnCounter = CustomUtils.intToHexInt(HexInt + 1);
        if (ksnCounter.length() > 5) {
            ksnCounter = CustomUtils.intToHexInt(1);
        }
        String ksnCounter2 = CustomUtils.leftPad(ksnCounter, 5, '0');
        CustomUtils.printLog('I', CustomUtils.isBlank("ContactlessReaderTAG") ? "FT_TAG" : "ContactlessReaderTAG", "KSN Counter: ".concat(String.valueOf(ksnCounter2)));
        // The counter is saved before any prefix is added, so it advances on every call whether or
        // not ksnBdk is supplied.
        SharedPreferences.Editor editor2 = sharedPreferences.edit();
        editor2.putString(ksnTAG, ksnCounter2);
        editor2.commit();
        // A blank ksnBdk makes the result the bare five-character counter.
        if (!CustomUtils.isBlank(ksnBdk)) {
            ksn = ksnBdk + ksnCounter2;
            int step = outputCounter + 107;
            prefCounter = step % 128;
        } else {
            int step = outputCounter + 45;
            prefCounter = step % 128;
            ksn = ksnCounter2;
        }
        CustomUtils.printLog('I', CustomUtils.isBlank("ContactlessReaderTAG") ? "FT_TAG" : "ContactlessReaderTAG", "KSN: ".concat(String.valueOf(ksn)));
        return ksn;
    }

    /**
     * Follows the same sequence as GetNextksn, but under "AesKSN" with an eight-character width.
     * It seeds intToHexInt(0) when the key is missing and restarts at intToHexInt(1) once the
     * counter text grows past eight characters.
     */
    public static String GetNextAesksn(Activity activity, String ksnBdk) {
        String ksn;
        int step = prefCounter + 117;
        outputCounter = step % 128;
        SharedPreferences sharedPreferences2 = activity.getSharedPreferences("FT_CACHED_DATA", 0);
        sharedPreferences = sharedPreferences2;
        if (!sharedPreferences2.contains(ksnAesTAG)) {
            int i = outputCounter + 47;
            prefCounter = i % 128;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(ksnAesTAG, CustomUtils.leftPad(CustomUtils.intToHexInt(0), 8, '0'));
            editor.commit();
        }
        int HexInt = CustomUtils.hexIntToInt(sharedPreferences.getString(ksnAesTAG, "00000001"));
        String ksnCounter = CustomUtils.intToHexInt(HexInt + 1);
        switch (ksnCounter.length() > 8 ? '(' : '&') {
            case '(':
                String ksnCounter2 = CustomUtils.intToHexInt(1);
                int i3 = outputCounter + 115;
                prefCounter = i3 % 128;
                ksnCounter = ksnCounter2;
                break;
        }
        String ksnCounter3 = CustomUtils.leftPad(ksnCounter, 8, '0');
        CustomUtils.printLog('I', CustomUtils.isBlank("ContactlessReaderTAG") ? "FT_TAG" : "ContactlessReaderTAG", "AES KSN Counter: ".concat(String.valueOf(ksnCounter3)));
        SharedPreferences.Editor editor2 = sharedPreferences.edit();
        editor2.putString(ksnAesTAG, ksnCounter3);
        editor2.commit();
        // The padded counter is appended to a non-blank ksnBdk; otherwise it is returned alone.
        if (!CustomUtils.isBlank(ksnBdk)) {
            ksn = ksnBdk + ksnCounter3;
            int i5 = outputCounter + 77;
            prefCounter = i5 % 128;
        } else {
            ksn = ksnCounter3;
        }
        CustomUtils.printLog('I', CustomUtils.isBlank("ContactlessReaderTAG") ? "FT_TAG" : "ContactlessReaderTAG", "AES KSN: ".concat(String.valueOf(ksn)));
        return ksn;
    }

    /**
     * Returns the stored boolean for boolKey. A missing key is first written as false, so after
     * any completed call the key exists in the plain store.
     */
    public static boolean GetBoolSheredPreferences(Activity activity, String boolKey) {
        int step = prefCounter + 51;
        outputCounter = step % 128;
        switch (step % 2 == 0 ? 14 : 'R') {
            case 14:
                sharedPreferences = activity.getSharedPreferences(MyPREFERENCES, 1);
                break;
            default:
                sharedPreferences = activity.getSharedPreferences(MyPREFERENCES, 0);
                break;
        }
        if (sharedPreferences.contains(boolKey)) {
            return sharedPreferences.getBoolean(boolKey, false);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(boolKey, false);
        editor.commit();
        int next = prefCounter + 105;
        outputCounter = next % 128;
        return sharedPreferences.getBoolean(boolKey, false);
    }

    /**
     * Calls GetBoolSheredPreferences first; that call seeds a missing key and assigns the
     * sharedPreferences field that the editor below is taken from.
     */
    public static void SetBoolSheredPreferences(Activity activity, String boolKey, boolean boolValue) {
        int step = outputCounter + 115;
        prefCounter = step % 128;
        switch (step % 2 != 0 ? '$' : '>') {
            case '$':
                GetBoolSheredPreferences(activity, boolKey);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean(boolKey, boolValue);
                editor.commit();
                throw new ArithmeticException("/ by zero");
            default:
                GetBoolSheredPreferences(activity, boolKey);
                SharedPreferences.Editor editor2 = sharedPreferences.edit();
                editor2.putBoolean(boolKey, boolValue);
                editor2.commit();
                return;
        }
    }

    /**
     * Returns the stored string, or "" without writing anything when the key is missing, so
     * callers cannot tell a missing key from a stored empty string.
     */
    public static String GetStringSharedPreferences(Activity activity, String stringKey) {
        int step = prefCounter + 59;
        outputCounter = step % 128;
        switch (step % 2 == 0 ? ',' : 'O') {
            case ',':
                sharedPreferences = activity.getSharedPreferences(MyPREFERENCES, 1);
                if (!sharedPreferences.contains(stringKey)) {
                    int next = outputCounter + 27;
                    prefCounter = next % 128;
                    return "";
                }
                break;
            default:
                sharedPreferences = activity.getSharedPreferences(MyPREFERENCES, 0);
                switch (!sharedPreferences.contains(stringKey) ? ';' : 22) {
                    case ';':
                        int next = outputCounter + 27;
                        prefCounter = next % 128;
                        return "";
                }
        }
        String returnValue = sharedPreferences.getString(stringKey, "");
        int next = outputCounter + 27;
        prefCounter = next % 128;
        return returnValue;
    }

    /**
     * Writes stringValue with a synchronous commit, replacing any existing value for stringKey.
     */
    public static void SetStringSharedPreferences(Activity activity, String stringKey, String stringValue) {
        sharedPreferences = activity.getSharedPreferences(MyPREFERENCES, 0);
        int step = prefCounter + 51;
        outputCounter = step % 128;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(stringKey, stringValue);
        editor.commit();
        int next = prefCounter + 39;
        outputCounter = next % 128;
        switch (next % 2 == 0 ? '\f' : '1') {
            case '1':
                return;
            case '\f':
                try {
                    throw null;
                } catch (Throwable th) {
                    throw th;
                }
        }
    }

    /**
     * Opens the encrypted store with a master key under MasterKey.DEFAULT_MASTER_KEY_ALIAS,
     * AES256_SIV for key names and AES256_GCM for values. A missing key, or any exception while
     * creating or reading the store, gives "", and the exception is only logged.
     */
    public static String GetStringEncryptedSharedPreferences(Activity activity, String stringKey) {
        String returnValue = "";
        try {
            sharedPreferences = EncryptedSharedPreferences.create(activity, MyEncPREFERENCES, new MasterKey.Builder(activity, MasterKey.DEFAULT_MASTER_KEY_ALIAS).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(), EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            if (sharedPreferences.contains(stringKey)) {
                int step = outputCounter + 97;
                prefCounter = step % 128;
                if (step % 2 == 0) {
                    return sharedPreferences.getString(stringKey, "");
                }
                returnValue = sharedPreferences.getString(stringKey, "");
                throw new ArithmeticException("/ by zero");
            }
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "GetStringEncryptedSharedPreferences exception: ".concat(String.valueOf(e.getMessage())));
        }
        return returnValue;
    }

    /**
     * Uses the same store settings as the getter; apply queues the write and commit then writes it
     * synchronously. Exceptions are logged and not rethrown, so callers cannot tell that nothing
     * was saved.
     */
    public static void SetStringEncryptedSharedPreferences(Activity activity, String stringKey, String stringValue) {
        try {
            sharedPreferences = EncryptedSharedPreferences.create(activity, MyEncPREFERENCES, new MasterKey.Builder(activity, MasterKey.DEFAULT_MASTER_KEY_ALIAS).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(), EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(stringKey, stringValue);
            editor.apply();
            editor.commit();
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "SetStringEncryptedSharedPreferences exception: ".concat(String.valueOf(e.getMessage())));
            return;
        }
        int step = outputCounter + 63;
        prefCounter = step % 128;
        if (step % 2 != 0) {
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    /**
     * Returns false when the key is missing. Unlike the string getter, any exception from opening
     * or reading the encrypted store is logged and rethrown.
     */
    public static Boolean GetBoolEncryptedSharedPreferences(Activity activity, String stringKey) throws GeneralSecurityException, IOException {
        Boolean returnValue = false;
        try {
            sharedPreferences = EncryptedSharedPreferences.create(activity, MyEncPREFERENCES, new MasterKey.Builder(activity, MasterKey.DEFAULT_MASTER_KEY_ALIAS).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(), EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            if (sharedPreferences.contains(stringKey)) {
                int step = prefCounter + 3;
                outputCounter = step % 128;
                returnValue = Boolean.valueOf(sharedPreferences.getBoolean(stringKey, false));
                int next = outputCounter + 113;
                prefCounter = next % 128;
            }
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "GetBoolEncryptedSharedPreferences exception: ".concat(String.valueOf(e.getMessage())));
            throw e;
        }
        int step = outputCounter + 67;
        prefCounter = step % 128;
        return returnValue;
    }

    /**
     * boolValue is unboxed, so a null boolValue throws NullPointerException inside the try, which
     * is logged and rethrown like a store failure.
     */
    public static void SetBoolEncryptedSharedPreferences(Activity activity, String stringKey, Boolean boolValue) throws GeneralSecurityException, IOException {
        try {
            sharedPreferences = EncryptedSharedPreferences.create(activity, MyEncPREFERENCES, new MasterKey.Builder(activity, MasterKey.DEFAULT_MASTER_KEY_ALIAS).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(), EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(stringKey, boolValue.booleanValue());
            editor.apply();
            editor.commit();
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "SetStringEncryptedSharedPreferences exception: ".concat(String.valueOf(e.getMessage())));
            throw e;
        }
        int step = outputCounter + 37;
        prefCounter = step % 128;
    }
}
