// Stand-in for Minecraft's FloatTag: an immutable float NBT value (type id 5).
package net.minecraft.nbt;

public final class FloatTag extends NumericTag {
    final float value;

    public FloatTag(float value) {
        this.value = value;
    }

    @Override
    public byte getId() {
        return TAG_FLOAT;
    }

    @Override
    public Number getAsNumber() {
        return value;
    }

    @Override
    public String toString() {
        return value + "f";
    }
}
