// The start: does Forge's part for this mod and no more, on the stand-in host in stubs/. It loads the
// mod as Forge would on a single-player client, sets up a night-time surface level with a player and a
// biome of weighted monsters, runs the server and client ticks, draws one HUD frame with F3 open and
// opens the config screen from the mods list. Options: fps=N ticks=N time=N difficulty=NAME players=N.
package example;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.eltenex.mobcapoverdrive.mobcapoverdrive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.biome.MobSpawnSettings.SpawnerData;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

public class start {
    public static final EntityType<Mob> ZOMBIE = new EntityType<>("zombie", MobCategory.MONSTER, Mob::new);
    public static final EntityType<Mob> SKELETON = new EntityType<>("skeleton", MobCategory.MONSTER, Mob::new);
    public static final EntityType<Mob> SPIDER = new EntityType<>("spider", MobCategory.MONSTER, Mob::new);

    // one game: the server, its surface level, the first player and the client
    public record game(MinecraftServer server, ServerLevel level, ServerPlayer player, Minecraft mc) {
        // one tick of the client, then of the server
        public void tick(int times) {
            for (int i = 0; i < times; i++) {
                if (mc != null)
                    mc.tick();
                server.tick();
            }
        }
    }

    // Forge's part: reads the mod id from META-INF/mods.toml, checks that @Mod names it and
    // constructs the mod with a fresh event bus and loading context
    public static void load(Path game_dir, Dist side) throws Exception {
        FMLPaths.game_dir = game_dir;
        DistExecutor.side = side;
        MinecraftForge.EVENT_BUS = new IEventBus();
        Config toml;
        try (Reader in = new InputStreamReader(start.class.getResourceAsStream("/META-INF/mods.toml"), StandardCharsets.UTF_8)) {
            toml = new TomlParser().parse(in);
        }
        List<Config> mods = toml.get("mods");
        String id = mods.get(0).get("modId");
        if (!id.equals(mobcapoverdrive.class.getAnnotation(Mod.class).value()))
            throw new IllegalStateException("no @Mod class for " + id);
        ModLoadingContext.begin(id);
        mobcapoverdrive.class.getConstructor().newInstance();
    }

    // loads the mod, then a night-time surface level on flat ground with one player at 0, 0 and the
    // client looking at it (F3 open); dedicated gives a server with no client
    public static game boot(Path game_dir, boolean dedicated) throws Exception {
        load(game_dir, dedicated ? Dist.DEDICATED_SERVER : Dist.CLIENT);
        MinecraftServer server = new MinecraftServer(dedicated);
        Biome biome = new Biome(new MobSpawnSettings(Map.of(MobCategory.MONSTER, List.of(
                new SpawnerData(ZOMBIE, 95), new SpawnerData(SKELETON, 80), new SpawnerData(SPIDER, 100)))));
        ServerLevel level = new ServerLevel(biome, 1L);
        level.day_time = 14000;
        server.levels.add(level);
        ServerPlayer player = add_player(level, 0, 0);
        Minecraft mc = null;
        if (!dedicated) {
            mc = new Minecraft();
            mc.f_91073_ = new ClientLevel(level);
            mc.f_91066_.f_92063_ = true;
        }
        return new game(server, level, player, mc);
    }

    public static ServerPlayer add_player(ServerLevel level, double x, double z) {
        ServerPlayer p = new ServerPlayer(level);
        p.m_7678_(x, level.ground_y, z, 0f, 0f);
        level.m_7967_(p);
        return p;
    }

    // the mods list's Config button: the screen the mod registered, shown over the list
    public static Screen open_config(Minecraft mc, Screen mods_list) {
        Screen screen = ModLoadingContext.get().extension(ConfigScreenHandler.ConfigScreenFactory.class)
                .orElseThrow().screenFunction().apply(mc, mods_list);
        mc.m_91152_(screen);
        return screen;
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> opt = new HashMap<>();
        for (String a : args)
            opt.put(a.substring(0, a.indexOf('=')), a.substring(a.indexOf('=') + 1));

        game g = boot(Path.of(System.getProperty("gamedir", "")), false);
        g.mc.fps = Integer.parseInt(opt.getOrDefault("fps", "60"));
        g.level.day_time = Long.parseLong(opt.getOrDefault("time", "14000"));
        g.level.difficulty = Difficulty.valueOf(opt.getOrDefault("difficulty", "NORMAL").toUpperCase());
        for (int i = 1; i < Integer.parseInt(opt.getOrDefault("players", "1")); i++)
            add_player(g.level, 200.0 * i, 0);
        g.tick(Integer.parseInt(opt.getOrDefault("ticks", "300")));

        System.out.println("game time " + g.level.m_46467_() + ", day time " + g.level.m_46468_());
        for (Entity e : g.level.entities())
            if (e instanceof Mob m)
                System.out.println("monster " + m + " tags " + m.m_19880_() + " data " + m.getPersistentData()
                        + " persistent " + m.persistent());

        System.out.println("-- HUD frame, F3 open");
        g.mc.frame();

        System.out.println("-- mods list, Config button");
        g.mc.f_91073_ = null;
        Screen mods_list = new Screen(Component.m_237113_("mods")) {
        };
        g.mc.m_91152_(mods_list);
        open_config(g.mc, mods_list);
        g.mc.frame();
        g.mc.screen.m_7379_();
        System.out.println("-- Escape: back on " + (g.mc.screen == mods_list ? "the mods list" : g.mc.screen));
    }
}
