// Stand-in for the host class net.minecraft.world.level.block.CraftingTableBlock: not the real game, only what the mod calls.
package net.minecraft.world.level.block;

/** The crafting table. */
public class CraftingTableBlock extends Block {
    public CraftingTableBlock(String path, Settings settings) {
        super(path, settings);
    }
}
