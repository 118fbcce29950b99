/*
 * Sends terminal commands to one SOAP web service and turns each reply into a typed result for a
 * listener. Each public send method encodes its request object as a TLV string with hpte_iso_tlv
 * and records the outstanding command in commandType. It then wraps the TLV in a SOAP envelope and
 * starts an AsyncTaskSendRequest, passing this object as the onApiResponse callback.
 * onCommandReturn extracts and unescapes the reply, unpacks it into a fresh hpte_iso_tlv, and
 * picks a handler from commandType; each handler fills its response type, falls back to code "96"
 * on an exception, and calls one listener method. A second send overwrites commandType before the
 * first reply is routed, so only one request per instance should be outstanding at a time.
 */
package core.reader.fttecnologias.com.ftreadermanager.network;

import android.app.Activity;

import core.reader.fttecnologias.com.customutils.interfaces.onApiResponse;
import core.reader.fttecnologias.com.customutils.structs.MerchantDetail;
import core.reader.fttecnologias.com.customutils.util.CurrencyParser;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.customutils.util.MultiMerchantParser;
import core.reader.fttecnologias.com.customutils.util.SignatureLimitsParser;
import core.reader.fttecnologias.com.customutils.webutils.AsyncTaskSendRequest;
import core.reader.fttecnologias.com.customutils.webutils.HttpHelper;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.onWsResponse;
import core.reader.fttecnologias.com.ftreadermanager.enums.CommandType;
import core.reader.fttecnologias.com.ftreadermanager.enums.GeneralSecurityException;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.DebugData;
import core.reader.fttecnologias.com.ftreadermanager.structs.general.MerchantCategory;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.AuthorizationRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.ImeiPEKRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.LogonRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.MailVoucherRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.PINPEKRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.SettlementRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.SignUpUserRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.TransactionPEKRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.request.TransactionsHistoryRequest;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.ImeiPEKResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.LogonResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.PINPEKResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.RapidOnBoardingResendSMSResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.RapidOnBoardingResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.RapidOnBoardingSendSMSResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.RapidOnBoardingValidateSMSCodeResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.SecurityCheckCountResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.SendMailVoucherResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.SettlementResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.SignUpUserResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.StoreVoucherResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.TransactionAnnulmentResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.TransactionAuthorizationResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.TransactionPEKResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.TransactionReversalResponse;
import core.reader.fttecnologias.com.ftreadermanager.structs.response.TransactionsHistoryResponse;
import core.reader.fttecnologias.com.ftreadermanager.util.DebugDataParser;
import core.reader.fttecnologias.com.ftreadermanager.util.MerchantCategoryParser;
import core.reader.fttecnologias.com.ftreadermanager.util.hpte_iso_tlv;

import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Apart from commandType, every field is set once at construction or by its initializer.
 * commandType is the only state that changes between calls: each send method rewrites it and each
 * reply reads it.
 */
public class WebServiceManager implements onApiResponse
{
    /**
     * Passed by reference to every AsyncTaskSendRequest together with the envelope; this class
     * never reads it.
     */
    private Certificate certificate;

    /**
     * Used only while building logon results, as the first argument to MultiMerchantParser and
     * CurrencyParser; the send methods never use it.
     */
    private Activity activity;
    /**
     * Receives every parsed result. Each handler calls exactly one onWs... method on it, after its
     * try/catch, so the call happens on both the success and the failure path.
     */
    private onWsResponse.OnWsResponseMessage listener;

    /**
     * The transport method and content type are fixed for the whole instance and shared by every
     * request; no method here reassigns them.
     */
    private HttpHelper.httpMethod httpMethod = HttpHelper.httpMethod.TLS_1_2_POST;
    /**
     * SOAP 1.1 envelopes, like the one built in wrapInEnvelope, are carried as XML text, which is
     * what this content type names.
     */
    private HttpHelper.contentType contentType = HttpHelper.contentType.TEXT_XML;

    /**
     * Endpoint used by every send method; it is assigned only in the constructor.
     */
    private String serviceUrl;
    /**
     * Command of the most recent send. It is set before the task starts and read in
     * onCommandReturn to choose the handler. It is null until the first send; a reply arriving
     * then makes the switch throw, and the reply is dropped by that method's catch.
     */
    private CommandType commandType;

    /**
     * Stores the collaborators and fixes the endpoint; nothing is sent until a send method is
     * called. The listener must be non-null, because every handler calls it outside its try/catch.
     */
    public WebServiceManager(Activity activity, onWsResponse.OnWsResponseMessage listener, Certificate certificate)
    {
        this.activity = activity;
        this.listener = listener;
        // The endpoint is a literal rather than a parameter, so every instance of this class talks
        // to the same service.
        serviceUrl = "https://www.service.example:7612/hpmpcService.asmx";
        this.certificate = certificate;

        CustomUtils.printLog('I', "ContactlessReaderTAG", "Request URL: " + this.serviceUrl);
    }

    /**
     * Builds a SOAP 1.1 request whose body calls ftmPos_SendCommand with the TLV in an intlv
     * element. The TLV sits inside a CDATA section, so characters such as < and & need no
     * escaping. The TLV must not contain "]]>", because that sequence would close the section
     * early. A null tlvRequest is concatenated as the text "null".
     */
    private static String wrapInEnvelope(String tlvRequest)
    {
        // Returned as is if building the envelope throws an Exception.
        String envelope = "";

        try
        {
            // The operation element declares its own default namespace, so the nested intlv
            // element belongs to that namespace too.
            envelope += "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                    "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" " +
                    "xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
                    "  <soap:Body>\n" +
                    "    <ftmPos_SendCommand xmlns=\"http://service.example/\">\n" +
                    "      <intlv><![CDATA[" + tlvRequest + "]]></intlv>\n" +
                    "    </ftmPos_SendCommand>\n" +
                    "  </soap:Body>\n" +
                    "</soap:Envelope>";
        }
        catch (Exception ex)
        {

        }

        return envelope;
    }


