// Stand-in for the host class net.minecraft.client.renderer.MultiBufferSource: not the real game, only what the mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.Map;

/** Hands out a vertex consumer per render type. */
@FunctionalInterface
public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    /** Buffers that count what they are sent and draw nothing. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Counter> open = new LinkedHashMap<>();
        private final Map<RenderType, Integer> drawn = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            // In this stub any number of types stay open at once. The game's BufferSource ends the
            // previous type's batch when a different, non-fixed type is requested.
            return open.computeIfAbsent(type, t -> new Counter());
        }

        /** endBatch for one type: its vertices count as drawn. */
        public void m_109912_(RenderType type) {
            Counter c = open.remove(type);
            if (c != null) drawn.merge(type, c.vertices, Integer::sum);
        }

        /** endBatch for every type. */
        public void m_109911_() {
            for (RenderType t : open.keySet().toArray(new RenderType[0])) m_109912_(t);
        }

        /** Plumbing: vertices ended for this type so far (drawn and still open). */
        public int vertices(RenderType type) {
            Counter c = open.get(type);
            return drawn.getOrDefault(type, 0) + (c == null ? 0 : c.vertices);
        }
    }

    /** A vertex consumer that counts finished vertices. */
    final class Counter implements VertexConsumer {
        int vertices;

        @Override public VertexConsumer m_5483_(double x, double y, double z) { return this; }
        @Override public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
        @Override public VertexConsumer m_7421_(float u, float v) { return this; }
        @Override public VertexConsumer m_7122_(int u, int v) { return this; }
        @Override public VertexConsumer m_7120_(int u, int v) { return this; }
        @Override public VertexConsumer m_5601_(float x, float y, float z) { return this; }
        @Override public void m_5752_() { vertices++; }
        @Override public void m_7404_(int r, int g, int b, int a) {}
        @Override public void m_141991_() {}
    }
}
