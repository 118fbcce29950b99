/*
 * Converts between a flat tag-length-value text message and one public String field per tag, and
 * builds the request messages the reader sends. Outbound, a build method copies values from a
 * request object onto the fields and calls pack_tlv. pack_tlv walks the fields in a fixed order
 * and emits each non-empty one as a two-character tag, a zero-padded decimal length and the raw
 * value. Inbound, the String constructor or unpack_Tlv consumes the text tag by tag and stores
 * each value in its field, setting response code "96" when the text cannot be parsed. All state
 * lives in the public fields, which builders, pack_tlv and unpack_Tlv read and write in place and
 * never reset, so one instance carries its values from one call into the next. An empty string
 * means "absent" throughout.
 */
package core.reader.fttecnologias.com.ftreadermanager.util;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.enums.SpecialProcessClient;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.AuthorizationRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.ImeiPEKRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.LogonRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.MailVoucherRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.PINPEKRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.RapidOnBoardingRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.RapidOnBoardingResendSMSRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.RapidOnBoardingSendSMSRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.RapidOnBoardingValidateSMSCodeRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.SecurityCheckCountRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.SettlementRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.SignUpUserRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.StoreVoucherDataRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.TransactionAnnulmentRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.TransactionPEKRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.TransactionReversalRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.TransactionsHistoryRequest;

public class hpte_iso_tlv {

    /**
     * Holds the last text passed to unpack_Tlv, directly or through the String constructor.
     * pack_tlv returns its output without storing it here, so after a build this still shows the
     * last parsed input, or "" on a no-arg instance.
     */
    public String tlvData;

    public boolean makApproved;

    /**
     * Each tag field holds the raw text of one tag, and its tag is the two characters after the
     * leading T in its name: T00_MESSAGE_TYPE is "00", T04_AMOUNT_TRANS is "04", TUN_USER_NAME is
     * "UN", TIN_INDI is "IN". pack_tlv and unpack_Tlv both follow that mapping, and "" marks a tag
     * as absent.
     */
    public String T00_MESSAGE_TYPE;
    /**
     * Builders fill this from the card data's getCardObfPan, from the voucher data, or from the
     * onboarding request's getPAN; only the offline store builder removes hyphens first.
     */
    public String T02_PRIMARY_ACCOUNT_NUMBER;
    public String T03_PROCESSING_CODE;
    public String T04_AMOUNT_TRANS;
    /**
     * Most builders fill this through CustomUtils.doubleAmountToIso from a double. The reversal
     * builder copies a string that its request already holds.
     */
    public String T11_SYSTEM_TRACE_NUMBER;
    public String T12_TIME_LOCAL_TRANS;
    public String T13_DATE_LOCAL_TRANS;
    public String T14_DATE_EXPIRATION;
    public String T18_MERCHANT_TYPE;
    public String T22_POS_ENTRY_MODE;
    public String T24_NII;
    public String T25_POS_CONDITION_CODE;
    /**
     * Transaction builders take this from the card data's getDukptEncryptedTrack; the reversal
     * builder takes it from getTrack2Data.
     */
    public String T35_TRACK_2_DATA;
    public String T37_RETRIEVAL_REF_NO;
    public String T38_AUTH_ID_RESPONSE;
    /**
     * unpack_Tlv overwrites this with "96" whenever parsing throws, even if the input already
     * carried a tag 39 value.
     */
    public String T39_RESPONSE_CODE;
    public String T41_TERMINAL_ID;
    public String T42_CARD_ACQ_ID;
    public String T43_CARD_ACQ_NAME;
    public String T45_TRACK_1_DATA;
    /**
     * Packed and parsed with a five-digit length. Builders fill it with concatenated markers: "VC"
     * plus two-digit quotas, "EF" plus two-digit extrafinancing, and "LU" for loyalty, so 3
     * quotas, extrafinancing 12 and loyalty give "VC03EF12LU".
     */
    public String T48_ADD_DATA_PRIVATE;
    public String T49_CURRENCY_CODE;
    /**
     * Every card transaction builder except the manual and reversal ones copies getPinEntry into
     * this field, and pack_tlv then calls equals on it, so that getter must not return null.
     */
    public String T52_PIN_DATA;
    public String T53_SECURITY_CONTROL_INFO;
    public String T54_ADDITIONAL_AMOUNTS;
    public String T55_ICC_SYS_RELATED_DATA;
    /**
     * Transaction, reversal and PEK builders store the KSN from their request here, which the tag
     * 60 slot carries.
     */
    public String T60_PRIVATE_USE;
    /**
     * Every builder except buildSendImeiPEKRequest puts the jack serial here. pack_tlv tests this
     * one field with CustomUtils.isNullOrBlank rather than equals("").
     */
    public String T61_PRODUCT_CODES;
    /**
     * Only buildMPOSTransactionRequest fills this, and only when the request's transaction id
     * passes the isNullOrBlank test.
     */
    public String T62_INVOICE_REF;
    public String T63_ADDITIONAL_DATA;
    public String T64_MESSAGE_AUTH_CODE;
    public String TUN_USER_NAME;
    public String TUP_USER_PASSWORD;
    /**
     * One of the five tags that use a five-digit length on both the packing and the parsing side.
     */
    public String TSD_SIGNATURE_DATA;
    public String TCN_CARDHOLDER_NAME;
    public String TRT_REASON_TEXT;
    /**
     * buildStoreVoucherData stores a list here with each address followed by '^'. The other
     * builders store the single value their request returns, unchanged.
     */
    public String TEM_EMAIL;
    public String TGP_GLOBAL_POSITION;
    public String TNP_NEW_PASSWORD;
    public String TCC_COUNTRY_CODE;
    public String TCI_CALLER_ID;
    public String TCZ_CALLER_COUNTRY_CODE_ZONE;
    public String TMV_MOBILE_VERSION;
    public String TQD_QUOTAS_DATA;
    public String TQA_QUOTAS_ACTIVE;
    public String TAI_APPLICATION_ID;
    public String TCL_CARD_LABEL;
    public String TDT_DEVICE_TYPE;
    public String TRP_REQUEST_PASSWORD;
    /**
     * Every build method sets this to "" so that the MA tag is left out of what it packs.
     */
    public String TMA_MESSAGE_AUTHENTICATION;
    public String TTC_TERMINAL_CAPABILITIES;
    public String TCB_CAPABILITIES_BELOW_CVM;
    public String TCA_CAPABILITIES_ABOVE_CVM;
    public String TUI_UNIQUE_IDENTIFIER;
    public String TFL_FLOOR_LIMIT;
    public String TRS_REQUEST_SIGNATURE;
    public String TFC_FORCE_CONTACT;
    public String TSI_STATUS_INFORMATION;
    public String TAC_ALLOW_CREATE_USER;
    public String TUF_USER_FIRST_NAME;
    public String TDO_USER_DOCUMENT_IDENTIFICATION;
    public String TUL_USER_LAST_NAME;
    public String TPN_PHONE_NUMBER;
    public String TPQ_PASSWORD_QUESTION;
    public String TPA_PASSWORD_ANSWER;
    public String TBI_BI_URL;
    public String TUG_USER_GUIDE_URL;
    public String TCD_TRANSACTION_CRYPTOGRAM_DATA;
    public String TMM_MULTI_MERCHANT;
    /**
     * Uses a five-digit length when packed and parsed.
     */
    public String TMD_MULTI_MERCHANT_DETAILS;
    /**
     * Builders store the merchant id as decimal text, and only when that id is greater than zero.
     */
    public String TMI_MULTI_MERCHANT_ID;
    public String TCS_CURRENCY_CODE_SECONDARY;
    public String TSC_SIGNATURE_COMMENTS;
    public String TBN_BATCH_NUMBER;
    public String TAM_ALLOW_MANUAL_ENTRY;
    public String TLR_MPOS_LOG_RESPONSE;
    public String TRD_MPOS_LOG_RESPONSE_DETAILS;
    public String TLC_LOG_COMMAND;
    public String TCR_CVC_REQUIRED;
    public String TTR_TAX_RATE;
    public String TRR_RETURN_RATE;
    public String TTI_TAX_INCLUDED;
    /**
     * The transaction builders set this and the discounted amount together through
     * doubleAmountToIso, and only when their tax condition holds.
     */
    public String TTA_TAX_AMOUNT;
    public String TTD_TAX_AMOUNT_DISCOUNTED;
    public String TTK_TRANSPORT_KEY;
    public String TPE_PRIMARY_ENCRYPTION_KEY;
    public String TPI_PERSONAL_ID;
    public String TSM_SECURITY_MESSAGE;
    public String TAT_ACTIVE_TERMINAL;
    public String TSA_SAFETYNET_API_KEY;
    public String TSN_SAFETYNET_NONCE;
    /**
     * Uses a five-digit length when packed and parsed; the logon builder fills it from
     * getSafetyNetResult.
     */
    public String TSG_SAFETYNET_ONGOING_RESULT;
    public String TSV_SAFETYNET_VALIDATION_RESULT;
    public String TDI_DEVICE_IMEI;
    public String TIK_IMEI_KSN;
    public String TRC_REQUEST_CARD_PIN;
    public String TPR_PIN_REQUEST_AMOUNT;
    public String TUD_USE_DEBUG_DATA;
    public String TDD_DEBUG_DATA;
    public String TFG_FORCE_GEOLOCATION;
    public String TCV_CARD_VERIFICATION_VALUE;
    public String TVC_SMS_VERIFICATION_CODE;
    public String TAR_ALLOW_ROB;
    public String TSS_ROB_SMS_SENT;
    public String TPC_ROB_PHONE_CONFIRMED_SMS;
    public String TMC_ROB_SUPPORTED_MERCHANT_CATEGORY_LIST;
    /**
     * Uses a five-digit length when packed and parsed; the onboarding builder fills it from
     * getUserDocIdPhoto.
     */
    public String TDP_USER_DOCUMENT_PHOTO;
    public String TAP_APPLICATION_PACKAGE;
    public String TDM_DEVICE_MANUFACTURER;
    public String TSL_SIGNATURE_LIMITS;
    public String TAS_ALLOW_SETTLEMENT;
    public String TAF_APPLICATION_FRANCHISE_ID;
    public String TRA_ALLOW_REFUND_TRANSACTION;
    public String TEA_EXTRAFINANCING_ACTIVE;
    public String TED_EXTRAFINANCING_DATA;
    public String TAL_ALLOW_LOYALTY;
    public String TMS_MISCELLANEOUS_AMOUNT;
    public String TPK_MPOS_PIN_KSN;
    /**
     * This tag and the next three are set only for the special process clients handled in
     * buildMPOSTransactionRequest.
     */
    public String TIP_NARANJAX_INSTALLMENT_PLAN_ID;
    public String TIQ_NARANJAX_INSTALLMENT_PLAN_QUOTAS;
    public String TOA_NARANJAX_INSTALLMENT_ORIGINAL_AMOUNT;
    /**
     * The builder writes "1" or "0" here from a boolean, never "".
     */
    public String TIG_NARANJAX_INSTALLMENT_IS_GOVERMENT_PLAN;
    public String TIN_INDI;

    /**
     * Parses right away without first setting the tag fields to "". Any tag missing from tlv
     * therefore leaves its field at Java's default null, and pack_tlv calls equals on those
     * fields, so an object meant for packing starts from the no-arg constructor instead. A parse
     * failure here leaves T00 at "" and T39 at "96".
     */
    public hpte_iso_tlv(String tlv) {
        tlvData = tlv;
        unpack_Tlv(tlvData);
    }

