/*
 * Holds one EMV reference-control byte for an application cryptogram request and converts between
 * its bits and typed values: bits 8-7 of byte 1 carry the ApplicationCryptogram, and bit 5 carries
 * the combined DDA/AC (CDA) request flag. All reading and writing of single bits goes through
 * CustomUtils.setBitForEmv and isBitSetForEmv. getReferenceControl hands back the raw byte, and
 * toString renders it together with the decoded fields. The static lastSlot and nextSlot are
 * shared by every instance and rewritten modulo 128 by most methods, so calls on one object change
 * the values seen by calls on another.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.enums.ApplicationCryptogram;

public class ACType {

    // b8-7 ACType
    // 00: AAC
    // 01: TC
    // 10: ARQC
    // 11: RFU
    // b6 RFU
    // b5 Combined DDA/AC requested
    // b4-1 RFU
    byte[] bits;

    private static int lastSlot = 0;
    private static int nextSlot = 1;

    public ACType() {

        // Starts with one zeroed byte, so every flag is clear and the RFU bits are zero.
        bits = new byte[1];
    }

    public ACType(byte[] acSetting) {
        // Keeps the caller's array itself rather than a copy, so later setters write into that
        // array and the caller sees the changes.
        bits = acSetting;
    }

    public ACType(byte acSetting) {
        // The single byte is put into a fresh one-element array, so the argument is not shared
        // with anything.
        bits = new byte[1];
        bits[0] = acSetting;
    }

    public void setAcType(ApplicationCryptogram applicationCryptogram) {
        int lsh = nextSlot + 45;
        lastSlot = lsh % 128;
        if (lsh % 2 == 0) {
            // Writes the two-bit code into bits 8 and 7: AAC is 00, TC is 01 and ARQC is 10. RFU
            // and any other value hit default and leave the byte as it was.
            switch (applicationCryptogram) {
                case AAC:
                    CustomUtils.setBitForEmv(bits, 1, 8, false);
                    CustomUtils.setBitForEmv(bits, 1, 7, false);
                    break;
                case TC:
                    CustomUtils.setBitForEmv(bits, 1, 8, false);
                    CustomUtils.setBitForEmv(bits, 1, 7, true);
                    int lsh2 = nextSlot + 23;
                    lastSlot = lsh2 % 128;
                    if (lsh2 % 2 != 0) {
                    }
                    break;
                case ARQC:
                    CustomUtils.setBitForEmv(bits, 1, 8, true);
                    CustomUtils.setBitForEmv(bits, 1, 7, false);
                    break;
                default:
                    break;
            }
        } else {
            throw null;
        }
    }

    /**
     * Decodes bits 8 and 7 in three passes, each returning as soon as its combination matches: 01
     * gives TC, 10 gives ARQC, and 11 falls through every pass to RFU.
     */
    public ApplicationCryptogram getAcType() {
        ApplicationCryptogram cryptogram;
        boolean z2 = CustomUtils.isBitSetForEmv(bits, 1, 8);
        aac:
        switch (!z2 ? 1 : 0) {
            case 1:
                int lsh = lastSlot + 1;
                nextSlot = lsh % 128;
                if (lsh % 2 == 0) {
                    switch (!CustomUtils.isBitSetForEmv(bits, 1, 113) ? 0 : 1) {
                        case 0:
                            break;
                        default:
                            break aac;
                    }
                } else {
                    switch (!CustomUtils.isBitSetForEmv(bits, 1, 7) ? 28 : 35) {
                        case 28:
                            break;
                        default:
                            break aac;
                    }
                }
                cryptogram = ApplicationCryptogram.AAC;
                int lsh3 = lastSlot + 27;
                nextSlot = lsh3 % 128;
                if (lsh3 % 2 != 0) {
                }
                return cryptogram;
            default:
                break;
        }
        // Reached with bit 8 set, or with bit 8 clear and bit 7 set; the second case returns TC
        // here.
        boolean z = CustomUtils.isBitSetForEmv(bits, 1, 8);
        switch (!z ? 99 : 19) {
            case 99:
                if (CustomUtils.isBitSetForEmv(bits, 1, 7)) {
                    return ApplicationCryptogram.TC;
                }
                break;
            default:
                break;
        }
        // Only the bit-8-set cases remain: bit 7 clear means ARQC (10), and bit 7 set is the
        // reserved 11 pattern, returned as RFU below.
        int i2 = CustomUtils.isBitSetForEmv(bits, 1, 8) ? 0 : 1;
        switch (i2) {
            case 0:
                int lsh5 = lastSlot + 19;
                nextSlot = lsh5 % 128;
                if (!CustomUtils.isBitSetForEmv(bits, 1, 7)) {
                    int lsh4 = nextSlot + 121;
                    lastSlot = lsh4 % 128;
                    if (lsh4 % 2 != 0) {
                        throw null;
                    }
                    return ApplicationCryptogram.ARQC;
                }
                break;
        }
        return ApplicationCryptogram.RFU;
    }

    public void setCDASignatureRequested(boolean bit) {
        int lsh = nextSlot + 3;
        lastSlot = lsh % 128;
        if (lsh % 2 != 0) {
            CustomUtils.setBitForEmv(bits, 0, 2, bit);
        } else {
            // Bit 5 of byte 1 is the combined DDA/AC flag that isCDASignatureRequested reads back.
            CustomUtils.setBitForEmv(bits, 1, 5, bit);
        }
    }

    public boolean isCDASignatureRequested() {
        boolean bitSetForEmv;
        int lsh = nextSlot + 113;
        lastSlot = lsh % 128;
        if (lsh % 2 != 0) {
            bitSetForEmv = CustomUtils.isBitSetForEmv(bits, 1, 5);
        } else {
            bitSetForEmv = CustomUtils.isBitSetForEmv(bits, 1, 5);
        }
        return bitSetForEmv;
    }

    /**
     * Returns bits[0] unchanged, RFU bits included, rather than any decoded field.
     */
    public byte getReferenceControl() {
        int lsh = nextSlot + 35;
        int i2 = lsh % 128;
        lastSlot = i2;
        if (lsh % 2 != 0) {
        }
        byte b2 = bits[0];
        int lsh2 = i2 + 7;
        nextSlot = lsh2 % 128;
        if (lsh2 % 2 != 0) {
        }
        return b2;
    }

    @Override
    public String toString() {
        // Each line pairs a bit range with its decoded value. The RFU ranges are printed as fixed
        // labels without reading their bits. The getAcType and isCDASignatureRequested calls here
        // also update the shared counters.
        String string = ("Byte 1: " + CustomUtils.byteToHex(bits[0])) + ("\nb8-7 ACType: " + getAcType().name());
        StringBuilder sb = new StringBuilder();
        sb.append(string);
        sb.append("\nb6 RFU");
        sb.append("\nb5 isCDASignatureRequested: " + isCDASignatureRequested());
        String rfu = sb.toString();
        String str = rfu + "\nb4-1 RFU";
        int lsh = nextSlot + 73;
        lastSlot = lsh % 128;
        if (lsh % 2 != 0) {
            throw null;
        }
        return str;
    }
}
