// Stand-in for Minecraft's StringTag: an immutable string NBT value (type id 8).
package net.minecraft.nbt;

import java.util.Objects;

public final class StringTag implements Tag {
    final String value;

    private StringTag(String value) {
        this.value = Objects.requireNonNull(value, "null string in NBT");
    }

    /** valueOf: wraps a (non-null) string. */
    public static StringTag m_129297_(String value) {
        return new StringTag(value);
    }

    @Override
    public byte getId() {
        return TAG_STRING;
    }

    @Override
    public StringTag copy() {
        return this; // immutable
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringTag s && value.equals(s.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return quote(value);
    }

    /** SNBT quoting: double quotes, with backslash and double quote escaped. */
    static String quote(String s) {
        // Always double quotes; the game may use single ones instead.
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
