/*
 * Copies one Mastercard contactless default configuration into the static property store of
 * EMVTerminal, keyed by tag hex IDs. The single method builds a defaults object from a data set
 * name, the terminal's current transaction type and a configuration parameter, then writes each
 * field of the chosen data set under its tag. Some fields are written only when present and
 * otherwise keep whatever the tag already holds, while later fields remove their tag when absent.
 * Two balance-read tags are handled only when the complete TLV database lacks them, and a
 * free-form tag map is applied after every named field. Any exception is logged and turned into a
 * false result.
 */
package core.reader.fttecnologias.com.ftreadermanager.core;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.DataSetName;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.mcConfigDataSet;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import core.reader.fttecnologias.com.ftreadermanager.util.mcDefaultConfigDataValues;
import java.util.Map;

/**
 * Its one method is static and reads and writes only EMVTerminal's static store, so loading a data
 * set needs no instance of this class.
 */
public class MasterCardCore{

    private static int stateIndex = 0;
    private static int stateStep = 1;

    private onContactlessCardResponse callback;

    /**
     * Loads the Mastercard default configuration for the given data set into the EMV terminal.
     * Returns false when no configuration exists for the data set or applying it fails.
     */
    private static boolean processDataSet(String configParameter, DataSetName dataSetName) {
        mcDefaultConfigDataValues defaultConfigDataValues;
        try {
            // The transaction type is read from the terminal, not passed in, and it feeds the
            // defaults lookup together with the data set name and parameter, so it must already be
            // set on EMVTerminal before this method runs.
            String transactionType = EMVTerminal.getTransactionType();
            // Any exception thrown while building the defaults object or picking the current data
            // set is caught by the handler at the end, so the method returns false instead of
            // throwing.
            defaultConfigDataValues = new mcDefaultConfigDataValues(dataSetName, transactionType, configParameter);
            mcConfigDataSet configDataSet = defaultConfigDataValues.getCurrentDefaultConfigDataSetValue();

            // Returning here happens before any setProperty or removeProperty call, so a missing
            // data set leaves the terminal store exactly as it was.
            if(configDataSet == null)
                return false;

            // From here to the acquirer identifier, each field is written only when non-null; a
            // null field leaves the tag untouched, so a value set by an earlier call or another
            // source survives.
            if(configDataSet.getAdditionalTerminalCapabilities() != null)
                EMVTerminal.setProperty(EMVTags.ADDITIONAL_TERMINAL_CAPABILITIES.getTagHexID(), configDataSet.getAdditionalTerminalCapabilities());

            if(configDataSet.getAppVersionNumberTerminal() != null)
                EMVTerminal.setProperty(EMVTags.APP_VERSION_NUMBER_TERMINAL.getTagHexID(), configDataSet.getAppVersionNumberTerminal());

            if(configDataSet.getCardDataInputCapability() != null)
                EMVTerminal.setProperty(MCTags.CARD_DATA_INPUT_CAPABILITY.getTagHexID(), configDataSet.getCardDataInputCapability());

            if(configDataSet.getCvmCapabilityCvmRequired() != null)
                EMVTerminal.setProperty(MCTags.CVM_CAPABILITY_CMV_REQUIRED.getTagHexID(), configDataSet.getCvmCapabilityCvmRequired());

            if(configDataSet.getCvmCapabilityNoCvmRequired() != null)
                EMVTerminal.setProperty(MCTags.CVM_CAPABILITY_NO_CMV_REQUIRED.getTagHexID(), configDataSet.getCvmCapabilityNoCvmRequired());

            if(configDataSet.getDefaultUdol() != null)
                EMVTerminal.setProperty(MCTags.DEFAULT_UDOL.getTagHexID(), configDataSet.getDefaultUdol());

            if(configDataSet.getHoldTimeValue() != null)
                EMVTerminal.setProperty(MCTags.HOLD_TIME_VALUE.getTagHexID(), configDataSet.getHoldTimeValue());

            if(configDataSet.getKernelConfig() != null)
                EMVTerminal.setProperty(MCTags.KERNEL_CONFIGURATION.getTagHexID(), configDataSet.getKernelConfig());

            // The kernel id is stored twice, under the generic EMV kernel identifier tag and the
            // Mastercard kernel id tag, so code reading either tag sees the same value.
            if(configDataSet.getKernelId() != null) {
                EMVTerminal.setProperty(EMVTags.KERNEL_IDENTIFIER.getTagHexID(), configDataSet.getKernelId());
                EMVTerminal.setProperty(MCTags.KERNEL_ID.getTagHexID(), configDataSet.getKernelId());
            }

            if(configDataSet.getMagStripeAppVersionNumber() != null)
                EMVTerminal.setProperty(MCTags.MAG_STRIPE_APP_VERSION_NUMBER_READER.getTagHexID(), configDataSet.getMagStripeAppVersionNumber());

            if(configDataSet.getMagStripeCVMCapabilityCVMRequired() != null)
                EMVTerminal.setProperty(MCTags.MAG_STRIPE_CMV_CAPABILITY_CMV_REQUIRED.getTagHexID(), configDataSet.getMagStripeCVMCapabilityCVMRequired());

            if(configDataSet.getMagStripeCVMCapabilityNoCVMRequired() != null)
                EMVTerminal.setProperty(MCTags.MAG_STRIPE_CMV_CAPABILITY_NO_CMV_REQ.getTagHexID(), configDataSet.getMagStripeCVMCapabilityNoCVMRequired());

            if(configDataSet.getMaxLifetimeTornTransactionLogRecord() != null)
                EMVTerminal.setProperty(MCTags.MAX_LIFETIME_TORN_TRANSACTION_LOG_REC.getTagHexID(), configDataSet.getMaxLifetimeTornTransactionLogRecord());

            if(configDataSet.getMaxNumberTornTransactionLogRecords() != null)
                EMVTerminal.setProperty(MCTags.MAX_NUMBER_TORN_TRANSACTION_LOG_REC.getTagHexID(), configDataSet.getMaxNumberTornTransactionLogRecords());

            if(configDataSet.getMessageHoldTime() != null)
                EMVTerminal.setProperty(MCTags.MESSAGE_HOLD_TIME.getTagHexID(), configDataSet.getMessageHoldTime());

            if(configDataSet.getMaxRRPGracePeriod() != null)
                EMVTerminal.setProperty(MCTags.MAXIMUN_RELAY_RESISTANCE_GRACE_PERIOD.getTagHexID(), configDataSet.getMaxRRPGracePeriod());

            if(configDataSet.getMinRRPGracePeriod() != null)
                EMVTerminal.setProperty(MCTags.MINIMUM_RELAY_RESISTANCE_GRACE_PERIOD.getTagHexID(), configDataSet.getMinRRPGracePeriod());

            // The reader contactless floor limit is also copied into the generic terminal floor
            // limit tag, keeping both tags equal after this call.
            if(configDataSet.getReaderContactlessFloorLimit() != null) {
                EMVTerminal.setProperty(MCTags.READER_CONTACTLESS_FLOOR_LIMIT.getTagHexID(), configDataSet.getReaderContactlessFloorLimit());
                EMVTerminal.setProperty(EMVTags.TERMINAL_FLOOR_LIMIT.getTagHexID(), configDataSet.getReaderContactlessFloorLimit());
            }

            // These three limits go to separate tags: the transaction limit without on-device CVM,
            // the transaction limit with on-device CVM, and the CVM required limit. Each is still
            // written only when present.
            if(configDataSet.getReaderCTLNoOnDeviceCVM() != null)
                EMVTerminal.setProperty(MCTags.READER_CL_TRANSACTION_LIMIT_NO_CVM.getTagHexID(), configDataSet.getReaderCTLNoOnDeviceCVM());

            if(configDataSet.getReaderCTLOnDeviceCVM() != null)
                EMVTerminal.setProperty(MCTags.READER_CL_TRANSACTION_LIMIT_CVM.getTagHexID(), configDataSet.getReaderCTLOnDeviceCVM());

            if(configDataSet.getReaderCVMRequiredLimit() != null)
                EMVTerminal.setProperty(MCTags.READER_CVM_REQUIRED_LIMIT.getTagHexID(), configDataSet.getReaderCVMRequiredLimit());

            if(configDataSet.getRRPAccuracyThreshold() != null)
                EMVTerminal.setProperty(MCTags.RELAY_RESISTANCE_ACCURACY_THRESHOLD.getTagHexID(), configDataSet.getRRPAccuracyThreshold());

            if(configDataSet.getSecurityCapability() != null)
                EMVTerminal.setProperty(MCTags.SECURITY_CAPABILITY.getTagHexID(), configDataSet.getSecurityCapability());

            if(configDataSet.getTerminalActionCodesDefault() != null)
                EMVTerminal.setProperty(MCTags.TERMINAL_ACTION_CODE_DEFAULT.getTagHexID(), configDataSet.getTerminalActionCodesDefault());

            if(configDataSet.getTerminalActionCodesDenail() != null)
                EMVTerminal.setProperty(MCTags.TERMINAL_ACTION_CODE_DENIAL.getTagHexID(), configDataSet.getTerminalActionCodesDenail());

            if(configDataSet.getTerminalActionCodesOnline() != null)
                EMVTerminal.setProperty(MCTags.TERMINAL_ACTION_CODE_ONLINE.getTagHexID(), configDataSet.getTerminalActionCodesOnline());

            if(configDataSet.getTerminalCountryCode() != null)
                EMVTerminal.setProperty(EMVTags.TERMINAL_COUNTRY_CODE.getTagHexID(), configDataSet.getTerminalCountryCode());

            // Two separate transmission-time values are used for relay resistance, one for the
            // command APDU and one for the response APDU; each gets its own tag and its own null
            // check.
            if(configDataSet.getTerminalExpectedTransmissionTimeForRRPCAPDU() != null)
                EMVTerminal.setProperty(MCTags.TERMINAL_EXPECTED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_CAPDU.getTagHexID(), configDataSet.getTerminalExpectedTransmissionTimeForRRPCAPDU());

            if(configDataSet.getTerminalExpectedTransmissionTimeForRRPRAPDU() != null)
                EMVTerminal.setProperty(MCTags.TERMINAL_EXPECTED_TRANSMISSION_TIME_FOR_RELAY_RESISTANCE_RAPDU.getTagHexID(), configDataSet.getTerminalExpectedTransmissionTimeForRRPRAPDU());

            if(configDataSet.getTerminalType() != null)
                EMVTerminal.setProperty(EMVTags.TERMINAL_TYPE.getTagHexID(), configDataSet.getTerminalType());

            if(configDataSet.getTimeOutValue() != null)
                EMVTerminal.setProperty(MCTags.TIME_OUT_VALUE.getTagHexID(), configDataSet.getTimeOutValue());

            // From here on the rule changes: a null field removes its tag instead of keeping it.
            // For example, if an earlier data set set an acquirer identifier and this one has
            // none, the tag is cleared rather than left with the earlier value.
            if(configDataSet.getAcquirerId() != null)
                EMVTerminal.setProperty(EMVTags.ACQUIRER_IDENTIFIER.getTagHexID(), configDataSet.getAcquirerId());
            else
                EMVTerminal.removeProperty(EMVTags.ACQUIRER_IDENTIFIER.getTagHexID());

            // The balance-read-before-GEN-AC tag is set or removed only when the complete TLV
            // database does not already hold it. If it is present there, the configured value is
            // ignored and the existing one is kept, even when the configured field is null.
            if(mastercardUtilities.isNotPresentTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.BALANCE_READ_BEFORE_GEN_AC.getTagHexID()))) {
                if (configDataSet.getBalanceReadBeforeGenAC() != null)
                    EMVTerminal.setProperty(MCTags.BALANCE_READ_BEFORE_GEN_AC.getTagHexID(), configDataSet.getBalanceReadBeforeGenAC());
                else
                    EMVTerminal.removeProperty(MCTags.BALANCE_READ_BEFORE_GEN_AC.getTagHexID());
            }

