package core.reader.fttecnologias.com.ftreadermanager.structs.general;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;

/**
 * <b>
 *     Struct que representa un ítem en el historial.
 * </b>
 */
public class HistoryItem {

    public String _id;
    public double _amountNumber;
    public String _lastFourDigits;
    public String _processingCode;
    public String _authorizationCode;
    public String _dateTimeOfTransaction;
    public String _mainReferenceValue;
    public String _transactionAmount;
    public String _transactionType;
    public String _terminalID;
    public String _commerceID;
    public String _posEntryMode;
    public String _quotas;
    public String _extrafinancingQuotas;
    public boolean _isLoyalty;

    public String _currencyCodeTransaction;
    public String _systemTraceNumber;
    public String _currencyCode3Transaction;

    public HistoryItem() {
        _id = "";
        _amountNumber = 0.0;
        _lastFourDigits = "";
        _processingCode = "";
        _authorizationCode = "";
        _dateTimeOfTransaction = "";
        _mainReferenceValue = "";
        _transactionAmount = "";
        _transactionType = "";
        _terminalID = "";
        _commerceID = "";
        _posEntryMode = "";
        _quotas = "";
        _extrafinancingQuotas = "";
        _isLoyalty = false;

        _currencyCodeTransaction = "";
        _systemTraceNumber = "";
        _currencyCode3Transaction = "";
    }

    /**
     * Parses transactionAmount as given, so it must use a dot decimal separator. String fields not
     * listed here stay null rather than empty.
     */
    public HistoryItem(
            String lastFourDigits,
            String processingCode,
            String authorizationCode,
            String dateTimeOfTransaction,
            String mainReferenceValue,
            String transactionAmount,
            String transactionType
    ) {
        _id = mainReferenceValue;
        _amountNumber = Double.parseDouble(transactionAmount);
        _lastFourDigits = lastFourDigits;
        _processingCode = processingCode;
        _authorizationCode = authorizationCode;
        _dateTimeOfTransaction = dateTimeOfTransaction;
        _mainReferenceValue = mainReferenceValue;
        _transactionAmount = transactionAmount;
        _transactionType = transactionType;
    }

    /**
     * Throws unless _transactionAmount is numeric once commas become dots and
     * _dateTimeOfTransaction has at least ten characters. A second call would add the mask prefix
     * again and reparse an already formatted date.
     */
    public void formatData() {
        _id = _mainReferenceValue;
        // Parsed before the amount text is replaced below, so the number comes from the original
        // value; "12,50" gives 12.5.
        _amountNumber = Double.parseDouble(_transactionAmount.replace(",", "."));
        _lastFourDigits = "**** **** **** " + _lastFourDigits;
        _dateTimeOfTransaction = formatDate(_dateTimeOfTransaction);
        _mainReferenceValue = _mainReferenceValue;
        _transactionAmount = CustomUtils.obfuscateAmount(_transactionAmount);
        _quotas = !CustomUtils.isBlank(_quotas) ? _quotas : _quotas;
    }

    // Convierte "ddMMHHmmss" en "MM|dd HH:mm:ss"
    private String formatDate(String date) {
        // Example: "2503143005" becomes "03|25 14:30:05"; a shorter input throws
        // StringIndexOutOfBoundsException.
        String day = date.substring(0, 2);
        String month = date.substring(2, 4);
        String formattedDate = month + "|" + day;
        String hour = date.substring(4, 6);
        String minute = date.substring(6, 8);
        String second = date.substring(8, 10);
        String formattedTime = hour + ":" + minute + ":" + second;
        return formattedDate + " " + formattedTime;
    }

}
