package com.eltenex.mobcapoverdrive.spawn;

import com.eltenex.mobcapoverdrive.client.clientperf;
import com.eltenex.mobcapoverdrive.configfolder.modconfig;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.WeightedRandom;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

// MonsterSpawner — runs every server tick and spawns extra monsters near players
// during surface night, growing toward a target excess cap.
// Spawn spots closer than 24 blocks to the player (on both axes) are skipped.
// Mobs spawned by this mod are marked as "forced" and get an expire tick,
// which keepalivemanager uses to protect them from despawning for a while.
// When client FPS stays low, growth is throttled and some forced mobs get despawned.
public class monsterspawner {

    // NBT tags stored on each forced mob's persistent data
    public static final String TAG_FORCED = "mco_forced"; // marks a mob as forced
    public static final String TAG_EXPIRE_TICK = "mco_expire_tick"; // game tick at which keep-alive protection ends

    /**
     * The entity tag that marks a forced mob; it has the same value as TAG_FORCED.
     */
    public static final String FORCED_ENTITY_TAG = TAG_FORCED;

    // shared state updated by server tick for display on the client
    // volatile because it is read from other threads
    public static volatile int client_last_target_cap = 0;
    public static volatile double client_last_fps_scale = 1.0;
    public static volatile double client_last_spawn_rate = 1.0;
    public static volatile int client_last_mode = 0; // 0=growth, 1=pressure, 2=despawn

    /**
     * This state lives on the instance and is shared by all levels, so one fpsScale throttles
     * every level.
     */
    private double fpsScale = 1.0; // throttles spawning when FPS is low (0..1)
    private int lowFpsStreak = 0; // counts consecutive low-FPS checks before switching to despawn mode

    private int fpsTickCounter = 0;