            // Same rule as the tag above, checked on its own: one balance tag can be present and
            // kept while the other is set or removed from the configuration.
            if(mastercardUtilities.isNotPresentTagInTLVDB(EMVTerminal.getPropertyFromCompleteTLVDB(MCTags.BALANCE_READ_AFTER_GEN_AC.getTagHexID()))) {
                if (configDataSet.getBalanceReadAfterGenAC() != null)
                    EMVTerminal.setProperty(MCTags.BALANCE_READ_AFTER_GEN_AC.getTagHexID(), configDataSet.getBalanceReadAfterGenAC());
                else
                    EMVTerminal.removeProperty(MCTags.BALANCE_READ_AFTER_GEN_AC.getTagHexID());
            }

            // The data storage fields below, from AC type through requested operator id, follow
            // the set-or-remove rule, so each call leaves them matching exactly the current data
            // set.
            if(configDataSet.getDsACType() != null)
                EMVTerminal.setProperty(MCTags.DS_AC_TYPE.getTagHexID(), configDataSet.getDsACType());
            else
                EMVTerminal.removeProperty(MCTags.DS_AC_TYPE.getTagHexID());

            if(configDataSet.getDsInputCard() != null)
                EMVTerminal.setProperty(MCTags.DS_INPUT_CARD.getTagHexID(), configDataSet.getDsInputCard());
            else
                EMVTerminal.removeProperty(MCTags.DS_INPUT_CARD.getTagHexID());

