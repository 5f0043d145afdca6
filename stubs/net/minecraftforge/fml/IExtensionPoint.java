// Stand-in for the host class net.minecraftforge.fml.IExtensionPoint: not the real game, only what the mod calls.
package net.minecraftforge.fml;

/** Marker for the extension objects a mod hands to the loader (e.g. its config screen factory). */
public interface IExtensionPoint<T> {
}
