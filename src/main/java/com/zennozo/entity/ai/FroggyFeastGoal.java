package com.zennozo.entity.ai;

import com.zennozo.entity.BloodFx;
import com.zennozo.entity.FroggyState;
import com.zennozo.entity.ZennozoEntity;
import com.zennozo.init.ModSounds;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Walks to the feast spot, lies down a fixed distance from it, and bites on each push-up until the
 * feast runs out or something interrupts.
 */
public class FroggyFeastGoal extends Goal {
    private static final double MOUTH = 1.0; // distancia do banquete quando deitado
    private static final int WALK_LIMIT = 80; // ticks andando antes de deitar onde estiver

    private final ZennozoEntity froggy;
    private int walked;
    private boolean lying;
    private boolean finished;
    private int bites;

    public FroggyFeastGoal(ZennozoEntity froggy) {
        this.froggy = froggy;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public boolean m_8036_() {
        return froggy.hasFeast() && froggy.m_6084_() && !busy();
    }

    // estados que tem prioridade sobre o banquete
    private boolean busy() {
        FroggyState state = froggy.getFroggyState();
        return state.isCombatAction()
                || state == FroggyState.CONTORTING
                || state == FroggyState.ROAR
                || state == FroggyState.FINISHER
                || state == FroggyState.FLUNG
                || state == FroggyState.ARM_RIP
                || state == FroggyState.ARM_EAT
                || state == FroggyState.FEEDING;
    }

    @Override
    public boolean m_8045_() {
        if (!froggy.m_6084_() || !froggy.hasFeast()) return false;
        // While walking, it continues through the walk limit, so the tick past it lies down. Once
        // lying down, it continues only while the state is still FEAST, so any other action ends
        // the goal.
        return lying ? froggy.getFroggyState() == FroggyState.FEAST : walked <= WALK_LIMIT;
    }

    private static void debug(String msg) {
        if (Boolean.getBoolean("zennozo.debug")) {
            System.out.println("[FROGGYDEBUG] banquete: " + msg);
        }
    }

    @Override
    public void m_8056_() {
        debug("começou, ritmo " + String.format("%.2f", froggy.getFeastRate()) + " em " + froggy.getFeastSpot());
        walked = 0;
        lying = false;
        finished = false;
        bites = 0;
    }

    @Override
    public void m_8037_() {
        Vec3 at = froggy.getFeastSpot();
        if (at == null) return;
        Vec3 dir = froggy.m_20182_().m_82546_(at).m_82542_(1, 0, 1);
        double d = dir.m_82553_();
        if (!lying) {
            // anda ate chegar perto ou estourar o limite, depois deita
            if (d > 1.5 && walked++ < WALK_LIMIT) {
                froggy.m_21573_().m_26519_(at.f_82479_, at.f_82480_, at.f_82481_, 1.0);
                froggy.m_21563_().m_24946_(at.f_82479_, at.f_82480_ + 0.2, at.f_82481_);
                return;
            }
            lying = true;
            froggy.m_21573_().m_26573_();
            froggy.setFroggyState(FroggyState.FEAST);
            debug("deitou depois de " + walked + " ticks andando (dist " + String.format("%.2f", d) + ")");
        }
        // deitado: parado, mantido a MOUTH de distancia do banquete
        froggy.m_21573_().m_26573_();
        // Horizontal motion is zeroed but vertical motion is kept, so it still falls.
        froggy.m_20334_(0, froggy.m_20184_().f_82480_, 0);
        // It snaps back to MOUTH distance along the same bearing when off by more than 0.08. From
        // 1.3 blocks it moves to 1.0. Checking d > 0.001 avoids dividing by zero. Past the walk
        // limit he never reached the spot, so he lies where he stands.
        if (walked <= WALK_LIMIT && d > 0.001 && Math.abs(d - MOUTH) > 0.08) {
            Vec3 spot = at.m_82549_(dir.m_82490_(MOUTH / d));
            froggy.m_6034_(spot.f_82479_, froggy.m_20186_(), spot.f_82481_);
        }
        if (froggy.getStateTicks() % 10 == 0) {
            froggy.faceDirection(at.f_82479_ - froggy.m_20185_(), at.f_82481_ - froggy.m_20189_());
        }
        if (froggy.pushupStep()) bite(at);
        if (!froggy.tickFeast()) finished = true;
    }

    private void bite(Vec3 at) {
        float rate = froggy.getFeastRate();
        bites++;
        froggy.m_5496_(ModSounds.FEAST_BITE.get(), 0.75F,
                (0.85F + froggy.m_217043_().m_188501_() * 0.2F) * rate);
        // The squish plays on every even bite, and on odd bites with a 1 in 3 chance.
        if (bites % 2 == 0 || froggy.m_217043_().m_188503_(3) == 0) {
            froggy.m_5496_(ModSounds.FEAST_SQUISH.get(), 0.9F,
                    (0.8F + froggy.m_217043_().m_188501_() * 0.25F) * rate);
        }
        // Each bite heals 0.6% of max health: 0.6 for 100 max health.
        froggy.m_5634_(froggy.m_21233_() * 0.006F);
        Vec3 mouth = at.m_82520_(0, 0.25, 0);
        BloodFx.spray(froggy.m_9236_(), mouth, new Vec3(froggy.m_217043_().m_188583_() * 0.3, 1.0, froggy.m_217043_().m_188583_() * 0.3),
                2 + froggy.m_217043_().m_188503_(2), 0.16F, froggy.getFeastColor());
        if (bites % 4 == 0) froggy.stainMouth(froggy.getFeastColor(), 0.05F);
    }

    @Override
    public void m_8041_() {
        debug("acabou: terminou=" + finished + " deitado=" + lying + " mordidas=" + bites
                + " estado=" + froggy.getFroggyState());
        // The state is reset only if it is still FEAST, so a state set by whatever interrupted it
        // is kept.
        if (froggy.getFroggyState() == FroggyState.FEAST) {
            froggy.setFroggyState(froggy.m_5448_() != null ? FroggyState.CHASE : FroggyState.IDLE);
        }
        froggy.endFeast(finished);
    }
}
