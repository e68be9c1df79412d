package com.eltenex.mobcapoverdrive.client;

import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;

/**
 * Client side setup: the overlay, the fps reading and the config screen.
 */
public class clientinit {
    public static void init() {
        MinecraftForge.EVENT_BUS.register(new debugoverlay());
        MinecraftForge.EVENT_BUS.register(new clientperf());

        // the mods list's Config button opens the config screen over the list
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((mc, parent) -> new mco_config_screen(parent)));
    }
}
