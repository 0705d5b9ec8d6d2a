// Stand-in for Minecraft's DoubleTag: an immutable double NBT value (type id 6).
package net.minecraft.nbt;

public final class DoubleTag extends NumericTag {
    final double value;

    public DoubleTag(double value) {
        this.value = value;
    }

    @Override
    public byte getId() {
        return TAG_DOUBLE;
    }

    @Override
    public Number getAsNumber() {
        return value;
    }

    @Override
    public String toString() {
        return value + "d";
    }
}
