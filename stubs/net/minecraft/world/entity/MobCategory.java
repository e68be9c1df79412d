// Stand-in for Minecraft's MobCategory, written for this mod.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, MISC
}
