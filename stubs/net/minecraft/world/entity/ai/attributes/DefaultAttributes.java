// Stand-in for the host class net.minecraft.world.entity.ai.attributes.DefaultAttributes: not the real game, only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;

/** The attribute supplier of each living entity type (vanilla ones, plus those put by EntityAttributeCreationEvent). */
public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        // Only seven types here; Minecraft's table covers every vanilla living entity type.
        SUPPLIERS.put(EntityType.f_20492_, Villager.m_35503_().m_22265_());
        SUPPLIERS.put(EntityType.f_20494_, Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.5).m_22265_());
        SUPPLIERS.put(EntityType.f_20501_, Zombie.m_34328_().m_22265_());
        SUPPLIERS.put(EntityType.f_20460_, IronGolem.m_28883_().m_22265_());
        SUPPLIERS.put(EntityType.f_20565_, EnderDragon.m_31167_().m_22265_());
        SUPPLIERS.put(EntityType.f_20496_, WitherBoss.m_31501_().m_22265_());
        SUPPLIERS.put(EntityType.f_20532_, Player.m_36340_().m_22265_());
    }

    /**
     * getSupplier: what mods gave the type at load (EntityAttributeCreationEvent), else the
     * vanilla one, else plain mob attributes.
     */
    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
        AttributeSupplier s = EntityAttributeCreationEvent.created(type);
        if (s == null) {
            s = SUPPLIERS.get(type);
        }
        // Unknown types fall back to plain mob attributes; Minecraft has no such fallback.
        return s != null ? s : Mob.m_21552_().m_22265_();
    }
}
