/*
 * Holds the data for one card authorization request as plain mutable fields with one getter and
 * setter each. The constructors take an AuthorizationType and a confirmation mode, stamp the
 * current time as text, and call initDefaults, which sets messageType and processingCode from the
 * type. They then give every other field a starting value. Besides its field, each accessor
 * updates two static counters shared by all instances. Checks on the counters' parity guard a
 * throw or a division by zero that the parity rules keep from running. Getters return stored
 * references as they are, and setters accept any value, null included.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.request;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;

import core.reader.fttecnologias.com.customutils.structs.CurrencyInfo;
import core.reader.fttecnologias.com.customutils.structs.MerchantDetail;
import core.reader.fttecnologias.com.ftreadermanager.enums.AuthorizationType;
import core.reader.fttecnologias.com.ftreadermanager.enums.TransactionConfirmationMode;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.AdditionalTransactionInfo;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.openFileOutput;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Every field is private and has no check on the values it takes; initDefaults is the only member
 * that derives one field from another.
 */
@SuppressWarnings("unused")
public class AuthorizationRequest {

    /*
    Obfuscation counters: evenGuard always stays even and oddGuard always stays odd,
    which keeps the trap branches (null throws, divisions by zero) unreachable.
    */
    private static int evenGuard = 0;
    /**
     * Both counters are static, so a call on any instance moves them for all instances. Each
     * update stores (other counter + odd constant) % 128, and because 128 is even the remainder
     * keeps the sum's parity; for example 1 + 87 = 88 gives 88, even. All values stay below 128 +
     * 125, so they never overflow.
     */
    private static int oddGuard = 1;
    /*
    --------------------------------------------------------------------------------------------------------------------------
    |                                          Additional data related to transaction                                         |
    --------------------------------------------------------------------------------------------------------------------------
    */
    private TransactionConfirmationMode confirmationMode = TransactionConfirmationMode.AUTOMATIC_CONFIRMATION;
    private AuthorizationType authorizationType = AuthorizationType.NONE;

    /**
     * Starts empty but is always replaced by initDefaults during construction, as is
     * processingCode below.
     */
    private String messageType = "";

    private String processingCode = "";
    /**
     * Amounts here and in baseAmount, taxAmount and taxAmountDiscounted are doubles with no
     * rounding or range checks; no method in this class ties them to each other or to
     * transactionWithTax.
     */
    private double amountTransaction;
    private String systemTrace;
    private String posConditionCode;
    private String appVersion;
    private int quotasData;
    private String jackSerial;

    private String userName;

    private String deviceType;

    private String globalPosition;

    /**
     * Filled by the constructor with the creation time as formatted text, not as a Calendar or
     * epoch value.
     */
    private String dateTimeTransaction;

    private String dukptKsn;

    private String transactionDataTransportKey;

    private String encryptedTransactionDataPEK;

    private String pinDataTransportKey;

    private String encryptedPinDataPEK;

    private String imeiKsn;

    private int extrafinancingData;

    private boolean loyaltyTransaction;

    private CurrencyInfo transactionCurrency;

    private String authNo;

    private String rrn;

    private boolean transactionWithTax;

    private double baseAmount;

    private double taxAmount;

    private double taxAmountDiscounted;

    private MerchantDetail transactionMerchant;

    private CardData transactionCardData;

    private String saleDescription;

    private String pinEntry;

    /**
     * The only field the constructor leaves null, so getAdditionalTransactionInfo returns null
     * until a setter call replaces it.
     */
    private AdditionalTransactionInfo additionalTransactionInfo;

    private String transactionId;

    /**
     * Delegates with AUTOMATIC_CONFIRMATION, so both constructors end up running the same body and
     * the same initDefaults call.
     */
    public AuthorizationRequest(AuthorizationType AuthorizationType) {
        this(AuthorizationType, TransactionConfirmationMode.AUTOMATIC_CONFIRMATION);
    }

