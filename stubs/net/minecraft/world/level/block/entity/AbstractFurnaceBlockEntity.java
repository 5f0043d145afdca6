// Stand-in for the host class net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity: not the real game, only what the mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** A furnace-like block entity: input, fuel and result slots (nothing smelts here). */
public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity {
    protected AbstractFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state, 3);
    }
}
