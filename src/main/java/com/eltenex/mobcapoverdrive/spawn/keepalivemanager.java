package com.eltenex.mobcapoverdrive.spawn;

import com.eltenex.mobcapoverdrive.configfolder.modconfig;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

// KeepAliveManager — prevents extra-spawned monsters from despawning within a protection window.
//
// Every tick it checks each tracked forced monster against KEEP_ALIVE_RANGE of any player:
//   - Close enough: sets persistenceRequired=true so vanilla never despawns them
//   - Too far away: restores persistenceRequired=false so vanilla can clean them up
//
// Once mco_expire_tick is reached, persistence is restored and mco_forced removed.
public class keepalivemanager {

    // UUID -> ServerLevel for forced mobs we're actively managing
    private final Map<UUID, ServerLevel> tracked = new ConcurrentHashMap<>();

    // Cached reflection handle for Mob.persistenceRequired (null if not found)
    private static volatile Field persistenceField = null;
    /**
     * This is set before the lookup runs, and a failed lookup stores null, so reflection is
     * attempted only once. After a failure the release path does nothing.
     */
    private static volatile boolean persistenceFieldLookedUp = false;

    // add mob to tracked list when it joins the world
    @SubscribeEvent
    public void onEntityJoin(EntityJoinLevelEvent e) {
        // Only server levels are tracked. Joins on the client side are ignored.
        if (!(e.getLevel() instanceof ServerLevel level))
            return;

        if (!(e.getEntity() instanceof Mob mob))
            return;

        if (!mob.getPersistentData().m_128471_(monsterspawner.TAG_FORCED))
            return;

        // Entries are keyed by UUID, so a mob that joins again replaces its entry instead of
        // adding a second one. This is how tracking resumes after an entry was dropped.
        tracked.put(mob.m_20148_(), level);
    }

    // core keep-alive logic - check each tracked forced mob's proximity to players
    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent e) {
        if (e.phase != TickEvent.Phase.END)
            return;
        // While disabled, entries are neither checked nor dropped, and each mob keeps whatever
        // persistence was last set.
        if (!modconfig.ENABLED.get())
            return;

        int range = modconfig.KEEP_ALIVE_RANGE.get();
        // KEEP_ALIVE_RANGE is at most 512, so the square is at most 262144 and fits in an int.
        int rangeSq = range * range;

        // Returning true from the lambda drops the entry. Returning false keeps it for the next
        // tick.
        tracked.entrySet().removeIf(entry -> {
            UUID id = entry.getKey();
            ServerLevel level = entry.getValue();

            Entity ent = level.m_8791_(id);
            if (!(ent instanceof Mob mob)) {
                return true; // entity is gone (killed or unloaded) — remove from tracking
            }

            CompoundTag data = mob.getPersistentData();
            if (!data.m_128471_(monsterspawner.TAG_FORCED)) {
                return true; // lost its forced tag somehow — stop managing
            }

            // check if this mob has passed its expiry tick — if so, release it
            long expire = data.m_128454_(monsterspawner.TAG_EXPIRE_TICK);
            long now = level.m_46467_();

            // An expire of 0 or less never ends protection by time. With keep_alive_seconds at 0,
            // expire equals the spawn tick, so the first check releases the mob.
            if (expire > 0 && now >= expire) {
                // expired — restore vanilla rules and stop managing it
                set_persistent(mob, false);
                // With the flag removed, a later join will not track this mob again.
                data.m_128473_(monsterspawner.TAG_FORCED);
                data.m_128473_(monsterspawner.TAG_EXPIRE_TICK);
                return true;
            }

            // check if any player is close enough to warrant protection
            boolean close = false;
            // Only players in the mob's own level count. Persistence is rewritten every tick, so a
            // mob loses protection as soon as no player is in range and regains it when one
            // returns.
            for (Player p : level.m_6907_()) {
                if (p.m_20280_(mob) <= rangeSq) {
                    close = true;
                    break;
                }
            }

            // set persistence based on proximity — close = protect, far = let vanilla handle
            set_persistent(mob, close);
            return false; // keep tracking until expire or removal
        });
    }

    // toggle persistent-required flag 
    private static void set_persistent(Mob mob, boolean persistent) {
        if (persistent) {
            // normal path — Mob has a public setter for this one
            mob.m_21530_();
            return;
        }

        // the release path - there is no public setter, so use reflection to set it back to false
        Field f = getPersistenceField();
        if (f == null)
            return; // couldn't find field — skip

        try {
            // If this fails, the mob stays persistent until something else clears the flag.
            f.setBoolean(mob, false);
        } catch (Exception ignored) {
            // never crash the server tick over this — just silently ignore
        }
    }

    // Lazily finds and caches the persistenceRequired field via reflection
    private static Field getPersistenceField() {
        if (persistenceFieldLookedUp)
            return persistenceField;

        persistenceFieldLookedUp = true;
        try {
            Field f = Mob.class.getDeclaredField("persistenceRequired");
            f.setAccessible(true);
            persistenceField = f;
            return f;
        } catch (Exception ignored) {
            persistenceField = null;
            return null;
        }
    }
}
