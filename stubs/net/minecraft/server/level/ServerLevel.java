// Stand-in for Minecraft's ServerLevel, written for this mod: a server level whose time, difficulty,
// dimension type, biome, flat ground height and loaded spots are the host's settings.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level {
    public Difficulty difficulty = Difficulty.NORMAL;
    public DimensionType dimension = new DimensionType(true, false);
    public long day_time;
    public long game_time;
    public int ground_y = 64;
    public Biome biome;
    public Predicate<BlockPos> loaded = pos -> true;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(Biome biome, long seed) {
        super(seed);
        this.biome = biome;
    }

    public Difficulty m_46791_() {
        return difficulty;
    }

    public DimensionType m_6042_() {
        return dimension;
    }

    public long m_46468_() {
        return day_time;
    }

    public long m_46467_() {
        return game_time;
    }

    public List<ServerPlayer> m_6907_() {
        return players;
    }

    public Iterable<Entity> m_8583_() {
        return entities();
    }

    public Entity m_8791_(UUID id) {
        for (Entity e : entities())
            if (e.m_20148_().equals(id))
                return e;
        return null;
    }

    /**
     * The heightmap type is ignored and every column's top is ground_y, where Minecraft reads the
     * top from the level's heightmap for that column.
     */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), ground_y, pos.m_123343_());
    }

    public boolean m_46805_(BlockPos pos) {
        return loaded.test(pos);
    }

    public Holder<Biome> m_204166_(BlockPos pos) {
        return new Holder<>(biome);
    }

    /**
     * The position is ignored here, so the instance holds only the level's difficulty, where
     * Minecraft also weighs the day time and how long the chunk has been inhabited.
     */
    public DifficultyInstance m_6436_(BlockPos pos) {
        return new DifficultyInstance(difficulty);
    }

    /**
     * Always returns true here, where Minecraft returns false when the entity could not be added.
     */
    public boolean m_7967_(Entity entity) {
        add(entity);
        if (entity instanceof ServerPlayer p)
            players.add(p);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
        return true;
    }

    @Override
    public void remove(Entity entity) {
        super.remove(entity);
        players.remove(entity);
    }
}
