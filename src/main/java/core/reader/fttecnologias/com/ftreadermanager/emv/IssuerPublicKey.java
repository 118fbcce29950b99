/*
 * Holds an issuer RSA public key as three byte arrays: the exponent, the leading modulus part and
 * the modulus remainder, each empty until set. The setters store the given array reference.
 * getExponent and getModulus build new arrays each time, and getModulus joins the part and the
 * remainder into the full modulus. ICCPublicKeyCertificate uses that full modulus for its length
 * check and RSA recovery, together with the exponent.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

/**
 *
 * Issuer Public Key made of the exponent, the modulus part carried in the certificate and the remainder of the
 * modulus.
 *
 */
public class IssuerPublicKey {

    private static int stateA = 0;

    private static int stateB = 1;

    /**
     * Stores the reference; getExponent later copies whatever this array holds at call time.
     */
    public void setExponent(byte[] exponent) {
        int step = stateB + 87;
        stateA = step % 128;
        int modulo = step % 2;
        this.exponent = exponent;
        switch (modulo != 0 ? '!' : (char) 6) {
            case '!':
                try {
                    Object obj = null;
                    obj.hashCode();
                    return;
                } catch (Throwable th) {
                    throw th;
                }
            default:
                return;
        }
    }

    /**
     * Takes only the leading part of the modulus; the remainder is set separately, and getModulus
     * joins the two.
     */
    public void setModulus(byte[] modulus) {
        int step = stateB + 83;
        stateA = step % 128;

        this.modulus = modulus;
        step = stateB + 13;
        stateA = step % 128;

        switch (step % 2 != 0 ? '&' : (char) 3) {
            case '&':
                try {
                    Object obj = null;
                    obj.hashCode();
                    break;
                } catch (Throwable th) {
                    throw th;
                }
            default:
                break;
        }
    }

    /**
     * Stored by reference; a null value makes getModulus throw a NullPointerException when it
     * reads the length.
     */
    public void setRemainder(byte[] remainder) {
        int step = stateA + 99;
        stateB = step % 128;
        int modulo = step % 2;
        this.remainder = remainder;
        switch (modulo == 0 ? (char) 1 : '0') {
            case '0':
                return;
            default:
                try {
                    Object obj = null;
                    obj.hashCode();
                    return;
                } catch (Throwable th) {
                    throw th;
                }
        }
    }

    /**
     * Returns the stored array itself, so changes made by the caller reach this key.
     */
    public byte[] getRemainder() {
        int step = stateB + 123;
        stateA = step % 128;
        switch (step % 2 == 0 ? '&' : '3') {
            case '3':
                try {
                    Object obj = null;
                    obj.hashCode();
                    break;
                } catch (Throwable th) {
                    throw th;
                }
        }
        byte[] result = this.remainder;
        step = stateB + 49;
        stateA = step % 128;
        int modulo = step % 2;
        return result;
    }

    public int getKeyLengthInBytes() {
        int result;
        int step = stateB + 67;
        stateA = step % 128;
        if (step % 2 != 0) {
            result = modulus.length - remainder.length;
        } else {
            result = modulus.length + remainder.length;
        }
        return result;
    }

    /**
     * The copy keeps callers from altering the stored exponent; an exponent that was never set
     * gives a zero-length array.
     */
    public byte[] getExponent() {
        int step = stateB + 109;
        stateA = step % 128;
        byte[] result = this.exponent;
        byte[] exponentCopy = new byte[result.length];


        System.arraycopy(result, 0, exponentCopy, 0, result.length);
        step = stateB + 101;
        stateA = step % 128;
        switch (step % 2 != 0 ? (char) 3 : '=') {
            case '=':
                return exponentCopy;
            default:
                try {
                    int i = 99 / 0;
                    return exponentCopy;
                } catch (Throwable th) {
                    throw th;
                }
        }
    }

    /**
     * The leading part comes first and the remainder follows; for example, a 112-byte part and a
     * 16-byte remainder give a 128-byte modulus, the length a certificate must match.
     */
    public byte[] getModulus() {
        int step = stateA + 3;
        stateB = step % 128;

        byte[] copy = new byte[this.modulus.length + this.remainder.length];


        System.arraycopy(this.modulus, 0, copy, 0, this.modulus.length);


        System.arraycopy(this.remainder, 0, copy, this.modulus.length, this.remainder.length);

        step = stateB + 25;
        stateA = step % 128;
        switch (step % 2 != 0 ? '\'' : (char) 30) {
            case '\'':
                try {
                    int i = 25 / 0;
                    break;
                } catch (Throwable th) {
                    throw th;
                }
        }
        return copy;
    }

    /**
     * Public key exponent
     */
    private byte[] exponent = {};

    /**
     * Part of the modulus carried in the issuer certificate
     */
    private byte[] modulus = {};

    /**
     * Remainder of the modulus
     */
    private byte[] remainder = {};
}
