// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.StateDefinition (plain host replacement).
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final List<S> states;
    private final Map<Map<Property<?>, Comparable<?>>, S> byValues;

    private StateDefinition(List<S> states, Map<Map<Property<?>, Comparable<?>>, S> byValues) {
        this.states = Collections.unmodifiableList(states);
        this.byValues = byValues;
    }

    public S m_61090_() {
        return states.get(0);
    }

    public List<S> getPossibleStates() {
        return states;
    }

    // The one state holding exactly these values, or null.
    S byValues(Map<Property<?>, Comparable<?>> values) {
        return byValues.get(values);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public StateDefinition.Builder<O, S> m_61104_(Property<?>... added) {
            // Properties are added with no check, while Minecraft rejects a duplicate name, a
            // badly formed name or a property with fewer than two values.
            properties.addAll(List.of(added));
            return this;
        }

        // Every combination of the property values, in declaration order, one state each.
        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
            combos.add(new LinkedHashMap<>());
            for (Property<?> p : properties) {
                List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
                for (Map<Property<?>, Comparable<?>> combo : combos) {
                    for (Comparable<?> v : p.getPossibleValues()) {
                        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(combo);
                        m.put(p, v);
                        next.add(m);
                    }
                }
                combos = next;
            }
            List<S> states = new ArrayList<>();
            Map<Map<Property<?>, Comparable<?>>, S> byValues = new HashMap<>();
            for (Map<Property<?>, Comparable<?>> combo : combos) {
                Map<Property<?>, Comparable<?>> values = Collections.unmodifiableMap(combo);
                S state = factory.apply(owner, values);
                states.add(state);
                byValues.put(values, state);
            }
            return new StateDefinition<>(states, byValues);
        }
    }
}