    public AuthorizationRequest(AuthorizationType AuthorizationType, TransactionConfirmationMode transactionConfirmationMode) {
        // DateFormat.getInstance gives the default short date and time style for the default
        // locale, so the text in dateTimeTransaction depends on the device's locale and time zone
        // at construction.
        Calendar current = Calendar.getInstance();
        DateFormat formatter = SimpleDateFormat.getInstance();
        String date = formatter.format(current.getTime());
        // Both assignments must happen before initDefaults, which indexes a table by
        // authorizationType.ordinal(). A null type throws a NullPointerException there, and the
        // catch in initDefaults passes it on unchanged.
        this.confirmationMode = transactionConfirmationMode;
        this.authorizationType = AuthorizationType;
        // The defaults below do not touch messageType or processingCode, so the values
        // initDefaults picks survive the rest of the constructor.
        initDefaults();
        /*
        Default declaration of variables
        */
        amountTransaction = 0;
        systemTrace = "";
        // posConditionCode starts at "00" instead of empty, unlike the other string fields.
        posConditionCode = "00";
        appVersion = "";
        quotasData = 0;
        jackSerial = "";
        userName = "";
        deviceType = "";
        globalPosition = "";
        dateTimeTransaction = date;
        dukptKsn = "";
        transactionDataTransportKey = "";
        encryptedTransactionDataPEK = "";
        pinDataTransportKey = "";
        encryptedPinDataPEK = "";
        imeiKsn = "";
        extrafinancingData = 0;
        loyaltyTransaction = false;
        transactionCurrency = new CurrencyInfo();
        authNo = "";
        rrn = "";
        transactionWithTax = false;
        baseAmount = 0;
        taxAmount = 0;
        taxAmountDiscounted = 0;
        transactionMerchant = new MerchantDetail();
        transactionCardData = new CardData();
        saleDescription = "";
        pinEntry = "";
        // Left null on purpose here, while currency, merchant and card data get fresh empty
        // objects that callers can fill in place.
        additionalTransactionInfo = null;
        transactionId = "";
    }

    public TransactionConfirmationMode getTransactionConfirmationMode() {
        // evenGuard is even, so i = evenGuard + 95 is odd. The trap flag is false, and the stored
        // mode is returned without error.
        int i = evenGuard + 95;
        oddGuard = i % 128;
        boolean trap = i % 2 == 0;
        TransactionConfirmationMode mode = confirmationMode;
        if (trap) {
            int unreachable = 2 / 0;
        }
        return mode;
    }

