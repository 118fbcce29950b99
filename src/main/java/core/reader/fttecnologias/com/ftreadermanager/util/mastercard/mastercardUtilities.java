package core.reader.fttecnologias.com.ftreadermanager.util.mastercard;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class mastercardUtilities {

    /*counters driving the guard branches*/
    private static int counterA = 0;
    private static int counterB = 1;


    /*This method returns the Dek tag formatted in TLV */
    public static String getDekTLV(Map<String, String> dataToSend, List<String> dataNeeded) {
        StringBuilder carrier = new StringBuilder();
        try {
            Iterator it;

            if (dataToSend != null) {
                StringBuilder aux = new StringBuilder();
                it = dataToSend.entrySet().iterator();
                /*iterate through the map*/
                while (true) {
                    boolean isThereNext = it.hasNext();
                    if (!isThereNext) {
                        break;
                    }
                    // Entries are written in the map's iteration order.
                    Map.Entry pair = (Map.Entry) it.next();
                    /*validate if the current Value is blank or null and append Tag ID with a zero length at aux*/
                    if (CustomUtils.isNullOrBlank((String) pair.getValue())) {
                        // A null or blank value still writes its tag, with length 00, e.g. key
                        // "9F02" gives "9F0200".
                        aux.append((String) pair.getKey());
                        aux.append("00");
                        int step = counterA + 45;
                        counterB = step % 128;
                    } else {
                        int step = counterB + 119;
                        counterA = step % 128;
                        String value = (String) pair.getValue();
                        int check;
                        boolean extendedSize;
                        if (step % 2 != 0) {
                            check = value.length() + 3;
                            extendedSize = 111 < check;
                        } else {
                            // Byte count of the value, e.g. "1A2B3C" gives 3.
                            check = value.length() / 2;
                            extendedSize = 127 < check;
                        }
                        /*length prefix: none up to 127, 81 up to 255, 82 above*/
                        String typeNameLength;
                        if (!extendedSize) {
                            typeNameLength = "";
                        } else if (check <= 255) {
                            typeNameLength = "81";
                        } else {
                            int guard = counterA + 123;
                            counterB = guard % 128;
                            if (guard % 2 == 0) {
                                int shouldStop = 52 / 0;
                            }
                            typeNameLength = "82";
                        }
                        /*conversion from integer to hex*/
                        String hexInt = check > 255 ? CustomUtils.leftPad(CustomUtils.intToHexInt(check), 4, "0") : CustomUtils.HEX_TABLE[check];
                        aux.append((String) pair.getKey());
                        aux.append(typeNameLength);
                        aux.append(hexInt);
                        aux.append(value);
                    }
                }
                /*append the DataToSend tag*/
                carrier.append(MCTags.DATA_TO_SEND.getTagHexID());

                // Byte count of all nested entries, e.g. 300 hex characters give 150, which takes
                // the 81 prefix.
                int dataToSentLength = aux.length() / 2;
                String dataToSendLengthType = "";
                if ((127 < dataToSentLength) && (dataToSentLength <= 255)) {
                    /*2 bytes 1000 0001xxxxxxxx*/
                    dataToSendLengthType = "81";
                } else if (255 < dataToSentLength) {
                    /*3 bytes 1000 0010xxxxxxxxxxxxxxxx*/
                    int step = counterB + 1;
                    counterA = step % 128;
                    dataToSendLengthType = "82";
                } /*dataToSendLengthType =>"" */


                /*Convert DataToSend length in Hex*/
                int lengthOfDToSendHex = CustomUtils.intToHexInt(dataToSentLength).length();
                /*pad the hex length to an even number of digits*/
                while (lengthOfDToSendHex % 2 != 0) {
                    lengthOfDToSendHex++;
                }

                /*conversion of Datatosend length to Hex and padded with zeroes*/
                String dataToSendLength = CustomUtils.leftPad(CustomUtils.intToHexInt(dataToSentLength), lengthOfDToSendHex, "0");
                /*Append all the variables in DataToSend*/
                carrier.append(dataToSendLengthType);
                carrier.append(dataToSendLength);
                carrier.append(aux.toString());
            }
            /*Append the DataNeeded tag when a list is given*/
            if (dataNeeded != null) {
                int step2 = counterA + 117;
                counterB = step2 % 128;
                if (step2 % 2 != 0) {
                }
                StringBuilder aux2 = new StringBuilder();
                Iterator it2 = dataNeeded.iterator();
                while (it2.hasNext()) {
                    aux2.append((String) it2.next());
                }

                carrier.append(MCTags.DATA_NEEDED.getTagHexID());

                // Byte count of the joined tag IDs, e.g. "9F029F03" gives 4.
                int toSendLength = aux2.length() / 2;
                /*length prefix for the needed data*/
                String toSendLengthType = "";
                if ((127 < toSendLength && toSendLength <= 255)) {
                    int guard = counterA + 91;
                    counterB = guard % 128;
                    if (guard % 2 == 0) {
                        throw null;
                    }
                    toSendLengthType = "81";
                } else if (255 < toSendLength) {
                    toSendLengthType = "82";
                } /*toSendLengthType = ""*/


                /*Hex rep of dataneeded length*/
                String hexInt2 = toSendLength > 255 ? CustomUtils.leftPad(CustomUtils.intToHexInt(toSendLength), 4, "0") : CustomUtils.HEX_TABLE[toSendLength];

                /*Append the data needed variable*/
                carrier.append(toSendLengthType);
                carrier.append(hexInt2);
                carrier.append(aux2.toString());

            }
            // Uppercased, so the case of the input hex does not matter.
            return carrier.toString().toUpperCase();
        } catch (Exception e) {
            /*Log the failure and return what was built so far*/
            CustomUtils.printLog('E', "ContactlessReaderTAG", "getDekTLV Exception: " + e.getMessage());
        }
        // carrier only receives the nested entries after the map loop ends. A failure inside that
        // loop therefore returns "", while a later failure returns the full DATA_TO_SEND plus
        // whatever DATA_NEEDED part was appended.
        return carrier.toString().toUpperCase();
    }


    /*Checks that a Tag value is present (not null)*/
    public static boolean isPresentTagInTLVDB(String tagCode) {
        int i = counterB + 75;
        counterA = i % 128;
        if (i % 2 != 0) {
        }
        // Only null counts as absent. An empty string counts as present.
        switch (tagCode != null ? (char) 'M' : (char) 30) {
            case 30:
                return false;
            default:
                int i2 = counterB + 79;
                counterA = i2 % 128;
                if (i2 % 2 != 0) {
                }
                return true;
        }
    }

    /*Checks that a Tag value is missing (null)*/
    public static boolean isNotPresentTagInTLVDB(String tagCode) {
        // True only for null.
        int i = tagCode == null ? 1 : 0;
        if (i == 0) {
            int i2 = counterA + 69;
            counterB = i2 % 128;
            i = i2 % 2 == 0 ? 3 : 'P';
            switch (i) {
                case 'P':
                    return false;
                default:
                    throw null;
            }
        }

        int i3 = counterB + 95;
        counterA = i3 % 128;
        if (i3 % 2 != 0) {
        }
        int i4 = counterB + 121;
        counterA = i4 % 128;
        if (i4 % 2 != 0) {
        }
        return true;
    }

    /*Checks that a Tag value is present and not empty*/
    public static boolean isNotEmptyTagInTLVDB(String tagCode) {
        int i = counterA + 83;
        counterB = i % 128;
        if (i % 2 == 0) {
            throw null;
        }

        // Null and "" both give false. A single space gives true.
        if ((tagCode == null) || (tagCode.equals("")))
            return false;
        else {
            int i2 = counterB + 45;
            counterA = i2 % 128;
            return true;
        }

    }

    /*Checks that a Tag value is present and not empty*/
    public static boolean isNotEmptyTagInTLVDB(byte[] tagCode) {
        int i = counterB + 85;
        counterA = i % 128;
        if (((i % 2 != 0) ? '4' : 'K') == 'K') {
            // True only for a non-null array with at least one byte.
            if (tagCode != null && tagCode.length > 0) {
                return true;
            }

            int i2 = counterB + 45;
            counterA = i2 % 128;
            if (i2 % 2 != 0) {
            }
            return false;
        }
        throw null;
    }


    /*Checks that a Tag value is present and empty*/
    public static boolean isEmptyTagInTLVDB(String tagCode) {
        int i = counterB + 121;
        counterA = i % 128;
        if (i % 2 != 0) {
        }
        int mod;

        // Null gives false here too, so null is neither empty nor not empty for these checks.
        switch (tagCode != null ? 1 : 0) {
            case 0:
                break;
            default:
                mod = tagCode.equals("") ? 'Z' : 'Y';
                switch (mod) {
                    case 'Z':
                        int i2 = counterB + 81;
                        counterA = i2 % 128;
                        if (i2 % 2 != 0) {
                        }
                        return true;
                    default:
                        return false;
                }
        }
        return false;
    }

}
