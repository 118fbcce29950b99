/*
 * Splits an EMV Application File Locator value into 4-byte entries, wraps each one in an
 * ApplicationElementaryFile in input order, and exposes them as a read-only list. The constructor
 * rejects any length that is not a multiple of 4 by throwing SmartCardException, which sneakyThrow
 * passes on unwrapped and undeclared. An empty array yields an empty list.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ApplicationFileLocator {

    private LinkedList<ApplicationElementaryFile> elementaryFiles;

    private static int lastSlot = 0;
    private static int nextSlot = 1;

    public ApplicationFileLocator(byte[] input) {
        this.elementaryFiles = new LinkedList<ApplicationElementaryFile>();
        try {
            // For example, 8 bytes give two entries, from bytes 0-3 and bytes 4-7, while 6 bytes
            // are rejected. A null input fails here with NullPointerException, which is rethrown
            // the same way.
            if ((input.length % 4) != 0) {
                throw new SmartCardException("Length is not a multiple of 4. Length=" + input.length);
            } else {
                InputStream in = new ByteArrayInputStream(input);

                while (in.available() > 0) {
                    byte[] afl = new byte[4];
                    in.read(afl, 0, 4);
                    this.elementaryFiles.add(new ApplicationElementaryFile(afl));
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public List<ApplicationElementaryFile> getApplicationElementaryFiles() {
        int lsh = nextSlot + 109;
        lastSlot = lsh % 128;
        if (lsh % 2 != 0) {
        }
        // The view blocks add and remove but still reflects this list, and the entries it returns
        // are the same objects, not copies.
        List<ApplicationElementaryFile> unmodifiableList = Collections.unmodifiableList(this.elementaryFiles);
        int lsh2 = lastSlot + 11;
        nextSlot = lsh2 % 128;
        if (lsh2 % 2 != 0) {
            return unmodifiableList;
        }
        super.hashCode();
        throw null;
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this cast checks nothing at run time, and the original throwable object
        // reaches the caller as it was thrown.
        throw (T) thrown;
    }
}
