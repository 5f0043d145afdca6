// Stand-in for the host class net.minecraft.world.effect.MobEffect: not the real game, only what the mod calls.
package net.minecraft.world.effect;

/** A kind of status effect. */
public class MobEffect {
    private final String name;
    private final boolean beneficial;

    /**
     * Minecraft's MobEffect constructor takes a category and colour instead.
     */
    protected MobEffect(String name, boolean beneficial) {
        this.name = name;
        this.beneficial = beneficial;
    }

    @Override
    public String toString() {
        return name;
    }
}
