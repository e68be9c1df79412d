// Stand-in for Minecraft's DifficultyInstance, written for this mod: the difficulty at a spot.
package net.minecraft.world;

public record DifficultyInstance(Difficulty difficulty) {
}
