// Stand-in for the host class net.minecraft.world.entity.EntityType: not the real game, only what the mod calls.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.level.Level;

/** A kind of entity: its factory, category, size and id. */
public class EntityType<T extends Entity> {
    /** VILLAGER. */
    public static final EntityType<Villager> f_20492_ = Builder.<Villager>m_20704_(Villager::new, MobCategory.MISC)
        .m_20699_(0.6f, 1.95f).m_20712_("minecraft:villager");
    /** WANDERING_TRADER. */
    public static final EntityType<WanderingTrader> f_20494_ = Builder.<WanderingTrader>m_20704_(WanderingTrader::new,
        MobCategory.CREATURE).m_20699_(0.6f, 1.95f).m_20712_("minecraft:wandering_trader");
    /** ZOMBIE. */
    public static final EntityType<Zombie> f_20501_ = Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER)
        .m_20699_(0.6f, 1.95f).m_20712_("minecraft:zombie");
    /** IRON_GOLEM. */
    public static final EntityType<IronGolem> f_20460_ = Builder.<IronGolem>m_20704_(IronGolem::new, MobCategory.MISC)
        .m_20699_(1.4f, 2.7f).m_20712_("minecraft:iron_golem");
    /** COW. */
    public static final EntityType<Cow> f_20557_ = Builder.<Cow>m_20704_(Cow::new, MobCategory.CREATURE)
        .m_20699_(0.9f, 1.4f).m_20712_("minecraft:cow");
    /** ENDER_DRAGON. */
    public static final EntityType<EnderDragon> f_20565_ = Builder.<EnderDragon>m_20704_(EnderDragon::new,
        MobCategory.MONSTER).m_20719_().m_20699_(16.0f, 8.0f).m_20712_("minecraft:ender_dragon");
    /** WITHER. */
    public static final EntityType<WitherBoss> f_20496_ = Builder.<WitherBoss>m_20704_(WitherBoss::new,
        MobCategory.MONSTER).m_20719_().m_20699_(0.9f, 3.5f).m_20712_("minecraft:wither");
    /** PLAYER: players are made by their own constructors, not by this type. */
    public static final EntityType<net.minecraft.world.entity.player.Player> f_20532_ =
        Builder.<net.minecraft.world.entity.player.Player>m_20710_(MobCategory.MISC).m_20698_().m_20699_(0.6f, 1.8f)
            .m_20712_("minecraft:player");

    /** Makes an entity of a type in a level. */
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        /** create. */
        T m_20721_(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean serialize;
    private final boolean fireImmune;
    private final String id;
    private final Set<TagKey<?>> tags = new HashSet<>();

    public EntityType(EntityFactory<T> factory, MobCategory category, boolean serialize, boolean fireImmune,
            EntityDimensions dimensions, String id) {
        this.factory = factory;
        this.category = category;
        this.serialize = serialize;
        this.fireImmune = fireImmune;
        this.dimensions = dimensions;
        // The game's EntityType stores no id string and takes its key from the entity registry.
        // This stub keeps the id passed to build and adds minecraft: when the id has no colon, so
        // "cow" becomes "minecraft:cow".
        this.id = id.contains(":") ? id : "minecraft:" + id;
    }

    /** create: a new entity of this type in the level (not yet added), or null if it has no factory. */
    @Nullable
    public T m_20615_(Level level) {
        return factory == null ? null : factory.m_20721_(this, level);
    }

    /** getDimensions. */
    public EntityDimensions m_20680_() {
        return dimensions;
    }

    /** fireImmune. */
    public boolean m_20672_() {
        return fireImmune;
    }

    /** getDescriptionId: entity.namespace.path. */
    public String m_20675_() {
        return "entity." + id.replace(':', '.');
    }

    /** is(tag): the tag lists this type's id, or it was given to this type with {@link #addTag}. */
    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        // The game answers is(tag) from the tags loaded onto the type's registry holder. Here
        // membership comes only from addTag or from the TagKey itself.
        return tags.contains(tag) || tag.contains(new net.minecraft.resources.ResourceLocation(id));
    }

    /** Plumbing: puts this type in a tag. */
    public EntityType<T> addTag(TagKey<?> tag) {
        tags.add(tag);
        return this;
    }

    @Override
    public String toString() {
        return id;
    }

    /** Builds an entity type. */
    public static class Builder<T extends Entity> {
        /**
         * The game's builder also carries settings such as noSummon, immune blocks, tracking range
         * and update interval. This stub keeps only the factory, category, size, saving and fire
         * immunity.
         */
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private boolean serialize = true;
        private boolean fireImmune;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6f, 1.8f);

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        /** of. */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        /** createNothing: a type without a factory. */
        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) {
            return new Builder<>(null, category);
        }

        /** sized. */
        public Builder<T> m_20699_(float width, float height) {
            this.dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        /** noSave. */
        public Builder<T> m_20698_() {
            this.serialize = false;
            return this;
        }

        /** fireImmune. */
        public Builder<T> m_20719_() {
            this.fireImmune = true;
            return this;
        }

        /** build. */
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, serialize, fireImmune, dimensions, id);
        }
    }
}
