/*
 * Turns a multi-merchant configuration string into a list of MerchantDetail objects. Rows are
 * split on '|' and fields on '^', and each field is read by its fixed position from 0 to 27. Blank
 * fields get defaults, "1" flags become booleans and comma fields become lists. The two currency
 * fields are gathered and handed to CurrencyParser, and the signature field goes to
 * SignatureLimitsParser. A row that fails partway is still added, holding whatever was set before
 * the failure.
 */
package core.reader.fttecnologias.com.customutils.util;

import android.app.Activity;

import core.reader.fttecnologias.com.customutils.structs.MerchantDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiMerchantParser {
    /**
     * Each row yields one entry even when malformed. split drops trailing empty rows, so "a|b|"
     * gives two. Input "" gives one row whose Integer.valueOf fails, leaving one default entry,
     * and null input throws in split, which the outer catch turns into an empty list.
     */
    public static List<MerchantDetail> ParseMultiMerchantData(Activity activity, String multiMerchantData){
         List<MerchantDetail> merchantDetailList = new ArrayList<>();
        try {


            for (String row : Arrays.asList(multiMerchantData.split("\\|"))) {
                // Created before the inner try so it is added even when parsing stops partway.
                MerchantDetail merchantDetail = new MerchantDetail();
                try {
                    // The negative limit keeps trailing empty fields, so a row whose last fields
                    // are blank keeps its full length. Arrays.asList is fixed size but still
                    // allows set().
                    List<String> itemValues = Arrays.asList(row.split("\\^", -1));
                    List<String> currencyCodes = new ArrayList<>();

                    // Field 0 must be an integer; otherwise a NumberFormatException ends this row
                    // with only defaults set.
                    merchantDetail.setId(Integer.valueOf(itemValues.get(0)));
                    merchantDetail.setTerminalId(itemValues.get(1));
                    merchantDetail.setCardAcqId(itemValues.get(2));
                    merchantDetail.setDescription(itemValues.get(3));
                    merchantDetail.setCountryCode(itemValues.get(4));

                    // Fields 5 and 13 both feed currencyCodes in that order, and blanks are
                    // skipped.
                    String currency = itemValues.get(5);
                    if(!CustomUtils.isBlank(currency))
                        currencyCodes.add(currency);

                    merchantDetail.setTerminalCapabilities(itemValues.get(6));
                    merchantDetail.setTerminalCapabilitiesBelowCVM(itemValues.get(7));
                    merchantDetail.setTerminalCapabilitiesAboveCVM(itemValues.get(8));
                    merchantDetail.setRequestSignatureAmount(itemValues.get(9));
                    merchantDetail.setFloorLimit(itemValues.get(10));
                    merchantDetail.setForceContactAmount(itemValues.get(11));
                    // Trimming is used only for the blank check; the split uses the raw text, so
                    // "3,6,12" gives ["3","6","12"].
                    if (!CustomUtils.isBlank(CustomUtils.trim(itemValues.get(12))))
                        merchantDetail.setQuotasData(Arrays.asList(itemValues.get(12).split(",")));

                    String currencyRate = itemValues.get(13);
                    if (!CustomUtils.isBlank(currencyRate))
                        currencyCodes.add(currencyRate);

                    // Flags are true only for exactly "1"; "01" or " 1" reads as false.
                    merchantDetail.setAllowManualEntry(itemValues.get(14).equals("1"));
                    merchantDetail.setRequestCVC(itemValues.get(15).equals("1"));

                    // A blank tax field is overwritten with "0" so parseDouble gets a number,
                    // while non-numeric text throws and ends the row.
                    if (CustomUtils.isBlank(itemValues.get(16)))
                        itemValues.set(16, "0");

                    merchantDetail.setTaxRate(Double.parseDouble(itemValues.get(16)));

                    if (CustomUtils.isBlank(itemValues.get(17)))
                        itemValues.set(17, "0");

                    merchantDetail.setTaxReturnRate(Double.parseDouble(itemValues.get(17)));

                    //Set true apply tax
                    if (merchantDetail.getTaxRate() > 0)
                        merchantDetail.setApplyTaxToTransaction(true);

                    //tax included in amount
                    merchantDetail.setTaxAmountIncluded(itemValues.get(18).equals("1") ? true : false);

                    // CurrencyParser runs only when at least one currency code was found;
                    // otherwise the currency list keeps whatever MerchantDetail starts with.
                    if (currencyCodes.size() > 0) {
                        merchantDetail.setCurrencyInfoList(CurrencyParser.parseCurrencyData(activity, currencyCodes));
                    }

                    //load pin
                    merchantDetail.setRequestCardPIN(itemValues.get(19).equals("1") ? true : false);

                    // A blank PIN amount defaults to twelve zeros.
                    if (CustomUtils.isBlank(itemValues.get(20)))
                        itemValues.set(20, "000000000000");

                    merchantDetail.setRequestPINAmount(itemValues.get(20));

                    if (CustomUtils.isBlank(itemValues.get(21)))
                        itemValues.set(21, "0");

                    merchantDetail.setForceGeolocation(itemValues.get(21).equals("1") ? true : false);

                    //set extra financiag data
                    if (!CustomUtils.isBlank(CustomUtils.trim(itemValues.get(22))))
                        merchantDetail.setExtrafinancingData(Arrays.asList(itemValues.get(22).split(",")));

                    merchantDetail.setAllowLoyalty(itemValues.get(23).equals("1") ? true : false);

                    String sigMultiMerchantRaw = itemValues.get(24);
                    if (!CustomUtils.isNullOrBlank(sigMultiMerchantRaw))
                        merchantDetail.setSignatureLimits(SignatureLimitsParser.ParseMposSignatureLimits(sigMultiMerchantRaw));

                    if (CustomUtils.isBlank(itemValues.get(25)))
                        itemValues.set(25, "0");

                    merchantDetail.setAllowSettlement(itemValues.get(25).equals("1") ? true : false);
                    //refund
                    if (CustomUtils.isBlank(itemValues.get(26)))
                        itemValues.set(26, "0");

                    merchantDetail.setAllowRefund(itemValues.get(26).equals("1") ? true : false);
                    // Field 27 is the last one read. A row with fewer than 28 fields throws at the
                    // first missing index, keeping earlier fields and leaving later ones at their
                    // defaults.
                    merchantDetail.setIndi(itemValues.get(27));


                } catch (Exception ex) {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "ParseMultiMerchantData Exception: " + ex.getMessage());
                }
                // Added whether or not the inner try completed.
                merchantDetailList.add(merchantDetail);

            }

            return merchantDetailList;


        } catch (Exception ex) {
            // Invalid merchants data: return what was parsed so far
        }
            // Reached when the outer catch fires, returning the entries built so far.
            return merchantDetailList;
    }


}
