/*
 * Validation helpers and text watchers for Android EditText fields. The static checks (month,
 * length, non-empty, masked input) return true when they find an error. isValidEmail instead
 * returns true for a valid address. Problems are reported with setError on the field or with a
 * Toast through showMessage. The amount watchers reformat typed digits into a two-decimal amount
 * on each change. The PAN watchers keep the card digits, with group separators, in their own
 * panDataToSave string while the field may show masked digits; getPanData and getObfPanData read
 * that string. The watchers attach themselves in their constructors and mostly detach around their
 * own setText calls so those rewrites do not re-enter onTextChanged.
 */
package core.reader.fttecnologias.com.customutils.util;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import core.reader.fttecnologias.com.ftreadermanager.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.EmailValidator;

/**
 * Only EMAIL_ADDRESS_PATTERN, noInputValidation(Context, EditText) and isValidEmail(EditText) need
 * an instance; the other helpers and the nested watchers are static.
 */
public class CustomValidator {

    public final Pattern EMAIL_ADDRESS_PATTERN = Pattern
            .compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@"
                    + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\."
                    + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");

    /**
     * Returns true on error. For example "07" passes, "13" fails with "Invalid month", and "012"
     * parses to 12 but still fails the two-character check.
     */
    public static boolean monthValidation(Context context, EditText editText){
        boolean error = true;
        try{
            String tmp = editText.getText().toString();
            // Empty or non-numeric text throws here; the empty catch below leaves error at true
            // and sets no message.
            int value =  Integer.valueOf(tmp).intValue();
            // Size 2 makes a one-digit entry such as "7" fail with the size message, and the range
            // test runs only after this passes.
            error = basicValidation(context, editText, 2);
            if(!error){
                // A three-digit value in range, such as "012", reaches the length check and is
                // rejected without any field error.
                if(value <= 0 || value > 12){
                    error = true;
                    editText.setError("Invalid month");
                }else if(tmp.length() != 2) error = true;
            }
        }catch (Exception e){}
        return error;
    }

    /**
     * Returns true on error. Empty text shows a Toast, and text shorter than size gets a field
     * error built from the two size strings around the number; for size 4 and "12" that error
     * reads size_error_1, " 4 ", size_error_2.
     */
    public static boolean basicValidation(Context context, EditText editText, int size){
        boolean error = false;
        if(editText.getText().toString().length() == 0){
            showMessage(context, context.getString(R.string.user_incomplete_data_message));
            error = true;
        }
        if(editText.getText().toString().length() > 0){
            if(editText.getText().toString().length() < size) {
                editText.setError(context.getString(R.string.user_size_error_1) + " " + size + " " + context.getString(R.string.user_size_error_2));
                error = true;
            }
        }
        return error;
    }

    /**
     * Returns true when CustomUtils.isBlank reports the value blank or when it is shorter than
     * size; with size 3, "ab" gives true and "abc" gives false.
     */
    public static boolean basicValidation(String value, int size){
        boolean error = false;
        if (!CustomUtils.isBlank(value)){
            if(value.length() > 0){
                if(value.length() < size){
                    error = true;
                }
            }
        }else error = true;
        return error;
    }

    /**
     * Returns true unless the length is within min..max inclusive; with min 2 and max 4, "a" and
     * "abcde" give true, and "ab" and "abcd" give false.
     */
    public static boolean basicValidation(String value, int min, int max){
        boolean error = false;
        if (!CustomUtils.isBlank(value)){
            if(value.length() > 0){
                if(value.length() >= min) {
                    if(value.length() > max) {
                        error = true;
                    }
                }else error = true;
            }
        }else error = true;
        return error;
    }

    /**
     * Same empty test as basicValidation but with no length rule; it returns true and shows a
     * Toast when the field is empty.
     */
    public boolean noInputValidation(Context context, EditText editText){
        boolean error = false;
        if(editText.getText().toString().length() == 0){
            showMessage(context, context.getString(R.string.user_incomplete_data_message));
            error = true;
        }
        return error;
    }

