/*
 * Collects the eleven text values sent when registering voucher data for a charge in a mutable
 * bean: application credentials, user email, charge and signature details, cardholder name and
 * card fields. Each field is reached only through its own getter and setter, which store or return
 * the reference with no checks. Callers can therefore set whichever fields they need, in any
 * order, before passing the object on.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.request;

/**
 * Voucher data register request.
 *
 */
public class UserRegisterVoucherDataRequest {
    // Request fields
    private String applicationName = "";
    /**
     * As with the field above, each field defaults to an empty string, so an unset value reads
     * back as "" instead of null until a setter overwrites it.
     */
    private String applicationPassword = "";
    private String userEmail = "";
    private String chargeId = "";
    private String signatureId = "";
    /**
     * The whole signature payload is held as one String; any encoding of it is decided by whoever
     * calls the setter.
     */
    private String signatureData = "";
    private String signatureComments = "";
    private String cardholderName = "";
    private String applicationId = "";
    private String cardLabel = "";
    /**
     * Stored as free text; nothing in this class parses or checks its format.
     */
    private String emvTsi = "";


    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationPassword() {
        return applicationPassword;
    }

    public void setApplicationPassword(String applicationPassword) {
        this.applicationPassword = applicationPassword;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getChargeId() {
        return chargeId;
    }

    public void setChargeId(String chargeId) {
        this.chargeId = chargeId;
    }

    public String getSignatureId() {
        return signatureId;
    }

    public void setSignatureId(String signatureId) {
        this.signatureId = signatureId;
    }

    public String getSignatureData() {
        return signatureData;
    }

    /**
     * Stores the given reference unchanged, so passing null here makes the getter return null.
     */
    public void setSignatureData(String signatureData) {
        this.signatureData = signatureData;
    }

    public String getSignatureComments() {
        return signatureComments;
    }

    public void setSignatureComments(String signatureComments) {
        this.signatureComments = signatureComments;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getCardLabel() {
        return cardLabel;
    }

    public void setCardLabel(String cardLabel) {
        this.cardLabel = cardLabel;
    }

    public String getEmvTsi() {
        return emvTsi;
    }

    public void setEmvTsi(String emvTsi) {
        this.emvTsi = emvTsi;
    }
}
