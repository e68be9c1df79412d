// Stand-in for Minecraft's SpawnPlacements, written for this mod: the spawn rule registered for a
// type decides; a type with none may spawn.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

public class SpawnPlacements {
    public interface SpawnPredicate {
        boolean test(EntityType<?> type, ServerLevel level, MobSpawnType reason, BlockPos pos, RandomSource rng);
    }

    private static final Map<EntityType<?>, SpawnPredicate> rules = new HashMap<>();

    public static void register(EntityType<?> type, SpawnPredicate rule) {
        rules.put(type, rule);
    }

    public static boolean m_217074_(EntityType<?> type, ServerLevel level, MobSpawnType reason, BlockPos pos,
            RandomSource rng) {
        SpawnPredicate rule = rules.get(type);
        return rule == null || rule.test(type, level, reason, pos, rng);
    }
}
