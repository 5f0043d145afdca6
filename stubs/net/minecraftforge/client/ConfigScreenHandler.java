// Stand-in for the host class net.minecraftforge.client.ConfigScreenHandler: not the real game, only what the mod calls.
package net.minecraftforge.client;

import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.fml.IExtensionPoint;
import net.minecraftforge.fml.ModLoadingContext;

/** The config screen a mod offers in the mods list. */
public class ConfigScreenHandler {

    /** Makes the mod's config screen from the client and the screen to return to. */
    public record ConfigScreenFactory(BiFunction<Minecraft, Screen, Screen> screenFunction)
            implements IExtensionPoint<ConfigScreenFactory> {
    }

    /** Plumbing: the loaded mod's config screen over the given parent, as the mods list's Config button makes it. */
    public static Optional<Screen> createScreen(Minecraft minecraft, Screen parent) {
        // Takes the context's current mod; Forge instead looks up the factory for a given mod's
        // info.
        return ModLoadingContext.get().getExtensionPoint(ConfigScreenFactory.class)
                .map(f -> f.screenFunction().apply(minecraft, parent));
    }
}
