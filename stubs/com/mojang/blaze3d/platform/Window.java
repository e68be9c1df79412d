// Stand-in for Minecraft's Window, written for this mod: its GUI-scaled width and height.
package com.mojang.blaze3d.platform;

public record Window(int width, int height) {
    public int m_85445_() {
        return width;
    }

    public int m_85446_() {
        return height;
    }
}