    /**
     * Starts every tag field at "" so that pack_tlv can call equals on each one, and so that only
     * the fields a builder sets appear in its output.
     */
    public hpte_iso_tlv() {

        tlvData = "";

        makApproved = false;

        // A tag added to the class needs three matching edits: an initial value here, a check in
        // pack_tlv and a case in unpack_Tlv. Without the value here, pack_tlv reads null; without
        // the other two, the tag is never sent or never read.
        T00_MESSAGE_TYPE = "";
        T02_PRIMARY_ACCOUNT_NUMBER = "";
        T03_PROCESSING_CODE = "";
        T04_AMOUNT_TRANS = "";
        T11_SYSTEM_TRACE_NUMBER = "";
        T12_TIME_LOCAL_TRANS = "";
        T13_DATE_LOCAL_TRANS = "";
        T14_DATE_EXPIRATION = "";
        T18_MERCHANT_TYPE = "";
        T22_POS_ENTRY_MODE = "";
        T24_NII = "";
        T25_POS_CONDITION_CODE = "";
        T35_TRACK_2_DATA = "";
        T37_RETRIEVAL_REF_NO = "";
        T38_AUTH_ID_RESPONSE = "";
        T39_RESPONSE_CODE = "";
        T41_TERMINAL_ID = "";
        T42_CARD_ACQ_ID = "";
        T43_CARD_ACQ_NAME = "";
        T45_TRACK_1_DATA = "";
        T48_ADD_DATA_PRIVATE = "";
        T49_CURRENCY_CODE = "";
        T52_PIN_DATA = "";
        T53_SECURITY_CONTROL_INFO = "";
        T54_ADDITIONAL_AMOUNTS = "";
        T55_ICC_SYS_RELATED_DATA = "";
        T60_PRIVATE_USE = "";
        T61_PRODUCT_CODES = "";
        T62_INVOICE_REF = "";
        T63_ADDITIONAL_DATA = "";
        T64_MESSAGE_AUTH_CODE = "";
        TUN_USER_NAME = "";
        TUP_USER_PASSWORD = "";
        TSD_SIGNATURE_DATA = "";
        TCN_CARDHOLDER_NAME = "";
        TRT_REASON_TEXT = "";
        TEM_EMAIL = "";
        TGP_GLOBAL_POSITION = "";
        TNP_NEW_PASSWORD = "";
        TCC_COUNTRY_CODE = "";
        TCI_CALLER_ID = "";
        TCZ_CALLER_COUNTRY_CODE_ZONE = "";
        TMV_MOBILE_VERSION = "";
        TQD_QUOTAS_DATA = "";
        TQA_QUOTAS_ACTIVE = "";
        TAI_APPLICATION_ID = "";
        TCL_CARD_LABEL = "";
        TDT_DEVICE_TYPE = "";
        TRP_REQUEST_PASSWORD = "";
        TMA_MESSAGE_AUTHENTICATION = "";
        TTC_TERMINAL_CAPABILITIES = "";
        TCB_CAPABILITIES_BELOW_CVM = "";
        TCA_CAPABILITIES_ABOVE_CVM = "";
        TUI_UNIQUE_IDENTIFIER = "";
        TFL_FLOOR_LIMIT = "";
        TRS_REQUEST_SIGNATURE = "";
        TFC_FORCE_CONTACT = "";
        TSI_STATUS_INFORMATION = "";
        TAC_ALLOW_CREATE_USER = "";
        TUF_USER_FIRST_NAME = "";
        TDO_USER_DOCUMENT_IDENTIFICATION = "";
        TUL_USER_LAST_NAME = "";
        TPN_PHONE_NUMBER = "";
        TPQ_PASSWORD_QUESTION = "";
        TPA_PASSWORD_ANSWER = "";
        TBI_BI_URL = "";
        TUG_USER_GUIDE_URL = "";
        TCD_TRANSACTION_CRYPTOGRAM_DATA = "";
        TMM_MULTI_MERCHANT = "";
        TMD_MULTI_MERCHANT_DETAILS = "";
        TMI_MULTI_MERCHANT_ID = "";
        TCS_CURRENCY_CODE_SECONDARY = "";
        TSC_SIGNATURE_COMMENTS = "";
        TBN_BATCH_NUMBER = "";
        TAM_ALLOW_MANUAL_ENTRY = "";
        TLR_MPOS_LOG_RESPONSE = "";
        TRD_MPOS_LOG_RESPONSE_DETAILS = "";
        TLC_LOG_COMMAND = "";
        TCR_CVC_REQUIRED = "";
        TTR_TAX_RATE = "";
        TRR_RETURN_RATE = "";
        TTI_TAX_INCLUDED = "";
        TTA_TAX_AMOUNT = "";
        TTD_TAX_AMOUNT_DISCOUNTED = "";
        TTK_TRANSPORT_KEY = "";
        TPE_PRIMARY_ENCRYPTION_KEY = "";
        TPI_PERSONAL_ID = "";
        TSM_SECURITY_MESSAGE = "";
        TAT_ACTIVE_TERMINAL = "";
        TSA_SAFETYNET_API_KEY = "";
        TSN_SAFETYNET_NONCE = "";
        TSG_SAFETYNET_ONGOING_RESULT = "";
        TSV_SAFETYNET_VALIDATION_RESULT = "";
        TDI_DEVICE_IMEI = "";
        TIK_IMEI_KSN = "";
        TRC_REQUEST_CARD_PIN = "";
        TPR_PIN_REQUEST_AMOUNT = "";
        TUD_USE_DEBUG_DATA = "";
        TDD_DEBUG_DATA = "";
        TFG_FORCE_GEOLOCATION = "";
        TCV_CARD_VERIFICATION_VALUE = "";
        TVC_SMS_VERIFICATION_CODE = "";
        TAR_ALLOW_ROB = "";
        TSS_ROB_SMS_SENT = "";
        TPC_ROB_PHONE_CONFIRMED_SMS = "";
        TMC_ROB_SUPPORTED_MERCHANT_CATEGORY_LIST = "";
        TDP_USER_DOCUMENT_PHOTO = "";
        TAP_APPLICATION_PACKAGE = "";
        TDM_DEVICE_MANUFACTURER = "";
        TSL_SIGNATURE_LIMITS = "";
        TAS_ALLOW_SETTLEMENT = "";
        TAF_APPLICATION_FRANCHISE_ID = "";
        TRA_ALLOW_REFUND_TRANSACTION = "";
        TEA_EXTRAFINANCING_ACTIVE = "";
        TED_EXTRAFINANCING_DATA = "";
        TAL_ALLOW_LOYALTY = "";
        TMS_MISCELLANEOUS_AMOUNT = "";
        TPK_MPOS_PIN_KSN = "";
        TIP_NARANJAX_INSTALLMENT_PLAN_ID = "";
        TIQ_NARANJAX_INSTALLMENT_PLAN_QUOTAS = "";
        TOA_NARANJAX_INSTALLMENT_ORIGINAL_AMOUNT = "";
        TIG_NARANJAX_INSTALLMENT_IS_GOVERMENT_PLAN = "";
        TIN_INDI = "";

    }

    // Field layout: 2-char tag, zero-padded length (3 digits by default), then the value
    public String packTLVField(String tag, String field_data) {

        // Example: tag "UN" with the 5-character value "user1" gives "UN" + "005" + "user1" =
        // "UN005user1". The length counts chars of the Java string, the same unit unpack_Tlv uses
        // with substring. unpack_Tlv reads exactly three length digits for these tags, so a value
        // must stay under 1000 characters to be read back correctly.
        String pckFld = CustomUtils.leftPad(tag, 2, '0') +
                CustomUtils.leftPad(String.valueOf(field_data.length()), 3, '0') +
                field_data;

        return pckFld;
    }

    /**
     * Same layout with a length width chosen by the caller. pack_tlv passes 5 for "SD", "MD", "SG"
     * and "DP", which unpack_Tlv also reads with five digits, so the width for a tag has to change
     * in both places together.
     */
    public String packTLVField(String tag, String field_data, int lenght) {

        // Example: a 1234-character value under "SD" with width 5 starts "SD01234", and a width of
        // 5 limits a value to 99999 characters.
        String pckFld = CustomUtils.leftPad(tag, 2, '0') +
                CustomUtils.leftPad(String.valueOf(field_data.length()), lenght, '0') +
                field_data;

        return pckFld;

    }

    /**
     * Renders the numeric tag in decimal and pads it to two characters, so 0 becomes "00", 4
     * becomes "04" and 11 stays "11". Tags must stay within 0 to 99, because unpack_Tlv always
     * reads exactly two tag characters.
     */
    public String packTLVField(int tag, String field_data) {
        String pckFld;

        pckFld = CustomUtils.leftPad(String.valueOf(tag), 2, '0') +
                CustomUtils.leftPad(String.valueOf(field_data.length()), 3, '0') +
                field_data;

        return pckFld;

    }

    /**
     * Numeric-tag form with a chosen length width; pack_tlv uses it only for tag 48, with width 5.
     */
    public String packTLVField(int tag, String field_data, int lenght) {

        String pckFld;

        pckFld = CustomUtils.leftPad(String.valueOf(tag), 2, '0') +
                CustomUtils.leftPad(String.valueOf(field_data.length()), lenght, '0') +
                field_data;

        return pckFld;

    }

