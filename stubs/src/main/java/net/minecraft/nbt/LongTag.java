// Stand-in for Minecraft's LongTag: an immutable long NBT value (type id 4).
package net.minecraft.nbt;

public final class LongTag extends NumericTag {
    final long value;

    public LongTag(long value) {
        this.value = value;
    }

    @Override
    public byte getId() {
        return TAG_LONG;
    }

    @Override
    public Number getAsNumber() {
        return value;
    }

    @Override
    public String toString() {
        return value + "L";
    }
}
