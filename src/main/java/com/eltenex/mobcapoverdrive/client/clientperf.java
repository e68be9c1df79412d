package com.eltenex.mobcapoverdrive.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Keeps the client's frames per second where the spawner and the overlay can read them.
 */
public class clientperf {
    // read by the integrated server thread, so volatile
    public static volatile int last_fps = 0;

    // copied from the client's own fps counter once per client tick
    @SubscribeEvent
    public void on_client_tick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END)
            return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null)
            last_fps = mc.m_260875_();
    }
}