    /**
     * Builds the outgoing message by appending one packed field per non-empty tag field, in the
     * fixed order written here: the numeric tags from 00 to 64 first, then the two-letter tags. It
     * returns the text without storing it in tlvData or changing any field. Empty fields are left
     * out, so a tag can never be sent with an empty value. Every field compared with equals must
     * be non-null.
     */
    public String pack_tlv() {

        StringBuilder tlvtequest = new StringBuilder();

        // Example: with only T00 = "0200", T03 = "000000" and T11 = "000123" set, the result is
        // "000040200" + "03006000000" + "11006000123", since each field gives its tag, a
        // three-digit length and its value.
        if (!T00_MESSAGE_TYPE.equals("")) {
            tlvtequest.append(packTLVField(0, T00_MESSAGE_TYPE));
        }

        if (!T02_PRIMARY_ACCOUNT_NUMBER.equals("")) {
            tlvtequest.append(packTLVField(2, T02_PRIMARY_ACCOUNT_NUMBER));
        }

        if (!T03_PROCESSING_CODE.equals("")) {
            tlvtequest.append(packTLVField(3, T03_PROCESSING_CODE));
        }

        if (!T04_AMOUNT_TRANS.equals("")) {
            tlvtequest.append(packTLVField(4, T04_AMOUNT_TRANS));
        }

        if (!T11_SYSTEM_TRACE_NUMBER.equals("")) {
            tlvtequest.append(packTLVField(11, T11_SYSTEM_TRACE_NUMBER));
        }

        if (!T12_TIME_LOCAL_TRANS.equals("")) {
            tlvtequest.append(packTLVField(12, T12_TIME_LOCAL_TRANS));
        }

        if (!T13_DATE_LOCAL_TRANS.equals("")) {
            tlvtequest.append(packTLVField(13, T13_DATE_LOCAL_TRANS));
        }

        if (!T14_DATE_EXPIRATION.equals("")) {
            tlvtequest.append(packTLVField(14, T14_DATE_EXPIRATION));
        }

        if (!T18_MERCHANT_TYPE.equals("")) {
            tlvtequest.append(packTLVField(18, T18_MERCHANT_TYPE));
        }

        // The selector is 60 only for a non-empty value, so tag 22 is appended exactly when T22 is
        // non-empty, the same test as the if blocks around it. A value of 92 matches no case and
        // adds nothing.
        switch (!T22_POS_ENTRY_MODE.equals("") ? 60 : 92) {
            case 60:
                tlvtequest.append(packTLVField(22, T22_POS_ENTRY_MODE));
        }

        if (!T24_NII.equals("")) {
            tlvtequest.append(packTLVField(24, T24_NII));
        }

        if (!T25_POS_CONDITION_CODE.equals("")) {
            tlvtequest.append(packTLVField(25, T25_POS_CONDITION_CODE));
        }

        // A non-empty value selects case 1, which appends tag 35 and then falls through into the
        // empty case 0. The fall-through adds nothing, so the effect equals a plain non-empty
        // check.
        switch (T35_TRACK_2_DATA.equals("") ? 0 : 1) {
            case 1:
                tlvtequest.append(packTLVField(35, T35_TRACK_2_DATA));

            case 0:
                // no actions
        }

        if (!T37_RETRIEVAL_REF_NO.equals("")) {
            tlvtequest.append(packTLVField(37, T37_RETRIEVAL_REF_NO));
        }

        if (!T38_AUTH_ID_RESPONSE.equals("")) {
            tlvtequest.append(packTLVField(38, T38_AUTH_ID_RESPONSE));
        }

        if (!T39_RESPONSE_CODE.equals("")) {
            tlvtequest.append(packTLVField(39, T39_RESPONSE_CODE));
        }

        if (!T41_TERMINAL_ID.equals("")) {
            tlvtequest.append(packTLVField(41, T41_TERMINAL_ID));
        }

        if (!T42_CARD_ACQ_ID.equals("")) {
            tlvtequest.append(packTLVField(42, T42_CARD_ACQ_ID));
        }

        if (!T43_CARD_ACQ_NAME.equals("")) {
            tlvtequest.append(packTLVField(43, T43_CARD_ACQ_NAME));
        }

        if (!T45_TRACK_1_DATA.equals("")) {
            tlvtequest.append(packTLVField(45, T45_TRACK_1_DATA));
        }

        if (!T48_ADD_DATA_PRIVATE.equals("")) {
            // Tag 48 is packed with a five-digit length because unpack_Tlv reads five digits for
            // "48". Packing it with three digits would make the parser read two value characters
            // as part of the length.
            tlvtequest.append(packTLVField(48, T48_ADD_DATA_PRIVATE, 5));
        }

        if (!T49_CURRENCY_CODE.equals("")) {
            tlvtequest.append(packTLVField(49, T49_CURRENCY_CODE));
        }

        if (!T52_PIN_DATA.equals("")) {
            tlvtequest.append(packTLVField(52, T52_PIN_DATA));
        }

        if (!T53_SECURITY_CONTROL_INFO.equals("")) {
            tlvtequest.append(packTLVField(53, T53_SECURITY_CONTROL_INFO));
        }

        if (!T54_ADDITIONAL_AMOUNTS.equals("")) {
            tlvtequest.append(packTLVField(54, T54_ADDITIONAL_AMOUNTS));
        }

        if (!T55_ICC_SYS_RELATED_DATA.equals("")) {
            tlvtequest.append(packTLVField(55, T55_ICC_SYS_RELATED_DATA));
        }

        if (!T60_PRIVATE_USE.equals("")) {
            tlvtequest.append(packTLVField(60, T60_PRIVATE_USE));
        }

        // T61 is the only field tested with CustomUtils.isNullOrBlank instead of equals(""), so
        // whether it is included depends on that helper's rule rather than on an exact
        // empty-string match.
        if (!CustomUtils.isNullOrBlank(T61_PRODUCT_CODES)) {
            tlvtequest.append(packTLVField(61, T61_PRODUCT_CODES));
        }

        if (!T62_INVOICE_REF.equals("")) {
            tlvtequest.append(packTLVField(62, T62_INVOICE_REF));
        }

        if (!T63_ADDITIONAL_DATA.equals("")) {
            tlvtequest.append(packTLVField(63, T63_ADDITIONAL_DATA));
        }

        if (!T64_MESSAGE_AUTH_CODE.equals("")) {
            tlvtequest.append(packTLVField(64, T64_MESSAGE_AUTH_CODE));
        }

        // From here on, tags are two letters passed as String tags. Each uses the three-digit
        // length unless the call passes width 5.
        if (!TUN_USER_NAME.equals("")) {
            tlvtequest.append(packTLVField("UN", TUN_USER_NAME));
        }

        if (!TUP_USER_PASSWORD.equals("")) {
            tlvtequest.append(packTLVField("UP", TUP_USER_PASSWORD));
        }

        if (!TSD_SIGNATURE_DATA.equals("")) {
            // Signature data is one of the five-digit-length tags and can therefore reach 99999
            // characters.
            tlvtequest.append(packTLVField("SD", TSD_SIGNATURE_DATA, 5));
        }

        if (!TCN_CARDHOLDER_NAME.equals("")) {
            tlvtequest.append(packTLVField("CN", TCN_CARDHOLDER_NAME));
        }

        if (!TRT_REASON_TEXT.equals("")) {
            tlvtequest.append(packTLVField("RT", TRT_REASON_TEXT));
        }

        if (!TEM_EMAIL.equals("")) {
            tlvtequest.append(packTLVField("EM", TEM_EMAIL));
        }

        if (!TGP_GLOBAL_POSITION.equals("")) {
            tlvtequest.append(packTLVField("GP", TGP_GLOBAL_POSITION));
        }

        if (!TNP_NEW_PASSWORD.equals("")) {
            tlvtequest.append(packTLVField("NP", TNP_NEW_PASSWORD));
        }

        if (!TCC_COUNTRY_CODE.equals("")) {
            tlvtequest.append(packTLVField("CC", TCC_COUNTRY_CODE));
        }

        if (!TCI_CALLER_ID.equals("")) {
            tlvtequest.append(packTLVField("CI", TCI_CALLER_ID));
        }

        if (!TCZ_CALLER_COUNTRY_CODE_ZONE.equals("")) {
            tlvtequest.append(packTLVField("CZ", TCZ_CALLER_COUNTRY_CODE_ZONE));
        }

        if (!TMV_MOBILE_VERSION.equals("")) {
            tlvtequest.append(packTLVField("MV", TMV_MOBILE_VERSION));
        }

        if (!TQD_QUOTAS_DATA.equals("")) {
            tlvtequest.append(packTLVField("QD", TQD_QUOTAS_DATA));
        }

        if (!TQA_QUOTAS_ACTIVE.equals("")) {
            tlvtequest.append(packTLVField("QA", TQA_QUOTAS_ACTIVE));
        }

        if (!TAI_APPLICATION_ID.equals("")) {
            tlvtequest.append(packTLVField("AI", TAI_APPLICATION_ID));
        }

        if (!TCL_CARD_LABEL.equals("")) {
            tlvtequest.append(packTLVField("CL", TCL_CARD_LABEL));
        }

        if (!TDT_DEVICE_TYPE.equals("")) {
            tlvtequest.append(packTLVField("DT", TDT_DEVICE_TYPE));
        }

        if (!TRP_REQUEST_PASSWORD.equals("")) {
            tlvtequest.append(packTLVField("RP", TRP_REQUEST_PASSWORD));
        }

        // Builders clear this field before packing, so MA appears only when a caller fills it and
        // then calls pack_tlv directly.
        if (!TMA_MESSAGE_AUTHENTICATION.equals("")) {
            tlvtequest.append(packTLVField("MA", TMA_MESSAGE_AUTHENTICATION));
        }

        if (!TTC_TERMINAL_CAPABILITIES.equals("")) {
            tlvtequest.append(packTLVField("TC", TTC_TERMINAL_CAPABILITIES));
        }

        if (!TCB_CAPABILITIES_BELOW_CVM.equals("")) {
            tlvtequest.append(packTLVField("CB", TCB_CAPABILITIES_BELOW_CVM));
        }

        if (!TCA_CAPABILITIES_ABOVE_CVM.equals("")) {
            tlvtequest.append(packTLVField("CA", TCA_CAPABILITIES_ABOVE_CVM));
        }

        if (!TUI_UNIQUE_IDENTIFIER.equals("")) {
            tlvtequest.append(packTLVField("UI", TUI_UNIQUE_IDENTIFIER));
        }

        // An empty floor limit selects 1, whose case has no statements. A non-empty one selects 0,
        // appends "FL" and falls into case 1, which adds nothing.
        switch (TFL_FLOOR_LIMIT.equals("") ? 1 : 0) {
            case 0:
                tlvtequest.append(packTLVField("FL", TFL_FLOOR_LIMIT));

            case 1:
        }

        if (!TRS_REQUEST_SIGNATURE.equals("")) {
            tlvtequest.append(packTLVField("RS", TRS_REQUEST_SIGNATURE));
        }

        if (!TFC_FORCE_CONTACT.equals("")) {
            tlvtequest.append(packTLVField("FC", TFC_FORCE_CONTACT));
        }

        if (!TSI_STATUS_INFORMATION.equals("")) {
            tlvtequest.append(packTLVField("SI", TSI_STATUS_INFORMATION));
        }

        if (!TAC_ALLOW_CREATE_USER.equals("")) {
            tlvtequest.append(packTLVField("AC", TAC_ALLOW_CREATE_USER));
        }

        if (!TUF_USER_FIRST_NAME.equals("")) {
            tlvtequest.append(packTLVField("UF", TUF_USER_FIRST_NAME));
        }

        if (!TDO_USER_DOCUMENT_IDENTIFICATION.equals("")) {
            tlvtequest.append(packTLVField("DO", TDO_USER_DOCUMENT_IDENTIFICATION));
        }

        if (!TUL_USER_LAST_NAME.equals("")) {
            tlvtequest.append(packTLVField("UL", TUL_USER_LAST_NAME));
        }

        if (!TPN_PHONE_NUMBER.equals("")) {
            tlvtequest.append(packTLVField("PN", TPN_PHONE_NUMBER));
        }

        if (!TPQ_PASSWORD_QUESTION.equals("")) {
            tlvtequest.append(packTLVField("PQ", TPQ_PASSWORD_QUESTION));
        }

        if (!TPA_PASSWORD_ANSWER.equals("")) {
            tlvtequest.append(packTLVField("PA", TPA_PASSWORD_ANSWER));
        }

        if (!TBI_BI_URL.equals("")) {
            tlvtequest.append(packTLVField("BI", TBI_BI_URL));
        }

        if (!TUG_USER_GUIDE_URL.equals("")) {
            tlvtequest.append(packTLVField("UG", TUG_USER_GUIDE_URL));
        }

        if (!TCD_TRANSACTION_CRYPTOGRAM_DATA.equals("")) {
            tlvtequest.append(packTLVField("CD", TCD_TRANSACTION_CRYPTOGRAM_DATA));
        }

        if (!TMM_MULTI_MERCHANT.equals("")) {
            tlvtequest.append(packTLVField("MM", TMM_MULTI_MERCHANT));
        }

        if (!TMD_MULTI_MERCHANT_DETAILS.equals("")) {
            // Five-digit length, matching the "MD" entry in unpack_Tlv's list of long-length tags.
            tlvtequest.append(packTLVField("MD", TMD_MULTI_MERCHANT_DETAILS, 5));
        }

        if (!TMI_MULTI_MERCHANT_ID.equals("")) {
            tlvtequest.append(packTLVField("MI", TMI_MULTI_MERCHANT_ID));
        }

        if (!TCS_CURRENCY_CODE_SECONDARY.equals("")) {
            tlvtequest.append(packTLVField("CS", TCS_CURRENCY_CODE_SECONDARY));
        }

        if (!TSC_SIGNATURE_COMMENTS.equals("")) {
            tlvtequest.append(packTLVField("SC", TSC_SIGNATURE_COMMENTS));
        }

        if (!TBN_BATCH_NUMBER.equals("")) {
            tlvtequest.append(packTLVField("BN", TBN_BATCH_NUMBER));
        }

        // The selector is inverted here: a non-empty value gives 0, which has no case label, so
        // control goes to default and appends "AM". An empty value gives 1 and breaks.
        switch (!TAM_ALLOW_MANUAL_ENTRY.equals("") ? 0 : 1) {
            case 1: break;
            default:
                tlvtequest.append(packTLVField("AM", TAM_ALLOW_MANUAL_ENTRY));
        }

        if (!TLR_MPOS_LOG_RESPONSE.equals("")) {
            tlvtequest.append(packTLVField("LR", TLR_MPOS_LOG_RESPONSE));
        }

        if (!TRD_MPOS_LOG_RESPONSE_DETAILS.equals("")) {
            tlvtequest.append(packTLVField("RD", TRD_MPOS_LOG_RESPONSE_DETAILS));
        }

        if (!TLC_LOG_COMMAND.equals("")) {
            tlvtequest.append(packTLVField("LC", TLC_LOG_COMMAND));
        }

        if (!TCR_CVC_REQUIRED.equals("")) {
            tlvtequest.append(packTLVField("CR", TCR_CVC_REQUIRED));
        }

        if (!TTR_TAX_RATE.equals("")) {
            tlvtequest.append(packTLVField("TR", TTR_TAX_RATE));
        }

        if (!TRR_RETURN_RATE.equals("")) {
            tlvtequest.append(packTLVField("RR", TRR_RETURN_RATE));
        }

        if (!TTI_TAX_INCLUDED.equals("")) {
            tlvtequest.append(packTLVField("TI", TTI_TAX_INCLUDED));
        }

        if (!TTA_TAX_AMOUNT.equals("")) {
            tlvtequest.append(packTLVField("TA", TTA_TAX_AMOUNT));
        }

        if (!TTD_TAX_AMOUNT_DISCOUNTED.equals("")) {
            tlvtequest.append(packTLVField("TD", TTD_TAX_AMOUNT_DISCOUNTED));
        }

        if (!TTK_TRANSPORT_KEY.equals("")) {
            tlvtequest.append(packTLVField("TK", TTK_TRANSPORT_KEY));
        }

        if (!TPE_PRIMARY_ENCRYPTION_KEY.equals("")) {
            tlvtequest.append(packTLVField("PE", TPE_PRIMARY_ENCRYPTION_KEY));
        }

        if (!TPI_PERSONAL_ID.equals("")) {
            tlvtequest.append(packTLVField("PI", TPI_PERSONAL_ID));
        }

        if (!TSM_SECURITY_MESSAGE.equals("")) {
            tlvtequest.append(packTLVField("SM", TSM_SECURITY_MESSAGE));
        }

        if (!TAT_ACTIVE_TERMINAL.equals("")) {
            tlvtequest.append(packTLVField("AT", TAT_ACTIVE_TERMINAL));
        }

        if (!TSA_SAFETYNET_API_KEY.equals("")) {
            tlvtequest.append(packTLVField("SA", TSA_SAFETYNET_API_KEY));
        }

        if (!TSN_SAFETYNET_NONCE.equals("")) {
            tlvtequest.append(packTLVField("SN", TSN_SAFETYNET_NONCE));
        }

        if (!TSG_SAFETYNET_ONGOING_RESULT.equals("")) {
            // Five-digit length, matching the "SG" entry in unpack_Tlv's list of long-length tags.
            tlvtequest.append(packTLVField("SG", TSG_SAFETYNET_ONGOING_RESULT, 5));
        }

        if (!TSV_SAFETYNET_VALIDATION_RESULT.equals("")) {
            tlvtequest.append(packTLVField("SV", TSV_SAFETYNET_VALIDATION_RESULT));
        }

        // Only 81 has a case, and it is chosen for a non-empty IMEI; 89 falls out of the switch
        // without appending.
        switch (!TDI_DEVICE_IMEI.equals("") ? 81 : 89) {
            case 81:
                tlvtequest.append(packTLVField("DI", TDI_DEVICE_IMEI));
        }

        if (!TIK_IMEI_KSN.equals("")) {
            tlvtequest.append(packTLVField("IK", TIK_IMEI_KSN));
        }

        if (!TRC_REQUEST_CARD_PIN.equals("")) {
            tlvtequest.append(packTLVField("RC", TRC_REQUEST_CARD_PIN));
        }

        if (!TPR_PIN_REQUEST_AMOUNT.equals("")) {
            tlvtequest.append(packTLVField("PR", TPR_PIN_REQUEST_AMOUNT));
        }

        if (!TUD_USE_DEBUG_DATA.equals("")) {
            tlvtequest.append(packTLVField("UD", TUD_USE_DEBUG_DATA));
        }

        if (!TDD_DEBUG_DATA.equals("")) {
            tlvtequest.append(packTLVField("DD", TDD_DEBUG_DATA));
        }

        if (!TFG_FORCE_GEOLOCATION.equals("")) {
            tlvtequest.append(packTLVField("FG", TFG_FORCE_GEOLOCATION));
        }

        if (!TCV_CARD_VERIFICATION_VALUE.equals("")) {
            tlvtequest.append(packTLVField("CV", TCV_CARD_VERIFICATION_VALUE));
        }

        if (!TVC_SMS_VERIFICATION_CODE.equals("")) {
            tlvtequest.append(packTLVField("VC", TVC_SMS_VERIFICATION_CODE));
        }

        if (!TAR_ALLOW_ROB.equals("")) {
            tlvtequest.append(packTLVField("AR", TAR_ALLOW_ROB));
        }

        if (!TSS_ROB_SMS_SENT.equals("")) {
            tlvtequest.append(packTLVField("SS", TSS_ROB_SMS_SENT));
        }

        if (!TPC_ROB_PHONE_CONFIRMED_SMS.equals("")) {
            tlvtequest.append(packTLVField("PC", TPC_ROB_PHONE_CONFIRMED_SMS));
        }

        // A non-empty list selects case 1, appends "MC" and falls through into case 0, which does
        // nothing.
        switch (!TMC_ROB_SUPPORTED_MERCHANT_CATEGORY_LIST.equals("") ? 1 : 0) {
            case 1:
                tlvtequest.append(packTLVField("MC", TMC_ROB_SUPPORTED_MERCHANT_CATEGORY_LIST));

            case 0:
                // do nothing
        }

        // 82 is chosen only for a non-empty photo, which is packed with a five-digit length to
        // match "DP" in unpack_Tlv; 2 matches no case.
        switch (!TDP_USER_DOCUMENT_PHOTO.equals("") ? 82 : 2) {
            case 82:
                tlvtequest.append(packTLVField("DP", TDP_USER_DOCUMENT_PHOTO, 5));
        }

        if (!TAP_APPLICATION_PACKAGE.equals("")) {
            tlvtequest.append(packTLVField("AP", TAP_APPLICATION_PACKAGE));
        }

        if (!TDM_DEVICE_MANUFACTURER.equals("")) {
            tlvtequest.append(packTLVField("DM", TDM_DEVICE_MANUFACTURER));
        }

        if (!TSL_SIGNATURE_LIMITS.equals("")) {
            tlvtequest.append(packTLVField("SL", TSL_SIGNATURE_LIMITS));
        }

        if (!TAS_ALLOW_SETTLEMENT.equals("")) {
            tlvtequest.append(packTLVField("AS", TAS_ALLOW_SETTLEMENT));
        }

        if (!TAF_APPLICATION_FRANCHISE_ID.equals("")) {
            tlvtequest.append(packTLVField("AF", TAF_APPLICATION_FRANCHISE_ID));
        }

        if (!TRA_ALLOW_REFUND_TRANSACTION.equals("")) {
            tlvtequest.append(packTLVField("RA", TRA_ALLOW_REFUND_TRANSACTION));
        }

        if (!TEA_EXTRAFINANCING_ACTIVE.equals("")) {
            tlvtequest.append(packTLVField("EA", TEA_EXTRAFINANCING_ACTIVE));
        }

        // A non-empty ED selects case 41, which appends "ED" and, having no break, falls into
        // default. An empty ED selects 19, which also lands in default. The AL through IN checks
        // therefore run in both cases, each still skipping empty fields.
        switch (!TED_EXTRAFINANCING_DATA.equals("") ? 41 : 19) {
            case 41:
                tlvtequest.append(packTLVField("ED", TED_EXTRAFINANCING_DATA));

            default:
                if (!TAL_ALLOW_LOYALTY.equals("")) {
                    tlvtequest.append(packTLVField("AL", TAL_ALLOW_LOYALTY));
                }

                if (!TMS_MISCELLANEOUS_AMOUNT.equals("")) {
                    tlvtequest.append(packTLVField("MS", TMS_MISCELLANEOUS_AMOUNT));
                }

                if (!TPK_MPOS_PIN_KSN.equals("")) {
                    tlvtequest.append(packTLVField("PK", TPK_MPOS_PIN_KSN));
                }

                if (!TIP_NARANJAX_INSTALLMENT_PLAN_ID.equals("")) {
                    tlvtequest.append(packTLVField("IP", TIP_NARANJAX_INSTALLMENT_PLAN_ID));
                }

                if (!TIQ_NARANJAX_INSTALLMENT_PLAN_QUOTAS.equals("")) {
                    tlvtequest.append(packTLVField("IQ", TIQ_NARANJAX_INSTALLMENT_PLAN_QUOTAS));
                }

                if (!TOA_NARANJAX_INSTALLMENT_ORIGINAL_AMOUNT.equals("")) {
                    tlvtequest.append(packTLVField("OA", TOA_NARANJAX_INSTALLMENT_ORIGINAL_AMOUNT));
                }

                if (!TIG_NARANJAX_INSTALLMENT_IS_GOVERMENT_PLAN.equals("")) {
                    tlvtequest.append(packTLVField("IG", TIG_NARANJAX_INSTALLMENT_IS_GOVERMENT_PLAN));
                }

                // "IN" is the last tag emitted; anything added after it inside default still runs
                // whether or not ED was set.
                if (!TIN_INDI.equals("")) {
                    tlvtequest.append(packTLVField("IN", TIN_INDI));
                }
        }

        // With every field empty, this returns "".
        return tlvtequest.toString();
    }

