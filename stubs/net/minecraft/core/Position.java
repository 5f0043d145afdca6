// Stand-in for the host class net.minecraft.core.Position: not the real game, only what the mod calls.
package net.minecraft.core;

/** A point in the world with double coordinates. */
public interface Position {
    /** x(). */
    double m_7096_();

    /** y(). */
    double m_7098_();

    /** z(). */
    double m_7094_();
}