            if(configDataSet.getDsInputTerminal() != null)
                EMVTerminal.setProperty(MCTags.DS_INPUT_TERM.getTagHexID(), configDataSet.getDsInputTerminal());
            else
                EMVTerminal.removeProperty(MCTags.DS_INPUT_TERM.getTagHexID());

            if(configDataSet.getDsODSInfo() != null)
                EMVTerminal.setProperty(MCTags.DS_ODS_INFO.getTagHexID(), configDataSet.getDsODSInfo());
            else
                EMVTerminal.removeProperty(MCTags.DS_ODS_INFO.getTagHexID());

            if(configDataSet.getDsODSInfoForReader() != null)
                EMVTerminal.setProperty(MCTags.DS_ODS_INFO_FOR_READER.getTagHexID(), configDataSet.getDsODSInfoForReader());
            else
                EMVTerminal.removeProperty(MCTags.DS_ODS_INFO_FOR_READER.getTagHexID());

            if(configDataSet.getDsODSTerm() != null)
                EMVTerminal.setProperty(MCTags.DS_ODS_TERM.getTagHexID(), configDataSet.getDsODSTerm());
            else
                EMVTerminal.removeProperty(MCTags.DS_ODS_TERM.getTagHexID());

            if(configDataSet.getDsRequestedOperatorId() != null)
                EMVTerminal.setProperty(MCTags.DS_REQUESTED_OPERATOR_ID.getTagHexID(), configDataSet.getDsRequestedOperatorId());
            else
                EMVTerminal.removeProperty(MCTags.DS_REQUESTED_OPERATOR_ID.getTagHexID());

