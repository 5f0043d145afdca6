// Stand-in for the host class software.bernie.geckolib.cache.object.GeoBone: not the real game, only what the mod calls.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

/** A named bone: pivot, rotation (radians), position and scale, cubes and child bones; it can be hidden. */
public class GeoBone {
    private final GeoBone parent;
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    private final List<GeoCube> cubes = new ArrayList<>();
    private boolean hidden;
    private boolean childrenHidden;
    private float pivotX, pivotY, pivotZ;
    private float rotX, rotY, rotZ;
    private float posX, posY, posZ;
    private float scaleX = 1, scaleY = 1, scaleZ = 1;

    public GeoBone(GeoBone parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    public String getName() { return name; }
    public List<GeoBone> getChildBones() { return children; }
    public List<GeoCube> getCubes() { return cubes; }

    public boolean isHidden() { return hidden; }
    /** setHidden: hides the bone's cubes and its children. */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        setChildrenHidden(hidden);
    }
    public boolean isHidingChildren() { return childrenHidden; }
    public void setChildrenHidden(boolean hideChildren) { this.childrenHidden = hideChildren; }

    public float getPivotX() { return pivotX; }
    public float getPivotY() { return pivotY; }
    public float getPivotZ() { return pivotZ; }
    public void setPivotX(float v) { pivotX = v; }
    public void setPivotY(float v) { pivotY = v; }
    public void setPivotZ(float v) { pivotZ = v; }

    public float getRotX() { return rotX; }
    public float getRotY() { return rotY; }
    public float getRotZ() { return rotZ; }

    public float getPosX() { return posX; }
    public float getPosY() { return posY; }
    public float getPosZ() { return posZ; }

    public float getScaleX() { return scaleX; }
    public float getScaleY() { return scaleY; }
    public float getScaleZ() { return scaleZ; }

    /**
     * Only stores the values in this stub; GeckoLib's GeoBone also marks the bone's scale as
     * changed, which this stub does not track.
     */
    public void updateScale(float x, float y, float z) {
        scaleX = x;
        scaleY = y;
        scaleZ = z;
    }

    /**
     * Only stores the values in this stub; GeckoLib's GeoBone also marks the bone's rotation as
     * changed, which this stub does not track.
     */
    public void updateRotation(float x, float y, float z) {
        rotX = x;
        rotY = y;
        rotZ = z;
    }
}
