/*
 * Computes transaction amounts and picks a merchant's details. calculateTaxAndDiscount turns
 * percentages into fractions and fills a TransactionTax. The two getMerchantDetail overloads
 * return a matching MerchantDetail, or null when none matches or an exception is caught.
 */
package core.reader.fttecnologias.com.ftreadermanager.util;

import core.reader.fttecnologias.com.customutils.structs.MerchantDetail;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.TransactionTax;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.LogonResponse;

import java.util.List;

public class MposGeneralUtility {

    /**
     * Calculates the base, tax, discount and total amounts of a transaction.
     * When the amount already includes tax, the base amount is derived from it first.
     */
    public static TransactionTax calculateTaxAndDiscount(double amount, double taxApplied, double discountApplied, boolean amountIncludesTax) {
        double taxAmount, calTaxPercentage, calDiscountPercentage, discountAmount, totalAmount = 0;

        TransactionTax t = new TransactionTax();
        // Multiplying and dividing by 100 cancel out, so this equals taxApplied / 100; 16 becomes
        // 0.16.
        calTaxPercentage = taxApplied * 100 / 100 / 100;
        calDiscountPercentage = discountApplied * 100 / 100 / 100;

        if (amountIncludesTax) {
            // Reverses the total formula, total = amount * (1 + tax - tax * discount). With tax 16
            // and discount 50, 108 * 100 / (16 - 8 + 100) gives a base of 100.
            amount = amount * 100 / (calTaxPercentage * 100 - calTaxPercentage * 100 * calDiscountPercentage + 100);
        }

        taxAmount = calTaxPercentage * amount;
        // The discount is a share of the tax, not of the base. With a base of 100, tax 0.16 and
        // discount 0.5, the tax is 16, the discount 8 and the total 108.
        discountAmount = calDiscountPercentage * taxAmount;
        totalAmount = taxAmount - discountAmount + amount;

        try {
            t.setBaseAmount(amount);
            t.setTaxAmount(taxAmount);
            t.setDiscountAmount(discountAmount);
            t.setTotalAmount(totalAmount);
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "calculateTaxAndDiscount Exception: " + e.getMessage());
        }
        return t;
    }


    /**
     * Returns the first entry whose id equals merchantId. A null list throws inside the try, and
     * the method returns null.
     */
    public static MerchantDetail getMerchantDetail(List<MerchantDetail> merchantDetailList, int merchantId) {
        try {
            for (MerchantDetail merchantDetail : merchantDetailList) {
                if (merchantDetail.getId() == merchantId)// matching merchant id found;
                {
                    return merchantDetail;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static MerchantDetail getMerchantDetail(LogonResponse logonResponse, int merchantId) {
        try {
            if (logonResponse.isMultiMerchantMpos()) // Multi Merchant Transaction
            {
                for (MerchantDetail merchantDetail : logonResponse.getMerchantDetailList()) {
                    if (merchantDetail.getId() == merchantId)// matching merchant id found;
                    {
                        return merchantDetail;
                    }
                }
            } else if (logonResponse.getMerchantDetailList().size() == 1)//Logon has Default Merchant details
            {
                // For a single-merchant logon, the only entry is returned without comparing its id
                // to merchantId. Any other list size returns null.
                return logonResponse.getMerchantDetailList().get(0);


            }

        } catch (Exception e) {
        }
        return null;
    }

}
