/*
 * Shows a numeric keypad that collects a PIN of 4, 6 or 8 digits, masks each digit on screen, and
 * on accept AES-encrypts the padded PIN under a hex key from the intent, then posts the hex
 * ciphertext to the caller's Messenger. Pressing back or leaving the screen posts a cancellation
 * instead. The intent also supplies the dialog style and the compilation type, and the compilation
 * type decides whether the recurrent debug, emulator and root checks run and whether a
 * minute-based timer task is scheduled. Those checks, the timer task and the backspace long-press
 * handler are classes loaded at runtime by castedActivity and constructed with this activity. The
 * public static accessors let them read or replace the PIN buffer, read the masked display and
 * send messages.
 */
package core.reader.fttecnologias.com.pinmanagement.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import core.reader.fttecnologias.com.customutils.enums.CompilationType;
import core.reader.fttecnologias.com.customutils.util.CryptoUtility;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.customutils.util.SecureString;
import core.reader.fttecnologias.com.customutils.util.UiUtility;
import core.reader.fttecnologias.com.ftreadermanager.R;
import core.reader.fttecnologias.com.pinmanagement.interfaces.onRecurrentSecurityResult;
import core.reader.fttecnologias.com.pinmanagement.structs.PinDialogStyle;
import core.reader.fttecnologias.com.pinmanagement.util.recurrentDebug.RecurrentSecurityDebug;
import core.reader.fttecnologias.com.pinmanagement.util.recurrentEmulator.RecurrentSecurityEmulator;
import core.reader.fttecnologias.com.pinmanagement.util.recurrentRoot.RecurrentSecurityRoot;

import java.util.Timer;
import java.util.TimerTask;

public class PinEntryActivity extends Activity implements View.OnClickListener
{
    public static final int STATE_DEVICE_IS_EMULATOR = 0x19;


    public static final int STATE_DEVICE_IS_ROOTED = 0x1a;


    public static final int STATE_DEVICE_IS_DEBUG = 0x50;


    /**
     * Sent as Message.what together with the hex-encoded encrypted PIN under the bundle key
     * "epin".
     */
    public static final int MSG_E_PIN = 0x37;


    /**
     * Sent as Message.what on cancel, with the bundle entry "cancelled" set to "cancelled".
     */
    public static final int MSG_PIN_CANCELLED = 0x38;

    /**
     * Null when the intent carries no style, in which case onCreate applies only the default
     * rounded background.
     */
    private PinDialogStyle style;
    private Vibrator vibrator;
    private TextView
            titleView, button0, button1, button2, button3, button4,
            button5, button6, button7, button8, button9, backspaceButton,
            asteriskButton, acceptLabel, backLabel;
    private EditText pinDisplay;
    /**
     * Holds the entered digits; at most 8 are kept, and the buffer is cleared after a successful
     * accept and again in onDestroy.
     */
    private SecureString pin;
    /**
     * Reply channel taken from the intent; every result or cancellation goes through sendMessage
     * to it.
     */
    private Messenger messenger;
    /**
     * Hex string that is converted to bytes and used as the AES key when the PIN is accepted.
     */
    private String pinKey;
    /**
     * Set after accept or explicit back so that the onPause triggered by finish() does not send a
     * second cancellation.
     */
    private boolean pinAccepted;
    /**
     * Stays null in DEBUG builds, which is why every cancel is guarded by a null check.
     */
    private Timer countdownTimer;
    private CompilationType compType;

    // Accessors used by the helper classes loaded at runtime

    public static SecureString EncryptedFile(PinEntryActivity pinEntryActivity, SecureString pin) {
        // Replaces this activity's PIN buffer with the given one and returns it, so a helper can
        // swap the buffer that accept will later read.
        pinEntryActivity.pin = pin;
        return pin;
    }

    public static void EncryptedFile(PinEntryActivity pinEntryActivity, String str, String str1, int i) {
        // Passes straight through to the private sendMessage, letting a helper post a result with
        // its own key, value and what code.
        pinEntryActivity.sendMessage(str, str1, i);
    }

    public static SecureString EncryptedFile$Builder(PinEntryActivity pinEntryActivity) {
        // Returns the live buffer rather than a copy, so changes a helper makes to it affect what
        // accept encrypts.
        return pinEntryActivity.pin;
    }

