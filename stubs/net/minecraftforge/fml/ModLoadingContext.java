// Stand-in for Forge's ModLoadingContext, written for this mod: what the mod being loaded registers.
package net.minecraftforge.fml;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;

public class ModLoadingContext {
    private static ModLoadingContext current = new ModLoadingContext("");

    private final String mod_id;
    private final Map<Class<?>, Supplier<?>> extensions = new HashMap<>();

    private ModLoadingContext(String mod_id) {
        this.mod_id = mod_id;
    }

    public static ModLoadingContext get() {
        return current;
    }

    // host: the loader starts a fresh context for each mod it constructs
    public static ModLoadingContext begin(String mod_id) {
        current = new ModLoadingContext(mod_id);
        return current;
    }

    // the file is config/<mod id>-<type>.toml
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        spec.setup(FMLPaths.CONFIGDIR.get().resolve(mod_id + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        extensions.put(point, extension);
    }

    // host: what the mods list asks for
    public <T> Optional<T> extension(Class<T> point) {
        return Optional.ofNullable(extensions.get(point)).map(s -> point.cast(s.get()));
    }
}
