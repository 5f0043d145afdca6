// Stand-in for the host class net.minecraft.world.entity.ai.goal.GoalSelector: not the real game, only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

/** A mob's goals by priority (lower number first) and the flags each running one holds. */
public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    /**
     * Nothing here fills this set; Minecraft's disableControlFlag and setControlFlag add to it,
     * blocking goals that use the flag.
     */
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

    public GoalSelector() {
    }

    /** addGoal. */
    public void m_25352_(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    /**
     * tick: stops running goals that cannot continue (or hold a disabled flag), starts goals
     * that can be used and whose flags are free or held by a replaceable goal, then ticks the
     * running ones.
     */
    public void m_25373_() {
        for (WrappedGoal w : availableGoals) {
            if (w.m_7620_() && (holdsDisabled(w) || !w.m_8045_())) {
                w.m_8041_();
            }
        }
        lockedFlags.entrySet().removeIf(e -> !e.getValue().m_7620_());
        // Sorted by priority here; Minecraft walks the goals in the order they were added, and
        // priority acts only through whether a running goal may be replaced.
        for (WrappedGoal w : sorted()) {
            if (!w.m_7620_() && !holdsDisabled(w) && canReplaceAll(w) && w.m_8036_()) {
                for (Goal.Flag flag : w.m_7684_()) {
                    WrappedGoal old = lockedFlags.get(flag);
                    if (old != null) {
                        old.m_8041_();
                    }
                    lockedFlags.put(flag, w);
                }
                w.m_8056_();
            }
        }
        m_186081_(true);
    }

    /** tickRunningGoals: ticks running goals (all when forced, else those needing every tick). */
    public void m_186081_(boolean force) {
        for (WrappedGoal w : new ArrayList<>(availableGoals)) {
            if (w.m_7620_() && (force || w.m_183429_())) {
                w.m_8037_();
            }
        }
    }

    private List<WrappedGoal> sorted() {
        List<WrappedGoal> list = new ArrayList<>(availableGoals);
        list.sort((a, b) -> Integer.compare(a.m_26012_(), b.m_26012_()));
        return list;
    }

    private boolean holdsDisabled(WrappedGoal w) {
        for (Goal.Flag f : w.m_7684_()) {
            if (disabledFlags.contains(f)) {
                return true;
            }
        }
        return false;
    }

    private boolean canReplaceAll(WrappedGoal w) {
        for (Goal.Flag f : w.m_7684_()) {
            WrappedGoal holder = lockedFlags.get(f);
            if (holder != null && holder != w && !holder.m_26002_(w)) {
                return false;
            }
        }
        return true;
    }

    /** getRunningGoals. */
    public Stream<WrappedGoal> m_25386_() {
        return availableGoals.stream().filter(WrappedGoal::m_7620_);
    }
}
