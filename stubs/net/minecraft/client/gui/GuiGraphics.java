// Stand-in for Minecraft's GuiGraphics, written for this mod: a plain renderer that prints each
// string drawn, with its place, to standard output, and keeps the lines.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> lines = new ArrayList<>();

    public int m_280488_(Font font, String text, int x, int y, int colour) {
        print(x + "," + y + " " + text);
        return x + 6 * text.length();
    }

    public void m_280653_(Font font, Component text, int x, int y, int colour) {
        print(x + "," + y + " centred " + text.getString());
    }

    private void print(String line) {
        lines.add(line);
        System.out.println("[gui] " + line);
    }
}
