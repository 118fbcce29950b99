/*
 * Checks the running app against expected values: its signing certificates against a Base64 SHA
 * digest, and its installer package name against a prefix. checkIsValidAppSignature returns false
 * when no certificate matches or when any exception is caught.
 */
package core.reader.fttecnologias.com.ftreadermanager.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;

import java.security.MessageDigest;

public class PrivilegeCheckerUtility {

    public static boolean checkIsValidAppSignature(Context context, String appSignature) {
        try {
            for (Signature signature : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures) {
                signature.toByteArray();
                // Each certificate is hashed on its own with the "SHA" digest, and a match on any
                // one of them returns true.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());

                // Flag 0 is Base64.DEFAULT, which ends the text with a newline. Trimming both
                // sides below lets it match an expected value that has no newline.
                String signatureSignatureValue = Base64.encodeToString(md.digest(), 0);
                if (appSignature.trim().equals(signatureSignatureValue.trim())) {
                    return true;
                }
            }
        } catch (Exception e) {
            CustomUtils.printLog('e', "ContactlessReaderTAG", "checkIsValidAppSignature Exception: " + e.getMessage());
        }
        return false;
    }

    /**
     * Checks that the installer package name starts with the given prefix.
     */
    public static boolean verifyInstaller(Context context, String installerPackageNamePrefix) {
        boolean result = false;

        final String packageName = context.getPackageName();
        final String installer = context.getPackageManager().getInstallerPackageName(packageName);

        // When getInstallerPackageName returns null, the result stays false.
        if (installer != null) {
            if (!installer.startsWith(installerPackageNamePrefix)) {
                result = false;
            } else {
                result = true;
            }
        }

        return result;
    }

}
