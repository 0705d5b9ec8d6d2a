// Stand-in for Minecraft's FriendlyByteBuf: a byte buffer over a growable array with a read and a
// write index (big-endian numbers, VarInts, length-prefixed UTF-8 strings). Reading past the
// written bytes throws.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FriendlyByteBuf {
    /** The longest string (in chars) m_130277_ accepts, and m_130070_ writes. */
    public static final int MAX_STRING_LENGTH = 32767;

    private byte[] data;
    private int readIndex;
    private int writeIndex;

    public FriendlyByteBuf() {
        this.data = new byte[64];
    }

    /** Host: a buffer to read the given bytes. */
    public FriendlyByteBuf(byte[] bytes) {
        this.data = bytes.clone();
        this.writeIndex = bytes.length;
    }

    /** Host: the bytes written so far. */
    public byte[] toByteArray() {
        return Arrays.copyOf(data, writeIndex);
    }

    public int readableBytes() {
        return writeIndex - readIndex;
    }

    public boolean isReadable() {
        return readIndex < writeIndex;
    }

    private void put(int b) {
        if (writeIndex == data.length) {
            data = Arrays.copyOf(data, data.length * 2);
        }
        data[writeIndex++] = (byte) b;
    }

    private int take() {
        if (readIndex >= writeIndex) {
            throw new IndexOutOfBoundsException("Read past the end of the buffer (" + writeIndex + " bytes)");
        }
        return data[readIndex++] & 0xFF;
    }

    private FriendlyByteBuf putLong(long v, int bytes) {
        for (int shift = (bytes - 1) * 8; shift >= 0; shift -= 8) {
            put((int) (v >>> shift));
        }
        return this;
    }

    private long takeLong(int bytes) {
        long v = 0;
        for (int i = 0; i < bytes; i++) {
            v = v << 8 | take();
        }
        return v;
    }

    public FriendlyByteBuf writeBoolean(boolean v) {
        put(v ? 1 : 0);
        return this;
    }

    public boolean readBoolean() {
        return take() != 0;
    }

    public FriendlyByteBuf writeByte(int v) {
        put(v);
        return this;
    }

    public byte readByte() {
        return (byte) take();
    }

    public FriendlyByteBuf writeFloat(float v) {
        return putLong(Float.floatToIntBits(v), 4);
    }

    public float readFloat() {
        return Float.intBitsToFloat((int) takeLong(4));
    }

    public FriendlyByteBuf writeDouble(double v) {
        return putLong(Double.doubleToLongBits(v), 8);
    }

    public double readDouble() {
        return Double.longBitsToDouble(takeLong(8));
    }

    /** writeVarInt: 7 bits a byte, low bits first, high bit set while more follow. */
    public FriendlyByteBuf m_130130_(int v) {
        return m_130103_(v & 0xFFFFFFFFL);
    }

    /** readVarInt */
    public int m_130242_() {
        return (int) readVar(5);
    }

    /** writeVarLong */
    public FriendlyByteBuf m_130103_(long v) {
        while ((v & ~0x7FL) != 0) {
            put((int) (v & 0x7F) | 0x80);
            v >>>= 7;
        }
        put((int) v);
        return this;
    }

    /** readVarLong */
    public long m_130258_() {
        return readVar(10);
    }

    private long readVar(int maxBytes) {
        long v = 0;
        for (int i = 0; i < maxBytes; i++) {
            int b = take();
            v |= (long) (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) {
                return v;
            }
        }
        throw new IllegalStateException("VarInt longer than " + maxBytes + " bytes");
    }

    /** writeUtf: the UTF-8 byte count as a VarInt, then the bytes. */
    public FriendlyByteBuf m_130070_(String s) {
        if (s.length() > MAX_STRING_LENGTH) {
            throw new IllegalStateException("String too big (was " + s.length() + " characters, max " + MAX_STRING_LENGTH + ")");
        }
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        for (byte b : bytes) {
            put(b);
        }
        return this;
    }

    /** readUtf */
    public String m_130277_() {
        return m_130136_(MAX_STRING_LENGTH);
    }

    /** readUtf(maxLength): throws if the string is longer than maxLength chars. */
    public String m_130136_(int maxLength) {
        int length = m_130242_();
        if (length < 0 || length > maxLength * 3) {
            throw new IllegalStateException("The received encoded string buffer length is " + length + " bytes, max " + maxLength * 3);
        }
        if (length > readableBytes()) {
            throw new IndexOutOfBoundsException("String of " + length + " bytes, only " + readableBytes() + " left");
        }
        String s = new String(data, readIndex, length, StandardCharsets.UTF_8);
        readIndex += length;
        if (s.length() > maxLength) {
            throw new IllegalStateException("The received string length is " + s.length() + " characters, max " + maxLength);
        }
        return s;
    }
}
