// Stand-in for the host class net.minecraft.client.gui.components.CycleButton: not the real game, only what the mod calls.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

/** A button that steps through its values on each press, shows "caption: value" and reports the change. */
public class CycleButton<T> extends AbstractButton {

    /** Told the new value after a press. */
    @FunctionalInterface
    public interface OnValueChange<T> {
        void m_168965_(CycleButton<T> button, T value);
    }

    private final Component name;
    private final List<T> values;
    private final Function<T, Component> valueStringifier;
    private final OnValueChange<T> onValueChange;
    private final boolean displayOnlyValue;
    private int index;
    private T value;

    CycleButton(int x, int y, int width, int height, Component name, List<T> values, int index, T value,
                Function<T, Component> valueStringifier, OnValueChange<T> onValueChange, boolean displayOnlyValue) {
        super(x, y, width, height, name);
        this.name = name;
        this.values = values;
        this.index = index;
        this.value = value;
        this.valueStringifier = valueStringifier;
        this.onValueChange = onValueChange;
        this.displayOnlyValue = displayOnlyValue;
        m_93666_(message(value));
    }

    /** builder. */
    public static <T> Builder<T> m_168894_(Function<T, Component> valueStringifier) {
        return new Builder<>(valueStringifier);
    }

    /** booleanBuilder. */
    public static Builder<Boolean> m_168896_(Component on, Component off) {
        return new Builder<Boolean>(b -> b ? on : off).m_232502_(List.of(Boolean.TRUE, Boolean.FALSE));
    }

    /** onOffBuilder: "On"/"Off" starting at the given value. */
    public static Builder<Boolean> m_168916_(boolean initial) {
        return m_168896_(Component.m_237115_("options.on"), Component.m_237115_("options.off")).m_168948_(initial);
    }

    /** onPress: the next value, then onValueChange. */
    @Override
    public void m_5691_() {
        // Always steps forward; the game steps backward when Shift is held.
        index = Math.floorMod(index + 1, values.size());
        T next = values.get(index);
        updateValue(next);
        onValueChange.m_168965_(this, next);
    }

    public T m_168883_() {
        return value;
    }

    /** setValue: shows the value without calling onValueChange. */
    public void m_168892_(T value) {
        int i = values.indexOf(value);
        if (i != -1) index = i;
        updateValue(value);
    }

    private void updateValue(T value) {
        this.value = value;
        m_93666_(message(value));
    }

    private Component message(T value) {
        Component shown = valueStringifier.apply(value);
        // Caption and value are joined as plain text, so their styles are lost; the game builds a
        // translated "name: value" component.
        return displayOnlyValue ? shown : Component.m_237113_(name.getString() + ": " + shown.getString());
    }

    /** Builds a CycleButton over a list of values. */
    public static class Builder<T> {
        private final Function<T, Component> valueStringifier;
        private List<T> values = new ArrayList<>();
        private T initialValue;
        /**
         * Nothing in this builder sets this, so buttons always show the caption with the value;
         * the game's builder has displayOnlyValue() to turn it on.
         */
        private boolean displayOnlyValue;

        public Builder(Function<T, Component> valueStringifier) {
            this.valueStringifier = valueStringifier;
        }

        /** withValues. */
        public Builder<T> m_232502_(Collection<T> values) {
            this.values = new ArrayList<>(values);
            return this;
        }

        @SafeVarargs
        public final Builder<T> m_168961_(T... values) {
            return m_232502_(Arrays.asList(values));
        }

        /** withInitialValue. */
        public Builder<T> m_168948_(T value) {
            this.initialValue = value;
            return this;
        }

        /** create, with a listener. */
        public CycleButton<T> m_168936_(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
            if (values.isEmpty()) throw new IllegalStateException("No values for cycle button");
            T value = initialValue != null ? initialValue : values.get(0);
            int index = Math.max(0, values.indexOf(value));
            return new CycleButton<>(x, y, width, height, name, values, index, value, valueStringifier,
                    onValueChange, displayOnlyValue);
        }
    }
}
