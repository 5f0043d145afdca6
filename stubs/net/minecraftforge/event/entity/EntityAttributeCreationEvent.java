// Stand-in for the host class net.minecraftforge.event.entity.EntityAttributeCreationEvent: not the real game, only what the mod calls.
package net.minecraftforge.event.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

/** Fired on the MOD bus at load: mods give their living entity types their attribute sets. */
public class EntityAttributeCreationEvent extends Event {

    private static final Map<EntityType<?>, AttributeSupplier> CREATED = new ConcurrentHashMap<>();

    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> map;

    public EntityAttributeCreationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier> map) {
        this.map = map;
    }

    /** Loader plumbing: an event whose puts go to the shared table read by {@link #created}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public EntityAttributeCreationEvent() {
        this((Map) CREATED);
    }

    /** Sets the attribute set of an entity type; a type can be given one set only. */
    public void put(EntityType<? extends LivingEntity> entity, AttributeSupplier supplier) {
        // Only a second put for the same type throws here; Forge instead throws when vanilla
        // already gives the type attributes.
        if (map.putIfAbsent(entity, supplier) != null) {
            throw new IllegalStateException("Duplicate DefaultAttributes entry: " + entity);
        }
    }

    /** Plumbing: the attribute set mods gave this type at load, or null. */
    public static AttributeSupplier created(EntityType<?> type) {
        return CREATED.get(type);
    }
}
