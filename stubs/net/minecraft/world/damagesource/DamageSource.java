// Stand-in for the host class net.minecraft.world.damagesource.DamageSource: not the real game, only what the mod calls.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** One instance of damage: its type, the entity that dealt it, the one that caused it, and where from. */
public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable
    private final Entity causingEntity;
    @Nullable
    private final Entity directEntity;
    @Nullable
    private final Vec3 damageSourcePosition;

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity,
                        @Nullable Vec3 position) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.damageSourcePosition = position;
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this(type, directEntity, causingEntity, null);
    }

    /** Damage dealt by one entity that is both the direct and the causing one. */
    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) {
        this(type, entity, entity);
    }

    /** getEntity: the one responsible (the shooter of an arrow). */
    @Nullable
    public Entity m_7639_() {
        return causingEntity;
    }

    /** getDirectEntity: the one that touched (the arrow). */
    @Nullable
    public Entity m_7640_() {
        return directEntity;
    }

    public Entity getEntity() {
        return m_7639_();
    }

    /** getSourcePosition: the given position, else where the direct entity is, else null. */
    @Nullable
    public Vec3 m_7270_() {
        if (damageSourcePosition != null) {
            return damageSourcePosition;
        }
        return directEntity != null ? directEntity.m_20182_() : null;
    }

    /** type. */
    public DamageType m_269415_() {
        return type.m_203334_();
    }

    /** getMsgId. */
    public String m_19385_() {
        return m_269415_().msgId();
    }

    /** is(tag). */
    public boolean m_269533_(TagKey<DamageType> tag) {
        // Membership is looked up through TagKey by the holder's id, not through tags bound to the
        // holder as in the game.
        return type.m_203543_().map(k -> tag.contains(k.m_135782_())).orElse(false);
    }

    /** is(key). */
    public boolean m_276093_(ResourceKey<DamageType> key) {
        return type.m_203565_(key);
    }

    @Override
    public String toString() {
        return "DamageSource (" + m_19385_() + ")";
    }
}
