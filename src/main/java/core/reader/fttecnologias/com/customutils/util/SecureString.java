/*
 * Keeps text in a private char array. Each append or deleteLast replaces that array with a fresh
 * copy, and the old array is first overwritten with '0' characters. clear and finalize overwrite
 * the current array in place. As a CharSequence, length, charAt and subSequence read that array
 * directly.
 */
package core.reader.fttecnologias.com.customutils.util;

import java.util.Arrays;

public class SecureString implements CharSequence {
    private char[] chars;

    public SecureString() {
        this.chars = new char[0];
    }

    /**
     * Copies the caller's buffer, so later changes to the caller's array do not reach this
     * instance.
     */
    public SecureString(char[] buffer) {
        this.chars = new char[buffer.length];
        System.arraycopy(buffer, 0, this.chars, 0, this.chars.length);
    }

    /**
     * Copies from start inclusive to end exclusive; an end below start gives a negative array size
     * and throws.
     */
    public SecureString(char[] buffer, int start, int end) {
        this.chars = new char[end - start];
        System.arraycopy(buffer, start, this.chars, 0, this.chars.length);
    }

    public void append(char c) {
        char[] buffer = new char[this.chars.length + 1];
        int i = 0;
        while (i < this.chars.length) {
            buffer[i] = this.chars[i];
            i++;
        }
        buffer[this.chars.length] = c;
        // Example: an instance holding "ab" that appends 'c' ends with length 3, and its old
        // two-element array now holds "00".
        Arrays.fill(this.chars, '0');
        this.chars = new char[buffer.length];
        System.arraycopy(buffer, 0, this.chars, 0, buffer.length);
        // wipe the temporary copy
        Arrays.fill(buffer, '0');
    }

    public void deleteLast() {
        if (this.chars.length > 0) {
            char[] buffer = new char[(this.chars.length - 1)];
            int i = 0;
            while (i < buffer.length) {
                buffer[i] = this.chars[i];
                i++;
            }
            Arrays.fill(this.chars, '0');
            this.chars = new char[buffer.length];
            System.arraycopy(buffer, 0, this.chars, 0, buffer.length);
            // wipe the temporary copy
            Arrays.fill(buffer, '0');
        }
    }

    public String asString() {
        char[] buffer = new char[this.chars.length];
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = charAt(i);
        }
        return new String(buffer);
    }

    /**
     * Returns the backing array itself, not a copy, so writes through it change this instance.
     */
    public char[] getCharArray() {
        return this.chars;
    }

    @Override
    public int length() {
        return this.chars.length;
    }

    @Override
    public char charAt(int i) {
        return this.chars[i];
    }

    @Override
    public CharSequence subSequence(int i, int i2) {
        return new SecureString(this.chars, i, i2);
    }

    /**
     * The length stays the same, so a cleared instance of length 3 reads as "000".
     */
    public void clear() {
        Arrays.fill(this.chars, '0');
    }

    @Override
    public void finalize() throws Throwable {
        clear();
        super.finalize();
    }
}
