// Stand-in for the host class net.minecraft.world.damagesource.DamageSources: not the real game, only what the mod calls.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Makes damage sources of the level's registered damage types. */
public class DamageSources {
    private final Registry<DamageType> types;

    public DamageSources(RegistryAccess registries) {
        this.types = registries.m_175515_(Registries.f_268580_);
    }

    /** Plumbing (vanilla's private source(key, direct, causing)): a source of any registered type. */
    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(types.m_246971_(key), direct, causing);
    }

    /** generic. */
    public DamageSource m_269264_() {
        // A new source is made on every call; the game builds these sources once and returns the
        // same instances.
        return source(DamageTypes.f_268433_, null, null);
    }

    /** genericKill. */
    public DamageSource m_287172_() {
        return source(DamageTypes.f_286979_, null, null);
    }

    /** magic. */
    public DamageSource m_269425_() {
        return source(DamageTypes.f_268515_, null, null);
    }

    /** fall. */
    public DamageSource m_268989_() {
        return source(DamageTypes.FALL, null, null);
    }

    /** lava. */
    public DamageSource m_269233_() {
        return source(DamageTypes.LAVA, null, null);
    }

    /** fellOutOfWorld. */
    public DamageSource m_269341_() {
        return source(DamageTypes.f_268724_, null, null);
    }

    /** mobAttack. */
    public DamageSource m_269333_(LivingEntity mob) {
        return source(DamageTypes.MOB_ATTACK, mob, mob);
    }

    /** playerAttack. */
    public DamageSource m_269075_(Player player) {
        return source(DamageTypes.PLAYER_ATTACK, player, player);
    }
}
