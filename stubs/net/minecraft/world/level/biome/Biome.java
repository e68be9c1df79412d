// Stand-in for Minecraft's Biome, written for this mod: what may spawn in it.
package net.minecraft.world.level.biome;

public class Biome {
    private final MobSpawnSettings spawns;

    public Biome(MobSpawnSettings spawns) {
        this.spawns = spawns;
    }

    public MobSpawnSettings m_47518_() {
        return spawns;
    }
}
