/*
 * Runs a scripted kill in which the entity pins a victim at a fixed ground point, tears off the
 * limbs and head on a schedule of cutscene ticks, and then kills it with a devouring damage
 * source. The entity hands over the victim through takePendingFinisher; the setup method freezes
 * both parties, locks the victim and sends a start CutscenePacket. Each tick then converts world
 * time into a cutscene tick and replays every scheduled event since the last one. The run ends in
 * one of two ways, finish on reaching Finisher.END or abort when the victim is gone or the goal
 * stops. Both of these end paths guard on the same done flag, so the end packet and lock release
 * happen once.
 */
package com.zennozo.entity.ai;

import com.zennozo.entity.BloodFx;
import com.zennozo.entity.FeedLock;
import com.zennozo.entity.Finisher;
import com.zennozo.entity.ZennozoEntity;
import com.zennozo.entity.PinTracker;
import com.zennozo.entity.SkinVariant;
import com.zennozo.entity.voice.VoiceSituation;
import com.zennozo.init.ModDamageTypes;
import com.zennozo.init.ModSounds;
import com.zennozo.network.CutscenePacket;
import com.zennozo.network.ModNetwork;
import com.zennozo.player.ArmLoss;
import com.zennozo.player.FinisherTracker;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

/**
 * Golpe final do Zennozo: prende a vítima num ponto fixo, arranca o braço
 * esquerdo (se ainda houver), o direito e a cabeça, e no fim a devora.
 * O cliente recebe um CutscenePacket no início e outro no fim. Se o alvo
 * some, morre ou desconecta, o golpe aborta e libera as travas.
 */
public class FroggyFinisherGoal extends Goal {
    private final ZennozoEntity froggy;
    /**
     * Set only when the start check accepts a target, and cleared again when the goal stops.
     */
    private LivingEntity victim;

    private Vec3 anchor;
    private Vec3 heading;
    private float yaw;
    private long start;
    private boolean skipLeft;
    /**
     * Last cutscene tick already replayed; it starts at -1 so the first tick replays tick 0 as
     * well.
     */
    private int lastT = -1;
    /**
     * Becomes true at the first rip, and from then on an abort is lethal to a victim still
     * present.
     */
    private boolean anyLimb;
    /**
     * Guards finish and abort so only one runs, and while it is false the continue check keeps the
     * goal alive.
     */
    private boolean done;

    public FroggyFinisherGoal(ZennozoEntity froggy) {
        this.froggy = froggy;
        // Claims movement, look and jump so no other goal that uses those flags runs during the
        // scene.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
    }

    @Override public boolean m_8036_() {
        // The pending target is consumed here, so a rejected target is not offered again unless
        // the entity queues it once more.
        LivingEntity pending = froggy.takePendingFinisher();
        if (pending == null) return false;
        // alvo inválido: solta as travas e desiste
        if (!pending.m_6084_() || pending.m_9236_() != froggy.m_9236_()
                || pending.m_5833_()
                || (pending instanceof Player p && p.m_7500_())) {
            // Rejecting a target must undo whichever lock was taken for it, which is the tracker
            // for players and FeedLock for anything else.
            if (pending instanceof Player player) FinisherTracker.clear(player);
            else FeedLock.release(pending);
            return false;
        }
        this.victim = pending;
        return true;
    }

    @Override public boolean m_8045_() { return !done; }

    @Override public boolean m_183429_() { return true; }

    @Override public boolean m_6767_() { return false; }

