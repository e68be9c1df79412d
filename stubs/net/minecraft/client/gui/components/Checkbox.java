// Stand-in for Minecraft's Checkbox, written for this mod: pressing it toggles it.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Checkbox extends AbstractWidget {
    private boolean selected;

    public Checkbox(int x, int y, int width, int height, Component message, boolean selected) {
        super(x, y, width, height, message);
        this.selected = selected;
    }

    public boolean m_93840_() {
        return selected;
    }

    public void m_5691_() {
        selected = !selected;
    }

    /**
     * The stub shows the tick as a leading x, where Minecraft draws a box.
     */
    @Override
    protected String text() {
        return (selected ? "x " : "  ") + message.getString();
    }
}
