// Stand-in for the host class net.minecraftforge.client.event.EntityRenderersEvent: not the real game, only what the mod calls.
package net.minecraftforge.client.event;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

/** Client renderer registration, fired on the mod bus. */
public class EntityRenderersEvent extends Event {

    /** Register a renderer provider per entity type; the dispatcher builds the renderers. */
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final EntityRenderDispatcher dispatcher;

        public RegisterRenderers(EntityRenderDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            // Here the dispatcher stores the provider directly; Forge's version records it through
            // EntityRenderers.register for the game to build later.
            dispatcher.register(type, provider);
        }
    }

    /** Add layers to the built renderers: the living renderer of a type, or a player skin's renderer. */
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRenderer<?>> renderers;
        private final Map<String, EntityRenderer<? extends Player>> skinMap;

        public AddLayers(Map<EntityType<?>, EntityRenderer<?>> renderers, Map<String, EntityRenderer<? extends Player>> skinMap) {
            this.renderers = renderers;
            this.skinMap = skinMap;
        }

        public Set<String> getSkins() {
            return skinMap.keySet();
        }

        /** The living renderer of the type, or null when it has none. */
        @SuppressWarnings("unchecked")
        public <T extends LivingEntity, R extends LivingEntityRenderer<T, ? extends EntityModel<T>>> R getRenderer(EntityType<?> type) {
            // A renderer that is not a LivingEntityRenderer gives null here, while Forge's method
            // casts whatever the map holds without checking.
            return renderers.get(type) instanceof LivingEntityRenderer<?, ?> r ? (R) r : null;
        }

        /** The renderer of a player skin ("default" or "slim"), or null. */
        @SuppressWarnings("unchecked")
        public <R extends LivingEntityRenderer<? extends Player, ? extends EntityModel<? extends Player>>> R getSkin(String name) {
            return skinMap.get(name) instanceof LivingEntityRenderer<?, ?> r ? (R) r : null;
        }
    }
}
