// Stand-in for Minecraft's Holder, written for this mod: holds a registry value.
package net.minecraft.core;

public record Holder<T>(T value) {
    public T m_203334_() {
        return value;
    }
}
