// Stand-in for the host class net.minecraft.client.Camera: not the real game, only what the mod calls.
package net.minecraft.client;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** The view: at the camera entity's eye (interpolated), turned by its rotation. */
public class Camera {

    private boolean initialized;
    private Entity entity;
    private boolean detached;
    private Vec3 position = Vec3.f_82478_;
    private float xRot;
    private float yRot;
    /** Roll set by ViewportEvent.ComputeCameraAngles (plumbing, degrees). */
    public float roll;
    /** Field of view of the last frame (plumbing, degrees). */
    public double fov = 70.0;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forwards = new Vector3f(0F, 0F, 1F);
    private final Vector3f up = new Vector3f(0F, 1F, 0F);
    private final Vector3f left = new Vector3f(1F, 0F, 0F);
    private float f_90562_;
    private float f_90563_;

    /** setup: places the camera at the entity's eye; detached views sit 4 blocks behind. */
    public void m_90575_(BlockGetter level, Entity entity, boolean detached, boolean mirror, float partial) {
        this.initialized = true;
        this.entity = entity;
        this.detached = detached;
        setRotation(Mth.m_14179_(partial, entity.f_19859_, entity.m_146908_()),
                Mth.m_14179_(partial, entity.f_19860_, entity.m_146909_()));
        position = new Vec3(Mth.m_14139_(partial, entity.f_19854_, entity.m_20185_()),
                Mth.m_14139_(partial, entity.f_19855_, entity.m_20186_()) + Mth.m_14179_(partial, f_90563_, f_90562_),
                Mth.m_14139_(partial, entity.f_19856_, entity.m_20189_()));
        // A sleeping entity is not turned toward its bed here, as the game does when the view is
        // attached.
        if (detached) {
            if (mirror) setRotation(yRot + 180F, -xRot);
            // This is always 4 blocks back; the game shortens the distance where blocks are in the
            // way, which it tests in the level. This stub ignores the level.
            position = position.m_82520_(-forwards.x() * 4.0, -forwards.y() * 4.0, -forwards.z() * 4.0);
        }
    }

    /** tick: the eye height eases toward the entity's. */
    public void m_90565_() {
        if (entity != null) {
            f_90563_ = f_90562_;
            f_90562_ += (entity.m_20192_() - f_90562_) * 0.5F;
        }
    }

    /** Plumbing: the angles a ComputeCameraAngles listener chose. */
    public void setAngles(float yaw, float pitch, float roll) {
        setRotation(yaw, pitch);
        this.roll = roll;
    }

    protected void setRotation(float yRot, float xRot) {
        this.xRot = xRot;
        this.yRot = yRot;
        rotation.rotationYXZ(-yRot * ((float) Math.PI / 180F), xRot * ((float) Math.PI / 180F), 0F);
        forwards.set(0F, 0F, 1F).rotate(rotation);
        up.set(0F, 1F, 0F).rotate(rotation);
        left.set(1F, 0F, 0F).rotate(rotation);
    }

    public Vec3 m_90583_() {
        return position;
    }

    public float m_90589_() {
        return xRot;
    }

    public float m_90590_() {
        return yRot;
    }

    public Entity m_90592_() {
        return entity;
    }

    public boolean m_90593_() {
        return initialized;
    }

    public boolean m_90594_() {
        return detached;
    }

    public Vector3f m_253058_() {
        return forwards;
    }

    public Vector3f m_253028_() {
        return up;
    }

    public Vector3f m_252775_() {
        return left;
    }
}
