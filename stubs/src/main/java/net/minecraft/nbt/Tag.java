// Stand-in for Minecraft's Tag: the common type of every NBT value (mods use it as the bound of
// serializable capability data); carries the numeric type id and a deep copy.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_SHORT = 2;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    /**
     * No byte array (7) or long array (12).
     */
    byte TAG_INT_ARRAY = 11;

    /** Type id of this tag (3 = int, 8 = string, 9 = list, 10 = compound, ...). */
    byte getId();

    /** Deep copy: changing the copy never changes this tag. */
    Tag copy();
}
