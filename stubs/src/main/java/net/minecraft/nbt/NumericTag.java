// Stand-in for Minecraft's numeric NBT tags' common base: lets the typed getters of CompoundTag
// read any number tag (byte, short, int, long, float, double) as the type they ask for.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    /** The stored value as a boxed number. */
    public abstract Number getAsNumber();

    @Override
    public NumericTag copy() {
        return this; // numeric tags are immutable
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && getAsNumber().equals(((NumericTag) o).getAsNumber());
    }

    @Override
    public int hashCode() {
        return getId() * 31 + getAsNumber().hashCode();
    }
}