    /**
     * Sends the IMEI PEK request; the reply is routed to handleImeiPekResponse and reaches the
     * caller through onWsImeiPEKResponse. The method returns as soon as the task starts. Any
     * exception while building or starting is logged and rethrown. No checked exception can arise
     * in the try, so the rethrown exception is unchecked.
     */
    public void ImeiPEKRequest(ImeiPEKRequest request){
        try
        {
            // The TLV is built before commandType changes. If building throws, the previously
            // recorded command stays in place and nothing is sent.
            String requestTlv = new hpte_iso_tlv().buildSendImeiPEKRequest(request);
            // Has to be set before execute() starts the task, because onCommandReturn reads it to
            // route the reply.
            commandType = CommandType.SEND_IMEI_PEK_REQUEST;
            CustomUtils.printLog('I', "ContactlessReaderTAG", commandType + " Request TLV: " + requestTlv);

            String requestEnvelope = wrapInEnvelope(requestTlv);

            // A new task is created on every call; URL, method, content type, envelope and
            // certificate are all fixed at this moment.
            new AsyncTaskSendRequest(this, serviceUrl, httpMethod, contentType, requestEnvelope, certificate).execute();
        }
        catch (Exception ex)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "ImeiPEKRequest Exception: " + ex.getMessage());
            throw ex;
        }

    }
    /**
     * Sends the logon TLV and logs it in full. handleLogOnResponse turns the reply into the
     * merchant configuration and passes it on through onWsLogOnResponse.
     */
    public void LogOnRequest(LogonRequest request)
    {
        try
        {
            String requestTlv = new hpte_iso_tlv().buildSendLogonRequest(request);
            commandType = CommandType.SEND_LOGON_REQUEST;
            CustomUtils.printLog('I', "ContactlessReaderTAG", commandType + " Request TLV: " + requestTlv);

            String requestEnvelope = wrapInEnvelope(requestTlv);

            new AsyncTaskSendRequest(this, serviceUrl, httpMethod, contentType, requestEnvelope, certificate).execute();
        }
        catch (Exception ex)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "LogOnRequest Exception: " + ex.getMessage());
            throw ex;
        }
    }

    /**
     * Sends a card transaction for authorization. Only the TLV length is logged, so the encoded
     * request body does not reach the log. The reply goes through
     * handleTransactionAuthorizationResponse to onWsTransactionAuthorizationResponse.
     */
    public void TransactionAuthorizationRequest (AuthorizationRequest request)
    {
        try
        {
            String requestTlv = new hpte_iso_tlv().buildMPOSTransactionRequest(request);
            commandType = CommandType.SEND_TRANSACTION_REQUEST;
            CustomUtils.printLog('I', "ContactlessReaderTAG", commandType + " Request TLV length: " + requestTlv.length());

            String requestEnvelope = wrapInEnvelope(requestTlv);

            new AsyncTaskSendRequest(this, serviceUrl, httpMethod, contentType, requestEnvelope, certificate).execute();
        }
        catch (Exception ex)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "TransactionAuthorizationRequest Exception: " + ex.getMessage());
            throw ex;
        }
    }

    /**
     * Takes the same AuthorizationRequest type but uses the refund builder. The reply is handled
     * by handleRefundAuthorizationResponse, which, unlike the normal authorization handler, does
     * not read the miscellaneous amount, and is delivered through
     * onWsRefundTransactionAuthorizationResponse.
     */
    public void RefundTransactionAuthorizationRequest(AuthorizationRequest request)
    {
        try
        {
            String requestTlv = new hpte_iso_tlv().buildMPOSRefundTransactionRequest(request);
            commandType = CommandType.SEND_REFUND_TRANSACTION_REQUEST;
            CustomUtils.printLog('I', "ContactlessReaderTAG", commandType + " Request TLV length: " + requestTlv.length());

            String requestEnvelope = wrapInEnvelope(requestTlv);

            new AsyncTaskSendRequest(this, serviceUrl, httpMethod, contentType, requestEnvelope, certificate).execute();
        }
        catch (Exception ex)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "TransactionAuthorizationRequest Exception: " + ex.getMessage());
            throw ex;
        }
    }

    /**
     * Encodes the request with the offline-store builder and logs only its length. The reply is
     * handled by handleOfflineStoreResponse and delivered through
     * onWsOfflineTransactionStoreResponse.
     */
    public void OfflineTransactionStoreRequest(AuthorizationRequest request)
    {
        try
        {
            String requestTlv = new hpte_iso_tlv().buildMPOSOfflineTransactionStoreRequest(request);
            commandType = CommandType.SEND_OFFLINE_TRANSACTION_REQUEST;
            CustomUtils.printLog('I', "ContactlessReaderTAG", commandType + " Request TLV length: " + requestTlv.length());

            String requestEnvelope = wrapInEnvelope(requestTlv);

            new AsyncTaskSendRequest(this, serviceUrl, httpMethod, contentType, requestEnvelope, certificate).execute();
        }
        catch (Exception ex)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "TransactionAuthorizationRequest Exception: " + ex.getMessage());
            throw ex;
        }
    }

    /**
     * Manual entry has its own command value, but onCommandReturn maps it to
     * handleTransactionAuthorizationResponse. The result therefore arrives through
     * onWsTransactionAuthorizationResponse, the same callback as a normal authorization.
     */
    public void ManualTransactionAuthorizationRequest (AuthorizationRequest request)
    {
        try
        {
            String requestTlv = new hpte_iso_tlv().buildMPOSManualTransactionMessage(request);
            commandType = CommandType.SEND_MANUAL_TRANSACTION_REQUEST;
            CustomUtils.printLog('I', "ContactlessReaderTAG", commandType + " Request TLV length: " + requestTlv.length());

            String requestEnvelope = wrapInEnvelope(requestTlv);

            new AsyncTaskSendRequest(this, serviceUrl, httpMethod, contentType, requestEnvelope, certificate).execute();
        }
        catch (Exception ex)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "ManualTransactionAuthorizationRequest Exception: " + ex.getMessage());
            throw ex;
        }
    }

    /**
     * The request type is written fully qualified because it is not imported. The reply goes to
     * handleReversalResponse, which reports reason text and reader serial for approved and
     * declined reversals alike.
     */
    public void TransactionReversalRequest (core.reader.fttecnologias.com.ftreadermanager.structs.request.TransactionReversalRequest request)
    {
        try
        {
            String requestTlv = new hpte_iso_tlv().buildMPOSTransactionReversal(request);
            commandType = CommandType.SEND_REVERSAL_REQUEST;
            CustomUtils.printLog('I', "ContactlessReaderTAG", commandType + " Request TLV length: " + requestTlv.length());

            String requestEnvelope = wrapInEnvelope(requestTlv);

            new AsyncTaskSendRequest(this, serviceUrl, httpMethod, contentType, requestEnvelope, certificate).execute();
        }
        catch (Exception ex)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "TransactionReversalRequest Exception: " + ex.getMessage());
            throw ex;
        }
    }

    /**
     * Unlike the other send methods, this one logs failures and returns false instead of
     * rethrowing. A true result only means the task was started; whether the voucher was stored is
     * reported later through onWsStoreVoucherResponse.
     */
    public boolean StoreVoucherRequest(core.reader.fttecnologias.com.ftreadermanager.structs.request.StoreVoucherDataRequest request)
    {
        try
        {
            String requestTlv = new hpte_iso_tlv().buildStoreVoucherData(request);
            // The command recorded for vouchers is the signature-data value, which onCommandReturn
            // maps to handleStoreVoucherResponse.
            commandType = CommandType.SEND_SIGNATURE_DATA_REQUEST;
            CustomUtils.printLog('I', "ContactlessReaderTAG", commandType + " Request TLV: " + requestTlv);

            String requestEnvelope = wrapInEnvelope(requestTlv);

            new AsyncTaskSendRequest(this, serviceUrl, httpMethod, contentType, requestEnvelope, certificate).execute();
        }
        catch (Exception ex)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "StoreVoucherRequest Exception: " + ex.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Sends the mail-voucher TLV, logged in full. The reply is handled by
     * handleSendMailVoucherResponse and delivered through onWsSendMailVoucherResponse.
     */
    public void SendMailVoucher (MailVoucherRequest request)
    {
        try
        {
            String requestTlv = new hpte_iso_tlv().buildSendMailVoucher(request);
            commandType = CommandType.SEND_MAIL_VOUCHER_REQUEST;
            CustomUtils.printLog('I', "ContactlessReaderTAG", commandType + " Request TLV: " + requestTlv);

            String requestEnvelope = wrapInEnvelope(requestTlv);

            new AsyncTaskSendRequest(this, serviceUrl, httpMethod, contentType, requestEnvelope, certificate).execute();
        }
        catch (Exception ex)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "SendMailVoucher Exception: " + ex.getMessage());
            throw ex;
        }
    }

    /**
     * Requests transaction history. On approval the handler passes the reply's T48 field on
     * unparsed as the history data string.
     */
    public void RetrieveHistoryTransactions (TransactionsHistoryRequest request)
    {
        try
        {
            String requestTlv = new hpte_iso_tlv().buildSendTransactionsHistoryRequest(request);
            commandType = CommandType.SEND_TRANSACTION_HISTORY_REQUEST;
            CustomUtils.printLog('I', "ContactlessReaderTAG", commandType + " Request TLV: " + requestTlv);

            String requestEnvelope = wrapInEnvelope(requestTlv);

            new AsyncTaskSendRequest(this, serviceUrl, httpMethod, contentType, requestEnvelope, certificate).execute();
        }
        catch (Exception ex)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "RetrieveHistoryTransactions Exception: " + ex.getMessage());
            throw ex;
        }
    }

    /**
     * Only the TLV length is logged. handleAnnulmentResponse maps the reply in the same way as the
     * reversal handler, and the result arrives through onWsTransactionAnnulmentResponse.
     */
    public void TransactionAnnulmentRequest (core.reader.fttecnologias.com.ftreadermanager.structs.request.TransactionAnnulmentRequest request)
    {
        try
        {
            String requestTlv = new hpte_iso_tlv().buildSendAnnulment(request);
            commandType = CommandType.SEND_ANNULMENT_REQUEST;
            CustomUtils.printLog('I', "ContactlessReaderTAG", commandType + " Request TLV length: " + requestTlv.length());

            String requestEnvelope = wrapInEnvelope(requestTlv);

            new AsyncTaskSendRequest(this, serviceUrl, httpMethod, contentType, requestEnvelope, certificate).execute();
        }
        catch (Exception ex)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "TransactionAnnulmentRequest Exception: " + ex.getMessage());
            throw ex;
        }
    }

    /**
     * Sends the settlement TLV, logged in full. The result arrives through onWsSettlementResponse
     * with the server's reason text, or a fixed approved or declined text when none is given.
     */
    public void SettlementRequest (SettlementRequest request)
    {
        try
        {
            String requestTlv = new hpte_iso_tlv().buildSendSettlement(request);
            commandType = CommandType.SEND_SETTLEMENT_REQUEST;
            CustomUtils.printLog('I', "ContactlessReaderTAG", commandType + " Request TLV: " + requestTlv);

            String requestEnvelope = wrapInEnvelope(requestTlv);

            new AsyncTaskSendRequest(this, serviceUrl, httpMethod, contentType, requestEnvelope, certificate).execute();
        }
        catch (Exception ex)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "SettlementRequest Exception: " + ex.getMessage());
            throw ex;
        }
    }

    /**
     * Only the TLV length is logged. An approved reply carries a user password, which
     * handleSignUpUserResponse copies into the result.
     */
    public void SignUpUserRequest (SignUpUserRequest request)
    {
        try
        {
            String requestTlv = new hpte_iso_tlv().buildSendSignUpUser(request);
            commandType = CommandType.SEND_SIGN_UP_USER_REQUEST;
            CustomUtils.printLog('I', "ContactlessReaderTAG", commandType + " Request TLV length: " + requestTlv.length());

            String requestEnvelope = wrapInEnvelope(requestTlv);

            new AsyncTaskSendRequest(this, serviceUrl, httpMethod, contentType, requestEnvelope, certificate).execute();
        }
        catch (Exception ex)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "SignUpUserRequest Exception: " + ex.getMessage());
            throw ex;
        }
    }

    /**
     * Requests a transaction PEK. The handler reads the reply's key serial number from T60, not
     * from the IMEI KSN field used by ImeiPEKRequest.
     */
    public void TransactionPEKRequest(TransactionPEKRequest request)
    {
        try
        {
            String requestTlv = new hpte_iso_tlv().buildSendTransactionPEKRequest(request);
            commandType = CommandType.SEND_TRANSACTION_PEK_REQUEST;
            CustomUtils.printLog('I', "ContactlessReaderTAG", commandType + " Request TLV: " + requestTlv);

            String requestEnvelope = wrapInEnvelope(requestTlv);

            new AsyncTaskSendRequest(this, serviceUrl, httpMethod, contentType, requestEnvelope, certificate).execute();
        }
        catch (Exception ex)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "TransactionPEKRequest Exception: " + ex.getMessage());
            throw ex;
        }
    }

    /**
     * Requests a PIN PEK. The reply is mapped exactly like the transaction PEK reply but delivered
     * through onWsPINPEKResponse.
     */
    public void PINPEKRequest(PINPEKRequest request)
    {
        try
        {
            String requestTlv = new hpte_iso_tlv().buildSendPINPEKRequest(request);
            commandType = CommandType.SEND_PIN_PEK_REQUEST;
            CustomUtils.printLog('I', "ContactlessReaderTAG", commandType + " Request TLV: " + requestTlv);

            String requestEnvelope = wrapInEnvelope(requestTlv);

            new AsyncTaskSendRequest(this, serviceUrl, httpMethod, contentType, requestEnvelope, certificate).execute();
        }
        catch (Exception ex)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "PINPEKRequest Exception: " + ex.getMessage());
            throw ex;
        }
    }

    /**
     * The request type is fully qualified for the same reason as in the reversal sender. The
     * reply's security message must name a GeneralSecurityException constant, or the handler
     * reports code "96".
     */
    public void SecurityCheckCountRequest(core.reader.fttecnologias.com.ftreadermanager.structs.request.SecurityCheckCountRequest request)
    {
        try
        {
            String requestTlv = new hpte_iso_tlv().buildSecurityCheckCountRequest(request);
            commandType = CommandType.SEND_SECURITY_CHECK_COUNT_REQUEST;
            CustomUtils.printLog('I', "ContactlessReaderTAG", commandType + " Request TLV: " + requestTlv);

            String requestEnvelope = wrapInEnvelope(requestTlv);

            new AsyncTaskSendRequest(this, serviceUrl, httpMethod, contentType, requestEnvelope, certificate).execute();
        }
        catch (Exception ex)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "SecurityCheckCountRequest Exception: " + ex.getMessage());
            throw ex;
        }
    }

    /**
     * Starts ROB registration. An approved reply returns terminal and user data and always marks
     * the result as needing SMS code verification.
     */
    public void RapidOnBoardingRequest(core.reader.fttecnologias.com.ftreadermanager.structs.request.RapidOnBoardingRequest request)
    {
        try
        {
            String requestTlv = new hpte_iso_tlv().buildRapidOnBoarding(request);
            commandType = CommandType.SEND_RAPID_ON_BOARDING_REQUEST;
            CustomUtils.printLog('I', "ContactlessReaderTAG", commandType + " Request TLV: " + requestTlv);

            String requestEnvelope = wrapInEnvelope(requestTlv);

            new AsyncTaskSendRequest(this, serviceUrl, httpMethod, contentType, requestEnvelope, certificate).execute();
        }
        catch (Exception ex)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "RapidOnBoardingRequest Exception: " + ex.getMessage());
            throw ex;
        }
    }

    /**
     * Asks the service to send the SMS code. The reply's caller id and country-code zone are
     * copied into the result whatever the outcome.
     */
    public void RapidOnBoardingSendSMSRequest(core.reader.fttecnologias.com.ftreadermanager.structs.request.RapidOnBoardingSendSMSRequest request)
    {
        try
        {
            String requestTlv = new hpte_iso_tlv().buildRapidOnBoardingSendSMS(request);
            commandType = CommandType.SEND_RAPID_ON_BOARDING_SEND_SMS_REQUEST;
            CustomUtils.printLog('I', "ContactlessReaderTAG", commandType + " Request TLV: " + requestTlv);

            String requestEnvelope = wrapInEnvelope(requestTlv);

            new AsyncTaskSendRequest(this, serviceUrl, httpMethod, contentType, requestEnvelope, certificate).execute();
        }
        catch (Exception ex)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "RapidOnBoardingSendSMSRequest Exception: " + ex.getMessage());
            throw ex;
        }
    }

    /**
     * Asks the service to send the SMS code again. The result also carries the user email from the
     * reply.
     */
    public void RapidOnBoardingResendSMSRequest(core.reader.fttecnologias.com.ftreadermanager.structs.request.RapidOnBoardingResendSMSRequest request)
    {
        try
        {
            String requestTlv = new hpte_iso_tlv().buildRapidOnBoardingResendSMS(request);
            commandType = CommandType.SEND_RAPID_ON_BOARDING_RESEND_SMS_REQUEST;
            CustomUtils.printLog('I', "ContactlessReaderTAG", commandType + " Request TLV: " + requestTlv);

            String requestEnvelope = wrapInEnvelope(requestTlv);

            new AsyncTaskSendRequest(this, serviceUrl, httpMethod, contentType, requestEnvelope, certificate).execute();
        }
        catch (Exception ex)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "RapidOnBoardingResendSMSRequest Exception: " + ex.getMessage());
            throw ex;
        }
    }

    /**
     * Submits the SMS code. An approved reply can allow merchant creation and return the supported
     * merchant categories.
     */
    public void RapidOnBoardingValidateSMSCodeRequest(core.reader.fttecnologias.com.ftreadermanager.structs.request.RapidOnBoardingValidateSMSCodeRequest request)
    {
        try
        {
            String requestTlv = new hpte_iso_tlv().buildRapidOnBoardingValidateSMSCode(request);
            commandType = CommandType.SEND_RAPID_ON_BOARDING_VALIDATE_SMS_REQUEST;
            CustomUtils.printLog('I', "ContactlessReaderTAG", commandType + " Request TLV: " + requestTlv);

            String requestEnvelope = wrapInEnvelope(requestTlv);

            new AsyncTaskSendRequest(this, serviceUrl, httpMethod, contentType, requestEnvelope, certificate).execute();
        }
        catch (Exception ex)
        {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "RapidOnBoardingValidateSMSCodeRequest Exception: " + ex.getMessage());
            throw ex;
        }
    }

    /**
     * Returns the text between the first <ftmPos_SendCommandResult> and the first closing tag,
     * then decodes five XML entities. For example, a result element containing "A&lt;B&amp;C"
     * yields "A<B&C". When either tag is missing, the result stays empty. A null envelope throws
     * inside the try and also yields "", which onCommandReturn treats as an unreachable host.
     */
    private static String extractResult(String envelope)
    {
        String result = "";

        try
        {
            String init = "<ftmPos_SendCommandResult>";
            String end = "</ftmPos_SendCommandResult>";

            int firstIndex = envelope.indexOf(init);
            int lastIndex = envelope.indexOf(end);

            // The closing tag found is the first one in the envelope. If it came before the
            // opening tag, substring would throw and the empty result would be returned.
            if ((firstIndex >= 0) && (lastIndex > 1))
            {
                // Skips the 26 characters of the opening tag, so the tag itself is not part of the
                // result.
                int beginIndex = firstIndex + init.length();

                result = envelope.substring(beginIndex, lastIndex);
            }

            // The result comes XML-escaped inside the SOAP body
            if (result.contains("&lt;")) result = result.replace("&lt;", "<");
            if (result.contains("&gt;")) result = result.replace("&gt;", ">");
            if (result.contains("&quot;")) result = result.replace("&quot;", "\"");
            if (result.contains("&apos;")) result = result.replace("&apos;", "'");
            // &amp; is decoded last so that no entity is decoded twice: "&amp;lt;" becomes "&lt;",
            // not "<".
            if (result.contains("&amp;")) result = result.replace("&amp;", "&");
        }
        catch (Exception ex)
        {

        }

        return result;
    }

    /**
     * Routes one reply: extracts the result TLV, unpacks it into a new hpte_iso_tlv and calls the
     * handler chosen by commandType. If anything in the try throws, including the switch on a null
     * commandType or an exception thrown by a listener, the catch below ends the call silently and
     * no further callback is made for that reply.
     */
    @Override
    public void onCommandReturn(String result)
    {
        try
        {
            // A missing or malformed envelope gives an empty string here rather than an exception.
            String tlvResponse = extractResult(result);
            // Only the length is logged; the decoded reply content stays out of the log.
            CustomUtils.printLog('I', "ContactlessReaderTAG", commandType + " Response TLV length: " + tlvResponse.length());

            // A fresh object is used for every reply, so no field value carries over from an
            // earlier response.
            hpte_iso_tlv responseIem = new hpte_iso_tlv();

            // An empty result is not unpacked. It becomes a local failure with code "91" and
            // reason "UNREACHABLE HOST", so the handlers still find a response code to test.
            if (CustomUtils.isBlank(tlvResponse))
            {
                responseIem.T39_RESPONSE_CODE = "91";
                responseIem.TRT_REASON_TEXT = "UNREACHABLE HOST";
            }
            else
            {
                // Only fields present in the TLV are filled; the rest keep whatever initial values
                // hpte_iso_tlv gives them.
                responseIem.unpack_Tlv(tlvResponse);
            }

            // Dispatches on the command of the latest send. A value with no case here ends the
            // method with no listener call.
            switch (commandType)
            {
                case SEND_IMEI_PEK_REQUEST:

                    handleImeiPekResponse(responseIem);

                    break;
                case SEND_LOGON_REQUEST:

                    handleLogOnResponse(responseIem);

                    break;
                case SEND_TRANSACTION_PEK_REQUEST:

                    handleTransactionPekResponse(responseIem);

                    break;
                case SEND_PIN_PEK_REQUEST:

                    handlePinPekResponse(responseIem);

                    break;
                case SEND_TRANSACTION_REQUEST:

                    handleTransactionAuthorizationResponse(responseIem);

                    break;
                case SEND_REFUND_TRANSACTION_REQUEST:

                    handleRefundAuthorizationResponse(responseIem);

                    break;
                case SEND_OFFLINE_TRANSACTION_REQUEST:

                    handleOfflineStoreResponse(responseIem);

                    break;
                // Manual transactions reuse the authorization handler, so they are reported
                // through onWsTransactionAuthorizationResponse.
                case SEND_MANUAL_TRANSACTION_REQUEST:

                    handleTransactionAuthorizationResponse(responseIem);

                    break;
                case SEND_REVERSAL_REQUEST:

                    handleReversalResponse(responseIem);

                    break;
                // This is the value StoreVoucherRequest records, so voucher storage replies land
                // here.
                case SEND_SIGNATURE_DATA_REQUEST:

                    handleStoreVoucherResponse(responseIem);

                    break;
                case SEND_MAIL_VOUCHER_REQUEST:

                    handleSendMailVoucherResponse(responseIem);

                    break;
                case SEND_TRANSACTION_HISTORY_REQUEST:

                    handleTransactionsHistoryResponse(responseIem);

                    break;
                case SEND_ANNULMENT_REQUEST:

                    handleAnnulmentResponse(responseIem);

                    break;
                case SEND_SETTLEMENT_REQUEST:

                    handleSettlementResponse(responseIem);

                    break;
                case SEND_SIGN_UP_USER_REQUEST:

                    handleSignUpUserResponse(responseIem);

                    break;
                case SEND_SECURITY_CHECK_COUNT_REQUEST:

                    handleSecurityCheckCountResponse(responseIem);

                    break;
                case SEND_RAPID_ON_BOARDING_REQUEST:

                    handleRapidOnBoardingResponse(responseIem);

                    break;
                case SEND_RAPID_ON_BOARDING_SEND_SMS_REQUEST:

                    handleRapidOnBoardingSendSmsResponse(responseIem);

                    break;
                case SEND_RAPID_ON_BOARDING_RESEND_SMS_REQUEST:

                    handleRapidOnBoardingResendSmsResponse(responseIem);

                    break;
                case SEND_RAPID_ON_BOARDING_VALIDATE_SMS_REQUEST:

                    handleRapidOnBoardingValidateSmsResponse(responseIem);

                    break;
            }

        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Copies the key-related fields of the reply into an ImeiPEKResponse. Approval is true only
     * for response code "00". If the code is null, equals throws and the result becomes code "96"
     * with reason "96 - MposException".
     */
    private void handleImeiPekResponse(hpte_iso_tlv responseIem)
    {
        ImeiPEKResponse imeiPEKResponse = new ImeiPEKResponse();

        try
        {
            String responseCode = responseIem.T39_RESPONSE_CODE;

            boolean isApproved = false;

            // Exact string match, so values such as "0" or " 00" count as declined.
            if (responseCode.equals("00")) isApproved = true;

            imeiPEKResponse.setApproved(isApproved);
            imeiPEKResponse.setResponseCode(responseCode);
            imeiPEKResponse.setReasonText(responseIem.TRT_REASON_TEXT);
            imeiPEKResponse.setSystemTrace(responseIem.T11_SYSTEM_TRACE_NUMBER);
            // The key, KSN, API key, nonce and session identifier are copied whether or not the
            // code is "00".
            imeiPEKResponse.setEncryptedPEK(responseIem.TPE_PRIMARY_ENCRYPTION_KEY);
            imeiPEKResponse.setKsn(responseIem.TIK_IMEI_KSN);
            imeiPEKResponse.setSafetyNetApiKey(responseIem.TSA_SAFETYNET_API_KEY);
            imeiPEKResponse.setSafetyNetNonce(responseIem.TSN_SAFETYNET_NONCE);
            imeiPEKResponse.setSessionIdentifier(responseIem.TUI_UNIQUE_IDENTIFIER);

        }
        catch (Exception ex)
        {
            // Fields set before the failure stay on the response; only approval, code and reason
            // are overwritten here.
            imeiPEKResponse.setApproved(false);
            imeiPEKResponse.setResponseCode("96");
            imeiPEKResponse.setReasonText("96 - MposException");
        }

        listener.onWsImeiPEKResponse(imeiPEKResponse);
    }

    /**
     * Builds the logon result for three cases. A declined code leaves every flag false and every
     * list empty. An approved code with an active terminal yields merchant entries, parsed from
     * multi-merchant details or assembled from single-merchant fields with defaults filled in. An
     * approved code with an inactive terminal instead reads the ROB flags, caller data and
     * supported merchant categories. Any exception, such as a non-numeric merchant id or tax rate,
     * turns the whole result into code "96".
     */
    private void handleLogOnResponse(hpte_iso_tlv responseIem)
    {
        LogonResponse logonResponse = new LogonResponse();

        try
        {
            List<MerchantDetail> merchantDetailList = new ArrayList<>();
            List<String> currencyList = new ArrayList<>();

            String responseCode = responseIem.T39_RESPONSE_CODE;
            boolean isApproved = false;
            // These initial values are what the listener receives for a declined logon, because
            // only the "00" branch changes them.
            String firstName = "", email = "";
            DebugData debugData = new DebugData();
            List<MerchantCategory> merchantCategoryList = new ArrayList<>();

            boolean isAllowCreateUser = false;
            boolean isActiveTerminal = false;
            boolean isSafetnetDeviceCompatible = false;
            boolean activateROBService = false;
            boolean isROBSMSsent = false;
            boolean robPhoneConfirmed = false;
            boolean isMultimerchant = false;
            String robCallerId = "";
            String robCallerCountryCode = "";

            // Only the exact code "00" enters the approved branch. Every other code skips straight
            // to the setters below with the defaults above.
            if (responseCode.equals("00"))
            {
                isApproved = true;

                // User data is only returned when no user has to be created
                if (responseIem.TAC_ALLOW_CREATE_USER.equals("1"))
                {
                    // The create-user flag is read before any default is applied. If it is null,
                    // equals throws and the logon is reported as "96".
                    isAllowCreateUser = true;
                }
                else
                {
                    firstName = responseIem.TUN_USER_NAME;
                    email = responseIem.TEM_EMAIL;
                }
                // Each flag counts as true only for the exact text "1"; any other value, blank
                // included, leaves it false.
                if (responseIem.TAT_ACTIVE_TERMINAL.equals("1")) isActiveTerminal = true;
                if (responseIem.TSV_SAFETYNET_VALIDATION_RESULT.equals("1")) isSafetnetDeviceCompatible = true;
                // Debug data is parsed only when the flag is "1" and the payload is neither null
                // nor blank. Otherwise the empty DebugData created above is sent.
                if (responseIem.TUD_USE_DEBUG_DATA.equals("1") && !CustomUtils.isNullOrBlank(responseIem.TDD_DEBUG_DATA))
                    debugData = DebugDataParser.ParseDebugData(responseIem.TDD_DEBUG_DATA);

                // An approved logon for an inactive terminal skips merchant setup entirely and
                // takes the ROB branch below.
                if (isActiveTerminal)
                {
                    // With multi-merchant on, the whole list comes from the parser, and none of
                    // the single-merchant defaults below are applied.
                    if (responseIem.TMM_MULTI_MERCHANT.equals("1"))
                    {
                        // Replaces the empty list created above, so a multi-merchant logon returns
                        // whatever list the parser yields.
                        merchantDetailList = MultiMerchantParser.ParseMultiMerchantData(activity, responseIem.TMD_MULTI_MERCHANT_DETAILS);
                        isMultimerchant = true;
                    }
                    else
                    {
                        // Defaults are written back into responseIem so that every later read in
                        // this branch sees a value. "0" keeps Integer.valueOf below from failing
                        // on a blank id, but a non-blank, non-numeric id still throws.
                        if (CustomUtils.isBlank(responseIem.TMI_MULTI_MERCHANT_ID))
                            responseIem.TMI_MULTI_MERCHANT_ID = "0";

                        if (CustomUtils.isBlank(responseIem.T43_CARD_ACQ_NAME))
                            responseIem.T43_CARD_ACQ_NAME = "ACQUIRER";

                        if (CustomUtils.isBlank(responseIem.TCC_COUNTRY_CODE))
                        {
                            // Country code and primary currency code fall back to the same default
                            // text when blank.
                            responseIem.TCC_COUNTRY_CODE = "188";
                        }

                        if (CustomUtils.isBlank(responseIem.T49_CURRENCY_CODE))
                        {
                            responseIem.T49_CURRENCY_CODE = "188";
                        }

                        // The three capability strings default to fixed values that are passed
                        // unchanged into MerchantDetail below.
                        if (CustomUtils.isBlank(responseIem.TTC_TERMINAL_CAPABILITIES))
                        {
                            responseIem.TTC_TERMINAL_CAPABILITIES = "E0B8C8";
                        }

                        if (CustomUtils.isBlank(responseIem.TCB_CAPABILITIES_BELOW_CVM))
                        {
                            responseIem.TCB_CAPABILITIES_BELOW_CVM = "E00808";
                        }

                        if (CustomUtils.isBlank(responseIem.TCA_CAPABILITIES_ABOVE_CVM))
                        {
                            responseIem.TCA_CAPABILITIES_ABOVE_CVM = "E06008";
                        }

                        if (CustomUtils.isBlank(responseIem.TFC_FORCE_CONTACT))
                        {
                            // The force-contact default is a 12-character string, the same width
                            // as the PIN request amount default further down.
                            responseIem.TFC_FORCE_CONTACT = "000050000000";
                        }

                        if (CustomUtils.isBlank(responseIem.TRS_REQUEST_SIGNATURE))
                        {
                            responseIem.TRS_REQUEST_SIGNATURE = "0";
                        }

                        if (CustomUtils.isBlank(responseIem.TFL_FLOOR_LIMIT))
                        {
                            responseIem.TFL_FLOOR_LIMIT = "0";
                        }

                        if (CustomUtils.isBlank(responseIem.TAC_ALLOW_CREATE_USER))
                        {
                            responseIem.TAC_ALLOW_CREATE_USER = "0";
                        }

                        // Blank dashboard and guide URLs are normalised to "" in this branch only.
                        // In the other branches the dashboard URL is copied from the reply as
                        // received.
                        if (CustomUtils.isBlank(responseIem.TBI_BI_URL))
                        {
                            responseIem.TBI_BI_URL = "";
                        }

                        if (CustomUtils.isBlank(responseIem.TUG_USER_GUIDE_URL))
                        {
                            responseIem.TUG_USER_GUIDE_URL = "";
                        }

                        if (CustomUtils.isBlank(responseIem.TTR_TAX_RATE))
                        {
                            // Tax and return rates default to "0" so that Double.parseDouble below
                            // always gets a number on the blank path.
                            responseIem.TTR_TAX_RATE = "0";
                        }

                        if (CustomUtils.isBlank(responseIem.TRR_RETURN_RATE))
                        {
                            responseIem.TRR_RETURN_RATE = "0";
                        }

                        if (CustomUtils.isBlank(responseIem.TQA_QUOTAS_ACTIVE))
                        {
                            // Quotas and extra financing each come as a flag plus comma-separated
                            // data; both parts are defaulted here and both are checked before use.
                            responseIem.TQA_QUOTAS_ACTIVE = "0";
                        }

                        if (CustomUtils.isBlank(responseIem.TQD_QUOTAS_DATA))
                        {
                            responseIem.TQD_QUOTAS_DATA = "";
                        }

                        if (CustomUtils.isBlank(responseIem.TEA_EXTRAFINANCING_ACTIVE))
                        {
                            responseIem.TEA_EXTRAFINANCING_ACTIVE = "0";
                        }

                        if (CustomUtils.isBlank(responseIem.TED_EXTRAFINANCING_DATA))
                        {
                            responseIem.TED_EXTRAFINANCING_DATA = "";
                        }

                        if (CustomUtils.isBlank(responseIem.TAL_ALLOW_LOYALTY))
                        {
                            responseIem.TAL_ALLOW_LOYALTY = "0";
                        }

                        if (CustomUtils.isBlank(responseIem.TAM_ALLOW_MANUAL_ENTRY))
                        {
                            responseIem.TAM_ALLOW_MANUAL_ENTRY = "0";
                        }

                        if (CustomUtils.isBlank(responseIem.TCR_CVC_REQUIRED))
                        {
                            responseIem.TCR_CVC_REQUIRED = "0";
                        }

                        if (CustomUtils.isBlank(responseIem.TTI_TAX_INCLUDED))
                        {
                            responseIem.TTI_TAX_INCLUDED = "0";
                        }

                        if (CustomUtils.isBlank(responseIem.TPR_PIN_REQUEST_AMOUNT))
                        {
                            // The PIN request amount falls back to twelve zeros and is passed to
                            // MerchantDetail unchanged.
                            responseIem.TPR_PIN_REQUEST_AMOUNT = "000000000000";
                        }

                        if (CustomUtils.isBlank(responseIem.TRC_REQUEST_CARD_PIN))
                        {
                            responseIem.TRC_REQUEST_CARD_PIN = "0";
                        }

                        if (CustomUtils.isBlank(responseIem.TFG_FORCE_GEOLOCATION))
                        {
                            responseIem.TFG_FORCE_GEOLOCATION = "0";
                        }

                        if (CustomUtils.isBlank(responseIem.TAS_ALLOW_SETTLEMENT))
                        {
                            responseIem.TAS_ALLOW_SETTLEMENT = "0";
                        }

                        if (CustomUtils.isBlank(responseIem.TRA_ALLOW_REFUND_TRANSACTION))
                        {
                            responseIem.TRA_ALLOW_REFUND_TRANSACTION = "0";
                        }

                        // Assembles the single merchant entry from the reply fields after the
                        // defaults above have been applied.
                        MerchantDetail merchantDetail = new MerchantDetail();

                        // Integer.valueOf accepts an optional sign and decimal digits, so "007"
                        // becomes 7 and "0" becomes 0.
                        merchantDetail.setId(Integer.valueOf(responseIem.TMI_MULTI_MERCHANT_ID));
                        merchantDetail.setTerminalId(responseIem.T41_TERMINAL_ID);
                        merchantDetail.setCardAcqId(responseIem.T42_CARD_ACQ_ID);
                        merchantDetail.setDescription(responseIem.T43_CARD_ACQ_NAME);
                        merchantDetail.setCountryCode(responseIem.TCC_COUNTRY_CODE);

                        // The primary currency is added before the secondary one, so it sits at
                        // index 0 of the list handed to CurrencyParser.
                        if (!CustomUtils.isBlank(responseIem.T49_CURRENCY_CODE))
                            currencyList.add(responseIem.T49_CURRENCY_CODE);

                        if (!CustomUtils.isBlank(responseIem.TCS_CURRENCY_CODE_SECONDARY))
                            currencyList.add(responseIem.TCS_CURRENCY_CODE_SECONDARY);

                        // Currency info is set only when at least one code was collected;
                        // otherwise MerchantDetail keeps its own initial list.
                        if (currencyList.size() > 0)
                            merchantDetail.setCurrencyInfoList(CurrencyParser.parseCurrencyData(activity, currencyList));

                        merchantDetail.setTerminalCapabilities(responseIem.TTC_TERMINAL_CAPABILITIES);
                        merchantDetail.setTerminalCapabilitiesBelowCVM(responseIem.TCB_CAPABILITIES_BELOW_CVM);
                        merchantDetail.setTerminalCapabilitiesAboveCVM(responseIem.TCA_CAPABILITIES_ABOVE_CVM);
                        merchantDetail.setRequestSignatureAmount(responseIem.TRS_REQUEST_SIGNATURE);
                        merchantDetail.setFloorLimit(responseIem.TFL_FLOOR_LIMIT);
                        merchantDetail.setForceContactAmount(responseIem.TFC_FORCE_CONTACT);

                        // Quotas apply only when the data is non-blank and the flag is "1".
                        // "3,6,12" becomes ["3","6","12"], a fixed-size list from Arrays.asList.
                        // Java's split keeps inner empty entries and drops trailing ones, so
                        // "3,,6," becomes ["3","","6"].
                        if (!CustomUtils.isBlank(responseIem.TQD_QUOTAS_DATA))
                        {
                            if (responseIem.TQA_QUOTAS_ACTIVE.equals("1"))
                            {
                                merchantDetail.setQuotasData(Arrays.asList(responseIem.TQD_QUOTAS_DATA.split(",")));
                            }
                        }

                        // Manual entry is enabled only by the exact value "1". Otherwise the
                        // setter is never called and MerchantDetail keeps its initial value.
                        if (!CustomUtils.isBlank(responseIem.TAM_ALLOW_MANUAL_ENTRY))
                        {
                            if (responseIem.TAM_ALLOW_MANUAL_ENTRY.equals("1"))
                            {
                                merchantDetail.setAllowManualEntry(true);
                            }
                        }

                        if (responseIem.TCR_CVC_REQUIRED.equals("1")) merchantDetail.setRequestCVC(true);

                        // Example: a rate of "13" parses to 13.0, and the check below then turns
                        // on apply-tax. A rate of "0" parses to 0.0 and leaves apply-tax
                        // untouched.
                        merchantDetail.setTaxRate(Double.parseDouble(responseIem.TTR_TAX_RATE));

                        merchantDetail.setTaxReturnRate(Double.parseDouble(responseIem.TRR_RETURN_RATE));

                        if (merchantDetail.getTaxRate() > 0)
                            merchantDetail.setApplyTaxToTransaction(true);

                        // Tax-included is set only for "1"; with any other value the merchant
                        // entry keeps its initial setting.
                        if (!CustomUtils.isBlank(responseIem.TTI_TAX_INCLUDED))
                        {
                            if (responseIem.TTI_TAX_INCLUDED.equals("1"))
                                merchantDetail.setTaxAmountIncluded(true);
                        }

                        // Card PIN is requested only for "1". The PIN amount below is copied
                        // either way.
                        if (responseIem.TRC_REQUEST_CARD_PIN.equals("1")) merchantDetail.setRequestCardPIN(true);

                        merchantDetail.setRequestPINAmount(responseIem.TPR_PIN_REQUEST_AMOUNT);

                        if (responseIem.TFG_FORCE_GEOLOCATION.equals("1")) merchantDetail.setForceGeolocation(true);

                        // Signature limits are parsed only when the text is present. Otherwise
                        // MerchantDetail keeps whatever limits it starts with.
                        if (!CustomUtils.isNullOrBlank(responseIem.TSL_SIGNATURE_LIMITS))
                            merchantDetail.setSignatureLimits(SignatureLimitsParser.ParseMposSignatureLimits(responseIem.TSL_SIGNATURE_LIMITS));

                        if (responseIem.TAS_ALLOW_SETTLEMENT.equals("1")) merchantDetail.setAllowSettlement(true);

                        if (responseIem.TRA_ALLOW_REFUND_TRANSACTION.equals("1")) merchantDetail.setAllowRefund(true);

                        // Extra financing follows the same rule as quotas: data must be non-blank
                        // and the flag must be "1" before the comma-split list is stored.
                        if (!CustomUtils.isBlank(responseIem.TED_EXTRAFINANCING_DATA))
                        {
                            if (responseIem.TEA_EXTRAFINANCING_ACTIVE.equals("1"))
                            {
                                merchantDetail.setExtrafinancingData(Arrays.asList(responseIem.TED_EXTRAFINANCING_DATA.split(",")));
                            }
                        }

                        if (responseIem.TAL_ALLOW_LOYALTY.equals("1")) merchantDetail.setAllowLoyalty(true);

                        merchantDetail.setIndi(responseIem.TIN_INDI);

                        // The single-merchant path therefore always ends with a list holding
                        // exactly this one entry.
                        merchantDetailList.add(merchantDetail);
                    }

                }
                else
                {
                    // Reached for an approved logon whose terminal is not active. These three
                    // flags are true only for the exact value "1".
                    if (responseIem.TAR_ALLOW_ROB.equals("1")) activateROBService = true;
                    if (responseIem.TSS_ROB_SMS_SENT.equals("1")) isROBSMSsent = true;
                    if (responseIem.TPC_ROB_PHONE_CONFIRMED_SMS.equals("1")) robPhoneConfirmed = true;

                    // Caller id and country-code zone are copied as received, so they may be blank
                    // or null.
                    robCallerId = responseIem.TCI_CALLER_ID;
                    robCallerCountryCode = responseIem.TCZ_CALLER_COUNTRY_CODE_ZONE;

                    // Categories are parsed only when the list is non-blank; otherwise the empty
                    // list from the top is returned.
                    if (!CustomUtils.isBlank(responseIem.TMC_ROB_SUPPORTED_MERCHANT_CATEGORY_LIST))
                    {
                        merchantCategoryList = MerchantCategoryParser.ParseMerchantCategory(responseIem.TMC_ROB_SUPPORTED_MERCHANT_CATEGORY_LIST);
                    }
                }
            }

            // These setters run for all three outcomes. Any value a branch did not touch carries
            // the default declared at the top of the method.
            logonResponse.setApproved(isApproved);
            logonResponse.setMultiMerchantMpos(isMultimerchant);
            logonResponse.setMerchantDetailList(merchantDetailList);
            logonResponse.setAllowCreateUser(isAllowCreateUser);
            logonResponse.setUserFirstName(firstName);
            logonResponse.setUserEmail(email);
            logonResponse.setDashboardURL(responseIem.TBI_BI_URL);
            logonResponse.setResponseCode(responseCode);
            logonResponse.setReasonText(responseIem.TRT_REASON_TEXT);
            logonResponse.setSystemTrace(responseIem.T11_SYSTEM_TRACE_NUMBER);
            // The primary-key field of the TLV is reported here as an encrypted BDK. The PEK
            // handlers report the same field as an encrypted PEK.
            logonResponse.setEncryptedBDK(responseIem.TPE_PRIMARY_ENCRYPTION_KEY);
            logonResponse.setActiveTerminal(isActiveTerminal);
            logonResponse.setSafetyNetDeviceCompatible(isSafetnetDeviceCompatible);
            logonResponse.setDebugData(debugData);

            logonResponse.setAllowROB(activateROBService);
            logonResponse.setROBSmsSent(isROBSMSsent);
            logonResponse.setRobPhoneConfirmed(robPhoneConfirmed);
            logonResponse.setRobCallerId(robCallerId);
            logonResponse.setRobCallerIdCountryCode(robCallerCountryCode);
            logonResponse.setRobSupportedMerchantCategoryList(merchantCategoryList);
        }
        catch (Exception ex)
        {
            // Anything set before the exception stays on the result; only approval, code and
            // reason are replaced.
            logonResponse.setApproved(false);
            logonResponse.setResponseCode("96");
            logonResponse.setReasonText("96 - MposException");
        }

        listener.onWsLogOnResponse(logonResponse);
    }

    /**
     * Maps a transaction PEK reply. Create-user, name and email follow the same rule as in the
     * logon handler. The key serial number is taken from T60.
     */
    private void handleTransactionPekResponse(hpte_iso_tlv responseIem)
    {
        TransactionPEKResponse transactionPEKResponse = new TransactionPEKResponse();

        try
        {
            String responseCode = responseIem.T39_RESPONSE_CODE;

            boolean isApproved = false;
            boolean isAllowCreateUser = false;


            String firstName = "", email = "";

            // User name and email are read only on approval, and only when creating a user is not
            // allowed. A declined reply leaves them empty and create-user false.
            if (responseCode.equals("00"))
            {
                isApproved = true;

                if (responseIem.TAC_ALLOW_CREATE_USER.equals("1"))
                {
                    isAllowCreateUser = true;
                }
                else
                {
                    firstName = responseIem.TUN_USER_NAME;
                    email = responseIem.TEM_EMAIL;
                }
            }

            transactionPEKResponse.setApproved(isApproved);
            transactionPEKResponse.setAllowCreateUser(isAllowCreateUser);
            transactionPEKResponse.setUserFirstName(firstName);
            transactionPEKResponse.setUserEmail(email);
            transactionPEKResponse.setResponseCode(responseCode);
            transactionPEKResponse.setReasonText(responseIem.TRT_REASON_TEXT);
            transactionPEKResponse.setSystemTrace(responseIem.T11_SYSTEM_TRACE_NUMBER);
            transactionPEKResponse.setEncryptedPEK(responseIem.TPE_PRIMARY_ENCRYPTION_KEY);
            // T60 supplies the key serial number here, whereas the IMEI handler reads a dedicated
            // KSN field.
            transactionPEKResponse.setKsn(responseIem.T60_PRIVATE_USE);
        }
        catch (Exception ex)
        {
            transactionPEKResponse.setApproved(false);
            transactionPEKResponse.setResponseCode("96");
            transactionPEKResponse.setReasonText("96 - MposException");
        }

        listener.onWsTransactionPEKResponse(transactionPEKResponse);

    }

    /**
     * Same field mapping as handleTransactionPekResponse, delivered through onWsPINPEKResponse
     * instead.
     */
    private void handlePinPekResponse(hpte_iso_tlv responseIem)
    {
        PINPEKResponse pinPekResponse = new PINPEKResponse();

        try
        {

            String responseCode = responseIem.T39_RESPONSE_CODE;

            boolean isApproved = false;
            boolean isAllowCreateUser = false;

            String firstName = "", email = "";

            if (responseCode.equals("00"))
            {
                isApproved = true;

                if (responseIem.TAC_ALLOW_CREATE_USER.equals("1"))
                {
                    isAllowCreateUser = true;
                }
                else
                {
                    firstName = responseIem.TUN_USER_NAME;
                    email = responseIem.TEM_EMAIL;
                }
            }

            pinPekResponse.setApproved(isApproved);
            pinPekResponse.setAllowCreateUser(isAllowCreateUser);
            pinPekResponse.setUserFirstName(firstName);
            pinPekResponse.setUserEmail(email);
            pinPekResponse.setResponseCode(responseCode);
            pinPekResponse.setReasonText(responseIem.TRT_REASON_TEXT);
            pinPekResponse.setSystemTrace(responseIem.T11_SYSTEM_TRACE_NUMBER);
            pinPekResponse.setEncryptedPEK(responseIem.TPE_PRIMARY_ENCRYPTION_KEY);
            pinPekResponse.setKsn(responseIem.T60_PRIVATE_USE);
        }
        catch (Exception ex)
        {
            pinPekResponse.setApproved(false);
            pinPekResponse.setResponseCode("96");
            pinPekResponse.setReasonText("96 - MposException");
        }

        listener.onWsPINPEKResponse(pinPekResponse);
    }

    /**
     * Fills a TransactionAuthorizationResponse from the reply. An approved reply gets every
     * transaction field, a reader serial and the miscellaneous amount. A declined reply gets only
     * a reason text. Used for both card and manual-entry authorizations.
     */
    private void handleTransactionAuthorizationResponse(hpte_iso_tlv responseIem)
    {
        TransactionAuthorizationResponse transactionAuthorizationResponse = new TransactionAuthorizationResponse();
        String reasonText;

        try
        {
            // The response code is recorded first; if a later step throws, the catch replaces it
            // with "96".
            transactionAuthorizationResponse.setResponseCode(responseIem.T39_RESPONSE_CODE);

            if (responseIem.T39_RESPONSE_CODE.equals("00"))
            {
                reasonText = "No description";

                // When T63 contains "22" anywhere, its first two characters are dropped: "22LIMIT
                // OK" becomes "LIMIT OK". Otherwise a non-blank T63 is used whole, and a blank one
                // keeps "No description". A null T63 throws here and turns the approval into "96".
                if (responseIem.T63_ADDITIONAL_DATA.contains("22"))
                {
                    reasonText = responseIem.T63_ADDITIONAL_DATA.substring(2);
                }
                else if (!CustomUtils.isBlank(responseIem.T63_ADDITIONAL_DATA))
                {
                    reasonText = responseIem.T63_ADDITIONAL_DATA;
                }

                String tempName = "";
                String jackSerial = "";

                // The reader serial follows the "%%MS" marker in the product codes
                try
                {
                    // Example: T61 "AB%%MS778899%%CD" loses the prefix "AB%%MS", leaving
                    // "778899%%CD", and the text before the next "%%" gives "778899". Without a
                    // later "%%", indexOf returns -1, substring throws, and this inner catch
                    // leaves jackSerial empty without failing the response.
                    tempName = responseIem.T61_PRODUCT_CODES.toUpperCase();

                    if (tempName.contains("%%MS"))
                    {
                        // The prefix runs up to and including the first "%%MS". replace removes
                        // every occurrence of that prefix, not only the first.
                        tempName = responseIem.T61_PRODUCT_CODES.toUpperCase().substring(0, responseIem.T61_PRODUCT_CODES.toUpperCase().indexOf("%%MS") + 4);
                        tempName = responseIem.T61_PRODUCT_CODES.replace(tempName, "");
                        jackSerial = tempName.substring(0, tempName.indexOf("%%"));
                    }
                }
                catch (Exception ex)
                {

                }

                // Only approved replies copy trace, terminal, acquirer, reference, authorization
                // id, ICC data, PAN, entry mode, currency and batch number.
                transactionAuthorizationResponse.setApproved(true);
                transactionAuthorizationResponse.setSystemTrace(responseIem.T11_SYSTEM_TRACE_NUMBER);
                transactionAuthorizationResponse.setTerminalID(responseIem.T41_TERMINAL_ID);
                transactionAuthorizationResponse.setCardAcquirerID(responseIem.T42_CARD_ACQ_ID);
                transactionAuthorizationResponse.setRetrievalReferenceNumber(responseIem.T37_RETRIEVAL_REF_NO);
                transactionAuthorizationResponse.setAuthorizationID(responseIem.T38_AUTH_ID_RESPONSE);
                transactionAuthorizationResponse.setIccSysRelatedData(responseIem.T55_ICC_SYS_RELATED_DATA);
                // The transaction message is a fixed text and is not taken from the reply.
                transactionAuthorizationResponse.setTransactionMessage("TRANSACCIÓN APROBADA");
                transactionAuthorizationResponse.setPan(responseIem.T02_PRIMARY_ACCOUNT_NUMBER);
                transactionAuthorizationResponse.setPosEntryMode(responseIem.T22_POS_ENTRY_MODE);
                transactionAuthorizationResponse.setCurrencyCode(responseIem.T49_CURRENCY_CODE);
                transactionAuthorizationResponse.setBatchNumber(responseIem.TBN_BATCH_NUMBER);

                transactionAuthorizationResponse.setReasonText(reasonText);
                transactionAuthorizationResponse.setJackSerial(jackSerial);

                // A miscellaneous amount that fails to convert is only logged; the authorization
                // still counts as approved.
                try
                {
                    transactionAuthorizationResponse.setMiscellaneousAmount(CustomUtils.isoAmountToDouble(responseIem.TMS_MISCELLANEOUS_AMOUNT));
                }
                catch (Exception ex)
                {
                    CustomUtils.printLog('E', "ContactlessReaderTAG", "Getting Miscellaneous Amount Exception: " + ex.getMessage());
                }
            }
            else
            {
                // On a declined reply, T63 containing "22" wins, then a non-empty TRT reason, then
                // "No description". A null TRT throws on equals and the result becomes "96".
                transactionAuthorizationResponse.setApproved(false);

                reasonText = "No description";

                if (responseIem.T63_ADDITIONAL_DATA.contains("22"))
                {
                    reasonText = responseIem.T63_ADDITIONAL_DATA.substring(2);
                }
                else if (!responseIem.TRT_REASON_TEXT.equals(""))
                {
                    reasonText = responseIem.TRT_REASON_TEXT;
                }

                transactionAuthorizationResponse.setReasonText(reasonText);
            }
        }
        catch (Exception ex)
        {
            transactionAuthorizationResponse.setApproved(false);
            transactionAuthorizationResponse.setResponseCode("96");
            transactionAuthorizationResponse.setReasonText("96 - MposException");
        }

        listener.onWsTransactionAuthorizationResponse(transactionAuthorizationResponse);
    }

    /**
     * Same mapping as handleTransactionAuthorizationResponse, without the miscellaneous amount,
     * delivered through onWsRefundTransactionAuthorizationResponse.
     */
    private void handleRefundAuthorizationResponse(hpte_iso_tlv responseIem)
    {
        TransactionAuthorizationResponse transactionAuthorizationResponse = new TransactionAuthorizationResponse();
        String reasonText;

        try
        {
            transactionAuthorizationResponse.setResponseCode(responseIem.T39_RESPONSE_CODE);

            if (responseIem.T39_RESPONSE_CODE.equals("00"))
            {
                reasonText = "No description";

                // Same T63 rule as for authorizations: if "22" appears anywhere, the first two
                // characters are cut off before the text becomes the reason.
                if (responseIem.T63_ADDITIONAL_DATA.contains("22"))
                {
                    reasonText = responseIem.T63_ADDITIONAL_DATA.substring(2);
                }
                else if (!CustomUtils.isBlank(responseIem.T63_ADDITIONAL_DATA))
                {
                    reasonText = responseIem.T63_ADDITIONAL_DATA;
                }

                String tempName = "";
                String jackSerial = "";

                try
                {
                    // Same reader-serial extraction as in the authorization handler. A missing
                    // closing "%%" leaves the serial empty and does not fail the refund.
                    tempName = responseIem.T61_PRODUCT_CODES.toUpperCase();

                    if (tempName.contains("%%MS"))
                    {
                        tempName = responseIem.T61_PRODUCT_CODES.toUpperCase().substring(0, responseIem.T61_PRODUCT_CODES.toUpperCase().indexOf("%%MS") + 4);
                        tempName = responseIem.T61_PRODUCT_CODES.replace(tempName, "");
                        jackSerial = tempName.substring(0, tempName.indexOf("%%"));
                    }
                }
                catch (Exception ex)
                {

                }

                transactionAuthorizationResponse.setApproved(true);
                transactionAuthorizationResponse.setSystemTrace(responseIem.T11_SYSTEM_TRACE_NUMBER);
                transactionAuthorizationResponse.setTerminalID(responseIem.T41_TERMINAL_ID);
                transactionAuthorizationResponse.setCardAcquirerID(responseIem.T42_CARD_ACQ_ID);
                transactionAuthorizationResponse.setRetrievalReferenceNumber(responseIem.T37_RETRIEVAL_REF_NO);
                transactionAuthorizationResponse.setAuthorizationID(responseIem.T38_AUTH_ID_RESPONSE);
                transactionAuthorizationResponse.setIccSysRelatedData(responseIem.T55_ICC_SYS_RELATED_DATA);
                transactionAuthorizationResponse.setTransactionMessage("TRANSACCIÓN APROBADA");
                transactionAuthorizationResponse.setPan(responseIem.T02_PRIMARY_ACCOUNT_NUMBER);
                transactionAuthorizationResponse.setPosEntryMode(responseIem.T22_POS_ENTRY_MODE);
                transactionAuthorizationResponse.setCurrencyCode(responseIem.T49_CURRENCY_CODE);
                transactionAuthorizationResponse.setBatchNumber(responseIem.TBN_BATCH_NUMBER);

                transactionAuthorizationResponse.setReasonText(reasonText);
                transactionAuthorizationResponse.setJackSerial(jackSerial);
            }
            else
            {
                // A declined refund carries only the code and the reason text; no transaction
                // fields are copied.
                transactionAuthorizationResponse.setApproved(false);

                reasonText = "No description";

                if (responseIem.T63_ADDITIONAL_DATA.contains("22"))
                {
                    reasonText = responseIem.T63_ADDITIONAL_DATA.substring(2);
                }
                else if (!responseIem.TRT_REASON_TEXT.equals(""))
                {
                    reasonText = responseIem.TRT_REASON_TEXT;
                }

                transactionAuthorizationResponse.setReasonText(reasonText);
            }

        }
        catch (Exception ex)
        {
            transactionAuthorizationResponse.setApproved(false);
            transactionAuthorizationResponse.setResponseCode("96");
            transactionAuthorizationResponse.setReasonText("96 - MposException");
        }

        listener.onWsRefundTransactionAuthorizationResponse(transactionAuthorizationResponse);
    }

    /**
     * Same mapping as the authorization handler except for how the approved reason is built,
     * delivered through onWsOfflineTransactionStoreResponse.
     */
    private void handleOfflineStoreResponse(hpte_iso_tlv responseIem)
    {
        TransactionAuthorizationResponse transactionAuthorizationResponse = new TransactionAuthorizationResponse();
        String reasonText;

        try
        {
            transactionAuthorizationResponse.setResponseCode(responseIem.T39_RESPONSE_CODE);

            if (responseIem.T39_RESPONSE_CODE.equals("00"))
            {
                // The approved reason starts as T63 itself. It is then cut when it contains "22",
                // or replaced with "No description" when blank. The "22" test runs first, and a
                // null T63 throws on contains, giving "96".
                reasonText = responseIem.T63_ADDITIONAL_DATA;

                if (reasonText.contains("22"))
                {
                    reasonText = reasonText.substring(2);
                }
                else if (CustomUtils.isBlank(reasonText))
                {
                    reasonText = "No description";
                }

                String tempName = "";
                String jackSerial = "";

                // A failure while reading the reader serial is absorbed here, so the stored
                // transaction still reports approval.
                try
                {
                    tempName = responseIem.T61_PRODUCT_CODES.toUpperCase();

                    if (tempName.contains("%%MS"))
                    {
                        tempName = responseIem.T61_PRODUCT_CODES.toUpperCase().substring(0, responseIem.T61_PRODUCT_CODES.toUpperCase().indexOf("%%MS") + 4);
                        tempName = responseIem.T61_PRODUCT_CODES.replace(tempName, "");
                        jackSerial = tempName.substring(0, tempName.indexOf("%%"));
                    }
                }
                catch (Exception ex)
                {

                }

                transactionAuthorizationResponse.setApproved(true);
                transactionAuthorizationResponse.setSystemTrace(responseIem.T11_SYSTEM_TRACE_NUMBER);
                transactionAuthorizationResponse.setTerminalID(responseIem.T41_TERMINAL_ID);
                transactionAuthorizationResponse.setCardAcquirerID(responseIem.T42_CARD_ACQ_ID);
                transactionAuthorizationResponse.setRetrievalReferenceNumber(responseIem.T37_RETRIEVAL_REF_NO);
                transactionAuthorizationResponse.setAuthorizationID(responseIem.T38_AUTH_ID_RESPONSE);
                transactionAuthorizationResponse.setIccSysRelatedData(responseIem.T55_ICC_SYS_RELATED_DATA);
                transactionAuthorizationResponse.setTransactionMessage("TRANSACCIÓN APROBADA");
                transactionAuthorizationResponse.setPan(responseIem.T02_PRIMARY_ACCOUNT_NUMBER);
                transactionAuthorizationResponse.setPosEntryMode(responseIem.T22_POS_ENTRY_MODE);
                transactionAuthorizationResponse.setCurrencyCode(responseIem.T49_CURRENCY_CODE);
                transactionAuthorizationResponse.setBatchNumber(responseIem.TBN_BATCH_NUMBER);

                transactionAuthorizationResponse.setReasonText(reasonText);
                transactionAuthorizationResponse.setJackSerial(jackSerial);
            }
            else
            {
                // Declined replies use the same T63, TRT, default order as the other authorization
                // handlers.
                transactionAuthorizationResponse.setApproved(false);

                reasonText = "No description";

                if (responseIem.T63_ADDITIONAL_DATA.contains("22"))
                {
                    reasonText = responseIem.T63_ADDITIONAL_DATA.substring(2);
                }
                else if (!responseIem.TRT_REASON_TEXT.equals(""))
                {
                    reasonText = responseIem.TRT_REASON_TEXT;
                }

                transactionAuthorizationResponse.setReasonText(reasonText);
            }
        }
        catch (Exception ex)
        {
            transactionAuthorizationResponse.setApproved(false);
            transactionAuthorizationResponse.setResponseCode("96");
            transactionAuthorizationResponse.setReasonText("96 - MposException");
        }

        listener.onWsOfflineTransactionStoreResponse(transactionAuthorizationResponse);
    }

    /**
     * The reason text and reader serial are worked out before the response code is checked, so
     * both approved and declined reversals carry them. Only T63 feeds the reason here; TRT is
     * never consulted.
     */
    private void handleReversalResponse(hpte_iso_tlv responseIem)
    {
        TransactionReversalResponse transactionReversalResponse = new TransactionReversalResponse();

        try
        {
            String reasonText = responseIem.T63_ADDITIONAL_DATA;
            // "22" anywhere in T63 removes its first two characters; a blank T63 becomes "No
            // description".
            if (reasonText.contains("22"))
            {
                    reasonText = reasonText.substring(2);
            }
            else if (CustomUtils.isBlank(reasonText))
            {
                reasonText = "No description";
            }

            String tempName = "";
            String jackSerial = "";

            try
            {
                tempName = responseIem.T61_PRODUCT_CODES.toUpperCase();

                if (tempName.contains("%%MS"))
                {
                    tempName = responseIem.T61_PRODUCT_CODES.toUpperCase().substring(0, responseIem.T61_PRODUCT_CODES.toUpperCase().indexOf("%%MS") + 4);
                    tempName = responseIem.T61_PRODUCT_CODES.replace(tempName, "");
                    jackSerial = tempName.substring(0, tempName.indexOf("%%"));
                }
            }
            catch (Exception ex)
            {

            }

            transactionReversalResponse.setResponseCode(responseIem.T39_RESPONSE_CODE);
            transactionReversalResponse.setJackSerial(jackSerial);
            transactionReversalResponse.setReasonText(reasonText);

            // An approved reversal sets "APPROVED" and copies reference, trace, authorization id
            // and PAN. A declined one sets only "NOT APPROVED", leaving those fields unset.
            if (responseIem.T39_RESPONSE_CODE.equals("00"))
            {
                transactionReversalResponse.setApproved(true);
                transactionReversalResponse.setTransactionMessage("APPROVED");
                transactionReversalResponse.setRetrievalReferenceNumber(responseIem.T37_RETRIEVAL_REF_NO);
                transactionReversalResponse.setSystemTrace(responseIem.T11_SYSTEM_TRACE_NUMBER);
                transactionReversalResponse.setAuthorizationID(responseIem.T38_AUTH_ID_RESPONSE);
                transactionReversalResponse.setPan(responseIem.T02_PRIMARY_ACCOUNT_NUMBER);
            }
            else
            {
                transactionReversalResponse.setApproved(false);
                transactionReversalResponse.setTransactionMessage("NOT APPROVED");
            }
        }
        catch (Exception ex)
        {
            transactionReversalResponse.setApproved(false);
            transactionReversalResponse.setResponseCode("96");
            transactionReversalResponse.setReasonText("96 - MposException");
        }

        listener.onWsTransactionReversalResponse(transactionReversalResponse);
    }

    /**
     * The reason comes from TRT, or "No Description" when blank; T63 is not read. Code, reader
     * serial and system trace are copied for both outcomes, and approval requires code "00".
     */
    private void handleStoreVoucherResponse(hpte_iso_tlv responseIem)
    {
        StoreVoucherResponse storeVoucherResponse = new StoreVoucherResponse();

        try
        {
            // Choosing the reason here means the later blank checks compare against this already
            // defaulted text.
            String reasonText = CustomUtils.isBlank(responseIem.TRT_REASON_TEXT) ? "No Description" : responseIem.TRT_REASON_TEXT;

            String tempName = "";
            String jackSerial = "";

            try
            {
                tempName = responseIem.T61_PRODUCT_CODES.toUpperCase();

                if (tempName.contains("%%MS"))
                {
                    tempName = responseIem.T61_PRODUCT_CODES.toUpperCase().substring(0, responseIem.T61_PRODUCT_CODES.toUpperCase().indexOf("%%MS") + 4);
                    tempName = responseIem.T61_PRODUCT_CODES.replace(tempName, "");
                    jackSerial = tempName.substring(0, tempName.indexOf("%%"));
                }
            }
            catch (Exception ex)
            {

            }

            storeVoucherResponse.setResponseCode(responseIem.T39_RESPONSE_CODE);
            storeVoucherResponse.setJackSerial(jackSerial);
            storeVoucherResponse.setSystemTrace(responseIem.T11_SYSTEM_TRACE_NUMBER);

            // Approval depends on this exact code alone; the reason text does not affect it.
            if (responseIem.T39_RESPONSE_CODE.equals("00"))
            {
                storeVoucherResponse.setApproved(true);

                if (!CustomUtils.isBlank(reasonText))
                {
                    storeVoucherResponse.setReasonText(reasonText);
                }
                else
                {
                    storeVoucherResponse.setReasonText("APROBADA");
                }

            }
            else
            {
                storeVoucherResponse.setApproved(false);

                if (CustomUtils.isBlank(reasonText))
                {
                    storeVoucherResponse.setReasonText("NO APROBADA");
                }
                else
                {
                    storeVoucherResponse.setReasonText(reasonText);
                }

            }
        }
        catch (Exception ex)
        {
            storeVoucherResponse.setApproved(false);
            storeVoucherResponse.setResponseCode("96");
            storeVoucherResponse.setReasonText("96 - MposException");
        }

        listener.onWsStoreVoucherResponse(storeVoucherResponse);
    }

    /**
     * Same mapping as handleStoreVoucherResponse, delivered through onWsSendMailVoucherResponse.
     */
    private void handleSendMailVoucherResponse(hpte_iso_tlv responseIem)
    {
        SendMailVoucherResponse sendMailVoucherResponse = new SendMailVoucherResponse();

        try
        {
            String reasonText = CustomUtils.isBlank(responseIem.TRT_REASON_TEXT) ? "No Description" : responseIem.TRT_REASON_TEXT;

            String tempName = "";
            String jackSerial = "";

            try
            {
                tempName = responseIem.T61_PRODUCT_CODES.toUpperCase();

                if (tempName.contains("%%MS"))
                {
                    tempName = responseIem.T61_PRODUCT_CODES.toUpperCase().substring(0, responseIem.T61_PRODUCT_CODES.toUpperCase().indexOf("%%MS") + 4);
                    tempName = responseIem.T61_PRODUCT_CODES.replace(tempName, "");
                    jackSerial = tempName.substring(0, tempName.indexOf("%%"));
                }
            }
            catch (Exception ex)
            {

            }

            sendMailVoucherResponse.setResponseCode(responseIem.T39_RESPONSE_CODE);
            sendMailVoucherResponse.setJackSerial(jackSerial);
            // The system trace is copied before the code is checked, so declined mail replies
            // still report it.
            sendMailVoucherResponse.setSystemTrace(responseIem.T11_SYSTEM_TRACE_NUMBER);

            if (responseIem.T39_RESPONSE_CODE.equals("00"))
            {
                sendMailVoucherResponse.setApproved(true);

                if (!CustomUtils.isBlank(reasonText))
                {
                    sendMailVoucherResponse.setReasonText(reasonText);
                }
                else
                {
                    sendMailVoucherResponse.setReasonText("APROBADA");
                }
            }
            else
            {
                sendMailVoucherResponse.setApproved(false);

                if (!CustomUtils.isBlank(reasonText))
                {
                    sendMailVoucherResponse.setReasonText(reasonText);
                }
                else
                {
                    sendMailVoucherResponse.setReasonText("NO APROBADA");
                }
            }
        }
        catch (Exception ex)
        {
            sendMailVoucherResponse.setApproved(false);
            sendMailVoucherResponse.setResponseCode("96");
            sendMailVoucherResponse.setReasonText("96 - MposException");
        }

        listener.onWsSendMailVoucherResponse(sendMailVoucherResponse);
    }

    /**
     * Builds the history result. The reason is always filled, but the T48 history data only on
     * approval.
     */
    private void handleTransactionsHistoryResponse(hpte_iso_tlv responseIem)
    {
        TransactionsHistoryResponse transactionsHistoryResponse = new TransactionsHistoryResponse();

        try
        {
            String systemTrace = responseIem.T11_SYSTEM_TRACE_NUMBER;
            String responseCode = responseIem.T39_RESPONSE_CODE;
            // Precedence is T63 with its first two characters removed when it contains "22", then
            // a non-empty TRT, then "No description". T63 wins even when TRT is also set. A null
            // in either field that gets tested throws and yields "96".
            String reasonText = responseIem.T63_ADDITIONAL_DATA.contains("22") ? responseIem.T63_ADDITIONAL_DATA.substring(2) : !responseIem.TRT_REASON_TEXT.equals("") ? responseIem.TRT_REASON_TEXT : "No description";

            boolean isResponseApproved = false;
            String transactionData = "";

            if (responseCode.equals("00"))
            {
                isResponseApproved = true;
                // Declined replies send "" as history data instead of whatever T48 holds.
                transactionData = responseIem.T48_ADD_DATA_PRIVATE;
            }

            transactionsHistoryResponse.setSystemTrace(systemTrace);
            transactionsHistoryResponse.setApproved(isResponseApproved);
            transactionsHistoryResponse.setReasonText(reasonText);
            transactionsHistoryResponse.setResponseCode(responseCode);
            transactionsHistoryResponse.setHistoryTransactionData(transactionData);
        }
        catch (Exception ex)
        {
            transactionsHistoryResponse.setApproved(false);
            transactionsHistoryResponse.setResponseCode("96");
            transactionsHistoryResponse.setReasonText("96 - MposException");
        }

        listener.onWsHistoryTransactionsResponse(transactionsHistoryResponse);
    }

    /**
     * Maps an annulment reply in the same way as handleReversalResponse: the reason comes from T63
     * only, and the reader serial and reason are set on both outcomes.
     */
    private void handleAnnulmentResponse(hpte_iso_tlv responseIem)
    {
        TransactionAnnulmentResponse annulmentResponse = new TransactionAnnulmentResponse();

        try
        {
            String reasonText = responseIem.T63_ADDITIONAL_DATA;

            if (reasonText.contains("22"))
            {
                reasonText = reasonText.substring(2);
            }
            else if (CustomUtils.isBlank(reasonText))
            {
                reasonText = "No description";
            }

            String tempName = "";
            String jackSerial = "";

            try
            {
                tempName = responseIem.T61_PRODUCT_CODES.toUpperCase();

                if (tempName.contains("%%MS"))
                {
                    tempName = responseIem.T61_PRODUCT_CODES.toUpperCase().substring(0, responseIem.T61_PRODUCT_CODES.toUpperCase().indexOf("%%MS") + 4);
                    tempName = responseIem.T61_PRODUCT_CODES.replace(tempName, "");
                    jackSerial = tempName.substring(0, tempName.indexOf("%%"));
                }
            }
            catch (Exception ex)
            {

            }

            annulmentResponse.setResponseCode(responseIem.T39_RESPONSE_CODE);
            annulmentResponse.setJackSerial(jackSerial);
            annulmentResponse.setReasonText(reasonText);

            // Approval copies reference, trace, authorization id and PAN; a decline sets only the
            // "NOT APPROVED" message.
            if (responseIem.T39_RESPONSE_CODE.equals("00"))
            {
                annulmentResponse.setApproved(true);
                annulmentResponse.setTransactionMessage("APPROVED");
                annulmentResponse.setRetrievalReferenceNumber(responseIem.T37_RETRIEVAL_REF_NO);
                annulmentResponse.setSystemTrace(responseIem.T11_SYSTEM_TRACE_NUMBER);
                annulmentResponse.setAuthorizationID(responseIem.T38_AUTH_ID_RESPONSE);
                annulmentResponse.setPan(responseIem.T02_PRIMARY_ACCOUNT_NUMBER);
            }
            else
            {
                annulmentResponse.setApproved(false);
                annulmentResponse.setTransactionMessage("NOT APPROVED");
            }
        }
        catch (Exception ex)
        {
            annulmentResponse.setApproved(false);
            annulmentResponse.setResponseCode("96");
            annulmentResponse.setReasonText("96 - MposException");
        }

        listener.onWsTransactionAnnulmentResponse(annulmentResponse);
    }

    /**
     * Builds the settlement result: reason from TRT or "No Description", with reader serial and
     * trace copied for both outcomes.
     */
    private void handleSettlementResponse(hpte_iso_tlv responseIem)
    {
        SettlementResponse settlementResponse = new SettlementResponse();

        try
        {
            String reasonText = CustomUtils.isBlank(responseIem.TRT_REASON_TEXT) ? "No Description" : responseIem.TRT_REASON_TEXT;

            String tempName = "";
            String jackSerial = "";

            try
            {
                tempName = responseIem.T61_PRODUCT_CODES.toUpperCase();

                if (tempName.contains("%%MS"))
                {
                    tempName = responseIem.T61_PRODUCT_CODES.toUpperCase().substring(0, responseIem.T61_PRODUCT_CODES.toUpperCase().indexOf("%%MS") + 4);
                    tempName = responseIem.T61_PRODUCT_CODES.replace(tempName, "");
                    jackSerial = tempName.substring(0, tempName.indexOf("%%"));
                }
            }
            catch (Exception ex)
            {

            }

            settlementResponse.setResponseCode(responseIem.T39_RESPONSE_CODE);
            settlementResponse.setJackSerial(jackSerial);
            settlementResponse.setSystemTrace(responseIem.T11_SYSTEM_TRACE_NUMBER);

            // The test is inverted compared with the voucher handlers, but the outcome is the
            // same: only "00" is approved.
            if (!responseIem.T39_RESPONSE_CODE.equals("00"))
            {
                settlementResponse.setApproved(false);

                if (CustomUtils.isBlank(reasonText))
                {
                    settlementResponse.setReasonText("NO APROBADA");
                }
                else
                {
                    settlementResponse.setReasonText(reasonText);
                }
            }
            else
            {
                settlementResponse.setApproved(true);

                if (!CustomUtils.isBlank(reasonText))
                {
                    settlementResponse.setReasonText(reasonText);
                }
                else
                {
                    settlementResponse.setReasonText("APROBADA");
                }
            }
        }
        catch (Exception ex)
        {
            settlementResponse.setApproved(false);
            settlementResponse.setResponseCode("96");
            settlementResponse.setReasonText("96 - MposException");
        }

        listener.onWsSettlementResponse(settlementResponse);
    }

    /**
     * Maps a sign-up reply. When T61 has no "%%MS" marker, the whole non-blank T61 text becomes
     * the reader serial.
     */
    private void handleSignUpUserResponse(hpte_iso_tlv responseIem)
    {
        SignUpUserResponse signUpUserResponse = new SignUpUserResponse();

        try
        {
            String reasonText = !CustomUtils.isBlank(responseIem.TRT_REASON_TEXT) ? responseIem.TRT_REASON_TEXT : "No Description";

            String tempName = "";
            String jackSerial = "";

            try
            {
                tempName = responseIem.T61_PRODUCT_CODES.toUpperCase();

                if (tempName.contains("%%MS"))
                {
                    tempName = responseIem.T61_PRODUCT_CODES.toUpperCase().substring(0, responseIem.T61_PRODUCT_CODES.toUpperCase().indexOf("%%MS") + 4);
                    tempName = responseIem.T61_PRODUCT_CODES.replace(tempName, "");
                    jackSerial = tempName.substring(0, tempName.indexOf("%%"));
                }

                else if (!CustomUtils.isBlank(responseIem.T61_PRODUCT_CODES))
                {
                    jackSerial = responseIem.T61_PRODUCT_CODES;
                }

            }
            catch (Exception ex)
            {

            }

            signUpUserResponse.setResponseCode(responseIem.T39_RESPONSE_CODE);
            signUpUserResponse.setJackSerial(jackSerial);
            signUpUserResponse.setSystemTrace(responseIem.T11_SYSTEM_TRACE_NUMBER);
            // User name and email are copied whatever the outcome; the password is added only on
            // approval.
            signUpUserResponse.setUserName(responseIem.TUN_USER_NAME);
            signUpUserResponse.setUserEmail(responseIem.TEM_EMAIL);

            if (!responseIem.T39_RESPONSE_CODE.equals("00"))
            {
                signUpUserResponse.setApproved(false);

                if (!CustomUtils.isBlank(reasonText))
                {
                    signUpUserResponse.setReasonText(reasonText);
                }
                else
                {
                    signUpUserResponse.setReasonText("NO APROBADA");
                }
            }
            else
            {
                signUpUserResponse.setApproved(true);

                if (!CustomUtils.isBlank(reasonText))
                {
                    signUpUserResponse.setReasonText(reasonText);
                }
                else
                {
                    signUpUserResponse.setReasonText("APROBADA");
                }

                // The password is the only field written solely for an approved sign-up.
                signUpUserResponse.setUserPassword(responseIem.TUP_USER_PASSWORD);
            }
        }
        catch (Exception ex)
        {
            signUpUserResponse.setApproved(false);
            signUpUserResponse.setResponseCode("96");
            signUpUserResponse.setReasonText("96 - MposException");
        }

        listener.onWsSignUpUserResponse(signUpUserResponse);
    }

    /**
     * Maps a security-check reply. Approval and the terminal flag come from exact text matches,
     * and the security message must name a GeneralSecurityException constant.
     */
    private void handleSecurityCheckCountResponse(hpte_iso_tlv responseIem)
    {
        SecurityCheckCountResponse scCountResponse = new SecurityCheckCountResponse();


        try
        {
            // A null response code throws here, before any field is set, and the result becomes
            // "96".
            boolean isApproved = responseIem.T39_RESPONSE_CODE.equals("00");

            String responseCode = responseIem.T39_RESPONSE_CODE;

            boolean isActiveTerminal = false;
            if (responseIem.TAT_ACTIVE_TERMINAL.equals("1")) isActiveTerminal = true;

            scCountResponse.setApproved(isApproved);
            scCountResponse.setResponseCode(responseCode);
            scCountResponse.setReasonText(responseIem.TRT_REASON_TEXT);
            scCountResponse.setSystemTrace(responseIem.T11_SYSTEM_TRACE_NUMBER);

            // Enum valueOf needs the exact constant name. An unknown name throws
            // IllegalArgumentException and null throws NullPointerException. Either way the catch
            // sets "96", and the active-terminal flag below is never set.
            scCountResponse.setSecurityMessage(GeneralSecurityException.valueOf(responseIem.TSM_SECURITY_MESSAGE));
            scCountResponse.setActiveTerminal(isActiveTerminal);
        }
        catch (Exception ex)
        {
            scCountResponse.setApproved(false);
            scCountResponse.setResponseCode("96");
            scCountResponse.setReasonText("96 - MposException");
        }

        listener.onWsSecurityCheckCountResponse(scCountResponse);
    }

    /**
     * Maps an ROB registration reply. An approved reply always asks for SMS code verification and
     * carries terminal, acquirer and user data. Code, reader serial and trace are copied for both
     * outcomes.
     */
    private void handleRapidOnBoardingResponse(hpte_iso_tlv responseIem)
    {
        RapidOnBoardingResponse rapidOnBoardingResponse = new RapidOnBoardingResponse();

        try
        {
            String reasonText = CustomUtils.isBlank(responseIem.TRT_REASON_TEXT) ? "No Description" : responseIem.TRT_REASON_TEXT;

            String tempName = "";
            String jackSerial = "";

            try
            {
                tempName = responseIem.T61_PRODUCT_CODES.toUpperCase();

                if (tempName.contains("%%MS"))
                {
                    tempName = responseIem.T61_PRODUCT_CODES.toUpperCase().substring(0, responseIem.T61_PRODUCT_CODES.toUpperCase().indexOf("%%MS") + 4);
                    tempName = responseIem.T61_PRODUCT_CODES.replace(tempName, "");
                    jackSerial = tempName.substring(0, tempName.indexOf("%%"));
                }

                else if (!CustomUtils.isBlank(responseIem.T61_PRODUCT_CODES))
                {
                    jackSerial = responseIem.T61_PRODUCT_CODES;
                }

            }
            catch (Exception ex)
            {

            }

            // A declined reply never calls setApproved, so approval keeps the response object's
            // initial value.
            if (!responseIem.T39_RESPONSE_CODE.equals("00"))
            {
                if (!CustomUtils.isBlank(reasonText))
                {
                    rapidOnBoardingResponse.setReasonText(reasonText);
                }
                else
                {
                    rapidOnBoardingResponse.setReasonText("NO APROBADA");
                }
            }
            else
            {
                rapidOnBoardingResponse.setApproved(true);
                // There is no path here that approves without also requiring SMS verification.
                rapidOnBoardingResponse.setNeedSmsCodeVerification(true);

                if (!CustomUtils.isBlank(reasonText))
                {
                    rapidOnBoardingResponse.setReasonText(reasonText);
                }
                else
                {
                    rapidOnBoardingResponse.setReasonText("APROBADA");
                }

                // Terminal, acquirer, email, name and caller fields are copied only on approval.
                rapidOnBoardingResponse.setTerminalId(responseIem.T41_TERMINAL_ID);
                rapidOnBoardingResponse.setCardAcqId(responseIem.T42_CARD_ACQ_ID);
                rapidOnBoardingResponse.setUserEmail(responseIem.TEM_EMAIL);
                rapidOnBoardingResponse.setUserName(responseIem.TUN_USER_NAME);
                rapidOnBoardingResponse.setUserCallerCountryCode(responseIem.TCZ_CALLER_COUNTRY_CODE_ZONE);
                rapidOnBoardingResponse.setUserCallerId(responseIem.TCI_CALLER_ID);
            }

            // Set after the branch so both outcomes report code, serial and trace. An exception
            // earlier in the try skips these lines.
            rapidOnBoardingResponse.setResponseCode(responseIem.T39_RESPONSE_CODE);
            rapidOnBoardingResponse.setJackSerial(jackSerial);
            rapidOnBoardingResponse.setSystemTrace(responseIem.T11_SYSTEM_TRACE_NUMBER);
        }
        catch (Exception ex)
        {
            rapidOnBoardingResponse.setApproved(false);
            rapidOnBoardingResponse.setResponseCode("96");
            rapidOnBoardingResponse.setReasonText("96 - MposException");
        }

        listener.onWsRapidOnBoardingResponse(rapidOnBoardingResponse);
    }

    /**
     * Maps the send-SMS reply. Caller id and country-code zone are copied for both outcomes, and
     * approval is recorded only for "00".
     */
    private void handleRapidOnBoardingSendSmsResponse(hpte_iso_tlv responseIem)
    {
        RapidOnBoardingSendSMSResponse sendSmsResponse = new RapidOnBoardingSendSMSResponse();

        try
        {
            String reasonText = !CustomUtils.isBlank(responseIem.TRT_REASON_TEXT) ? responseIem.TRT_REASON_TEXT : "No Description";

            String tempName = "";
            String jackSerial = "";

            try
            {
                tempName = responseIem.T61_PRODUCT_CODES.toUpperCase();

                if (tempName.contains("%%MS"))
                {
                    tempName = responseIem.T61_PRODUCT_CODES.toUpperCase().substring(0, responseIem.T61_PRODUCT_CODES.toUpperCase().indexOf("%%MS") + 4);
                    tempName = responseIem.T61_PRODUCT_CODES.replace(tempName, "");
                    jackSerial = tempName.substring(0, tempName.indexOf("%%"));
                }

                else if (!CustomUtils.isBlank(responseIem.T61_PRODUCT_CODES))
                {
                    jackSerial = responseIem.T61_PRODUCT_CODES;
                }

            }
            catch (Exception ex)
            {

            }

            // A declined reply leaves approval at the object's initial value and changes only the
            // reason text.
            if (responseIem.T39_RESPONSE_CODE.equals("00"))
            {
                sendSmsResponse.setApproved(true);

                if (!CustomUtils.isBlank(reasonText))
                {
                    sendSmsResponse.setReasonText(reasonText);
                }
                else
                {
                    sendSmsResponse.setReasonText("APROBADA");
                }
            }
            else
            {
                if (!CustomUtils.isBlank(reasonText))
                {
                    sendSmsResponse.setReasonText(reasonText);
                }
                else
                {
                    sendSmsResponse.setReasonText("NO APROBADA");
                }
            }

            // These copies run for both outcomes, after the reason has been chosen.
            sendSmsResponse.setResponseCode(responseIem.T39_RESPONSE_CODE);
            sendSmsResponse.setJackSerial(jackSerial);
            sendSmsResponse.setSystemTrace(responseIem.T11_SYSTEM_TRACE_NUMBER);
            sendSmsResponse.setUserCallerCountryCode(responseIem.TCZ_CALLER_COUNTRY_CODE_ZONE);
            sendSmsResponse.setUserCallerId(responseIem.TCI_CALLER_ID);
        }
        catch (Exception ex)
        {
            sendSmsResponse.setApproved(false);
            sendSmsResponse.setResponseCode("96");
            sendSmsResponse.setReasonText("96 - MposException");
        }

        listener.onWsRapidOnBoardingSendSMSResponse(sendSmsResponse);
    }

    /**
     * Same mapping as the send-SMS handler, with the user email added, delivered through
     * onWsRapidOnBoardingResendSMSResponse.
     */
    private void handleRapidOnBoardingResendSmsResponse(hpte_iso_tlv responseIem)
    {
        RapidOnBoardingResendSMSResponse resendSMSResponse = new RapidOnBoardingResendSMSResponse();

        try
        {
            String reasonText = !CustomUtils.isBlank(responseIem.TRT_REASON_TEXT) ? responseIem.TRT_REASON_TEXT : "No Description";

            String tempName = "";
            String jackSerial = "";

            try
            {
                tempName = responseIem.T61_PRODUCT_CODES.toUpperCase();

                if (tempName.contains("%%MS"))
                {
                    tempName = responseIem.T61_PRODUCT_CODES.toUpperCase().substring(0, responseIem.T61_PRODUCT_CODES.toUpperCase().indexOf("%%MS") + 4);
                    tempName = responseIem.T61_PRODUCT_CODES.replace(tempName, "");
                    jackSerial = tempName.substring(0, tempName.indexOf("%%"));
                }

                else if (!CustomUtils.isBlank(responseIem.T61_PRODUCT_CODES))
                {
                    jackSerial = responseIem.T61_PRODUCT_CODES;
                }

            }
            catch (Exception ex)
            {

            }

            // Only "00" sets approval; any other code just sets the reason text.
            if (responseIem.T39_RESPONSE_CODE.equals("00"))
            {
                resendSMSResponse.setApproved(true);

                if (!CustomUtils.isBlank(reasonText))
                {
                    resendSMSResponse.setReasonText(reasonText);
                }
                else
                {
                    resendSMSResponse.setReasonText("APROBADA");
                }
            }
            else
            {
                if (!CustomUtils.isBlank(reasonText))
                {
                    resendSMSResponse.setReasonText(reasonText);
                }
                else
                {
                    resendSMSResponse.setReasonText("NO APROBADA");
                }
            }

            resendSMSResponse.setResponseCode(responseIem.T39_RESPONSE_CODE);
            resendSMSResponse.setJackSerial(jackSerial);
            resendSMSResponse.setSystemTrace(responseIem.T11_SYSTEM_TRACE_NUMBER);

            // Email and caller data are copied even for a declined resend.
            resendSMSResponse.setUserEmail(responseIem.TEM_EMAIL);
            resendSMSResponse.setUserCallerCountryCode(responseIem.TCZ_CALLER_COUNTRY_CODE_ZONE);
            resendSMSResponse.setUserCallerId(responseIem.TCI_CALLER_ID);
        }
        catch (Exception ex)
        {
            resendSMSResponse.setApproved(false);
            resendSMSResponse.setResponseCode("96");
            resendSMSResponse.setReasonText("96 - MposException");
        }

        listener.onWsRapidOnBoardingResendSMSResponse(resendSMSResponse);
    }

    /**
     * Maps the SMS-code validation reply. Merchant creation and the supported category list are
     * set only when the code is "00" and the ROB flag is "1".
     */
    private void handleRapidOnBoardingValidateSmsResponse(hpte_iso_tlv responseIem)
    {
        RapidOnBoardingValidateSMSCodeResponse validateSMSCodeResponse = new RapidOnBoardingValidateSMSCodeResponse();

        // Starts empty, so every outcome that does not parse categories still sends an empty list
        // rather than null.
        List<MerchantCategory> merchantCategoryList = new ArrayList<>();

        try
        {
            String reasonText = !CustomUtils.isBlank(responseIem.TRT_REASON_TEXT) ? responseIem.TRT_REASON_TEXT : "No Description";

            String tempName = "";
            String jackSerial = "";

            try
            {
                tempName = responseIem.T61_PRODUCT_CODES.toUpperCase();

                if (tempName.contains("%%MS"))
                {
                    tempName = responseIem.T61_PRODUCT_CODES.toUpperCase().substring(0, responseIem.T61_PRODUCT_CODES.toUpperCase().indexOf("%%MS") + 4);
                    tempName = responseIem.T61_PRODUCT_CODES.replace(tempName, "");
                    jackSerial = tempName.substring(0, tempName.indexOf("%%"));
                }

                else if (!CustomUtils.isBlank(responseIem.T61_PRODUCT_CODES))
                {
                    jackSerial = responseIem.T61_PRODUCT_CODES;
                }

            }
            catch (Exception ex)
            {

            }

            // A declined validation sets only the reason. Approval and allow-create-merchant stay
            // at the object's initial values.
            if (!responseIem.T39_RESPONSE_CODE.equals("00"))
            {
                if (!CustomUtils.isBlank(reasonText))
                {
                    validateSMSCodeResponse.setReasonText(reasonText);
                }
                else
                {
                    validateSMSCodeResponse.setReasonText("NO APROBADA");
                }
            }
            else
            {
                validateSMSCodeResponse.setApproved(true);

                // Both allow-create-merchant and category parsing require the ROB flag to be
                // exactly "1". Categories are also parsed only when their text is non-blank.
                if (responseIem.TAR_ALLOW_ROB.equals("1"))
                {
                    validateSMSCodeResponse.setAllowCreateMerchant(true);

                    if (!CustomUtils.isBlank(responseIem.TMC_ROB_SUPPORTED_MERCHANT_CATEGORY_LIST))
                    {
                        merchantCategoryList = MerchantCategoryParser.ParseMerchantCategory(responseIem.TMC_ROB_SUPPORTED_MERCHANT_CATEGORY_LIST);
                    }
                }


                if (!CustomUtils.isBlank(reasonText))
                {
                    validateSMSCodeResponse.setReasonText(reasonText);
                }
                else
                {
                    validateSMSCodeResponse.setReasonText("APROBADA");
                }


            }

            // Copied for both outcomes. The category list is whatever the approved branch
            // produced, or the empty list from above.
            validateSMSCodeResponse.setResponseCode(responseIem.T39_RESPONSE_CODE);
            validateSMSCodeResponse.setJackSerial(jackSerial);
            validateSMSCodeResponse.setSystemTrace(responseIem.T11_SYSTEM_TRACE_NUMBER);
            validateSMSCodeResponse.setUserCallerCountryCode(responseIem.TCZ_CALLER_COUNTRY_CODE_ZONE);
            validateSMSCodeResponse.setUserCallerId(responseIem.TCI_CALLER_ID);
            validateSMSCodeResponse.setRobSupportedMerchantCategoryList(merchantCategoryList);

        }
        catch (Exception ex)
        {
            validateSMSCodeResponse.setApproved(false);
            validateSMSCodeResponse.setResponseCode("96");
            validateSMSCodeResponse.setReasonText("96 - MposException");
        }

        listener.onWsRapidOnBoardingValidateSMSCodeResponse(validateSMSCodeResponse);
    }

}
