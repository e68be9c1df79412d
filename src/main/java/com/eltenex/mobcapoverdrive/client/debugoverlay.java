/*
 * Draws a debug text block near the right edge of the screen after each GUI render, only when a
 * world is loaded and the f_92063_ flag is set. It counts loaded Mob entities in the MONSTER
 * category and treats those carrying monsterspawner.FORCED_ENTITY_TAG as excess. It then reads
 * values that monsterspawner and clientperf hold in static fields, plus modconfig caps and the FPS
 * target, and prints them one line at a time.
 */
package com.eltenex.mobcapoverdrive.client;

import com.eltenex.mobcapoverdrive.configfolder.modconfig;
import com.eltenex.mobcapoverdrive.spawn.monsterspawner;

import java.util.Locale;
import java.util.function.DoubleSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class debugoverlay {
    @SubscribeEvent
    public void onRenderGui(RenderGuiEvent.Post e) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91073_ == null)
            return;

        // Returns here unless the flag is set, so no entity scan or drawing happens otherwise.
        if (!mc.f_91066_.f_92063_)
            return;

        int totalMonsters = 0;
        int excess = 0;

        for (Entity ent : mc.f_91073_.m_104735_()) {
            if (ent instanceof Mob mob) {
                if (mob.m_6095_().m_20674_() == MobCategory.MONSTER) {
                    totalMonsters++;
                    // Tagged monsters are counted as excess; the untagged rest is reported as the
                    // vanilla share.
                    if (mob.m_19880_().contains(monsterspawner.FORCED_ENTITY_TAG)) {
                        excess++;
                    }
                }
            }
        }

        // Clamped at zero; for example, 30 monsters with 8 tagged gives 22.
        int vanillaApprox = Math.max(0, totalMonsters - excess);

        int targetCap = monsterspawner.client_last_target_cap;
        double fpsScale = getStaticDoubleSafe(() -> monsterspawner.client_last_fps_scale, 1.0);
        double spawnRate = getStaticDoubleSafe(() -> monsterspawner.client_last_spawn_rate,
                modconfig.MONSTER_SPAWN_RATE.get());
        int perPlayerCap = modconfig.EXCESS_CAP_PER_PLAYER.get();
        int globalCap = modconfig.EXCESS_CAP_GLOBAL.get();
        int fpsTarget = modconfig.TARGET_FPS.get();

        GuiGraphics gfx = e.getGuiGraphics();
        // The block starts 240 pixels left of the m_85445_() width; for example, a width of 854
        // puts it at x=614.
        int x = mc.m_91268_().m_85445_() - 240; // right side
        int y = 6;

        gfx.m_280488_(mc.f_91062_, "mobcapoverdrive", x, y, 0xFFFFFF);
        // Each printed line moves 10 pixels down.
        y += 10;
        gfx.m_280488_(mc.f_91062_, "excess: " + excess + " / target: " + targetCap, x, y, 0xCFCFCF);
        y += 10;
        gfx.m_280488_(mc.f_91062_, "vanilla: " + vanillaApprox, x, y, 0xCFCFCF);
        y += 10;
        gfx.m_280488_(mc.f_91062_, "total: " + totalMonsters, x, y, 0xCFCFCF);
        y += 10;
        gfx.m_280488_(mc.f_91062_, "cap/per: " + perPlayerCap + "  cap/global: " + globalCap, x, y, 0xCFCFCF);
        y += 10;
        gfx.m_280488_(mc.f_91062_,
                "fps: " + clientperf.last_fps + " / " + fpsTarget + "  scale: " + String.format(Locale.ROOT, "%.2f", fpsScale),
                x, y, 0xCFCFCF);
        y += 10;
        gfx.m_280488_(mc.f_91062_, "spawn rate: " + String.format(Locale.ROOT, "%.2f", spawnRate), x, y, 0xCFCFCF);
    }

    /**
     * Catches every Throwable, not just exceptions, so a failed read shows the fallback instead of
     * stopping the render.
     */
    private static double getStaticDoubleSafe(DoubleSupplier getter, double fallback) {
        try {
            return getter.getAsDouble();
        } catch (Throwable t) {
            return fallback;
        }
    }
}