    /**
     * Walks data from the front, each pass cutting off a tag, its length digits and its value,
     * until nothing is left, and stores each recognised value in its field. Fields whose tags do
     * not appear keep whatever they held, so parsing into a used object merges with its old state.
     * A repeated tag overwrites the earlier value. Any exception ends parsing at that point:
     * values already parsed stay, T00 is cleared and T39 becomes "96".
     */
    public void unpack_Tlv(String data) {
        // tlvData keeps the whole input, while the local data is shortened on every pass.
        tlvData = data;
        while (true) {
            try {

                // This is the normal exit, reached once the input has been consumed exactly. An
                // input of "" sets no fields. A null input throws on this call and ends in the
                // catch block.
                if (data.equals("")) {
                    break;
                }

                // The tag is always two characters, so an input shorter than that throws
                // StringIndexOutOfBoundsException and goes to the catch block.
                String tag = data.substring(0, 2);
                data = data.substring(2);
                int lenght = 3;

                // These tags carry a 5-digit length prefix instead of 3
                if (tag.equals("48") || tag.equals("SD") || tag.equals("MD") || tag.equals("SG") || tag.equals("DP")) {
                    lenght = 5;
                }

                // The length is decimal text; non-digits throw NumberFormatException. Example: for
                // "030069900003900200", the first pass reads tag "03", length "006" = 6 and value
                // "990000". The second reads tag "39", length "002" and value "00", which leaves
                // "" and ends the loop.
                int length = Integer.parseInt(data.substring(0, lenght));
                data = data.substring(lenght);

                // Tags with no case are skipped rather than rejected: the switch does nothing for
                // them and the line after it still drops their value, so the walk stays aligned.
                switch (tag) {
                    case "00": T00_MESSAGE_TYPE = data.substring(0, length); break;
                    case "02": T02_PRIMARY_ACCOUNT_NUMBER = data.substring(0, length); break;
                    case "03": T03_PROCESSING_CODE = data.substring(0, length); break;
                    case "04": T04_AMOUNT_TRANS = data.substring(0, length); break;
                    case "11": T11_SYSTEM_TRACE_NUMBER = data.substring(0, length); break;
                    case "12": T12_TIME_LOCAL_TRANS = data.substring(0, length); break;
                    case "13": T13_DATE_LOCAL_TRANS = data.substring(0, length); break;
                    case "14": T14_DATE_EXPIRATION = data.substring(0, length); break;
                    case "18": T18_MERCHANT_TYPE = data.substring(0, length); break;
                    case "22": T22_POS_ENTRY_MODE = data.substring(0, length); break;
                    case "24": T24_NII = data.substring(0, length); break;
                    case "25": T25_POS_CONDITION_CODE = data.substring(0, length); break;

                    case "35":
                        // A declared length larger than the remaining text makes this substring
                        // throw, as it would for every case, for example "39005" followed by only
                        // "00".
                        T35_TRACK_2_DATA = data.substring(0, length);
                        break;
                    case "37":
                        T37_RETRIEVAL_REF_NO = data.substring(0, length);
                        break;
                    case "38":
                        T38_AUTH_ID_RESPONSE = data.substring(0, length);
                        break;
                    case "39":
                        T39_RESPONSE_CODE = data.substring(0, length);
                        break;
                    case "41":
                        T41_TERMINAL_ID = data.substring(0, length);
                        break;
                    case "42":
                        T42_CARD_ACQ_ID = data.substring(0, length);
                        break;
                    case "43":
                        T43_CARD_ACQ_NAME = data.substring(0, length);
                        break;
                    case "45":
                        T45_TRACK_1_DATA = data.substring(0, length);
                        break;
                    case "48":
                        T48_ADD_DATA_PRIVATE = data.substring(0, length);
                        break;
                    case "49":
                        T49_CURRENCY_CODE = data.substring(0, length);
                        break;
                    case "52":
                        T52_PIN_DATA = data.substring(0, length);
                        break;
                    case "53":
                        T53_SECURITY_CONTROL_INFO = data.substring(0, length);
                        break;
                    case "54":
                        T54_ADDITIONAL_AMOUNTS = data.substring(0, length);
                        break;
                    case "55":
                        T55_ICC_SYS_RELATED_DATA = data.substring(0, length);
                        break;
                    case "60":
                        T60_PRIVATE_USE = data.substring(0, length);
                        break;
                    case "61":
                        T61_PRODUCT_CODES = data.substring(0, length);
                        break;
                    case "62":
                        T62_INVOICE_REF = data.substring(0, length);
                        break;
                    case "63":
                        T63_ADDITIONAL_DATA = data.substring(0, length);
                        break;
                    case "64":
                        T64_MESSAGE_AUTH_CODE = data.substring(0, length);
                        break;
                    case "UN":
                        TUN_USER_NAME = data.substring(0, length);
                        break;
                    case "UP":
                        TUP_USER_PASSWORD = data.substring(0, length);
                        break;
                    case "SD":
                        TSD_SIGNATURE_DATA = data.substring(0, length);
                        break;
                    case "CN":
                        TCN_CARDHOLDER_NAME = data.substring(0, length);
                        break;
                    case "RT":
                        TRT_REASON_TEXT = data.substring(0, length);
                        break;
                    case "EM":
                        TEM_EMAIL = data.substring(0, length);
                        break;
                    case "GP":
                        TGP_GLOBAL_POSITION = data.substring(0, length);
                        break;
                    case "NP":
                        TNP_NEW_PASSWORD = data.substring(0, length);
                        break;
                    case "CC":
                        TCC_COUNTRY_CODE = data.substring(0, length);
                        break;
                    case "CI":
                        TCI_CALLER_ID = data.substring(0, length);
                        break;
                    case "CZ":
                        TCZ_CALLER_COUNTRY_CODE_ZONE = data.substring(0, length);
                        break;
                    case "MV":
                        TMV_MOBILE_VERSION = data.substring(0, length);
                        break;
                    case "QD":
                        TQD_QUOTAS_DATA = data.substring(0, length);
                        break;
                    case "QA":
                        TQA_QUOTAS_ACTIVE = data.substring(0, length);
                        break;
                    case "AI":
                        TAI_APPLICATION_ID = data.substring(0, length);
                        break;
                    case "CL":
                        TCL_CARD_LABEL = data.substring(0, length);
                        break;
                    case "DT":
                        TDT_DEVICE_TYPE = data.substring(0, length);
                        break;
                    case "RP":
                        TRP_REQUEST_PASSWORD = data.substring(0, length);
                        break;
                    case "MA":
                        TMA_MESSAGE_AUTHENTICATION = data.substring(0, length);
                        break;
                    case "TC":
                        TTC_TERMINAL_CAPABILITIES = data.substring(0, length);
                        break;
                    case "CB":
                        TCB_CAPABILITIES_BELOW_CVM = data.substring(0, length);
                        break;
                    case "CA":
                        TCA_CAPABILITIES_ABOVE_CVM = data.substring(0, length);
                        break;
                    case "UI":
                        TUI_UNIQUE_IDENTIFIER = data.substring(0, length);
                        break;
                    case "FL":
                        TFL_FLOOR_LIMIT = data.substring(0, length);
                        break;
                    case "RS":
                        TRS_REQUEST_SIGNATURE = data.substring(0, length);
                        break;
                    case "FC":
                        TFC_FORCE_CONTACT = data.substring(0, length);
                        break;
                    case "SI":
                        TSI_STATUS_INFORMATION = data.substring(0, length);
                        break;
                    case "AC":
                        TAC_ALLOW_CREATE_USER = data.substring(0, length);
                        break;
                    case "UF":
                        TUF_USER_FIRST_NAME = data.substring(0, length);
                        break;
                    case "DO":
                        TDO_USER_DOCUMENT_IDENTIFICATION = data.substring(0, length);
                        break;
                    case "UL":
                        TUL_USER_LAST_NAME = data.substring(0, length);
                        break;
                    case "PN":
                        TPN_PHONE_NUMBER = data.substring(0, length);
                        break;
                    case "PQ":
                        TPQ_PASSWORD_QUESTION = data.substring(0, length);
                        break;
                    case "PA":
                        TPA_PASSWORD_ANSWER = data.substring(0, length);
                        break;
                    case "BI":
                        TBI_BI_URL = data.substring(0, length);
                        break;
                    case "UG":
                        TUG_USER_GUIDE_URL = data.substring(0, length);
                        break;
                    case "CD":
                        TCD_TRANSACTION_CRYPTOGRAM_DATA = data.substring(0, length);
                        break;
                    case "MM":
                        TMM_MULTI_MERCHANT = data.substring(0, length);
                        break;
                    case "MD":
                        TMD_MULTI_MERCHANT_DETAILS = data.substring(0, length);
                        break;
                    case "MI":
                        TMI_MULTI_MERCHANT_ID = data.substring(0, length);
                        break;
                    case "CS":
                        TCS_CURRENCY_CODE_SECONDARY = data.substring(0, length);
                        break;
                    case "SC":
                        TSC_SIGNATURE_COMMENTS = data.substring(0, length);
                        break;
                    case "BN":
                        TBN_BATCH_NUMBER = data.substring(0, length);
                        break;
                    case "AM":
                        TAM_ALLOW_MANUAL_ENTRY = data.substring(0, length);
                        break;
                    case "LR":
                        TLR_MPOS_LOG_RESPONSE = data.substring(0, length);
                        break;
                    case "RD":
                        TRD_MPOS_LOG_RESPONSE_DETAILS = data.substring(0, length);
                        break;
                    case "LC":
                        TLC_LOG_COMMAND = data.substring(0, length);
                        break;
                    case "CR":
                        TCR_CVC_REQUIRED = data.substring(0, length);
                        break;
                    case "TR":
                        TTR_TAX_RATE = data.substring(0, length);
                        break;
                    case "RR":
                        TRR_RETURN_RATE = data.substring(0, length);
                        break;
                    case "TI":
                        TTI_TAX_INCLUDED = data.substring(0, length);
                        break;
                    case "TA":
                        TTA_TAX_AMOUNT = data.substring(0, length);
                        break;
                    case "TD":
                        TTD_TAX_AMOUNT_DISCOUNTED = data.substring(0, length);
                        break;
                    case "TK":
                        TTK_TRANSPORT_KEY = data.substring(0, length);
                        break;
                    case "PE":
                        TPE_PRIMARY_ENCRYPTION_KEY = data.substring(0, length);
                        break;
                    case "PI":
                        TPI_PERSONAL_ID = data.substring(0, length);
                        break;
                    case "SM":
                        TSM_SECURITY_MESSAGE = data.substring(0, length);
                        break;
                    case "AT":
                        TAT_ACTIVE_TERMINAL = data.substring(0, length);
                        break;
                    case "SA":
                        TSA_SAFETYNET_API_KEY = data.substring(0, length);
                        break;
                    case "SN":
                        TSN_SAFETYNET_NONCE = data.substring(0, length);
                        break;
                    case "SG":
                        TSG_SAFETYNET_ONGOING_RESULT = data.substring(0, length);
                        break;
                    case "SV":
                        TSV_SAFETYNET_VALIDATION_RESULT = data.substring(0, length);
                        break;
                    case "DI":
                        TDI_DEVICE_IMEI = data.substring(0, length);
                        break;
                    case "IK":
                        TIK_IMEI_KSN = data.substring(0, length);
                        break;
                    case "RC":
                        TRC_REQUEST_CARD_PIN = data.substring(0, length);
                        break;
                    case "PR":
                        TPR_PIN_REQUEST_AMOUNT = data.substring(0, length);
                        break;
                    case "UD":
                        TUD_USE_DEBUG_DATA = data.substring(0, length);
                        break;
                    case "DD":
                        TDD_DEBUG_DATA = data.substring(0, length);
                        break;
                    case "FG":
                        TFG_FORCE_GEOLOCATION = data.substring(0, length);
                        break;
                    case "CV":
                        TCV_CARD_VERIFICATION_VALUE = data.substring(0, length);
                        break;
                    case "VC":
                        TVC_SMS_VERIFICATION_CODE = data.substring(0, length);
                        break;
                    case "AR":
                        TAR_ALLOW_ROB = data.substring(0, length);
                        break;
                    case "SS":
                        TSS_ROB_SMS_SENT = data.substring(0, length);
                        break;
                    case "PC":
                        TPC_ROB_PHONE_CONFIRMED_SMS = data.substring(0, length);
                        break;
                    case "MC":
                        TMC_ROB_SUPPORTED_MERCHANT_CATEGORY_LIST = data.substring(0, length);
                        break;
                    case "DP":
                        TDP_USER_DOCUMENT_PHOTO = data.substring(0, length);
                        break;
                    case "AP":
                        TAP_APPLICATION_PACKAGE = data.substring(0, length);
                        break;
                    case "DM":
                        TDM_DEVICE_MANUFACTURER = data.substring(0, length);
                        break;
                    case "SL":
                        TSL_SIGNATURE_LIMITS = data.substring(0, length);
                        break;
                    case "AS":
                        TAS_ALLOW_SETTLEMENT = data.substring(0, length);
                        break;
                    case "AF":
                        TAF_APPLICATION_FRANCHISE_ID = data.substring(0, length);
                        break;
                    case "RA":
                        TRA_ALLOW_REFUND_TRANSACTION = data.substring(0, length);
                        break;
                    case "EA":
                        TEA_EXTRAFINANCING_ACTIVE = data.substring(0, length);
                        break;
                    case "ED":
                        TED_EXTRAFINANCING_DATA = data.substring(0, length);
                        break;
                    case "AL":
                        TAL_ALLOW_LOYALTY = data.substring(0, length);
                        break;
                    case "MS":
                        TMS_MISCELLANEOUS_AMOUNT = data.substring(0, length);
                        break;
                    case "PK":
                        TPK_MPOS_PIN_KSN = data.substring(0, length);
                        break;
                    case "IP":
                        TIP_NARANJAX_INSTALLMENT_PLAN_ID = data.substring(0, length);
                        break;
                    case "IQ":
                        TIQ_NARANJAX_INSTALLMENT_PLAN_QUOTAS = data.substring(0, length);
                        break;
                    case "OA":
                        TOA_NARANJAX_INSTALLMENT_ORIGINAL_AMOUNT = data.substring(0, length);
                        break;
                    case "IG":
                        TIG_NARANJAX_INSTALLMENT_IS_GOVERMENT_PLAN = data.substring(0, length);
                        break;
                    case "IN":
                        TIN_INDI = data.substring(0, length);
                        break;
                }

                // Drops the value just read so the next pass starts at the next tag. It runs for
                // known and unknown tags alike, and it throws too when the declared length runs
                // past the end.
                data = data.substring(length);

            } catch (Exception ex) {
                // Failures are reported only through fields: the log line, then T00 set to "" and
                // T39 set to "96", which replaces any response code parsed earlier. The break
                // stops the walk at the first error.
                CustomUtils.printLog('E', "ContactlessReaderTAG", "unpack_tlv Exception: " + ex.getMessage());
                T00_MESSAGE_TYPE = "";
                T39_RESPONSE_CODE = "96";
                break;
            }

        }
    }

