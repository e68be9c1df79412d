// Stand-in for Minecraft's Font, written for this mod: the plain renderer needs no glyphs.
package net.minecraft.client.gui;

public class Font {
}
