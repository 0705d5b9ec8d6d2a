// Stand-in for Minecraft's IntTag: an immutable int NBT value (type id 3).
package net.minecraft.nbt;

public final class IntTag extends NumericTag {
    final int value;

    public IntTag(int value) {
        this.value = value;
    }

    @Override
    public byte getId() {
        return TAG_INT;
    }

    @Override
    public Number getAsNumber() {
        return value;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
