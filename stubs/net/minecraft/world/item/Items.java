// Stand-in for the host class net.minecraft.world.item.Items: not the real game, only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

/** The vanilla items the mod names. */
public class Items {
    /** AIR. */
    public static final Item f_41852_ = new Item(new ResourceLocation("minecraft", "air"), 64);
    /** TOTEM_OF_UNDYING. */
    public static final Item f_42747_ = new Item(new ResourceLocation("minecraft", "totem_of_undying"), 1);
}
