/*
 * Builds a table, indexed by the ordinal of each CryptoUtility.keyLength constant, that maps
 * kl64Bits, kl128Bits, kl192Bits and kl256Bits to 1 through 4. A switch over keyLength can look up
 * this table and branch on these fixed numbers, which stay the same whatever order the constants
 * are declared in.
 */
package core.reader.fttecnologias.com.customutils.util;

// ordinal lookup table for switches over CryptoUtility.keyLength
class CryptoUtility$1 {
    private static int counter;
    private static int nextCounter;
    static final int[] $SwitchMap$core$reader$fttecnologias$com$customutils$util$CryptoUtility$keyLength;

    static {
        counter = 0;
        nextCounter = 1;
        // Sized from values().length so every constant has a slot; a slot not assigned below stays
        // 0, which matches no case label.
        $SwitchMap$core$reader$fttecnologias$com$customutils$util$CryptoUtility$keyLength = new int[CryptoUtility.keyLength.values().length];
        try {
            // Each assignment sits in its own try, so a NoSuchFieldError for a constant missing at
            // runtime leaves only that slot at 0 and does not stop the others.
            $SwitchMap$core$reader$fttecnologias$com$customutils$util$CryptoUtility$keyLength[CryptoUtility.keyLength.kl64Bits.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$core$reader$fttecnologias$com$customutils$util$CryptoUtility$keyLength[CryptoUtility.keyLength.kl128Bits.ordinal()] = 2;
            int i = nextCounter + 33;
            counter = i % 128;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$core$reader$fttecnologias$com$customutils$util$CryptoUtility$keyLength[CryptoUtility.keyLength.kl192Bits.ordinal()] = 3;
            int i = counter + 55;
            nextCounter = i % 128;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$core$reader$fttecnologias$com$customutils$util$CryptoUtility$keyLength[CryptoUtility.keyLength.kl256Bits.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
