// Stand-in for the host class net.minecraft.world.level.block.Block: not the real game, only what the mod calls.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.AABB;

/** A kind of block: id, properties and states, shape, sound, map colour. */
public class Block {
    /** The whole-cube shape. */
    public static final List<AABB> FULL_CUBE = List.of(new AABB(0, 0, 0, 1, 1, 1));
    private static final List<BlockState> BY_ID = new ArrayList<>();
    private static final Map<BlockState, Integer> IDS = new HashMap<>();

    private final ResourceLocation id;
    private final Settings settings;
    private final List<Property<?>> properties;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private BlockState defaultState;

    /** How a block behaves (the stand-in's short form of BlockBehaviour.Properties). */
    public static final class Settings {
        SoundType sound = SoundType.STONE;
        /**
         * Unset colour stays STONE and destroy time stays 1.5 in this stub, unlike vanilla's block
         * properties, which default to MapColor.NONE and a destroy time of 0.
         */
        MapColor color = MapColor.STONE;
        List<AABB> shape = FULL_CUBE;
        boolean collision = true;
        boolean occludes = true;
        boolean replaceable;
        boolean air;
        float destroyTime = 1.5F;
        int light;

        public Settings sound(SoundType s) { sound = s; return this; }

        public Settings color(MapColor c) { color = c; return this; }

        /** Outline and collision boxes in block coordinates (0..1); not occluding unless full. */
        public Settings shape(AABB... boxes) { shape = List.of(boxes); occludes = false; return this; }

        /** Nothing collides with it (fluids, fire, plants). */
        public Settings noCollision() { collision = false; occludes = false; return this; }

        /** Lets light and sight through though it collides (glass, leaves). */
        public Settings noOcclusion() { occludes = false; return this; }

        public Settings replaceable() { replaceable = true; return this; }

        public Settings air() { air = true; replaceable = true; shape = List.of(); return noCollision(); }

        /**
         * Sets only the destroy time; vanilla's strength(float) also sets explosion resistance,
         * which this stub does not keep at all.
         */
        public Settings strength(float time) { destroyTime = time; return this; }

        /** The light it gives (0..15). */
        public Settings light(int level) { light = level; return this; }
    }

    /** Plumbing: a block "minecraft:path" with these settings and state properties. */
    public Block(String path, Settings settings, Property<?>... properties) {
        this.id = new ResourceLocation("minecraft", path);
        this.settings = settings;
        this.properties = List.of(properties);
        Map<Property<?>, Comparable<?>> first = new LinkedHashMap<>();
        for (Property<?> p : properties) {
            first.put(p, p.m_6908_().iterator().next());
        }
        this.defaultState = stateOf(first);
    }

    /** Plumbing: the registry id. */
    public ResourceLocation id() {
        return id;
    }

    /** Plumbing: the shared state with exactly these values (made on first use). */
    public synchronized BlockState stateOf(Map<Property<?>, Comparable<?>> values) {
        // States are made lazily, one per distinct value map, and numbered in the order they are
        // first asked for. Vanilla builds every state of a block up front and numbers them in
        // order as the blocks register, so the numbers m_49956_ gives here can differ from
        // vanilla's.
        return states.computeIfAbsent(new LinkedHashMap<>(values), v -> {
            BlockState s = new BlockState(this, v);
            synchronized (BY_ID) {
                IDS.put(s, BY_ID.size());
                BY_ID.add(s);
            }
            return s;
        });
    }

    /** defaultBlockState. */
    public BlockState m_49966_() {
        return defaultState;
    }

    /** getId(state): the number a state is known by in level events. */
    public static int m_49956_(@Nullable BlockState state) {
        if (state == null) {
            return 0;
        }
        synchronized (BY_ID) {
            Integer i = IDS.get(state);
            return i == null ? 0 : i;
        }
    }

    /** getDescriptionId. */
    public String m_7705_() {
        return "block." + id.m_135827_() + "." + id.m_135815_();
    }

    /** getName. */
    public MutableComponent m_49954_() {
        return Component.m_237115_(m_7705_());
    }

    /** getSoundType(state). */
    public SoundType m_49962_(BlockState state) {
        return settings.sound;
    }

    /** Plumbing: outline boxes of a state, in block coordinates. */
    public List<AABB> shapeBoxes(BlockState state) {
        return settings.shape;
    }

    /** Plumbing: collision boxes of a state, in block coordinates. */
    public List<AABB> collisionBoxes(BlockState state) {
        return settings.collision ? shapeBoxes(state) : List.of();
    }

    /** Plumbing: the fluid a state holds (none unless a liquid). */
    public FluidState fluidState(BlockState state) {
        return Fluids.f_76191_.m_76145_();
    }

    /** Plumbing: a new block entity for a state, or null for blocks without one (newBlockEntity). */
    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return null;
    }

    /** Plumbing: whether m_142194_ makes a block entity. */
    public boolean hasBlockEntity() {
        return false;
    }

    public boolean isAir() {
        return settings.air;
    }

    public boolean occludes() {
        return settings.occludes;
    }

    public boolean replaceable() {
        return settings.replaceable;
    }

    public MapColor mapColor() {
        return settings.color;
    }

    /** Plumbing: the light it gives (0..15). */
    public int light() {
        return settings.light;
    }

    /** Box from pixel coordinates (0..16), as vanilla's Block.box. */
    protected static AABB m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new AABB(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    @Override
    public String toString() {
        return "Block{" + id + "}";
    }
}