    public static EditText openFileInput(PinEntryActivity pinEntryActivity) {
        // Exposes the masked display field so a helper can change the bullets shown to the user.
        return pinEntryActivity.pinDisplay;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the soft keyboard hidden, so digits can be entered only through the on-screen
        // keypad.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.view_step_entry_pin_dialog);
        UiUtility.changeStatusBarColor(this, R.color.transparent, true);
        UiUtility.changeNavBarColor(this, R.color.transparent, true);
        pinAccepted = false;


        // Get parameters from the intent
        style = (PinDialogStyle) getIntent().getSerializableExtra("pinDialogStyle");
        messenger = getIntent().getParcelableExtra("Messenger");
        pinKey = getIntent().getStringExtra("pek"); // Pin encryption key
        String compilationType = getIntent().getStringExtra("compType");
        // Maps a null or blank extra to 1, so the default branch chooses RELEASE; for example
        // "DEBUG" becomes CompilationType.DEBUG, while a missing extra becomes RELEASE. A
        // non-blank name that matches no constant makes valueOf throw.
        switch (CustomUtils.isNullOrBlank(compilationType) ? 1 : 0) {
            case 0:
                compType = CompilationType.valueOf(compilationType);
                break;
            default:
                compType = CompilationType.RELEASE;
        }

        // Starts each activity instance with an empty buffer.
        pin = new SecureString();

        // All three helpers are constructed on every build type, but they start only when
        // runRecurrentSecurity is called below. Each one gets a result callback built by
        // castedActivity.
        RecurrentSecurityDebug recurrentSecurityDebug =
                new RecurrentSecurityDebug(this, this.<onRecurrentSecurityResult>castedActivity((char) 9557, 69, 0));
        RecurrentSecurityEmulator recurrentSecurityEmulator =
                new RecurrentSecurityEmulator(this, this.<onRecurrentSecurityResult>castedActivity((char) 0, 69, 69));
        RecurrentSecurityRoot recurrentSecurityRoot =
                new RecurrentSecurityRoot(this, this.<onRecurrentSecurityResult>castedActivity((char) 47304, 69, 138));
        // Security checks run only on release builds
        if (!compType.equals(CompilationType.DEBUG) && !compType.equals(CompilationType.RELEASE_FOR_DEVELOP)) {
            recurrentSecurityDebug.runRecurrentSecurity();
            recurrentSecurityEmulator.runRecurrentSecurity();
            recurrentSecurityRoot.runRecurrentSecurity();
        }
        LinearLayout mainContainer = (LinearLayout) findViewById(R.id.step_pin_dialog_main_container);
        View divPrimary = findViewById(R.id.step_pin_dialog_divider_primary);
        View divSecondary1 = findViewById(R.id.step_pin_dialog_divider_secondary_one);
        View divSecondary2 = findViewById(R.id.step_pin_dialog_divider_secondary_two);
        View divSecondary3 = findViewById(R.id.step_pin_dialog_divider_secondary_three);

        titleView = (TextView) findViewById(R.id.step_pin_dialog_maintitle);
        button0 = (TextView) findViewById(R.id.step_pin_dialog_button0);
        button1 = (TextView) findViewById(R.id.step_pin_dialog_button1);
        button2 = (TextView) findViewById(R.id.step_pin_dialog_button2);
        button3 = (TextView) findViewById(R.id.step_pin_dialog_button3);
        button4 = (TextView) findViewById(R.id.step_pin_dialog_button4);
        button5 = (TextView) findViewById(R.id.step_pin_dialog_button5);
        button6 = (TextView) findViewById(R.id.step_pin_dialog_button6);
        button7 = (TextView) findViewById(R.id.step_pin_dialog_button7);
        button8 = (TextView) findViewById(R.id.step_pin_dialog_button8);
        button9 = (TextView) findViewById(R.id.step_pin_dialog_button9);
        backspaceButton = (TextView) findViewById(R.id.step_pin_dialog_button_backspace);
        asteriskButton = (TextView) findViewById(R.id.step_pin_dialog_asterisk);
        pinDisplay = (EditText) findViewById(R.id.step_pin_dialog_title);
        acceptLabel = (TextView) findViewById(R.id.step_pin_dialog_acceptlabel);
        backLabel = (TextView) findViewById(R.id.step_pin_dialog_backlabel);

        acceptLabel.setOnClickListener(this);
        backLabel.setOnClickListener(this);
        button0.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        asteriskButton.setOnClickListener(this);
        backspaceButton.setOnClickListener(this);
        // The long-press behaviour of backspace comes from a runtime-loaded listener rather than
        // from deleteDigit.
        backspaceButton.setOnLongClickListener((View.OnLongClickListener) castedActivity((char) 0, 69, 207));

        // Customize colors with the style object
        if (style != null) {
            // One try covers all styling, so the first failure, such as a resource id that cannot
            // be resolved, is logged and skips the rest. Views styled before it keep their new
            // colors.
            try {
                Drawable shapeDrawable = getDrawable(R.drawable.round_background);
                shapeDrawable.setTint(getColor(style.getDialogBackgroundColor()));
                mainContainer.setBackground(shapeDrawable);
                divPrimary.getBackground().setTint(getColor(style.getDividerPrimaryColor()));
                divSecondary1.getBackground().setTint(getColor(style.getDividerSecondaryColor()));
                divSecondary2.getBackground().setTint(getColor(style.getDividerSecondaryColor()));
                divSecondary3.getBackground().setTint(getColor(style.getDividerSecondaryColor()));
                titleView.setTextColor(getColor(style.getHeaderTextColor()));
                pinDisplay.setTextColor(getColor(style.getPinTextColor()));
                pinDisplay.setBackgroundResource(style.getPinBackground());
                button1.setTextColor(getColor(style.getButtonsPadTextColor()));
                button1.setBackgroundTintList(getResources().getColorStateList(style.getButtonsPadBackgroundColor()));
                button2.setTextColor(getColor(style.getButtonsPadTextColor()));
                button2.setBackgroundTintList(getResources().getColorStateList(style.getButtonsPadBackgroundColor()));
                button3.setTextColor(getColor(style.getButtonsPadTextColor()));
                button3.setBackgroundTintList(getResources().getColorStateList(style.getButtonsPadBackgroundColor()));
                button4.setTextColor(getColor(style.getButtonsPadTextColor()));
                button4.setBackgroundTintList(getResources().getColorStateList(style.getButtonsPadBackgroundColor()));
                button5.setTextColor(getColor(style.getButtonsPadTextColor()));
                button5.setBackgroundTintList(getResources().getColorStateList(style.getButtonsPadBackgroundColor()));
                button6.setTextColor(getColor(style.getButtonsPadTextColor()));
                button6.setBackgroundTintList(getResources().getColorStateList(style.getButtonsPadBackgroundColor()));
                button7.setTextColor(getColor(style.getButtonsPadTextColor()));
                button7.setBackgroundTintList(getResources().getColorStateList(style.getButtonsPadBackgroundColor()));
                button8.setTextColor(getColor(style.getButtonsPadTextColor()));
                button8.setBackgroundTintList(getResources().getColorStateList(style.getButtonsPadBackgroundColor()));
                button9.setTextColor(getColor(style.getButtonsPadTextColor()));
                button9.setBackgroundTintList(getResources().getColorStateList(style.getButtonsPadBackgroundColor()));
                asteriskButton.setTextColor(getColor(style.getButtonsPadTextColor()));
                asteriskButton.setBackgroundTintList(getResources().getColorStateList(style.getButtonsPadBackgroundColor()));
                button0.setTextColor(getColor(style.getButtonsPadTextColor()));
                button0.setBackgroundTintList(getResources().getColorStateList(style.getButtonsPadBackgroundColor()));
                backspaceButton.setTextColor(getColor(style.getButtonsPadTextColor()));
                backspaceButton.setBackgroundTintList(getResources().getColorStateList(style.getButtonsPadBackgroundColor()));
                acceptLabel.setTextColor(getColor(style.getButtonsTextColor()));
                acceptLabel.setBackgroundResource(style.getButtonsBackground());
                backLabel.setTextColor(getColor(style.getButtonsTextColor()));
                backLabel.setBackgroundResource(style.getButtonsBackground());
            } catch (Exception e) {
                CustomUtils.printLog('E', "ContactlessReaderTAG", e.getMessage());
            }
        } else {
            mainContainer.setBackground(getDrawable(R.drawable.round_background));
        }

        // Starts the masked display empty so that its length matches the new, empty buffer.
        pinDisplay.setText("");

        // Countdown to timeout the transaction (only executes on non debug)
        if (!compType.equals(CompilationType.DEBUG)) {
            countdownTimer = new Timer();
            // The task first runs 60 000 ms after creation and then every 60 000 ms until the
            // timer is cancelled.
            countdownTimer.scheduleAtFixedRate((TimerTask) castedActivity((char) 57527, 69, 276), 60000L, 60000L);
        }
    }


