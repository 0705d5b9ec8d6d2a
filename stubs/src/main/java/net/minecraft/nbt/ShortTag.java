// Stand-in for Minecraft's ShortTag: an immutable short NBT value (type id 2).
package net.minecraft.nbt;

public final class ShortTag extends NumericTag {
    final short value;

    public ShortTag(short value) {
        this.value = value;
    }

    @Override
    public byte getId() {
        return TAG_SHORT;
    }

    @Override
    public Number getAsNumber() {
        return value;
    }

    @Override
    public String toString() {
        return value + "s";
    }
}
