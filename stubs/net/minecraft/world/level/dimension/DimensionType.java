// Stand-in for Minecraft's DimensionType, written for this mod: f_223549_ has sky light,
// f_63856_ is nether-like (ultra warm).
package net.minecraft.world.level.dimension;

public record DimensionType(boolean f_223549_, boolean f_63856_) {
}
