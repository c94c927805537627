// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.components.CycleButton (plain host replacement).
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final List<T> values;
    private final Function<T, Component> valueText;
    private final boolean displayOnlyValue;
    private final OnValueChange<T> onValueChange;
    private int index;

    private CycleButton(int x, int y, int width, int height, Component caption, List<T> values, T value,
            Function<T, Component> valueText, boolean displayOnlyValue, OnValueChange<T> onValueChange) {
        super(x, y, width, height, caption);
        this.values = values;
        this.index = values.indexOf(value);
        this.valueText = valueText;
        this.displayOnlyValue = displayOnlyValue;
        this.onValueChange = onValueChange;
    }

    public static <T> Builder<T> m_168894_(Function<T, Component> valueText) {
        return new Builder<>(valueText);
    }

    public T m_168883_() {
        return values.get(index);
    }

    @Override
    public void onPress() {
        // This always steps forward and wraps to the first value; the game's CycleButton steps
        // backward when Shift is held.
        index = (index + 1) % values.size();
        onValueChange.m_168965_(this, m_168883_());
    }

    /** The caption and value like vanilla ("Caption: Value"), or only the value text. */
    @Override
    public Component getMessage() {
        Component text = valueText.apply(m_168883_());
        return displayOnlyValue ? text : Component.m_237113_(super.getMessage().getString() + ": " + text.getString());
    }

    @FunctionalInterface
    public interface OnValueChange<T> {
        void m_168965_(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final Function<T, Component> valueText;
        private List<T> values = List.of();
        private T initialValue;
        private boolean displayOnlyValue;

        public Builder(Function<T, Component> valueText) {
            this.valueText = valueText;
        }

        @SafeVarargs
        public final Builder<T> m_168961_(T... values) {
            this.values = List.of(values);
            return this;
        }

        public Builder<T> m_168948_(T value) {
            this.initialValue = value;
            return this;
        }

        public Builder<T> m_168929_() {
            this.displayOnlyValue = true;
            return this;
        }

        public CycleButton<T> m_168936_(int x, int y, int width, int height, Component caption,
                OnValueChange<T> onValueChange) {
            T start = initialValue != null ? initialValue : values.get(0);
            return new CycleButton<>(x, y, width, height, caption, values, start, valueText, displayOnlyValue,
                    onValueChange);
        }
    }
}
