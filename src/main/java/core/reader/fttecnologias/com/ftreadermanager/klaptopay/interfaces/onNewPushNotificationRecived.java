/*
 * Listener that PushNotificationService calls with each new messaging token and with each
 * ChargeRequest parsed from a push intent.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.interfaces;

import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.general.ChargeRequest;

public interface onNewPushNotificationRecived {
    void onNewTokenGenerated(String newToken);

    void onNotificationReceived(ChargeRequest notificationData);
}
