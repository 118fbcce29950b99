/*
 * Callbacks a contactless card reader uses to report interface status, reading progress, the
 * application selection, the finished card data and log text.
 */
package core.reader.fttecnologias.com.ftreadermanager.Interfaces;

import core.reader.fttecnologias.com.ftreadermanager.enums.CardResponseType;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardAID;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardData;

import java.util.List;

public interface onContactlessCardResponse
{
    void onContactlessInterfaceStatusResponse(boolean status);
    void onDeviceReadingCardResponse(CardResponseType cardResponseType);
    /**
     * Receives the list of card AIDs chosen during application selection.
     */
    void onDeviceApplicationSelectionResponse(List<CardAID> selectedCardAids);
    void onDeviceReadingCardCompleteResponse(CardData cardData);
    void onLogResponse(String logData);
}
