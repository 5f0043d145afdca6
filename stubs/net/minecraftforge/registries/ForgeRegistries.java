// Stand-in for the host class net.minecraftforge.registries.ForgeRegistries: not the real game, only what the mod calls.
package net.minecraftforge.registries;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;

/** The game registries the mod registers into (made in the host's order). */
public class ForgeRegistries {
    /**
     * Only these three registries exist here, whereas Forge's ForgeRegistries also holds many
     * others, such as blocks and items.
     */
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = ForgeRegistry.named(new ResourceLocation("minecraft", "sound_event"));
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = ForgeRegistry.named(new ResourceLocation("minecraft", "entity_type"));
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = ForgeRegistry.named(new ResourceLocation("minecraft", "particle_type"));
}
