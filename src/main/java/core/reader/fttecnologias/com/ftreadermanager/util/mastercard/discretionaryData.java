/*
 * Holds a fixed list of eleven tags, ten from MCTags and the currency code from EMVTags, built in
 * the constructor; getDiscretionaryDataFieldList hands that list back.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.mastercard;

import core.reader.fttecnologias.com.ftreadermanager.Interfaces.Tag;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;

import java.util.ArrayList;
import java.util.List;

public class discretionaryData {

    /*counters driving the guard branches*/
    private static int counterA = 0;
    private static int counterB = 1;


    /**
     * One list per instance; the order of the adds below is the order callers see.
     */
    private List<Tag> tags = new ArrayList<>();

    /**
     * No duplicates are added, and nothing else in this class changes the list.
     */
    public discretionaryData(){
        tags.add(MCTags.APPLICATION_CAPABILITIES_INFORMATION);
        tags.add(EMVTags.APPLICATION_CURRENCY_CODE);
        tags.add(MCTags.BALANCE_READ_AFTER_GEN_AC);
        tags.add(MCTags.BALANCE_READ_BEFORE_GEN_AC);
        tags.add(MCTags.DS_SUMMARY_3);
        tags.add(MCTags.DS_SUMMARY_STATUS);
        tags.add(MCTags.ERROR_INDICATION);
        tags.add(MCTags.POST_GEN_AC_PUT_DATA_STATUS);
        tags.add(MCTags.PRE_GEN_AC_PUT_DATA_STATUS);
        tags.add(MCTags.THIRD_PARTY_DATA);
        tags.add(MCTags.TORN_RECORD);
    }

    public List<Tag> getDiscretionaryDataFieldList() {
        int step = counterB + 17;
        counterA = step % 128;
        if (step % 2 != 0) {
        }

        // The live list is returned, so a caller that adds or removes tags changes this instance's
        // list.
        List<Tag> TagsPreConfigured = this.tags;


        int i3 = counterA + 91;
        counterB = i3 % 128;
        if (i3 % 2 == 0) {
            super.hashCode();
            throw null;
        }
        /*returns the searched data*/
        return TagsPreConfigured;
    }
}
