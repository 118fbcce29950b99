/*
 * Holds a set of named String configuration values and a map from tag to value. Each getter or
 * setter reads or writes its one field and also advances the two static counters, and each counter
 * write is reduced modulo 128. In every accessor that can throw, the outcome depends only on the
 * parity of the first counter it reads, because adding a constant and reducing modulo 128 keep
 * that parity relation; the exception is a NullPointerException or an ArithmeticException. The
 * counters are static, so whether a call returns depends on the earlier calls made on any
 * instance. Setters that throw after their assignment leave the new value stored.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.general;

import java.util.Hashtable;
import java.util.Map;

public class mcConfigDataSet {
    // Counters advanced by every accessor; some parities raise an exception.
    private static int sequence = 0;
    /**
     * The counters start at 0 and 1 and stay in 0..127, since each write is reduced modulo 128;
     * sums before reduction stay below 256, so they cannot overflow.
     */
    private static int lastSequence = 1;

    /**
     * Each String field below is stored and returned as passed, with no parsing or check, and null
     * is accepted.
     */
    private String acquirerId;
    private String additionalTerminalCapabilities;
    private String appVersionNumberTerminal;
    private String balanceReadBeforeGenAC;
    private String balanceReadAfterGenAC;
    private String cardDataInputCapability;
    private String cvmCapabilityCvmRequired;
    private String cvmCapabilityNoCvmRequired;
    private String defaultUdol;
    private String dsAcType;
    private String dsInputCard;
    private String dsInputTerminal;
    private String dsODSInfo;
    private String dsODSInfoForReader;
    private String dsODSTerm;
    private String dsRequestedOperatorId;
    private String dSVNTerm;
    private String holdTimeValue;
    private String interfaceDeviceSerialNumber;
    private String kernelConfig;
    private String kernelId;
    private String magStripeAppVersionNumber;
    private String magStripeCVMCapabilityCVMRequired;
    private String magStripeCVMCapabilityNoCVMRequired;
    private String maxLifetimeTornTransactionLogRecord;
    private String maxNumberTornTransactionLogRecords;
    private String merchantCategoryCode;
    private String merchantId;
    private String merchantNameAndLocation;
    private String messageHoldTime;
    private String mobileSupportIndicator;
    private String readerCTLNoOnDeviceCVM;
    private String readerCTLOnDeviceCVM;
    private String readerCVMRequiredLimit;
    private String readerContactlessFloorLimit;
    private String rRPAccuracyThreshold;
    private String maxRRPGracePeriod;
    private String minRRPGracePeriod;
    private String proceedToFirstWriteFlag;
    private String securityCapability;
    private String tagsToRead;
    private String tagsToWriteAfterGenAC;
    private String tagsToWriteBeforeGenAC;
    private String terminalActionCodesDenail;
    private String terminalActionCodesDefault;
    private String terminalActionCodesOnline;
    private String terminalCapabilities;
    private String terminalCountryCode;
    private String terminalExpectedTransmissionTimeForRRPRAPDU;
    private String terminalExpectedTransmissionTimeForRRPCAPDU;
    private String terminalId;
    private String terminalRiskManagement;
    private String terminalType;
    private String timeOutValue;
    /**
     * Starts null. setOtherDataObjects replaces it with the caller's map, and setTlvDataBaseItem
     * creates a Hashtable on first use.
     */
    private Map<String, String> tlvDataBase;

    /**
     * Sets lastSequence to (sequence + 121) mod 128 and sequence to (sequence + 204) mod 128. That
     * sum has the parity of the entry sequence, so an odd entry sequence raises
     * ArithmeticException and the value is not returned. From the start state (0, 1): lastSequence
     * 121, sequence 76, and the call returns.
     */
    public String getAcquirerId() {
        int next = sequence + 121;
        lastSequence = next % 128;
        next = lastSequence + 83;
        sequence = next % 128;
        String value = acquirerId;
        if (next % 2 != 0) {
            int fault = 83 / 0;
        }
        return value;
    }

    /**
     * The field is written before the check, so it keeps the new value even when the call throws.
     * sequence becomes (lastSequence + 107) mod 128 and lastSequence becomes (lastSequence + 134)
     * mod 128. An even entry lastSequence makes that sum even and throws NullPointerException.
     * From lastSequence 1: sequence 108, lastSequence 7, and the call returns.
     */
    public void setAcquirerId(String acquirerIdValue) {
        int next = (lastSequence + 107) % 128;
        sequence = next;
        this.acquirerId = acquirerIdValue;
        next += 27;
        lastSequence = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * Cannot throw. sequence ends as (lastSequence + 35) mod 128 and lastSequence is left as it
     * was; for example, 1 gives 36.
     */
    public String getAdditionalTerminalCapabilities() {
        int current = lastSequence;
        sequence = (current + 107) % 128;
        String value = additionalTerminalCapabilities;
        current += 35;
        sequence = current % 128;
        return value;
    }

    /**
     * lastSequence ends as (sequence + 63) mod 128 and sequence is unchanged. An odd entry
     * sequence makes the sum even and throws NullPointerException after the field is stored. From
     * sequence 0: lastSequence 63.
     */
    public void setAdditionalTerminalCapabilities(String additionalTerminalCapabilitiesValue) {
        int current = sequence;
        lastSequence = (current + 9) % 128;
        this.additionalTerminalCapabilities = additionalTerminalCapabilitiesValue;
        current += 63;
        lastSequence = current % 128;
        if (current % 2 == 0) {
            throw null;
        }
    }

    /**
     * Cannot throw. lastSequence becomes (sequence + 97) mod 128 and sequence becomes (sequence +
     * 118) mod 128; from 0 these are 97 and 118.
     */
    public String getAppVersionNumberTerminal() {
        int next = (sequence + 97) % 128;
        lastSequence = next;
        String value = appVersionNumberTerminal;
        next += 21;
        sequence = next % 128;
        return value;
    }

    /**
     * Stores the value, then sets lastSequence to (sequence + 95) mod 128 and sequence to
     * (sequence + 80) mod 128, since 208 reduces to 80. An odd entry sequence gives an odd sum,
     * and the call on a null reference raises NullPointerException before the throw line runs.
     */
    public void setAppVersionNumberTerminal(String appVersionNumberTerminalValue) {
        int next = (sequence + 95) % 128;
        lastSequence = next;
        appVersionNumberTerminal = appVersionNumberTerminalValue;
        next += 113;
        sequence = next % 128;
        if (next % 2 != 0) {
            ((mcConfigDataSet) null).superHashCode();
            throw null;
        }
    }

    /**
     * Cannot throw. lastSequence ends as (sequence + 49) mod 128 and sequence is unchanged.
     */
    public String getBalanceReadBeforeGenAC() {
        int current = sequence;
        lastSequence = (current + 87) % 128;
        String value = balanceReadBeforeGenAC;
        current += 49;
        lastSequence = current % 128;
        return value;
    }

    /**
     * Only lastSequence moves, to (sequence + 83) mod 128. The field is stored first, and an odd
     * entry sequence makes the sum even, which raises ArithmeticException.
     */
    public void setBalanceReadBeforeGenAC(String balanceReadBeforeGenACValue) {
        int next = sequence + 83;
        lastSequence = next % 128;
        balanceReadBeforeGenAC = balanceReadBeforeGenACValue;
        if (next % 2 == 0) {
            int fault = 53 / 0;
        }
    }

    /**
     * sequence ends as (lastSequence + 77) mod 128. An even entry lastSequence makes that sum odd
     * and raises NullPointerException through the null call, so the value read is not returned.
     * From lastSequence 1: sequence 78, and the call returns.
     */
    public String getBalanceReadAfterGenAC() {
        int current = lastSequence;
        sequence = (current + 43) % 128;
        String value = balanceReadAfterGenAC;
        int next = current + 77;
        sequence = next % 128;
        if (next % 2 != 0) {
            ((mcConfigDataSet) null).superHashCode();
            throw null;
        }
        return value;
    }

    /**
     * Stores the value and sets sequence to (lastSequence + 57) mod 128. It raises
     * ArithmeticException when that sum is odd, that is, when lastSequence was even.
     */
    public void setBalanceReadAfterGenAC(String balanceReadAfterGenACValue) {
        int next = lastSequence + 57;
        sequence = next % 128;
        balanceReadAfterGenAC = balanceReadAfterGenACValue;
        if (next % 2 != 0) {
            int fault = 60 / 0;
        }
    }

    /**
     * The check runs before the field is read. An odd entry sequence gives an even sum and
     * NullPointerException; otherwise lastSequence ends as (sequence + 117) mod 128, so 0 gives
     * 117.
     */
    public String getCardDataInputCapability() {
        int current = sequence;
        int next = current + 31;
        lastSequence = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        String value = cardDataInputCapability;
        current += 117;
        lastSequence = current % 128;
        return value;
    }

    /**
     * After the value is stored, sequence ends as (lastSequence + 31) mod 128. An even entry
     * lastSequence makes the sum odd and throws NullPointerException. From 1: sequence 32.
     */
    public void setCardDataInputCapability(String cardDataInputCapabilityValue) {
        int current = lastSequence;
        sequence = (current + 41) % 128;
        cardDataInputCapability = cardDataInputCapabilityValue;
        current += 31;
        sequence = current % 128;
        if (current % 2 != 0) {
            throw null;
        }
    }

    /**
     * An even entry lastSequence makes lastSequence + 11 odd and raises ArithmeticException.
     * Otherwise sequence ends as (lastSequence + 39) mod 128; for example, 1 gives 40.
     */
    public String getCvmCapabilityCvmRequired() {
        int current = lastSequence;
        int next = current + 11;
        sequence = next % 128;
        String value = cvmCapabilityCvmRequired;
        if (next % 2 != 0) {
            int fault = 58 / 0;
        }
        current += 39;
        sequence = current % 128;
        return value;
    }

    /**
     * Stores the value first, and an even entry lastSequence raises ArithmeticException at the
     * first check. With an odd one both sums are even, nothing is thrown, and sequence ends as
     * (lastSequence + 83) mod 128; for example, 1 gives 84.
     */
    public void setCvmCapabilityCvmRequired(String cvmCapabilityCvmRequiredValue) {
        int current = lastSequence;
        int next = current + 71;
        sequence = next % 128;
        this.cvmCapabilityCvmRequired = cvmCapabilityCvmRequiredValue;
        if (next % 2 != 0) {
            int fault = 25 / 0;
        }
        current += 83;
        sequence = current % 128;
        if (current % 2 != 0) {
            throw null;
        }
    }

    /**
     * sequence becomes (lastSequence + 9) mod 128 and lastSequence becomes (lastSequence + 4) mod
     * 128, since 132 reduces to 4. An even entry lastSequence keeps the sum even and raises
     * ArithmeticException. From 1: sequence 10, lastSequence 5.
     */
    public String getCvmCapabilityNoCvmRequired() {
        int next = (lastSequence + 9) % 128;
        sequence = next;
        String value = cvmCapabilityNoCvmRequired;
        next += 123;
        lastSequence = next % 128;
        if (next % 2 == 0) {
            int fault = 42 / 0;
        }
        return value;
    }

    /**
     * Cannot throw. sequence becomes (lastSequence + 65) mod 128 and lastSequence becomes
     * (lastSequence + 104) mod 128; from 1 these are 66 and 105.
     */
    public void setCvmCapabilityNoCvmRequired(String cvmCapabilityNoCvmRequiredValue) {
        int next = (lastSequence + 65) % 128;
        sequence = next;
        this.cvmCapabilityNoCvmRequired = cvmCapabilityNoCvmRequiredValue;
        next += 39;
        lastSequence = next % 128;
    }

    /**
     * Cannot throw. lastSequence becomes (sequence + 115) mod 128 and sequence becomes (sequence +
     * 82) mod 128, since 210 reduces to 82; from 0 these are 115 and 82.
     */
    public String getDefaultUdol() {
        int next = (sequence + 115) % 128;
        lastSequence = next;
        String value = defaultUdol;
        next += 95;
        sequence = next % 128;
        return value;
    }

    /**
     * sequence becomes (lastSequence + 81) mod 128 and lastSequence becomes (lastSequence + 88)
     * mod 128. After the store, an even entry lastSequence makes the sum even and throws
     * NullPointerException. From 1: 82 and 89.
     */
    public void setDefaultUdol(String defaultUdolValue) {
        int next = (lastSequence + 81) % 128;
        sequence = next;
        defaultUdol = defaultUdolValue;
        next += 7;
        lastSequence = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * lastSequence + 128 reduced modulo 128 gives lastSequence back, so only sequence moves, to
     * (lastSequence + 23) mod 128. An even lastSequence raises ArithmeticException. From 1:
     * sequence 24, and lastSequence stays 1.
     */
    public String getDsACType() {
        int next = (lastSequence + 23) % 128;
        sequence = next;
        String value = dsAcType;
        next += 105;
        lastSequence = next % 128;
        if (next % 2 == 0) {
            int fault = 88 / 0;
        }
        return value;
    }

    /**
     * Stores the value and sets sequence to (lastSequence + 111) mod 128. It raises
     * ArithmeticException when that sum is odd, that is, when lastSequence was even.
     */
    public void setDsACType(String dsAcTypeValue) {
        int next = lastSequence + 111;
        sequence = next % 128;
        dsAcType = dsAcTypeValue;
        if (next % 2 != 0) {
            int fault = 77 / 0;
        }
    }

    /**
     * Cannot throw. sequence becomes (lastSequence + 75) mod 128 and lastSequence becomes
     * (lastSequence + 126) mod 128; from 1 these are 76 and 127.
     */
    public String getDsInputCard() {
        int next = (lastSequence + 75) % 128;
        sequence = next;
        String value = dsInputCard;
        next += 51;
        lastSequence = next % 128;
        return value;
    }

    /**
     * Cannot throw. sequence becomes (lastSequence + 69) mod 128 and lastSequence becomes
     * (lastSequence + 12) mod 128, since 140 reduces to 12; from 1 these are 70 and 13.
     */
    public void setDsInputCard(String dsInputCardValue) {
        int next = (lastSequence + 69) % 128;
        sequence = next;
        dsInputCard = dsInputCardValue;
        next += 71;
        lastSequence = next % 128;
    }

    /**
     * Only lastSequence moves, to (sequence + 81) mod 128. An odd entry sequence makes the sum
     * even and raises ArithmeticException after the field is read.
     */
    public String getDsInputTerminal() {
        int next = sequence + 81;
        lastSequence = next % 128;
        String value = dsInputTerminal;
        if (next % 2 == 0) {
            int fault = 8 / 0;
        }
        return value;
    }

    /**
     * lastSequence becomes (sequence + 25) mod 128 and sequence becomes (sequence + 110) mod 128.
     * An odd entry sequence makes the sum odd and throws NullPointerException after the value is
     * stored. From 0: 25 and 110.
     */
    public void setDsInputTerminal(String dsInputTerminalValue) {
        int next = (sequence + 25) % 128;
        lastSequence = next;
        dsInputTerminal = dsInputTerminalValue;
        next += 85;
        sequence = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /**
     * Both checks come down to the parity of the entry lastSequence, and an even one raises
     * ArithmeticException at the first check. With an odd one, sequence ends as (lastSequence +
     * 77) mod 128; for example, 1 gives 78.
     */
    public String getDsODSInfo() {
        int current = lastSequence;
        int next = current + 81;
        sequence = next % 128;
        String value = dsODSInfo;
        if (next % 2 != 0) {
            int fault = 77 / 0;
        }
        current += 77;
        sequence = current % 128;
        if (current % 2 != 0) {
            int fault = 61 / 0;
        }
        return value;
    }

    /**
     * Cannot throw. lastSequence becomes (sequence + 17) mod 128 and sequence becomes (sequence +
     * 60) mod 128; from 0 these are 17 and 60.
     */
    public void setDsODSInfo(String dsODSInfoValue) {
        int next = (sequence + 17) % 128;
        lastSequence = next;
        dsODSInfo = dsODSInfoValue;
        next += 43;
        sequence = next % 128;
    }

    /**
     * lastSequence ends as (sequence + 73) mod 128 and sequence is unchanged. An odd entry
     * sequence makes the sum even and raises ArithmeticException. From 0: lastSequence 73.
     */
    public String getDsODSInfoForReader() {
        int current = sequence;
        lastSequence = (current + 41) % 128;
        String value = dsODSInfoForReader;
        int next = current + 73;
        lastSequence = next % 128;
        if (next % 2 == 0) {
            int fault = 55 / 0;
        }
        return value;
    }

    /**
     * After the store, sequence becomes (lastSequence + 37) mod 128. An even lastSequence makes
     * the sum odd and throws NullPointerException before lastSequence moves; otherwise
     * lastSequence ends as (lastSequence + 44) mod 128. From 1: sequence 38, lastSequence 45.
     */
    public void setDsODSInfoForReader(String dsODSInfoForReaderValue) {
        int next = lastSequence + 37;
        int reduced = next % 128;
        sequence = reduced;
        dsODSInfoForReader = dsODSInfoForReaderValue;
        if (next % 2 != 0) {
            throw null;
        }
        reduced += 7;
        lastSequence = reduced % 128;
    }

    /**
     * sequence ends as (lastSequence + 31) mod 128. An even entry lastSequence makes it odd and
     * throws NullPointerException, so the value is not returned. From 1: sequence 32.
     */
    public String getDsODSTerm() {
        int current = lastSequence;
        sequence = (current + 73) % 128;
        String value = dsODSTerm;
        current += 31;
        sequence = current % 128;
        if (current % 2 != 0) {
            throw null;
        }
        return value;
    }

    /**
     * After the value is stored, lastSequence ends as (sequence + 3) mod 128. An odd entry
     * sequence makes it even and raises ArithmeticException. From 0: lastSequence 3.
     */
    public void setDsODSTerm(String dsODSTermValue) {
        int current = sequence;
        lastSequence = (current + 109) % 128;
        dsODSTerm = dsODSTermValue;
        current += 3;
        lastSequence = current % 128;
        if (current % 2 == 0) {
            int fault = 79 / 0;
        }
    }

    /**
     * sequence becomes (lastSequence + 107) mod 128. An even lastSequence makes the sum odd and
     * raises ArithmeticException. From 1: sequence 108.
     */
    public String getDsRequestedOperatorId() {
        int next = lastSequence + 107;
        sequence = next % 128;
        String operator = dsRequestedOperatorId;
        if (next % 2 != 0) {
            int fault = 86 / 0;
        }
        return operator;
    }

    /**
     * After the value is stored, sequence ends as (lastSequence + 25) mod 128. An even
     * lastSequence makes the sum odd and throws NullPointerException. From 1: sequence 26.
     */
    public void setDsRequestedOperatorId(String dsRequestedOperatorIdValue) {
        int current = lastSequence;
        sequence = (current + 55) % 128;
        dsRequestedOperatorId = dsRequestedOperatorIdValue;
        current += 25;
        sequence = current % 128;
        if (current % 2 != 0) {
            throw null;
        }
    }

    /**
     * sequence ends as (lastSequence + 11) mod 128. An even lastSequence makes it odd, and the
     * call on a null reference raises NullPointerException. From 1: sequence 12.
     */
    public String getDSVNTerm() {
        int current = lastSequence;
        sequence = (current + 65) % 128;
        String value = dSVNTerm;
        current += 11;
        sequence = current % 128;
        if (current % 2 != 0) {
            ((mcConfigDataSet) null).superHashCode();
            throw null;
        }
        return value;
    }

    /**
     * lastSequence becomes (sequence + 9) mod 128 and sequence becomes (sequence + 98) mod 128. An
     * odd entry sequence leads to NullPointerException after the value is stored. From 0: 9 and
     * 98.
     */
    public void setDSVNTerm(String dSVNTermValue) {
        int next = (sequence + 9) % 128;
        lastSequence = next;
        dSVNTerm = dSVNTermValue;
        next += 89;
        sequence = next % 128;
        if (next % 2 != 0) {
            ((mcConfigDataSet) null).superHashCode();
            throw null;
        }
    }

    /**
     * lastSequence becomes (sequence + 121) mod 128 and sequence becomes (sequence + 10) mod 128,
     * since 138 reduces to 10. An odd entry sequence throws NullPointerException. From 0: 121 and
     * 10.
     */
    public String getHoldTimeValue() {
        int next = (sequence + 121) % 128;
        lastSequence = next;
        String value = holdTimeValue;
        next += 17;
        sequence = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return value;
    }

    /**
     * Stores the value and sets sequence to (lastSequence + 11) mod 128. It raises
     * ArithmeticException when the entry lastSequence is even.
     */
    public void setHoldTimeValue(String holdTimeValueValue) {
        int next = lastSequence + 11;
        sequence = next % 128;
        holdTimeValue = holdTimeValueValue;
        if (next % 2 != 0) {
            int fault = 82 / 0;
        }
    }

    /**
     * sequence ends as (lastSequence + 11) mod 128, and an even lastSequence throws
     * NullPointerException. From 1: sequence 12.
     */
    public String getMaxRRPGracePeriod() {
        int current = lastSequence;
        sequence = (current + 21) % 128;
        String value = maxRRPGracePeriod;
        current += 11;
        sequence = current % 128;
        if (current % 2 != 0) {
            throw null;
        }
        return value;
    }

    /**
     * Cannot throw. lastSequence becomes (sequence + 21) mod 128 and sequence becomes (sequence +
     * 124) mod 128; from 0 these are 21 and 124.
     */
    public void setMaxRRPGracePeriod(String maxRRPGracePeriodValue) {
        int next = (sequence + 21) % 128;
        lastSequence = next;
        maxRRPGracePeriod = maxRRPGracePeriodValue;
        next += 103;
        sequence = next % 128;
    }

    /**
     * The check runs before the field is read: an even lastSequence makes lastSequence + 105 odd
     * and throws NullPointerException. Otherwise sequence is (lastSequence + 105) mod 128 and
     * lastSequence is (lastSequence + 36) mod 128; from 1 these are 106 and 37.
     */
    public String getMinRRPGracePeriod() {
        int next = lastSequence + 105;
        int reduced = next % 128;
        sequence = reduced;
        if (next % 2 != 0) {
            throw null;
        }
        String value = minRRPGracePeriod;
        reduced += 59;
        lastSequence = reduced % 128;
        return value;
    }

    /**
     * Cannot throw. sequence becomes (lastSequence + 33) mod 128 and lastSequence becomes
     * (lastSequence + 68) mod 128; from 1 these are 34 and 69.
     */
    public void setMinRRPGracePeriod(String minRRPGracePeriodValue) {
        int next = (lastSequence + 33) % 128;
        sequence = next;
        minRRPGracePeriod = minRRPGracePeriodValue;
        next += 35;
        lastSequence = next % 128;
    }

    /**
     * Cannot throw. sequence ends as (lastSequence + 75) mod 128 and lastSequence is unchanged.
     */
    public String getInterfaceDeviceSerialNumber() {
        int current = lastSequence;
        sequence = (current + 85) % 128;
        String deviceTemplate = interfaceDeviceSerialNumber;
        current += 75;
        sequence = current % 128;
        return deviceTemplate;
    }

    /**
     * Cannot throw. lastSequence ends as (sequence + 33) mod 128 and sequence is unchanged.
     */
    public void setInterfaceDeviceSerialNumber(String interfaceDeviceSerialNumberValue) {
        int current = sequence;
        lastSequence = (current + 57) % 128;
        interfaceDeviceSerialNumber = interfaceDeviceSerialNumberValue;
        current += 33;
        lastSequence = current % 128;
    }

    /**
     * sequence becomes (lastSequence + 113) mod 128 and lastSequence becomes (lastSequence + 16)
     * mod 128, since 144 reduces to 16. An even lastSequence throws NullPointerException. From 1:
     * 114 and 17.
     */
    public String getKernelConfig() {
        int next = (lastSequence + 113) % 128;
        sequence = next;
        String retValue = kernelConfig;
        next += 31;
        lastSequence = next % 128;
        if (next % 2 == 0) {
            ((mcConfigDataSet) null).superHashCode();
            throw null;
        }
        return retValue;
    }

    /**
     * Stores the value and sets sequence to (lastSequence + 101) mod 128. It throws
     * NullPointerException when the entry lastSequence is even.
     */
    public void setKernelConfig(String kernelConfigValue) {
        int next = lastSequence + 101;
        sequence = next % 128;
        kernelConfig = kernelConfigValue;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /**
     * lastSequence ends as (sequence + 35) mod 128. An odd entry sequence makes it even and raises
     * ArithmeticException. From 0: lastSequence 35.
     */
    public String getKernelId() {
        int current = sequence;
        lastSequence = (current + 95) % 128;
        String kernelIdTemplate = kernelId;
        current += 35;
        lastSequence = current % 128;
        if (current % 2 == 0) {
            int fault = 38 / 0;
        }
        return kernelIdTemplate;
    }

    /**
     * Stores the value, and an odd entry sequence raises ArithmeticException at the first check.
     * With an even one both sums are odd, nothing is thrown, and lastSequence ends as (sequence +
     * 33) mod 128; for example, 0 gives 33.
     */
    public void setKernelId(String kernelIdValue) {
        int current = sequence;
        int next = current + 113;
        lastSequence = next % 128;
        kernelId = kernelIdValue;
        if (next % 2 == 0) {
            int fault = 23 / 0;
        }
        current += 33;
        lastSequence = current % 128;
        if (current % 2 == 0) {
            throw null;
        }
    }

    /**
     * Cannot throw. sequence becomes (lastSequence + 81) mod 128 and lastSequence becomes
     * (lastSequence + 82) mod 128; from 1 these are 82 and 83.
     */
    public String getMagStripeAppVersionNumber() {
        int next = (lastSequence + 81) % 128;
        sequence = next;
        String value = magStripeAppVersionNumber;
        next++;
        lastSequence = next % 128;
        return value;
    }

    /**
     * Cannot throw. lastSequence ends as (sequence + 69) mod 128; for example, 0 gives 69.
     */
    public void setMagStripeAppVersionNumber(String magStripeAppVersionNumberValue) {
        int current = sequence;
        lastSequence = (current + 21) % 128;
        magStripeAppVersionNumber = magStripeAppVersionNumberValue;
        current += 69;
        lastSequence = current % 128;
    }

    /**
     * Cannot throw. lastSequence ends as (sequence + 5) mod 128.
     */
    public String getMagStripeCVMCapabilityCVMRequired() {
        int current = sequence;
        lastSequence = (current + 75) % 128;
        String cvmValue = magStripeCVMCapabilityCVMRequired;
        current += 5;
        lastSequence = current % 128;
        return cvmValue;
    }

    /**
     * Cannot throw. sequence becomes (lastSequence + 15) mod 128 and lastSequence becomes
     * (lastSequence + 62) mod 128; from 1 these are 16 and 63.
     */
    public void setMagStripeCVMCapabilityCVMRequired(String magStripeCVMCapabilityCVMRequiredValue) {
        int next = (lastSequence + 15) % 128;
        sequence = next;
        magStripeCVMCapabilityCVMRequired = magStripeCVMCapabilityCVMRequiredValue;
        next += 47;
        lastSequence = next % 128;
    }

    /**
     * Cannot throw. sequence ends as (lastSequence + 23) mod 128.
     */
    public String getMagStripeCVMCapabilityNoCVMRequired() {
        int current = lastSequence;
        sequence = (current + 81) % 128;
        String value = this.magStripeCVMCapabilityNoCVMRequired;
        current += 23;
        sequence = current % 128;
        return value;
    }

    /**
     * Stores the value first, and an odd entry sequence makes sequence + 1 even, which throws
     * NullPointerException. With an even one, lastSequence is (sequence + 1) mod 128 and sequence
     * is (sequence + 102) mod 128, an even sum, so the second check passes; from 0 these are 1 and
     * 102.
     */
    public void setMagStripeCVMCapabilityNoCVMRequired(String magStripeCVMCapabilityNoCVMRequiredValue) {
        int next = sequence + 1;
        int reduced = next % 128;
        lastSequence = reduced;
        magStripeCVMCapabilityNoCVMRequired = magStripeCVMCapabilityNoCVMRequiredValue;
        if (next % 2 == 0) {
            throw null;
        }
        reduced += 101;
        sequence = reduced % 128;
        if (reduced % 2 != 0) {
            int fault = 65 / 0;
        }
    }

    /**
     * The check runs before the field is read. sequence becomes (lastSequence + 51) mod 128, and
     * an even lastSequence throws NullPointerException. From 1: sequence 52.
     */
    public String getMaxLifetimeTornTransactionLogRecord() {
        int next = lastSequence + 51;
        sequence = next % 128;
        if (next % 2 != 0) {
            ((mcConfigDataSet) null).superHashCode();
            throw null;
        }
        return maxLifetimeTornTransactionLogRecord;
    }

    /**
     * Cannot throw. sequence ends as (lastSequence + 63) mod 128.
     */
    public void setMaxLifetimeTornTransactionLogRecord(String maxLifetimeTornTransactionLogRecordValue) {
        int current = lastSequence;
        sequence = (current + 25) % 128;
        maxLifetimeTornTransactionLogRecord = maxLifetimeTornTransactionLogRecordValue;
        current += 63;
        sequence = current % 128;
    }

    /**
     * An odd entry sequence makes sequence + 89 even and throws NullPointerException before the
     * read. Otherwise lastSequence ends as (sequence + 77) mod 128; for example, 0 gives 77.
     */
    public String getMaxNumberTornTransactionLogRecords() {
        int current = sequence;
        int next = current + 89;
        lastSequence = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        String lastTornTransactionLogRecordsValue = maxNumberTornTransactionLogRecords;
        current += 77;
        lastSequence = current % 128;
        return lastTornTransactionLogRecordsValue;
    }

    /**
     * After the value is stored, sequence ends as (lastSequence + 43) mod 128. An even
     * lastSequence makes it odd and raises ArithmeticException. From 1: sequence 44.
     */
    public void setMaxNumberTornTransactionLogRecords(String maxNumberTornTransactionLogRecordsValue) {
        int current = lastSequence;
        sequence = (current + 125) % 128;
        maxNumberTornTransactionLogRecords = maxNumberTornTransactionLogRecordsValue;
        current += 43;
        sequence = current % 128;
        if (current % 2 != 0) {
            int fault = 94 / 0;
        }
    }

    /**
     * Cannot throw. lastSequence ends as (sequence + 109) mod 128.
     */
    public String getMerchantCategoryCode() {
        int current = sequence;
        lastSequence = (current + 109) % 128;
        String value = merchantCategoryCode;
        current += 109;
        lastSequence = current % 128;
        return value;
    }

    /**
     * sequence becomes (lastSequence + 61) mod 128 and lastSequence becomes (lastSequence + 32)
     * mod 128, since 160 reduces to 32. An even lastSequence raises ArithmeticException after the
     * store. From 1: 62 and 33.
     */
    public void setMerchantCategoryCode(String merchantCategoryCodeValue) {
        int next = (lastSequence + 61) % 128;
        sequence = next;
        merchantCategoryCode = merchantCategoryCodeValue;
        next += 99;
        lastSequence = next % 128;
        if (next % 2 == 0) {
            int fault = 41 / 0;
        }
    }

    /**
     * sequence becomes (lastSequence + 59) mod 128. An even lastSequence throws
     * NullPointerException before the field is returned. From 1: sequence 60.
     */
    public String getMerchantId() {
        int next = lastSequence + 59;
        sequence = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return merchantId;
    }

    /**
     * Cannot throw. sequence becomes (lastSequence + 1) mod 128 and lastSequence becomes
     * (lastSequence + 54) mod 128; from 1 these are 2 and 55.
     */
    public void setMerchantId(String merchantIdValue) {
        int next = (lastSequence + 1) % 128;
        sequence = next;
        merchantId = merchantIdValue;
        next += 53;
        lastSequence = next % 128;
    }

    /**
     * lastSequence becomes (sequence + 105) mod 128 and sequence becomes (sequence + 40) mod 128,
     * since 168 reduces to 40. An odd entry sequence raises ArithmeticException. From 0: 105 and
     * 40.
     */
    public String getMerchantNameAndLocation() {
        int next = (sequence + 105) % 128;
        lastSequence = next;
        String retValue = merchantNameAndLocation;
        next += 63;
        sequence = next % 128;
        if (next % 2 != 0) {
            int fault = 4 / 0;
        }
        return retValue;
    }

    /**
     * Stores the value. An even lastSequence then makes lastSequence + 27 odd and throws
     * NullPointerException; otherwise sequence ends as (lastSequence + 123) mod 128, so 1 gives
     * 124.
     */
    public void setMerchantNameAndLocation(String merchantNameAndLocationValue) {
        int current = lastSequence;
        int next = current + 27;
        sequence = next % 128;
        merchantNameAndLocation = merchantNameAndLocationValue;
        if (next % 2 != 0) {
            throw null;
        }
        current += 123;
        sequence = current % 128;
    }

    /**
     * An odd entry sequence throws NullPointerException at the first check, before the read. With
     * an even one both sums are odd, nothing is thrown, and lastSequence ends as (sequence + 29)
     * mod 128; for example, 0 gives 29.
     */
    public String getMessageHoldTime() {
        int current = sequence;
        int next = current + 107;
        lastSequence = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        String evalverb = messageHoldTime;
        current += 29;
        lastSequence = current % 128;
        if (current % 2 == 0) {
            int fault = 39 / 0;
        }
        return evalverb;
    }

    /**
     * After the value is stored, lastSequence ends as (sequence + 117) mod 128. An odd entry
     * sequence makes it even, and the null call raises NullPointerException.
     */
    public void setMessageHoldTime(String messageHoldTimeValue) {
        int current = sequence;
        lastSequence = (current + 21) % 128;
        messageHoldTime = messageHoldTimeValue;
        current += 117;
        lastSequence = current % 128;
        if (current % 2 == 0) {
            ((mcConfigDataSet) null).superHashCode();
            throw null;
        }
    }

    /**
     * Cannot throw. sequence becomes (lastSequence + 115) mod 128 and lastSequence becomes
     * (lastSequence + 22) mod 128; from 1 these are 116 and 23.
     */
    public String getMobileSupportIndicator() {
        int next = (lastSequence + 115) % 128;
        sequence = next;
        String value = mobileSupportIndicator;
        next += 35;
        lastSequence = next % 128;
        return value;
    }

    /**
     * Stores the value. An even lastSequence makes lastSequence + 21 odd and throws
     * NullPointerException; otherwise sequence ends as (lastSequence + 105) mod 128, so 1 gives
     * 106.
     */
    public void setMobileSupportIndicator(String mobileSupportIndicatorValue) {
        int current = lastSequence;
        int next = current + 21;
        sequence = next % 128;
        mobileSupportIndicator = mobileSupportIndicatorValue;
        if (next % 2 != 0) {
            throw null;
        }
        current += 105;
        sequence = current % 128;
    }

    /**
     * Cannot throw. lastSequence ends as (sequence + 91) mod 128.
     */
    public String getReaderContactlessFloorLimit() {
        int current = sequence;
        lastSequence = (current + 17) % 128;
        String value = readerContactlessFloorLimit;
        current += 91;
        lastSequence = current % 128;
        return value;
    }

    /**
     * Stores the value, and an odd entry sequence raises ArithmeticException. With an even one,
     * lastSequence is (sequence + 83) mod 128 and sequence is (sequence + 64) mod 128, and the
     * second check passes; from 0 these are 83 and 64.
     */
    public void setReaderContactlessFloorLimit(String readerContactlessFloorLimitValue) {
        int next = sequence + 83;
        int reduced = next % 128;
        lastSequence = reduced;
        readerContactlessFloorLimit = readerContactlessFloorLimitValue;
        if (next % 2 == 0) {
            int fault = 98 / 0;
        }
        reduced += 109;
        sequence = reduced % 128;
        if (reduced % 2 != 0) {
            throw null;
        }
    }

    /**
     * An even lastSequence throws NullPointerException at the first check, before the read. With
     * an odd one, sequence is (lastSequence + 109) mod 128 and lastSequence is (lastSequence + 14)
     * mod 128, and the second check passes; from 1 these are 110 and 15.
     */
    public String getReaderCTLNoOnDeviceCVM() {
        int next = lastSequence + 109;
        int reduced = next % 128;
        sequence = reduced;
        if (next % 2 != 0) {
            ((mcConfigDataSet) null).superHashCode();
            throw null;
        }
        String deviceValue = readerCTLNoOnDeviceCVM;
        reduced += 33;
        lastSequence = reduced % 128;
        if (reduced % 2 == 0) {
            throw null;
        }
        return deviceValue;
    }

    /**
     * lastSequence becomes (sequence + 97) mod 128 and sequence becomes (sequence + 10) mod 128.
     * An odd entry sequence raises ArithmeticException after the store. From 0: 97 and 10.
     */
    public void setReaderCTLNoOnDeviceCVM(String readerCTLNoOnDeviceCVMValue) {
        int next = (sequence + 97) % 128;
        lastSequence = next;
        readerCTLNoOnDeviceCVM = readerCTLNoOnDeviceCVMValue;
        next += 41;
        sequence = next % 128;
        if (next % 2 != 0) {
            int fault = 52 / 0;
        }
    }

    /**
     * lastSequence + 128 reduces back to lastSequence, so only sequence moves, to (lastSequence +
     * 93) mod 128. An even lastSequence raises ArithmeticException. From 1: sequence 94.
     */
    public String getReaderCTLOnDeviceCVM() {
        int next = (lastSequence + 93) % 128;
        sequence = next;
        String value = readerCTLOnDeviceCVM;
        next += 35;
        lastSequence = next % 128;
        if (next % 2 == 0) {
            int fault = 70 / 0;
        }
        return value;
    }

    /**
     * After the store, sequence ends as (lastSequence + 25) mod 128. An even lastSequence makes it
     * odd, and the null call raises NullPointerException.
     */
    public void setReaderCTLOnDeviceCVM(String readerCTLOnDeviceCVMValue) {
        int current = lastSequence;
        sequence = (current + 65) % 128;
        readerCTLOnDeviceCVM = readerCTLOnDeviceCVMValue;
        current += 25;
        sequence = current % 128;
        if (current % 2 != 0) {
            ((mcConfigDataSet) null).superHashCode();
            throw null;
        }
    }

    /**
     * lastSequence becomes (sequence + 55) mod 128. An odd entry sequence throws
     * NullPointerException before the field is returned. From 0: lastSequence 55.
     */
    public String getReaderCVMRequiredLimit() {
        int next = sequence + 55;
        lastSequence = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return readerCVMRequiredLimit;
    }

    /**
     * Cannot throw. sequence ends as (lastSequence + 7) mod 128.
     */
    public void setReaderCVMRequiredLimit(String readerCVMRequiredLimitValue) {
        int current = lastSequence;
        sequence = (current + 105) % 128;
        readerCVMRequiredLimit = readerCVMRequiredLimitValue;
        current += 7;
        sequence = current % 128;
    }

    /**
     * sequence becomes (lastSequence + 59) mod 128. An even lastSequence raises
     * NullPointerException through the null call. From 1: sequence 60.
     */
    public String getRRPAccuracyThreshold() {
        int next = lastSequence + 59;
        sequence = next % 128;
        if (next % 2 != 0) {
            ((mcConfigDataSet) null).superHashCode();
            throw null;
        }
        return rRPAccuracyThreshold;
    }

    /**
     * Stores the value, and an even lastSequence raises ArithmeticException at the first check.
     * With an odd one both sums are even, nothing is thrown, and sequence ends as (lastSequence +
     * 43) mod 128; for example, 1 gives 44.
     */
    public void setRRPAccuracyThreshold(String rRPAccuracyThresholdValue) {
        int current = lastSequence;
        int next = current + 11;
        sequence = next % 128;
        rRPAccuracyThreshold = rRPAccuracyThresholdValue;
        if (next % 2 != 0) {
            int fault = 52 / 0;
        }
        current += 43;
        sequence = current % 128;
        if (current % 2 != 0) {
            ((mcConfigDataSet) null).superHashCode();
            throw null;
        }
    }

    /**
     * lastSequence ends as (sequence + 9) mod 128. An odd entry sequence makes it even and raises
     * ArithmeticException. From 0: lastSequence 9.
     */
    public String getProceedToFirstWriteFlag() {
        int current = sequence;
        lastSequence = (current + 113) % 128;
        String value = proceedToFirstWriteFlag;
        current += 9;
        lastSequence = current % 128;
        if (current % 2 == 0) {
            int fault = 57 / 0;
        }
        return value;
    }

    /**
     * sequence becomes (lastSequence + 43) mod 128 and lastSequence becomes (lastSequence + 70)
     * mod 128. An even lastSequence throws NullPointerException after the store. From 1: 44 and
     * 71.
     */
    public void setProceedToFirstWriteFlag(String proceedToFirstWriteFlagValue) {
        int next = (lastSequence + 43) % 128;
        sequence = next;
        proceedToFirstWriteFlag = proceedToFirstWriteFlagValue;
        next += 27;
        lastSequence = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * sequence becomes (lastSequence + 65) mod 128. An even lastSequence raises
     * NullPointerException before the field is returned. From 1: sequence 66.
     */
    public String getSecurityCapability() {
        int next = lastSequence + 65;
        sequence = next % 128;
        if (next % 2 != 0) {
            ((mcConfigDataSet) null).superHashCode();
            throw null;
        }
        return securityCapability;
    }

    /**
     * Stores the value. An even lastSequence makes lastSequence + 119 odd and raises
     * NullPointerException; otherwise sequence ends as (lastSequence + 57) mod 128, so 1 gives 58.
     */
    public void setSecurityCapability(String securityCapabilityValue) {
        int current = lastSequence;
        int next = current + 119;
        sequence = next % 128;
        securityCapability = securityCapabilityValue;
        if (next % 2 != 0) {
            ((mcConfigDataSet) null).superHashCode();
            throw null;
        }
        current += 57;
        sequence = current % 128;
    }

    /**
     * lastSequence becomes (sequence + 91) mod 128. An odd entry sequence raises
     * NullPointerException. From 0: lastSequence 91.
     */
    public String getTagsToRead() {
        int next = sequence + 91;
        lastSequence = next % 128;
        if (next % 2 == 0) {
            ((mcConfigDataSet) null).superHashCode();
            throw null;
        }
        return tagsToRead;
    }

    /**
     * Cannot throw. lastSequence becomes (sequence + 49) mod 128 and sequence becomes (sequence +
     * 110) mod 128; from 0 these are 49 and 110.
     */
    public void setTagsToRead(String tagsToReadValue) {
        int next = (sequence + 49) % 128;
        lastSequence = next;
        tagsToRead = tagsToReadValue;
        next += 61;
        sequence = next % 128;
    }

    /**
     * lastSequence becomes (sequence + 51) mod 128, and an odd entry sequence raises
     * ArithmeticException. Otherwise sequence ends as (sequence + 52) mod 128. From 0: 51 and 52.
     */
    public String getTagsToWriteAfterGenAC() {
        int next = sequence + 51;
        int reduced = next % 128;
        lastSequence = reduced;
        String value = tagsToWriteAfterGenAC;
        if (next % 2 == 0) {
            int fault = 44 / 0;
        }
        int ownCase = reduced + 1;
        sequence = ownCase % 128;
        return value;
    }

    /**
     * Only lastSequence moves, to (sequence + 21) mod 128. An odd entry sequence raises
     * NullPointerException after the store.
     */
    public void setTagsToWriteAfterGenAC(String tagsToWriteAfterGenACValue) {
        int next = sequence + 21;
        lastSequence = next % 128;
        tagsToWriteAfterGenAC = tagsToWriteAfterGenACValue;
        if (next % 2 == 0) {
            ((mcConfigDataSet) null).superHashCode();
            throw null;
        }
    }

    /**
     * sequence becomes (lastSequence + 13) mod 128. An even lastSequence throws
     * NullPointerException before the field is returned. From 1: sequence 14.
     */
    public String getTagsToWriteBeforeGenAC() {
        int next = lastSequence + 13;
        sequence = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return tagsToWriteBeforeGenAC;
    }

    /**
     * Only lastSequence moves, to (sequence + 3) mod 128. An odd entry sequence raises
     * ArithmeticException after the store.
     */
    public void setTagsToWriteBeforeGenAC(String tagsToWriteBeforeGenACValue) {
        int next = sequence + 3;
        lastSequence = next % 128;
        tagsToWriteBeforeGenAC = tagsToWriteBeforeGenACValue;
        if (next % 2 == 0) {
            int fault = 27 / 0;
        }
    }

    /**
     * sequence becomes (lastSequence + 35) mod 128 and lastSequence becomes (lastSequence + 92)
     * mod 128. An even lastSequence throws NullPointerException. From 1: 36 and 93.
     */
    public String getTerminalActionCodesDefault() {
        int next = (lastSequence + 35) % 128;
        sequence = next;
        String value = terminalActionCodesDefault;
        next += 57;
        lastSequence = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return value;
    }

    /**
     * Stores the value and sets sequence to (lastSequence + 77) mod 128. It throws
     * NullPointerException when the entry lastSequence is even.
     */
    public void setTerminalActionCodesDefault(String terminalActionCodesDefaultValue) {
        int next = lastSequence + 77;
        sequence = next % 128;
        terminalActionCodesDefault = terminalActionCodesDefaultValue;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /**
     * sequence becomes (lastSequence + 7) mod 128. An even lastSequence raises
     * ArithmeticException. From 1: sequence 8.
     */
    public String getTerminalActionCodesDenail() {
        int next = lastSequence + 7;
        sequence = next % 128;
        String value = terminalActionCodesDenail;
        if (next % 2 != 0) {
            int fault = 65 / 0;
        }
        return value;
    }

    /**
     * Cannot throw. lastSequence ends as (sequence + 113) mod 128.
     */
    public void setTerminalActionCodesDenail(String terminalActionCodesDenailValue) {
        int current = sequence;
        lastSequence = (current + 25) % 128;
        terminalActionCodesDenail = terminalActionCodesDenailValue;
        current += 113;
        lastSequence = current % 128;
    }

    /**
     * Cannot throw. sequence becomes (lastSequence + 13) mod 128 and lastSequence becomes
     * (lastSequence + 52) mod 128; from 1 these are 14 and 53.
     */
    public String getTerminalActionCodesOnline() {
        int next = (lastSequence + 13) % 128;
        sequence = next;
        String value = terminalActionCodesOnline;
        next += 39;
        lastSequence = next % 128;
        return value;
    }

    /**
     * Cannot throw. lastSequence becomes (sequence + 61) mod 128 and sequence becomes (sequence +
     * 122) mod 128; from 0 these are 61 and 122.
     */
    public void setTerminalActionCodesOnline(String terminalActionCodesOnlineValue) {
        int next = (sequence + 61) % 128;
        lastSequence = next;
        terminalActionCodesOnline = terminalActionCodesOnlineValue;
        next += 61;
        sequence = next % 128;
    }

    /**
     * Only lastSequence moves, to (sequence + 5) mod 128. An odd entry sequence raises
     * ArithmeticException.
     */
    public String getTerminalCapabilities() {
        int next = sequence + 5;
        lastSequence = next % 128;
        String value = terminalCapabilities;
        if (next % 2 == 0) {
            int fault = 50 / 0;
        }
        return value;
    }

    /**
     * Only lastSequence moves, to (sequence + 105) mod 128. An odd entry sequence raises
     * NullPointerException through the null call after the store.
     */
    public void setTerminalCapabilities(String terminalCapabilitiesValue) {
        int next = sequence + 105;
        lastSequence = next % 128;
        terminalCapabilities = terminalCapabilitiesValue;
        if (next % 2 == 0) {
            ((mcConfigDataSet) null).superHashCode();
            throw null;
        }
    }

    /**
     * lastSequence becomes (sequence + 93) mod 128. An odd entry sequence throws
     * NullPointerException before the field is returned.
     */
    public String getTerminalCountryCode() {
        int next = sequence + 93;
        lastSequence = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return terminalCountryCode;
    }

    /**
     * Cannot throw. sequence ends as (lastSequence + 85) mod 128.
     */
    public void setTerminalCountryCode(String terminalCountryCodeValue) {
        int current = lastSequence;
        sequence = (current + 77) % 128;
        terminalCountryCode = terminalCountryCodeValue;
        current += 85;
        sequence = current % 128;
    }

    /**
     * sequence becomes (lastSequence + 17) mod 128. An even lastSequence raises
     * ArithmeticException.
     */
    public String getTerminalExpectedTransmissionTimeForRRPCAPDU() {
        int next = lastSequence + 17;
        sequence = next % 128;
        String value = terminalExpectedTransmissionTimeForRRPCAPDU;
        if (next % 2 != 0) {
            int fault = 20 / 0;
        }
        return value;
    }

    /**
     * Stores the value and sets sequence to (lastSequence + 107) mod 128. It raises
     * NullPointerException through the null call when lastSequence was even.
     */
    public void setTerminalExpectedTransmissionTimeForRRPCAPDU(String terminalExpectedTransmissionTimeForRRPCAPDUValue) {
        int next = lastSequence + 107;
        sequence = next % 128;
        terminalExpectedTransmissionTimeForRRPCAPDU = terminalExpectedTransmissionTimeForRRPCAPDUValue;
        if (next % 2 != 0) {
            ((mcConfigDataSet) null).superHashCode();
            throw null;
        }
    }

    /**
     * An even lastSequence raises ArithmeticException. Otherwise sequence is (lastSequence + 105)
     * mod 128 and lastSequence is (lastSequence + 30) mod 128; for example, 1 gives 106 and 31.
     */
    public String getTerminalExpectedTransmissionTimeForRRPRAPDU() {
        int next = lastSequence + 105;
        int reduced = next % 128;
        sequence = reduced;
        String forTerm = terminalExpectedTransmissionTimeForRRPRAPDU;
        if (next % 2 != 0) {
            int fault = 39 / 0;
        }
        reduced += 53;
        lastSequence = reduced % 128;
        return forTerm;
    }

    /**
     * Stores the value and sets sequence to (lastSequence + 59) mod 128. It throws
     * NullPointerException when lastSequence was even.
     */
    public void setTerminalExpectedTransmissionTimeForRRPRAPDU(String terminalExpectedTransmissionTimeForRRPRAPDUValue) {
        int next = lastSequence + 59;
        sequence = next % 128;
        terminalExpectedTransmissionTimeForRRPRAPDU = terminalExpectedTransmissionTimeForRRPRAPDUValue;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /**
     * An even lastSequence throws NullPointerException before the read. With an odd one, sequence
     * is (lastSequence + 105) mod 128 and lastSequence is (lastSequence + 46) mod 128, and the
     * second check passes; from 1 these are 106 and 47.
     */
    public String getTerminalId() {
        int next = lastSequence + 105;
        int reduced = next % 128;
        sequence = reduced;
        if (next % 2 != 0) {
            throw null;
        }
        String value = terminalId;
        reduced += 69;
        lastSequence = reduced % 128;
        if (reduced % 2 == 0) {
            int fault = 5 / 0;
        }
        return value;
    }

    /**
     * Stores the value and sets sequence to (lastSequence + 75) mod 128. It raises
     * ArithmeticException when lastSequence was even.
     */
    public void setTerminalId(String terminalIdValue) {
        int next = lastSequence + 75;
        sequence = next % 128;
        terminalId = terminalIdValue;
        if (next % 2 != 0) {
            int fault = 48 / 0;
        }
    }

    /**
     * An even lastSequence throws NullPointerException before the read. With an odd one both sums
     * are even, nothing is thrown, and sequence ends as (lastSequence + 23) mod 128; for example,
     * 1 gives 24.
     */
    public String getTerminalRiskManagement() {
        int current = lastSequence;
        int next = current + 37;
        sequence = next % 128;
        if (next % 2 != 0) {
            ((mcConfigDataSet) null).superHashCode();
            throw null;
        }
        String tmp = terminalRiskManagement;
        current += 23;
        sequence = current % 128;
        if (current % 2 != 0) {
            int fault = 90 / 0;
        }
        return tmp;
    }

    /**
     * Cannot throw. sequence ends as (lastSequence + 61) mod 128.
     */
    public void setTerminalRiskManagement(String terminalRiskManagementValue) {
        int current = lastSequence;
        sequence = (current + 1) % 128;
        terminalRiskManagement = terminalRiskManagementValue;
        current += 61;
        sequence = current % 128;
    }

    /**
     * Cannot throw. sequence becomes (lastSequence + 107) mod 128 and lastSequence becomes
     * (lastSequence + 122) mod 128; from 1 these are 108 and 123.
     */
    public String getTerminalType() {
        int next = (lastSequence + 107) % 128;
        sequence = next;
        String value = terminalType;
        next += 15;
        lastSequence = next % 128;
        return value;
    }

    /**
     * Cannot throw. lastSequence ends as (sequence + 93) mod 128.
     */
    public void setTerminalType(String terminalTypeValue) {
        int current = sequence;
        lastSequence = (current + 41) % 128;
        terminalType = terminalTypeValue;
        current += 93;
        lastSequence = current % 128;
    }

    /**
     * Only lastSequence moves, to (sequence + 95) mod 128. An odd entry sequence raises
     * ArithmeticException.
     */
    public String getTimeOutValue() {
        int next = sequence + 95;
        lastSequence = next % 128;
        String value = timeOutValue;
        if (next % 2 == 0) {
            int fault = 92 / 0;
        }
        return value;
    }

    /**
     * Stores the value, and an even lastSequence raises ArithmeticException. Otherwise sequence is
     * (lastSequence + 19) mod 128 and lastSequence is (lastSequence + 88) mod 128; from 1 these
     * are 20 and 89.
     */
    public void setTimeOutValue(String timeOutValueValue) {
        int next = lastSequence + 19;
        int reduced = next % 128;
        sequence = reduced;
        timeOutValue = timeOutValueValue;
        if (next % 2 != 0) {
            int fault = 93 / 0;
        }
        reduced += 69;
        lastSequence = reduced % 128;
    }

    /**
     * Cannot throw. It returns the stored map object itself, which is null until a map is set or
     * an item is added, and sequence ends as (lastSequence + 99) mod 128.
     */
    public Map<String, String> getTlvDataBase() {
        int current = lastSequence;
        sequence = (current + 107) % 128;
        Map<String, String> value = tlvDataBase;
        current += 99;
        sequence = current % 128;
        return value;
    }

    /**
     * Keeps a reference to the caller's map, so later setTlvDataBaseItem calls write into that
     * same map and the caller sees them. A null argument makes the next item call create a new
     * Hashtable. Cannot throw; lastSequence ends as (sequence + 27) mod 128.
     */
    public void setOtherDataObjects(Map<String, String> tlvDataBaseValue) {
        int current = sequence;
        lastSequence = (current + 65) % 128;
        tlvDataBase = tlvDataBaseValue;
        current += 27;
        lastSequence = current % 128;
    }

    public void setTlvDataBaseItem(String tag, String value) {
        // An odd entry sequence throws NullPointerException before the map is touched. With an
        // even one the put runs, and the second check, whose sum is sequence + 142, also passes.
        // From 0: lastSequence 43, sequence 14.
        int next = sequence + 43;
        lastSequence = next % 128;
        if (next % 2 == 0) {
            ((mcConfigDataSet) null).superHashCode();
            throw null;
        }

        // Created on first use so an item can be added without setOtherDataObjects. Hashtable
        // rejects a null tag or value with NullPointerException.
        if (tlvDataBase == null) {
            tlvDataBase = new Hashtable<String, String>();
        }

        // A repeated tag replaces the earlier value.
        tlvDataBase.put(tag, value);

        int after = lastSequence + 99;
        sequence = after % 128;
        if (after % 2 != 0) {
            throw null;
        }
    }

    // Calls Object.hashCode(); invoked on a null reference it raises a NullPointerException.
    private int superHashCode() {
        return super.hashCode();
    }
}
