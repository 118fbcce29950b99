/*
 * A tag value object built from a hex string, plus a reflective finder over classes of tag
 * constants. Equality and hash use only the identifier bytes, so two tags with the same bytes but
 * different names are equal and collide in hashed collections.
 */
package core.reader.fttecnologias.com.ftreadermanager.iso7816;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.Interfaces.Tag;

import java.lang.reflect.Field;
import java.util.Arrays;

/** A tag known by its identifier and name. */
public class TagImpl implements Tag {

    private final byte[] id;
    private final String name;

    public TagImpl(String hexId, String name) {
        // An odd trailing hex digit is dropped, so hexId should have an even count of digits.
        this.id = CustomUtils.hexStringToByteArray(hexId);
        this.name = name;
    }

    @Override
    public byte[] getTagBytes() {
        // Returns a copy, so callers cannot alter the stored id; equals and find compare contents,
        // not references.
        return id.clone();
    }

    @Override
    public String getTagHexID() {
        return CustomUtils.bytesToHexStr(id);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Tag && Arrays.equals(id, ((Tag) other).getTagBytes());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(id);
    }

    @Override
    public String toString() {
        return getTagHexID() + " " + name;
    }

    /** The tag of that identifier among the public Tag constants of the table, or null. */
    public static Tag find(Class<?> table, byte[] id) {
        // getFields returns public fields, inherited ones included, in no fixed order, so two
        // fields with the same bytes in one table make the result either one.
        for (Field field : table.getFields()) {
            try {
                // get(null) reads static fields; an instance field here would throw
                // NullPointerException, which this catch does not handle.
                Object tag = field.get(null);
                if (tag instanceof Tag && Arrays.equals(((Tag) tag).getTagBytes(), id)) {
                    return (Tag) tag;
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        return null;
    }
}
