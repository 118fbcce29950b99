/*
 * Decodes a card's language preference bytes into an ordered list of Locale objects, reading each
 * consecutive byte pair as a two-letter language code. The constructor does all the validation and
 * parsing, so a built instance holds one to four locales in card order, and the getters read from
 * that list.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguagePreference {
    private List<Locale> locales;
    private static int sequenceSeed = 0;
    private static int sequenceValue = 1;

    public LanguagePreference(byte[] value) {
        // Only lengths 2, 4, 6 or 8 pass, which is one to four codes; a length of 5 or 10 is
        // rejected before any list is built.
        if (value.length < 2 || value.length > 8 || value.length % 2 != 0) {

            throw new SmartCardException("Array length must be an even number between 2 (inclusive) and 8 (inclusive). Length=" + value.length);
        }

        locales = new ArrayList<>();

        int languageCount = value.length / 2;

        // Each language is a two-character code
        for (int languageIndex = 0; languageIndex < languageCount; languageIndex++) {
            int codeValueIndex = languageIndex * 2;

            // Each byte is cast straight to a char, so bytes 0x65 0x6E give the code "en"; the
            // pair at indexes 2k and 2k+1 becomes the k-th locale.
            String languageCode = String.valueOf((char) value[codeValueIndex]) + (char) value[codeValueIndex + 1];
            Locale locale = new Locale(languageCode);
            locales.add(locale);

        }
    }

    public List<Locale> getLocales() {
        int counter = sequenceSeed + 105;
        sequenceValue = counter % 128;

        switch ((counter % 2 == 0) ? 0 : 1) {
            case 1:
                return locales;
            default:
                throw null;
        }
    }

    public Locale getPreferredLocale() {

        Locale local;

        Object result;
        int counter = sequenceSeed + 31;
        sequenceValue = counter % 128;
        switch (counter % 2 == 0 ? 1 : 0) {
            case 1:
                result = locales.get(1);
                break;
            default:
                result = locales.get(0);
                break;
        }
        local = (Locale) result;

        counter = sequenceValue + 107;
        sequenceSeed = counter % 128;
        switch (counter % 2 != 0 ? 38 : 93) {
            case 93:
                return local;
            default:
                super.hashCode();
                throw null;
        }

    }
}