    /**
     * Sets the fields for the IMEI key request and packs them. Like every builder here it only
     * assigns: any other field already non-empty on this object, from an earlier build or
     * unpack_Tlv, is packed as well.
     */
    public String buildSendImeiPEKRequest(ImeiPEKRequest ir) {

        String tlvRequest;

        // Message type, processing code and trace number form the header that every builder sets
        // first.
        this.T00_MESSAGE_TYPE = ir.getMessageType();
        this.T03_PROCESSING_CODE = ir.getProcessingCode();
        this.T11_SYSTEM_TRACE_NUMBER = ir.getSystemTrace();
        this.TDT_DEVICE_TYPE = ir.getDeviceType();
        this.TMA_MESSAGE_AUTHENTICATION = "";
        this.TTK_TRANSPORT_KEY = ir.getTransportKey();
        this.TIK_IMEI_KSN = ir.getImeiKSN();
        this.TAP_APPLICATION_PACKAGE = ir.getApplicationPackage();
        this.TDM_DEVICE_MANUFACTURER = ir.getDeviceManufacturer();

        // pack_tlv emits tags in its own fixed order, not in the order they are assigned above.
        tlvRequest = this.pack_tlv();

        return tlvRequest;
    }

    /**
     * Adds user credentials, app version, device serials, session identifier and the SafetyNet
     * result and nonce to the header. The SafetyNet result goes to a five-digit-length tag, so it
     * may reach 99999 characters.
     */
    public String buildSendLogonRequest(LogonRequest logonRequest) {

        this.T00_MESSAGE_TYPE = logonRequest.getMessageType();
        this.T03_PROCESSING_CODE = logonRequest.getProcessingCode();
        this.T11_SYSTEM_TRACE_NUMBER = logonRequest.getSystemTrace();
        this.TUN_USER_NAME = logonRequest.getUserName();
        this.TUP_USER_PASSWORD = logonRequest.getUserPassword();
        this.TDT_DEVICE_TYPE = logonRequest.getDeviceType();
        this.TMV_MOBILE_VERSION = logonRequest.getAppVersion();
        this.TIK_IMEI_KSN = logonRequest.getImeiKsn();
        this.T61_PRODUCT_CODES = logonRequest.getJackSerial();
        this.TDI_DEVICE_IMEI = logonRequest.getDeviceImeiSerial();
        this.TSG_SAFETYNET_ONGOING_RESULT = logonRequest.getSafetyNetResult();
        this.TSN_SAFETYNET_NONCE = logonRequest.getSafetyNetNonce();
        this.TUI_UNIQUE_IDENTIFIER = logonRequest.getSessionIdentifier();
        this.TAP_APPLICATION_PACKAGE = logonRequest.getApplicationPackage();
        this.TDM_DEVICE_MANUFACTURER = logonRequest.getDeviceManufacturer();

        // Cleared so the MA tag stays out of the packed logon.
        this.TMA_MESSAGE_AUTHENTICATION = "";

        String tlvRequest = this.pack_tlv();

        return tlvRequest;
    }

