/*
 * Finds a closed door, trapdoor or fence gate in the entity's way and opens it, breaks it at once,
 * or bashes through it over several ticks. m_8036_ searches in order: first a trapdoor underfoot
 * when the target is below, then probes along the current heading at two heights, then a ray
 * toward a close target. m_8056_ acts on the block found and clears door, so the goal ends unless
 * a bash has begun. During a bash, bashTicks counts up while m_8037_ swings and finally destroys
 * the block. The static helpers canBreak, passable and destroyNoDrops need no goal instance.
 */
package com.zennozo.entity.ai;

import com.zennozo.config.FroggyConfig;
import com.zennozo.entity.ZennozoEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

public class FroggyDoorGoal extends Goal {
    private static final int BASH_HITS = 3;
    private static final int BASH_GAP = 6;

    private final ZennozoEntity froggy;

    @Nullable private BlockPos door;
    private int bashTicks;

    public FroggyDoorGoal(ZennozoEntity froggy) {
        this.froggy = froggy;
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public boolean m_8036_() {
        // No search runs when the entity fails the m_6084_ check or when either of the other two
        // flags holds.
        if (!froggy.m_6084_() || froggy.m_20159_() || froggy.m_21525_()) return false;
        door = doorAhead();
        return door != null;
    }

    @Override
    public boolean m_8045_() {
        // Only a bash keeps the goal running, because m_8056_ leaves bashTicks at 0 on the open
        // and instant-break paths. The bash also stops if the block opens or the entity is 3 or
        // more blocks from its center.
        return door != null && bashTicks > 0 && closed(froggy.m_9236_(), door)
                && froggy.m_20182_().m_82554_(Vec3.m_82512_(door)) < 3.0;
    }

    @Override
    public void m_8056_() {
        BlockPos pos = door;
        if (pos == null) return;
        Level level = froggy.m_9236_();
        BlockState state = level.m_8055_(pos);
        bashTicks = 0;

        // Doors without the open flag and trapdoors outside the tag cannot be opened. They are
        // bashed if breaking is allowed; otherwise door is cleared and the goal ends.
        if (!openable(state)) {
            if (canBreak(froggy)) {
                bashTicks = 1;
                froggy.brainLog("porta de ferro em " + pos.m_123344_() + ": arromba no soco");
            } else {
                door = null;
            }
            return;
        }

        if (shouldBreak()) {
            // If Forge refuses the destroy event, the block is neither broken nor opened on this
            // attempt.
            if (level instanceof ServerLevel server && ForgeEventFactory.onEntityDestroyBlock(froggy, pos, state)) {
                server.m_46796_(1021, pos, 0);
                destroyNoDrops(level, pos, froggy);
                froggy.m_6674_(InteractionHand.MAIN_HAND);
                froggy.brainLog("arrombou " + state.m_60734_().m_49954_().getString() + " em " + pos.m_123344_());
            }
        } else {
            open(level, pos, state, froggy);
        }
        door = null;
    }

    @Override
    public void m_8037_() {
        BlockPos pos = door;
        if (pos == null || bashTicks <= 0) return;
        Level level = froggy.m_9236_();
        froggy.faceDirection(pos.m_123341_() + 0.5 - froggy.m_20185_(), pos.m_123343_() + 0.5 - froggy.m_20189_());
        froggy.m_21563_().m_24964_(Vec3.m_82512_(pos));
        // bashTicks starts at 1, so t is 0 on the first tick. With BASH_GAP 6 the swings fall at t
        // 0, 6 and 12 with progress values 3, 6 and 9. At t 18, hit reaches 3 and the block is
        // destroyed.
        int t = bashTicks++ - 1;
        if (t % BASH_GAP != 0) return;
        int hit = t / BASH_GAP;
        froggy.m_6674_(InteractionHand.MAIN_HAND);
        if (hit < BASH_HITS) {
            level.m_46796_(1020, pos, 0);
            level.m_6801_(froggy.m_19879_(), pos, (hit + 1) * 3);
            return;
        }
        level.m_6801_(froggy.m_19879_(), pos, -1);
        BlockState state = level.m_8055_(pos);
        if (ForgeEventFactory.onEntityDestroyBlock(froggy, pos, state)) {
            level.m_46796_(1021, pos, 0);
            destroyNoDrops(level, pos, froggy);
            froggy.brainLog("arrombou " + state.m_60734_().m_49954_().getString() + " em " + pos.m_123344_());
        }
        // Clearing both fields ends the goal through m_8045_ at the next check.
        bashTicks = 0;
        door = null;
    }

    @Override
    public void m_8041_() {
        // The -1 progress value is sent only when a bash was under way, as at the end of a
        // completed bash.
        if (door != null && bashTicks > 0) {
            froggy.m_9236_().m_6801_(froggy.m_19879_(), door, -1);
        }
        door = null;
        bashTicks = 0;
    }

    @Nullable
    private BlockPos doorAhead() {
        Level level = froggy.m_9236_();
        // A trapdoor underfoot takes precedence over anything ahead.
        BlockPos under = trapdoorUnder(level);
        if (under != null) return under;
        Vec3 dir = heading();
        if (dir == null) return null;
        double half = froggy.m_20205_() / 2.0;
        // Heights of 0.4 and 1.4 above the feet cover both halves of a door.
        for (double height : new double[] { 0.4, 1.4 }) {
            // Probe points start just beyond the half-width and step by 0.3. With a width of 0.6
            // they sit 0.45, 0.75, 1.05, 1.35 and 1.65 ahead.
            for (double step = half + 0.15; step <= half + 1.6; step += 0.3) {
                BlockPos pos = BlockPos.m_274561_(
                        froggy.m_20185_() + dir.f_82479_ * step,
                        froggy.m_20186_() + height,
                        froggy.m_20189_() + dir.f_82481_ * step);
                if (closed(level, pos) && reachable(level, pos)) {
                    return bottom(level, pos);
                }
                // A block whose collision shape fails the m_83281_ check ends the probe at this
                // height, so nothing behind it is tested.
                if (!level.m_8055_(pos).m_60812_(level, pos).m_83281_()) break;
            }
        }
        return doorBetween(level);
    }

    // raio ate o alvo proximo e fora de vista: acha a porta fechada no caminho
    @Nullable
    private BlockPos doorBetween(Level level) {
        LivingEntity target = froggy.m_5448_();
        if (target == null || froggy.m_20280_(target) > 36 || froggy.m_142582_(target)) return null;
        for (double h : new double[] { 0.4, 1.4 }) {
            Vec3 from = froggy.m_20182_().m_82520_(0, h, 0);
            // The end height is capped 0.2 below the target's m_20206_ value, so the ray ends
            // inside a short target.
            Vec3 to = target.m_20182_().m_82520_(0, Math.min(h, target.m_20206_() - 0.2), 0);
            BlockHitResult hit = level.m_45547_(new ClipContext(
                    from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, froggy));
            // A height is skipped when its ray hits no block, or hits one past the limit of 9 on
            // m_82557_ from the start.
            if (hit.m_6662_() != HitResult.Type.BLOCK || hit.m_82450_().m_82557_(from) > 9) continue;
            BlockPos pos = hit.m_82425_();
            if (!closed(level, pos) || !reachable(level, pos)) continue;
            return bottom(level, pos);
        }
        return null;
    }

    @Nullable
    private Vec3 heading() {
        MoveControl move = froggy.m_21566_();
        // The direction falls back in order: first toward the move control's wanted position, then
        // along the horizontal motion, then along the facing from m_146908_ when f_19862_ is set.
        // With none of these there is no probe ahead.
        if (move.m_24995_()) {
            Vec3 d = new Vec3(move.m_25000_() - froggy.m_20185_(), 0, move.m_25002_() - froggy.m_20189_());
            if (d.m_82556_() > 0.01) return d.m_82541_();
        }
        Vec3 v = froggy.m_20184_().m_82542_(1, 0, 1);
        if (v.m_82556_() > 0.0004) return v.m_82541_();
        if (froggy.f_19862_) return Vec3.m_82498_(0, froggy.m_146908_());
        return null;
    }

    @Nullable
    private BlockPos trapdoorUnder(Level level) {
        LivingEntity target = froggy.m_5448_();
        // Applies only while on the ground, with the target at least one block lower.
        if (target == null || !froggy.m_20096_() || target.m_20186_() > froggy.m_20186_() - 1.0) return null;
        double dx = target.m_20185_() - froggy.m_20185_();
        double dz = target.m_20189_() - froggy.m_20189_();
        // 6.25 is 2.5 squared, so the target must be within 2.5 blocks horizontally.
        if (dx * dx + dz * dz > 6.25) return null;
        // Sampling 0.2 below the feet finds the block stood on, and the block above it is the one
        // at the feet, which catches a trapdoor there.
        BlockPos below = BlockPos.m_274561_(froggy.m_20185_(), froggy.m_20186_() - 0.2, froggy.m_20189_());
        for (BlockPos pos : new BlockPos[] { below, below.m_7494_() }) {
            if (level.m_8055_(pos).m_60734_() instanceof TrapDoorBlock && closed(level, pos)) {
                return pos;
            }
        }
        return null;
    }

    private boolean reachable(Level level, BlockPos pos) {
        return openable(level.m_8055_(pos)) || canBreak(froggy);
    }

    private boolean shouldBreak() {
        if (!canBreak(froggy)) return false;
        LivingEntity target = froggy.m_5448_();
        if (target == null && !froggy.isMassacring()) return false;
        float chance;
        // The break chance is 0.85 in frenzy or when enraged, 0.6 while massacring and 0.4
        // otherwise. A roll of 0.5 therefore breaks only in the first two cases.
        if (froggy.isFrenzyActive() || froggy.isEnraged()) chance = 0.85F;
        else chance = froggy.isMassacring() ? 0.6F : 0.4F;
        return froggy.m_217043_().m_188501_() < chance;
    }

    static boolean canBreak(ZennozoEntity froggy) {
        if (!(froggy.m_9236_() instanceof ServerLevel level)) return false;
        // The config switch, being muted or staking out each rule out breaking before the target
        // check and the Forge mob griefing check run.
        if (!FroggyConfig.ai().breakIn || froggy.isMuted() || froggy.isStakingOut()) return false;
        if (froggy.m_5448_() == null && !froggy.isMassacring()) return false;
        return ForgeEventFactory.getMobGriefingEvent(level, froggy);
    }

    // portao fechado com espaco livre em cima, ou porta fechada que ele abre ou pode arrombar
    public static boolean passable(ZennozoEntity froggy, BlockGetter level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60734_() instanceof FenceGateBlock) {
            BlockPos up = pos.m_7494_();
            return !state.m_61143_(FenceGateBlock.f_53341_)
                    && level.m_8055_(up).m_60812_(level, up).m_83281_();
        }
        if (state.m_60734_() instanceof DoorBlock door) {
            return !state.m_61143_(DoorBlock.f_52727_)
                    && (door.m_278711_().f_278463_() || canBreak(froggy));
        }
        return false;
    }

