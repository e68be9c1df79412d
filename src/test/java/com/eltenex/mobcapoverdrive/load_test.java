/*
 * Boots the mod first as a client and then as a dedicated server, each in its own folder. It
 * checks that loading writes the common config file with 15 general keys at their defaults. It
 * also checks that the config screen factory is registered only on the client.
 */
package com.eltenex.mobcapoverdrive;

import static org.junit.jupiter.api.Assertions.*;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import example.start;

import java.nio.file.Path;

import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class load_test {
    @Test
    void load_writes_the_common_config_and_joins_the_client_only_on_the_client(@TempDir Path dir) throws Exception {
        start.boot(dir, false);
        try (CommentedFileConfig cfg = CommentedFileConfig.of(dir.resolve("config/mobcapoverdrive-common.toml"))) {
            cfg.load();
            assertEquals(15, cfg.<Config>get("general").size());
            assertEquals(55, cfg.<Integer>get("general.target_fps"));
            assertEquals(1.0, cfg.<Double>get("general.monster_spawn_rate"));
        }
        assertTrue(ModLoadingContext.get().extension(ConfigScreenHandler.ConfigScreenFactory.class).isPresent());

        // Each boot begins a new loading context, so the check at 384 sees only what the dedicated
        // load registered.
        start.boot(dir.resolve("server"), true);
        assertTrue(ModLoadingContext.get().extension(ConfigScreenHandler.ConfigScreenFactory.class).isEmpty());
    }
}
