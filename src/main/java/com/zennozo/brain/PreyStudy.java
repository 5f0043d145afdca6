/*
 * Keeps a weighted memory of one player's places by kind and dimension. visit either strengthens a
 * nearby remembered place of the same kind or starts a new one, and drops the weakest once there
 * are more than 32. stakeout picks the heaviest place that is recent, heavy enough and far from
 * her. Weights are stored as of the last visit and decay on read, with a half-life of three days.
 * save and load round-trip the list and the jump scare time through NBT.
 */
package com.zennozo.brain;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/**
 * What he has learned of one player's habits: the places where she works, stores, sleeps and
 * mines, each weighed by how often and how lately she was there.
 */
public final class PreyStudy {
    public enum Kind { WORK, STORAGE, BED, MINE }

    /** One remembered place. */
    public static final class Place {
        public final Kind kind;
        public final String dim;
        public final BlockPos pos;
        /**
         * Weight as it stood at lastVisit; the current value is always read through decayed.
         */
        public double weight;
        long lastVisit;

        Place(Kind kind, String dim, BlockPos pos, double weight, long lastVisit) {
            this.kind = kind; this.dim = dim; this.pos = pos; this.weight = weight; this.lastVisit = lastVisit;
        }
    }

    /** Visits this close to a known place of the same kind count for it: mines wander, beds don't. */
    private static final int SAME_PLACE = 4, SAME_MINE = 16;
    /** A visit weighs 1, or 2 under a roof, where he can hang from the ceiling and wait. */
    private static final double VISIT = 1.0, UNDER_ROOF = 2.0;
    /** Weight halves for every three days (72000 ticks) without a visit. */
    private static final double HALF_LIFE = 72_000.0;
    /** The stakeout only takes a place she has used a few times, seen in the last five days, 16+ blocks off. */
    private static final double MIN_WEIGHT = 3.0;
    private static final long MAX_AGE = 120_000L;
    private static final int MIN_AWAY = 16;
    /** Oldest lightest places go first past this many. */
    private static final int MAX_PLACES = 32;

    /**
     * Never more than MAX_PLACES once visit returns; the order is the order the places were found.
     */
    public final List<Place> places = new ArrayList<>();
    /** Game time of the next jump scare on this player; 0 = not scheduled yet. */
    public long jumpscareAt;

    /** Records a visit: a known place nearby gets heavier (after its decay), else a new one starts. */
    public void visit(Kind kind, BlockPos pos, String dim, long gameTime, boolean underground) {
        double add = underground ? UNDER_ROOF : VISIT;
        int near = kind == Kind.MINE ? SAME_MINE : SAME_PLACE;
        for (Place p : places) {
            // Squared distance against a squared radius: a mine counts within 16 blocks (256),
            // anything else within 4 (16). The first match in list order wins.
            if (p.kind == kind && p.dim.equals(dim) && p.pos.m_123331_(pos) <= near * near) {
                // Decay to now, then add. A place of weight 4 seen again three days later becomes
                // 2 + 1 = 3.
                p.weight = decayed(p, gameTime) + add;
                p.lastVisit = gameTime;
                return;
            }
        }
        places.add(new Place(kind, dim, pos, add, gameTime));
        if (places.size() > MAX_PLACES) {
            Place worst = places.get(0);
            // The strict < keeps the earliest of equal weights. The new place can itself be
            // evicted if all the others weigh more.
            for (Place p : places) if (decayed(p, gameTime) < decayed(worst, gameTime)) worst = p;
            places.remove(worst);
        }
    }

    /** Her most frequented recent place in that dimension, away from where she is now, or null. */
    @Nullable
    public Place stakeout(String dim, BlockPos playerPos, long now) {
        Place best = null;
        // Starting at MIN_WEIGHT means a place lighter than 3 can never be returned.
        double bestWeight = MIN_WEIGHT;
        for (Place p : places) {
            double w = decayed(p, now);
            // With >=, a later place of equal weight replaces an earlier one. A weight of 6 left
            // for three days decays to exactly 3 and still qualifies.
            if (p.dim.equals(dim) && now - p.lastVisit <= MAX_AGE && w >= bestWeight
                    && p.pos.m_123331_(playerPos) >= MIN_AWAY * MIN_AWAY) {
                best = p;
                bestWeight = w;
            }
        }
        return best;
    }

    private static double decayed(Place p, long now) {
        // A lastVisit later than now counts as no time passed, so the weight never grows here.
        return p.weight * Math.pow(0.5, Math.max(0, now - p.lastVisit) / HALF_LIFE);
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        for (Place p : places) {
            CompoundTag t = new CompoundTag();
            t.m_128359_("kind", p.kind.name());
            t.m_128359_("dim", p.dim);
            // The position is stored as one packed long and unpacked again in load.
            t.m_128356_("pos", p.pos.m_121878_());
            t.m_128347_("weight", p.weight);
            t.m_128356_("last", p.lastVisit);
            list.add(t);
        }
        tag.m_128365_("places", list);
        tag.m_128356_("jumpscareAt", jumpscareAt);
        return tag;
    }

    public static PreyStudy load(CompoundTag tag) {
        PreyStudy s = new PreyStudy();
        // Reads the list as compound entries (NBT type 10).
        ListTag list = tag.m_128437_("places", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            // Kind.valueOf throws on a kind name no longer in the enum.
            s.places.add(new Place(Kind.valueOf(t.m_128461_("kind")), t.m_128461_("dim"),
                    BlockPos.m_122022_(t.m_128454_("pos")), t.m_128459_("weight"), t.m_128454_("last")));
        }
        // A missing key reads as 0, which means not scheduled.
        s.jumpscareAt = tag.m_128454_("jumpscareAt");
        return s;
    }
}
