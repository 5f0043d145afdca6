// Stand-in for the host class net.minecraft.world.level.saveddata.SavedData: not the real game, only what the mod calls.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

/** Data kept per level in a file of the world's data folder; written when marked dirty. */
public abstract class SavedData {
    private boolean dirty;

    /** save: writes this data into the tag (override this, or save). */
    public CompoundTag m_7176_(CompoundTag tag) {
        return save(tag);
    }

    /** save (readable name of m_7176_). */
    public CompoundTag save(CompoundTag tag) {
        // This returns the tag unchanged, so data that overrides neither method saves empty; in
        // the game, save is abstract.
        return tag;
    }

    /** setDirty. */
    public void m_77762_() {
        m_77760_(true);
    }

    public void setDirty() {
        m_77762_();
    }

    /** setDirty(flag). */
    public void m_77760_(boolean dirty) {
        this.dirty = dirty;
    }

    /** isDirty. */
    public boolean m_77764_() {
        return dirty;
    }
}