    @Override public void m_8056_() {
        done = false;
        lastT = -1;
        anyLimb = false;
        ServerPlayer sp = victim instanceof ServerPlayer p ? p : null;
        // Non-players are always treated as already missing the left arm, so only players with
        // both arms get the left-arm bite.
        skipLeft = sp == null || ArmLoss.isArmless(sp);
        ServerLevel level = (ServerLevel) froggy.m_9236_();

        // direção horizontal do Froggy até o alvo
        Vec3 toV = victim.m_20182_().m_82546_(froggy.m_20182_())
                .m_82542_(1, 0, 1);
        // garante o heading não-zero
        if (toV.m_82556_() < 1.0E-3) toV = Finisher.dir(froggy.m_146908_());
        heading = toV.m_82541_();

        // The constant converts the atan2 result from radians to degrees. For example, heading
        // (0,0,1) gives atan2(1,0)=π/2, which is 90°, so the yaw is 0.
        yaw = (float) (Mth.m_14136_(heading.f_82481_, heading.f_82479_) * 57.2957763671875) - 90f;
        // The anchor must exist before place and holdVictim run, since both position from it.
        anchor = ground(level, victim.m_20182_());
        start = level.m_46467_();

        victim.m_8127_();
        victim.m_5810_();
        victim.m_6858_(false);
        if (sp != null) {
            PinTracker.release(sp);
            // For players, the pin is released first and the finisher mark is keyed to this
            // entity's id. Mobs are held by FeedLock instead.
            FinisherTracker.mark(sp, froggy.m_19879_());
        } else {
            FeedLock.lock(victim);
        }
        froggy.beginFinisher(victim, skipLeft);
        place();
        holdVictim();

        // The start packet, with kind 0, goes to clients within 128 blocks of the anchor. It
        // carries the start time and skipLeft so clients can rebuild the same timeline.
        ModNetwork.CHANNEL.send(PacketDistributor.NEAR.with(() ->
                        new PacketDistributor.TargetPoint(anchor.f_82479_, anchor.f_82480_,
                                anchor.f_82481_, 128, level.m_46472_())),
                new CutscenePacket((byte) 0, froggy.m_19879_(),
                        victim.m_19879_(), start, anchor.f_82479_, anchor.f_82480_, anchor.f_82481_,
                        yaw, skipLeft));

        froggy.speak(VoiceSituation.PIN, true);
        level.m_6263_(null, anchor.f_82479_, anchor.f_82480_, anchor.f_82481_,
                ModSounds.PIN.get(), SoundSource.HOSTILE, 1.2F, 0.9F);
        froggy.brainLog("golpe final em " + victim.m_6302_()
                + (skipLeft ? " (já sem o braço esquerdo)" : ""));
    }

    /// recoloca a vítima no ponto de ancoragem, virada pro Froggy, sem velocidade
    private void holdVictim() {
        // The victim faces back along the heading, toward the entity.
        float headYaw = yaw + 180f;
        if (victim instanceof ServerPlayer sp) {
            // Players are moved through their connection with pitch fixed at 25, while other
            // entities are positioned directly and get their body rotation set.
            sp.f_8906_.m_9774_(anchor.f_82479_, anchor.f_82480_, anchor.f_82481_, headYaw,
                    25f);
            sp.f_19864_ = true;
        } else {
            victim.m_7678_(anchor.f_82479_, anchor.f_82480_, anchor.f_82481_, headYaw, 0f);
            victim.m_5618_(headYaw);
        }
        victim.m_20256_(Vec3.f_82478_);
    }

    /**
     * Also counts a player as gone when the m_9232_ check on it holds.
     */
    private boolean gone(ServerLevel level) {
        return victim == null || victim.m_213877_() || !victim.m_6084_()
                || victim.m_9236_() != level
                || (victim instanceof ServerPlayer p && p.m_9232_());
    }

    /** Chão sob um ponto (raycast pra baixo; sem achar ou dentro de fluido, devolve como está). */
    private static Vec3 ground(ServerLevel level, Vec3 p) {
        // Casts from half a block above the point to six below it, ignoring fluids.
        BlockHitResult hit = level.m_45547_(new ClipContext(
                p.m_82520_(0, 0.5, 0), p.m_82520_(0, -6, 0), ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, null));
        if (hit.m_6662_() == HitResult.Type.BLOCK
                && level.m_6425_(BlockPos.m_274446_(p)).m_76178_()) {
            return hit.m_82450_();
        }
        return p;
    }

    /** Coloca o Zennozo no seu ponto do golpe, parado e virado pra vítima. */
    private void place() {
        Vec3 pos = Finisher.froggySpot(anchor, heading);
        // Keeps the entity at the anchor's height, not the height of the computed spot.
        froggy.m_6034_(pos.f_82479_, anchor.f_82480_, pos.f_82481_);
        froggy.m_20256_(Vec3.f_82478_);
        froggy.m_21573_().m_26573_();
        froggy.faceDirection(heading.f_82479_, heading.f_82481_);
        froggy.setNoFallTicks(20);
    }

    @Override public void m_8037_() {
        ServerLevel level = (ServerLevel) froggy.m_9236_();
        // A vanished victim ends the scene through abort, which still kills the victim if a limb
        // was already taken.
        if (gone(level)) { abort(false); return; }
        // sem o braço esquerdo, a cena começa adiantada
        int t = (int) (level.m_46467_() - start)
                + (skipLeft ? Finisher.SKIP : 0);

        place();
        // só recoloca se a vítima se afastou visivelmente da âncora
        if (victim.m_20182_().m_82557_(anchor) > 0.04) holdVictim();
        victim.m_20256_(Vec3.f_82478_);
        // processa todos os ticks de cena desde o último, sem pular eventos
        for (int s = lastT + 1; s <= t; s++) event(level, s);
        lastT = t;

        if (t >= Finisher.END) finish(level);
    }

