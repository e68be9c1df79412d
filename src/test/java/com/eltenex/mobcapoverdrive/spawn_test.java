/*
 * Tests the server spawner through whole ticks of booted games. It places players and monsters,
 * changes the config values and reads the spawner's client_last_* figures after the ticks.
 * Monsters the mod spawned are told apart by the mco_forced flag in their persistent data. The
 * tests check where and when they appear, the per-player and global caps, how low client fps
 * lowers the scale and despawns them, and how long they are kept alive.
 */
package com.eltenex.mobcapoverdrive;

import static org.junit.jupiter.api.Assertions.*;

import com.eltenex.mobcapoverdrive.client.clientperf;
import com.eltenex.mobcapoverdrive.configfolder.modconfig;
import com.eltenex.mobcapoverdrive.spawn.monsterspawner;

import example.start;
import example.start.game;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.dimension.DimensionType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class spawn_test {
    @TempDir
    Path dir;

    /**
     * Monsters added with forced false, standing in for vanilla spawns, are left out.
     */
    static List<Mob> forced(ServerLevel level) {
        return level.entities().stream().filter(e -> e instanceof Mob m && m.getPersistentData().m_128471_("mco_forced"))
                .map(e -> (Mob) e).toList();
    }

    /**
     * With forced true, the monster carries both the tag and the persistent flag, as the mod's own
     * spawns do at 440.
     */
    static Mob add_monster(ServerLevel level, double x, double z, boolean forced) {
        Mob m = start.ZOMBIE.m_20615_(level);
        m.m_7678_(x, 64, z, 0f, 0f);
        if (forced) {
            m.m_20049_("mco_forced");
            m.getPersistentData().m_128379_("mco_forced", true);
        }
        level.m_7967_(m);
        return m;
    }

    @Test
    void night_spawns_tagged_monsters_24_to_72_blocks_around_the_player() throws Exception {
        game g = start.boot(dir, false);
        g.tick(1);
        List<Mob> spawned = forced(g.level());
        assertFalse(spawned.isEmpty());
        for (Mob m : spawned) {
            assertEquals(MobCategory.MONSTER, m.m_6095_().m_20674_());
            assertTrue(m.m_19880_().contains("mco_forced"));
            // The expiry is 1800 ticks after the level's game time as read after the tick.
            assertEquals(g.level().m_46467_() + 1800, m.getPersistentData().m_128454_("mco_expire_tick"));
            BlockPos p = m.m_20183_();
            // Distance here is the larger of |x| and |z| from the player at 0, 0, so the spawns
            // lie in a square ring between 24 and 72 blocks inclusive.
            int far = Math.max(Math.abs(p.x()), Math.abs(p.z()));
            assertTrue(far >= 24 && far <= 72, p.toString());
        }
    }

    @Test
    void nothing_spawns_by_day_in_peaceful_in_other_levels_disabled_or_with_cap_0() throws Exception {
        // 23001 still counts as day. The two dimension types differ from the one set up at boot.
        // Each case boots afresh in its own folder.
        List<Consumer<game>> cases = List.of(
                g -> g.level().day_time = 6000,
                g -> g.level().day_time = 23001,
                g -> g.level().difficulty = Difficulty.PEACEFUL,
                g -> g.level().dimension = new DimensionType(false, false),
                g -> g.level().dimension = new DimensionType(true, true),
                g -> modconfig.ENABLED.set(false),
                g -> modconfig.EXCESS_CAP_PER_PLAYER.set(0));
        for (int i = 0; i < cases.size(); i++) {
            game g = start.boot(dir.resolve("case" + i), false);
            cases.get(i).accept(g);
            g.tick(40);
            assertEquals(List.of(), forced(g.level()), "case " + i);
        }
    }

    @Test
    void target_cap_is_cut_to_global_on_dedicated_and_in_single_player_once_reached() throws Exception {
        for (boolean dedicated : new boolean[] { true, false }) {
            game g = start.boot(dir.resolve("d" + dedicated), dedicated);
            // Two players at 10 each give a target of 20, and the global cap of 15 then cuts it.
            modconfig.EXCESS_CAP_PER_PLAYER.set(10);
            modconfig.EXCESS_CAP_GLOBAL.set(15);
            start.add_player(g.level(), 1000, 0);
            g.tick(1);
            // A dedicated server cuts the target to 15 at once. Single player still reports 20 on
            // the first tick.
            assertEquals(dedicated ? 15 : 20, monsterspawner.client_last_target_cap);
            g.tick(200);
            assertEquals(15, monsterspawner.client_last_target_cap);
            int excess = forced(g.level()).size();
            // Single player may spawn past 15 before the cut applies, up to the uncut target of
            // 20.
            assertTrue(dedicated ? excess == 15 : excess >= 15 && excess <= 20, "excess " + excess);
        }
    }

    @Test
    void per_player_cap_counts_within_128_blocks() throws Exception {
        game g = start.boot(dir, false);
        modconfig.EXCESS_CAP_PER_PLAYER.set(5);
        // These five lie at most about 108 blocks from the first player (100 and 40 give 107.7),
        // inside the 128-block count.
        for (int i = 0; i < 5; i++)
            add_monster(g.level(), 100, 10 * i, true);
        g.tick(100);
        // the 5 placed ones fill the player's cap, but the target of 5 is already met too
        assertEquals(5, forced(g.level()).size());
        start.add_player(g.level(), 1000, 0);
        g.tick(100);
        // target 10: the second player gets 5, the first none
        assertEquals(10, forced(g.level()).size());
        // m_20280_ gives a squared distance, so it is compared with 200 squared.
        assertEquals(5, forced(g.level()).stream().filter(m -> m.m_20280_(g.player()) > 200 * 200).count());
    }

    @Test
    void low_fps_lowers_the_scale_then_despawns_far_forced_monsters_only() throws Exception {
        game g = start.boot(dir, false);
        Mob near = add_monster(g.level(), 10, 0, true);
        Mob vanilla = add_monster(g.level(), 40, 0, false);
        // The monster at 10 blocks is forced but close to the player. The one at 40 blocks is not
        // forced. Neither should be despawned.
        g.tick(20); // first check, fps healthy
        assertEquals(1.0, monsterspawner.client_last_fps_scale);
        g.mc().fps = 10;
        g.tick(40); // two low checks: pressure
        // The shortfall is 55 minus 10, which is 45. Two checks at a step of 0.1 take 0.1636 off,
        // which leaves a scale of about 0.836.
        assertEquals(1.0 - 2 * 0.1 * (45 / 55.0), monsterspawner.client_last_fps_scale, 1e-9);
        assertEquals(1, monsterspawner.client_last_mode);
        int before = forced(g.level()).size();
        // The 35 includes the near monster placed above.
        assertEquals(35, before);
        g.tick(20); // third low check: near the cap, so despawn
        assertEquals(2, monsterspawner.client_last_mode);
        assertEquals(before - 2, forced(g.level()).size());
        assertTrue(g.level().entities().containsAll(List.of(near, vanilla)));
    }

    @Test
    void scale_stops_at_the_minimum_and_recovers_when_fps_is_healthy() throws Exception {
        game g = start.boot(dir, false);
        g.mc().fps = 10;
        // 300 ticks make 15 low checks, enough to reach the minimum of 0.10.
        g.tick(20 * 15);
        assertEquals(0.10, monsterspawner.client_last_fps_scale, 1e-9);
        g.mc().fps = 60;
        g.tick(20);
        // One healthy check raises the scale by 0.05.
        assertEquals(0.15, monsterspawner.client_last_fps_scale, 1e-9);
        assertEquals(0, monsterspawner.client_last_mode);

        game server = start.boot(dir.resolve("server"), true);
        // On a dedicated server a low client fps reading changes neither the scale nor the mode.
        clientperf.last_fps = 10;
        server.tick(60);
        assertEquals(1.0, monsterspawner.client_last_fps_scale);
        assertEquals(0, monsterspawner.client_last_mode);
    }

    @Test
    void keep_alive_holds_in_range_releases_out_of_range_and_at_expiry() throws Exception {
        game g = start.boot(dir, false);
        g.tick(1);
        // With the cap at 0 no more monsters spawn, so the tracked monster stays the same.
        modconfig.EXCESS_CAP_PER_PLAYER.set(0);
        Mob m = forced(g.level()).get(0);
        assertTrue(m.persistent());
        g.player().m_7678_(1000, 64, 0, 0f, 0f);
        g.tick(1);
        assertFalse(m.persistent());
        g.player().m_7678_(0, 64, 0, 0f, 0f);
        g.tick(1);
        assertTrue(m.persistent());

        // Jumping game time to one tick before the expiry makes the next tick reach it.
        g.level().game_time = m.getPersistentData().m_128454_("mco_expire_tick") - 1;
        g.tick(1);
        assertFalse(m.persistent());
        assertFalse(m.getPersistentData().m_128471_("mco_forced"));
        // The expiry reads as 0 once it has been released.
        assertEquals(0, m.getPersistentData().m_128454_("mco_expire_tick"));
        g.tick(1); // no longer tracked: stays released beside the player
        assertFalse(m.persistent());
    }
}
