// Stand-in for the host class net.minecraft.world.level.block.LeavesBlock: not the real game, only what the mod calls.
package net.minecraft.world.level.block;

/** Leaves: solid to walk on, but light and sight pass through. */
public class LeavesBlock extends Block {
    public LeavesBlock(String path, Settings settings) {
        // No distance, persistent or waterlogged properties here, so leaves never decay, unlike
        // the game's leaves.
        super(path, settings.noOcclusion());
    }
}
