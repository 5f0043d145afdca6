package com.zennozo.entity.ai;

import com.zennozo.brain.PreyStudy;
import com.zennozo.config.FroggyConfig;
import com.zennozo.entity.FroggyState;
import com.zennozo.entity.ZennozoEntity;
import com.zennozo.world.FroggyWorldData;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/**
 * Massacre de vila: quando a jogadora sai de casa pra minerar, a Zennozo vai até
 * a vila onde ela mora e caça os aldeões de lá. Termina quando a vila acaba, quando
 * passa do tempo limite ou quando a dona volta pra perto.
 */
public class FroggyMassacreGoal extends Goal {

    private static final int THINK_EVERY = 100;
    /** Raio horizontal em que os aldeões contam como parte da vila. */
    private static final double VILLAGE_RADIUS = 48;
    private static final int MIN_VILLAGERS = 3;
    /** Distância horizontal da vila que já conta como "fora de casa". */
    private static final double AWAY = 64;
    /** Vila mais longe que isso da Zennozo não vale a viagem. */
    private static final double MAX_TRAVEL = 220;
    /** Ticks de espera depois de terminar (24000 = um dia de jogo). */
    private static final int COOLDOWN = 24000;
    /** Teto de duração de um massacre, em ticks. */
    private static final int MAX_TICKS = 6000;

    private final ZennozoEntity froggy;
    @Nullable private BlockPos home;
    @Nullable private UUID owner;
    private String ownerName = "";
    private int nextThink;
    private int readyAt;
    private int startedAt;
    private int repath;
    private boolean forced;

