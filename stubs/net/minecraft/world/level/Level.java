// Stand-in for the host class net.minecraft.world.level.Level: not the real game, only what the mod calls.
package net.minecraft.world.level;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/**
 * A world: block states by position (air where nothing was set, or the flat ground below the
 * floor if one is set), block entities, entities by id and UUID, game and day time, a random,
 * rain, game rules, and a record of the sounds, particles and events it made.
 */
public abstract class Level implements BlockGetter {
    private static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.m_135788_(new ResourceLocation("dimension"));
    /** OVERWORLD. */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("overworld"));

    private static final int MIN_Y = -64;
    private static final int MAX_Y = 320;
    private static RegistryAccess builtInRegistries;

    /** A sound played in this level. */
    public record PlayedSound(@Nullable Player except, double x, double y, double z, SoundEvent sound,
                              SoundSource source, float volume, float pitch) {
    }

    /** A particle added in this level. */
    public record AddedParticle(ParticleOptions options, double x, double y, double z, double vx, double vy,
                                double vz) {
    }

    /** A level event (type ids as vanilla's LevelEvent, e.g. 2001 block broken with the state id as data). */
    public record LevelEventRecord(int type, BlockPos pos, int data) {
    }

    /** A game event sent in this level. */
    public record GameEventRecord(@Nullable Entity entity, GameEvent event, Vec3 pos) {
    }

    /** A crack overlay on a block being broken (progress 0..9). */
    public record Crack(BlockPos pos, int progress) {
    }

    /** What a level and its client views share. */
    private static final class Store {
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        /** The set blocks that give light, by the level they give, so a light query reads only these. */
        final Map<BlockPos, Integer> lights = new HashMap<>();
        final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
        final Map<Integer, Entity> byId = new LinkedHashMap<>();
        final Map<UUID, Entity> byUuid = new HashMap<>();
        final List<Level> views = new CopyOnWriteArrayList<>();
        final RandomSource random = RandomSource.m_216327_();
        final GameRules rules = new GameRules();
        final Map<Integer, Crack> cracks = new LinkedHashMap<>();
        long gameTime;
        long dayTime;
        boolean raining;
        int floorTop = Integer.MIN_VALUE;
    }

    private final Store store;
    private final ResourceKey<Level> dimension;
    private final DamageSources damageSources;
    private final Record<PlayedSound> sounds = new Record<>();
    private final Record<AddedParticle> particles = new Record<>();
    private final Record<LevelEventRecord> levelEvents = new Record<>();
    private final Record<GameEventRecord> gameEvents = new Record<>();

    /** The newest entries of one kind of record (the oldest go past 10000). */
    private static final class Record<T> {
        private static final int LIMIT = 10000;
        private final ArrayDeque<T> items = new ArrayDeque<>();

        synchronized void add(T item) {
            if (items.size() >= LIMIT) {
                items.removeFirst();
            }
            items.addLast(item);
        }

        synchronized List<T> list() {
            return List.copyOf(items);
        }

        synchronized void clear() {
            items.clear();
        }
    }

    /** random. */
    public final RandomSource f_46441_;
    public final RandomSource random;
    /** isClientSide. */
    public final boolean f_46443_;
    public final boolean isClientSide;

    /** Plumbing: a new, empty level. */
    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this(new Store(), dimension, clientSide);
    }

    /** Plumbing: a view of another level that shows its blocks, entities, time and random. */
    protected Level(Level shown, boolean clientSide) {
        this(shown.store, shown.dimension, clientSide);
        store.views.add(this);
    }

    private Level(Store store, ResourceKey<Level> dimension, boolean clientSide) {
        this.store = store;
        this.dimension = dimension;
        this.f_46441_ = store.random;
        this.random = store.random;
        this.f_46443_ = clientSide;
        this.isClientSide = clientSide;
        this.damageSources = new DamageSources(m_9598_());
    }

    // ---- identity, time, random ----

    /** isClientSide. */
    public boolean m_5776_() {
        return f_46443_;
    }

    /** dimension. */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** getServer (null but on the server). */
    @Nullable
    public MinecraftServer m_7654_() {
        return null;
    }

    /** getGameTime. */
    public long m_46467_() {
        return store.gameTime;
    }

    public long getGameTime() {
        return m_46467_();
    }

    /** getDayTime. */
    public long m_46468_() {
        return store.dayTime;
    }

    public long getDayTime() {
        return m_46468_();
    }

    /** Plumbing: sets the game time. */
    public void setGameTime(long time) {
        store.gameTime = time;
    }

    /** Plumbing: sets the time of day. */
    public void setDayTime(long time) {
        store.dayTime = time;
    }

    /** Plumbing for the ticking level: one tick of game time, and of day time when the daylight rule is on. */
    protected void advanceTime() {
        store.gameTime++;
        if (store.rules.m_46207_(GameRules.f_46140_)) {
            store.dayTime++;
        }
    }

    /** getRandom. */
    public RandomSource m_213780_() {
        return f_46441_;
    }

    public RandomSource getRandom() {
        return m_213780_();
    }

    /** getGameRules. */
    public GameRules m_46469_() {
        return store.rules;
    }

    /** registryAccess: the damage types (vanilla plus every data/*&#47;damage_type/*.json on the classpath). */
    public RegistryAccess m_9598_() {
        synchronized (Level.class) {
            if (builtInRegistries == null) {
                RegistryAccess access = new RegistryAccess();
                DamageTypes.bootstrap(access.getOrCreate(Registries.f_268580_));
                builtInRegistries = access;
            }
            return builtInRegistries;
        }
    }

    /** damageSources. */
    public DamageSources m_269111_() {
        return damageSources;
    }

    // ---- light and weather ----

    /**
     * getMaxLocalRawBrightness: 15 where the sky is seen, less the night's darkening, or a
     * light-giving block's level less its distance in steps, whichever is higher (light is not
     * spread here: walls do not stop it, and no sky light reaches in under a roof).
     */
    public int m_46803_(BlockPos pos) {
        int light = m_45527_(pos) ? 15 - skyDarken() : 0;
        synchronized (store) {
            for (Map.Entry<BlockPos, Integer> e : store.lights.entrySet()) {
                BlockPos at = e.getKey();
                int steps = Math.abs(at.m_123341_() - pos.m_123341_()) + Math.abs(at.m_123342_() - pos.m_123342_())
                        + Math.abs(at.m_123343_() - pos.m_123343_());
                light = Math.max(light, e.getValue() - steps);
            }
        }
        return light;
    }

    /** The game's sky darkening from the sun's angle at this day time: 0 by day, 11 at midnight. */
    private int skyDarken() {
        // Rain and thunder do not darken the sky here; in the game each one adds to the darkening.
        double day = store.dayTime / 24000.0 - 0.25;
        day -= Math.floor(day);
        double angle = (day * 2 + 0.5 - Math.cos(day * Math.PI) / 2) / 3;
        double sun = Math.min(1, Math.max(0, 0.5 + 2 * Math.cos(angle * 2 * Math.PI)));
        return (int) ((1 - sun) * 11);
    }

    /** isRainingAt: raining and open to the sky there. */
    public boolean m_46758_(BlockPos pos) {
        // There is no biome or heightmap test here; the game also needs the biome to give rain
        // rather than snow, and it uses the precipitation heightmap.
        return store.raining && m_45527_(pos);
    }

    /** Plumbing: starts or stops rain. */
    public void setRaining(boolean raining) {
        store.raining = raining;
    }

    // ---- blocks ----

    /** getMinBuildHeight. */
    public int m_141937_() {
        // Fixed at -64 here, with 320 as the exclusive top in m_151570_; the game reads both from
        // the dimension type.
        return MIN_Y;
    }

    /** getSeaLevel. */
    public int m_5736_() {
        // Fixed at 63 here; the game's server level takes the sea level from its chunk generator.
        return 63;
    }

    /** isOutsideBuildHeight. */
    public boolean m_151570_(BlockPos pos) {
        return pos.m_123342_() < MIN_Y || pos.m_123342_() >= MAX_Y;
    }

    /** isLoaded: every position inside the build height is. */
    public boolean m_46749_(BlockPos pos) {
        // Always true inside the build height here; the game also needs the chunk to be loaded.
        return !m_151570_(pos);
    }

    /** Plumbing: flat ground with its top at y (grass, three dirt, stone, bedrock at the bottom) where nothing was set. */
    public void setFloor(int topY) {
        store.floorTop = topY;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        if (m_151570_(pos)) {
            // This is the plain air used above the floor; the game gives void air outside the
            // build height.
            return Blocks.f_50016_.m_49966_();
        }
        synchronized (store) {
            BlockState set = store.blocks.get(pos);
            if (set != null) {
                return set;
            }
        }
        int y = pos.m_123342_();
        if (y > store.floorTop) {
            return Blocks.f_50016_.m_49966_();
        }
        Block ground = y == MIN_Y ? Blocks.f_50752_ : y == store.floorTop ? Blocks.f_50440_
                : y > store.floorTop - 4 ? Blocks.f_50493_ : Blocks.f_50069_;
        return ground.m_49966_();
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    /** setBlock: stores the state (flags are accepted and otherwise ignored); false when nothing changed. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Whatever the flags, no neighbour updates, shape updates, client packets or block place
        // and remove callbacks run here, unlike the game's setBlock.
        if (m_151570_(pos)) {
            return false;
        }
        BlockPos at = pos.m_7949_();
        BlockState old = m_8055_(at);
        if (old == state) {
            return false;
        }
        synchronized (store) {
            store.blocks.put(at, state);
            if (state.m_60734_().light() > 0) store.lights.put(at, state.m_60734_().light());
            else store.lights.remove(at);
            BlockEntity be = store.blockEntities.get(at);
            if (be != null && (old.m_60734_() != state.m_60734_() || !state.m_155947_())) {
                store.blockEntities.remove(at);
                be = null;
            }
            if (be != null) {
                be.m_155250_(state);
            } else if (state.m_155947_()) {
                be = state.m_60734_().m_142194_(at, state);
                if (be != null) {
                    be.m_142339_(this);
                    store.blockEntities.put(at, be);
                }
            }
        }
        return true;
    }

    /** setBlockAndUpdate. */
    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    /** destroyBlock: level event 2001 (break effect), then air; no items drop in the stand-in. */
    public boolean m_46953_(BlockPos pos, boolean dropBlock, @Nullable Entity entity) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) {
            return false;
        }
        // This is sent even for fire blocks here; the game skips this break effect when the block
        // is fire.
        m_46796_(2001, pos, Block.m_49956_(state));
        // The block always becomes air here; the game leaves the block's fluid behind, so a
        // waterlogged block turns into water.
        boolean done = m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        if (done) {
            m_142346_(entity, GameEvent.f_157794_, pos);
        }
        return done;
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        synchronized (store) {
            return store.blockEntities.get(pos);
        }
    }

    /**
     * canSeeSky: nothing above (or at) the position stops sky light: no occluding block, no
     * leaves, no fluid, up to the build limit.
     */
    public boolean m_45527_(BlockPos pos) {
        for (int y = Math.max(pos.m_123342_(), MIN_Y); y < MAX_Y; y++) {
            BlockState s = m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_()));
            if (s.m_60815_() || s.m_60734_() instanceof LeavesBlock || !s.m_60819_().m_76178_()) {
                return false;
            }
        }
        return true;
    }

    /** Plumbing: the world-space collision boxes of every block touching the area. */
    public List<AABB> blockBoxes(AABB area) {
        List<AABB> out = new ArrayList<>();
        int x0 = (int) Math.floor(area.f_82288_) - 1, x1 = (int) Math.floor(area.f_82291_);
        int y0 = (int) Math.floor(area.f_82289_) - 1, y1 = (int) Math.floor(area.f_82292_);
        int z0 = (int) Math.floor(area.f_82290_) - 1, z1 = (int) Math.floor(area.f_82293_);
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    BlockState s = m_8055_(p);
                    if (s.m_60795_()) {
                        continue;
                    }
                    for (AABB b : s.m_60812_(this, p).m_83299_()) {
                        AABB w = new AABB(b.f_82288_ + x, b.f_82289_ + y, b.f_82290_ + z, b.f_82291_ + x,
                                b.f_82292_ + y, b.f_82293_ + z);
                        if (overlaps(w, area)) {
                            out.add(w);
                        }
                    }
                }
            }
        }
        return out;
    }

    private static boolean overlaps(AABB a, AABB b) {
        return a.f_82288_ < b.f_82291_ && a.f_82291_ > b.f_82288_ && a.f_82289_ < b.f_82292_
                && a.f_82292_ > b.f_82289_ && a.f_82290_ < b.f_82293_ && a.f_82293_ > b.f_82290_;
    }

    /** noCollision(entity, box): no block's collision shape overlaps the box. */
    public boolean m_45756_(@Nullable Entity entity, AABB box) {
        // The entity is ignored and only block shapes count here; the game also tests collidable
        // entities and the world border.
        return blockBoxes(box).isEmpty();
    }

    /** isUnobstructed: no living entity is in the way of the state's collision shape at pos. */
    public boolean m_45752_(BlockState state, BlockPos pos, CollisionContext context) {
        // The context is ignored and only living entities block here; the game blocks on any
        // entity that blocks building, boats and minecarts among them.
        for (AABB b : state.m_60812_(this, pos).m_83299_()) {
            AABB w = new AABB(b.f_82288_ + pos.m_123341_(), b.f_82289_ + pos.m_123342_(), b.f_82290_ + pos.m_123343_(),
                    b.f_82291_ + pos.m_123341_(), b.f_82292_ + pos.m_123342_(), b.f_82293_ + pos.m_123343_());
            for (Entity e : allEntities()) {
                if (!e.m_213877_() && e instanceof net.minecraft.world.entity.LivingEntity && overlaps(e.m_20191_(), w)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** destroyBlockProgress: a crack overlay (progress 0..9) by breaker id; other values clear it. */
    public void m_6801_(int breakerId, BlockPos pos, int progress) {
        synchronized (store) {
            if (progress < 0 || progress >= 10) {
                store.cracks.remove(breakerId);
            } else {
                store.cracks.put(breakerId, new Crack(pos.m_7949_(), progress));
            }
        }
    }

    /** Plumbing: the cracks shown now, by breaker id. */
    public Map<Integer, Crack> cracks() {
        synchronized (store) {
            return Map.copyOf(store.cracks);
        }
    }

    // ---- entities ----

    /** addFreshEntity: stores it by id and UUID after EntityJoinLevelEvent (cancelled: not added). */
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_()) {
            return false;
        }
        synchronized (store) {
            if (store.byId.containsKey(entity.m_19879_()) || store.byUuid.containsKey(entity.m_20148_())) {
                return false;
            }
        }
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        synchronized (store) {
            store.byId.put(entity.m_19879_(), entity);
            store.byUuid.put(entity.m_20148_(), entity);
        }
        return true;
    }

    /** Plumbing: takes an entity out of the level (Entity.remove calls it). */
    public void removeEntity(Entity entity) {
        synchronized (store) {
            if (store.byId.get(entity.m_19879_()) == entity) {
                store.byId.remove(entity.m_19879_());
            }
            if (store.byUuid.get(entity.m_20148_()) == entity) {
                store.byUuid.remove(entity.m_20148_());
            }
        }
    }

    /** getEntity(id). */
    @Nullable
    public Entity m_6815_(int id) {
        synchronized (store) {
            return store.byId.get(id);
        }
    }

    /** Plumbing: every entity in the level (a copy, in the order they were added). */
    public Iterable<Entity> allEntities() {
        synchronized (store) {
            return new ArrayList<>(store.byId.values());
        }
    }

    /** players. */
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : allEntities()) {
            if (e instanceof Player p) {
                out.add(p);
            }
        }
        return out;
    }

    /** getPlayerByUUID. */
    @Nullable
    public Player m_46003_(UUID uuid) {
        for (Player p : m_6907_()) {
            if (p.m_20148_().equals(uuid)) {
                return p;
            }
        }
        return null;
    }

    /** getEntitiesOfClass(class, area, predicate). */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity e : allEntities()) {
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(area)) {
                T t = type.cast(e);
                if (predicate.test(t)) {
                    out.add(t);
                }
            }
        }
        return out;
    }

    /** getEntitiesOfClass(class, area). */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) {
        return m_6443_(type, area, e -> true);
    }

    // ---- sounds, particles, events ----

    /** playSound at the centre of a block. */
    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume,
                        float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    /**
     * playSound: recorded; on the server it reaches every client view as a local sound unless it
     * was played for a given player (whose own client plays it itself).
     */
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
        sounds.add(new PlayedSound(except, x, y, z, sound, source, volume, pitch));
        // Here views hear it at any distance, and when a player is given none of them do; the game
        // sends it to every other player in range, which is 16 blocks, or 16 times the volume when
        // that is above 1.
        if (!f_46443_ && except == null) {
            for (Level view : store.views) {
                view.m_7785_(x, y, z, sound, source, volume, pitch, false);
            }
        }
    }

    /** playLocalSound: recorded (a client view plays it). */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
                        boolean distanceDelay) {
        sounds.add(new PlayedSound(null, x, y, z, sound, source, volume, pitch));
    }

    /** addParticle: recorded (a client view shows it). */
    public void m_7106_(ParticleOptions options, double x, double y, double z, double vx, double vy, double vz) {
        particles.add(new AddedParticle(options, x, y, z, vx, vy, vz));
    }

    /** Plumbing for the server: sends particles to every client view. */
    protected void sendToViews(ParticleOptions options, double x, double y, double z, double vx, double vy, double vz) {
        for (Level view : store.views) {
            view.m_7106_(options, x, y, z, vx, vy, vz);
        }
    }

    /** levelEvent. */
    public void m_46796_(int type, BlockPos pos, int data) {
        m_5898_(null, type, pos, data);
    }

    /** levelEvent(except, ...): recorded; on the server it reaches every client view. */
    public void m_5898_(@Nullable Player except, int type, BlockPos pos, int data) {
        levelEvents.add(new LevelEventRecord(type, pos.m_7949_(), data));
        // Every view gets it here, whatever the distance or the excepted player; the game sends it
        // only to other players within 64 blocks.
        if (!f_46443_) {
            for (Level view : store.views) {
                view.m_5898_(except, type, pos, data);
            }
        }
    }

    /** gameEvent at a block. */
    public void m_142346_(@Nullable Entity entity, GameEvent event, BlockPos pos) {
        m_220400_(entity, event, Vec3.m_82512_(pos));
    }

    /** gameEvent at a point. */
    public void m_220400_(@Nullable Entity entity, GameEvent event, Vec3 pos) {
        // This is only recorded; unlike the game, no game-event listener such as a sculk sensor is
        // told.
        gameEvents.add(new GameEventRecord(entity, event, pos));
    }

    /** Plumbing: the sounds played in this level, oldest first (the last 10000). */
    public List<PlayedSound> sounds() {
        return sounds.list();
    }

    /** Plumbing: the level events, oldest first. */
    public List<LevelEventRecord> levelEvents() {
        return levelEvents.list();
    }

    /** Plumbing: forgets every recorded sound, particle and event. */
    public void clearRecords() {
        sounds.clear();
        particles.clear();
        levelEvents.clear();
        gameEvents.clear();
    }
}
