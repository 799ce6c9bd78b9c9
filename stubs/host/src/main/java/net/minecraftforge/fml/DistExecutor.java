// Stand-in for Forge's DistExecutor (not the real class): runs code for the client side, which the start plays.
package net.minecraftforge.fml;

import java.io.Serializable;
import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;

public class DistExecutor {
    private static final Dist DIST = Dist.CLIENT;
    public interface SafeRunnable extends Runnable, Serializable {}
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) { if (dist == DIST) toRun.get().run(); }
    public static void safeRunWhenOn(Dist dist, Supplier<SafeRunnable> toRun) { if (dist == DIST) toRun.get().run(); }
}
