// Stand-in for the host class net.minecraftforge.fml.DistExecutor: not the real game, only what the mod calls.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

/** Runs code only on the given side (the side ModLoader was loaded with). */
public class DistExecutor {

    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        // Nothing runs before ModLoader.load, because dist() is still null until then, while
        // Forge's dist is set at launch.
        if (dist == ModLoader.dist()) toRun.get().run();
    }

}
