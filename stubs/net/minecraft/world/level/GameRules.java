// Stand-in for the host class net.minecraft.world.level.GameRules: not the real game, only what the mod calls.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

/** The world's boolean game rules, by key. */
public class GameRules {
    /** RULE_MOBGRIEFING. */
    public static final Key<BooleanValue> f_46132_ = new Key<>("mobGriefing", true);
    /** RULE_DAYLIGHT (doDaylightCycle). */
    public static final Key<BooleanValue> f_46140_ = new Key<>("doDaylightCycle", true);

    private final Map<Key<?>, BooleanValue> rules = new HashMap<>();

    /** getRule. */
    @SuppressWarnings("unchecked")
    public <T> T m_46170_(Key<? extends T> key) {
        return (T) rules.computeIfAbsent(key, k -> new BooleanValue(k.defaultValue));
    }

    /** getBoolean. */
    public boolean m_46207_(Key<BooleanValue> key) {
        return this.<BooleanValue>m_46170_(key).m_46223_();
    }

    /** The id of a rule. */
    public static final class Key<T> {
        private final String id;
        private final boolean defaultValue;

        Key(String id, boolean defaultValue) {
            this.id = id;
            this.defaultValue = defaultValue;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    /** A true/false rule value. */
    public static final class BooleanValue {
        private boolean value;

        BooleanValue(boolean value) {
            this.value = value;
        }

        /** get. */
        public boolean m_46223_() {
            return value;
        }

        /** set(value, server). */
        public void m_46246_(boolean value, Object server) {
            // The server is ignored here; the game's set also runs the rule's change callback with
            // it.
            this.value = value;
        }
    }
}
