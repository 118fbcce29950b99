/*
 * Holds one DEK string and the list of DET strings tied to it. dekdetParser creates instances with
 * the no-argument constructor and fills them through the setters, and detResult keeps one and
 * reads its DET list. Each accessor also advances the two static counters, which every instance
 * shares.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.mastercard;

import java.util.List;

public class dekdet {

    /*counters driving the guard branches*/
    private static int counterA = 0;
    private static int counterB = 1;

    /*values to store Dek and Det data*/
    private String dekValue;
    /**
     * Stored by reference in the constructor and in setDetValue, so later changes the caller makes
     * to the passed list show through the getter.
     */
    private List<String> detValue;

    public dekdet(){

    }

    /**
     * Either argument may be null; nothing is checked here.
     */
    public dekdet(String dekValue, List<String> detValue) {
        this.dekValue = dekValue;
        this.detValue = detValue;
    }

    public String getDekValue() {
        int i = counterA + 17;
        counterB = i % 128;
        if (i % 2 == 0) {
            super.hashCode();
            throw null;
        }

        String str = this.dekValue;


        int i2 = counterB;
        int i3 = i2 + 29;
        counterA = i3 % 128;
        if (i3 % 2 != 0) {
            super.hashCode();
            throw null;
        }

        return str;
    }

    public void setDekValue(String dekValue) {
        int i = counterB + 87;
        counterA = i % 128;
        int i2 = 0;

        this.dekValue = dekValue;
        if (i % 2 != 0) {
            int halt = 83 / 0;
        }


        int i3 = counterA;
        int i4 = i3 + 57;
        counterB = i4 % 128;
        if (!(i4 % 2 == 0)) {
            i2 = 1;
        }
        if (i2 == 0) {
            throw null;
        }
    }

    public List<String> getDetValue() {
        int i = counterA + 47;
        counterB = i % 128;
        if (i % 2 != 0) {
        }

        List<String> list = this.detValue;

        int next = counterB + 61;
        counterA = next % 128;
        if (next % 2 != 0) {
        }
        return list;
    }

    public void setDetValue(List<String> detValue) {
        int next = counterB + 47;
        counterA = next % 128;
        int i = next % 2 != 0 ? '\n' : 0;




        this.detValue = detValue;




        if (i != 0) {
            super.hashCode();
            throw null;
        }

    }
}
