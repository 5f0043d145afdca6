// Stand-in for the host class net.minecraft.client.renderer.entity.EntityRendererProvider: not the real game, only what the mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

/** Makes a renderer for an entity type (registered with EntityRenderersEvent.RegisterRenderers). */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    /** create */
    EntityRenderer<T> m_174009_(Context context);

    /** What a renderer is built with. */
    class Context {
        private final EntityRenderDispatcher entityRenderDispatcher;

        /**
         * Only the dispatcher is held here; the game's context also carries the model set, the
         * font and the item renderer.
         */
        public Context(EntityRenderDispatcher entityRenderDispatcher) {
            this.entityRenderDispatcher = entityRenderDispatcher;
        }

        /** getEntityRenderDispatcher */
        public EntityRenderDispatcher m_174022_() {
            return entityRenderDispatcher;
        }
    }
}
