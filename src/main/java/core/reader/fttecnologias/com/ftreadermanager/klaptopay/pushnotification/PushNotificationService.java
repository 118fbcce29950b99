/*
 * Turns incoming push intents into ChargeRequest objects and hands them, along with new messaging
 * tokens, to one static onNewPushNotificationRecived listener. The state lives in static fields
 * shared by every service instance and by the static methods: the listener, the held charge, and a
 * flag saying the charge has not yet been handed out. handleIntent parses the extras, marks the
 * charge pending and tries to deliver it at once. If no listener is set yet, the charge waits
 * until getPendingNotification registers one and collects it. Only one charge is held, so a later
 * intent replaces an undelivered one.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.pushnotification;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.interfaces.onNewPushNotificationRecived;
import core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.general.ChargeRequest;

public class PushNotificationService extends FirebaseMessagingService {
    /**
     * Set by setCallback and by getPendingNotification. While it is null, charges stay pending and
     * tokens are not forwarded.
     */
    private static onNewPushNotificationRecived callback;
    private static boolean hasPending;
    /**
     * Can be null after a failed parse, because handleIntent stores whatever getChargeFromIntent
     * returns.
     */
    private static ChargeRequest pendingCharge;
    // Control-flow counters; some parity branches deliberately throw.
    private static int counterA = 0;
    private static int counterB = 1;

    /**
     * A new instance starts with an empty request unless a charge is still held for a listener.
     */
    public PushNotificationService() {
        // The charge fields are static, so resetting only when nothing is pending keeps a charge
        // that arrived before any listener from being wiped by a new instance.
        if (!hasPending) {
            pendingCharge = new ChargeRequest();
        }
    }

    public static void setCallback(onNewPushNotificationRecived triggerListener) {
        int i = counterB;
        counterA = (i + 13) % 128;
        if ((i + 13) % 2 != 0) {
        }
        callback = triggerListener;
        counterA = (i + 27) % 128;
        int i2 = (i + 27) % 2;
    }

    public static ChargeRequest getPendingNotification(onNewPushNotificationRecived triggerListener) {
        int i = counterA;
        counterB = (i + 3) % 128;
        if ((i + 3) % 2 == 0) {
        }
        ChargeRequest chargeRequest;
        try {
            setCallback(triggerListener);
            switch (hasPending ? 1 : 0) {
                case 1:
                    // The flag is cleared before returning, so a second call without a new intent
                    // returns null. pendingCharge itself is not reset here, unlike in
                    // deliverPending.
                    hasPending = false;
                    chargeRequest = pendingCharge;
                    break;
                default:
                    // Null here means nothing is pending. A null can also come from the case above
                    // when the held charge was itself null, or from the catch below.
                    return null;
            }
        } catch (Exception e) {
            CustomUtils.printLog('I', "ContactlessReaderTAG", new StringBuilder("returnPendingNotification Exception: ").append(e.getMessage()).toString());
            return null;
        }
        int i2 = counterA;
        counterB = (i2 + 55) % 128;
        int i3 = (i2 + 55) % 2;
        return chargeRequest;
    }

    private static void deliverPending() {
        try {
            onNewPushNotificationRecived onnewpushnotificationrecived = callback;
            if (onnewpushnotificationrecived != null) {
                int i = counterA;
                counterB = (i + 33) % 128;
                if ((i + 33) % 2 == 0) {
                    throw null;
                }
                // Delivery needs both a listener and a pending charge. Without a listener, the
                // charge stays held for getPendingNotification.
                if (hasPending) {
                    onnewpushnotificationrecived.onNotificationReceived(pendingCharge);
                    // The flag is cleared only after the callback returns. If
                    // onNotificationReceived throws, hasPending stays true and
                    // getPendingNotification can still return the same charge.
                    hasPending = false;
                    pendingCharge = new ChargeRequest();
                }
            }
        } catch (Exception e) {
            CustomUtils.printLog('I', "ContactlessReaderTAG", new StringBuilder("returnPendingNotification Exception: ").append(e.getMessage()).toString());
            return;
        }
        int i2 = counterB;
        counterA = (i2 + 23) % 128;
        if ((i2 + 23) % 2 != 0) {
            int i3 = 74 / 0;
        }
    }

    @Override // com.google.firebase.messaging.FirebaseMessagingService
    public void onMessageReceived(RemoteMessage message) {
        int i = counterA;
        counterB = (i + 111) % 128;
        if ((i + 111) % 2 == 0) {
        }
        // Only the base behaviour runs here. Charges are extracted earlier, in handleIntent, which
        // sees the raw intent.
        super.onMessageReceived(message);
        int i2 = counterA;
        counterB = (i2 + 107) % 128;
        if ((i2 + 107) % 2 == 0) {
            int i3 = 9 / 0;
        }
    }

    @Override // com.google.firebase.messaging.FirebaseMessagingService
    public void handleIntent(Intent intent) {
        int i = counterA;
        counterB = (i + 39) % 128;
        if ((i + 39) % 2 == 0) {
        }
        CustomUtils.printLog('I', "ContactlessReaderTAG", "handleIntent");
        // Parsing and delivery run before super.handleIntent, so the listener gets the charge
        // before the base service dispatches the message. A failed parse stores null here but
        // still sets hasPending.
        pendingCharge = getChargeFromIntent(intent);
        hasPending = true;
        deliverPending();
        super.handleIntent(intent);
        int i2 = counterA;
        counterB = (i2 + 37) % 128;
        if ((i2 + 37) % 2 == 0) {
            throw null;
        }
    }

    @Override // com.google.firebase.messaging.FirebaseMessagingService
    public void onNewToken(String newtoken) {
        int i = counterB;
        counterA = (i + 87) % 128;
        if ((i + 87) % 2 != 0) {
        }
        // The token is not stored, so a token that arrives while no listener is set is not
        // replayed later.
        onNewPushNotificationRecived onnewpushnotificationrecived = callback;
        if (onnewpushnotificationrecived != null) {
            counterA = (i + 61) % 128;
            if ((i + 61) % 2 != 0) {
            }
            onnewpushnotificationrecived.onNewTokenGenerated(newtoken);
        }
        super.onNewToken(newtoken);
    }

    public static ChargeRequest getChargeFromIntent(Intent intent) {
        ChargeRequest chargeRequest;
        try {
            // A null intent or missing extras raise an exception here; the catch logs it at level
            // 'E' and returns null. A missing key gives null from getString, which replaces the
            // field's empty-string default.
            Bundle data = intent.getExtras();
            chargeRequest = new ChargeRequest();
            chargeRequest.setNonceId(data.getString("nonceId"));
            chargeRequest.setSafetynetApiKey(data.getString("safetynetApiKey"));
            chargeRequest.setChargeId(data.getString("chargeId"));
            chargeRequest.setMerchantName(data.getString("merchantName"));
            chargeRequest.setChargeDescription(data.getString("chargeDescription"));
            chargeRequest.setChargeCurrency(data.getString("chargeCurrency"));
            chargeRequest.setChargeAmount(data.getString("chargeAmount"));
        } catch (Exception e) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", new StringBuilder("getChargeFromIntent Exception: ").append(e.getMessage()).toString());
            return null;
        }
        int i = counterA;
        counterB = (i + 81) % 128;
        int i2 = (i + 81) % 2;
        return chargeRequest;
    }
}