    /**
     * Checks every field rather than stopping at the first empty one, so each empty field gets its
     * own error mark; the result is true if any was empty, and false for an empty list.
     */
    public static boolean noInputValidation(Context context, List<EditText> editTexts){
        boolean error = false;
        for(EditText editText : editTexts){
            if(editText.getText().toString().length() == 0){
                editText.setError(context.getString(R.string.user_incomplete_single_data_message));
                error = true;
            }
        }
        return error;
    }

    /**
     * Returns true for a valid address; otherwise the field shows a sample address as its error
     * hint.
     */
    public boolean isValidEmail(EditText editText) {

        boolean returnedValue = isValidEmail(editText.getText().toString());

        if(!returnedValue){
            editText.setError("example@mail.com");
        }
        return returnedValue;
    }

    /**
     * Blank input and any exception from the validator both give false, so only a non-blank string
     * accepted by the Apache Commons EmailValidator gives true.
     */
    public static boolean isValidEmail(String email) {
        boolean isValid = false;

        try {
            if(!CustomUtils.isBlank(email)){
                isValid = EmailValidator.getInstance().isValid(email);
            }
        } catch (Exception e) {
        }

        return isValid;
    }

    public static Toast showMessage(Context context, String message){
        // The Toast is shown at once with short duration; the method always returns null, so
        // callers get no handle to cancel it.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        return null;
    }

    /**
     * Treats every keystroke as digits entered from the right: all separators are stripped, and
     * the digits are re-rendered with the last two as cents and commas every three digits.
     */
    public static class AmountEditTextValidator implements TextWatcher {
        EditText edAmount;
        /**
         * beforeDecimal + afterDecimal caps how many digits are kept; the display always has
         * exactly two decimals whatever afterDecimal is.
         */
        int beforeDecimal = 0;
        int afterDecimal = 0;

        public AmountEditTextValidator(EditText editText, int before, int after){
            edAmount = editText;
            beforeDecimal = before;
            afterDecimal = after;

            // The key listener limits typed characters to digits, dot and comma, and the watcher
            // is attached here so formatting starts with the first keystroke.
            edAmount.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            edAmount.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
            edAmount.addTextChangedListener(this);

            DisablePaste(editText);
        }

        /**
         * Removes the commas and parses the rest, so "1,234.56" gives 1234.56; text that does not
         * parse gives 0.
         */
        public double getAmount(){
            double returnedValue = 0;
            try{
                returnedValue = Double.valueOf(edAmount.getText().toString().replace(",","").replace(",",".")).doubleValue();
            }catch(Exception ex){ }
            return  returnedValue;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Empty text is left alone; any other text is rebuilt as a whole and written back, and a
         * failure is only logged.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try{
                if (edAmount != null) {
                    String value = s.toString();
                    if(value.length() > 0) {
                        String result = "";
                        DecimalFormat decimalFormat = new DecimalFormat("#");
                        // Dropping "," and "." and parsing as a double removes leading zeros. For
                        // example, "0.05" followed by a typed "3" becomes "0053", which parses to
                        // 53, so digits shift left into the integer part.
                        String group = decimalFormat.format(Double.valueOf(value.replace(",","")
                                .replace(".","")));
                        // With before 3 and after 2, "123456" is cut to its first five digits,
                        // "12345".
                        if(group.length() > beforeDecimal + afterDecimal){
                            group = group.substring(0, beforeDecimal + afterDecimal);
                        }
                        // The last two digits become cnt, the decimals. Two or fewer digits render
                        // as "0." plus the digits passed to CustomUtils.leftPad with width 2 and
                        // "0"; three digits such as "534" give "5.34".
                        if(group.length() > 2) {
                            String cnt = group.substring(group.length() - 2);
                            String vlr = group.substring(0, group.length() - 2);
                            if(vlr.length() > 3){
                                char[] vlrLength = vlr.toCharArray();
                                int k = 0;
                                //Inserts a thousands separator every three digits
                                for (int i = vlrLength.length - 1; i >= 0; i--) {
                                    if (k < 3) {
                                        k++;
                                    } else {
                                        k = 1;
                                        result = "," + result;
                                    }
                                    result = vlrLength[i] + result;
                                }
                                result = result + "." + cnt;
                            }else result = vlr + "." + cnt;
                        }else result = "0." + CustomUtils.leftPad(group,2,"0");
                        // setText would fire this watcher again on its own output, so it is
                        // detached for the rewrite and attached again after.
                        edAmount.removeTextChangedListener(this);
                        edAmount.setText(result);
                        // Puts the caret at the end so the next digit is appended after the cents.
                        edAmount.setSelection(edAmount.getText().length());
                        edAmount.addTextChangedListener(this);
                    }
                }
                return;
            }catch(Exception ex){
                // The literal tag is not blank, so the log always uses it.
                CustomUtils.printLog('E', CustomUtils.isBlank("ContactlessReaderTAG") ? "FT_TAG" : "ContactlessReaderTAG", ex.getMessage());
            }
        }
    }

