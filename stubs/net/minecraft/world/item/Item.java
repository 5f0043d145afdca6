// Stand-in for the host class net.minecraft.world.item.Item: not the real game, only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

/** A kind of item, known by its id. */
public class Item {
    private final ResourceLocation id;
    private final int maxStackSize;

    public Item(ResourceLocation id, int maxStackSize) {
        this.id = id;
        this.maxStackSize = maxStackSize;
    }

    @Override
    public String toString() {
        return id.m_135815_();
    }
}
