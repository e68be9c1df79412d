// Stand-in for Forge's MinecraftForge, written for this mod: holds the game's event bus.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    // not final here: the host starts each game with a fresh bus
    public static IEventBus EVENT_BUS = new IEventBus();
}
