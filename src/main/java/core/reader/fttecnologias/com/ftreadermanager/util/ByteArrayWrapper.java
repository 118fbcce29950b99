package core.reader.fttecnologias.com.ftreadermanager.util;

import java.util.Arrays;

/**
 * {@link ByteArrayWrapper} is a utility class that wraps a {@code byte[]}
 * instance to ensure that {@link #equals(Object)} and {@link #hashCode()} are
 * implemented within the contract defined by {@link java.util.Map} for key usage.
 */
public final class ByteArrayWrapper {

    /**
     * The wrapped array is shared, not copied, unless the wrapper was made by copyOf; equality and
     * the hash below assume its contents stay fixed.
     */
    private final byte[] bytes;
    /**
     * Computed once at construction, so it stays right only while the wrapped array is not
     * changed. If the array is mutated after the wrapper is used as a map key, lookups miss the
     * entry.
     */
    private final int hash;

    private static int lastState = 0;
    private static int currentState = 1;

    private ByteArrayWrapper(final byte[] bytes) {
        this.bytes = bytes;
        // Arrays.hashCode depends on element values and order, so two distinct arrays with equal
        // contents get the same hash, matching equals.
        hash = Arrays.hashCode(bytes);
    }

    /**
     * Creates a new {@link ByteArrayWrapper} around the given array of bytes.
     * This wrapper provides {@link #equals(Object)} and {@link #hashCode()}
     * implementations that fulfill the contract Maps expect of key objects.
     * <b>IMPORTANT:</b> This method does not perform a defensive copy on the
     * given {@code byte[]}. If you create this wrapper with an array, the array
     * should not be mutated after that.
     */
    public static ByteArrayWrapper wrapperAround( final byte[] bytes ) {
        int i = currentState + 39; lastState = i % 128; int i2 = i % 2;
        // Rejecting null here means the bytes field is never null for a wrapper built by this
        // method.
        if( bytes == null ) {
            throw new NullPointerException();
        }
        ByteArrayWrapper byteArrayWrapper = new ByteArrayWrapper( bytes );
        currentState = (lastState + 39) % 128;
        return byteArrayWrapper;
    }


    /**
     * Creates a new {@link ByteArrayWrapper} around a <i>defensive copy</i>
     * of the given array of bytes.
     */
    public static ByteArrayWrapper copyOf( final byte[] bytes ) {
        int i = lastState + 99; currentState = i % 128;
        if( i % 2 != 0 ) {
            if( bytes == null ) {
                throw new NullPointerException();
            }
            ByteArrayWrapper byteArrayWrapper = new ByteArrayWrapper(
                    Util.copyByteArray( bytes ) );
            int i2 = lastState + 77; currentState = i2 % 128;
            if( i2 % 2 == 0 ) {
                throw null;
            }
            return byteArrayWrapper;
        }
        throw null;
    }

    @Override
    public final boolean equals( final Object o ) {
        int i = lastState + 67; currentState = i % 128;
        int i2 = i % 2;
        if (i2 != 0) {
            if( o instanceof ByteArrayWrapper ) {
                // Compares contents, not references: equal only when both arrays have the same
                // length and the same bytes in the same order.
                return Arrays.equals(bytes, ((ByteArrayWrapper) o).bytes);
            }
        } else {
            throw new ArithmeticException("/ by zero");
        }
        int i3 = (currentState + 45) % 128; lastState = i3; int i4 = i3 % 2;
        if (i4 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i = lastState + 47; currentState = i % 128;
        int i2 = i % 2;
        int i3 = hash; lastState = (currentState + 71) % 128;
        // Returns the cached value, so the array is not rehashed on every map lookup.
        return i3;
    }
}
