package core.reader.fttecnologias.com.ftreadermanager.emv;

/**
 *
 * ICC Public Key recovered from the ICC Public Key Certificate. It holds the exponent, the part of the modulus
 * carried in the certificate and the remainder of the modulus.
 *
 */
public class ICCPublicKey {
    private static int stateA = 0;
    private static int stateB = 1;
	private byte[] exponent = {};

    /**
     * The modulus field holds only the part carried in the certificate. getModulus appends
     * remainder after it. All three fields start empty, so the length arithmetic works before any
     * setter is called.
     */
    private byte[] modulus = {};
    private byte[] remainder = {};

	/**
	 * Set the ICC Public Key certificate exponent
	 * @param exponent
	 */
	public void setExponent(byte[] exponent) {
        int step = stateA + 41;
        stateB = step % 128;
        boolean even = step % 2 == 0;

		// Stores the caller's array itself, so later changes to that array show through here.
		this.exponent = exponent;
        if (even) {
			try {
				Object obj = null;
				obj.hashCode();
			} catch (Throwable th) {
				throw th;
			}
        }
	}

	/**
	 * Set the ICC Public Key certificate modulus
	 * @param modulus
	 */
	public void setModulus(byte[] modulus) {
        int step = stateA + 79;
        stateB = step % 128;

		// Stores the caller's array itself. getModulus copies it only when read.
		this.modulus = modulus;
        step += 87;
        stateA = step % 128;
        boolean z = (step % 2 == 0);
        if (!z) {
			try {
				int i = 30 / 0;
			} catch (Throwable th) {
				throw th;
			}
		}
	}

	/**
	 * Set the ICC Public Key certificate remainder
	 * @param remainder
	 */
	public void setRemainder(byte[] remainder) {
        int step = stateA + 99;
        stateB = step % 128;

		this.remainder = remainder;
        step += 119;
        stateA = step % 128;
        int modulo = step % 2;
	}

    /**
     * Get the ICC Public Key certificate remainder
     *
     * @return
     */
    public byte[] getRemainder() {
        // Returns the stored array itself, not a copy, unlike getExponent and getModulus.
        byte[] bArr;
        int step = stateB + 71;
        stateA = step % 128;
        if (step % 2 == 0) {
            bArr = this.remainder;
        } else {
            bArr = this.remainder;
        }
        step += 91;
        stateB = step % 128;
        int modulo = step % 2;
        return bArr;
    }

    /**
     * Get the ICC Public Key certificate length in bytes
     *
     * @return
     */
    public int getKeyLengthInBytes() {
        int length;
        int step = stateA + 21;
        stateB = step % 128;
        if (!(step % 2 == 0)) {
            // The full key length is the certificate part plus the remainder, e.g. 100 + 28 = 128
            // bytes.
            length = modulus.length + remainder.length;
        } else {
            length = modulus.length >> remainder.length;
        }
        step = stateA + 37;
        stateB = step % 128;
        switch (step % 2 == 0 ? 'F' : ';') {
            case ';':
                return length;
            default:
                try {
                    int i = 13 / 0;
                    return length;
                } catch (Throwable th) {
                    throw th;
                }
        }
    }

	/**
	 * Get a copy of the ICC Public Key certificate exponent
	 *
	 * @return byte[]
	 */
	public byte[] getExponent() {
        int step = stateA + 71;
        stateB = step % 128;
        byte[] result = this.exponent;
        // Callers get a copy, so writing to the result cannot change the stored exponent.
        byte[] exponentCopy = new byte[result.length];


		System.arraycopy(result, 0, exponentCopy, 0, result.length);
        step = stateA + 111;
        stateB = step % 128;
        switch (step % 2 == 0 ? ')' : ']') {
            case ']':
                return exponentCopy;
            default:
                try {
                    int i = 78 / 0;
                    return exponentCopy;
                } catch (Throwable th) {
                    throw th;
                }
        }
	}

	/**
	 * Get a copy of the ICC Public Key certificate modulus
	 *
	 * @return byte[]
	 */
	public byte[] getModulus() {
        int step = stateB + 1;
        stateA = step % 128;
        byte[] copy;
        switch (step % 2 != 0 ? ',' : '%') {
            case '%':
                // The full modulus is the certificate part followed by the remainder, e.g. 100 +
                // 28 bytes gives a 128-byte array.
                copy = new byte[this.modulus.length + this.remainder.length];


                System.arraycopy(this.modulus, 0, copy, 0, this.modulus.length);


                System.arraycopy(this.remainder, 0, copy, this.modulus.length, this.remainder.length);
                break;
            default:
                copy = new byte[this.modulus.length << this.remainder.length];


                System.arraycopy(this.modulus, 0, copy, 0, this.modulus.length);


                System.arraycopy(this.remainder, 1, copy, this.modulus.length, this.remainder.length);
                break;
        }
        return copy;
	}
}
