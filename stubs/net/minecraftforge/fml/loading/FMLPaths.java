// Stand-in for Forge's FMLPaths, written for this mod: the config folder under the game folder.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    // host setting: the game folder, the working folder unless -Dgamedir names another
    public static Path game_dir = Path.of(System.getProperty("gamedir", ""));

    public Path get() {
        return game_dir.resolve("config");
    }
}
