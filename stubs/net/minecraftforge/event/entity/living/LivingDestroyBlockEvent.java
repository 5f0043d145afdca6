// Stand-in for the host class net.minecraftforge.event.entity.living.LivingDestroyBlockEvent: not the real game, only what the mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Cancelable;

/** A living entity is about to destroy a block; cancelled, it may not. */
@Cancelable
public class LivingDestroyBlockEvent extends LivingEvent {
    /**
     * Position and state have no getters here, unlike Forge's getPos and getState.
     */
    private final BlockPos pos;
    private final BlockState state;

    public LivingDestroyBlockEvent(LivingEntity entity, BlockPos pos, BlockState state) {
        super(entity);
        this.pos = pos;
        this.state = state;
    }
}
