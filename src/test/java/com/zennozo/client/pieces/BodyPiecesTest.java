/*
 * Checks that a body eaten or killed by the Froggy is replaced on the client by pieces, reading
 * their counts from BodyPieces.debugSummary. The first test follows one villager body through
 * eating, feasting, settling, trampling and sinking, with fixed shard and lifetime settings. The
 * geometry test builds boxes in the vertex layout ModelCapture produces, has Fracture cut them,
 * and measures signed volume and winding; it then checks how polygons flatten into quads. The last
 * test shows a killing blow also makes pieces.
 */
package com.zennozo.client.pieces;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zennozo.StartExample;
import com.zennozo.config.FroggyClientConfig;
import com.zennozo.entity.FroggyState;
import com.zennozo.entity.ZennozoEntity;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J27: a body eaten by the Froggy breaks into shards that fall, bleed, are jostled and trampled, then sink. */
class BodyPiecesTest {
    @TempDir
    static Path game;

    /** Pieces in the world (0) and of them at rest (1), as BodyPieces sums them up. */
    private static int pieces(int which) {
        // Every run of non-digits becomes a space and the which-th number is taken, so only the
        // order of numbers in the summary matters: "pieces 23, resting 7" gives "23 7", and which
        // = 0 yields 23.
        return Integer.parseInt(BodyPieces.debugSummary().replaceAll("\\D+", " ").trim().split(" ")[which]);
    }

    @Test
    void eatenVillagerShattersSettlesIsTrampledAndSinks() {
        StartExample.World w = StartExample.start(game);
        Minecraft mc = Minecraft.m_91087_();
        w.player().m_143403_(GameType.CREATIVE);   // not hunted meanwhile
        // Twenty shards and twenty seconds fix the later bounds: 15 to 30 pieces, and sinking
        // after 400 ticks plus up to 40 more.
        FroggyClientConfig.PIECES_SHARDS.set(20);
        FroggyClientConfig.PIECES_SECONDS.set(20);
        ZennozoEntity froggy = w.spawnFroggy(4, 0);
        Villager v = EntityType.f_20492_.m_20615_(w.level());
        v.m_6034_(3, 64, 2);
        w.level().m_7967_(v);
        w.tick(2);
        froggy.eatVictim(v);
        assertNull(mc.f_91073_.m_6815_(v.m_19879_()));   // the body is gone from the view...
        assertTrue(pieces(0) >= 15 && pieces(0) <= 30, BodyPieces.debugSummary());   // ...in about 20 shards
        int drops = mc.f_91061_.particles().size();
        MultiBufferSource.BufferSource b = mc.m_91269_().m_110104_();
        RenderType skin = RenderType.m_110458_(new ResourceLocation("textures/entity/villager/villager.png"));
        // Vertices drawn with the villager skin are counted before and after one frame; more than
        // 20 × 12 new ones shows the shards are drawn with that texture.
        int drawn = b.vertices(skin);
        mc.renderFrame(0.5F);
        assertTrue(b.vertices(skin) - drawn > 20 * 12);

        w.tick(60);
        assertEquals(FroggyState.FEAST, froggy.getFroggyState());   // he feasts on them, jostling them
        assertTrue(mc.f_91061_.particles().size() > drops);   // they bleed
        w.tick(60);
        froggy.m_146870_();
        w.tick(40);
        int asleep = pieces(1);
        // After the Froggy is removed and 40 more ticks pass, more than half the pieces must be at
        // rest.
        assertTrue(asleep > pieces(0) / 2, BodyPieces.debugSummary());   // settled on the ground
        int least = asleep;
        for (int i = 0; i < 100; i++) {   // she runs to and fro through them: they are kicked and squish
            // Integer division moves her back to x 0.5 every 25 ticks at z 0.5, 1.5, 2.5 and 3.5,
            // and she is pushed east each tick; least keeps the fewest resting pieces seen.
            if (i % 25 == 0) w.player().m_6034_(0.5, 64, 0.5 + i / 25);
            w.player().m_20256_(new Vec3(0.2, 0, 0));
            w.tick(1);
            least = Math.min(least, pieces(1));
        }
        assertTrue(least < asleep && mc.m_91106_().played().stream()
                .anyMatch(s -> s.m_7904_().m_135815_().equals("entity.slime.squish_small")), BodyPieces.debugSummary());
        // The pieces appear at eatVictim; 60 + 60 + 40 + 100 = 260 ticks have passed since then.
        // This brings their age to exactly 400 ticks, the set lifetime, where some must remain,
        // and the next 80 ticks exceed the 2-second allowance.
        w.tick(20 * 20 - 260);
        assertTrue(pieces(0) > 0);
        w.tick(80);
        assertEquals(0, pieces(0));   // sunk away after piecesSeconds (plus up to 2 s)
    }

    /**
     * Both boxes use this one texture, so every shard polygon should fall under this single key.
     */
    private static final RenderType SKIN = RenderType.m_110458_(new ResourceLocation("zennozo:textures/entity/zennozo.png"));

