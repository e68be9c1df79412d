// Stand-in for Minecraft's EntityType, written for this mod: a kind of entity, its category and factory.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final String name;
    private final MobCategory category;
    private final EntityFactory<T> factory;

    public EntityType(String name, MobCategory category, EntityFactory<T> factory) {
        this.name = name;
        this.category = category;
        this.factory = factory;
    }

    public MobCategory m_20674_() {
        return category;
    }

    public T m_20615_(Level level) {
        return factory.create(this, level);
    }

    @Override
    public String toString() {
        return name;
    }
}
