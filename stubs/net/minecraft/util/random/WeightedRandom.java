// Stand-in for Minecraft's WeightedRandom, written for this mod: each entry is picked in proportion
// to its weight; nothing is picked when the weights add up to 0.
package net.minecraft.util.random;

import java.util.List;
import java.util.Optional;

import net.minecraft.util.RandomSource;

public class WeightedRandom {
    public static <T extends WeightedEntry> Optional<T> m_216822_(RandomSource rng, List<T> list) {
        int total = 0;
        for (T e : list)
            total += e.weight();
        if (total <= 0)
            return Optional.empty();
        int pick = rng.m_188503_(total);
        for (T e : list) {
            pick -= e.weight();
            if (pick < 0)
                return Optional.of(e);
        }
        return Optional.empty();
    }
}
