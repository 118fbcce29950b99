/*
 * Performs the combined dynamic data authentication step of a contactless card read. It reads the
 * CA key index, PAN, transaction date and certificate tags from the TLV database exposed by
 * EMVTerminal, picks the matching CA public key from the values collection, and validates the
 * issuer certificate and then the ICC certificate. Each certificate stage catches its own
 * exception and records the outcome in a flag. The four-argument openFileInput check runs only
 * when both flags hold. Its outcome picks whether EncryptedFile$Builder or the no-argument
 * openFileInput produces the returned result.
 */
package core.reader.fttecnologias.com.ftreadermanager.core;
import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessCardResponse;
import core.reader.fttecnologias.com.ftreadermanager.emv.ACType;
import core.reader.fttecnologias.com.ftreadermanager.emv.CAPublicKey;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.ICCPublicKeyCertificate;
import core.reader.fttecnologias.com.ftreadermanager.emv.IssuerPublicKeyCertificate;
import core.reader.fttecnologias.com.ftreadermanager.emv.TerminalVerificationResults;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.ProcessCardDataResult;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

public class MasterCardCore {

    private static int encryptKey = 0;
    private static int encryptKeyValuePair = 1;
    /**
     * Date parser applied to the TRANSACTION_DATE tag value in EncryptedFile; if the read or the
     * parse throws, the current time is used instead.
     */
    private SimpleDateFormat   EncryptedSharedPreferences;
    /**
     * Supplies the RID bytes, which are hex-encoded and passed to both certificate validations.
     */
    private AID valueOf;
    /**
     * CA public keys, searched by index; the first key whose index equals the card's CA index is
     * used.
     */
    private Collection<CAPublicKey> values;
    private int reset = 0;
    private onContactlessCardResponse EncryptedFile$Builder;
    private double             openFileInput;

