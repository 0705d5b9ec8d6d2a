// Stand-in for Minecraft's ByteTag: an immutable byte NBT value (type id 1).
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
    final byte value;

    public ByteTag(byte value) {
        this.value = value;
    }

    @Override
    public byte getId() {
        return TAG_BYTE;
    }

    @Override
    public Number getAsNumber() {
        return value;
    }

    @Override
    public String toString() {
        return value + "b";
    }
}
