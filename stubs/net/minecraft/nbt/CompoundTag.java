// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.CompoundTag (plain host replacement: a map of values).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Tag m_128365_(String key, Tag tag) {
        Object old = values.put(key, tag);
        return old instanceof Tag t ? t : null;
    }

    public void m_128356_(String key, long value) {
        values.put(key, value);
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public void m_128379_(String key, boolean value) {
        values.put(key, value);
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    public int m_128451_(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public long m_128454_(String key) {
        return values.get(key) instanceof Number n ? n.longValue() : 0L;
    }

    public boolean m_128471_(String key) {
        return values.get(key) instanceof Boolean b && b;
    }

    /**
     * tagType is ignored; Minecraft gives an empty list when the stored list's element type
     * differs.
     */
    public ListTag m_128437_(String key, int tagType) {
        return values.get(key) instanceof ListTag l ? l : new ListTag();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