    /**
     * Sets the same fields as buildSendPINPEKRequest, so the two outputs differ only through the
     * values their request objects return.
     */
    public String buildSendTransactionPEKRequest(TransactionPEKRequest pekReq) {

        String tlvRequest;

        this.T00_MESSAGE_TYPE = pekReq.getMessageType();
        this.T03_PROCESSING_CODE = pekReq.getProcessingCode();
        this.T11_SYSTEM_TRACE_NUMBER = pekReq.getSystemTrace();
        this.T61_PRODUCT_CODES = pekReq.getJackSerial();
        this.TUN_USER_NAME = pekReq.getUserName();
        this.TUP_USER_PASSWORD = pekReq.getUserPassword();
        this.TDT_DEVICE_TYPE = pekReq.getDeviceType();
        this.TMA_MESSAGE_AUTHENTICATION = "";
        this.TTK_TRANSPORT_KEY = pekReq.getTransportKey();
        // The KSN returned by getDukptKSN travels in tag 60, and the separate IMEI KSN in tag IK.
        this.T60_PRIVATE_USE = pekReq.getDukptKSN();
        this.TIK_IMEI_KSN = pekReq.getImeiKSN();

        tlvRequest = this.pack_tlv();

        return tlvRequest;

    }

    /**
     * Field for field the same as buildSendTransactionPEKRequest, reading the same getters from a
     * PINPEKRequest.
     */
    public String buildSendPINPEKRequest(PINPEKRequest pinpekRequest) {

        String tlvRequest;

        this.T00_MESSAGE_TYPE = pinpekRequest.getMessageType();
        this.T03_PROCESSING_CODE = pinpekRequest.getProcessingCode();
        this.T11_SYSTEM_TRACE_NUMBER = pinpekRequest.getSystemTrace();
        this.T61_PRODUCT_CODES = pinpekRequest.getJackSerial();
        this.TUN_USER_NAME = pinpekRequest.getUserName();
        this.TUP_USER_PASSWORD = pinpekRequest.getUserPassword();
        this.TDT_DEVICE_TYPE = pinpekRequest.getDeviceType();
        this.TMA_MESSAGE_AUTHENTICATION = "";
        this.TTK_TRANSPORT_KEY = pinpekRequest.getTransportKey();
        this.T60_PRIVATE_USE = pinpekRequest.getDukptKSN();
        this.TIK_IMEI_KSN = pinpekRequest.getImeiKSN();

        tlvRequest = this.pack_tlv();

        return tlvRequest;
    }

    /**
     * Builds the card transaction request from the request, its card data, currency and merchant:
     * amount, entry mode, encrypted track, ICC data, KSNs and PIN. It adds tag 48 markers,
     * optional merchant id and tax amounts, installment tags for the special process clients, and
     * an invoice reference when a transaction id is present.
     */
    public String buildMPOSTransactionRequest(AuthorizationRequest mposRequestObject) {

        String tlvRequest;

        this.T00_MESSAGE_TYPE = mposRequestObject.getMessageType();
        this.T03_PROCESSING_CODE = mposRequestObject.getProcessingCode();
        // doubleAmountToIso converts the double amount to the text used in tag 04; the reversal
        // builder copies a ready string instead.
        this.T04_AMOUNT_TRANS = CustomUtils.doubleAmountToIso(mposRequestObject.getAmountTransaction());
        this.T11_SYSTEM_TRACE_NUMBER = mposRequestObject.getSystemTrace();
        this.T22_POS_ENTRY_MODE = mposRequestObject.getTransactionCardData().getPosEntryMode();
        this.T25_POS_CONDITION_CODE = mposRequestObject.getPosConditionCode();
        this.T35_TRACK_2_DATA = mposRequestObject.getTransactionCardData().getDukptEncryptedTrack();
        this.TMV_MOBILE_VERSION = mposRequestObject.getAppVersion();

        // The quotas marker is assigned, not appended, so it replaces any earlier T48. With quotas
        // of 0 or less, the EF and LU markers below append to whatever T48 already holds, which is
        // "" on a fresh no-arg instance: extrafinancing 6 without loyalty gives "EF06".
        if (mposRequestObject.getQuotasData() > 0) {
            this.T48_ADD_DATA_PRIVATE = "VC" + CustomUtils.leftPad(String.valueOf(mposRequestObject.getQuotasData()), 2, '0');
        }

        if (mposRequestObject.getExtrafinancingData() > 0) {
            this.T48_ADD_DATA_PRIVATE += "EF" + CustomUtils.leftPad(String.valueOf(mposRequestObject.getExtrafinancingData()), 2, '0');
        }

        if (mposRequestObject.isLoyaltyTransaction()) {
            this.T48_ADD_DATA_PRIVATE += "LU";
        }

        this.T49_CURRENCY_CODE = mposRequestObject.getTransactionCurrency().getCurrencyCode();
        this.T55_ICC_SYS_RELATED_DATA = mposRequestObject.getTransactionCardData().getTransactionIccData();
        this.T60_PRIVATE_USE = mposRequestObject.getDukptKsn();
        this.T61_PRODUCT_CODES = mposRequestObject.getJackSerial();
        this.TIK_IMEI_KSN = mposRequestObject.getImeiKsn();
        this.TUN_USER_NAME = mposRequestObject.getUserName();
        this.TDT_DEVICE_TYPE = mposRequestObject.getDeviceType();
        this.TMA_MESSAGE_AUTHENTICATION = "";
        this.TGP_GLOBAL_POSITION = mposRequestObject.getGlobalPosition();

        // A merchant id of 0 or less leaves MI as it was, so it is omitted on a fresh instance.
        if (mposRequestObject.getTransactionMerchant().getId() > 0) {
            this.TMI_MULTI_MERCHANT_ID = String.valueOf(mposRequestObject.getTransactionMerchant().getId());
        }

        // This builder decides tax from the request's isTransactionWithTax, while the refund and
        // offline builders ask the merchant's applyTaxToTransaction.
        if (mposRequestObject.isTransactionWithTax()) {
            this.TTA_TAX_AMOUNT = CustomUtils.doubleAmountToIso(mposRequestObject.getTaxAmount());
            this.TTD_TAX_AMOUNT_DISCOUNTED = CustomUtils.doubleAmountToIso(mposRequestObject.getTaxAmountDiscounted());
        }

        // pack_tlv calls equals on T52, so a null from getPinEntry would throw there.
        this.T52_PIN_DATA = mposRequestObject.getPinEntry();

        if (mposRequestObject.getAdditionalTransactionInfo() != null) {
            // Selector 0 means the client equals SpecialProcessClient.NARANJA_X, which fills plan
            // id, quotas, original amount and the government flag. Any other client takes case 1,
            // where only TOTALNET sets quotas and every other client adds nothing.
            switch (mposRequestObject.getAdditionalTransactionInfo().getSpecialProcessClient().equals(SpecialProcessClient.NARANJA_X) ? 0 : 1) {
                case 1:
                    if (mposRequestObject.getAdditionalTransactionInfo().getSpecialProcessClient().equals(SpecialProcessClient.TOTALNET)) {
                        this.TIQ_NARANJAX_INSTALLMENT_PLAN_QUOTAS = mposRequestObject.getAdditionalTransactionInfo().getInstallmentPlanQuotas();
                    }
                    break;
                case 0:
                    this.TIP_NARANJAX_INSTALLMENT_PLAN_ID = mposRequestObject.getAdditionalTransactionInfo().getInstallmentPlanId();
                    this.TIQ_NARANJAX_INSTALLMENT_PLAN_QUOTAS = mposRequestObject.getAdditionalTransactionInfo().getInstallmentPlanQuotas();
                    this.TOA_NARANJAX_INSTALLMENT_ORIGINAL_AMOUNT = CustomUtils.doubleAmountToIso(mposRequestObject.getAdditionalTransactionInfo().getInstallmentOriginalAmount());

                    // The boolean is turned into "1" or "0", so a government plan sends IG as "1".
                    if (mposRequestObject.getAdditionalTransactionInfo().getInstallmentIsGovernmentPlan()) {
                        this.TIG_NARANJAX_INSTALLMENT_IS_GOVERMENT_PLAN = "1";
                    } else {
                        this.TIG_NARANJAX_INSTALLMENT_IS_GOVERMENT_PLAN = "0";
                    }
            }
        }

        // Tag 62 is set only when isNullOrBlank rejects the transaction id; otherwise it keeps its
        // prior value, which is "" on a fresh instance.
        if (!CustomUtils.isNullOrBlank(mposRequestObject.getTransactionId())) {
            this.T62_INVOICE_REF = mposRequestObject.getTransactionId();
        }

        tlvRequest = this.pack_tlv();

        return tlvRequest;
    }

    /**
     * Like buildMPOSTransactionRequest, but it sends the original authorization number in tag 38
     * and only the quotas marker in tag 48. It sets no installment or invoice tags and takes the
     * tax decision from the merchant's applyTaxToTransaction.
     */
    public String buildMPOSRefundTransactionRequest(AuthorizationRequest mposRequestObject) {

        String tlvRequest;

        this.T00_MESSAGE_TYPE = mposRequestObject.getMessageType();
        this.T03_PROCESSING_CODE = mposRequestObject.getProcessingCode();
        this.T04_AMOUNT_TRANS = CustomUtils.doubleAmountToIso(mposRequestObject.getAmountTransaction());
        this.T11_SYSTEM_TRACE_NUMBER = mposRequestObject.getSystemTrace();
        this.T22_POS_ENTRY_MODE = mposRequestObject.getTransactionCardData().getPosEntryMode();
        this.T25_POS_CONDITION_CODE = mposRequestObject.getPosConditionCode();
        this.T35_TRACK_2_DATA = mposRequestObject.getTransactionCardData().getDukptEncryptedTrack();
        this.TMV_MOBILE_VERSION = mposRequestObject.getAppVersion();
        this.T38_AUTH_ID_RESPONSE = mposRequestObject.getAuthNo();

        if (mposRequestObject.getQuotasData() > 0) {
            this.T48_ADD_DATA_PRIVATE = "VC" + CustomUtils.leftPad(String.valueOf(mposRequestObject.getQuotasData()), 2, '0');
        }

        this.T49_CURRENCY_CODE = mposRequestObject.getTransactionCurrency().getCurrencyCode();
        this.T55_ICC_SYS_RELATED_DATA = mposRequestObject.getTransactionCardData().getTransactionIccData();
        this.T60_PRIVATE_USE = mposRequestObject.getDukptKsn();
        this.T61_PRODUCT_CODES = mposRequestObject.getJackSerial();
        this.TIK_IMEI_KSN = mposRequestObject.getImeiKsn();
        this.TUN_USER_NAME = mposRequestObject.getUserName();
        this.TDT_DEVICE_TYPE = mposRequestObject.getDeviceType();
        this.TMA_MESSAGE_AUTHENTICATION = "";
        this.TGP_GLOBAL_POSITION = mposRequestObject.getGlobalPosition();

        // 86 is chosen only for a positive merchant id; 63 matches no case and leaves MI
        // untouched.
        switch (mposRequestObject.getTransactionMerchant().getId() > 0 ? 86 : 63) {
            case 86:
                this.TMI_MULTI_MERCHANT_ID = String.valueOf(mposRequestObject.getTransactionMerchant().getId());
        }

        // 60 is chosen when the merchant applies tax, which fills both tax amounts; 74 matches no
        // case.
        switch (mposRequestObject.getTransactionMerchant().applyTaxToTransaction() ? 60 : 74) {
            case 60:
                this.TTA_TAX_AMOUNT = CustomUtils.doubleAmountToIso(mposRequestObject.getTaxAmount());
                this.TTD_TAX_AMOUNT_DISCOUNTED = CustomUtils.doubleAmountToIso(mposRequestObject.getTaxAmountDiscounted());
        }

        this.T52_PIN_DATA = mposRequestObject.getPinEntry();

        tlvRequest = this.pack_tlv();

        return tlvRequest;
    }

