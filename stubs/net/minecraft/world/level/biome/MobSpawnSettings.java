// Stand-in for Minecraft's MobSpawnSettings, written for this mod: the weighted spawn list of each category.
package net.minecraft.world.level.biome;

import java.util.List;
import java.util.Map;

import net.minecraft.util.random.WeightedEntry;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class MobSpawnSettings {
    private final Map<MobCategory, List<SpawnerData>> spawners;

    public MobSpawnSettings(Map<MobCategory, List<SpawnerData>> spawners) {
        this.spawners = spawners;
    }

    public WeightedRandomList<SpawnerData> m_151798_(MobCategory category) {
        return new WeightedRandomList<>(spawners.getOrDefault(category, List.of()));
    }

    /**
     * Unlike Minecraft's, an entry has no minimum and maximum group size, only a type and a
     * weight.
     */
    public static class SpawnerData implements WeightedEntry {
        public final EntityType<?> f_48404_;
        private final int weight;

        public SpawnerData(EntityType<?> type, int weight) {
            this.f_48404_ = type;
            this.weight = weight;
        }

        @Override
        public int weight() {
            return weight;
        }
    }
}
