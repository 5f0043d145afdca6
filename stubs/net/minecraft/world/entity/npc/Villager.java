// Stand-in for the host class net.minecraft.world.entity.npc.Villager: not the real game, only what the mod calls.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** A villager. */
public class Villager extends AbstractVillager {

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    /** createAttributes. */
    public static AttributeSupplier.Builder m_35503_() {
        return Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.5).m_22268_(Attributes.f_22277_, 48.0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Brain<Villager> m_6274_() {
        return (Brain<Villager>) super.m_6274_();
    }
}
