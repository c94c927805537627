// Stand-in for Minecraft 1.20.1 net.minecraft.core.IdMapper (plain host replacement).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class IdMapper<T> {
    private final List<T> byId = new ArrayList<>();
    private final Map<T, Integer> ids = new IdentityHashMap<>();

    public void add(T value) {
        ids.put(value, byId.size());
        byId.add(value);
    }

    public int m_7447_(T value) {
        Integer id = ids.get(value);
        return id == null ? -1 : id;
    }

    public T m_7942_(int id) {
        return id >= 0 && id < byId.size() ? byId.get(id) : null;
    }
}
