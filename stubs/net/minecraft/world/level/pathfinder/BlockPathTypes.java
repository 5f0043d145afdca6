// Stand-in for the host class net.minecraft.world.level.pathfinder.BlockPathTypes: not the real game, only what the mod calls.
package net.minecraft.world.level.pathfinder;

/** What a block is to a walker, with its path cost (negative: cannot pass). */
public enum BlockPathTypes {
    BLOCKED(-1.0f), OPEN(0.0f), WALKABLE(0.0f), WALKABLE_DOOR(0.0f), TRAPDOOR(0.0f), FENCE(-1.0f), LAVA(-1.0f),
    WATER(8.0f), DANGER_FIRE(8.0f), DAMAGE_FIRE(16.0f), DANGER_OTHER(8.0f), DAMAGE_OTHER(-1.0f), DOOR_OPEN(0.0f),
    DOOR_WOOD_CLOSED(-1.0f), DOOR_IRON_CLOSED(-1.0f), LEAVES(-1.0f);

    private final float malus;

    BlockPathTypes(float malus) {
        this.malus = malus;
    }

    /** getMalus. */
    public float m_77124_() {
        return malus;
    }
}
