// Stand-in for Minecraft's CompoundTag, written for this mod: named values; an absent boolean reads
// false and an absent long reads 0.
package net.minecraft.nbt;

import java.util.Map;
import java.util.TreeMap;

public class CompoundTag {
    private final Map<String, Object> tags = new TreeMap<>();

    public boolean m_128471_(String key) {
        return tags.get(key) instanceof Boolean b && b;
    }

    public void m_128379_(String key, boolean value) {
        tags.put(key, value);
    }

    public long m_128454_(String key) {
        return tags.get(key) instanceof Long l ? l : 0L;
    }

    public void m_128356_(String key, long value) {
        tags.put(key, value);
    }

    public void m_128473_(String key) {
        tags.remove(key);
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}
