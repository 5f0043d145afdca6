// Stand-in for the host class net.minecraft.world.entity.Entity: not the real game, only what the mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** A thing in a level: position, motion, rotations, box, id/uuid, removal, tags and synched data. */
public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    /** Why an entity was removed. */
    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }
    }

    private final EntityType<?> type;
    private Level level;
    private int id;
    protected UUID f_19820_;
    protected final RandomSource f_19796_;
    protected final SynchedEntityData f_19804_;
    /** tickCount. */
    public int f_19797_;
    /** xo/yo/zo: position at the start of the tick. */
    public double f_19854_, f_19855_, f_19856_;
    /** xOld/yOld/zOld. */
    public double f_19790_, f_19791_, f_19792_;
    /** yRotO/xRotO. */
    public float f_19859_, f_19860_;
    private float yRot, xRot;
    private Vec3 position = new Vec3(0, 0, 0);
    private BlockPos blockPosition = new BlockPos(0, 0, 0);
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    private EntityDimensions dimensions;
    private float eyeHeight;
    private boolean onGround;
    /** horizontalCollision / verticalCollision. */
    public boolean f_19862_, f_19863_;
    /** noPhysics: moves through blocks. */
    public boolean f_19794_;
    /** hasImpulse. */
    public boolean f_19812_;
    /** hurtMarked. */
    public boolean f_19864_;
    /** invulnerableTime. */
    public int f_19802_;
    /** fallDistance. */
    public float f_19789_;
    /** maxUpStep (stand-in keeps it as a field). */
    private float maxUpStep = 0.6f;
    @Nullable
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private boolean noGravity, silent, invisible, invulnerable, glowing;
    private Pose pose = Pose.STANDING;
    private boolean swimming;
    private int remainingFireTicks;
    @Nullable
    private Component customName;
    @Nullable
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.id = NEXT_ID.getAndIncrement();
        this.f_19796_ = RandomSource.m_216327_();
        // From the entity's own random, like Mth.createInsecureUUID: a version-4 UUID.
        this.f_19820_ = new UUID(f_19796_.m_188505_() & 0xFFFFFFFFFFFF0FFFL | 0x4000L,
                f_19796_.m_188505_() & 0x3FFFFFFFFFFFFFFFL | 0x8000000000000000L);
        this.dimensions = type == null ? EntityDimensions.m_20395_(0.6f, 1.8f) : type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0, 0, 0);
        this.eyeHeight = this.m_6380_(Pose.STANDING, this.dimensions);
    }

    /** defineSynchedData. */
    protected abstract void m_8097_();

    /** readAdditionalSaveData. */
    protected abstract void m_7378_(CompoundTag tag);

    /** addAdditionalSaveData. */
    protected abstract void m_7380_(CompoundTag tag);

    /** getEyeHeight(pose, dimensions): 85% of the height by default. */
    protected float m_6380_(Pose pose, EntityDimensions dimensions) {
        return dimensions.f_20378_ * 0.85f;
    }

    // ---- identity ----

    /** getType. */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** getId. */
    public int m_19879_() {
        return id;
    }

    /** setId. */
    public void m_20234_(int id) {
        this.id = id;
    }

    /** getUUID. */
    public UUID m_20148_() {
        return f_19820_;
    }

    /** setUUID. */
    public void m_20084_(UUID uuid) {
        this.f_19820_ = uuid;
    }

    /** getStringUUID. */
    public String m_20149_() {
        return f_19820_.toString();
    }

    /** level(). */
    public Level m_9236_() {
        return level;
    }

    /** getServer. */
    @Nullable
    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel sl ? sl.m_7654_() : null;
    }

    /** getRandom. */
    public RandomSource m_217043_() {
        return f_19796_;
    }

    /** damageSources. */
    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    /** Forge: getPersistentData, saved under "ForgeData". */
    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    /** onSyncedDataUpdated: called when a synched value changes. */
    public void m_7350_(net.minecraft.network.syncher.EntityDataAccessor<?> key) {
    }

    // ---- name ----

    /** getName: custom name or the type's translated name. */
    public Component m_7755_() {
        return customName != null ? customName : Component.m_237115_(type == null ? "entity.unknown" : type.m_20675_());
    }

    /** getDisplayName. */
    public Component m_5446_() {
        return m_7755_();
    }

    /** getScoreboardName: the UUID as text (players: their name). */
    public String m_6302_() {
        return m_20149_();
    }

    /** Readable name of m_6302_. */
    public String getScoreboardName() {
        return m_6302_();
    }

    // ---- removal ----

    /** isRemoved. */
    public boolean m_213877_() {
        return removalReason != null;
    }

    /** remove: marks removed and takes it out of its level. */
    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
            m_8127_();
            for (Entity p : new ArrayList<>(passengers)) {
                p.m_8127_();
            }
            if (level != null) {
                level.removeEntity(this);
            }
        }
    }

    /** discard. */
    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    /** Readable name of m_146870_. */
    public void discard() {
        m_146870_();
    }

    /** isAlive. */
    public boolean m_6084_() {
        return !m_213877_();
    }

    /** Readable name of m_6084_. */
    public boolean isAlive() {
        return m_6084_();
    }

    // ---- position ----

    /** position. */
    public Vec3 m_20182_() {
        return position;
    }

    /** getX. */
    public double m_20185_() {
        return position.f_82479_;
    }

    /** getY. */
    public double m_20186_() {
        return position.f_82480_;
    }

    /** getZ. */
    public double m_20189_() {
        return position.f_82481_;
    }

    public int m_146904_() {
        return blockPosition.m_123342_();
    }

    /** blockPosition. */
    public BlockPos m_20183_() {
        return blockPosition;
    }

    /** setPos: also moves the bounding box. */
    public void m_6034_(double x, double y, double z) {
        m_20343_(x, y, z);
        this.bb = m_142242_();
    }

    /** setPosRaw. */
    public void m_20343_(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.blockPosition = BlockPos.m_274561_(x, y, z);
    }

    /** setOldPosAndRot: old position and rotation become the current ones. */
    public void m_146867_() {
        this.f_19854_ = this.f_19790_ = position.f_82479_;
        this.f_19855_ = this.f_19791_ = position.f_82480_;
        this.f_19856_ = this.f_19792_ = position.f_82481_;
        this.f_19859_ = yRot;
        this.f_19860_ = xRot;
    }

    /** moveTo(x, y, z, yRot, xRot): places without interpolation. */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
        m_146867_();
    }

    /** teleportTo. */
    public void m_6021_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    // ---- box and size ----

    /** getBoundingBox. */
    public AABB m_20191_() {
        return bb;
    }

    /** makeBoundingBox: the dimensions around the position. */
    protected AABB m_142242_() {
        return dimensions.m_20393_(position.f_82479_, position.f_82480_, position.f_82481_);
    }

    /** getBbWidth. */
    public float m_20205_() {
        return dimensions.f_20377_;
    }

    /** getBbHeight. */
    public float m_20206_() {
        return dimensions.f_20378_;
    }

    /** getDimensions(pose). */
    public EntityDimensions m_6972_(Pose pose) {
        return type == null ? dimensions : type.m_20680_();
    }

    /** refreshDimensions. */
    public void m_6210_() {
        this.dimensions = m_6972_(pose);
        this.eyeHeight = m_6380_(pose, dimensions);
        this.bb = m_142242_();
    }

    /** getPose. */
    public Pose m_20089_() {
        return pose;
    }

    /** setPose. */
    public void m_20124_(Pose pose) {
        this.pose = pose;
        m_6210_();
    }

    /** getEyeHeight. */
    public float m_20192_() {
        return eyeHeight;
    }

    /** getEyeY. */
    public double m_20188_() {
        return position.f_82480_ + eyeHeight;
    }

    /** getEyePosition. */
    public Vec3 m_146892_() {
        return new Vec3(position.f_82479_, position.f_82480_ + eyeHeight, position.f_82481_);
    }

    /** getEyePosition(partial): between old and current position. */
    public Vec3 m_20299_(float partial) {
        double x = f_19854_ + (position.f_82479_ - f_19854_) * partial;
        double y = f_19855_ + (position.f_82480_ - f_19855_) * partial + eyeHeight;
        double z = f_19856_ + (position.f_82481_ - f_19856_) * partial;
        return new Vec3(x, y, z);
    }

    /** getPosition(partial). */
    public Vec3 m_20318_(float partial) {
        double x = f_19854_ + (position.f_82479_ - f_19854_) * partial;
        double y = f_19855_ + (position.f_82480_ - f_19855_) * partial;
        double z = f_19856_ + (position.f_82481_ - f_19856_) * partial;
        return new Vec3(x, y, z);
    }

    // ---- rotation ----

    /** getYRot. */
    public float m_146908_() {
        return yRot;
    }

    /** setYRot. */
    public void m_146922_(float yRot) {
        if (Float.isFinite(yRot)) {
            this.yRot = yRot;
        }
    }

    /** getXRot. */
    public float m_146909_() {
        return xRot;
    }

    /** setXRot. */
    public void m_146926_(float xRot) {
        if (Float.isFinite(xRot)) {
            this.xRot = xRot;
        }
    }

    /** getYHeadRot (plain entities: the body yaw). */
    public float m_6080_() {
        return 0f;
    }

    /** setYHeadRot. */
    public void m_5616_(float rot) {
    }

    /** setYBodyRot. */
    public void m_5618_(float rot) {
    }

    /** calculateViewVector(xRot, yRot). */
    protected final Vec3 m_20171_(float xRot, float yRot) {
        float f = xRot * ((float) Math.PI / 180f);
        float g = -yRot * ((float) Math.PI / 180f);
        float h = (float) Math.cos(g);
        float i = (float) Math.sin(g);
        float j = (float) Math.cos(f);
        float k = (float) Math.sin(f);
        return new Vec3(i * j, -k, h * j);
    }

    /** getViewYRot(partial). */
    public float m_5675_(float partial) {
        return partial == 1.0f ? yRot : f_19859_ + (yRot - f_19859_) * partial;
    }

    /** getViewVector(partial). */
    public Vec3 m_20252_(float partial) {
        float x = partial == 1f ? xRot : f_19860_ + (xRot - f_19860_) * partial;
        float y = partial == 1f ? yRot : f_19859_ + (yRot - f_19859_) * partial;
        return m_20171_(x, y);
    }

    // ---- motion ----

    /** getDeltaMovement. */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    /** setDeltaMovement(Vec3). */
    public void m_20256_(Vec3 v) {
        this.deltaMovement = v;
    }

    /** setDeltaMovement(x, y, z). */
    public void m_20334_(double x, double y, double z) {
        this.deltaMovement = new Vec3(x, y, z);
    }

    /** onGround. */
    public boolean m_20096_() {
        return onGround;
    }

    /** maxUpStep. */
    public float m_274421_() {
        // This stub starts every entity at 0.6; Minecraft's Entity starts at 0, and LivingEntity
        // raises it to 0.6.
        return maxUpStep;
    }

    /** isNoGravity. */
    public boolean m_20068_() {
        return noGravity;
    }

    /** setNoGravity. */
    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /**
     * move: moves by the given amount, clipped by the blocks' collision boxes, sets onGround
     * and the collision flags.
     */
    public void m_6478_(MoverType type, Vec3 amount) {
        if (f_19794_) {
            m_6034_(position.f_82479_ + amount.f_82479_, position.f_82480_ + amount.f_82480_,
                position.f_82481_ + amount.f_82481_);
            return;
        }
        // This stub always clips y, then x, then z; Minecraft clips y first, then the larger
        // horizontal axis before the smaller.
        AABB box = bb;
        double dy = collide(box, 1, amount.f_82480_);
        box = box.m_82386_(0, dy, 0);
        double dx = collide(box, 0, amount.f_82479_);
        box = box.m_82386_(dx, 0, 0);
        double dz = collide(box, 2, amount.f_82481_);
        box = box.m_82386_(0, 0, dz);
        if (maxUpStep > 0 && (onGround || dy != amount.f_82480_ && amount.f_82480_ < 0)
            && (dx != amount.f_82479_ || dz != amount.f_82481_)) {
            // As vanilla: a ledge up to maxUpStep high is stepped onto when that goes farther.
            AABB s = bb.m_82386_(0, collide(bb, 1, maxUpStep), 0);
            double sx = collide(s, 0, amount.f_82479_);
            s = s.m_82386_(sx, 0, 0);
            double sz = collide(s, 2, amount.f_82481_);
            s = s.m_82386_(0, 0, sz);
            s = s.m_82386_(0, collide(s, 1, bb.f_82289_ + dy - s.f_82289_), 0);
            if (sx * sx + sz * sz > dx * dx + dz * dz) {
                box = s;
                dx = sx;
                dy = s.f_82289_ - bb.f_82289_;
                dz = sz;
            }
        }
        this.f_19862_ = dx != amount.f_82479_ || dz != amount.f_82481_;
        this.f_19863_ = dy != amount.f_82480_;
        this.onGround = this.f_19863_ && amount.f_82480_ < 0;
        m_20343_((box.f_82288_ + box.f_82291_) / 2.0, box.f_82289_, (box.f_82290_ + box.f_82293_) / 2.0);
        this.bb = box;
        if (this.onGround) {
            if (f_19789_ > 0 && level != null && !level.m_5776_()) {
                m_142535_(f_19789_, 1.0f, m_269291_().m_268989_());
            }
            f_19789_ = 0;
        } else if (dy < 0) {
            f_19789_ -= (float) dy;
        }
        Vec3 v = deltaMovement;
        deltaMovement = new Vec3(dx != amount.f_82479_ ? 0 : v.f_82479_, dy != amount.f_82480_ ? 0 : v.f_82480_,
            dz != amount.f_82481_ ? 0 : v.f_82481_);
    }

    /** Whether the entity can stand on the fluid (its surface counts as a floor). */
    protected boolean standsOnFluid(BlockPos pos) {
        return false;
    }

    /**
     * Clips a move of d along axis (0 x, 1 y, 2 z) against the blocks' collision boxes ahead of
     * the box (a fluid the entity stands on is a floor at its surface).
     */
    private double collide(AABB box, int axis, double d) {
        if (d == 0 || level == null) {
            return d;
        }
        double eps = 1.0E-7;
        double lo = axis == 0 ? box.f_82288_ : axis == 1 ? box.f_82289_ : box.f_82290_;
        double hi = axis == 0 ? box.f_82291_ : axis == 1 ? box.f_82292_ : box.f_82293_;
        AABB swept = box.m_82367_(box.m_82386_(axis == 0 ? d : 0, axis == 1 ? d : 0, axis == 2 ? d : 0));
        // This stub collides only with block boxes; Minecraft's move also collides with solid
        // entities such as boats and with the world border.
        List<AABB> boxes = new ArrayList<>(level.blockBoxes(swept));
        if (axis == 1 && d < 0) {
            for (int x = (int) Math.floor(box.f_82288_ + eps); x <= (int) Math.floor(box.f_82291_ - eps); x++) {
                for (int z = (int) Math.floor(box.f_82290_ + eps); z <= (int) Math.floor(box.f_82293_ - eps); z++) {
                    for (int y = (int) Math.floor(lo + eps); y >= (int) Math.floor(lo + d + eps) - 1; y--) {
                        BlockPos p = new BlockPos(x, y, z);
                        double top = y + level.m_6425_(p).m_76182_();
                        if (top <= lo + eps && standsOnFluid(p)) {
                            boxes.add(new AABB(x, y, z, x + 1, top, z + 1));
                        }
                    }
                }
            }
        }
        double result = d;
        for (AABB b : boxes) {
            double bLo = axis == 0 ? b.f_82288_ : axis == 1 ? b.f_82289_ : b.f_82290_;
            double bHi = axis == 0 ? b.f_82291_ : axis == 1 ? b.f_82292_ : b.f_82293_;
            if (d > 0 && bLo >= hi - eps) {
                result = Math.min(result, bLo - hi);
            } else if (d < 0 && bHi <= lo + eps) {
                result = Math.max(result, bHi - lo);
            }
        }
        return result == d ? d : Math.abs(result) < eps ? 0 : result;
    }

    // ---- fluids ----

    /** isInWater: the feet block holds water. */
    public boolean m_20069_() {
        // This stub checks only the fluid in the feet block; Minecraft reads a flag set each tick
        // from the whole bounding box's fluid contact.
        return level != null && level.m_6425_(blockPosition).m_205070_(FluidTags.f_13131_);
    }

    /** isInLava. */
    public boolean m_20077_() {
        // This stub checks only the feet block; Minecraft uses the lava height over the whole box
        // that is measured each tick.
        return level != null && level.m_6425_(blockPosition).m_205070_(FluidTags.f_13132_);
    }

    /** isUnderWater: the eye block holds water. */
    public boolean m_5842_() {
        return level != null
            && level.m_6425_(BlockPos.m_274561_(position.f_82479_, m_20188_(), position.f_82481_)).m_205070_(FluidTags.f_13131_);
    }

    /** getFluidHeight(tag): how deep the box stands in fluid of that tag. */
    public double m_204036_(net.minecraft.tags.TagKey<net.minecraft.world.level.material.Fluid> tag) {
        if (level == null) {
            return 0;
        }
        double best = 0;
        int minX = (int) Math.floor(bb.f_82288_), maxX = (int) Math.floor(bb.f_82291_ - 1.0E-7);
        int minY = (int) Math.floor(bb.f_82289_), maxY = (int) Math.floor(bb.f_82292_ - 1.0E-7);
        int minZ = (int) Math.floor(bb.f_82290_), maxZ = (int) Math.floor(bb.f_82293_ - 1.0E-7);
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    net.minecraft.world.level.material.FluidState f = level.m_6425_(new BlockPos(x, y, z));
                    if (f.m_205070_(tag)) {
                        best = Math.max(best, y + f.m_76182_() - bb.f_82289_);
                    }
                }
            }
        }
        return best;
    }

    /** isEyeInFluid(tag). */
    public boolean m_204029_(net.minecraft.tags.TagKey<net.minecraft.world.level.material.Fluid> tag) {
        if (level == null) {
            return false;
        }
        double eyeY = m_20188_();
        BlockPos pos = BlockPos.m_274561_(position.f_82479_, eyeY, position.f_82481_);
        net.minecraft.world.level.material.FluidState f = level.m_6425_(pos);
        return f.m_205070_(tag) && eyeY < pos.m_123342_() + f.m_76182_() + 0.11111111;
    }

    /** isSwimming. */
    public boolean m_6069_() {
        return swimming;
    }

    /** isOnFire. */
    public boolean m_6060_() {
        return !m_5825_() && remainingFireTicks > 0;
    }

    /** setSecondsOnFire. */
    public void m_20254_(int seconds) {
        // This stub ignores Fire Protection; Minecraft shortens the time for living entities
        // wearing it.
        remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    /** clearFire. */
    public void m_20095_() {
        remainingFireTicks = 0;
    }

    /** causeFallDamage: plain entities take none. */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        // This stub always returns false and passes nothing on; Minecraft's Entity passes the fall
        // on to its passengers before returning false.
        return false;
    }

    /** onBelowWorld: far below the level the entity is gone. */
    protected void m_6088_() {
        m_146870_();
    }

    // ---- flags ----

    /** isSilent. */
    public boolean m_20067_() {
        return silent;
    }

    /** setSilent. */
    public void m_20225_(boolean silent) {
        this.silent = silent;
    }

    /** isInvisible. */
    public boolean m_20145_() {
        return invisible;
    }

    /** setInvisible. */
    public void m_6842_(boolean invisible) {
        this.invisible = invisible;
    }

    /** isInvulnerable. */
    public boolean m_20147_() {
        return invulnerable;
    }

    /** isSpectator. */
    public boolean m_5833_() {
        return false;
    }

    /** Readable name of m_5833_. */
    public boolean isSpectator() {
        return m_5833_();
    }

    /** fireImmune. */
    public boolean m_5825_() {
        return type != null && type.m_20672_();
    }

    /** isSprinting (plain entities never sprint). */
    public boolean m_20142_() {
        // This stub always returns false; Minecraft reads the shared sprinting flag.
        return false;
    }

    // ---- riding ----

    /** isPassenger. */
    public boolean m_20159_() {
        return vehicle != null;
    }

    /** stopRiding. */
    public void m_8127_() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    // ---- distances ----

    /** distanceTo. */
    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    /** distanceToSqr(entity). */
    public double m_20280_(Entity other) {
        return m_20275_(other.m_20185_(), other.m_20186_(), other.m_20189_());
    }

    /** distanceToSqr(x, y, z). */
    public double m_20275_(double x, double y, double z) {
        double dx = position.f_82479_ - x, dy = position.f_82480_ - y, dz = position.f_82481_ - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** distanceToSqr(Vec3). */
    public double m_20238_(Vec3 v) {
        return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_);
    }

    // ---- ticking ----

    /** tick: runs baseTick. */
    public void m_8119_() {
        m_6075_();
    }

    /** baseTick: counts ticks and wears down invulnerability. */
    public void m_6075_() {
        if (f_19802_ > 0) {
            f_19802_--;
        }
        f_19797_++;
        if (level != null && !level.m_5776_()) {
            // Unlike Minecraft, this stub does not halve the fall distance in lava.
            if (m_20077_() && !m_5825_()) {
                m_20254_(15);
                m_6469_(m_269291_().m_269233_(), 4.0f);
            } else if (m_20069_()) {
                m_20095_();
            }
            if (remainingFireTicks > 0) {
                // This stub only counts the ticks down; Minecraft also deals one point of fire
                // damage every 20 ticks to an entity that is not fire-immune.
                remainingFireTicks = m_5825_() ? Math.max(0, remainingFireTicks - 4) : remainingFireTicks - 1;
            }
            if (position.f_82480_ < level.m_141937_() - 64) {
                m_6088_();
            }
        }
    }

    // ---- hurting ----

    /** hurt: plain entities only report whether they could be hurt. */
    public boolean m_6469_(DamageSource source, float amount) {
        // This stub returns true whenever the entity is not invulnerable and never marks it hurt;
        // Minecraft's Entity.hurt marks it hurt and always returns false.
        return !m_6673_(source);
    }

    /** isInvulnerableTo: removed, invulnerable, or fire damage on a fire-immune entity. */
    public boolean m_6673_(DamageSource source) {
        // This stub has no exception for damage that bypasses invulnerability or comes from a
        // creative player, unlike Minecraft.
        return m_213877_() || invulnerable || source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268745_) && m_5825_();
    }

    /** markHurt. */
    protected void m_5834_() {
        this.f_19864_ = true;
    }

    /** playSound: sent to the level as a sound at this entity. */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (!silent && level != null) {
            level.m_6263_(null, position.f_82479_, position.f_82480_, position.f_82481_, sound, m_5720_(), volume, pitch);
        }
    }

    /** getSoundSource. */
    public net.minecraft.sounds.SoundSource m_5720_() {
        return net.minecraft.sounds.SoundSource.NEUTRAL;
    }

    // ---- save / load ----

    /** saveWithoutId: position, motion, rotation, uuid, flags, Forge data, then the subclass data. */
    public CompoundTag m_20240_(CompoundTag tag) {
        // This stub writes Pos and Motion as compounds with x, y and z, and the rotation as YRot
        // and XRot; Minecraft writes double lists and a Rotation float list, plus fire, air and
        // tags.
        CompoundTag pos = new CompoundTag();
        pos.m_128347_("x", position.f_82479_);
        pos.m_128347_("y", position.f_82480_);
        pos.m_128347_("z", position.f_82481_);
        tag.m_128365_("Pos", pos);
        CompoundTag motion = new CompoundTag();
        motion.m_128347_("x", deltaMovement.f_82479_);
        motion.m_128347_("y", deltaMovement.f_82480_);
        motion.m_128347_("z", deltaMovement.f_82481_);
        tag.m_128365_("Motion", motion);
        tag.m_128350_("YRot", yRot);
        tag.m_128350_("XRot", xRot);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128362_("UUID", f_19820_);
        if (customName != null) {
            // This stub saves plain text; Minecraft saves the name as serialized component JSON.
            tag.m_128359_("CustomName", customName.getString());
        }
        if (silent) {
            tag.m_128379_("Silent", true);
        }
        if (noGravity) {
            tag.m_128379_("NoGravity", true);
        }
        if (glowing) {
            tag.m_128379_("Glowing", true);
        }
        if (persistentData != null) {
            tag.m_128365_("ForgeData", persistentData);
        }
        m_7380_(tag);
        return tag;
    }

    /** load: the reverse of m_20240_. */
    public void m_20258_(CompoundTag tag) {
        CompoundTag pos = tag.m_128469_("Pos");
        CompoundTag motion = tag.m_128469_("Motion");
        m_20334_(motion.m_128459_("x"), motion.m_128459_("y"), motion.m_128459_("z"));
        m_146922_(tag.m_128457_("YRot"));
        m_146926_(tag.m_128457_("XRot"));
        m_6034_(pos.m_128459_("x"), pos.m_128459_("y"), pos.m_128459_("z"));
        m_146867_();
        f_19789_ = tag.m_128457_("FallDistance");
        onGround = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) {
            f_19820_ = tag.m_128342_("UUID");
        }
        if (tag.m_128441_("CustomName")) {
            customName = Component.m_237113_(tag.m_128461_("CustomName"));
        }
        silent = tag.m_128471_("Silent");
        noGravity = tag.m_128471_("NoGravity");
        glowing = tag.m_128471_("Glowing");
        if (tag.m_128441_("ForgeData")) {
            persistentData = tag.m_128469_("ForgeData");
        }
        m_7378_(tag);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + id + ", " + position + "]";
    }
}