            configDataSet.getDSVNTerm();

            // Merchant and device identity fields also follow the set-or-remove rule; a data set
            // without a merchant identifier, for example, clears any identifier already stored.
            if(configDataSet.getInterfaceDeviceSerialNumber() != null)
                EMVTerminal.setProperty(EMVTags.INTERFACE_DEVICE_SERIAL_NUMBER.getTagHexID(), configDataSet.getInterfaceDeviceSerialNumber());
            else
                EMVTerminal.removeProperty(EMVTags.INTERFACE_DEVICE_SERIAL_NUMBER.getTagHexID());

            if(configDataSet.getMerchantCategoryCode() != null)
                EMVTerminal.setProperty(EMVTags.MERCHANT_CATEGORY_CODE.getTagHexID(), configDataSet.getMerchantCategoryCode());
            else
                EMVTerminal.removeProperty(EMVTags.MERCHANT_CATEGORY_CODE.getTagHexID());

            if(configDataSet.getMerchantId() != null)
                EMVTerminal.setProperty(EMVTags.MERCHANT_IDENTIFIER.getTagHexID(), configDataSet.getMerchantId());
            else
                EMVTerminal.removeProperty(EMVTags.MERCHANT_IDENTIFIER.getTagHexID());

            if(configDataSet.getMerchantNameAndLocation() != null)
                EMVTerminal.setProperty(EMVTags.MERCHANT_NAME_AND_LOCATION.getTagHexID(), configDataSet.getMerchantNameAndLocation());
            else
                EMVTerminal.removeProperty(EMVTags.MERCHANT_NAME_AND_LOCATION.getTagHexID());

            if(configDataSet.getMobileSupportIndicator() != null)
                EMVTerminal.setProperty(MCTags.MOBILE_SUPPORT_INDICATOR.getTagHexID(), configDataSet.getMobileSupportIndicator());
            else
                EMVTerminal.removeProperty(MCTags.MOBILE_SUPPORT_INDICATOR.getTagHexID());

