// Stand-in for the host class net.minecraftforge.event.entity.living.LivingDamageEvent: not the real game, only what the mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

/** Damage is about to lower a living entity's health; the amount can be changed, or cancelled. */
@Cancelable
public class LivingDamageEvent extends LivingEvent {
    private final DamageSource source;
    /**
     * There is no setAmount here, unlike Forge, so listeners cannot change the damage.
     */
    private float amount;

    public LivingDamageEvent(LivingEntity entity, DamageSource source, float amount) {
        super(entity);
        this.source = source;
        this.amount = amount;
    }

    public DamageSource getSource() {
        return source;
    }

    public float getAmount() {
        return amount;
    }
}
