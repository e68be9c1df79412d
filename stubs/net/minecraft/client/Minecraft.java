// Stand-in for Minecraft's client, written for this mod: holds its level, options, window, FPS and
// the screen shown; a tick posts the client tick events and a frame draws the HUD, then the screen.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;

    public ClientLevel f_91073_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    private final Window window = new Window(480, 270);
    // host settings: what the frame counter reads, and the screen shown (null for none)
    public int fps = 60;
    public Screen screen;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public Window m_91268_() {
        return window;
    }

    public int m_260875_() {
        return fps;
    }

    public void m_91152_(Screen next) {
        screen = next;
        if (next != null)
            next.init(this, window.m_85445_(), window.m_85446_());
    }

    // host: one client tick
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    // host: one frame
    public GuiGraphics frame() {
        GuiGraphics g = new GuiGraphics();
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(g));
        if (screen != null)
            screen.m_88315_(g, 0, 0, 0f);
        return g;
    }
}
