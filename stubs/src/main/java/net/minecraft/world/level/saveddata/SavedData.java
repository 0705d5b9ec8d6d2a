// Stand-in for Minecraft's SavedData: world data saved to the world's data folder when dirty.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    /** save */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty */
    public void m_77762_() {
        dirty = true;
    }

    /** isDirty */
    public boolean m_77764_() {
        return dirty;
    }

    /** Host: clears the flag after a save. */
    public void setClean() {
        dirty = false;
    }
}
