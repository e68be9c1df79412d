/*
 * Defines one Forge config spec whose typed values are read with get() by the spawner and
 * keep-alive handlers on each server tick. The static initializer defines every value under a
 * single general section, then builds SPEC, so each field is assigned exactly once when the class
 * loads.
 */
package com.eltenex.mobcapoverdrive.configfolder;

import net.minecraftforge.common.ForgeConfigSpec;

public class modconfig {

    public static final ForgeConfigSpec SPEC;

    // General
    public static final ForgeConfigSpec.BooleanValue ENABLED;
    public static final ForgeConfigSpec.BooleanValue DEBUG_LOG;

    // Spawning
    public static final ForgeConfigSpec.DoubleValue MONSTER_SPAWN_RATE;
    /**
     * The spawner computes ceil(players × base × spawnRate × fpsScale × approachScale), then caps
     * the result at the remaining need; for example, 1 player × 2 × 1.0 × 1.0 × 0.5 gives 1
     * attempt.
     */
    public static final ForgeConfigSpec.IntValue BASE_EXTRA_ATTEMPTS_PER_PLAYER_PER_TICK;

    // Keep-alive protection
    public static final ForgeConfigSpec.IntValue KEEP_ALIVE_RANGE;
    /**
     * Converted at spawn time as seconds × 20 ticks, so the default 90 sets the expire tick 1800
     * ticks after the current game time.
     */
    public static final ForgeConfigSpec.IntValue KEEP_ALIVE_SECONDS;

    // Caps
    public static final ForgeConfigSpec.IntValue EXCESS_CAP_PER_PLAYER;
    /**
     * With multiple players, the target is min(per-player × players, global); for example, 5 × 35
     * = 175 becomes 140. In singleplayer it applies only once loaded excess has already reached
     * it.
     */
    public static final ForgeConfigSpec.IntValue EXCESS_CAP_GLOBAL;

    // FPS logic
    public static final ForgeConfigSpec.IntValue TARGET_FPS;
    public static final ForgeConfigSpec.IntValue FPS_CHECK_INTERVAL_TICKS;
    /**
     * Zero skips despawnSomeExcess entirely; forced mobs within 16 blocks of a player are never
     * removed.
     */
    public static final ForgeConfigSpec.IntValue DESPAWN_EXCESS_WHEN_LOW_FPS;

    // FPS pressure tuning
    public static final ForgeConfigSpec.DoubleValue FPS_PRESSURE_MIN_SCALE;
    public static final ForgeConfigSpec.DoubleValue FPS_PRESSURE_RECOVER_RATE;
    /**
     * Each low check subtracts rate × severity, where severity = (target − fps) / target clamped
     * to 0.05..1. For example, a target of 55 with fps 33 gives severity 0.4 and a drop of 0.04.
     */
    public static final ForgeConfigSpec.DoubleValue FPS_PRESSURE_DROP_RATE;
    /**
     * Any check at or above target resets the streak. Despawn also requires the scale to be at its
     * minimum or excess to be at 90% of the cap.
     */
    public static final ForgeConfigSpec.IntValue LOW_FPS_STREAK_TO_DESPAWN;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // Every key below lives under this section until pop, which must come before build.
        b.push("general");

        ENABLED = b.comment("Master toggle")
                .define("enabled", true);

        DEBUG_LOG = b.comment("Extra logging")
                .define("debug_log", false);

        MONSTER_SPAWN_RATE = b.comment("Monster spawn growth rate toward cap (1.0 = normal for this mod, higher = fills cap faster).")
                .defineInRange("monster_spawn_rate", 1.0, 0.0, 20.0);

        BASE_EXTRA_ATTEMPTS_PER_PLAYER_PER_TICK = b.comment("Base extra spawn attempts per player per tick (scaled by spawn rate and fps logic).")
                .defineInRange("base_extra_attempts_per_player_per_tick", 2, 0, 500);

        KEEP_ALIVE_RANGE = b.comment("Only keep extra-spawned monsters from despawning when within this range of a player.")
                .defineInRange("keep_alive_range", 96, 0, 512);

        KEEP_ALIVE_SECONDS = b.comment("Seconds to keep extra-spawned monsters protected from despawn (while within range).")
                .defineInRange("keep_alive_seconds", 90, 0, 3600);

        EXCESS_CAP_PER_PLAYER = b.comment("Maximum excess monsters per player (primary limiter).")
                .defineInRange("excess_cap_per_player", 35, 0, 1000);

        EXCESS_CAP_GLOBAL = b.comment("Global excess cap (multiplayer safety ceiling; in singleplayer acts only as hard-stop for runaway chunk loaders).")
                .defineInRange("excess_cap_global", 140, 0, 20000);

        TARGET_FPS = b.comment("If client FPS is below this in singleplayer, reduce growth; if it stays low long enough, start despawning excess.")
                .defineInRange("target_fps", 55, 10, 240);

        // The spawner also falls back to 20 if it sees a value below 1.
        FPS_CHECK_INTERVAL_TICKS = b.comment("How often (ticks) to evaluate FPS logic. 20 = once per second.")
                .defineInRange("fps_check_interval_ticks", 20, 1, 200);

        DESPAWN_EXCESS_WHEN_LOW_FPS = b.comment("When in low-FPS despawn mode, despawn up to this many excess monsters per check (0 disables despawn mode).")
                .defineInRange("despawn_excess_when_low_fps", 2, 0, 500);

        FPS_PRESSURE_MIN_SCALE = b.comment("Minimum growth scale when FPS is low (0.0 = stop growth; 0.1 = still allow 10% growth).")
                .defineInRange("fps_pressure_min_scale", 0.10, 0.0, 1.0);

        FPS_PRESSURE_RECOVER_RATE = b.comment("How fast growth scale recovers toward 1.0 when FPS is >= target. Typical: 0.02 to 0.10")
                .defineInRange("fps_pressure_recover_rate", 0.05, 0.0, 1.0);

        FPS_PRESSURE_DROP_RATE = b.comment("How fast growth scale drops when FPS is below target. Typical: 0.05 to 0.30")
                .defineInRange("fps_pressure_drop_rate", 0.10, 0.0, 1.0);

        LOW_FPS_STREAK_TO_DESPAWN = b.comment("How many consecutive FPS checks below target before enabling despawn mode (mode switch).")
                .defineInRange("low_fps_streak_to_despawn", 3, 1, 60);

        b.pop();

        SPEC = b.build();
    }
}