    private void event(ServerLevel level, int t) {
        Vec3 lSh = Finisher.leftShoulder(anchor, heading);
        Vec3 rSh = Finisher.rightShoulder(anchor, heading);
        Vec3 neck = Finisher.neck(anchor, heading);
        // The left shoulder sprays along lat, the right along its negation, and the neck along the
        // heading.
        Vec3 lat = Finisher.left(heading);

        if (!skipLeft) bite(level, t, Finisher.BITE_L, Finisher.RIP_L, lSh, lat);
        bite(level, t, Finisher.BITE_R, Finisher.RIP_R, rSh, lat.m_82490_(-1));
        bite(level, t, Finisher.BITE_H, Finisher.RIP_H, neck, heading);

        // On players, the left-arm rip also removes the arm through ArmLoss.
        if (!skipLeft && t == Finisher.RIP_L) {
            if (victim instanceof ServerPlayer sp) ArmLoss.removeArmQuiet(sp);
            anyLimb = true;
            rip(level, lSh, lat, 0.34F, 34);
        }
        if (t == Finisher.RIP_R) {
            anyLimb = true;
            rip(level, rSh, lat.m_82490_(-1), 0.34F, 38);
        }
        if (t == Finisher.RIP_H) {
            anyLimb = true;
            rip(level, neck, heading, 0.42F, 59);
            level.m_6263_(null, neck.f_82479_, neck.f_82480_, neck.f_82481_, ModSounds.CRACK.get(),
                    SoundSource.HOSTILE, 1.5F, 0.8F);
        }

        // entre cada arrancada e a engolida correspondente, a boca sacode
        boolean chewing = (!skipLeft && t > Finisher.RIP_L
                && t < Finisher.GULPS_L[0][0])
                || (t > Finisher.RIP_R && t < Finisher.GULPS_R[0][0])
                || (t > Finisher.RIP_H && t < Finisher.GULPS_H[0][0]);
        // Opens the mouth every 2nd tick and adds blood every 4th tick of that window.
        if (chewing && t % 2 == 0) froggy.openMouth(4);
        if (chewing && t % 4 == 0) froggy.spawnMouthBlood(3);

        int gulp = Finisher.gulpAt(t, skipLeft);
        if (gulp > 0) { froggy.onHeavyChew(true); froggy.spawnMouthBlood(2); }

        if ((!skipLeft && t == Finisher.GONE_L) || t == Finisher.GONE_R) {
            froggy.onGulp();
        }
        if (t == 126) froggy.speak(VoiceSituation.CHEWING, true);
        if (t == 140) froggy.speak(VoiceSituation.LAST_BITE, true);
        // Inside the head window, calls onChew every 10 ticks after RIP_H, that is at RIP_H+10,
        // RIP_H+20 and so on.
        if (t > Finisher.RIP_H && t < Finisher.GULPS_H[0][0]
                && (t - Finisher.RIP_H) % 10 == 0) {
            froggy.onChew();
        }
        if (t == Finisher.SWALLOW) {
            level.m_6263_(null, froggy.m_20185_(), froggy.m_20186_(), froggy.m_20189_(),
                    ModSounds.EAT.get(), SoundSource.HOSTILE, 1.4F, 0.8F);
        }
    }

    /** mordida que abre a boca e respinga sangue até a arrancada em ripAt. */
    private void bite(ServerLevel level, int t, int biteAt, int ripAt, Vec3 at,
                      Vec3 out) {
        if (t == biteAt) {
            froggy.onBiteHit();
            froggy.stainMouth(victim, 0.35F);
            // The value passed covers the gap from bite to rip plus 4 ticks.
            froggy.openMouth(ripAt - biteAt + 4);
            // respingos vermelhos no ponto da mordida
            BloodFx.spray(level, at, out.m_82520_(0, 0.8, 0), 10, 0.22F);
            BloodFx.hit(victim, froggy, at, out.m_82490_(-1), 3f, BloodFx.RED, 0);
        } else if (t > biteAt && t < ripAt && (t - biteAt) % 3 == 0) {
            BloodFx.spray(level, at, out.m_82520_(0, 1, 0), 5, 0.2F);
        }
    }

