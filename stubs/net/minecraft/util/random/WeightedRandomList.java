// Stand-in for Minecraft's WeightedRandomList, written for this mod.
package net.minecraft.util.random;

import java.util.List;

public class WeightedRandomList<E extends WeightedEntry> {
    private final List<E> items;

    public WeightedRandomList(List<E> items) {
        this.items = List.copyOf(items);
    }

    public boolean m_146337_() {
        return items.isEmpty();
    }

    public List<E> m_146338_() {
        return items;
    }
}
