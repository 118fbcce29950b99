/*
 * Turns an XML stream into a list of dekdet entries. parse builds a namespace-aware pull parser
 * over the stream, hands it to parseDeks and closes the stream in finally, whether parsing returns
 * or throws. parseDeks walks the events; at each DEK start tag an inner loop reads the text after
 * a DEKVALUE tag as the key and the text after each DETVALUE tag into a list. It adds the entry
 * once its closing test matches the DEK name. Content outside DEK elements is skipped.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.mastercard;

import android.util.Xml;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/*parser for DekDet parsing*/
public class dekdetParser {
    /*counters driving the guard branches*/
    private static int counterA = 0;
    private static int counterB = 1;

    /*Send an InputStream with the expected DekDet. This also closes the Stream */
    public List<dekdet> parse(InputStream in) throws XmlPullParserException, IOException {
        int step = counterA + 33;
        counterB = step % 128;
        int i2 = step % 2 == 0 ? 5 : 17;
        try {
            XmlPullParser myParser;
            switch (i2) {
                // Both branches build the same parser; passing a null encoding to setInput lets
                // the parser detect the encoding from the stream.
                case 5:
                    myParser = Xml.newPullParser();
                    myParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
                    myParser.setInput(in, null);
                    break;
                default:
                    myParser = Xml.newPullParser();
                    myParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
                    myParser.setInput(in, null);
                    break;
            }

            // Right after setInput the parser sits on START_DOCUMENT, which is where parseDeks
            // begins its walk.
            return this.parseDeks(myParser);
        } finally {
            in.close();
        }
    }

    /*Method to parse through the expected response and save the DekDet values*/
    private static List<dekdet> parseDeks(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Stays empty, not null, when the document has no DEK element.
        List<dekdet> deks = new ArrayList<>();

        int eventType = parser.getEventType();
        dekdet dek;

        int i = counterB + 101;
        counterA = i % 128;

        /*Loop to go through every element*/
        while (eventType != XmlPullParser.END_DOCUMENT) {
            int step = counterA + 87;
            counterB = step % 128;

            CustomUtils.printLog('I', "ContactlessReaderTAG", "");
            readDek:
            switch (eventType == XmlPullParser.START_TAG ? 'Q' : 'O') {
                case 'O':
                    break;
                default:
                    int i5 = counterB + 21;
                    counterA = i5 % 128;
                    if (i5 % 2 != 0) {
                    }

                    String trimmableString = "DEK";
                    /*Every DekDet encapsulated at DEK markup*/
                    if (parser.getName().equals(trimmableString)) {
                        // A fresh entry and DET list for each DEK element keep values from
                        // carrying over between entries.
                        dek = new dekdet();
                        List<String> valDet = new ArrayList<>();
                        /*Read inside every Dek/Det node*/
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            int i6 = counterA + 25;
                            counterB = i6 % 128;
                            int i7 = i6 % 2 == 0 ? '=' : 85;
                            boolean closing;
                            switch (i7) {
                                case 61:
                                    closing = eventType == XmlPullParser.TEXT;
                                    break;
                                default:
                                    closing = eventType == XmlPullParser.END_TAG;
                                    break;
                            }
                            /*the closing DEK markup ends the current DekDet*/
                            if (closing && parser.getName() != null && parser.getName().equalsIgnoreCase("DEK")) {
                                dek.setDetValue(valDet);
                                deks.add(dek);
                                // Leaving the labelled switch hands control back to the outer
                                // loop, whose next() moves past the DEK end tag.
                                break readDek;
                            }
                            switch (eventType == XmlPullParser.START_TAG ? 41 : 8) {
                                case 8:
                                    break;
                                default:
                                    if (parser.getName() != null) {
                                        char c = '1';
                                        switch (parser.getName().equals("DEKVALUE") ? (char) 16 : c) {
                                            case 16:
                                                // next() steps onto the element's text, and a null
                                                // text is stored as "". Spaces are removed, so "9F02
                                                // 9F03" becomes "9F029F03", and a later DEKVALUE in
                                                // the same DEK overwrites an earlier one.
                                                parser.next();
                                                String keyValue = parser.getText();
                                                dek.setDekValue(keyValue == null ? "" : keyValue.replace(" ", ""));
                                                break;
                                            default:
                                                char c2 = '0';
                                                switch (parser.getName().equals("DETVALUE") ? '\n' : c2) {
                                                    case '0':
                                                        break;
                                                    default:
                                                        /*Go to next element*/
                                                        int i8 = counterA + 83;
                                                        counterB = i8 % 128;
                                                        parser.next();
                                                        String valDetString = parser.getText();
                                                        // Each DETVALUE is appended in document order with
                                                        // spaces removed; duplicates are kept and a null
                                                        // text becomes "".
                                                        valDet.add(valDetString == null ? "" : valDetString.replace(" ", ""));
                                                        if (i8 % 2 == 0) {
                                                            int halt = 59 / 0;
                                                        }
                                                        break;
                                                }
                                                break;
                                        }
                                    }
                                    break;
                            }

                            // After a value read, this call moves past the text just consumed.
                            eventType = parser.next();
                        }

                    }
                    break;
            }
            eventType = parser.next();
        }
        return deks;
    }
}