    /**
     * Builds the offline store message: the card transaction fields plus the value from
     * getCardObfPan in tag 02, the retrieval reference in tag 37 and the authorization number in
     * tag 38. Tag 48 gets only the quotas marker, and tax follows the merchant's
     * applyTaxToTransaction.
     */
    public String buildMPOSOfflineTransactionStoreRequest(AuthorizationRequest mposRequestObject) {

        String tlvRequest;

        this.T00_MESSAGE_TYPE = mposRequestObject.getMessageType();
        // Hyphens are removed, so a value such as "1234-56XX-XXXX-7890" is sent as
        // "123456XXXXXX7890".
        this.T02_PRIMARY_ACCOUNT_NUMBER = mposRequestObject.getTransactionCardData().getCardObfPan().replace("-", ""); //aqui enviar el PAN ofuscado
        this.T03_PROCESSING_CODE = mposRequestObject.getProcessingCode();
        this.T04_AMOUNT_TRANS = CustomUtils.doubleAmountToIso(mposRequestObject.getAmountTransaction());
        this.T11_SYSTEM_TRACE_NUMBER = mposRequestObject.getSystemTrace();
        this.T22_POS_ENTRY_MODE = mposRequestObject.getTransactionCardData().getPosEntryMode();
        this.T25_POS_CONDITION_CODE = mposRequestObject.getPosConditionCode();
        this.T35_TRACK_2_DATA = mposRequestObject.getTransactionCardData().getDukptEncryptedTrack();
        this.TMV_MOBILE_VERSION = mposRequestObject.getAppVersion();
        this.T37_RETRIEVAL_REF_NO = mposRequestObject.getRRN();
        this.T38_AUTH_ID_RESPONSE = mposRequestObject.getAuthNo();

        if (mposRequestObject.getQuotasData() > 0) {
            this.T48_ADD_DATA_PRIVATE = "VC" + CustomUtils.leftPad(String.valueOf(mposRequestObject.getQuotasData()), 2, '0');
        }

        this.T49_CURRENCY_CODE = mposRequestObject.getTransactionCurrency().getCurrencyCode();
        this.T55_ICC_SYS_RELATED_DATA = mposRequestObject.getTransactionCardData().getTransactionIccData();
        this.T60_PRIVATE_USE = mposRequestObject.getDukptKsn();
        this.T61_PRODUCT_CODES = mposRequestObject.getJackSerial();
        this.TIK_IMEI_KSN = mposRequestObject.getImeiKsn();
        this.TUN_USER_NAME = mposRequestObject.getUserName();
        this.TDT_DEVICE_TYPE = mposRequestObject.getDeviceType();
        this.TMA_MESSAGE_AUTHENTICATION = "";
        this.TGP_GLOBAL_POSITION = mposRequestObject.getGlobalPosition();

        // 0 for a positive merchant id sets MI; 1 has no case.
        switch (mposRequestObject.getTransactionMerchant().getId() > 0 ? 0 : 1) {
            case 0:
                this.TMI_MULTI_MERCHANT_ID = String.valueOf(mposRequestObject.getTransactionMerchant().getId());
        }

        // 21 when the merchant applies tax fills both tax amounts; 31 matches no case.
        switch (mposRequestObject.getTransactionMerchant().applyTaxToTransaction() ? 21 : 31) {
            case 21:
                this.TTA_TAX_AMOUNT = CustomUtils.doubleAmountToIso(mposRequestObject.getTaxAmount());
                this.TTD_TAX_AMOUNT_DISCOUNTED = CustomUtils.doubleAmountToIso(mposRequestObject.getTaxAmountDiscounted());
        }

        this.T52_PIN_DATA = mposRequestObject.getPinEntry();

        tlvRequest = this.pack_tlv();
        return tlvRequest;

    }

    /**
     * Builds the manual-entry request. It sets no track, ICC, KSN or PIN tags; instead the PAN
     * value, expiry, sale description and the merchant's terminal and acquirer ids go in tags 02,
     * 14, 63, 41 and 42.
     */
    public String buildMPOSManualTransactionMessage(AuthorizationRequest mposRequestObject) {

        String tlvRequest;

        this.T00_MESSAGE_TYPE = mposRequestObject.getMessageType();
        this.T03_PROCESSING_CODE = mposRequestObject.getProcessingCode();
        this.T04_AMOUNT_TRANS = CustomUtils.doubleAmountToIso(mposRequestObject.getAmountTransaction());
        this.T11_SYSTEM_TRACE_NUMBER = mposRequestObject.getSystemTrace();
        this.T22_POS_ENTRY_MODE = mposRequestObject.getTransactionCardData().getPosEntryMode();
        this.T25_POS_CONDITION_CODE = mposRequestObject.getPosConditionCode();
        // Unlike the offline store builder, this keeps the getCardObfPan value as returned,
        // hyphens included.
        this.T02_PRIMARY_ACCOUNT_NUMBER = mposRequestObject.getTransactionCardData().getCardObfPan();
        this.T14_DATE_EXPIRATION = mposRequestObject.getTransactionCardData().getCardExpirationDate();
        this.T63_ADDITIONAL_DATA = mposRequestObject.getSaleDescription();
        this.TMV_MOBILE_VERSION = mposRequestObject.getAppVersion();
        this.TUN_USER_NAME = mposRequestObject.getUserName();
        this.TMA_MESSAGE_AUTHENTICATION = "";
        this.TGP_GLOBAL_POSITION = mposRequestObject.getGlobalPosition();
        this.TIK_IMEI_KSN = mposRequestObject.getImeiKsn();
        this.T61_PRODUCT_CODES = mposRequestObject.getJackSerial();
        this.T41_TERMINAL_ID = mposRequestObject.getTransactionMerchant().getTerminalId();
        this.T42_CARD_ACQ_ID = mposRequestObject.getTransactionMerchant().getCardAcqId();
        this.T49_CURRENCY_CODE = mposRequestObject.getTransactionCurrency().getCurrencyCode();
        this.TDT_DEVICE_TYPE = mposRequestObject.getDeviceType();

        // 0 when isTransactionWithTax is true fills both tax amounts; 1 has no case and leaves
        // them unchanged.
        switch (mposRequestObject.isTransactionWithTax() ? 0 : 1) {
            case 0:
                this.TTA_TAX_AMOUNT = CustomUtils.doubleAmountToIso(mposRequestObject.getTaxAmount());
                this.TTD_TAX_AMOUNT_DISCOUNTED = CustomUtils.doubleAmountToIso(mposRequestObject.getTaxAmountDiscounted());
        }

        tlvRequest = this.pack_tlv();
        return tlvRequest;
    }

    /**
     * Builds the reversal from values the request already holds as strings: the amount is copied
     * without doubleAmountToIso, and track, ICC data and KSN come straight from their getters. Tag
     * 48 gets only the quotas marker, and no currency, merchant, tax or PIN tags are set.
     */
    public String buildMPOSTransactionReversal(TransactionReversalRequest mposReversalRequest) {

        String tlvRequest;

        this.T00_MESSAGE_TYPE = mposReversalRequest.getMessageType();
        this.T03_PROCESSING_CODE = mposReversalRequest.getProcessingCode();
        this.T04_AMOUNT_TRANS = mposReversalRequest.getAmountTransaction();
        this.T11_SYSTEM_TRACE_NUMBER = mposReversalRequest.getSystemTrace();
        this.T22_POS_ENTRY_MODE = mposReversalRequest.getPosEntryMode();
        this.T25_POS_CONDITION_CODE = mposReversalRequest.getPosConditionCode();
        this.T35_TRACK_2_DATA = mposReversalRequest.getTrack2Data();
        this.TMV_MOBILE_VERSION = mposReversalRequest.getAppVersion();

        // Assigning rather than appending means a tag 48 value from an earlier build on this
        // object is replaced when quotas are positive and kept when they are not.
        if (mposReversalRequest.getQuotasData() > 0) {
            this.T48_ADD_DATA_PRIVATE = "VC" + CustomUtils.leftPad(String.valueOf(mposReversalRequest.getQuotasData()), 2, '0');
        }

        this.T55_ICC_SYS_RELATED_DATA = mposReversalRequest.getIccData();
        this.T60_PRIVATE_USE = mposReversalRequest.getKsn();
        this.T61_PRODUCT_CODES = mposReversalRequest.getJackSerial();
        this.TIK_IMEI_KSN = mposReversalRequest.getImeiKsn();
        this.TUN_USER_NAME = mposReversalRequest.getUserName();
        this.TDT_DEVICE_TYPE = mposReversalRequest.getDeviceType();
        this.TMA_MESSAGE_AUTHENTICATION = "";

        tlvRequest = this.pack_tlv();
        return tlvRequest;
    }

    /**
     * Builds the voucher message from the transaction's stored voucher data plus the signature,
     * its comments, the reason text, the position and the e-mail list. The signature uses a
     * five-digit length, so it may reach 99999 characters.
     */
    public String buildStoreVoucherData(StoreVoucherDataRequest storeVoucherDataRequest) {

        String tlvRequest;

        this.T00_MESSAGE_TYPE = storeVoucherDataRequest.getMessageType();
        this.T02_PRIMARY_ACCOUNT_NUMBER = storeVoucherDataRequest.getTransactionVoucherData().getCardObfPAN();
        this.T03_PROCESSING_CODE = storeVoucherDataRequest.getProcessingCode();
        this.T04_AMOUNT_TRANS = CustomUtils.doubleAmountToIso(storeVoucherDataRequest.getTransactionVoucherData().getTransactionAmount());
        this.T11_SYSTEM_TRACE_NUMBER = storeVoucherDataRequest.getTransactionVoucherData().getSystemTrace();
        this.T37_RETRIEVAL_REF_NO = storeVoucherDataRequest.getTransactionVoucherData().getReferenceNumber();
        this.T41_TERMINAL_ID = storeVoucherDataRequest.getTransactionVoucherData().getTerminalId();
        this.T42_CARD_ACQ_ID = storeVoucherDataRequest.getTransactionVoucherData().getCardAcquirerId();
        this.T38_AUTH_ID_RESPONSE = storeVoucherDataRequest.getTransactionVoucherData().getAuthorizationId();
        this.TUN_USER_NAME = storeVoucherDataRequest.getUserName();
        this.TUP_USER_PASSWORD = storeVoucherDataRequest.getUserPassword();
        this.TSD_SIGNATURE_DATA = storeVoucherDataRequest.getSignatureData();
        this.TCN_CARDHOLDER_NAME = storeVoucherDataRequest.getTransactionVoucherData().getCardholderName();
        this.TRT_REASON_TEXT = storeVoucherDataRequest.getReasonText();
        this.TGP_GLOBAL_POSITION = storeVoucherDataRequest.getGlobalPosition();

        String emailList = "";

        // Each address is terminated by '^'
        for (String email : storeVoucherDataRequest.getEmail()) {
            // Example: a list of "x" and "y" becomes "x^y^". An empty list leaves "", so the EM
            // tag is omitted.
            emailList += email + "^";
        }

        this.TEM_EMAIL = emailList;
        this.TAI_APPLICATION_ID = storeVoucherDataRequest.getTransactionVoucherData().getCardAID();
        this.TCL_CARD_LABEL = storeVoucherDataRequest.getTransactionVoucherData().getCardLabel();
        this.TDT_DEVICE_TYPE = storeVoucherDataRequest.getDeviceType();
        this.TMA_MESSAGE_AUTHENTICATION = "";
        this.T22_POS_ENTRY_MODE = storeVoucherDataRequest.getTransactionVoucherData().getPosEntryMode();

        // Every marker here is appended, quotas included, so on a fresh instance 6 quotas with
        // loyalty give "VC06LU". Any T48 left from an earlier build on this object stays in front.
        if (storeVoucherDataRequest.getTransactionVoucherData().getQuotas() > 0) {
            this.T48_ADD_DATA_PRIVATE += "VC" + CustomUtils.leftPad(String.valueOf(storeVoucherDataRequest.getTransactionVoucherData().getQuotas()), 2, '0');
        }

        if (storeVoucherDataRequest.getTransactionVoucherData().getExtrafinancing() > 0) {
            this.T48_ADD_DATA_PRIVATE += "EF" + CustomUtils.leftPad(String.valueOf(storeVoucherDataRequest.getTransactionVoucherData().getExtrafinancing()), 2, '0');
        }

        if (storeVoucherDataRequest.getTransactionVoucherData().isLoyaltyTransaction()) {
            this.T48_ADD_DATA_PRIVATE += "LU";
        }

        this.T49_CURRENCY_CODE = storeVoucherDataRequest.getTransactionVoucherData().getTransactionCurrencyCode();
        this.TUI_UNIQUE_IDENTIFIER = storeVoucherDataRequest.getUniqueIdentifier();
        this.T61_PRODUCT_CODES = storeVoucherDataRequest.getJackSerial();
        this.TIK_IMEI_KSN = storeVoucherDataRequest.getImeiKsn();
        this.TSI_STATUS_INFORMATION = storeVoucherDataRequest.getTransactionVoucherData().getCardTSI();
        this.TCD_TRANSACTION_CRYPTOGRAM_DATA = storeVoucherDataRequest.getTransactionVoucherData().getCardApplicationCryptogram();
        this.TSC_SIGNATURE_COMMENTS = storeVoucherDataRequest.getSignatureComments();
        this.TBN_BATCH_NUMBER = storeVoucherDataRequest.getTransactionVoucherData().getBatchNumber();

        tlvRequest = this.pack_tlv();
        return tlvRequest;
    }

