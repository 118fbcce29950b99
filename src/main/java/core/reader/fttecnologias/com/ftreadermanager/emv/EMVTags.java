/*
 * Named EMV tag constants, plus the lookup that maps raw tag bytes to one of them.
 * findTagByAIDBrand first searches the Mastercard or Visa table, then this class, and each search
 * is a reflective scan of public Tag fields through TagImpl.find. The first field with equal bytes
 * wins. Bytes that match nothing yield a new TagImpl, so the lookup never returns null.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.Tag;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.visa.VISATags;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TagImpl;

/** Tags of the EMV specifications (Book 3, Annex A). */
public class EMVTags {

    /**
     * Each identifier is parsed to bytes when the class loads, so it must be an even count of hex
     * digits; a non-hex digit would throw and fail class initialization.
     */
    public static final Tag APPLICATION_LABEL = new TagImpl("50", "Application Label");
    public static final Tag APPLICATION_INTERCHANGE_PROFILE = new TagImpl("82", "Application Interchange Profile");
    public static final Tag DEDICATED_FILE_NAME = new TagImpl("84", "Dedicated File (DF) Name");
    public static final Tag TERMINAL_VERIFICATION_RESULTS = new TagImpl("95", "Terminal Verification Results");
    public static final Tag TRANSACTION_DATE = new TagImpl("9A", "Transaction Date");
    public static final Tag TRANSACTION_TYPE = new TagImpl("9C", "Transaction Type");
    /**
     * Two-byte tags start with 5F or 9F because a first byte with its low five bits all set means
     * another tag byte follows (BER-TLV).
     */
    public static final Tag ISSUER_COUNTRY_CODE = new TagImpl("5F28", "Issuer Country Code");
    public static final Tag TRANSACTION_CURRENCY_CODE = new TagImpl("5F2A", "Transaction Currency Code");
    public static final Tag PAN_SEQUENCE_NUMBER = new TagImpl("5F34", "Application Primary Account Number (PAN) Sequence Number");
    public static final Tag AMOUNT_AUTHORISED_NUMERIC = new TagImpl("9F02", "Amount, Authorised (Numeric)");
    public static final Tag AMOUNT_OTHER_NUMERIC = new TagImpl("9F03", "Amount, Other (Numeric)");
    public static final Tag APP_VERSION_NUMBER_CARD = new TagImpl("9F08", "Application Version Number (ICC)");
    public static final Tag APP_VERSION_NUMBER_TERMINAL = new TagImpl("9F09", "Application Version Number (Terminal)");
    public static final Tag ISSUER_APPLICATION_DATA = new TagImpl("9F10", "Issuer Application Data");
    public static final Tag TERMINAL_COUNTRY_CODE = new TagImpl("9F1A", "Terminal Country Code");
    public static final Tag TERMINAL_FLOOR_LIMIT = new TagImpl("9F1B", "Terminal Floor Limit");
    public static final Tag INTERFACE_DEVICE_SERIAL_NUMBER = new TagImpl("9F1E", "Interface Device (IFD) Serial Number");
    public static final Tag TRANSACTION_TIME = new TagImpl("9F21", "Transaction Time");
    public static final Tag PAYMENT_ACCOUNT_REFERENCE = new TagImpl("9F24", "Payment Account Reference (PAR)");
    public static final Tag APP_CRYPTOGRAM = new TagImpl("9F26", "Application Cryptogram");
    public static final Tag CRYPTOGRAM_INFORMATION_DATA = new TagImpl("9F27", "Cryptogram Information Data");
    public static final Tag TERMINAL_CAPABILITIES = new TagImpl("9F33", "Terminal Capabilities");
    public static final Tag CVM_RESULTS = new TagImpl("9F34", "Cardholder Verification Method (CVM) Results");
    public static final Tag TERMINAL_TYPE = new TagImpl("9F35", "Terminal Type");
    public static final Tag APP_TRANSACTION_COUNTER = new TagImpl("9F36", "Application Transaction Counter (ATC)");
    public static final Tag UNPREDICTABLE_NUMBER = new TagImpl("9F37", "Unpredictable Number");
    public static final Tag POINT_OF_SERVICE_ENTRY_MODE = new TagImpl("9F39", "Point-of-Service (POS) Entry Mode");
    public static final Tag TRANSACTION_SEQUENCE_COUNTER = new TagImpl("9F41", "Transaction Sequence Counter");
    /**
     * Constants must stay public static Tag fields for TagImpl.find to see them; a tag added here
     * becomes findable with no other change.
     */
    public static final Tag APPLICATION_CURRENCY_CODE = new TagImpl("9F42", "Application Currency Code");

    /**
     * The tag of that identifier, looked up first among the brand's own tags (where a brand gives
     * an identifier another meaning), then among these; an unknown identifier gives an unnamed tag.
     */
    public static Tag findTagByAIDBrand(byte[] id, AIDBrand brand) {
        Tag tag = null;
        // AMEX, DISCOVER and UNKNOWN have no table of their own and go straight to the EMV table.
        if (brand == AIDBrand.MASTERCARD) {
            // Example: 9F6E resolves to Third Party Data for Mastercard but to Form Factor
            // Indicator for Visa, because both brand tables define it.
            tag = TagImpl.find(MCTags.class, id);
        } else if (brand == AIDBrand.VISA) {
            tag = TagImpl.find(VISATags.class, id);
        }
        // Also reached when the brand table lacks the tag: Mastercard with 9F26 falls through to
        // Application Cryptogram.
        if (tag == null) {
            tag = TagImpl.find(EMVTags.class, id);
        }
        // The new tag is built from the input's hex, so its bytes equal id and it compares equal
        // to any tag with the same bytes.
        return tag != null ? tag : new TagImpl(CustomUtils.bytesToHexStr(id), "[UNKNOWN TAG]");
    }
}