    /** A box's 6 faces as ModelCapture captures them: 4 vertices each, counter-clockwise seen from outside. */
    private static float[] box(float[] lo, float[] hi) {
        // Each vertex is 12 floats: position at 0 to 2, a 1 at offset 6, and the normal at 9 to
        // 11; all other offsets stay zero. For face axis k, the in-plane axes are u = (k+1)%3 and
        // v = (k+2)%3.
        float[] out = new float[6 * 4 * 12];
        int o = 0;
        for (int k = 0; k < 3; k++) {
            int u = (k + 1) % 3, v = (k + 2) % 3;
            for (int s = -1; s <= 1; s += 2) {
                for (int c = 0; c < 4; c++, o += 12) {
                    // On the + side the corners run (lo,lo), (hi,lo), (hi,hi), (lo,hi) in (u,v).
                    // On the − side q = 3−c reverses that order, so both faces wind
                    // counter-clockwise seen from outside.
                    int q = s > 0 ? c : 3 - c;
                    out[o + k] = s > 0 ? hi[k] : lo[k];
                    out[o + u] = q == 1 || q == 2 ? hi[u] : lo[u];
                    out[o + v] = q >= 2 ? hi[v] : lo[v];
                    out[o + 6] = 1;
                    out[o + 9 + k] = s;
                }
            }
        }
        return out;
    }

    private static Vector3f at(float[] v) {
        return new Vector3f(v[0], v[1], v[2]);
    }

    @Test
    void shardsAreClosedConvexCellsOfTheCubesAndBecomeQuads() {
        float[] cube = box(new float[]{-0.25F, -0.375F, -0.125F}, new float[]{0.25F, 0.375F, 0.125F});
        float[] small = box(new float[]{0.3F, 0, 0}, new float[]{0.35F, 0.05F, 0.05F});
        // Both boxes with SKIN, asking for 12 shards with fixed seed 7; between 9 and 13 are
        // accepted.
        List<Fracture.Shard> shards = Fracture.shatter(List.of(SKIN), List.of(cube), List.of(SKIN), List.of(small),
                12, RandomSource.m_216335_(7));
        assertTrue(shards.size() >= 9 && shards.size() <= 13, "shards: " + shards.size());
        double volume = 0;
        for (Fracture.Shard s : shards) {
            assertTrue(!s.points.isEmpty() && s.polys.keySet().equals(Set.of(SKIN)));
            double shard = 0;
            for (Fracture.Poly p : s.polys.get(SKIN)) {
                // n is the first vertex's normal; each fan triangle (a, b, c) is checked against
                // it.
                Vector3f a = at(p.verts.get(0)), n = new Vector3f(p.verts.get(0)[9], p.verts.get(0)[10], p.verts.get(0)[11]);
                for (int i = 1; i + 1 < p.verts.size(); i++) {
                    Vector3f b = at(p.verts.get(i)), c = at(p.verts.get(i + 1));
                    Vector3f turn = new Vector3f(b).sub(a).cross(new Vector3f(c).sub(a));
                    // flat, convex and counter-clockwise about its normal: every fan triangle turns along it
                    assertTrue(turn.length() - turn.dot(n) < 1e-4F, "poly turns against its normal");
                    // a·(b×c)/6 is the signed volume of the tetrahedron from the origin to the
                    // triangle. Summed over a closed, outward-wound surface, it gives the enclosed
                    // volume wherever the origin lies.
                    shard += a.dot(b.cross(c)) / 6;
                }
            }
            assertTrue(shard > 0);
            volume += shard;
        }
        // Expected 0.09375 for the large box plus 0.000125 for the small one; overlapping shards
        // or gaps would change the sum.
        assertEquals(0.5 * 0.75 * 0.25 + 0.05 * 0.05 * 0.05, volume, 1e-5);   // closed cells filling the cubes

        float[][] pent = {{0, 0}, {1, 0}, {2, 1}, {1, 2}, {0, 1}};
        List<float[]> verts = new ArrayList<>();
        for (float[] xy : pent) verts.add(Arrays.copyOf(xy, 12));
        // A triangle from the first three vertices and the full pentagon yield three quads of
        // twelve vertices; only x and y of each are copied out for comparison.
        float[] quads = Fracture.toQuads(List.of(new Fracture.Poly(verts.subList(0, 3)), new Fracture.Poly(verts)));
        float[] xy = new float[3 * 4 * 2];
        for (int i = 0; i < 12; i++) System.arraycopy(quads, 12 * i, xy, 2 * i, 2);
        // the triangle ends in a doubled vertex; the pentagon fans from its first vertex
        assertArrayEquals(new float[]{0, 0, 1, 0, 2, 1, 2, 1, 0, 0, 1, 0, 2, 1, 1, 2, 0, 0, 1, 2, 0, 1, 0, 1}, xy);
        quads[0] = 9;
        assertEquals(0, verts.get(0)[0]);   // a fresh array
    }

    @Test
    void aGolemHeKillsBreaksIntoPieces() {
        StartExample.World w = StartExample.start(game);
        ZennozoEntity froggy = w.spawnFroggy(8, 0);
        IronGolem golem = EntityType.f_20460_.m_20615_(w.level());
        golem.m_6034_(6, 64, 0);
        w.level().m_7967_(golem);
        w.tick(1);
        int before = pieces(0);
        // 1000 damage attributed to the Froggy must add pieces within a tick.
        golem.m_6469_(w.level().m_269111_().m_269333_(froggy), 1000F);
        w.tick(1);
        assertTrue(pieces(0) > before, BodyPieces.debugSummary());
    }
}
