// Stand-in for the host class net.minecraft.world.phys.shapes.VoxelShape: not the real game, only what the mod calls.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

/** A block's shape as a list of boxes in block-local coordinates (0..1). */
public class VoxelShape {
    private final List<AABB> boxes;

    /** Plumbing: a shape made of these boxes. */
    public VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    /** isEmpty(). */
    public boolean m_83281_() { return boxes.isEmpty(); }

    /** toAabbs(). */
    public List<AABB> m_83299_() { return boxes; }

}
