/*
 * Contract for a tag: its identifier bytes, their hex form and a readable name.
 */
package core.reader.fttecnologias.com.ftreadermanager.Interfaces;

/** A BER-TLV tag. */
public interface Tag {

    byte[] getTagBytes();

    String getTagHexID();

    String getName();
}
