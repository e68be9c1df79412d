// Stand-in for Forge's DistExecutor, written for this mod: runs code only on the side the host is.
package net.minecraftforge.fml;

import java.io.Serializable;
import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public class DistExecutor {
    // host setting: the side this game runs on
    public static Dist side = Dist.CLIENT;

    public interface SafeRunnable extends Runnable, Serializable {
    }

    public static void safeRunWhenOn(Dist dist, Supplier<SafeRunnable> toRun) {
        if (dist == side)
            toRun.get().run();
    }
}
