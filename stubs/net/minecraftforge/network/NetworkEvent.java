// Stand-in for the host class net.minecraftforge.network.NetworkEvent: not the real game, only what the mod calls.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

/** Network events; only the Context a message handler is given is used here. */
public class NetworkEvent {

    /** What a handler knows about a received message: its direction and (on the server) its sender. */
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        /** The sending player when received on the server; null on the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        /**
         * Runs the work now: the handler is already on the game thread in this one JVM. An error
         * in it is reported, as the host's task queue does, and fails the future.
         */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            try {
                // No thread check is made here, while Forge submits the work to the game thread's
                // executor when it is called from another thread.
                work.run();
                return CompletableFuture.completedFuture(null);
            } catch (RuntimeException e) {
                System.err.println("Error executing task on " + direction);
                e.printStackTrace();
                return CompletableFuture.failedFuture(e);
            }
        }

        public void setPacketHandled(boolean handled) {
            packetHandled = handled;
        }

    }
}
