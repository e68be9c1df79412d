// Stand-in for Minecraft's ClientLevel, written for this mod: the client's view of the integrated
// server's level, showing the same entities.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Level shown;

    public ClientLevel(Level shown) {
        super(0L);
        this.shown = shown;
    }

    public Iterable<Entity> m_104735_() {
        return shown.entities();
    }
}
