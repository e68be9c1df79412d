// Stand-in for Minecraft's Options, written for this mod: f_92063_ is true while F3 is shown.
package net.minecraft.client;

public class Options {
    public boolean f_92063_;
}
