// Stand-in for Minecraft's NbtIo: saves and loads a CompoundTag to a file in a binary form of our
// own (NBT-like, not gzipped): root type byte, root name, payload. A compound payload is a run of
// (type byte, name, payload) ended by a 0 byte; a list is element type byte, int count, payloads;
// an int array is int count, ints; strings (names too) are int byte count + UTF-8 bytes.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public final class NbtIo {
    /** Writes the compound to the file (parent folders are created, an old file is replaced). */
    public static void write(CompoundTag tag, Path file) throws IOException {
        // Parent folders are created here; the game's write does not create them.
        Path parent = file.toAbsolutePath().getParent();
        if (parent != null) Files.createDirectories(parent);
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(file)))) {
            out.writeByte(Tag.TAG_COMPOUND);
            writeString(out, "");
            writePayload(out, tag);
        }
    }

    /** Reads a compound written by {@link #write}; null if the file does not exist. */
    public static CompoundTag read(Path file) throws IOException {
        if (!Files.exists(file)) return null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(file)))) {
            byte type = in.readByte();
            if (type != Tag.TAG_COMPOUND) throw new IOException("root tag is not a compound but type " + type + ": " + file);
            readString(in);
            return (CompoundTag) readPayload(in, type);
        }
    }

    private static void writePayload(DataOutputStream out, Tag tag) throws IOException {
        if (tag instanceof ByteTag t) out.writeByte(t.value);
        else if (tag instanceof ShortTag t) out.writeShort(t.value);
        else if (tag instanceof IntTag t) out.writeInt(t.value);
        else if (tag instanceof LongTag t) out.writeLong(t.value);
        else if (tag instanceof FloatTag t) out.writeFloat(t.value);
        else if (tag instanceof DoubleTag t) out.writeDouble(t.value);
        else if (tag instanceof StringTag t) writeString(out, t.value);
        else if (tag instanceof IntArrayTag t) {
            out.writeInt(t.value.length);
            for (int v : t.value) out.writeInt(v);
        } else if (tag instanceof ListTag t) {
            out.writeByte(t.elementType);
            out.writeInt(t.list.size());
            for (Tag e : t.list) writePayload(out, e);
        } else if (tag instanceof CompoundTag t) {
            for (Map.Entry<String, Tag> e : t.tags.entrySet()) {
                out.writeByte(e.getValue().getId());
                writeString(out, e.getKey());
                writePayload(out, e.getValue());
            }
            out.writeByte(Tag.TAG_END);
        } else throw new IOException("cannot write tag " + tag.getClass().getName());
    }

    private static Tag readPayload(DataInputStream in, byte type) throws IOException {
        switch (type) {
            case Tag.TAG_BYTE: return new ByteTag(in.readByte());
            case Tag.TAG_SHORT: return new ShortTag(in.readShort());
            case Tag.TAG_INT: return new IntTag(in.readInt());
            case Tag.TAG_LONG: return new LongTag(in.readLong());
            case Tag.TAG_FLOAT: return new FloatTag(in.readFloat());
            case Tag.TAG_DOUBLE: return new DoubleTag(in.readDouble());
            case Tag.TAG_STRING: return StringTag.m_129297_(readString(in));
            case Tag.TAG_INT_ARRAY: {
                int[] v = new int[count(in)];
                for (int i = 0; i < v.length; i++) v[i] = in.readInt();
                return new IntArrayTag(v);
            }
            case Tag.TAG_LIST: {
                byte elementType = in.readByte();
                int n = count(in);
                ListTag l = new ListTag();
                for (int i = 0; i < n; i++) l.add(readPayload(in, elementType));
                return l;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag c = new CompoundTag();
                for (byte t = in.readByte(); t != Tag.TAG_END; t = in.readByte()) {
                    String key = readString(in);
                    c.m_128365_(key, readPayload(in, t));
                }
                return c;
            }
            default: throw new IOException("unknown tag type " + type);
        }
    }

    private static int count(DataInputStream in) throws IOException {
        int n = in.readInt();
        if (n < 0) throw new IOException("negative length " + n);
        return n;
    }

    /**
     * An int length, so strings past the 65535-byte limit of the game's writeUTF still save here.
     */
    private static void writeString(DataOutputStream out, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(b.length);
        out.write(b);
    }

    private static String readString(DataInputStream in) throws IOException {
        byte[] b = new byte[count(in)];
        in.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }
}
