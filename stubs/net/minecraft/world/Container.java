// Stand-in for the host class net.minecraft.world.Container: not the real game, only what the mod calls.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/** Something that holds item slots (chests, furnaces). */
public interface Container {
    /** getContainerSize. */
    int m_6643_();

    /** getItem. */
    ItemStack m_8020_(int slot);

    /** setItem. */
    void m_6836_(int slot, ItemStack stack);

    /** isEmpty. */
    default boolean m_7983_() {
        for (int i = 0; i < m_6643_(); i++) {
            if (!m_8020_(i).m_41619_()) {
                return false;
            }
        }
        return true;
    }
}
