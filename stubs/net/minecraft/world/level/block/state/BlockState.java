// Stand-in for the host class net.minecraft.world.level.block.state.BlockState: not the real game, only what the mod calls.
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block with values for its properties. States are shared: one object per block and values. */
public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    /** Plumbing: made only by Block (use Block.m_49966_() and m_61124_). */
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    /** getBlock. */
    public Block m_60734_() {
        return owner;
    }

    /** is(block). */
    public boolean m_60713_(Block block) {
        return owner == block;
    }

    /** is(tag). */
    public boolean m_204336_(TagKey<Block> tag) {
        return tag.contains(owner.id());
    }

    /** isAir. */
    public boolean m_60795_() {
        return owner.isAir();
    }

    /** hasProperty. */
    public boolean m_61138_(Property<?> property) {
        return values.containsKey(property);
    }

    /** getValue; throws for a property the block does not have. */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        }
        return (T) v;
    }

    /** setValue: the state with this value; throws for a property the block does not have. */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        }
        if (!property.m_6908_().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        }
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return owner.stateOf(changed);
    }

    /** getShape (outline). */
    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
        return new VoxelShape(owner.shapeBoxes(this));
    }

    /** getCollisionShape. */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return new VoxelShape(owner.collisionBoxes(this));
    }

    /** isFaceSturdy: a box of the shape covers that whole face of the block. */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        double e = 1.0E-6;
        // Each box is tested alone, so two boxes that only together cover a face give false here;
        // the game tests the shape as a whole.
        for (AABB b : owner.shapeBoxes(this)) {
            boolean fullX = b.f_82288_ <= e && b.f_82291_ >= 1 - e;
            boolean fullY = b.f_82289_ <= e && b.f_82292_ >= 1 - e;
            boolean fullZ = b.f_82290_ <= e && b.f_82293_ >= 1 - e;
            boolean covers = switch (face) {
                case UP -> fullX && fullZ && b.f_82292_ >= 1 - e;
                case DOWN -> fullX && fullZ && b.f_82289_ <= e;
                case NORTH -> fullX && fullY && b.f_82290_ <= e;
                case SOUTH -> fullX && fullY && b.f_82293_ >= 1 - e;
                case WEST -> fullY && fullZ && b.f_82288_ <= e;
                case EAST -> fullY && fullZ && b.f_82291_ >= 1 - e;
            };
            if (covers) {
                return true;
            }
        }
        return false;
    }

    /** canOcclude: a solid full block that hides what is behind it and blocks the sky. */
    public boolean m_60815_() {
        return owner.occludes();
    }

    /** getFluidState. */
    public FluidState m_60819_() {
        return owner.fluidState(this);
    }

    /** getSoundType. */
    public SoundType m_60827_() {
        return owner.m_49962_(this);
    }

    /** Forge getSoundType(level, pos, entity): the block's sound type. */
    public SoundType getSoundType(BlockGetter level, BlockPos pos, @javax.annotation.Nullable net.minecraft.world.entity.Entity entity) {
        return m_60827_();
    }

    /** canBeReplaced (air, fluids, fire and the like). */
    public boolean m_247087_() {
        return owner.replaceable();
    }

    /** getMapColor. */
    public MapColor m_284242_(BlockGetter level, BlockPos pos) {
        return owner.mapColor();
    }

    /** hasBlockEntity. */
    public boolean m_155947_() {
        return owner.hasBlockEntity();
    }

    @Override
    public String toString() {
        if (values.isEmpty()) {
            return "Block{" + owner.id() + "}";
        }
        StringBuilder sb = new StringBuilder("Block{" + owner.id() + "}[");
        values.forEach((p, v) -> sb.append(p.m_61708_()).append('=').append(v.toString().toLowerCase()).append(','));
        sb.setLength(sb.length() - 1);
        return sb.append(']').toString();
    }
}
