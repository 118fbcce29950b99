/*
 * Sends APDU commands to a contactless card over IsoDep and wraps each reply in a CardResponse
 * carrying timing, cancellation and timeout flags. Before sending, commands can be normalised by
 * checkAndAddLeIfMissing, which appends a zero Le byte to case 1 and case 3 APDUs so the card is
 * asked to return data. Failures never propagate: any exception while sending, including a
 * malformed command rejected by the Le check, becomes a CardResponse with null data marked as a
 * timeout.
 */
package core.reader.fttecnologias.com.ftreadermanager.terminal;

import android.nfc.tech.IsoDep;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.util.Util;

import java.util.concurrent.TimeUnit;

public class ContactlessCommandSender {

    public static CardResponse sendCardCommand(IsoDep cardProxy, byte[] command) {
        return sendCardCommand(cardProxy, command, true);
    }

    public static CardResponse sendCardCommand(IsoDep cardProxy, byte[] command, boolean check) {
        long initTime = System.nanoTime();
        CardResponse cardResponse;

        try {
            byte[] commandToSend;

            if (check) commandToSend = checkAndAddLeIfMissing(command);
            else commandToSend = command;

            CustomUtils.printLog('I', "ContactlessReaderTAG APDU",
                    "Sending Card Command: " + CustomUtils.bytesToHexStr(commandToSend));

            // initTime is reset here so the recorded duration covers only the transceive round
            // trip, not logging or Le handling; if an exception happens before this point, the
            // catch uses the value taken at method entry.
            initTime = System.nanoTime();

            byte[] result = cardProxy.transceive(commandToSend);

            long endTime = System.nanoTime();

            cardResponse = new CardResponse(result);
            cardResponse.setCommandTimeMills(TimeUnit.NANOSECONDS.toMillis(initTime),TimeUnit.NANOSECONDS.toMillis(endTime));
            // Cancellation state is read from EMVTerminal after the reply arrives, so a user
            // cancel during the exchange shows up in the response.
            cardResponse.setCommandCancelled(EMVTerminal.isTerminalProcessCancelledByUser());
            cardResponse.setTimeOutResponse(false);
            String resultHex = CustomUtils.bytesToHexStr(result);

            CustomUtils.printLog('I', "ContactlessReaderTAG APDU", "Card Command Response: "
                    + resultHex + "\nCommand time taken Mills: "+cardResponse.getTimeTakenCommandMills());

        } catch (Exception ex) {
            // Any failure, whether an IllegalArgumentException from the Le check or an I/O error
            // from transceive, is returned as a timed-out response with null data instead of being
            // rethrown, so callers must check the timeout flag.
            long endTime = System.nanoTime();
            cardResponse = new CardResponse(null);
            cardResponse.setCommandTimeMills(TimeUnit.NANOSECONDS.toMillis(initTime),TimeUnit.NANOSECONDS.toMillis(endTime));
            cardResponse.setCommandCancelled(EMVTerminal.isTerminalProcessCancelledByUser());
            cardResponse.setTimeOutResponse(true);
            CustomUtils.printLog('E', "ContactlessReaderTAG APDU", "sendCardCommand Exception: " + ex.getMessage());
        }
        return cardResponse;
    }

    /**
     * Handles only short APDUs: the byte at index 4 is read as a one-byte Lc. Examples: a 4-byte
     * header becomes 5 bytes ending in 00; a 10-byte command with Lc 5 (5 data bytes) gains a
     * trailing 00 and becomes 11 bytes.
     */
    public static byte[] checkAndAddLeIfMissing(byte[] cmd) {
        if (cmd == null) {
            throw new IllegalArgumentException("Cmd cannot be null");
        } else if (cmd.length < 4) {
            throw new IllegalArgumentException("Cmd length must be >= 4, but was " + cmd.length);
        } else if (cmd.length == 4) {
            // case 1 APDU: no Lc, no Le
            byte[] newCmd = new byte[5];
            // copy 4 bytes from cmd
            System.arraycopy(cmd, 0, newCmd, 0, cmd.length);
            // Le of 256 bytes
            newCmd[4] = 0x00;
            return newCmd;
        } else if (cmd.length > 5) {
            // Lc is compared with the bytes left after the header to tell whether a trailing Le is
            // already there.
            int lc = Util.byteToInt(cmd[4]);

            // Example: 11 bytes with Lc 5 leave 6 bytes after the header, 5 data bytes plus 1 Le,
            // so the command is returned unchanged.
            if (lc == cmd.length - 6) {
                // case 4 APDU: Lc and Le
                return cmd;
            } else if (lc == cmd.length - 5) {
                // case 3 APDU: Lc, no Le
                byte[] newCmd = new byte[cmd.length + 1];
                System.arraycopy(cmd, 0, newCmd, 0, cmd.length);
                newCmd[newCmd.length - 1] = 0;
                return newCmd;
            }
            // Any other Lc means the length byte and the payload disagree, so the command is
            // rejected.
            throw new IllegalArgumentException("Lc was " + lc + ", but payload length was " + (cmd.length - 5) + " (Le presence unknown)");
        }
        // A 5-byte command is taken as case 2, header plus Le, and passed through as is.
        return cmd;
    }

}
