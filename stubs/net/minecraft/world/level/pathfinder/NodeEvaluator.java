// Stand-in for the host class net.minecraft.world.level.pathfinder.NodeEvaluator: not the real game, only what the mod calls.
package net.minecraft.world.level.pathfinder;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;

/** Says what each block is to a walking mob. */
public abstract class NodeEvaluator {
    /** canPassDoors / canOpenDoors / canFloat. */
    protected boolean f_77550_, f_77551_, f_77552_;

    /** getBlockPathType for a mob (its whole body is considered). */
    public abstract BlockPathTypes m_7209_(BlockGetter level, int x, int y, int z, Mob mob);

    /** getBlockPathType for one block. */
    public abstract BlockPathTypes m_8086_(BlockGetter level, int x, int y, int z);

    /** setCanPassDoors. */
    public void m_77351_(boolean can) {
        this.f_77550_ = can;
    }

    /** setCanOpenDoors. */
    public void m_77355_(boolean can) {
        this.f_77551_ = can;
    }

    /** canPassDoors. */
    public boolean m_77357_() {
        return f_77550_;
    }

    /** canOpenDoors. */
    public boolean m_77360_() {
        return f_77551_;
    }
}
