// Stand-in for the host class com.mojang.math.Axis: not the real game, only what the mod calls.
package com.mojang.math;

import org.joml.Quaternionf;

/** A rotation axis giving JOML quaternions. */
@FunctionalInterface
public interface Axis {
    /** YP: positive Y */
    Axis f_252436_ = rad -> new Quaternionf().rotationY(rad);
    /** ZP: positive Z */
    Axis f_252403_ = rad -> new Quaternionf().rotationZ(rad);

    /** rotation, in radians */
    Quaternionf m_252961_(float radians);

    /** rotationDegrees */
    default Quaternionf m_252977_(float degrees) {
        return m_252961_((float) Math.toRadians(degrees));
    }
}
