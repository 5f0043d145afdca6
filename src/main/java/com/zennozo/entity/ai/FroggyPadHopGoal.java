package com.zennozo.entity.ai;

import com.zennozo.entity.FroggyState;
import com.zennozo.entity.ZennozoEntity;
import com.zennozo.init.ModParticles;
import com.zennozo.init.ModSounds;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Pulo entre nenúfares: quando está na água ou num nenúfar e tem alvo (ou caminho),
 * a Zennozo salta de ponto em ponto em arco até nenúfares ou chão firme à frente.
 */
public class FroggyPadHopGoal extends Goal {

    static final int AIR = 5;                 // ticks de voo por salto
    private static final double MIN_HOP = 1.6;  // salto mais curto
    private static final double MAX_HOP = 5.5;  // salto mais longo
    private static final double ARC = 0.55;     // altura do arco no meio do salto
    private static final double CONE = 0.57;    // pouso só dentro do cone à frente
    private static final double LET_COMBAT = 3.0; // colado no alvo: não pula

    private final ZennozoEntity froggy;
    private Vec3 from = Vec3.f_82478_, to = Vec3.f_82478_;
    @Nullable private Vec3 next;
    private int t;

    public FroggyPadHopGoal(ZennozoEntity froggy) {
        this.froggy = froggy;
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.JUMP));
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public boolean m_8036_() {
        if (!froggy.m_6084_() || froggy.m_20159_()) return false;
        FroggyState s = froggy.getFroggyState();
        if (s != FroggyState.IDLE && s != FroggyState.CHASE) return false;
        if (!overWater()) return false;
        Vec3 goal = goal();
        if (goal == null) return false;
        this.next = findLanding(goal);
        return this.next != null;
    }

    @Override
    public boolean m_8045_() {
        // The goal continues only while the state stays PAD_HOP and a next landing exists.
        return froggy.m_6084_() && froggy.getFroggyState() == FroggyState.PAD_HOP && next != null;
    }

    @Override
    public void m_8056_() {
        froggy.m_21573_().m_26573_();
        froggy.setFroggyState(FroggyState.PAD_HOP);
        launch();
    }

    @Override
    public void m_8041_() {
        // Gravity is restored however the goal ends, including mid-flight.
        froggy.m_20242_(false);
        // The state is reset only if it is still PAD_HOP, so a state set elsewhere is kept.
        if (froggy.getFroggyState() == FroggyState.PAD_HOP)
            froggy.setFroggyState(froggy.m_5448_() != null ? FroggyState.CHASE : FroggyState.IDLE);
        next = null;
    }

    @Override
    public void m_8037_() {
        froggy.m_21573_().m_26573_();
        t++;
        // Flight follows a lerp from start to landing plus a lift of ARC*4*s*(1-s). The lift is 0
        // at both ends and peaks at 0.55 when s = 0.5; at t = 1, s = 0.2 gives 0.55*4*0.2*0.8 =
        // 0.352.
        if (t <= AIR) {
            double s = t / (double) AIR;
            Vec3 want = from.m_165921_(to, s).m_82520_(0, ARC * 4 * s * (1 - s), 0);
            // Velocity is set to the gap between the wanted point and the current position, so
            // each tick lands on the curve while gravity is off.
            froggy.m_20256_(want.m_82546_(froggy.m_20182_()));
            froggy.f_19812_ = true;
            // Landing effects play on the last flight tick. The following tick zeroes velocity and
            // either chains the next hop or leaves next null, which ends the goal.
            if (t == AIR) land();
            return;
        }
        // Já pousou: procura o próximo ponto e emenda o salto seguinte.
        froggy.m_20256_(Vec3.f_82478_);
        Vec3 goal = goal();
        next = (goal != null && overWater()) ? findLanding(goal) : null;
        if (next != null) launch();
    }

    private void launch() {
        from = froggy.m_20182_();
        to = next;
        t = 0;
        froggy.faceDirection(to.f_82479_ - from.f_82479_, to.f_82481_ - from.f_82481_);
        // Sem gravidade durante o voo: o arco é dado pela velocidade a cada tick.
        froggy.m_20242_(true);
        // 20 ticks outlasts the AIR flight of 5 ticks.
        froggy.setNoFallTicks(20);
        froggy.m_20256_(Vec3.f_82478_);
    }

    private void land() {
        froggy.m_20242_(false);
        Level level = froggy.m_9236_();
        if (level instanceof ServerLevel sl) {
            sl.m_8767_(ModParticles.DUST_PUFF.get(), to.f_82479_, to.f_82480_ + 0.06, to.f_82481_, 9, 0.32, 0.02, 0.32, 0.025);
            sl.m_8767_(ParticleTypes.f_123769_, to.f_82479_, to.f_82480_ + 0.05, to.f_82481_, 6, 0.3, 0.02, 0.3, 0.1);
        }
        level.m_6263_(null, to.f_82479_, to.f_82480_, to.f_82481_, ModSounds.GALLOP.get(),
                SoundSource.HOSTILE, 0.6F, 0.9F + froggy.m_217043_().m_188501_() * 0.2F);
        level.m_6263_(null, to.f_82479_, to.f_82480_, to.f_82481_, SoundEvents.f_12581_,
                SoundSource.HOSTILE, 0.7F, 0.8F);
    }

    private boolean overWater() {
        if (froggy.m_20069_()) return true;
        return froggy.m_9236_().m_8055_(froggy.m_20183_()).m_60713_(Blocks.f_50196_);
    }

    @Nullable
    private Vec3 goal() {
        LivingEntity target = froggy.m_5448_();
        if (target != null && target.m_6084_()) {
            // Within 3 blocks of a live target this returns null, so no hop starts.
            if (froggy.m_20270_(target) < LET_COMBAT) return null;
            return target.m_20182_();
        }
        // The hop stops the navigation, so while hopping the path's end it was heading for is kept.
        BlockPos end = froggy.m_21573_().m_26567_();
        if (end != null && (!froggy.m_21573_().m_26571_() || froggy.getFroggyState() == FroggyState.PAD_HOP))
            return Vec3.m_82539_(end);
        return null;
    }

    /**
     * Melhor ponto de pouso: nenúfar ou chão firme a uma distância de salto, dentro do
     * cone em direção à meta e mais perto dela do que a posição atual.
     */
    @Nullable
    private Vec3 findLanding(Vec3 goal) {
        Vec3 p = froggy.m_20182_();
        double gx = goal.f_82479_ - p.f_82479_, gz = goal.f_82481_ - p.f_82481_;
        double dist = Math.sqrt(gx * gx + gz * gz);
        // Under 1.2 blocks from the goal there is no hop, and the division below never sees a
        // near-zero length.
        if (dist < 1.2) return null;
        gx /= dist;
        gz /= dist;
        Level level = froggy.m_9236_();
        BlockPos base = froggy.m_20183_();
        // r = ceil(5.5) = 6, so the scan covers 13 x 13 columns over 4 layers (dy -2..1), 676
        // blocks.
        int r = (int) Math.ceil(MAX_HOP);
        Vec3 best = null;
        double bestScore = -1e9;
        BlockPos.MutableBlockPos q = new BlockPos.MutableBlockPos();
        for (int dy = -2; dy <= 1; dy++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    q.m_122178_(base.m_123341_() + dx, base.m_123342_() + dy, base.m_123343_() + dz);
                    BlockState st = level.m_8055_(q);
                    boolean pad = st.m_60713_(Blocks.f_50196_);
                    double top;
                    if (pad) {
                        // Nenúfar: pousa em cima da folha.
                        top = q.m_123342_() + 0.09375;
                    } else if (dryGround(level, q, st)) {
                        top = q.m_123342_() + 1;
                    } else continue;

                    double lx = q.m_123341_() + 0.5, lz = q.m_123343_() + 0.5;
                    double ex = lx - p.f_82479_, ez = lz - p.f_82481_;
                    double h = Math.sqrt(ex * ex + ez * ez);
                    if (h < MIN_HOP || h > MAX_HOP) continue;
                    double along = ex * gx + ez * gz;
                    // along/h must be at least 0.57, which keeps the landing within about 55
                    // degrees of the goal direction.
                    if (along < h * CONE) continue;
                    double rx = goal.f_82479_ - lx, rz = goal.f_82481_ - lz;
                    // The landing must be at least 0.8 blocks closer to the goal than the current
                    // position, so every hop makes progress.
                    if (Math.sqrt(rx * rx + rz * rz) > dist - 0.8) continue;
                    if (!fits(level, lx, top, lz)) continue;
                    double side = Math.abs(ex * gz - ez * gx);
                    // Prefere seguir reto pra meta, saltos perto de 3.5 blocos e nenúfares.
                    double score = along - 0.6 * side - 0.35 * Math.abs(h - 3.5) + (pad ? 0.6 : 0);
                    if (score > bestScore) {
                        bestScore = score;
                        best = new Vec3(lx, top, lz);
                    }
                }
            }
        }
        return best;
    }

    /** Bloco sólido sem líquido, com o espaço de cima seco e sem nenúfar. */
    private static boolean dryGround(Level level, BlockPos q, BlockState st) {
        if (!st.m_60819_().m_76178_() || !st.m_60783_(level, q, Direction.UP)) return false;
        BlockPos up = q.m_7494_();
        return level.m_6425_(up).m_76178_() && !level.m_8055_(up).m_60713_(Blocks.f_50196_);
    }

    /** A caixa da Zennozo cabe em pé sobre o ponto de pouso. */
    private boolean fits(Level level, double x, double y, double z) {
        float w = froggy.m_20205_() * 0.5F;
        // The box starts 0.01 above the landing top so the surface being landed on does not count
        // as a collision.
        AABB box = new AABB(x - w, y + 0.01, z - w, x + w, y + froggy.m_20206_(), z + w);
        return level.m_45756_(froggy, box);
    }
}
