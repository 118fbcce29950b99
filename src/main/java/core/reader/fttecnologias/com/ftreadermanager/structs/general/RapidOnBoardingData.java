/*
 * Holds the details collected for a rapid onboarding request as a mutable bean. The public
 * no-argument constructor leaves every value at its field default, and each field is then read and
 * written only through its paired getter and setter. No setter validates or transforms its
 * argument, so whatever the caller passes, including null or an empty string, is stored and
 * returned unchanged. To tell an unset field from a set one, compare it against the defaults
 * declared on the fields.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.general;

public class RapidOnBoardingData {
    
    /**
     * Every string field starts as an empty string rather than null, so a new instance can be read
     * without null checks until a setter stores null.
     */
    private String userName = "";
    private String userFirstname = "";
    private String userLastName = "";
    private String userEmail = "";

    private String userCallerId = "";
    private String userCallerCountryCode = "";
    private String userDocId = "";

    /**
     * PAN, cardExpDate and cardCVV are plain strings kept in memory exactly as given; nothing here
     * masks, formats or checks them.
     */
    private String PAN = "";
    private String cardExpDate = "";
    private String cardCVV = "";

    /**
     * Defaults to false, so isRequestCard returns false unless setRequestCard(true) is called.
     */
    private boolean requestCard = false;

    private String userDocIdPhoto = "";
    private String userSignature = "";
    private String acquirerName = "";

    /**
     * Starts at -1, which getMerchantType returns until setMerchantType is called; any int is
     * accepted afterwards.
     */
    private int merchantType = -1;

    /**
     * Does no work; all initial state comes from the field initializers above.
     */
    public RapidOnBoardingData(){

    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserFirstname() {
        return userFirstname;
    }

    public void setUserFirstname(String userFirstname) {
        this.userFirstname = userFirstname;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserCallerId() {
        return userCallerId;
    }

    public void setUserCallerId(String userCallerId) {
        this.userCallerId = userCallerId;
    }

    public String getUserCallerCountryCode() {
        return userCallerCountryCode;
    }

    public void setUserCallerCountryCode(String userCallerCountryCode) {
        this.userCallerCountryCode = userCallerCountryCode;
    }

    public String getUserDocId() {
        return userDocId;
    }

    public void setUserDocId(String userDocId) {
        this.userDocId = userDocId;
    }

    public String getPAN() {
        return PAN;
    }

    /**
     * Stores the reference as passed; passing null makes getPAN return null instead of the empty
     * default.
     */
    public void setPAN(String PAN) {
        this.PAN = PAN;
    }

    public String getCardExpDate() {
        return cardExpDate;
    }

    public void setCardExpDate(String cardExpDate) {
        this.cardExpDate = cardExpDate;
    }

    public String getCardCVV() {
        return cardCVV;
    }

    public void setCardCVV(String cardCVV) {
        this.cardCVV = cardCVV;
    }

    public boolean isRequestCard() {
        return requestCard;
    }

    public void setRequestCard(boolean requestCard) {
        this.requestCard = requestCard;
    }

    public String getUserDocIdPhoto() {
        return userDocIdPhoto;
    }

    public void setUserDocIdPhoto(String userDocIdPhoto) {
        this.userDocIdPhoto = userDocIdPhoto;
    }

    public String getUserSignature() {
        return userSignature;
    }

    public void setUserSignature(String userSignature) {
        this.userSignature = userSignature;
    }

    public String getAcquirerName() {
        return acquirerName;
    }

    public void setAcquirerName(String acquirerName) {
        this.acquirerName = acquirerName;
    }

    public int getMerchantType() {
        return merchantType;
    }

    public void setMerchantType(int merchantType) {
        this.merchantType = merchantType;
    }
}
