// Stand-in for Minecraft's Level, written for this mod: holds entities and finds them by class and box.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public final RandomSource f_46441_;
    private final List<Entity> entities = new ArrayList<>();

    protected Level(long seed) {
        this.f_46441_ = new RandomSource(seed);
    }

    // host: the entities in the level now
    public List<Entity> entities() {
        return List.copyOf(entities);
    }

    protected void add(Entity entity) {
        entities.add(entity);
    }

    // host: takes an entity out of the level
    public void remove(Entity entity) {
        entities.remove(entity);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> test) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities)
            if (type.isInstance(e) && box.intersects(e.m_20191_()) && test.test(type.cast(e)))
                found.add(type.cast(e));
        return found;
    }
}