            // The proceed-to-first-write flag and the read and write tag lists decide what data
            // exchange is requested around GEN AC. Removing them when absent keeps lists from an
            // earlier data set out of the current transaction.
            if(configDataSet.getProceedToFirstWriteFlag() != null)
                EMVTerminal.setProperty(MCTags.PROCEED_TO_WRITE_FIRST_FLAG.getTagHexID(), configDataSet.getProceedToFirstWriteFlag());
            else
                EMVTerminal.removeProperty(MCTags.PROCEED_TO_WRITE_FIRST_FLAG.getTagHexID());

            if(configDataSet.getTagsToRead() != null)
                EMVTerminal.setProperty(MCTags.TAGS_TO_READ.getTagHexID(), configDataSet.getTagsToRead());
            else
                EMVTerminal.removeProperty(MCTags.TAGS_TO_READ.getTagHexID());

            if(configDataSet.getTagsToWriteAfterGenAC() != null)
                EMVTerminal.setProperty(MCTags.TAGS_TO_WRITE_AFTER_GEN_AC.getTagHexID(), configDataSet.getTagsToWriteAfterGenAC());
            else
                EMVTerminal.removeProperty(MCTags.TAGS_TO_WRITE_AFTER_GEN_AC.getTagHexID());

            if(configDataSet.getTagsToWriteBeforeGenAC() != null)
                EMVTerminal.setProperty(MCTags.TAGS_TO_WRITE_BEFORE_GEN_AC.getTagHexID(), configDataSet.getTagsToWriteBeforeGenAC());
            else
                EMVTerminal.removeProperty(MCTags.TAGS_TO_WRITE_BEFORE_GEN_AC.getTagHexID());

            // Terminal capabilities, identification and risk management data are cleared when
            // null, unlike terminal type and country code above, which are only written when
            // present.
            if(configDataSet.getTerminalCapabilities() != null)
                EMVTerminal.setProperty(EMVTags.TERMINAL_CAPABILITIES.getTagHexID(), configDataSet.getTerminalCapabilities());
            else
                EMVTerminal.removeProperty(EMVTags.TERMINAL_CAPABILITIES.getTagHexID());

            if(configDataSet.getTerminalId() != null)
                EMVTerminal.setProperty(EMVTags.TERMINAL_IDENTIFICATION.getTagHexID(), configDataSet.getTerminalId());
            else
                EMVTerminal.removeProperty(EMVTags.TERMINAL_IDENTIFICATION.getTagHexID());

            if(configDataSet.getTerminalRiskManagement() != null)
                EMVTerminal.setProperty(EMVTags.TERMINAL_RISK_MANAGEMENT_DATA.getTagHexID(), configDataSet.getTerminalRiskManagement());
            else
                EMVTerminal.removeProperty(EMVTags.TERMINAL_RISK_MANAGEMENT_DATA.getTagHexID());

            // The free-form map runs after every named field. An entry whose tag matches a field
            // written above is set later, so it is the value the map supplies that is written
            // last.
            if(configDataSet.getTlvDataBase() != null){
                Map<?, ?> tlvDatabase = configDataSet.getTlvDataBase();
                // Keys and values can be any type and are converted with toString. An entry with a
                // blank key or a null value is skipped. An entry whose value converts to an empty
                // string still passes the check and is written.
                for (Map.Entry<?, ?> entry: tlvDatabase.entrySet()) {
                    String tag = entry.getKey().toString();
                    String value = entry.getValue() == null ? null : entry.getValue().toString();
                    if(!CustomUtils.isNullOrBlank(tag) && value != null)
                        EMVTerminal.setProperty(tag, value);
                }
            }
            // True means every step ran without an exception. It does not mean every tag was
            // written, because null fields were skipped or removed along the way.
            return true;
        }catch (Exception ex){
            // Control reaches here from the defaults lookup or from any property write. Writes
            // made before the failure are not rolled back, so the store can be left with part of
            // the data set applied. The log line includes the data set name and the exception
            // message.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "processMasterCard Exception getting the DataSet: " + dataSetName + " Exception: " + ex.getMessage());
            // The same false is returned when no data set was found, so a caller cannot tell a
            // missing configuration from a failure partway through by the result alone.
            return false;
        }
    }

}
