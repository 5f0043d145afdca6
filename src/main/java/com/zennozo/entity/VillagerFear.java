/*
 * Every second Froggy tick on the server, each living, awake, unmounted villager within 24 blocks
 * is scared. It gets the frog in a brain memory, panic as its activity, and a random land walk
 * target. A sound plays at most once per 200 ticks.
 */
package com.zennozo.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.phys.Vec3;

/**
 * Makes villagers near a Froggy panic and flee from it, by setting their activity and walk target
 * without touching profession or work progress.
 */
public final class VillagerFear {
    private static final double SEE = 24.0;
    private static final double NEAR = 10.0;
    private static final float FLEE_SPEED = 1.0f;
    private static final String SCARED_AT = "zennozo_scared_at";

    private VillagerFear() {}

    public static void tick(ZennozoEntity frog) {
        if (frog.f_19797_ % 2 != 0 || !(frog.m_9236_() instanceof ServerLevel level) || !frog.m_6084_()) {
            return;
        }
        long now = level.m_46467_();
        for (Villager villager : level.m_6443_(Villager.class, frog.m_20191_().m_82400_(SEE),
            v -> v.m_6084_() && !v.m_5803_() && !v.m_20159_())) {
            if (villager.m_19879_() == frog.getFeedVictimId()) {
                continue;
            }
            double distance = villager.m_20270_(frog);
            if ((frog.isFinishing() || frog.getFroggyState().isOnVictim()) && distance < 3.0) {
                continue;
            }
            // Beyond 10 blocks a villager is scared only if m_142582_ passes, so at 15 blocks
            // without it the villager is skipped.
            if (distance > NEAR && !villager.m_142582_(frog)) {
                continue;
            }
            scare(frog, villager, now);
        }
    }

    private static void scare(ZennozoEntity frog, Villager villager, long now) {
        Brain<Villager> brain = villager.m_6274_();
        brain.m_21879_(MemoryModuleType.f_26323_, frog);
        // This is read before the activity is set, so it is true only on the call that starts the
        // panic.
        boolean newlyPanicked = !brain.m_21954_(Activity.f_37984_);
        brain.m_21889_(Activity.f_37984_);
        // The flee target is refreshed on a new panic, on villager ticks that are a multiple of
        // 10, or with no walk target stored.
        if (newlyPanicked || villager.f_19797_ % 10 == 0 || !brain.m_21874_(MemoryModuleType.f_26370_)) {
            Vec3 pos = LandRandomPos.m_148521_(villager, 16, 7, frog.m_20182_());
            if (pos != null) {
                brain.m_21879_(MemoryModuleType.f_26370_, new WalkTarget(pos, FLEE_SPEED, 0));
            }
        }
        long last = villager.getPersistentData().m_128454_(SCARED_AT);
        // With the last scare at 1000 and now at 1150, the gap is 150, so there is no sound.
        if (newlyPanicked && now - last > 200) {
            villager.getPersistentData().m_128356_(SCARED_AT, now);
            villager.m_5496_(SoundEvents.f_12507_, 1.0f, 1.25f + villager.m_217043_().m_188501_() * 0.2f);
        }
    }
}