    // Common CDA step: validates the issuer and ICC public key certificates, then checks the
    // card's dynamic signature with the recovered ICC public key.
    private ProcessCardDataResult EncryptedFile(IsoDep tag, ACType requiredType, String strCID) {
    // The initial OK state is never returned as it is: the normal path replaces this object with a
    // helper's result, and the outer catch overwrites both fields.
    ProcessCardDataResult cdaProcessingResult = new ProcessCardDataResult();
        cdaProcessingResult.setCanContinueProcess(true);
        cdaProcessingResult.setProcessResult(ProcessCardDataResult.result.OK);
        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****CommonProcessS910_CDA****");
            String caPublicIndexString = "";
            try{
                // A failed read is only logged, and the key search below runs with the index left
                // unchanged.
                caPublicIndexString = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CA_PUBLIC_KEY_INDEX_CARD.getTagHexID());
            }catch (Exception ex){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get CA_PUBLIC_KEY_INDEX_CARD Exception: " + ex.getMessage());
            }
            // If no key matches, caPublicKey stays null and is handed as null to both validate
            // calls, which then decide the outcome.
            CAPublicKey caPublicKey = null;
            for (CAPublicKey caPublicKeyFind : values) {
                if (caPublicKeyFind.getIndex().equals(caPublicIndexString))
                {
                    caPublicKey = caPublicKeyFind;
                    CustomUtils.printLog('I', "ContactlessReaderTAG", "CA PK Found.!");
                    break;
                }
            }
            // Unlike the index and date reads, the PAN and RID reads are not wrapped. A failure
            // here therefore goes to the outer catch and yields GENERAL_ERROR.
            String PAN = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.PAN.getTagHexID());
            String RID = CustomUtils.bytesToHexStr(valueOf.getRIDBytes());
            // Defaults to the current time, which is kept when the tag read or the parse throws.
            Date transactionDate = new Date();
            try{
                String dateTransactionStr      = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.TRANSACTION_DATE.getTagHexID());
                transactionDate = EncryptedSharedPreferences.parse(dateTransactionStr);
            }catch (Exception ex){
                CustomUtils.printLog('E', "ContactlessReaderTAG", "get TRANSACTION_DATE Exception: " + ex.getMessage());
            }

            IssuerPublicKeyCertificate issuerPublicKeyCertificate = null;
            boolean issuerCertVal = true;
            try {
                issuerPublicKeyCertificate = new IssuerPublicKeyCertificate();
                String strTmp = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_PUBLIC_KEY_CERT.getTagHexID());
                // Each of the three issuer tags is set only when isNotEmptyTagInTLVDB accepts its
                // value; a part that is absent is left unset, and validate sees it that way.
                if(mastercardUtilities.isNotEmptyTagInTLVDB(strTmp)){
                    issuerPublicKeyCertificate.setSignedBytes(CustomUtils.hexStringToByteArray(strTmp));
                }
                strTmp = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_PUBLIC_KEY_EXP.getTagHexID());
                if(mastercardUtilities.isNotEmptyTagInTLVDB(strTmp)){
                    issuerPublicKeyCertificate.getIssuerPublicKey().setExponent(CustomUtils.hexStringToByteArray(strTmp));
                }
                strTmp = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ISSUER_PUBLIC_KEY_REMAINDER.getTagHexID());
                if(mastercardUtilities.isNotEmptyTagInTLVDB(strTmp)){
                    issuerPublicKeyCertificate.getIssuerPublicKey().setRemainder(CustomUtils.hexStringToByteArray(strTmp));
                }
                // Any exception from construction, the tag reads or validate clears issuerCertVal
                // instead of aborting the method.
                issuerPublicKeyCertificate.validate(caPublicKey, PAN, RID, transactionDate);
            } catch (Exception exc) {
                issuerCertVal = false;
                CustomUtils.printLog('E', "ContactlessReaderTAG", "CommonProcessS910_CDA Exception retieving IssuerPublicKeyCertificate: " + exc.getMessage());
            }

            // The ICC certificate is processed even when the issuer certificate failed.
            ICCPublicKeyCertificate iccPublicKeyCertificate = null;
            boolean iccCertVal = true;
            try {
                // Obtained inside this try, so an exception from reset() counts as an ICC
                // certificate failure; its value becomes the first argument to validate.
                String powerMessage      = reset();
                // Built from the issuer certificate object, which is null only if the
                // IssuerPublicKeyCertificate constructor threw.
                iccPublicKeyCertificate = new ICCPublicKeyCertificate(issuerPublicKeyCertificate);
                String strTmp = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ICC_PUBLIC_KEY_CERT.getTagHexID());
                if(mastercardUtilities.isNotEmptyTagInTLVDB(strTmp)){
                    iccPublicKeyCertificate.setSignedBytes(CustomUtils.hexStringToByteArray(strTmp));
                }
                strTmp = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ICC_PUBLIC_KEY_EXP.getTagHexID());
                if(mastercardUtilities.isNotEmptyTagInTLVDB(strTmp)){
                    iccPublicKeyCertificate.getICCPublicKey().setExponent(CustomUtils.hexStringToByteArray(strTmp));
                }
                strTmp = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.ICC_PUBLIC_KEY_REMAINDER.getTagHexID());
                if(mastercardUtilities.isNotEmptyTagInTLVDB(strTmp)){
                    iccPublicKeyCertificate.getICCPublicKey().setRemainder(CustomUtils.hexStringToByteArray(strTmp));
                }
                iccPublicKeyCertificate.validate(powerMessage, issuerPublicKeyCertificate,
                        caPublicKey, PAN, RID, transactionDate);
            } catch (
                    Exception exc) {
                iccCertVal = false;
                CustomUtils.printLog('E', "ContactlessReaderTAG", "CommonProcessS910_CDA Exception retieving ICCPublicKeyCertificate: " + exc.getMessage());
            }
            // Both certificate stages must succeed. Otherwise the no-argument openFileInput
            // supplies the result directly, without the signature check.
            if (issuerCertVal && iccCertVal) {
                boolean relayResistanceSupported = false;
                // Only RRP_PERFORMED sets the flag; every other value of the enum leaves it false.
                TerminalVerificationResults.RelayResistancePerformed    isRelayResistancePerformed      = EMVTerminal.getTerminalVerificationResults().getRelayResistancePerformed();
                if(isRelayResistancePerformed == TerminalVerificationResults.RelayResistancePerformed.RRP_PERFORMED){
                    relayResistanceSupported = true;
                }
                boolean cdaVerified = openFileInput(iccPublicKeyCertificate.getICCPublicKey(), requiredType, relayResistanceSupported, strCID);
                if (cdaVerified) {
                    // EncryptedFile$Builder receives the same tag and requiredType, so the next
                    // step works with this call's card connection and cryptogram type.
                    cdaProcessingResult = EncryptedFile$Builder(tag, requiredType);
                } else {
                    cdaProcessingResult = openFileInput();
                }
            } else {
                cdaProcessingResult = openFileInput();
            }
        } catch (Exception exc) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "CommonProcessS910_CDA Exception: " + exc.getMessage());
            // Any exception not handled by an inner catch ends here: continuation stops and the
            // result becomes GENERAL_ERROR.
            cdaProcessingResult.setCanContinueProcess(false);
            cdaProcessingResult.setProcessResult(ProcessCardDataResult.result.GENERAL_ERROR);
        }
        return cdaProcessingResult;
    }

}
