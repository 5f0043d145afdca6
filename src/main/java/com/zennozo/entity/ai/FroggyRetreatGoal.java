package com.zennozo.entity.ai;

import com.zennozo.config.FroggyConfig;
import com.zennozo.entity.FroggyState;
import com.zennozo.entity.ZennozoEntity;
import com.zennozo.entity.voice.VoiceSituation;
import com.zennozo.player.PlayerSight;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Fuga pra se curar: com vida baixa e apanhando de uma jogadora, a Zennozo corre
 * pra um esconderijo longe dela até sair de vista, e depois vai comer.
 */
public class FroggyRetreatGoal extends Goal {

    /** Distância da ameaça a partir da qual já pode parar de fugir. */
    private static final double SAFE_DIST = 24;
    /** Ticks fora de vista pra considerar que escapou (40 ticks = 2s). */
    private static final int SAFE_UNSEEN = 40;
    /** Duração máxima da fuga, em ticks (400 = 20s). */
    private static final int GIVE_UP = 400;

    private final ZennozoEntity froggy;
    @Nullable private ServerPlayer threat;
    private int ticks, unseen, readyAt;
    @Nullable private Vec3 spot;

    public FroggyRetreatGoal(ZennozoEntity froggy) {
        this.froggy = froggy;
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    /** Há uma ameaça e a Zennozo está em condição de fugir. */
    public static boolean mustFlee(ZennozoEntity froggy) {
        // Public so other goals can yield while a flight is due.
        return threat(froggy) != null && ready(froggy);
    }

    /** Não foge no meio de ataque, habilidade ou frenesi; só quando quer se curar. */
    private static boolean ready(ZennozoEntity froggy) {
        if (!FroggyConfig.ai().real || froggy.isFrenzyActive() || froggy.shouldStartPhase2()) return false;
        var st = froggy.getFroggyState();
        if (st.isCombatAction() || st.isOnVictim() || st == FroggyState.CONTORTING
                || st == FroggyState.ROAR || st == FroggyState.FINISHER || froggy.isHolding()) return false;
        return froggy.wantsToHeal();
    }

    /** O alvo atual, ou quem acertou a Zennozo nos últimos 200 ticks, se estiver perto. */
    @Nullable private static ServerPlayer threat(ZennozoEntity froggy) {
        if (froggy.m_5448_() instanceof ServerPlayer p && valid(froggy, p)) return p;
        // The last attacker counts only within 200 ticks (10 s) of the hit.
        if (froggy.m_21188_() instanceof ServerPlayer p && valid(froggy, p)
                && froggy.f_19797_ - froggy.m_21213_() < 200) return p;
        return null;
    }

    private static boolean valid(ZennozoEntity froggy, Player p) {
        return p.m_6084_() && !p.m_7500_() && !p.m_5833_() && froggy.m_20270_(p) < 20;
    }

    @Override
    public boolean m_8036_() {
        if (froggy.f_19797_ < readyAt || !ready(froggy)) return false;
        threat = threat(froggy);
        return threat != null;
    }

    @Override
    public boolean m_8045_() {
        // Fleeing continues until the Zennozo is at least 24 blocks away and unseen for 40
        // ticks, or 400 ticks pass, the threat dies, or a frenzy starts.
        return threat != null && threat.m_6084_() && ticks < GIVE_UP && !froggy.isFrenzyActive()
                && (froggy.m_20270_(threat) < SAFE_DIST || unseen < SAFE_UNSEEN);
    }

    @Override
    public void m_8056_() {
        ticks = unseen = 0;
        spot = null;
        froggy.setFroggyState(FroggyState.CHASE);
        froggy.speak(VoiceSituation.RETREAT, true);
        froggy.brainLog("vida baixa apanhando de " + threat.m_6302_() + ": foge pra se curar");
    }

    @Override
    public void m_8037_() {
        ticks++;
        ServerPlayer p = threat;
        if (p == null) return;
        // unseen counts consecutive ticks out of sight; one sighting resets it to 0.
        unseen = PlayerSight.sees(p, froggy) ? 0 : unseen + 1;
        // Escolhe outro esconderijo ao chegar, ao perder o caminho ou se a ameaça está perto.
        if (spot == null || froggy.m_21573_().m_26571_() || froggy.m_20182_().m_82557_(spot) < 4
                || (ticks % 30 == 0 && froggy.m_20270_(p) < 10)) {
            // A new hideout is picked when there is none, the path is done, it lies within 2
            // blocks (squared 4), or every 30 ticks while the threat is under 10 blocks away.
            spot = hideout(p);
            if (spot != null) froggy.m_21573_().m_26519_(spot.f_82479_, spot.f_82480_, spot.f_82481_,
                    FroggyCombatGoal.huntSpeed());
        }
        froggy.m_21563_().m_24964_(spot != null ? spot : p.m_20182_());
    }

    @Override
    public void m_8041_() {
        ServerPlayer p = threat;
        // Only a real escape triggers feeding. A timeout still sets the 300-tick lockout.
        boolean escaped = p != null && froggy.m_20270_(p) >= SAFE_DIST && unseen >= SAFE_UNSEEN;
        readyAt = froggy.f_19797_ + 300; // evita fugir de novo em seguida
        if (p != null && escaped) {
            froggy.retreatedFrom(p);
            froggy.m_6710_(null);
            // A zero cooldown lets the food search start right away.
            froggy.setFeedSearchCooldown(0);
            froggy.speakAfter(VoiceSituation.HIDING, 10);
            froggy.brainLog("escapou de " + p.m_6302_() + ": vai comer e pensar num plano");
        }
        froggy.m_21573_().m_26573_();
        threat = null;
        spot = null;
    }

    /**
     * Escolhe entre pontos aleatórios longe da ameaça e posições de animais distantes dela
     * o que fica mais longe, coberto, escuro, fora da linha de visão e perto de animais.
     */
    @Nullable
    private Vec3 hideout(ServerPlayer p) {
        Level level = froggy.m_9236_();
        Vec3 best = null;
        double bestScore = -1e9;
        List<Vec3> spots = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Vec3 c = DefaultRandomPos.m_148407_(froggy, 32, 7, p.m_20182_());
            if (c != null) spots.add(c);
        }
        // Animais longe da ameaça também servem de destino.
        for (var a : level.m_6443_(Animal.class,
                froggy.m_20191_().m_82377_(48, 8, 48),
                e -> e.m_6084_() && e.m_20270_(p) > 20)) {
            spots.add(a.m_20182_());
            // The cap is checked after adding, so spots never exceed 16, and fewer random points
            // leave room for more animals.
            if (spots.size() >= 16) break;
        }
        for (Vec3 c : spots) {
            BlockPos at = BlockPos.m_274446_(c);
            // The base score is distance from the player, so a point 30 away that is covered, dark
            // and out of sight scores 30+8+6+12 = 56. A point nearer than the current distance
            // loses 30.
            double score = c.m_82554_(p.m_20182_());
            if (c.m_82554_(p.m_20182_()) < froggy.m_20270_(p)) score -= 30; // fica mais perto da ameaça
            if (covered(level, at)) score += 8;
            if (!level.m_6425_(at).m_76178_()) score += 5;
            if (level.m_46803_(at.m_7494_()) <= 3) score += 6; // escuro
            if (!sees(p, c)) score += 12;
            if (!level.m_6443_(Animal.class,
                    new AABB(at).m_82400_(14), e -> e.m_6084_()).isEmpty()) score += 10;
            if (score > bestScore) { bestScore = score; best = c; }
        }
        return best;
    }

    /** Há folhas ou algum teto entre 2 e 6 blocos acima. */
    private static boolean covered(Level level, BlockPos at) {
        for (int y = 2; y <= 6; y++) {
            BlockPos up = at.m_6630_(y);
            if (level.m_8055_(up).m_60734_() instanceof LeavesBlock) return true;
            // A failed sky check at that height means something is overhead.
            if (!level.m_45527_(up)) return true;
        }
        return false;
    }

    /** A jogadora teria linha de visão até a cabeça da Zennozo nesse ponto. */
    private boolean sees(ServerPlayer p, Vec3 c) {
        Vec3 eye = c.m_82520_(0, froggy.m_20192_(), 0);
        // Visual block shapes block the ray; fluids are ignored.
        var hit = froggy.m_9236_().m_45547_(new ClipContext(p.m_146892_(), eye,
                ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, p));
        return hit.m_6662_() == HitResult.Type.MISS;
    }
}
