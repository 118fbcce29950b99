/*
 * Implements the card reader library's onContactlessReaderResponse callback interface and provides
 * a setup method for reader resources. Every callback body here is empty. As a result, connection,
 * card, PIN, transaction, settlement, ROB and error events reaching this class change no state and
 * trigger nothing. initBackgroundService builds a PIN dialog style from the app's color resources
 * and then queries the library's contactless manager for its core version.
 */
package com.ht507.rodelagventas.services;

import android.app.Activity;

import com.ht507.rodelagventas.R;

import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onContactlessReaderResponse;
import core.reader.fttecnologias.com.ftreadermanager.common.ftContactlessManager;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralException;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.MerchantCategory;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.PresentCardTransactionData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.TerminalData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.TransactionConfirmation;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.TransactionVoucherData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.TransactionsHistory;
import core.reader.fttecnologias.com.pinmanagement.structs.PinDialogStyle;

import java.util.List;

public class CardService implements onContactlessReaderResponse {


    @Override
    public void onProcessingCommand()
    {
    }
    @Override
    public void onNewDeviceIdResponse(String g) {

    }
    @Override
    public void onDeviceIdResponse(String g) {

    }
    @Override
    public void onConnectingService()
    {

    }
    @Override
    public void onServiceConnected(TerminalData terminalinfo)
    {

    }
    @Override
    public void onCouldNotConnectService(String g)
    {

    }
    @Override
    public void onOSOrDeviceNotCompatible(String g)
    {

    }
    /**
     * Receives the transaction data when the library asks for a card to be presented; the data is
     * ignored, so no amount or prompt is shown from this class.
     */
    @Override
    public void onPresentCardRequest(PresentCardTransactionData presentCardTransactionData)
    {

    }
    @Override
    public void onReadingCardData()
    {

    }
    @Override
    public void onSendTransactionConfirmation(TransactionConfirmation transactionConfirmation)
    {

    }
    @Override
    public void onSendingTransactionAuthorization()
    {

    }
    @Override
    public void onSendingRefundTransactionAuthorization()
    {

    }
    @Override
    public void onStoringOfflineAuthorizedTransaction()
    {

    }
    @Override
    public void onTransactionCancelled()
    {

    }
    @Override
    public void onShowVisaSensoryBranding(long g)
    {

    }
    /**
     * Gets the voucher data at the end of a transaction; it is neither stored nor displayed.
     */
    @Override
    public void onTransactionFinished(TransactionVoucherData transactionVoucherData)
    {

    }
    @Override
    public void onVoucherSent()
    {

    }
    @Override
    public void onHistoryTransactionsResponse(TransactionsHistory transactionsHistory)
    {

    }
    /**
     * Annulment results arrive with a success flag, the transaction and affiliate ids, and an
     * error text; all of them are dropped.
     */
    @Override
    public void onAnnulmentResponse(boolean op, String transactionId, String errorMessage, String afiliateId)
    {

    }
    @Override
    public void onSettlementResponse(boolean op, String errorMessage)
    {

    }
    @Override
    public void onSignUpUserResponse(boolean signUpResult, String aId, String token, String op, String erMsg)
    {

    }
    @Override
    public void onNFCStateOff()
    {

    }
    /**
     * Library errors come with an enum kind and a message; both are dropped, so failures leave no
     * trace in this class.
     */
    @Override
    public void onGeneralException(GeneralException generalException, String errorMessage)
    {

    }
    /**
     * Overrides the interface method whose name matches the enum type it takes as its parameter.
     */
    @Override
    public void GeneralSecurityException(GeneralSecurityException generalSecurityException)
    {

    }
    /**
     * PIN requests and PIN cancellations get no response from this class.
     */
    @Override
    public void onUserCardPinRequest()
    {

    }
    @Override
    public void onUserCardPinCanceled()
    {

    }
    @Override
    public void onGPSNeeded()
    {

    }
    @Override
    public void onROBDataException(String error)
    {

    }
    @Override
    public void onROBResponse(boolean changeAffiliationResult, String phrase)
    {

    }
    @Override
    public void onROBValidateSMSCodeResponse(boolean isSuccess, String errorMessage, boolean codeValid, String gsmNumber, String sessionCode, List<MerchantCategory> vs)
    {

    }
    @Override
    public void onROBSendSMSResponse(boolean isSuccess, String errorMessage, String previousSessionCode, String newSessionCode)
    {

    }
    @Override
    public void onROBResendSMSResponse(boolean isSuccess, String errorMessage)
    {

    }



    /**
     * The Activity parameter is not read by the body; the method styles the PIN dialog first and
     * then contacts the reader manager.
     */
    public void initBackgroundService(Activity activity){
        PinDialogStyle cpds = new PinDialogStyle();
        // Each setter is given an Android color resource id (an R.color int), not a resolved ARGB
        // color value.
        cpds.setDialogBackgroundColor(R.color.kl_primary_color);
        cpds.setDividerPrimaryColor(R.color.transparent);
        cpds.setDividerSecondaryColor(R.color.kl_secondary_color);
        cpds.setHeaderTextColor(R.color.white);
        cpds.setPinBackground(R.color.kl_secondary_color_opa_80);
        cpds.setPinTextColor(R.color.white);
        cpds.setButtonsPadBackgroundColor(R.color.white);
        cpds.setButtonsPadTextColor(R.color.black);
        cpds.setButtonsBackground(R.color.kl_secondary_color_opa_80);
        cpds.setButtonsTextColor(R.color.white);
        // Obtains the manager through the library's static accessor; the value returned by
        // getCoreVersion is not assigned.
        ftContactlessManager ftM = ftContactlessManager.getManager();
        ftM.getCoreVersion();
    }

}
