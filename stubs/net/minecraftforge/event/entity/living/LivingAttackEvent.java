// Stand-in for the host class net.minecraftforge.event.entity.living.LivingAttackEvent: not the real game, only what the mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

/** A living entity is about to be hurt; cancelled, it is not hurt at all. */
@Cancelable
public class LivingAttackEvent extends LivingEvent {
    private final DamageSource source;
    /**
     * The amount has no getter here, unlike Forge's getAmount.
     */
    private final float amount;

    public LivingAttackEvent(LivingEntity entity, DamageSource source, float amount) {
        super(entity);
        this.source = source;
        this.amount = amount;
    }

    public DamageSource getSource() {
        return source;
    }
}