    /**
     * Picks messageType and processingCode from authorizationType through a lookup table fetched
     * by reflection. Case 2 gives "0200"/"200000". Case 1 and any other value both give
     * "0200"/"000000", by two separate exits. The whole body sits in a try block so that
     * reflection failures propagate through sneakyThrow.
     */
    private void initDefaults() {
        try {
            // oddGuard is odd and 87 is odd, so i is even and the first branch is always the one
            // taken. For example, 1 + 87 = 88, and evenGuard becomes 88.
            int i = oddGuard + 87;
            evenGuard = i % 128;
            fallback:
            {
                if (i % 2 == 0) {
                    // Switch map of AuthorizationType, resolved through the class returned by openFileOutput
                    Class<?> mapping = (Class<?>) openFileOutput.EncryptedFile$Builder(
                            (char) (TextUtils.lastIndexOf("", '0') + 1),
                            71 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            83 - TextUtils.indexOf("", '0', 0, 0));
                    // The int array comes from a static field of the reflectively obtained class
                    // and is indexed by the enum ordinal; an ordinal beyond its length would throw
                    // ArrayIndexOutOfBoundsException. Example: if the entry is 2, the method
                    // stores "0200"/"200000" and returns at once, skipping both later assignments.
                    switch (((int[]) mapping.getDeclaredField("setKeysetPrefName").get(null))[this.authorizationType.ordinal()]) {
                        case 1:
                            // Leaves the labeled block, so control jumps past the default
                            // assignments to the case-1 exit further down.
                            break fallback;
                        case 2:
                            this.messageType = "0200";
                            this.processingCode = "200000";
                            return;
                        default:
                            break;
                    }
                } else {
                    // Reached only when i is odd, which the parity rule above excludes; its
                    // division by zero would throw ArithmeticException right after the lookup.
                    Class<?> mapping = (Class<?>) openFileOutput.EncryptedFile$Builder(
                            (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                            71 - Gravity.getAbsoluteGravity(0, 0),
                            83 - TextUtils.lastIndexOf("", '0', 0));
                    int kind = ((int[]) mapping.getField("setKeysetPrefName").get(null))[this.authorizationType.ordinal()];
                    int unreachable = 40 / 0;
                    switch (kind) {
                        case 1:
                            break fallback;
                        case 2:
                            this.messageType = "0200";
                            this.processingCode = "200000";
                            return;
                        default:
                            break;
                    }
                }
                // Reached when the table entry is neither 1 nor 2; it sets the same pair as case 1
                // but ends through a different counter check.
                this.messageType = "0200";
                this.processingCode = "000000";
                // oddGuard is odd, so next = oddGuard + 21 is even. evenGuard stays even, and the
                // method returns before the throw.
                int next = oddGuard + 21;
                evenGuard = next % 128;
                if (next % 2 == 0) {
                    return;
                }
                throw null;
            }
            // Landing point for case 1 only; the default path returned earlier and never gets
            // here.
            this.messageType = "0200";
            this.processingCode = "000000";
            // evenGuard was just set to an even value, so next is odd. oddGuard stays odd, the
            // throw is skipped, and the method ends normally.
            int next = evenGuard + 47;
            oddGuard = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Updates both counters in turn: the odd sum goes to oddGuard, then adding 15 makes it even
     * for evenGuard. Neither division runs, and the type given at construction is returned.
     */
    public AuthorizationType getAuthorizationType() {
        int i = evenGuard + 99;
        int next = i % 128;
        oddGuard = next;
        AuthorizationType type = this.authorizationType;
        if (i % 2 == 0) {
            int unreachable = 30 / 0;
        }
        next += 15;
        evenGuard = next % 128;
        if (next % 2 != 0) {
            int unreachable = 61 / 0;
        }
        return type;
    }

    /**
     * Overwrites whatever initDefaults chose; there is no check that the new value matches
     * authorizationType, and null is stored as given.
     */
    public void setMessageType(String messageType) {
        int odd = oddGuard;
        int i = odd + 75;
        evenGuard = i % 128;
        this.messageType = messageType;
        odd += 87;
        evenGuard = odd % 128;
        if (odd % 2 != 0) {
            throw null;
        }
    }

    /**
     * evenGuard plus 111 is odd, so the trap flag is false; like setMessageType, this replaces the
     * value derived at construction.
     */
    public void setProcessingCode(String processingCode) {
        int i = evenGuard + 111;
        oddGuard = i % 128;
        boolean trap = i % 2 == 0;
        this.processingCode = processingCode;
        if (trap) {
            throw null;
        }
    }

    /**
     * The parity check runs before the field is read and again after; both sums are even, so the
     * stored value is returned.
     */
    public String getMessageType() {
        int odd = oddGuard;
        int i = odd + 49;
        evenGuard = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        String value = this.messageType;
        odd += 77;
        evenGuard = odd % 128;
        if (odd % 2 != 0) {
            throw null;
        }
        return value;
    }

    public String getProcessingCode() {
        int i = oddGuard + 75;
        int next = i % 128;
        evenGuard = next;
        String value = this.processingCode;
        next += 65;
        oddGuard = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return value;
    }

    /**
     * oddGuard + 95 is even, so the division is skipped; returns 0 unless a setter changed it.
     */
    public double getAmountTransaction() {
        int i = oddGuard + 95;
        evenGuard = i % 128;
        double value = this.amountTransaction;
        if (i % 2 != 0) {
            int unreachable = 4 / 0;
        }
        return value;
    }

    /**
     * Two checks follow the assignment: even + 23 is odd and even + 49 is odd, so neither throw
     * runs and the new amount stays stored.
     */
    public void setAmountTransaction(double amountTransaction) {
        int even = evenGuard;
        int i = even + 23;
        oddGuard = i % 128;
        boolean trap = i % 2 == 0;
        this.amountTransaction = amountTransaction;
        if (trap) {
            throw null;
        }
        even += 49;
        oddGuard = even % 128;
        if (even % 2 == 0) {
            throw null;
        }
    }

    public String getSystemTrace() {
        int even = evenGuard;
        int i = even + 107;
        oddGuard = i % 128;
        String value = this.systemTrace;
        even += 23;
        oddGuard = even % 128;
        if (even % 2 == 0) {
            throw null;
        }
        return value;
    }

    /**
     * Has no parity check at all; both counter updates store even sums into evenGuard.
     */
    public void setSystemTrace(String systemTrace) {
        int odd = oddGuard;
        int i = odd + 37;
        evenGuard = i % 128;
        this.systemTrace = systemTrace;
        odd += 15;
        evenGuard = odd % 128;
    }

    /**
     * Returns "00" until setPosConditionCode is called, since the constructor sets that default.
     */
    public String getPosConditionCode() {
        int odd = oddGuard;
        int i = odd + 33;
        evenGuard = i % 128;
        String value = this.posConditionCode;
        if (i % 2 != 0) {
            int unreachable = 46 / 0;
        }
        odd += 5;
        evenGuard = odd % 128;
        if (odd % 2 != 0) {
            throw null;
        }
        return value;
    }

    public String getAppVersion() {
        int odd = oddGuard;
        int i = odd + 61;
        evenGuard = i % 128;
        String value = this.appVersion;
        odd += 43;
        evenGuard = odd % 128;
        if (odd % 2 != 0) {
            int unreachable = 30 / 0;
        }
        return value;
    }

    public void setAppVersion(String appVersion) {
        int even = evenGuard;
        int i = even + 55;
        oddGuard = i % 128;
        this.appVersion = appVersion;
        even += 7;
        oddGuard = even % 128;
        if (even % 2 == 0) {
            throw null;
        }
    }

    /**
     * Returns 0 by default; the counter updates here have no check attached.
     */
    public int getQuotasData() {
        int i = oddGuard + 31;
        int next = i % 128;
        evenGuard = next;
        int value = this.quotasData;
        next += 11;
        oddGuard = next % 128;
        return value;
    }

    public void setQuotasData(int quotasData) {
        int i = evenGuard + 85;
        int next = i % 128;
        oddGuard = next;
        this.quotasData = quotasData;
        next += 125;
        evenGuard = next % 128;
    }

    /**
     * The check comes before the read; evenGuard + 49 is odd, so the field is returned.
     */
    public String getJackSerial() {
        int i = evenGuard + 49;
        oddGuard = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return this.jackSerial;
    }

    public void setJackSerial(String jackSerial) {
        int i = evenGuard + 85;
        int next = i % 128;
        oddGuard = next;
        this.jackSerial = jackSerial;
        next += 123;
        evenGuard = next % 128;
    }

    public String getUserName() {
        int i = evenGuard + 21;
        int next = i % 128;
        oddGuard = next;
        String value = this.userName;
        if (i % 2 == 0) {
            int unreachable = 50 / 0;
        }
        next += 33;
        evenGuard = next % 128;
        return value;
    }

    public void setUserName(String userName) {
        int i = evenGuard + 29;
        int next = i % 128;
        oddGuard = next;
        boolean trap = i % 2 == 0;
        this.userName = userName;
        if (trap) {
            throw null;
        }
        next += 19;
        evenGuard = next % 128;
    }

    public String getDeviceType() {
        int odd = oddGuard;
        int i = odd + 71;
        evenGuard = i % 128;
        String value = this.deviceType;
        odd += 77;
        evenGuard = odd % 128;
        return value;
    }

    public void setDeviceType(String deviceType) {
        int odd = oddGuard;
        int i = odd + 19;
        evenGuard = i % 128;
        boolean trap = i % 2 != 0;
        this.deviceType = deviceType;
        if (trap) {
            throw null;
        }
        odd += 23;
        evenGuard = odd % 128;
    }

    /**
     * Checks both before and after the read, with sums of odd then even parity that keep both
     * throws from running.
     */
    public String getAuthNo() {
        int i = evenGuard + 69;
        int next = i % 128;
        oddGuard = next;
        if (i % 2 == 0) {
            throw null;
        }
        String value = this.authNo;
        next += 15;
        evenGuard = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return value;
    }

    public void setAuthNo(String authNo) {
        int i = evenGuard + 11;
        oddGuard = i % 128;
        boolean trap = i % 2 == 0;
        this.authNo = authNo;
        if (trap) {
            throw null;
        }
    }

    /**
     * Returns the empty string set by the constructor until setRRN stores another value.
     */
    public String getRRN() {
        int odd = oddGuard;
        int i = odd + 73;
        evenGuard = i % 128;
        String value = this.rrn;
        odd += 111;
        evenGuard = odd % 128;
        return value;
    }

    public void setRRN(String rrn) {
        int i = oddGuard + 17;
        evenGuard = i % 128;
        boolean trap = i % 2 != 0;
        this.rrn = rrn;
        if (trap) {
            throw null;
        }
    }

    /**
     * The flag is independent of the tax amounts; setting it does not compute baseAmount or
     * taxAmount.
     */
    public boolean isTransactionWithTax() {
        int i = oddGuard + 37;
        int next = i % 128;
        evenGuard = next;
        boolean value = this.transactionWithTax;
        next += 103;
        oddGuard = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return value;
    }

    public void setTransactionWithTax(boolean transactionWithTax) {
        int i = evenGuard + 65;
        int next = i % 128;
        oddGuard = next;
        this.transactionWithTax = transactionWithTax;
        next += 25;
        evenGuard = next % 128;
    }

    /**
     * oddGuard + 37 is even, so the throw is skipped and the stored base amount is returned.
     */
    public double getBaseAmount() {
        int i = oddGuard + 37;
        evenGuard = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return this.baseAmount;
    }

    public void setBaseAmount(double baseAmount) {
        int i = oddGuard + 113;
        int next = i % 128;
        evenGuard = next;
        this.baseAmount = baseAmount;
        next += 89;
        oddGuard = next % 128;
    }

    public String getGlobalPosition() {
        int even = evenGuard;
        int i = even + 123;
        oddGuard = i % 128;
        String value = this.globalPosition;
        even += 25;
        oddGuard = even % 128;
        return value;
    }

    public void setGlobalPosition(String globalPosition) {
        int i = oddGuard + 93;
        int next = i % 128;
        evenGuard = next;
        this.globalPosition = globalPosition;
        next += 59;
        oddGuard = next % 128;
    }

    /**
     * Returns the construction-time text unless setDateTimeTransaction replaced it; the value is
     * not refreshed on read.
     */
    public String getDateTimeTransaction() {
        int odd = oddGuard;
        int i = odd + 83;
        evenGuard = i % 128;
        String value = this.dateTimeTransaction;
        odd += 91;
        evenGuard = odd % 128;
        return value;
    }

    /**
     * Stores any string without checking it against the format the constructor used; odd + 67 is
     * even, so no throw.
     */
    public void setDateTimeTransaction(String dateTimeTransaction) {
        int odd = oddGuard;
        int i = odd + 75;
        evenGuard = i % 128;
        this.dateTimeTransaction = dateTimeTransaction;
        odd += 67;
        evenGuard = odd % 128;
        if (odd % 2 != 0) {
            throw null;
        }
    }

    /**
     * Two sums of odd parity leave oddGuard odd, and the check on even + 21 does not divide.
     */
    public String getDukptKsn() {
        int even = evenGuard;
        int i = even + 35;
        oddGuard = i % 128;
        String value = this.dukptKsn;
        even += 21;
        oddGuard = even % 128;
        if (even % 2 == 0) {
            int unreachable = 83 / 0;
        }
        return value;
    }

    public void setDukptKsn(String dukptKsn) {
        int i = oddGuard + 105;
        int next = i % 128;
        evenGuard = next;
        boolean trap = i % 2 != 0;
        this.dukptKsn = dukptKsn;
        if (trap) {
            throw null;
        }
        next += 37;
        oddGuard = next % 128;
    }

    public String getTransactionDataTransportKey() {
        int even = evenGuard;
        int i = even + 23;
        oddGuard = i % 128;
        String value = this.transactionDataTransportKey;
        even += 53;
        oddGuard = even % 128;
        return value;
    }

    public void setTransactionDataTransportKey(String transactionDataTransportKey) {
        int i = evenGuard + 35;
        int next = i % 128;
        oddGuard = next;
        boolean trap = i % 2 == 0;
        this.transactionDataTransportKey = transactionDataTransportKey;
        if (trap) {
            int unreachable = 42 / 0;
        }
        next += 119;
        evenGuard = next % 128;
    }

    public String getEncryptedTransactionDataPEK() {
        int i = oddGuard + 51;
        int next = i % 128;
        evenGuard = next;
        String value = this.encryptedTransactionDataPEK;
        next += 99;
        oddGuard = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return value;
    }

    /**
     * Both checks test sums of odd parity against even, so the value is kept and the method
     * returns normally.
     */
    public void setEncryptedTransactionDataPEK(String encryptedTransactionDataPEK) {
        int even = evenGuard;
        int i = even + 77;
        oddGuard = i % 128;
        boolean trap = i % 2 == 0;
        this.encryptedTransactionDataPEK = encryptedTransactionDataPEK;
        if (trap) {
            int unreachable = 93 / 0;
        }
        even += 105;
        oddGuard = even % 128;
        if (even % 2 == 0) {
            throw null;
        }
    }

    public String getPinDataTransportKey() {
        int even = evenGuard;
        int i = even + 31;
        oddGuard = i % 128;
        String value = this.pinDataTransportKey;
        even += 17;
        oddGuard = even % 128;
        return value;
    }

    public void setPinDataTransportKey(String pinDataTransportKey) {
        int i = oddGuard + 31;
        int next = i % 128;
        evenGuard = next;
        this.pinDataTransportKey = pinDataTransportKey;
        next += 77;
        oddGuard = next % 128;
    }

    public String getEncryptedPinDataPEK() {
        int i = oddGuard + 113;
        int next = i % 128;
        evenGuard = next;
        String value = this.encryptedPinDataPEK;
        next += 77;
        oddGuard = next % 128;
        if (next % 2 == 0) {
            int unreachable = 5 / 0;
        }
        return value;
    }

    public void setEncryptedPinDataPEK(String encryptedPinDataPEK) {
        int i = evenGuard + 21;
        int next = i % 128;
        oddGuard = next;
        boolean trap = i % 2 == 0;
        this.encryptedPinDataPEK = encryptedPinDataPEK;
        if (trap) {
            throw null;
        }
        next += 31;
        evenGuard = next % 128;
    }

    public String getImeiKsn() {
        int even = evenGuard;
        int i = even + 83;
        oddGuard = i % 128;
        String value = this.imeiKsn;
        even += 93;
        oddGuard = even % 128;
        return value;
    }

    public void setImeiKsn(String imeiKsn) {
        int i = evenGuard + 99;
        int next = i % 128;
        oddGuard = next;
        boolean trap = i % 2 == 0;
        this.imeiKsn = imeiKsn;
        if (trap) {
            throw null;
        }
        next += 91;
        evenGuard = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /**
     * evenGuard + 123 is odd and +35 makes it even again, so the division is skipped.
     */
    public int getExtrafinancingData() {
        int i = evenGuard + 123;
        int next = i % 128;
        oddGuard = next;
        int value = this.extrafinancingData;
        next += 35;
        evenGuard = next % 128;
        if (next % 2 != 0) {
            int unreachable = 63 / 0;
        }
        return value;
    }

    /**
     * The chained assignment stores the even sum into evenGuard and keeps it in next for the
     * second step, which yields an odd value for oddGuard.
     */
    public void setExtrafinancingData(int extrafinancingData) {
        int i = oddGuard + 49;
        int next = evenGuard = i % 128;
        boolean trap = i % 2 != 0;
        this.extrafinancingData = extrafinancingData;
        if (trap) {
            int unreachable = 18 / 0;
        }
        next += 1;
        oddGuard = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    public boolean isLoyaltyTransaction() {
        int i = evenGuard + 57;
        int next = i % 128;
        oddGuard = next;
        if (i % 2 == 0) {
            throw null;
        }
        boolean value = this.loyaltyTransaction;
        next += 43;
        evenGuard = next % 128;
        return value;
    }

    public void setLoyaltyTransaction(boolean loyaltyTransaction) {
        int even = evenGuard;
        int i = even + 33;
        oddGuard = i % 128;
        this.loyaltyTransaction = loyaltyTransaction;
        even += 125;
        oddGuard = even % 128;
        if (even % 2 == 0) {
            int unreachable = 44 / 0;
        }
    }

    /**
     * Returns the stored CurrencyInfo object itself, so changes the caller makes to it show up in
     * this request.
     */
    public CurrencyInfo getTransactionCurrency() {
        int i = evenGuard + 111;
        oddGuard = i % 128;
        CurrencyInfo value = this.transactionCurrency;
        if (i % 2 == 0) {
            int unreachable = 28 / 0;
        }
        return value;
    }

    public void setTransactionCurrency(CurrencyInfo currencyInfo) {
        int even = evenGuard;
        int i = even + 85;
        oddGuard = i % 128;
        this.transactionCurrency = currencyInfo;
        even += 3;
        oddGuard = even % 128;
        if (even % 2 == 0) {
            throw null;
        }
    }

    /**
     * Replaces the "00" default; evenGuard + 43 is odd, so the flag is false.
     */
    public void setPosConditionCode(String posConditionCode) {
        int i = evenGuard + 43;
        oddGuard = i % 128;
        boolean trap = i % 2 == 0;
        this.posConditionCode = posConditionCode;
        if (trap) {
            throw null;
        }
    }

    public double getTaxAmount() {
        int i = evenGuard + 53;
        oddGuard = i % 128;
        boolean trap = i % 2 == 0;
        double value = this.taxAmount;
        if (trap) {
            int unreachable = 10 / 0;
        }
        return value;
    }

    public void setTaxAmount(double taxAmount) {
        int i = oddGuard + 99;
        int next = i % 128;
        evenGuard = next;
        this.taxAmount = taxAmount;
        next += 79;
        oddGuard = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * Like getTransactionCardData, it runs a check before and after the read; both sums are even,
     * so neither branch runs.
     */
    public double getTaxAmountDiscounted() {
        int odd = oddGuard;
        int i = odd + 83;
        evenGuard = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        double value = this.taxAmountDiscounted;
        odd += 117;
        evenGuard = odd % 128;
        if (odd % 2 != 0) {
            int unreachable = 61 / 0;
        }
        return value;
    }

    public void setTaxAmountDiscounted(double taxAmountDiscounted) {
        int i = evenGuard + 51;
        int next = i % 128;
        oddGuard = next;
        this.taxAmountDiscounted = taxAmountDiscounted;
        next += 95;
        evenGuard = next % 128;
    }

    /**
     * Returns the MerchantDetail built by the constructor, or the one last passed to
     * setTransactionMerchant, without copying.
     */
    public MerchantDetail getTransactionMerchant() {
        int odd = oddGuard;
        int i = odd + 77;
        evenGuard = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        MerchantDetail value = this.transactionMerchant;
        odd += 27;
        evenGuard = odd % 128;
        if (odd % 2 != 0) {
            throw null;
        }
        return value;
    }

    public void setTransactionMerchant(MerchantDetail merchantDetail) {
        int i = evenGuard + 79;
        int next = i % 128;
        oddGuard = next;
        boolean trap = i % 2 == 0;
        this.transactionMerchant = merchantDetail;
        if (trap) {
            throw null;
        }
        next += 73;
        evenGuard = next % 128;
    }

    /**
     * The sum stored into evenGuard is even, so the throw is skipped and the shared CardData
     * reference is returned.
     */
    public CardData getTransactionCardData() {
        int i = evenGuard + 53;
        int next = i % 128;
        oddGuard = next;
        CardData value = this.transactionCardData;
        next += 85;
        evenGuard = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return value;
    }

    public void setTransactionCardData(CardData cardData) {
        int odd = oddGuard;
        int i = odd + 19;
        evenGuard = i % 128;
        boolean trap = i % 2 != 0;
        this.transactionCardData = cardData;
        if (trap) {
            throw null;
        }
        odd += 33;
        evenGuard = odd % 128;
        if (odd % 2 != 0) {
            throw null;
        }
    }

    /**
     * odd + 113 is even, so the final check passes and the description is returned.
     */
    public String getSaleDescription() {
        int odd = oddGuard;
        int i = odd + 7;
        evenGuard = i % 128;
        String value = this.saleDescription;
        odd += 113;
        evenGuard = odd % 128;
        if (odd % 2 != 0) {
            throw null;
        }
        return value;
    }

    public void setSaleDescription(String saleDescription) {
        int even = evenGuard;
        int i = even + 7;
        oddGuard = i % 128;
        boolean trap = i % 2 == 0;
        this.saleDescription = saleDescription;
        if (trap) {
            throw null;
        }
        even += 71;
        oddGuard = even % 128;
    }

    /**
     * Two checks surround the return; odd + 59 is even and the next sum is odd, so neither
     * division runs.
     */
    public String getPinEntry() {
        int i = oddGuard + 59;
        int next = i % 128;
        evenGuard = next;
        String value = this.pinEntry;
        if (i % 2 != 0) {
            int unreachable = 54 / 0;
        }
        next += 105;
        oddGuard = next % 128;
        if (next % 2 == 0) {
            int unreachable = 12 / 0;
        }
        return value;
    }

    public void setPinEntry(String pinEntry) {
        int i = evenGuard + 81;
        int next = i % 128;
        oddGuard = next;
        this.pinEntry = pinEntry;
        next += 99;
        evenGuard = next % 128;
    }

    /**
     * May return null, the constructor's value for this field; the check before the read uses an
     * odd sum and does not throw.
     */
    public AdditionalTransactionInfo getAdditionalTransactionInfo() {
        int even = evenGuard;
        int i = even + 13;
        oddGuard = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        AdditionalTransactionInfo value = this.additionalTransactionInfo;
        even += 113;
        oddGuard = even % 128;
        return value;
    }

    public void setAdditionalTransactionInfo(AdditionalTransactionInfo additionalTransactionInfo) {
        int i = oddGuard + 107;
        int next = i % 128;
        evenGuard = next;
        this.additionalTransactionInfo = additionalTransactionInfo;
        next += 91;
        oddGuard = next % 128;
    }

    /**
     * Returns the empty string until setTransactionId is called; the check after the read tests an
     * odd value.
     */
    public String getTransactionId() {
        int i = oddGuard + 71;
        int next = i % 128;
        evenGuard = next;
        String value = this.transactionId;
        next += 15;
        oddGuard = next % 128;
        if (next % 2 == 0) {
            int unreachable = 92 / 0;
        }
        return value;
    }

    /**
     * evenGuard + 101 is odd, so the division is skipped and the id is stored as given, null
     * included.
     */
    public void setTransactionId(String transactionId) {
        int i = evenGuard + 101;
        oddGuard = i % 128;
        boolean trap = i % 2 == 0;
        this.transactionId = transactionId;
        if (trap) {
            int unreachable = 97 / 0;
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time and so is never checked. The declared
        // RuntimeException return type lets callers write throw sneakyThrow(e) to satisfy the
        // compiler, even though the method always throws and never returns.
        throw (T) thrown;
    }
}
