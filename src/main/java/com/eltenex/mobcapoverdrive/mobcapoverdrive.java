/*
 * Mod entry point. The constructor registers the common config spec, subscribes a monsterspawner
 * and a keepalivemanager instance to the Forge event bus, and runs clientinit::init on the client.
 */
package com.eltenex.mobcapoverdrive;

import com.eltenex.mobcapoverdrive.client.clientinit;
import com.eltenex.mobcapoverdrive.configfolder.modconfig;
import com.eltenex.mobcapoverdrive.spawn.keepalivemanager;
import com.eltenex.mobcapoverdrive.spawn.monsterspawner;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod(mobcapoverdrive.MODID)
public class mobcapoverdrive {
    public static final String MODID = "mobcapoverdrive";

    public mobcapoverdrive() {
        // Config
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, modconfig.SPEC);

        // Events
        MinecraftForge.EVENT_BUS.register(new monsterspawner());
        // Both are registered as instances, so only their non-static @SubscribeEvent methods
        // receive events.
        MinecraftForge.EVENT_BUS.register(new keepalivemanager());
        // clientinit::init runs only on the client distribution.
        DistExecutor.safeRunWhenOn(Dist.CLIENT, () -> clientinit::init);
    }
}
