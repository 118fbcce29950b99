/*
 * Tag constants of the Mastercard contactless kernel. When the brand is MASTERCARD,
 * EMVTags.findTagByAIDBrand searches this table before the EMV one, so an entry here overrides an
 * EMV tag with the same bytes.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard;

import core.reader.fttecnologias.com.ftreadermanager.Interfaces.Tag;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TagImpl;

/** Tags of the Mastercard contactless kernel (EMV contactless Book C-2). */
public class MCTags {

    public static final Tag APPLICATION_CAPABILITIES_INFORMATION = new TagImpl("9F5D", "Application Capabilities Information");
    /**
     * 9F6E also appears in the Visa table under another name; which one a lookup returns depends
     * only on the brand.
     */
    public static final Tag THIRD_PARTY_DATA = new TagImpl("9F6E", "Third Party Data");
    public static final Tag MOBILE_SUPPORT_INDICATOR = new TagImpl("9F7E", "Mobile Support Indicator");
    /**
     * Three-byte identifiers: DF starts a multi-byte tag, and a second byte with its top bit set
     * (81) means a third byte follows.
     */
    public static final Tag DS_SUMMARY_3 = new TagImpl("DF8102", "DS Summary 3");
    public static final Tag BALANCE_READ_BEFORE_GEN_AC = new TagImpl("DF8104", "Balance Read Before Gen AC");
    public static final Tag BALANCE_READ_AFTER_GEN_AC = new TagImpl("DF8105", "Balance Read After Gen AC");
    public static final Tag DATA_NEEDED = new TagImpl("DF8106", "Data Needed");
    public static final Tag DS_SUMMARY_STATUS = new TagImpl("DF810B", "DS Summary Status");
    public static final Tag POST_GEN_AC_PUT_DATA_STATUS = new TagImpl("DF810E", "Post-Gen AC Put Data Status");
    public static final Tag PRE_GEN_AC_PUT_DATA_STATUS = new TagImpl("DF810F", "Pre-Gen AC Put Data Status");
    public static final Tag ERROR_INDICATION = new TagImpl("DF8115", "Error Indication");
    /**
     * FF tags have the constructed bit set, so their values hold nested tags rather than a plain
     * value.
     */
    public static final Tag TORN_RECORD = new TagImpl("FF8101", "Torn Record");
    public static final Tag DATA_TO_SEND = new TagImpl("FF8104", "Data To Send");
}