    /**
     * Uses getUserEmail as given; no '^' terminators are added here, unlike buildStoreVoucherData.
     */
    public String buildSendMailVoucher(MailVoucherRequest vr) {

        String tlvRequest;

        this.T00_MESSAGE_TYPE = vr.getMessageType();
        this.T03_PROCESSING_CODE = vr.getProcessingCode();
        this.T11_SYSTEM_TRACE_NUMBER = vr.getSystemTrace();
        this.T61_PRODUCT_CODES = vr.getJackSerial();
        this.TIK_IMEI_KSN = vr.getImeiKsn();
        // The retrieval reference identifies the transaction whose voucher the request asks for.
        this.T37_RETRIEVAL_REF_NO = vr.getRetrievalRefNo();
        this.TUN_USER_NAME = vr.getUserName();
        this.TUP_USER_PASSWORD = vr.getUserPassword();
        this.TEM_EMAIL = vr.getUserEmail();
        this.TDT_DEVICE_TYPE = vr.getDeviceType();
        this.TMA_MESSAGE_AUTHENTICATION = "";
        this.TUI_UNIQUE_IDENTIFIER = vr.getUniqueIdentifier();

        tlvRequest = this.pack_tlv();

        return tlvRequest;
    }

    /**
     * Carries only the header, device serials and credentials; every other field is sent only if
     * this object already held it.
     */
    public String buildSendTransactionsHistoryRequest(TransactionsHistoryRequest transactionsRequest) {

        String tlvRequest;

        this.T00_MESSAGE_TYPE = transactionsRequest.getMessageType();
        this.T03_PROCESSING_CODE = transactionsRequest.getProcessingCode();
        this.T11_SYSTEM_TRACE_NUMBER = transactionsRequest.getSystemTrace();
        this.T61_PRODUCT_CODES = transactionsRequest.getJackSerial();
        this.TIK_IMEI_KSN = transactionsRequest.getImeiKsn();
        this.TUN_USER_NAME = transactionsRequest.getUserName();
        this.TUP_USER_PASSWORD = transactionsRequest.getUserPassword();
        this.TDT_DEVICE_TYPE = transactionsRequest.getDeviceType();
        this.TMA_MESSAGE_AUTHENTICATION = "";

        tlvRequest = this.pack_tlv();
        return tlvRequest;
    }

    /**
     * Refers to the earlier transaction through retrieval reference, terminal and acquirer ids,
     * and sets no amount tag. Its tag 48 markers are all appended, so a fresh instance yields a
     * value such as "VC03EF12LU".
     */
    public String buildSendAnnulment(TransactionAnnulmentRequest reversalRequest) {

        String tlvRequest;

        this.T00_MESSAGE_TYPE = reversalRequest.getMessageType();
        this.T03_PROCESSING_CODE = reversalRequest.getProcessingCode();
        this.T11_SYSTEM_TRACE_NUMBER = reversalRequest.getSystemTrace();
        this.T22_POS_ENTRY_MODE = reversalRequest.getPosEntryMode();
        this.T25_POS_CONDITION_CODE = reversalRequest.getPosConditionCode();
        this.T37_RETRIEVAL_REF_NO = reversalRequest.getRetrievalRefNo();
        this.T41_TERMINAL_ID = reversalRequest.getTerminalId();
        this.T42_CARD_ACQ_ID = reversalRequest.getCardAcqId();

        if (reversalRequest.getQuotas() > 0) {
            this.T48_ADD_DATA_PRIVATE += "VC" + CustomUtils.leftPad(String.valueOf(reversalRequest.getQuotas()), 2, '0');
        }

        if (reversalRequest.getExtrafinancing() > 0) {
            this.T48_ADD_DATA_PRIVATE += "EF" + CustomUtils.leftPad(String.valueOf(reversalRequest.getExtrafinancing()), 2, '0');
        }

        if (reversalRequest.isLoyaltyTransaction()) {
            this.T48_ADD_DATA_PRIVATE += "LU";
        }

        this.T61_PRODUCT_CODES = reversalRequest.getJackSerial();
        this.TIK_IMEI_KSN = reversalRequest.getImeiKsn();
        this.TUN_USER_NAME = reversalRequest.getUserName();
        this.TUP_USER_PASSWORD = reversalRequest.getUserPassword();
        this.TDT_DEVICE_TYPE = reversalRequest.getDeviceType();
        this.TMA_MESSAGE_AUTHENTICATION = "";

        tlvRequest = this.pack_tlv();

        return tlvRequest;
    }

    /**
     * Carries the header, entry mode, condition code, device serials and credentials only.
     */
    public String buildSendSettlement(SettlementRequest request) {

        String tlvRequest;

        this.T00_MESSAGE_TYPE = request.getMessageType();
        this.T03_PROCESSING_CODE = request.getProcessingCode();
        this.T11_SYSTEM_TRACE_NUMBER = request.getSystemTrace();
        this.T22_POS_ENTRY_MODE = request.getPosEntryMode();
        this.T25_POS_CONDITION_CODE = request.getPosConditionCode();
        this.T61_PRODUCT_CODES = request.getJackSerial();
        this.TIK_IMEI_KSN = request.getImeiKsn();
        this.TUN_USER_NAME = request.getUserName();
        this.TUP_USER_PASSWORD = request.getUserPassword();
        this.TDT_DEVICE_TYPE = request.getDeviceType();
        this.TMA_MESSAGE_AUTHENTICATION = "";

        tlvRequest = this.pack_tlv();
        return tlvRequest;
    }

    /**
     * Sends the user name, last name, e-mail, phone, and password question and answer. It sets no
     * TUP password and no first-name tag.
     */
    public String buildSendSignUpUser(SignUpUserRequest suRequest) {

        String tlvRequest;

        this.T00_MESSAGE_TYPE = suRequest.getMessageType();
        this.T03_PROCESSING_CODE = suRequest.getProcessingCode();
        this.T11_SYSTEM_TRACE_NUMBER = suRequest.getSystemTrace();
        this.T61_PRODUCT_CODES = suRequest.getJackSerial();
        this.TIK_IMEI_KSN = suRequest.getImeiKsn();
        this.TUN_USER_NAME = suRequest.getUserName();
        this.TUL_USER_LAST_NAME = suRequest.getUserLastName();
        this.TEM_EMAIL = suRequest.getUserEmail();
        this.TPN_PHONE_NUMBER = suRequest.getUserPhone();
        this.TPQ_PASSWORD_QUESTION = suRequest.getUserQuestion();
        this.TPA_PASSWORD_ANSWER = suRequest.getUserAnswer();
        this.TDT_DEVICE_TYPE = suRequest.getDeviceType();
        this.TMA_MESSAGE_AUTHENTICATION = "";

        tlvRequest = this.pack_tlv();

        return tlvRequest;
    }

    public String buildSecurityCheckCountRequest(SecurityCheckCountRequest checkRequest) {

        String tlvRequest;

        this.T00_MESSAGE_TYPE = checkRequest.getMessageType();
        this.T03_PROCESSING_CODE = checkRequest.getProcessingCode();
        this.T11_SYSTEM_TRACE_NUMBER = checkRequest.getSystemTrace();
        this.T61_PRODUCT_CODES = checkRequest.getJackSerial();
        this.TIK_IMEI_KSN = checkRequest.getImeiKsn();
        this.TUN_USER_NAME = checkRequest.getUserName();
        this.TUP_USER_PASSWORD = checkRequest.getUserPassword();
        this.TDT_DEVICE_TYPE = checkRequest.getDeviceType();
        // toString renders the security message object as text for the SM tag, so a null message
        // throws here, before packing.
        this.TSM_SECURITY_MESSAGE = checkRequest.getSecurityMessage().toString();
        this.TMA_MESSAGE_AUTHENTICATION = "";

        tlvRequest = this.pack_tlv();

        return tlvRequest;
    }

    /**
     * Collects identity, contact, card and document data for onboarding. The document photo and
     * signature use five-digit lengths, so each may reach 99999 characters.
     */
    public String buildRapidOnBoarding(RapidOnBoardingRequest onBoardingRequest) {

        String tlvRequest;

        this.T00_MESSAGE_TYPE = onBoardingRequest.getMessageType();
        this.T03_PROCESSING_CODE = onBoardingRequest.getProcessingCode();
        this.T11_SYSTEM_TRACE_NUMBER = onBoardingRequest.getSystemTrace();
        this.T61_PRODUCT_CODES = onBoardingRequest.getJackSerial();
        this.TIK_IMEI_KSN = onBoardingRequest.getImeiKsn();
        this.TDT_DEVICE_TYPE = onBoardingRequest.getDeviceType();
        this.TUN_USER_NAME = onBoardingRequest.getUserName();
        this.TUF_USER_FIRST_NAME = onBoardingRequest.getUserFirstname();
        this.TUL_USER_LAST_NAME = onBoardingRequest.getUserLastName();
        this.TEM_EMAIL = onBoardingRequest.getUserEmail();
        this.TCI_CALLER_ID = onBoardingRequest.getUserCallerId();
        this.TCZ_CALLER_COUNTRY_CODE_ZONE = onBoardingRequest.getUserCallerCountryCode();
        // String.valueOf turns the document id, and below the CVV and merchant type, into text. If
        // those getters return numbers, leading zeros are not kept.
        this.TDO_USER_DOCUMENT_IDENTIFICATION = String.valueOf(onBoardingRequest.getUserDocId());
        this.TDP_USER_DOCUMENT_PHOTO = onBoardingRequest.getUserDocIdPhoto();
        this.TSD_SIGNATURE_DATA = onBoardingRequest.getUserSignature();
        this.T02_PRIMARY_ACCOUNT_NUMBER = onBoardingRequest.getPAN();
        this.T14_DATE_EXPIRATION = onBoardingRequest.getCardExpDate();
        this.TCV_CARD_VERIFICATION_VALUE = String.valueOf(onBoardingRequest.getCardCVV());
        this.T43_CARD_ACQ_NAME = onBoardingRequest.getAcquirerName();
        this.T18_MERCHANT_TYPE = String.valueOf(onBoardingRequest.getMerchantType());
        this.TMA_MESSAGE_AUTHENTICATION = "";

        tlvRequest = this.pack_tlv();

        return tlvRequest;

    }

    /**
     * Carries the caller id, country code zone and the SMS code under VC on top of the header and
     * device serials.
     */
    public String buildRapidOnBoardingValidateSMSCode(RapidOnBoardingValidateSMSCodeRequest request) {

        String tlvRequest;

        this.T00_MESSAGE_TYPE = request.getMessageType();
        this.T03_PROCESSING_CODE = request.getProcessingCode();
        this.T11_SYSTEM_TRACE_NUMBER = request.getSystemTrace();
        this.T61_PRODUCT_CODES = request.getJackSerial();
        this.TIK_IMEI_KSN = request.getImeiKsn();
        this.TDT_DEVICE_TYPE = request.getDeviceType();
        this.TCZ_CALLER_COUNTRY_CODE_ZONE = request.getUserCallerCountryCode();
        this.TCI_CALLER_ID = request.getUserCallerId();
        this.TVC_SMS_VERIFICATION_CODE = request.getConfirmationCode();
        this.TMA_MESSAGE_AUTHENTICATION = "";

        tlvRequest = this.pack_tlv();

        return tlvRequest;
    }

    /**
     * Sets the caller id and country code zone on top of the header and device serials, with no
     * code.
     */
    public String buildRapidOnBoardingSendSMS(RapidOnBoardingSendSMSRequest request) {

        String tlvRequest;

        this.T00_MESSAGE_TYPE = request.getMessageType();
        this.T03_PROCESSING_CODE = request.getProcessingCode();
        this.T11_SYSTEM_TRACE_NUMBER = request.getSystemTrace();
        this.T61_PRODUCT_CODES = request.getJackSerial();
        this.TIK_IMEI_KSN = request.getImeiKsn();
        this.TDT_DEVICE_TYPE = request.getDeviceType();
        this.TCZ_CALLER_COUNTRY_CODE_ZONE = request.getUserCallerCountryCode();
        this.TCI_CALLER_ID = request.getUserCallerId();
        this.TMA_MESSAGE_AUTHENTICATION = "";

        tlvRequest = this.pack_tlv();

        return tlvRequest;
    }

    /**
     * Sets exactly the same fields as buildRapidOnBoardingSendSMS, so the two requests differ only
     * through the values their request objects return.
     */
    public String buildRapidOnBoardingResendSMS(RapidOnBoardingResendSMSRequest request) {

        String tlvRequest;

        this.T00_MESSAGE_TYPE = request.getMessageType();
        this.T03_PROCESSING_CODE = request.getProcessingCode();
        this.T11_SYSTEM_TRACE_NUMBER = request.getSystemTrace();
        this.T61_PRODUCT_CODES = request.getJackSerial();
        this.TIK_IMEI_KSN = request.getImeiKsn();
        this.TDT_DEVICE_TYPE = request.getDeviceType();
        this.TCZ_CALLER_COUNTRY_CODE_ZONE = request.getUserCallerCountryCode();
        this.TCI_CALLER_ID = request.getUserCallerId();
        this.TMA_MESSAGE_AUTHENTICATION = "";

        tlvRequest = this.pack_tlv();

        return tlvRequest;
    }
}
