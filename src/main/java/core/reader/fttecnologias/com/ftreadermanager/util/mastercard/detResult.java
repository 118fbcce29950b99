/*
 * Pairs a flag telling whether the DEK was unexpected with at most one dekdet. New instances start
 * flagged true with no dekdet. getDetList reads the DET list through the held dekdet and falls
 * back to a new empty list when none is set. The accessors also advance two static counters shared
 * by all instances.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.mastercard;

import java.util.ArrayList;
import java.util.List;

public class detResult {

    /*counters driving the guard branches*/
    private static int counterA = 0;
    private static int counterB = 1;

    /*Boolean value telling whether the Dek was unexpected*/
    private boolean unexpectedDek;

    /*Dekdet object to store one DEK and multiple DET's*/
    private dekdet dekDet;

    /**
     * Until setUnexpectedDek(false) is called the result counts as unexpected, and getDekDetValue
     * returns null.
     */
    public detResult(){
        unexpectedDek = true;
        dekDet = null;
    }

    public boolean isUnexpectedDek() {
        int i = counterB + 7;
        counterA = i % 128;

        boolean z = unexpectedDek;

        int i3 = counterB + 11;
        counterA = i3 % 128;
        return z;
    }

    public void setUnexpectedDek(boolean unexpectedDek) {
        int i = counterA + 69;
        counterB = i % 128;


        this.unexpectedDek = unexpectedDek;


        int i2 = counterB + 75;
        counterA = i2 % 128;
        char c = i2 % 2 != 0 ? ',' : '\t';
        if (c != '\t') {
            throw null;
        }
    }

    public dekdet getDekDetValue() {
        int i = counterB + 117;
        counterA = i % 128;

        char c = 'e';

        dekdet dektdet = this.dekDet;
        if (i % 2 != 0) {
            c = 26;
        }

        if (c != 'e') {
            super.hashCode();
            throw null;
        }

        return dektdet;
    }

    public void setDekDetValue(dekdet dekDet) {
        int i = counterB + 11;
        counterA = i % 128;
        int i2 = i % 2 != 0 ? ':' : '\t';

        this.dekDet = dekDet;

        if (i2 != '\t') {
            super.hashCode();
            throw null;
        }

    }

    public List<String> getDetList() {
        int i = counterA + 39;
        counterB = i % 128;
        int i2 = i % 2 == 0 ? 'Z' : 'C';

        switch (i2) {

            // Checks the held dekdet first, so a caller with nothing set gets a list instead of a
            // null dereference.
            case 'C':
                /*manage case to avoid returning null values if DetResult are not initialized*/
                i2 = this.dekDet != null ? 'O' : '9';
                switch (i2) {
                    case '9':
                        break;
                    default:
                        int i3 = counterA + 37;
                        counterB = i3 % 128;
                        if (i3 % 2 != 0) {
                        }
                        // Returns the held dekdet's own list, not a copy, which is null if that
                        // dekdet never had one set.
                        return this.getDekDetValue().getDetValue();
                }
                // A new list on each call, so adding to it never changes this object.
                return new ArrayList();
            default:
                super.hashCode();
                throw null;
        }
    }
}
