/*
 * Holds a mutable pair of strings, an AID and a label, read and replaced through plain getters and
 * setters.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.card;

public class CardAID {
    private String aid;
    private String label;

    /**
     * Both fields start as empty strings, so getters return non-null until a setter stores null;
     * setters do no checking.
     */
    public CardAID() {
        this.aid = "";
        this.label = "";
    }

    public String getAID() {
        return this.aid;
    }

    public void setAID(String aid) {
        this.aid = aid;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
