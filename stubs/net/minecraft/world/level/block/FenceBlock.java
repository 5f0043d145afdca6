// Stand-in for the host class net.minecraft.world.level.block.FenceBlock: not the real game, only what the mod calls.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** A fence post (no side connections here): 1.5 blocks high to walk into, so mobs cannot jump it. */
public class FenceBlock extends Block {
    public FenceBlock(String path, Settings settings) {
        super(path, settings.shape(m_49796_(6, 0, 6, 10, 16, 10)));
    }

    @Override
    public List<AABB> collisionBoxes(BlockState state) {
        return List.of(m_49796_(6, 0, 6, 10, 24, 10));
    }
}
