// Stand-in for the host class net.minecraft.world.phys.shapes.CollisionContext: not the real game, only what the mod calls.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

/** Who is asking for a collision shape (an entity, or nobody). */
public interface CollisionContext {
    /** Plumbing: the asking entity, null for empty(). */
    Entity entity();

    /** empty(). */
    static CollisionContext m_82749_() {
        return () -> null;
    }

}
