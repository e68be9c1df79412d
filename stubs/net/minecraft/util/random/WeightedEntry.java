// Stand-in for Minecraft's WeightedEntry, written for this mod: something picked by weight.
package net.minecraft.util.random;

public interface WeightedEntry {
    int weight();
}
