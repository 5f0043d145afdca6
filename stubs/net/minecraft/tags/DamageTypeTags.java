// Stand-in for the host class net.minecraft.tags.DamageTypeTags: not the real game, only what the mod calls.
package net.minecraft.tags;

import net.minecraft.world.damagesource.DamageType;

/** Vanilla damage type tags (members as in the vanilla data, plus classpath tag files). */
public class DamageTypeTags {
    /** IS_FIRE. */
    public static final TagKey<DamageType> f_268745_ = TagKey.vanilla("damage_type", "is_fire", "in_fire", "on_fire",
            "lava", "hot_floor", "fireball", "unattributed_fireball");
    /** IS_DROWNING. */
    public static final TagKey<DamageType> f_268581_ = TagKey.vanilla("damage_type", "is_drowning", "drown");
    /** IS_FREEZING. */
    public static final TagKey<DamageType> f_268419_ = TagKey.vanilla("damage_type", "is_freezing", "freeze");
    /** IS_LIGHTNING. */
    public static final TagKey<DamageType> f_268725_ = TagKey.vanilla("damage_type", "is_lightning", "lightning_bolt");
    /** IS_FALL. */
    public static final TagKey<DamageType> f_268549_ = TagKey.vanilla("damage_type", "is_fall", "fall", "stalagmite");
}
