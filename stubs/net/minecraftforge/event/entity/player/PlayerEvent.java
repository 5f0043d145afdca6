// Stand-in for the host class net.minecraftforge.event.entity.player.PlayerEvent: not the real game, only what the mod calls.
package net.minecraftforge.event.entity.player;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Cancelable;

/** An event about a player. */
public class PlayerEvent extends LivingEvent {
    private final Player player;

    public PlayerEvent(Player player) {
        super(player);
        this.player = player;
    }

    @Override
    public Player getEntity() {
        return player;
    }

    /** A player joined the server. */
    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(Player player) {
            super(player);
        }
    }

    /** A player left the server. */
    public static class PlayerLoggedOutEvent extends PlayerEvent {
        public PlayerLoggedOutEvent(Player player) {
            super(player);
        }
    }

    /** A player came back after death (or from the End). */
    public static class PlayerRespawnEvent extends PlayerEvent {
        /**
         * No isEndConquered getter here, unlike Forge.
         */
        private final boolean endConquered;

        public PlayerRespawnEvent(Player player, boolean endConquered) {
            super(player);
            this.endConquered = endConquered;
        }
    }

    /** A player starts tracking (seeing) an entity. */
    public static class StartTracking extends PlayerEvent {
        private final Entity target;

        public StartTracking(Player player, Entity target) {
            super(player);
            this.target = target;
        }

        public Entity getTarget() {
            return target;
        }
    }

    /** A player stops tracking an entity. */
    public static class StopTracking extends PlayerEvent {
        /**
         * No getTarget here, unlike Forge's StopTracking.
         */
        private final Entity target;

        public StopTracking(Player player, Entity target) {
            super(player);
            this.target = target;
        }
    }

    /** How fast a player digs a block; cancelled, the player cannot dig it. */
    @Cancelable
    public static class BreakSpeed extends PlayerEvent {
        private final BlockState state;
        /**
         * The speed is final with no setter, so listeners cannot change it as Forge's setNewSpeed
         * allows; the state, original speed and position have no getters either.
         */
        private final float newSpeed;
        private final Optional<BlockPos> pos;

        public BreakSpeed(Player player, BlockState state, float original, BlockPos pos) {
            super(player);
            this.state = state;
            this.newSpeed = original;
            this.pos = Optional.ofNullable(pos);
        }

        public float getNewSpeed() {
            return newSpeed;
        }
    }
}
