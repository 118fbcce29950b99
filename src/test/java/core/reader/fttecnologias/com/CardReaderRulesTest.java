/*
 * Pins the card reader library's rules with fixed inputs and expected outputs. It covers TLV
 * parsing and brand-aware tag lookup, AIP bit flags, format-0 PIN blocks, masking of a typed card
 * number, Track 2 expiry, and a push notification held while no listener is set. Each test builds
 * its own input and shares only ICC_DATA. Robolectric supplies the Android classes (Intent,
 * EditText, the application context) that some tests need.
 */
package core.reader.fttecnologias.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.customutils.util.CustomValidator;
import core.reader.fttecnologias.com.customutils.util.SecureString;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationInterchangeProfile;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.Track2EquivalentData;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.enums.MessageIdentifier;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TagAndLength;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.pushnotification.PushNotificationService;
import core.reader.fttecnologias.com.ftreadermanager.util.IccDataTLVParser;
import core.reader.fttecnologias.com.pinmanagement.util.PinUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CardReaderRulesTest {

    /**
     * Three TLV items back to back: tag 9F02 with length 06 and six bytes (twelve hex digits),
     * then 5F2A with length 02, then 9A with length 03.
     */
    private static final String ICC_DATA = "9F0206000000001234" + "5F2A020590" + "9A03261217";

    @Test
    public void tlvIsReadIntoTagLengthAndValue() {
        Map<String, String> tlv = IccDataTLVParser.getParsedTLV(ICC_DATA);
        assertEquals("000000001234", tlv.get("9F02"));
        assertEquals("0590", tlv.get("5F2A"));
        assertEquals("261217", tlv.get("9A"));
        // getTagList splits a bare run of tags that has no lengths, telling the one-byte 9A apart
        // from the two-byte 9F02 and 5F2A.
        assertEquals(Arrays.asList("9F02", "5F2A", "9A"), IccDataTLVParser.getTagList("9F025F2A9A"));
        assertTrue(IccDataTLVParser.getParsedT55Log(ICC_DATA).contains("TagName: Amount, Authorised (Numeric)"));
        // getBytes gives the tag bytes followed by one length byte.
        assertArrayEquals(new byte[]{(byte) 0x9F, 0x02, 6}, new TagAndLength(EMVTags.AMOUNT_AUTHORISED_NUMERIC, 6).getBytes());
    }

    @Test
    public void tagsAreLookedUpForTheCardBrand() {
        // 9F6E names a different tag for Mastercard than for Visa, so a lookup needs the brand. An
        // unknown tag gives a named placeholder, not null.
        byte[] sharedId = CustomUtils.hexStringToByteArray("9F6E");
        assertEquals("Third Party Data", EMVTags.findTagByAIDBrand(sharedId, AIDBrand.MASTERCARD).getName());
        assertEquals("Form Factor Indicator (FFI)", EMVTags.findTagByAIDBrand(sharedId, AIDBrand.VISA).getName());
        assertEquals("Terminal Verification Results", EMVTags.findTagByAIDBrand(new byte[]{(byte) 0x95}, AIDBrand.VISA).getName());
        assertEquals("[UNKNOWN TAG]", EMVTags.findTagByAIDBrand(CustomUtils.hexStringToByteArray("DF01"), AIDBrand.AMEX).getName());
        assertEquals(MessageIdentifier.eMessageIdentifier.ERROR_OTHER_CARD, MessageIdentifier.getMessageIdFormHex("1c"));
        assertEquals(MessageIdentifier.eMessageIdentifier.N_A, MessageIdentifier.getMessageIdFormHex("42"));
    }

    @Test
    public void bitFlagsAreReadFromTheDataElementBytes() {
        // 0x41 is 0100 0001. The 0x40 bit (SDA in EMV's AIP layout) and the 0x01 bit (CDA) are
        // set, and the 0x20 bit (DDA) is clear. 0x80 in the second byte gives EMV mode.
        ApplicationInterchangeProfile aip = new ApplicationInterchangeProfile((byte) 0x41, (byte) 0x80);
        assertTrue(aip.isSDASupported());
        assertFalse(aip.isDDASupported());
        assertTrue(aip.isCDASupported());
        assertTrue(aip.isEMVModeSupported());
    }

    @Test
    public void pinBlockIsPackedWithThePanAndUnpackedBack() {
        // Worked with F as the filler: the PIN field 041234FFFFFFFFFF XOR the PAN field
        // 0000173900101001 (the twelve digits before the check digit) gives 041223C6FFEFEFFE.
        // Unpacking XORs the same PAN field back out.
        byte[] block = PinUtility.builPinBloc("1234", 'F', "4761739001010010");
        assertEquals("041223C6FFEFEFFE", CustomUtils.bytesToHexStr(block));
        assertEquals("1234", PinUtility.unPackPinBlock(block, "4761739001010010"));
        block = PinUtility.builPinBloc(new SecureString("1234".toCharArray()), 'F', "4761739001010010");
        assertEquals("041223C6FFEFEFFE", CustomUtils.bytesToHexStr(block));
    }

    @Test
    public void typedCardNumberShowsOnlyItsFirstAndLastFour() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        CustomValidator.PanObfuscator pan = new CustomValidator.PanObfuscator(field, false, "•", "-");
        for (char digit : "4761739001010010".toCharArray()) {
            field.append(String.valueOf(digit));
        }
        assertEquals("4761739001010010", pan.getPanData());
        assertEquals("4761-••••-••••-0010", pan.getObfPanData());
    }

    @Test
    public void cardExpiresAtTheEndOfItsMonth() {
        // After the PAN, D separates the fields and 2512 reads as year then month, so the expiry
        // falls on the last day of December, the 31st.
        Track2EquivalentData track = new Track2EquivalentData(CustomUtils.hexStringToByteArray("4761739001010010D25122011234567890"));
        Calendar expiration = Calendar.getInstance();
        expiration.setTime(track.getExpirationDate());
        assertEquals(31, expiration.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.DECEMBER, expiration.get(Calendar.MONTH));
    }

    @Test
    public void chargeHeldWithoutListenerSurvivesANewServiceInstance() {
        // No listener is set, so the charge is held. The static getter still finds it after
        // another instance is built, so the hold does not live in a single instance.
        new PushNotificationService().handleIntent(new Intent().putExtra("chargeId", "C-77"));
        new PushNotificationService();
        assertEquals("C-77", PushNotificationService.getPendingNotification(null).getChargeId());
    }
}