    @Override
    protected void onStop() {
        // Cancels the periodic task when the activity is no longer visible.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause before a result has been sent, for example the user switching apps, reports a
        // cancellation to the caller.
        if (!pinAccepted) {
            sendMessage("cancelled", "cancelled", MSG_PIN_CANCELLED);
        }
        // Finishing on every pause means the dialog never resumes, and the caller must start it
        // again to get a PIN.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // Wipes the digits even if the activity ends without the user accepting.
        pin.clear();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each keypad id maps to one digit char, while backspace, accept and back have their own
        // branches.
        if (id == R.id.step_pin_dialog_button0) {
            appendDigit('0');
        } else if (id == R.id.step_pin_dialog_button1) {
            appendDigit('1');
        } else if (id == R.id.step_pin_dialog_button2) {
            appendDigit('2');
        } else if (id == R.id.step_pin_dialog_button3) {
            appendDigit('3');
        } else if (id == R.id.step_pin_dialog_button4) {
            appendDigit('4');
        } else if (id == R.id.step_pin_dialog_button5) {
            appendDigit('5');
        } else if (id == R.id.step_pin_dialog_button6) {
            appendDigit('6');
        } else if (id == R.id.step_pin_dialog_button7) {
            appendDigit('7');
        } else if (id == R.id.step_pin_dialog_button8) {
            appendDigit('8');
        } else if (id == R.id.step_pin_dialog_button9) {
            appendDigit('9');
        } else if (id == R.id.step_pin_dialog_button_backspace) {
            deleteDigit();
        } else if (id == R.id.step_pin_dialog_acceptlabel) {
            // The timer is cancelled before validation, so it is not rescheduled when an invalid
            // length is rejected below.
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }

            String keyAES = pinKey;

            // Only PINs of 4, 6 or 8 digits are accepted
            if (pin.length() != 4 && pin.length() != 6 && pin.length() != 8) {
                vibrator = (Vibrator) this.getApplicationContext().getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(50);
                Toast.makeText(getApplicationContext(), "Invalid PIN", Toast.LENGTH_LONG).show();
                return;
            }
            // The PIN chars are passed with 16 and 0xFF to the padding helper, then encrypted with
            // the key bytes from pinKey and a fixed 16-byte second argument, and the ciphertext
            // bytes are hex-encoded into the message value.
            sendMessage("epin",
                    CustomUtils.bytesToHexStr(CryptoUtility.AESEncrypt(CustomUtils.hexStringToByteArray(keyAES),
                            CustomUtils.hexStringToByteArray("00000000000000000000000000000000"),
                            CustomUtils.getPaddedCharArrayForPin(pin.getCharArray(), 16, (byte) 0xFF), 0)),
                    MSG_E_PIN);
            // Clears the buffer right after sending, and marking the PIN accepted stops onPause
            // from reporting a cancellation as well.
            pin.clear();
            pinAccepted = true;
            finish();
        } else if (id == R.id.step_pin_dialog_backlabel) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            sendMessage("cancelled", "cancelled", MSG_PIN_CANCELLED);
            // Marked accepted only to suppress the duplicate cancellation onPause would otherwise
            // send, because one has already been sent here.
            pinAccepted = true;
            finish();
        }
    }

    private void appendDigit(char digit) {
        try {
            // Caps input at 8 digits, the largest accepted length, so a ninth press does nothing.
            if (pin.length() < 8) {
                pin.append(digit);
                // Adds one bullet per stored digit, so the display never shows the real digits.
                pinDisplay.append("\u2022");
            }
        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", ex.getMessage());
        }
    }

    private void deleteDigit() {
        try {
            // The buffer and the display are shortened separately, and the length check guards
            // substring on an already empty display.
            pin.deleteLast();
            String pinTextDisplay = pinDisplay.getText().toString();
            if (pinTextDisplay.length() > 0) {
                pinTextDisplay = pinTextDisplay.substring(0, pinTextDisplay.length() - 1);
            }
            // Rewrites the whole text, since EditText has no call that removes only the last
            // character.
            pinDisplay.setText(pinTextDisplay);
        } catch (Exception ex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", ex.getMessage());
        }
    }

    /**
     * Send message
     */
    private void sendMessage(String keyName, String keyValue, int what) {
        try {
            Bundle bundle = new Bundle();
            // Each message carries a single key and value, placed in message.obj instead of
            // setData.
            bundle.putString(keyName, keyValue);
            Message message = Message.obtain(null, what);
            message.obj = bundle;
            // A RemoteException, for example when the receiving process has died, is logged, and
            // the message is dropped without a retry.
            messenger.send(message);
        } catch (RemoteException rex) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", rex.getMessage());
        }
    }

    /**
     * Loads a helper class at runtime and instantiates it with this activity
     */
    @SuppressWarnings("unchecked")
    private <T> T castedActivity(char seed, int length, int offset) {
        try {
            Object[] args = {this};
            // Resolves a Class object from the three arguments through setKeysetPrefName, then
            // calls its constructor that takes a PinEntryActivity, passing this activity. The cast
            // to T is unchecked, so a type mismatch shows up only as a ClassCastException where
            // the result is assigned.
            return (T) ((Class<?>) setKeysetPrefName.EncryptedFile$Builder(seed, length, offset))
                    .getDeclaredConstructor(PinEntryActivity.class).newInstance(args);
        } catch (Throwable th) {
            // Reflection wraps exceptions thrown inside the constructor in an
            // InvocationTargetException, so the wrapped cause is rethrown when present and the
            // original throwable otherwise.
            Throwable cause = th.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(th);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