    // main spawn loop — runs every server tick
    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent e) {
        if (e.phase != TickEvent.Phase.END)
            return;
        if (!modconfig.ENABLED.get())
            return;

        MinecraftServer server = e.getServer();
        if (server == null)
            return;

        // gate FPS logic to only run once per configured interval (default 20 ticks = 1 sec)
        fpsTickCounter++;

        // The value is read every tick, so a config change applies on the next tick.
        int checkEvery = modconfig.FPS_CHECK_INTERVAL_TICKS.get();
        if (checkEvery < 1)
            checkEvery = 20;

        boolean doFpsCheckThisTick = false;
        // With checkEvery at 20, the check fires on ticks 20, 40, 60 and so on, counted from the
        // first handled tick.
        if (fpsTickCounter >= checkEvery) {
            fpsTickCounter = 0;
            doFpsCheckThisTick = true;
        }

        double spawnRate = modconfig.MONSTER_SPAWN_RATE.get();
        if (spawnRate < 0.0)
            spawnRate = 0.0;
        client_last_spawn_rate = spawnRate;

        // client_last_target_cap is overwritten for each level, so it holds the value for the last
        // level processed.
        for (ServerLevel level : server.m_129785_()) {
            // only surface levels at night, never on peaceful
            if (level.m_46791_() == Difficulty.PEACEFUL)
                continue; // skip peaceful (no monsters spawn there)
            if (!isSurfaceNight(level))
                continue; // skip nether/end and daytime

            List<ServerPlayer> players = level.m_6907_();
            if (players.isEmpty())
                continue;

            // compute how many forced monsters should exist based on player count
            int currentExcess = countExcessMonstersLoaded(level);
            int targetCap = computeTargetExcessCap(server, players.size(), currentExcess);
            client_last_target_cap = targetCap;

            // update FPS scaling and maybe despawn some excess mobs
            if (doFpsCheckThisTick) {
                // This runs once per qualifying level. With several surface levels at night,
                // fpsScale and lowFpsStreak move more than once per interval.
                updateFpsLogicAndMaybeDespawn(server, level, currentExcess, targetCap);
            }

            // if already at or above target cap, stop spawning this level this tick
            int need = targetCap - currentExcess;
            if (need <= 0)
                continue;

            // scale spawn attempts based on how far from cap we are (more need = more attempts)
            double approachScale = 1.0;
            if (targetCap > 0) {
                // Example: a need of 35 out of 70 gives 0.5, and a need of 3 out of 70 gives
                // 0.043, which is raised to the 0.10 floor so spawning near the cap still makes
                // attempts.
                approachScale = clamp((double) need / targetCap, 0.10, 1.0);
            }

            int base = modconfig.BASE_EXTRA_ATTEMPTS_PER_PLAYER_PER_TICK.get();
            if (base <= 0)
                continue;

            // calculate how many spawn attempts to make this tick
            int rawAttempts = (int) Math.ceil(players.size() * base * spawnRate * fpsScale * approachScale);
            // Attempts never exceed need, so a single tick cannot overshoot the target by itself.
            int attempts = Math.min(need, Math.max(0, rawAttempts));

            if (attempts <= 0)
                continue;

            RandomSource rng = level.f_46441_;

            // try to spawn each attempt near a randomly chosen player
            for (int i = 0; i < attempts; i++) {
                ServerPlayer p = players.get(rng.m_188503_(players.size()));

                int perPlayerCap = modconfig.EXCESS_CAP_PER_PLAYER.get();
                if (perPlayerCap > 0) {
                    // This 128-block box matches the radius despawnSomeExcess uses.
                    int near = countExcessNearPlayer(level, p, 128);
                    if (near >= perPlayerCap)
                        continue; // this player is already fully loaded with forced mobs
                }

                // recheck global cap before each spawn attempt
                int nowExcess = countExcessMonstersLoaded(level);
                // The loop breaks rather than continues, because a full level makes the remaining
                // attempts pointless.
                if (nowExcess >= targetCap)
                    break; // hit cap mid-batch, stop spawning immediately

                trySpawnOneNearPlayer(level, p, rng);
            }
        }
    }

    // adjusts fpsScale up or down based on current client FPS, and triggers
    // excess despawn when FPS stays low for too many consecutive checks
    private void updateFpsLogicAndMaybeDespawn(MinecraftServer server, ServerLevel level, int currentExcess,
            int targetCap) {
        if (server.m_6982_()) {
            // on dedicated servers there is no client to measure FPS from
            // so we leave the scale as it is and treat it as growth mode
            client_last_fps_scale = fpsScale;
            client_last_mode = 0;
            return;
        }

        int fps = clientperf.last_fps;
        int target = modconfig.TARGET_FPS.get();

        double minScale = clamp(modconfig.FPS_PRESSURE_MIN_SCALE.get(), 0.0, 1.0);
        double recover = clamp(modconfig.FPS_PRESSURE_RECOVER_RATE.get(), 0.0, 1.0);
        double drop = clamp(modconfig.FPS_PRESSURE_DROP_RATE.get(), 0.0, 1.0);
        int streakToDespawn = modconfig.LOW_FPS_STREAK_TO_DESPAWN.get();
        if (streakToDespawn < 1)
            streakToDespawn = 1;

        if (fps < target) {
            // fps is below target — slow down growth and count toward despawn mode
            lowFpsStreak++;

            // more severe fps drop = faster scale reduction
            double severity = clamp((target - fps) / (double) Math.max(1, target), 0.05, 1.0);
            fpsScale -= drop * severity;

            if (fpsScale < minScale)
                fpsScale = minScale;

            // The 90% threshold is truncated: a targetCap of 35 gives 31.5, which becomes 31.
            boolean nearCap = (targetCap > 0) && (currentExcess >= (int) (targetCap * 0.90));
            // The epsilon lets a scale that has just been clamped to minScale count as minimized
            // despite floating-point error.
            boolean minimized = (fpsScale <= (minScale + 1e-6));

            // only enter despawn mode if we've been low for enough consecutive checks
            // AND either the scale is already at minimum or we're at 90%+ of the cap
            if (lowFpsStreak >= streakToDespawn && (minimized || nearCap)) {
                client_last_mode = 2; // despawn mode

                int despawnN = modconfig.DESPAWN_EXCESS_WHEN_LOW_FPS.get();
                if (despawnN > 0) {
                    despawnSomeExcess(level, despawnN);
                }
            } else {
                client_last_mode = 1; // pressure mode (slowing growth but not yet despawning)
            }

        } else {
            // fps is healthy — recover growth speed and reset low-fps streak
            lowFpsStreak = 0;

            // With the defaults, recovering from 0.10 to 1.0 takes about 18 healthy checks, or
            // about 18 seconds at the 20-tick interval.
            fpsScale += recover;
            if (fpsScale > 1.0)
                fpsScale = 1.0;

            client_last_mode = 0; // growth mode
        }

        client_last_fps_scale = fpsScale;
    }

    // despawns up to maxToDespawn forced monsters within 128 blocks of a player,
    // skipping those closer than 16 blocks to that player
    private void despawnSomeExcess(ServerLevel level, int maxToDespawn) {
        if (maxToDespawn <= 0)
            return;
        if (level.m_6907_().isEmpty())
            return;
        // The budget is shared across all players. Players earlier in the list use it up first.
        int remaining = maxToDespawn;
        for (ServerPlayer p : level.m_6907_()) {
            if (remaining <= 0)
                break;

            AABB box = p.m_20191_().m_82400_(128.0);
            List<Mob> forced = level.m_6443_(
                    Mob.class,
                    box,
                    m -> m.m_6095_().m_20674_() == MobCategory.MONSTER && isForced(m));

            for (Mob m : forced) {
                if (remaining <= 0)
                    break;

                // leave mobs within 16 blocks of the player alone
                if (p.m_20280_(m) < 256.0)
                    continue;

                // The 256.0 above is 16 × 16, the squared form of the 16-block rule.
                m.m_146870_();
                remaining--;
            }
        }
    }

    private static boolean isSingleplayerIntegrated(MinecraftServer server) {
        // integrated server (singleplayer) is not a dedicated server
        return server != null && !server.m_6982_();
    }

    // computes the target excess monster count for this server tick
    // multiplayer: per-player * players, clamped by global ceiling
    // singleplayer: per-player * players, with global acting as a hard stop for extreme chunk loader farms
    private int computeTargetExcessCap(MinecraftServer server, int playerCount, int currentExcessLoaded) {
        int perPlayer = modconfig.EXCESS_CAP_PER_PLAYER.get();
        // Example: 35 per player with 4 players gives 140. perPlayer at 0 forces a target of 0.
        int target = (perPlayer <= 0) ? 0 : (perPlayer * playerCount);

        int global = modconfig.EXCESS_CAP_GLOBAL.get();

        if (!isSingleplayerIntegrated(server)) {
            // multiplayer — global is a real safety ceiling shared across all players
            if (global > 0)
                target = Math.min(target, global);
        } else {
            // singleplayer — only apply global as a hard stop if we're already past it
            if (global > 0 && currentExcessLoaded >= global) {
                // In singleplayer the global value takes effect only after the loaded excess has
                // already reached it.
                target = Math.min(target, global);
            }
        }

        return Math.max(0, target);
    }

    // only spawn new forced mobs during surface night (not nether/end/day)
    private boolean isSurfaceNight(ServerLevel level) {
        if (!level.m_6042_().f_223549_())
            return false; // no skylight
        if (level.m_6042_().f_63856_())
            return false; // nether-ish
        // Time is taken modulo the 24000-tick day. The 13000 to 23000 window is inclusive at both
        // ends.
        long t = level.m_46468_() % 24000L;
        return t >= 13000L && t <= 23000L; // night window
    }

    // reads the forced tag from either entity tags or persistent data
    private static boolean isForced(Mob mob) {
        if (mob.m_19880_().contains(FORCED_ENTITY_TAG))
            return true;
        return mob.getPersistentData().m_128471_(TAG_FORCED);
    }

    // full scan over all loaded entities in the level, no caching
    private int countExcessMonstersLoaded(ServerLevel level) {
        int count = 0;
        for (Entity ent : level.m_8583_()) {
            if (!(ent instanceof Mob mob))
                continue;
            if (mob.m_6095_().m_20674_() != MobCategory.MONSTER)
                continue;
            if (isForced(mob))
                count++;
        }
        return count;
    }

    // counts forced mobs near a player with one bounding box query
    private int countExcessNearPlayer(ServerLevel level, ServerPlayer p, int radius) {
        AABB box = p.m_20191_().m_82400_(radius);
        return level.m_6443_(
                Mob.class,
                box,
                m -> m.m_6095_().m_20674_() == MobCategory.MONSTER && isForced(m)).size();
    }

    // picks a random spawnable position 24-72 blocks from player and spawns a mob there
    private void trySpawnOneNearPlayer(ServerLevel level, ServerPlayer player, RandomSource rng) {
        int minR = 24, maxR = 72;

        // try up to 4 random positions before giving up
        for (int tries = 0; tries < 4; tries++) {
            int dx = randBetween(rng, -maxR, maxR);
            int dz = randBetween(rng, -maxR, maxR);

            // A spot is skipped only when both offsets are under 24. For example, (20, 20) is
            // skipped but (30, 0) is kept, so the rule marks out a square, not a ring.
            if (Math.abs(dx) < minR && Math.abs(dz) < minR)
                continue; // inside min range ring, skip

            BlockPos base = player.m_20183_().m_7918_(dx, 0, dz);
            BlockPos pos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, base);

            if (!level.m_46805_(pos))
                continue; // chunk not loaded, try another spot

            Biome biome = level.m_204166_(pos).m_203334_();
            MobSpawnSettings mobSettings = biome.m_47518_();

            WeightedRandomList<MobSpawnSettings.SpawnerData> list = mobSettings.m_151798_(MobCategory.MONSTER);
            // This returns rather than continues, so an empty monster list ends the attempt
            // without trying the remaining positions.
            if (list.m_146337_())
                return;

            // pull the raw list out so WeightedRandom can pick from it
            Optional<MobSpawnSettings.SpawnerData> pickOpt =
                    WeightedRandom.m_216822_(rng, list.m_146338_());
            // Same as above: a failed pick ends this attempt.
            if (pickOpt.isEmpty())
                return;

            MobSpawnSettings.SpawnerData pick = pickOpt.get();

            EntityType<?> type = pick.f_48404_;
            Entity entity = type.m_20615_(level);
            if (!(entity instanceof Mob mob))
                return;

            // place mob at chosen position
            mob.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, rng.m_188501_() * 360.0f, 0f);

            // vanilla spawn rules check (biome, light, spacing, etc)
            if (!SpawnPlacements.m_217074_(type, level, MobSpawnType.NATURAL, pos, rng))
                continue;
            // Either failed check moves on to the next of the 4 tries.
            if (!mob.m_6914_(level))
                continue;

            mob.m_6518_(level, level.m_6436_(pos), MobSpawnType.NATURAL, null, null);

            // The multiply is done in long, and the result is added to a long game time.
            // Example: 90 seconds × 20 = 1800 ticks.
            long ttlTicks = modconfig.KEEP_ALIVE_SECONDS.get() * 20L;

            mob.getPersistentData().m_128379_(TAG_FORCED, true);
            // keepalivemanager reads both of these keys.
            mob.getPersistentData().m_128356_(TAG_EXPIRE_TICK, level.m_46467_() + ttlTicks);

            // This is the second copy of the mark. isForced accepts either this one or the
            // persistent-data flag.
            mob.m_20049_(FORCED_ENTITY_TAG);

            // keepalivemanager.onEntityJoin only tracks mobs whose persistent data already has the
            // flag, so the tags are written before the mob is added.
            level.m_7967_(mob);
            return;
        }
    }

    // inclusive random int helper
    private static int randBetween(RandomSource rng, int min, int max) {
        // Reversed bounds are swapped, so the range stays valid.
        if (max < min) {
            int t = min;
            min = max;
            max = t;
        }
        // Example: -72 to 72 passes 145, giving 145 possible values including both ends.
        return min + rng.m_188503_(max - min + 1);
    }

    private static double clamp(double v, double lo, double hi) {
        if (v < lo)
            return lo;
        if (v > hi)
            return hi;
        return v;
    }
}
