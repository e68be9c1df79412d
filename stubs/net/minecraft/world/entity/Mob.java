// Stand-in for Minecraft's Mob, written for this mod: an entity that may be kept from despawning.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;

public class Mob extends Entity {
    private boolean persistenceRequired;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public void m_21530_() {
        persistenceRequired = true;
    }

    // host: whether the mob is kept from despawning
    public boolean persistent() {
        return persistenceRequired;
    }

    // obstructed when another entity's box overlaps its own
    public boolean m_6914_(Level level) {
        return level.m_6443_(Entity.class, m_20191_(), e -> e != this).isEmpty();
    }

    public SpawnGroupData m_6518_(ServerLevel level, DifficultyInstance difficulty, MobSpawnType reason,
            SpawnGroupData groupData, CompoundTag tag) {
        return groupData;
    }
}
