// Stand-in for the host class net.minecraftforge.common.Tags: not the real game, only what the mod calls.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

/** Forge's common tags. */
public class Tags {

    /** Entity type tags. */
    public static class EntityTypes {
        /** forge:bosses (the ender dragon and the wither). */
        public static final TagKey<EntityType<?>> BOSSES = TagKey.of("entity_types", new ResourceLocation("forge", "bosses"));

        static {
            // Membership is fixed in code here; Forge fills tags from data packs.
            EntityType.f_20565_.addTag(BOSSES);
            EntityType.f_20496_.addTag(BOSSES);
        }
    }
}
