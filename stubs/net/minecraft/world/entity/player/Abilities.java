// Stand-in for the host class net.minecraft.world.entity.player.Abilities: not the real game, only what the mod calls.
package net.minecraft.world.entity.player;

/** What a player may do (set from the game mode). */
public class Abilities {
    /** invulnerable. */
    public boolean f_35934_;
    /** flying. */
    public boolean f_35935_;
    /** mayfly. */
    public boolean f_35936_;
    /** instabuild. */
    public boolean f_35937_;
    /** mayBuild. */
    public boolean f_35938_ = true;
}
