/*
 * Keeps client-side finisher records keyed by victim entity id, filled by onPacket. Kind 0 adds or
 * replaces an entry and starts CinematicCamera when the victim is the local player; any other kind
 * marks a known entry ended at the current world time. Entries supply the timeline t, offset
 * points from the anchor and the dismemberment mask, with timing and geometry delegated to
 * Finisher. The end-of-tick prune keeps the local player's entry while that player is dead.
 * Leaving the world or logging out clears every entry.
 */
package com.zennozo.client.cutscene;

import com.zennozo.config.FroggyClientConfig;
import com.zennozo.entity.Finisher;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side finisher state, mirrored from the server's packets. Starts the local camera
 * when the local player is the victim; entries expire with their timeline.
 */
@Mod.EventBusSubscriber(modid = "zennozo", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientFinisher {

    /**
     * dir and left are derived once from the fixed yaw, so at and mirror use the same axes for the
     * whole scene.
     */
    public static final class Entry {
        public final int froggyId;
        public final int victimId;
        public final long start;
        public final Vec3 anchor;
        public final float yaw;
        public final boolean skipLeft;
        public final Vec3 dir;
        public final Vec3 left;
        /**
         * -1 while running; onPacket sets it to the world time when the end arrives.
         */
        long endedAt = -1L;
        boolean audio;

        Entry(int froggyId, int victimId, long start, Vec3 anchor, float yaw, boolean skipLeft) {
            this.froggyId = froggyId;
            this.victimId = victimId;
            this.start = start;
            this.anchor = anchor;
            this.yaw = yaw;
            this.skipLeft = skipLeft;
            this.dir = Finisher.dir(yaw);
            this.left = Finisher.left(dir);
        }

        /**
         * Uses the current world time, or the start time when there is no level.
         */
        public float t(float partial) {
            ClientLevel level = Minecraft.m_91087_().f_91073_;
            long now = level == null ? start : level.m_46467_();
            return Finisher.timeline(now, start, partial, skipLeft);
        }

        public boolean ended() {
            return endedAt >= 0;
        }

        /** A point offset from the anchor relative to the fixed yaw. */
        public Vec3 at(double along, double side, double up) {
            return Finisher.at(anchor, dir, along, side, up);
        }
    }

    private static final Map<Integer, Entry> BY_VICTIM = new HashMap<>();

    private ClientFinisher() {}

    public static void onPacket(byte kind, int froggyId, int victimId, long start,
                                double x, double y, double z, float yaw, boolean skipLeft) {
        var mc = Minecraft.m_91087_();
        if (kind == 0) {
            Entry e = new Entry(froggyId, victimId, start, new Vec3(x, y, z), yaw, skipLeft);
            // A second start for the same victim replaces the earlier entry.
            BY_VICTIM.put(victimId, e);
            if (mc.f_91074_ != null && mc.f_91074_.m_19879_() == victimId) {
                CinematicCamera.begin(e);
            }
        } else {
            Entry e = BY_VICTIM.get(victimId);
            if (e != null) {
                // With no level, endedAt becomes 0, which still counts as ended. End packets for
                // unknown victims are ignored.
                e.endedAt = mc.f_91073_ == null ? 0 : mc.f_91073_.m_46467_();
            }
        }
    }

    /**
     * A live view of the map values, not a copy.
     */
    public static Iterable<Entry> all() {
        return BY_VICTIM.values();
    }

    public static Entry forVictim(int entityId) {
        return BY_VICTIM.get(entityId);
    }

    /**
     * Returns the first unended entry with that id in HashMap order, or null if there is none.
     */
    public static Entry forFroggy(int entityId) {
        for (Entry e : BY_VICTIM.values()) {
            if (e.froggyId == entityId && !e.ended()) {
                return e;
            }
        }
        return null;
    }

    /** Bit mask of the parts gone right now on an entry: 1 left, 2 right, 4 head. */
    public static int missing(Entry e, float partial) {
        if (!FroggyClientConfig.gore().dismember()) {
            return 0; // gore off: bodies stay whole
        }
        float t = e.t(partial);
        int mask = 0;
        // Bit 1 is the left part, bit 2 the right and bit 4 the head; a value of 7 means all three
        // are gone.
        if (Finisher.leftGone(t, e.skipLeft)) mask |= 1;
        if (Finisher.rightGone(t)) mask |= 2;
        if (Finisher.headGone(t)) mask |= 4;
        return mask;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs at the end of the tick and returns at once when no entries exist.
        if (event.phase != TickEvent.Phase.END || BY_VICTIM.isEmpty()) {
            return;
        }
        var mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            BY_VICTIM.clear();
            return;
        }
        long now = mc.f_91073_.m_46467_();
        int myId = mc.f_91074_ == null ? -1 : mc.f_91074_.m_19879_();
        boolean meDead = mc.f_91074_ != null && mc.f_91074_.m_21224_();
        // Removes an entry once it ended more than 40 ticks ago, or once it is more than 712 ticks
        // past its start. For example, with start 0 and now 713, the entry goes unless its victim
        // is the local player and that player is dead.
        BY_VICTIM.values().removeIf(e -> (e.victimId != myId || !meDead)
                && (e.ended() && now - e.endedAt > 40 || now - e.start > 712L));
    }

    public static void forgetVictim(int victimId) {
        // Only drops the record; a running CinematicCamera keeps its own reference to the entry.
        BY_VICTIM.remove(victimId);
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clears the records and ends any running camera, so nothing from the old world remains.
        BY_VICTIM.clear();
        CinematicCamera.end();
    }
}