    public FroggyMassacreGoal(ZennozoEntity froggy) {
        this.froggy = froggy;
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    /** Faz a próxima checagem rodar já, sem cooldown e sem sorteio. */
    public void forceNext() {
        this.forced = true;
        this.readyAt = 0;
        this.nextThink = 0;
    }

    @Override
    public boolean m_8036_() {
        // While a run is in progress, this re-validates it instead of searching. A player target
        // ends the run at once.
        if (home != null) {
            if (froggy.m_5448_() instanceof Player) {
                end("largou a vila de " + ownerName + ": caçando gente");
                return false;
            }
            return free() && froggy.m_9236_() instanceof ServerLevel sl && stillOn(sl);
        }
        // A forced check skips both the think interval and the cooldown. Otherwise a search runs
        // at most every 100 ticks and never before readyAt.
        if (!forced && (froggy.f_19797_ < nextThink || froggy.f_19797_ < readyAt)) return false;
        // nextThink is advanced before the config and free() checks, so a failed check still waits
        // the full interval.
        nextThink = froggy.f_19797_ + THINK_EVERY;
        if (!FroggyConfig.ai().real || !(froggy.m_9236_() instanceof ServerLevel sl) || !free()) return false;
        String dim = sl.m_46472_().m_135782_().toString();
        for (ServerPlayer p : sl.m_6907_()) {
            if (!valid(p)) continue;
            var note = FroggyWorldData.get(sl).brain.memory(p.m_20148_(), p.m_6302_());
            BlockPos h = villageHome(sl, note.study, dim);
            // The squared distance is compared with 220 squared (48400).
            if (h == null || h.m_123331_(froggy.m_20183_()) > MAX_TRAVEL * MAX_TRAVEL) {
                if (forced) froggy.brainLog(h == null
                        ? "massacre: " + p.m_6302_() + " não mora numa vila (cama/baú com 3+ aldeões perto)"
                        : "massacre: a vila de " + p.m_6302_() + " é longe demais");
                continue;
            }
            // Só vai quando a dona está fora de casa (a não ser que tenha sido forçado).
            if (!forced && !away(sl, p, h)) continue;
            // Nem sempre vai: às vezes adia por um minuto.
            if (!forced && froggy.m_217043_().m_188501_() > 0.6F) { readyAt = froggy.f_19797_ + 1200; return false; }
            // forced lasts one pass only: it is cleared here on success, or below when no player
            // qualifies.
            forced = false;
            home = h;
            owner = p.m_20148_();
            ownerName = p.m_6302_();
            startedAt = froggy.f_19797_;
            // This count only feeds the log line; targets are re-queried on every repath.
            AABB village = new AABB(h).m_82377_(VILLAGE_RADIUS, 16, VILLAGE_RADIUS);
            int count = sl.m_6443_(AbstractVillager.class, village,
                    v -> v.m_6084_() && !v.m_6162_()).size();
            froggy.brainLog(ownerName + " foi minerar: vou na vila dela comer os aldeões (" + count + " em volta de " + h.m_123344_() + ")");
            return true;
        }
        forced = false;
        return false;
    }

    @Override
    public boolean m_8045_() {
        return home != null && free() && froggy.m_9236_() instanceof ServerLevel sl && stillOn(sl);
    }

    @Override
    public void m_8056_() {
        froggy.setMassacring(true);
        froggy.craveVillagers();
        repath = 0;
    }

    @Override
    public void m_8041_() {
        froggy.m_21573_().m_26573_();
        // Stopping with home still set keeps the massacring flag, so the run can resume. end() is
        // what clears it.
        if (home == null) froggy.setMassacring(false);
    }

    @Override
    public void m_8037_() {
        froggy.craveVillagers();
        // repath starts at 0, so the first tick paths at once, then every 20 ticks.
        if (--repath > 0) return;
        repath = 20;

        AbstractVillager next = nextVillager((ServerLevel) froggy.m_9236_());
        if (next == null) {
            // Sem aldeão à vista: vai até o centro da vila antes de dar a vila por acabada.
            if (froggy.m_20183_().m_123331_(home) > 16 * 16) {
                froggy.m_21573_().m_26519_(home.m_123341_() + 0.5, home.m_123342_(), home.m_123343_() + 0.5,
                        FroggyCombatGoal.huntSpeed() * 0.9);
            } else {
                end("a vila de " + ownerName + " acabou");
            }
            return;
        }
        froggy.m_21573_().m_5624_(next, FroggyCombatGoal.huntSpeed() * 0.9);
    }

    private boolean stillOn(ServerLevel sl) {
        ServerPlayer p = owner == null ? null : sl.m_7654_().m_6846_().m_11259_(owner);
        // The time limit is checked before the owner: 6000 ticks after startedAt ends the run.
        if (froggy.f_19797_ - startedAt > MAX_TICKS) {
            end("cansou de procurar aldeão na vila de " + ownerName);
            return false;
        }
        // An owner who is missing, or in another dimension, keeps the run going. Only coming
        // within 24 blocks ends it.
        if (p == null || p.m_9236_() != sl || p.m_20270_(froggy) >= 24) return true;
        end(ownerName + " voltou pra vila");
        return false;
    }

    private void end(String why) {
        // Repeated calls do nothing, so the log line and the 24000-tick cooldown are applied once
        // per run.
        if (home == null) return;
        froggy.brainLog(why);
        home = null;
        owner = null;
        froggy.setMassacring(false);
        readyAt = froggy.f_19797_ + COOLDOWN;
    }

    @Nullable
    private AbstractVillager nextVillager(ServerLevel sl) {
        AABB area = new AABB(home).m_82377_(VILLAGE_RADIUS, 16, VILLAGE_RADIUS);
        return sl.m_6443_(AbstractVillager.class, area, v -> v.m_6084_() && !v.m_6162_())
                .stream().min(Comparator.comparingDouble(froggy::m_20280_)).orElse(null);
    }

    /** O lugar mais pesado (fora minas) da jogadora, nesta dimensão, com 3+ aldeões adultos em volta. */
    @Nullable
    private static BlockPos villageHome(ServerLevel sl, PreyStudy st, String dim) {
        PreyStudy.Place best = null;
        for (PreyStudy.Place q : st.places) {
            if (q.kind == PreyStudy.Kind.MINE || !q.dim.equals(dim) || !sl.m_46749_(q.pos)) continue;
            // Places no heavier than the current best are skipped before the entity query. A
            // heavier place with under 3 adult villagers does not replace it.
            if (best != null && q.weight <= best.weight) continue;
            AABB area = new AABB(q.pos).m_82377_(VILLAGE_RADIUS, 16, VILLAGE_RADIUS);
            List<AbstractVillager> vs = sl.m_6443_(AbstractVillager.class, area, v -> v.m_6084_() && !v.m_6162_());
            if (vs.size() >= MIN_VILLAGERS) best = q;
        }
        return best == null ? null : best.pos;
    }

    /** A jogadora está longe da vila, ou no subsolo abaixo dela sem ver o céu. */
    private static boolean away(ServerLevel sl, ServerPlayer p, BlockPos home) {
        double dx = p.m_20185_() - home.m_123341_(), dz = p.m_20189_() - home.m_123343_();
        if (dx * dx + dz * dz > AWAY * AWAY) return true;
        // Closer than 64 blocks, the player still counts as away when more than 12 blocks below
        // home, beyond 24 blocks horizontally and the sky check fails at her position.
        return p.m_20186_() < home.m_123342_() - 12 && dx * dx + dz * dz > 24 * 24 && !sl.m_45527_(p.m_20183_());
    }

    private boolean valid(ServerPlayer p) {
        return p.m_6084_() && !p.m_7500_() && !p.m_5833_()
                && p.m_9236_() == froggy.m_9236_() && !froggy.underTruce(p);
    }

    private boolean free() {
        if (froggy.m_5448_() != null || froggy.isHolding() || froggy.isFrenzyActive()
                || froggy.isStakingOut() || FroggyRetreatGoal.mustFlee(froggy)) return false;
        var st = froggy.getFroggyState();
        // A run starts or continues only from CHASE or IDLE, with no target and no busy flag.
        return st == FroggyState.CHASE || st == FroggyState.IDLE;
    }
}
