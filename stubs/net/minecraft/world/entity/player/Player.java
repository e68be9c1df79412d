// Stand-in for Minecraft's Player, written for this mod.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    /**
     * Creating an entity from this type throws for the null factory, where Minecraft's player type
     * creates nothing and returns null.
     */
    private static final EntityType<Player> TYPE = new EntityType<>("player", MobCategory.MISC, null);

    protected Player(Level level) {
        super(TYPE, level);
    }
}
