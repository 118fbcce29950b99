/*
 * Holds the data gathered about one card during a transaction: the selected application and label,
 * the holder name, the PAN in raw and split string forms, an encrypted track, chip result strings,
 * expiry and CVC, and a set of outcome flags. Every field starts with a non-null default (empty
 * string, empty array, false, or a fixed string), so any getter can be called before its setter.
 * Setters store what they are given, except the label, which is filtered first, and none check
 * format or length. Calls may come in any order, and the class has no locking.
 */
package core.reader.fttecnologias.com.ftreadermanager.structs.card;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;

public class CardData {
    //Variables inicializadas mas que e possivel modifica por set getter 
    private String selectedAid = "";
    private String selectedLabel = "";
    private String cardResponseType = "";
    private String cardHolderName = "";
    private byte[] cardPan = new byte[0];
    private String cardObfPan = "";
    private String cardPanBin = "";
    private String cardPanAdditional = "";
    private String cardPanTail = "";
    private String dukptEncryptedTrack = "";
    private String posEntryMode = "";
    private String transactionTsi = "";// valor transaction TSI
    private String applicationCryptogram = "";//Valor Cripto
    private String transactionIccData = "";// Valor transaction ICC
    private String cardExpirationDate = "";// Valor de Data do cartão
    private String cardCvc = "";// Varlor CVC
    /**
     * The outcome flags all default to false and are set one by one. The class enforces no
     * combinations; for example, pinVerified and requestOnlinePin can both be true at once.
     */
    private boolean pinEntryTimeOut = false;
    private boolean pinVerified = false;
    private boolean fallbackDetected = false;
    private boolean requestSignature = false;
    private boolean requestOnlinePin = false;
    private boolean offlineApproved = false;
    /**
     * Unlike the other strings, this one defaults to sixteen '0' characters rather than empty.
     * Code reading it before any setter sees that fixed value.
     */
    private String languagePreference = "0000000000000000";
    private String ctq = "";


    public boolean isPinEntryTimeOut() {
        return pinEntryTimeOut;
    }

    public void setPinEntryTimeOut(boolean pinEntryTimeOut) {
        this.pinEntryTimeOut = pinEntryTimeOut;
    }

    public boolean isPinVerified() {
        return pinVerified;
    }

    public void setPinVerified(boolean pinVerified) {
        this.pinVerified = pinVerified;
    }

    public boolean isFallbackDetected() {
        return fallbackDetected;
    }

    public void setFallbackDetected(boolean fallbackDetected) {
        this.fallbackDetected = fallbackDetected;
    }

    public boolean isRequestSignature() {
        return requestSignature;
    }

    public void setRequestSignature(boolean requestSignature) {
        this.requestSignature = requestSignature;
    }

    public boolean isRequestOnlinePIN() {
        return requestOnlinePin;
    }

    public void setRequestOnlinePIN(boolean requestOnlinePin) {
        this.requestOnlinePin = requestOnlinePin;
    }

    public boolean isOfflineApproved() {
        return offlineApproved;
    }

    public void setOfflineApproved(boolean offlineApproved) {
        this.offlineApproved = offlineApproved;
    }

    public String getSelectedAID() {
        return selectedAid;
    }

    public void setSelectedAID(String selectedAID) {
        this.selectedAid = selectedAID;
    }

    public String getSelectedLabel() {
        return selectedLabel;
    }

    public void setSelectedLabel(String selectedLabel) {
        // The label goes through CustomUtils.removeNonPrintableChars before it is stored, so
        // getSelectedLabel returns the filtered text rather than what the caller passed.
        this.selectedLabel = CustomUtils.removeNonPrintableChars(selectedLabel);
    }

    public String getCardResponseType() {
        return cardResponseType;
    }

    public void setCardResponseType(String cardResponseType) {
        this.cardResponseType = cardResponseType;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    /**
     * Returns the stored array itself, so a caller who writes into it changes this object's PAN as
     * well.
     */
    public byte[] getCardPan() {
        return cardPan;
    }

    public void setCardPan(byte[] cardPan) {
        this.cardPan = new byte[cardPan.length];
        this.cardPan = cardPan;
    }

    public String getCardObfPan() {
        return cardObfPan;
    }

    public void setCardObfPan(String cardObfPan) {
        this.cardObfPan = cardObfPan;
    }

    public String getCardPanBin() {
        return cardPanBin;
    }

    public void setCardPanBin(String cardPanBin) {
        this.cardPanBin = cardPanBin;
    }

    public String getCardPanAdditional() {
        return cardPanAdditional;
    }

    public void setCardPanAdditional(String cardPanAdditional) {
        this.cardPanAdditional = cardPanAdditional;
    }

    public String getCardPanTail() {
        return cardPanTail;
    }

    public void setCardPanTail(String cardPanTail) {
        this.cardPanTail = cardPanTail;
    }

    public String getDukptEncryptedTrack() {
        return dukptEncryptedTrack;
    }

    public void setDukptEncryptedTrack(String dukptEncryptedTrack) {
        this.dukptEncryptedTrack = dukptEncryptedTrack;
    }

    public String getPosEntryMode() {
        return posEntryMode;
    }

    public void setPosEntryMode(String posEntryMode) {
        this.posEntryMode = posEntryMode;
    }

    /**
     * TSI, cryptogram and ICC data are kept as plain strings with no parsing, so their encoding is
     * whatever the code that sets them chose.
     */
    public String getTransactionTSI() {
        return transactionTsi;
    }

    public void setTransactionTSI(String transactionTSI) {
        this.transactionTsi = transactionTSI;
    }

    public String getApplicationCryptogram() {
        return applicationCryptogram;
    }

    public void setApplicationCryptogram(String applicationCryptogram) {
        this.applicationCryptogram = applicationCryptogram;
    }

    public String getTransactionIccData() {
        return transactionIccData;
    }

    public void setTransactionIccData(String transactionIccData) {
        this.transactionIccData = transactionIccData;
    }

    public String getCardExpirationDate() {
        return cardExpirationDate;
    }

    public void setCardExpirationDate(String cardExpirationDate) {
        this.cardExpirationDate = cardExpirationDate;
    }

    public String getCardCVC() {
        return cardCvc;
    }

    public void setCardCVC(String cardCVC) {
        this.cardCvc = cardCVC;
    }

    public String getLanguagePreference() {
        return languagePreference;
    }

    public void setLanguagePreference(String languagePreference) {
        this.languagePreference = languagePreference;
    }

    public String getCTQ() {
        return ctq;
    }

    /**
     * The value is stored unchecked. Until this is called, getCTQ returns the empty default rather
     * than null.
     */
    public void setCTQ(String ctq) {
        this.ctq = ctq;

    }
}
