package com.zennozo.entity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Holds a victim in place: a mob's AI is switched off and the mob is tagged in
 * its persistent data, so the lock can be undone later, including when the mob
 * joins a level again.
 */
@Mod.EventBusSubscriber(modid = "zennozo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class FeedLock {

    private static final String TAG = "zennozo_feed_lock";

    private FeedLock() {}

    /** Switches off a mob's AI (unless it was already off), stops its navigation,
     *  clears its target and tags it; any victim loses its horizontal and upward
     *  motion. */
    public static void lock(LivingEntity victim) {
        // A mob whose AI is already off is left untagged, so release() will not switch its AI back
        // on.
        if (victim instanceof Mob mob && !mob.m_21525_()) {
            mob.m_21557_(true);
            mob.m_21573_().m_26573_();
            mob.m_6710_(null);
            mob.getPersistentData().m_128379_(TAG, true);
        }
        // Horizontal motion is zeroed and upward motion is cut to 0, but a falling victim keeps
        // its downward speed.
        victim.m_20334_(0, Math.min(victim.m_20184_().f_82480_, 0), 0);
    }

    /** Switches the AI back on for a mob locked by {@link #lock}. */
    public static void release(LivingEntity victim) {
        // Only tagged mobs are touched. The tag is removed first, so a second release does
        // nothing.
        if (victim instanceof Mob mob && mob.getPersistentData().m_128471_(TAG)) {
            mob.getPersistentData().m_128473_(TAG);
            mob.m_21557_(false);
        }
    }

    /** A locked mob joining a server level gets its AI back. */
    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // Skipped when m_5776_() is true. Any tagged mob that joins is released, so a lock does
        // not outlast the mob leaving and rejoining a level.
        if (event.getLevel().m_5776_()) return;
        if (event.getEntity() instanceof Mob mob) {
            release(mob);
        }
    }
}
