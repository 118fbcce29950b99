/*
 * Holds a resolved Tag with its length, as produced by parseTagAndLength, and can encode the pair
 * back to bytes.
 */
package core.reader.fttecnologias.com.ftreadermanager.iso7816;

import core.reader.fttecnologias.com.ftreadermanager.Interfaces.Tag;

import java.util.Arrays;

public class TagAndLength{
    private Tag tag;
    private int length;

    public TagAndLength(Tag tag, int length)
    {
        this.tag = tag;
        this.length = length;
    }

    public Tag getTag() {
        return tag;
    }

    public int getLength() {
        return length;
    }

    /**
     * Appends the length as one byte after the tag bytes, keeping only its low eight bits: tag
     * 9F02 with length 6 gives 9F 02 06.
     */
    public byte[] getBytes(){
        byte[] tagBytes = tag.getTagBytes();
        byte[] dataBuffer = Arrays.copyOf(tagBytes, tagBytes.length + 1);
        dataBuffer[dataBuffer.length - 1] = (byte) length;
        return dataBuffer;
    }

    @Override
    public String toString(){
        return tag.toString()+" length: "+length;
    }
}