    /**
     * Keeps the last accepted text in current and rejects input that would exceed beforeDecimal
     * integer digits by restoring it. Digits are read as cents, so typing 1, 2, 3 shows "0.01",
     * "0.12", "1.23".
     */
    public static class AmountEditTextValidatorNew implements TextWatcher {
        private EditText edAmount;
        private String current = "";
        private DecimalFormat decimalFormat;
        private int beforeDecimal = 0;
        private int afterDecimal = 0;

        public AmountEditTextValidatorNew(EditText editText, int before, int after){

            // Fixing US symbols keeps "." as the decimal mark and "," as grouping on any device
            // locale; the pattern always shows two decimals, so 1234567.8 becomes "1,234,567.80".
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
            symbols.setDecimalSeparator('.');
            symbols.setGroupingSeparator(',');
            decimalFormat = new DecimalFormat("#,###,###,##0.00",symbols);


            edAmount = editText;
            beforeDecimal = before;
            afterDecimal = after;

            edAmount.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            edAmount.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
            edAmount.addTextChangedListener(this);

            DisablePaste(editText);

            // The listener is still attached here, so this "0" passes through onTextChanged, which
            // writes "0.00" and stores it in current.
            edAmount.setText("0");
            edAmount.removeTextChangedListener(this);
            edAmount.setSelection(edAmount.getText().length());
            edAmount.addTextChangedListener(this);
            // With the cursor hidden and clicks sending the caret to the end, edits always happen
            // at the end, which the cents-shifting logic relies on.
            edAmount.setCursorVisible(false);
            edAmount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edAmount.setSelection(edAmount.getText().length());
                }
            });

        }

        /**
         * Commas are removed before parsing, so "1,234.50" gives 1234.5; unparsable text gives 0.
         */
        public double getAmount(){
            double returnedValue = 0;
            try{
                returnedValue = Double.parseDouble(edAmount.getText().toString().replace(",","").replace(",","."));
            }catch(Exception ex){ }
            return  returnedValue;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Counts the digits after removing "$", "," and "."; the last two are cents. With
            // beforeDecimal 3, "12.345" has 5 digits, 5 - 2 = 3 is allowed, and one more digit is
            // rejected.
            if(s.toString().replaceAll("[$,.]", "").length() - 2 <= beforeDecimal) {
                // When the text is blank it is replaced by "0" while still attached, so that call
                // re-enters and formats it as "0.00".
                if (!CustomUtils.isNullOrBlank(s.toString()) && !s.toString().equals(current)) {
                    edAmount.removeTextChangedListener(this);

                    String cleanString = s.toString().replaceAll("[$,.]", "");

                    // "12345" parses to 12345.0 and divided by 100 formats as "123.45".
                    double parsed = Double.parseDouble(cleanString);
                    String formatted = decimalFormat.format((parsed / 100));

                    // current is what the else branch restores and what this check compares
                    // against.
                    current = formatted;
                    edAmount.setText(formatted);
                    edAmount.setSelection(formatted.length());

                    edAmount.addTextChangedListener(this);
                }else edAmount.setText("0");
            }else{
                // Over the limit, the previous accepted text is put back with the caret at the
                // end, so the extra digit is discarded.
                edAmount.removeTextChangedListener(this);
                edAmount.setText(current);
                edAmount.setSelection(edAmount.getText().length());

                edAmount.addTextChangedListener(this);
            }
        }
    }

    public static class PanObfuscator implements TextWatcher {
        private EditText edPAN;
        /**
         * Digits with separatorChar inserted after the 4th, 8th and 12th digit; with "-" a full
         * number is stored as "1234-5678-9012-3456".
         */
        private String panDataToSave = "";
        private String obsChar;

        private String separatorChar;

        private boolean obfuscate;

        public PanObfuscator(EditText editText, boolean applyObfuscation, String obfuscationChar, String separator) {
            edPAN = editText;
            // Caps the field at 22 characters; 16 digits with three one-character separators use
            // 19.
            edPAN.setFilters( new InputFilter[] { new InputFilter.LengthFilter( 22 ) } );
            edPAN.addTextChangedListener(this);
            obsChar = obfuscationChar;
            separatorChar = separator;
            obfuscate = applyObfuscation;
        }

        /**
         * Returns only the digits, such as "1234567890123456", by removing every separatorChar.
         */
        public String getPanData() {
            return panDataToSave.replace(separatorChar, "");
        }

        /**
         * The middle two groups are always shown as fixed "••••", whatever obsChar is, and the
         * first four characters and the tail are copied from panDataToSave.
         */
        public String getObfPanData(){// XXXX-XXXX-XXXX-0000
            // Needs the first three groups and their separators stored; shorter input makes
            // substring throw.
            String obfPanData = panDataToSave.substring(0,4) + separatorChar + "••••"
                    + separatorChar + "••••"
                    + panDataToSave.substring(12 + 2 * separatorChar.length());
            return obfPanData;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * start is where the change happened and count how many characters were inserted; count 0
         * means a deletion. Each branch updates panDataToSave first, then the field and caret are
         * adjusted.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try{
                int charPosition = 0;
                String deletedChar = "";

                // A start of 0 with more than one non-space character means the whole text arrived
                // at once, so the stored value is rebuilt from scratch.
                if(StringUtils.remove(s.toString(), " ").length() > 1 && start == 0) {
                    panDataToSave = "";
                    //Replays the text one character at a time
                    String character;
                    for (int i = 0; i < s.toString().length(); i++) {
                        character = s.toString().substring(0, i+1);
                        // Each prefix is replayed with start = i and count equal to its length, so
                        // it takes the added-character branch as if its last character had just
                        // been typed.
                        onTextChanged(character, i, start, character.length());
                    }
                }else if(count != 0) {//Added character
                    String cleanS = CustomUtils.remove(s.toString(), "");

                    // cleanPosition counts the digits up to and including the new character. The
                    // 4th, 8th or 12th digit gives 4, 8 or 12, which triggers an automatic
                    // separator.
                    int cleanPosition = cleanS.substring(0, start+1).replace(separatorChar, "").length();
                    String charS = s.toString().substring(start,start+1);

                    // A character that is neither a digit nor separatorChar ends the method here,
                    // leaving panDataToSave and the field as they were.
                    if(!charS.equals(separatorChar)) {
                        try {
                            Integer.parseInt(charS);
                        } catch (Exception e) {
                            return;
                        }
                    }

                    // Text longer than start+1 means the character went in before the end, so it
                    // is spliced into panDataToSave at the same index.
                    if(s.toString().length() > start+1) {//Inserted in middle
                        String aux1 = panDataToSave.substring(0, start);
                        String aux2 = panDataToSave.substring(start, panDataToSave.length());
                        if((cleanPosition == 4 || cleanPosition == 8 || cleanPosition == 12)
                                && !charS.equals(separatorChar))
                            panDataToSave = aux1 + charS + separatorChar + aux2;
                        else panDataToSave = aux1 + charS + aux2;
                        // A typed separator is kept out of the stored tail by trimming the last
                        // character.
                        if(charS.endsWith(separatorChar))
                            panDataToSave = panDataToSave.substring(0,panDataToSave.length() - 1);
                        // charPosition 1 tells the caret logic below that the insert was mid-text.
                        charPosition = 1;
                    }else{//Inserted at the end
                        // For example, stored "123" plus a typed "4" gives cleanPosition 4 and
                        // becomes "1234-" with the separator added automatically.
                        if((cleanPosition == 4 || cleanPosition == 8 || cleanPosition == 12)
                                && !charS.equals(separatorChar))
                            panDataToSave = panDataToSave + charS + separatorChar;
                        else panDataToSave = panDataToSave + charS;
                    }
                }else if(panDataToSave.length() == 1+start) {//Deleted last char
                    deletedChar = panDataToSave.substring(start);
                    panDataToSave = deletedChar.endsWith(separatorChar)
                            ? panDataToSave.substring(0,start-1) : panDataToSave.substring(0,start);
                }else {//Deleted char in middle
                    // Removes the character at start, and the character before it as well when the
                    // removed one is a separator.
                    deletedChar = panDataToSave.substring(start,start+1);
                    String aux1 = deletedChar.endsWith(separatorChar) ? panDataToSave.substring(0,start-1)
                            : panDataToSave.substring(0,start);
                    String aux2 = panDataToSave.substring(start+1,panDataToSave.length());
                    panDataToSave = aux1 + aux2;
                }

                // Plain mode: on deletion the field is rewritten only when a separator was
                // removed, so the stored string and the field stay aligned.
                if(!obfuscate){
                    if(count == 0){
                        if(deletedChar.equals(separatorChar)){
                            edPAN.removeTextChangedListener(this);
                            edPAN.setText(panDataToSave);
                            // The preceding digit was also removed, so the caret steps back one
                            // more place.
                            edPAN.setSelection(start-1);
                            edPAN.addTextChangedListener(this);
                            return;
                        }
                    }else {
                        // Writes the grouped text back, then places the caret: start + 2 skips an
                        // automatically appended separator, otherwise start + 1 sits after the new
                        // character.
                        edPAN.removeTextChangedListener(this);
                        edPAN.setText(panDataToSave);
                        edPAN.addTextChangedListener(this);
                        if(panDataToSave.endsWith(separatorChar) && charPosition == 0) {
                            edPAN.setSelection(start + 2);
                            return;
                        }else if(charPosition != 0 && panDataToSave.substring(0, start + 2).endsWith(separatorChar)){
                                edPAN.setSelection(start + 2);
                                return;
                        }
                        edPAN.setSelection(start + 1);
                        return;
                    }
                }else {
                    // Masked mode rewrites the field only for characters appended after the first
                    // group while at most 12 digits are stored; deletions leave the field as the
                    // widget already has it.
                    if (count != 0) {
                        edPAN.removeTextChangedListener(this);
                        if(charPosition == 0){
                            if(panDataToSave.length() > 4) {
                                // With "-" and obsChar "•", stored "1234-56" is shown as
                                // "1234-••". From the 13th digit on the field is not rewritten, so
                                // the last group appears as typed.
                                if(panDataToSave.replace(separatorChar, "").length() <= 12) {
                                    String text = panDataToSave.substring(0, 4) + panDataToSave.substring(4, panDataToSave.length())
                                            .replaceAll("[0-9]", obsChar);
                                    edPAN.setText(text);
                                }
                            }
                        }
                        edPAN.addTextChangedListener(this);
                        // Same caret rules as plain mode; the listener is attached again before
                        // the move because setSelection does not change the text.
                        if(panDataToSave.endsWith(separatorChar) && charPosition == 0) {
                            edPAN.setSelection(start + 2);
                            return;
                        }else if(charPosition != 0 && panDataToSave.substring(0, start + 2).endsWith(separatorChar)){
                            edPAN.setSelection(start + 2);
                            return;
                        }
                        edPAN.setSelection(start + 1);
                    }
                }
            }catch(Exception ex){
                // Any failure, such as an out-of-range substring, only moves the caret to the end.
                edPAN.setSelection(edPAN.getText().length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    //Example
    //xxxx-xxxx-xxxx-xxxx
    public static class PanObfuscatorMpos implements TextWatcher {
        private EditText edPAN;
        private String panDataToSave = "";
        private String obsChar;

        private String separatorChar;

        private boolean obfuscate;

        public PanObfuscatorMpos(EditText editText, boolean applyObfuscation, String obfuscationChar, String separator) {
            edPAN = editText;
            edPAN.setFilters( new InputFilter[] { new InputFilter.LengthFilter( 22 ) } );
            edPAN.addTextChangedListener(this);
            obsChar = obfuscationChar;
            separatorChar = separator;
            obfuscate = applyObfuscation;
        }

        public String getPanData() {
            return panDataToSave.replace(separatorChar, "");
        }

        /**
         * With "-" and stored "1234-5678-9012-3456", the tail starts at index 14 and the result is
         * "1234-••••-••••-3456"; fewer stored characters make substring throw.
         */
        public String getObfPanData(){// XXXX-XXXX-XXXX-0000
            String obfPanData = panDataToSave.substring(0,4) + separatorChar + "••••"
                    + separatorChar + "••••"
                    + panDataToSave.substring(12 + 2 * separatorChar.length());
            return obfPanData;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * sV is the raw text; s below is the string returned by CustomUtils.remove with an empty
         * pattern, and it is used only to compute cleanPosition.
         */
        @Override
        public void onTextChanged(CharSequence sV, int start, int before, int count) {
            try{
                int charPosition = 0;
                String deletedChar = "";

                if(CustomUtils.remove(sV.toString(), " ").length() > 1 && start == 0) {
                    panDataToSave = "";
                    //Replays the text one character at a time
                    String character;
                    for (int i = 0; i < sV.toString().length(); i++) {
                        character = sV.toString().substring(0, i+1);
                        onTextChanged(character, i, start, character.length());
                    }
                }else if(count != 0) {//Added character
                    String s = CustomUtils.remove(sV.toString(),"");

                    int cleanPosition = s.substring(0, start+1).replace(separatorChar, "").length();
                    String charS = sV.toString().substring(start,start+1);

                    if(!charS.equals(separatorChar)) {
                        try {
                            Integer.parseInt(charS);
                        } catch (Exception e) {
                            return;
                        }
                    }

                    if(sV.toString().length() > start+1) {//Inserted in middle
                        String aux1 = panDataToSave.substring(0, start);
                        String aux2 = panDataToSave.substring(start, panDataToSave.length());
                        if((cleanPosition == 4 || cleanPosition == 8 || cleanPosition == 12)
                                && !charS.equals(separatorChar))
                            panDataToSave = aux1 + charS + separatorChar + aux2;
                        else panDataToSave = aux1 + charS + aux2;
                        if(charS.endsWith(separatorChar))
                            panDataToSave = panDataToSave.substring(0,panDataToSave.length() - 1);
                        charPosition = 1;
                    }else{//Inserted at the end
                        // At the 4th, 8th or 12th digit a separator is appended after the digit,
                        // so "12345678" is stored as "1234-5678-".
                        if((cleanPosition == 4 || cleanPosition == 8 || cleanPosition == 12)
                                && !charS.equals(separatorChar))
                            panDataToSave = panDataToSave + charS + separatorChar;
                        else {
                            panDataToSave = panDataToSave + charS;
                        }
                    }
                }else if(panDataToSave.length() == 1+start) {//Deleted last char
                    deletedChar = panDataToSave.substring(start);
                    panDataToSave = deletedChar.endsWith(separatorChar)
                            ? panDataToSave.substring(0,start-1) : panDataToSave.substring(0,start);
                }else { //Deleted char in middle
                    deletedChar = panDataToSave.substring(start,start+1);
                    String aux1 = deletedChar.endsWith(separatorChar) ? panDataToSave.substring(0,start-1)
                            : panDataToSave.substring(0,start);
                    String aux2 = panDataToSave.substring(start+1,panDataToSave.length());
                    panDataToSave = aux1 + aux2;
                }

                //panDataToSave.length() > 4 this condition is when should appear the first dot
                //panDataToSave.replace(separatorChar, "").length() <= 12 this condition is when don't need add more dots
                if(!obfuscate){
                    // Deletions rewrite the field only when a separator was removed, then return
                    // without touching the caret otherwise.
                    if(count == 0){
                        if(deletedChar.equals(separatorChar)){
                            edPAN.removeTextChangedListener(this);
                            edPAN.setText(panDataToSave);
                            edPAN.setSelection(start-1);
                            edPAN.addTextChangedListener(this);
                        }
                        return;
                    }
                    // Added characters always rewrite the field from panDataToSave, which also
                    // drops any character the digit check rejected earlier.
                    edPAN.removeTextChangedListener(this);
                    edPAN.setText(panDataToSave);
                    edPAN.addTextChangedListener(this);
                    if(panDataToSave.endsWith(separatorChar) && charPosition == 0) {
                        edPAN.setSelection(start + 2);
                        return;
                    }else if(charPosition != 0 && panDataToSave.substring(0, start + 2).endsWith(separatorChar)){
                        edPAN.setSelection(start + 2);
                        return;
                    }
                    edPAN.setSelection(start + 1);
                }else if (count != 0) {//count != 0 when a character was added
                    // The field is rewritten only for appended characters while 5 to 12 digits'
                    // worth of text is stored; mid-text inserts keep the widget's own text.
                    edPAN.removeTextChangedListener(this);
                    if(charPosition == 0){
                        if(panDataToSave.length() > 4) {
                            if(panDataToSave.replace(separatorChar, "").length() <= 12) {
                                String text = panDataToSave.substring(0, 4) + panDataToSave.substring(4, panDataToSave.length())
                                        .replaceAll("[0-9]", obsChar);
                                edPAN.setText(text);
                            }
                        }
                    }
                    edPAN.addTextChangedListener(this);
                    if (panDataToSave.endsWith(separatorChar) && charPosition == 0) {
                        edPAN.setSelection(start + 2);
                        return;
                    } else if (charPosition != 0 && panDataToSave.substring(0, start + 2).endsWith(separatorChar)) {
                        edPAN.setSelection(start + 2);
                        return;
                    }
                    edPAN.setSelection(start + 1);
                }
            }catch(Exception ex){
                // The error is logged with its message, then the caret is moved to the end.
                CustomUtils.printLog('E', "ContactlessReaderTAG", "PanObfuscator Exception: " + ex.getMessage());
                edPAN.setSelection(edPAN.getText().length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Validates if Ed is empty or if it's not contains the specific length.
     *
     * @param      context  The context
     * @param      ed       Text field.
     * @param      reqLen   The req length.
     * @param      msg      The message
     *
     * @return     true - error, false - is ok
     */
    public static boolean maskedEditTextValidation(Context context,EditText ed,int reqLen,
                                                   String msg,String replaceStr){
        boolean error = false;
        // Strips the mask character and surrounding spaces before counting. With replaceStr "_",
        // "12__" becomes "12", which fails a reqLen of 4 with the size error.
        String rawValue = ed.getText().toString().replace(replaceStr,"").trim();

        // Empty raw text gets the single-field error; the msg argument plays no part in either
        // message.
        if(rawValue.length() == 0){
            ed.setError(context.getString(R.string.user_incomplete_single_data_message));
            error = true;
        }
        if(rawValue.length() > 0){
            if(rawValue.length() < reqLen){
                ed.setError(context.getString(R.string.user_size_error_1) + " " + reqLen + " " + context.getString(R.string.user_size_error_2));
                error = true;
            }
        }

        return error;
    }

    /**
     * Sets EditText which allows not to paste
     *
     * @param      editText  The edit text
     */
    public static void DisablePaste(EditText editText){
        // Any exception while installing the callback is ignored, leaving the field unchanged.
        try{
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    // Returning false here stops the selection action mode from starting, so no
                    // cut, copy or paste menu appears on text selection.
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                }
            });
        }catch(Exception ex){ }
    };
}
