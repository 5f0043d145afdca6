// Stand-in for the host class net.minecraft.network.syncher.EntityDataSerializer: not the real game, only what the mod calls.
package net.minecraft.network.syncher;

/** How a synched value is copied (nothing is sent over a wire here). */
public interface EntityDataSerializer<T> {
    /** copy. */
    default T m_7020_(T value) {
        return value;
    }

    /** createAccessor. */
    default EntityDataAccessor<T> m_135021_(int id) {
        return new EntityDataAccessor<>(id, this);
    }
}
