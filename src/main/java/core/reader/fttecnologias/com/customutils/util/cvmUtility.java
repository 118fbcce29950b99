/*
 * Decides from a merchant's per-key signature limits whether an amount needs a signature, and
 * returns the stored limit string for a key.
 */
package core.reader.fttecnologias.com.customutils.util;

import core.reader.fttecnologias.com.customutils.structs.MerchantDetail;

public class cvmUtility {
    public static boolean isSignatureNeeded(MerchantDetail merchantDetail, double amount, String key) {
        try {
            // A missing key leaves the limit at 0, so any positive amount, such as 5.0, needs a
            // signature.
            double signatureAmountLimit = 0D;
            if (merchantDetail.getSignatureLimits().containsKey(key))
                signatureAmountLimit = CustomUtils.isoAmountToDouble(merchantDetail.getSignatureLimits().get(key));
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Signature Amount Limit: " + signatureAmountLimit);
            // The comparison is strict: an amount equal to the limit needs no signature.
            return (amount > signatureAmountLimit);
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "isSignatureNeeded Exception: " + e.getMessage());
        }
        // Reached only after an exception, for example a null merchantDetail, and then a signature
        // is required.
        return true;
    }

    public static String getSignatureIsoAmount(MerchantDetail merchantDetail, double amount, String key) {
        // Returned unchanged when the key is missing or an exception occurs.
        String signatureIsoAmount = "000000000000";
        try {
            if (merchantDetail.getSignatureLimits().containsKey(key))
                signatureIsoAmount = merchantDetail.getSignatureLimits().get(key);
            CustomUtils.printLog('I', "ContactlessReaderTAG", "Signature Amount Limit: " + signatureIsoAmount);
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "isSignatureNeeded Exception: " + e.getMessage());
        }
        return signatureIsoAmount;
    }
}