    /** o corte: jorro de sangue, poça, som e tremor de câmera pra quem está perto. */
    private void rip(ServerLevel level, Vec3 at, Vec3 out, float speed,
                     int ticks) {
        // The jet leans a third of the way outward and points mostly upward.
        Vec3 v = out.m_82490_(0.35).m_82520_(0, 1, 0);
        BloodFx.burst(level, at, v, 24, 0.42F, BloodFx.RED, victim);
        BloodFx.streamAt(level, at, v, speed, ticks, BloodFx.RED);
        BloodFx.pool(level, at, 1.8F);
        level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, ModSounds.RIP.get(),
                SoundSource.HOSTILE, 1.8F, 0.85F + froggy.m_217043_().m_188501_() * 0.15F);
        froggy.addGore(0.5F);
        // tremor mais forte quanto mais perto da âncora (até 20 blocos)
        for (ServerPlayer p : level.m_6907_()) {
            double dd = p.m_20238_(anchor);
            if (dd < 400.0) {
                // The shake falls linearly with distance, plus a 0.2 floor. At the anchor it is
                // 1.4, at 10 blocks it is 1.2×0.5+0.2=0.8, and at 20 blocks it is 0.2.
                ModNetwork.sendShake(p, (float) (1.2 * (1.0 - Math.sqrt(dd) / 20.0)) + 0.2F, 14);
            }
        }
    }

    private void finish(ServerLevel level) {
        if (done) return;
        // Set before the lethal damage, so the stop hook that follows sees done and does not
        // abort.
        done = true;
        if (victim instanceof ServerPlayer p) {
            // The end packet and tracker clearing come before the killing blow. Players get a
            // larger share of m_21233_ (0.25 instead of 0.2) and more gore than other victims.
            sendEnd(level);
            froggy.endFinisher(true);
            froggy.m_5634_(froggy.m_21233_() * 0.25F);
            froggy.setSkinVariant(SkinVariant.FED);
            froggy.addGore(1.5F);
            FinisherTracker.clear(p);
            froggy.presetFeastSpot(anchor);
            p.m_6469_(devoured(level, froggy), Float.MAX_VALUE);
            return;
        }
        sendEnd(level);
        froggy.endFinisher(true);
        froggy.m_5634_(froggy.m_21233_() * 0.2F);
        froggy.setSkinVariant(SkinVariant.FED);
        froggy.addGore(1.0F);
        // Called only for non-player victims.
        froggy.villagerEaten();
        froggy.presetFeastSpot(anchor);
        victim.m_6469_(devoured(level, froggy), Float.MAX_VALUE);
    }

    private void abort(boolean byDeath) {
        if (done) return;
        done = true;
        if (victim != null) {
            // Releases the same kind of lock that the setup step took.
            if (victim instanceof ServerPlayer sp) FinisherTracker.clear(sp);
            else FeedLock.release(victim);
            if (froggy.m_9236_() instanceof ServerLevel level) {
                sendEnd(level);
                // se algum membro já foi arrancado, a vítima ainda presente não sobrevive
                boolean aqui = !(victim instanceof ServerPlayer sp)
                        || !sp.m_9232_();
                if (anyLimb && victim.m_6084_() && aqui) {
                    victim.m_6469_(devoured(level, froggy), Float.MAX_VALUE);
                }
            }
        }
        froggy.endFinisher(false);
    }

    /** Dano de ser devorado, creditado a quem come; sem ela, dano genérico de kill. */
    public static DamageSource devoured(ServerLevel level, @Nullable Entity direct) {
        // Without a source entity, the generic damage from m_269111_ is used. Otherwise the
        // DEVOURED type is looked up from the registry and credited to direct.
        if (direct == null) return level.m_269111_().m_287172_();
        Holder.Reference<DamageType> type = level.m_9598_()
                .m_175515_(Registries.f_268580_)
                .m_246971_(ModDamageTypes.DEVOURED);
        return new DamageSource(type, direct);
    }

    private void sendEnd(ServerLevel level) {
        // The end packet, with kind 1, reaches clients within 160 blocks, a wider radius than the
        // start packet's 128.
        ModNetwork.CHANNEL.send(PacketDistributor.NEAR.with(() ->
                        new PacketDistributor.TargetPoint(anchor.f_82479_, anchor.f_82480_,
                                anchor.f_82481_, 160, level.m_46472_())),
                new CutscenePacket((byte) 1, froggy.m_19879_(),
                        victim.m_19879_(), start, anchor.f_82479_, anchor.f_82480_, anchor.f_82481_,
                        yaw, skipLeft));
    }

    /** O alvo atual, se não for jogador. */
    @Nullable
    public LivingEntity mobVictim() {
        // Players are never reported here, so callers cannot reach player victims through this
        // getter.
        return victim != null && !(victim instanceof Player) ? victim : null;
    }

    /** Aborta o golpe se o alvo for um mob; jogadores não são soltos. */
    public void interrupt() {
        // Only mob victims can be interrupted from outside, and players run until the end or until
        // they are gone.
        if (mobVictim() != null) abort(false);
    }

    @Override public void m_8041_() {
        // After a normal finish, done is already true, so this only releases the victim reference.
        if (!done) abort(!froggy.m_6084_());
        victim = null;
    }
}