    private static boolean isDoorLike(BlockState state) {
        Block block = state.m_60734_();
        return block instanceof DoorBlock || block instanceof TrapDoorBlock || block instanceof FenceGateBlock;
    }

    private static boolean closed(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Requiring the property first keeps m_61143_ from being called on a state that lacks it.
        return isDoorLike(state) && state.m_61138_(BlockStateProperties.f_61446_)
                && !state.m_61143_(BlockStateProperties.f_61446_);
    }

    private static boolean openable(BlockState state) {
        Block block = state.m_60734_();
        if (block instanceof DoorBlock door) return door.m_278711_().f_278463_();
        if (block instanceof TrapDoorBlock) return state.m_204336_(BlockTags.f_13102_);
        return block instanceof FenceGateBlock;
    }

    private static BlockPos bottom(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // An upper door half maps to the block below, so callers always get the lower half.
        if (state.m_60734_() instanceof DoorBlock && state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.UPPER) {
            return pos.m_7495_().m_7949_();
        }
        return pos.m_7949_();
    }

    private void open(Level level, BlockPos pos, BlockState state, Entity who) {
        Block block = state.m_60734_();
        if (block instanceof DoorBlock door) {
            // Doors go through the door block's own method. Trapdoors and gates instead get the
            // open property set with flag 3, a sound and a game event.
            door.m_153165_(who, level, state, pos, true);
        } else {
            level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61446_, true), 3);
            SoundEvent sound = block instanceof TrapDoorBlock
                    ? SoundEvents.f_12629_
                    : SoundEvents.f_11873_;
            level.m_5594_(null, pos, sound, SoundSource.BLOCKS,
                    1.0F, level.m_213780_().m_188501_() * 0.1F + 0.9F);
            level.m_142346_(who, GameEvent.f_157796_, pos);
        }
        froggy.brainLog("abriu " + state.m_60734_().m_49954_().getString() + " em " + pos.m_123344_());
    }

    static void destroyNoDrops(Level level, BlockPos pos, Entity who) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60734_() instanceof DoorBlock) {
            // The other door half is set to air first, and only if it is the same block, before
            // the given position is destroyed with m_46953_.
            BlockPos other = state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER
                    ? pos.m_7494_() : pos.m_7495_();
            if (level.m_8055_(other).m_60713_(state.m_60734_())) {
                level.m_7731_(other, Blocks.f_50016_.m_49966_(), 35);
            }
        }
        level.m_46953_(pos, false, who);
    }
}
