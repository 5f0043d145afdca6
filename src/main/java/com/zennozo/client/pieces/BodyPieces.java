package com.zennozo.client.pieces;

import com.zennozo.client.ClientBloodFx;
import com.zennozo.config.FroggyClientConfig;
import com.zennozo.config.GoreLevel;
import com.zennozo.entity.FroggyState;
import com.zennozo.entity.ZennozoEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Desmonta corpos em pedaços que rodopiam, rolam, batem no chão e param onde
 * caíram até sumirem. Tudo roda no cliente.
 */
@Mod.EventBusSubscriber(modid = "zennozo", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BodyPieces {

    private BodyPieces() {}

    private static final int SUBSTEPS = 3;
    /**
     * With 3 substeps of 1/60 s each, one client tick advances 3/60 = 1/20 s, which is exactly one
     * tick. Velocities are therefore in blocks per second.
     */
    private static final float DT = 1f / 60f;
    /** Idade (ticks) até a qual pedaços do mesmo corpo não colidem entre si. */
    private static final int SAME_BODY_GRACE = 10;
    /** Últimos ticks de vida, em que o pedaço afunda e para. */
    private static final int SINK_TICKS = 40;

    private static final List<Piece> PIECES = new ArrayList<>();
    /** Jogadores despedaçados: escondidos do render em vez de removidos. */
    private static final Set<Integer> HIDDEN = new HashSet<>();
    private static ClientLevel pieceLevel;
    private static int nextBody;
    /** Nanosegundos gastos na física, impressos a cada 40 ticks no modo debug. */
    private static long physNanos;
    private static int physTicks;
    /** Idem pro desenho dos pedaços no onRenderLevel. */
    private static long drawNanos;
    private static int drawFrames;

    /**
     * Desmonta a entidade em pedaços.
     */
    public static void breakEntity(int entityId, double knockX, double knockY, double knockZ,
                                   float strength, int color, boolean bleeds) {
        // Com o gore desligado, não captura nem fragmenta nada.
        GoreLevel g = FroggyClientConfig.gore();
        if (!g.any()) return;

        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null) return;
        Entity e = level.m_6815_(entityId);
        if (!(e instanceof LivingEntity victim)) return;
        // A player who is already hidden is not broken a second time.
        if (HIDDEN.contains(entityId)) return;

        List<ModelCapture.Cube> cubes = ModelCapture.capture(victim);
        if (cubes.isEmpty()) return;

        // Pieces from an earlier level are dropped before this level's pieces are added.
        if (pieceLevel != level) { PIECES.clear(); pieceLevel = level; }
        RandomSource r = level.f_46441_;

        final Vec3 base = victim.m_20182_();
        final Vec3 mid = base.m_82520_(0, victim.m_20206_() * 0.5, 0);
        // The entity velocity is in blocks per tick. Multiplying by 20 gives blocks per second,
        // matching DT.
        final Vec3 drift = victim.m_20184_().m_82490_(20.0);

        int body = nextBody++;
        int before = PIECES.size();
        final int life = FroggyClientConfig.piecesSeconds() * 20;
        List<List<ModelCapture.Cube>> groups = ModelCapture.group(cubes);
        // A contagem de estilhaços de cada grupo é proporcional ao volume do
        // cubo principal dele.
        double volAll = 0;
        for (List<ModelCapture.Cube> grp : groups) volAll += grp.get(0).volume();
        int shards = FroggyClientConfig.piecesShards();
        for (List<ModelCapture.Cube> group : groups) {
            // Example: with 30 shards and main volumes 8 and 2, the groups get round(24) and
            // round(6) shards. Every group gets at least one shard. The 1e-6 floor avoids dividing
            // by zero when all volumes are zero.
            int n = Math.max(1, (int) Math.round(shards * group.get(0).volume() / Math.max(1e-6, volAll)));
            ModelCapture.Cube main = group.get(0);
            Quaternionf q = ModelCapture.rotation(main);
            Vec3 center = base.m_82549_(main.center);
            for (Fracture.Shard sh : shatter(group, n, r)) {
                Piece p = shardPiece(body, sh, q, center);
                // A random extra 0-39 ticks keeps the pieces of one body from vanishing together.
                p.life = life + r.m_188503_(40);
                p.bleeds = bleeds;
                p.bloodColor = color;
                if (bleeds) tint(p, color, g, r);
                // Cada caco é empurrado pra fora do centro do corpo e do centro
                // da parte; a força varia de pedaço pra pedaço.
                Vec3 out = new Vec3(p.x, p.y, p.z).m_82546_(mid);
                Vec3 burst = new Vec3(p.x, p.y, p.z).m_82546_(center);
                // A piece sitting on the body's midpoint gets a random horizontal direction
                // instead of a zero vector.
                out = out.m_82556_() < 1e-4 ? new Vec3(r.m_188583_(), 0, r.m_188583_()) : out.m_82541_();
                // A piece at the part center gets no burst term.
                burst = burst.m_82556_() < 1e-6 ? Vec3.f_82478_ : burst.m_82541_();
                // k falls in [0.5, 1.4) times strength.
                float k = strength * (0.5f + r.m_188501_() * 0.9f);
                p.vel.set((float) (drift.f_82479_ + out.f_82479_ * 1.2f * k + burst.f_82479_ * 1.1f * k + knockX * 1.6f * strength + r.m_188583_() * 0.45f),
                        (float) (drift.f_82480_ + 1.0 + r.m_188501_() * 1.9f * strength + burst.f_82480_ * 0.8f * k + knockY * strength),
                        (float) (drift.f_82481_ + out.f_82481_ * 1.2f * k + burst.f_82481_ * 1.1f * k + knockZ * 1.6f * strength + r.m_188583_() * 0.45f));
                p.ang.set((float) r.m_188583_() * 7f * strength, (float) r.m_188583_() * 7f * strength,
                        (float) r.m_188583_() * 7f * strength);
                PIECES.add(p);
            }
        }
        if (Boolean.getBoolean("zennozo.debug")) {
            System.out.println("[FROGGYDEBUG] pedacos: " + victim.m_6095_().m_20675_()
                    + " " + cubes.size() + " cubos -> " + (PIECES.size() - before) + " pedaços");
        }

        // Limita o total de pedaços (os mais antigos saem).
        int max = FroggyClientConfig.piecesMax();
        while (PIECES.size() > max) PIECES.remove(0);

        // Jogador não é removido do mundo: só fica escondido do render.
        if (victim instanceof Player) {
            HIDDEN.add(entityId);
        } else {
            level.m_171642_(entityId, Entity.RemovalReason.DISCARDED);
        }
    }

    /** Leva os quads do grupo pro espaço local do cubo principal e fratura. */
    private static List<Fracture.Shard> shatter(List<ModelCapture.Cube> group, int n, RandomSource r) {
        ModelCapture.Cube main = group.get(0);
        Quaternionf inv = ModelCapture.rotation(main).conjugate();
        Vec3 c = main.center;
        List<RenderType> types = new ArrayList<>();
        List<RenderType> smallTypes = new ArrayList<>();
        List<float[]> big = new ArrayList<>();
        List<float[]> small = new ArrayList<>();
        Vector3f tmp = new Vector3f();
        for (ModelCapture.Cube cube : group) {
            float[] src = cube.quads;
            float[] dst = new float[src.length];
            // Each vertex takes 12 floats: position xyz at 0-2, color rgba at 3-6, UV at 7-8,
            // normal at 9-11. Positions are shifted to the main cube's center and then rotated.
            // Normals are only rotated, because a direction must not be translated. The six floats
            // copied in between are color and UV.
            for (int i = 0; i < src.length; i += 12) {
                tmp.set((float) (src[i] - c.f_82479_), (float) (src[i + 1] - c.f_82480_), (float) (src[i + 2] - c.f_82481_)).rotate(inv);
                dst[i] = tmp.x; dst[i + 1] = tmp.y; dst[i + 2] = tmp.z;
                System.arraycopy(src, i + 3, dst, i + 3, 6); // cor + UV
                tmp.set(src[i + 9], src[i + 10], src[i + 11]).rotate(inv);
                dst[i + 9] = tmp.x; dst[i + 10] = tmp.y; dst[i + 11] = tmp.z;
            }
            // Cubos bem menores que o principal (< 5% do volume) são
            // fraturados à parte.
            if (cube != main && cube.volume() < main.volume() * 0.05) {
                small.add(dst);
                smallTypes.add(cube.type);
                continue;
            }
            big.add(dst);
            types.add(cube.type);
        }
        return Fracture.shatter(types, big, smallTypes, small, n, r);
    }

    /** Monta um Piece a partir do Shard: vértices e amostras relativos ao
     *  centróide, posição levada de volta pro mundo. */
    private static Piece shardPiece(int body, Fracture.Shard sh, Quaternionf q, Vec3 partCenter) {
        float cx = 0, cy = 0, cz = 0;
        for (Vector3f p : sh.points) { cx += p.x; cy += p.y; cz += p.z; }
        // The averages divide by the point count, so each shard is expected to carry at least one
        // point.
        cx /= sh.points.size(); cy /= sh.points.size(); cz /= sh.points.size();
        float hx = 0, hy = 0, hz = 0, radius = 0;
        List<Vector3f> samples = new ArrayList<>(sh.points.size());
        for (Vector3f p : sh.points) {
            Vector3f s = new Vector3f(p.x - cx, p.y - cy, p.z - cz);
            samples.add(s);
            hx = Math.max(hx, Math.abs(s.x));
            hy = Math.max(hy, Math.abs(s.y));
            hz = Math.max(hz, Math.abs(s.z));
            radius = Math.max(radius, s.length());
        }
        // Half-extents are floored at 0.02 so that flat shards still have some thickness. The
        // radius is not floored.
        Piece piece = new Piece(body, new Vector3f(Math.max(hx, 0.02f), Math.max(hy, 0.02f), Math.max(hz, 0.02f)), radius);
        piece.samples.addAll(samples);
        for (Map.Entry<RenderType, List<Fracture.Poly>> e : sh.polys.entrySet()) {
            float[] quads = Fracture.toQuads(e.getValue());
            for (int i = 0; i < quads.length; i += 12) {
                // Only positions are moved to the centroid; normals stay as they are.
                quads[i] -= cx; quads[i + 1] -= cy; quads[i + 2] -= cz;
            }
            piece.draws.add(new Piece.Draw(e.getKey(), quads));
        }
        // The centroid is in the main cube's local frame. Rotating it by q and adding the part
        // center puts it back in the world. Setting xo equal to x keeps the first rendered frame
        // from interpolating from the origin.
        Vector3f w = new Vector3f(cx, cy, cz).rotate(q);
        piece.x = piece.xo = partCenter.f_82479_ + w.x;
        piece.y = piece.yo = partCenter.f_82480_ + w.y;
        piece.z = piece.zo = partCenter.f_82481_ + w.z;
        piece.rot.set(q);
        piece.rotO.set(q);
        return piece;
    }

    /** Tinge o pedaço com a cor do sangue, mais forte conforme o gore
     *  configurado. */
    private static void tint(Piece p, int color, GoreLevel g, RandomSource r) {
        // The color is read as 0xRRGGBB. Any bits above 24 are ignored.
        float cr = ((color >> 16) & 0xFF) / 255f;
        float cg = ((color >> 8) & 0xFF) / 255f;
        float cb = (color & 0xFF) / 255f;
        // k falls in [0.35, 0.8) and is scaled by the gore amount, capped at 1. Lerping from 1
        // toward c*1.15: with cr = 0.6 and k = 0.5, tr = 1 + 0.5*(0.69 - 1) = 0.845.
        float k = (0.35f + r.m_188501_() * 0.45f) * Math.min(1f, g.amount);
        p.tr = Mth.m_14179_(k, 1f, cr * 1.15f);
        p.tg = Mth.m_14179_(k, 1f, cg * 1.15f);
        p.tb = Mth.m_14179_(k, 1f, cb * 1.15f);
    }

    /** Sacode, chuta e avança a física dos pedaços em substeps. */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        // A new or null level always drops the hidden set and the feast sounds, and this tick is
        // skipped. Pieces are cleared only when the level actually changed.
        if (level == null || level != pieceLevel) {
            if (!PIECES.isEmpty() && level != pieceLevel) PIECES.clear();
            HIDDEN.clear(); // mundo novo (ou saiu)
            pieceLevel = level;
            FeastSounds.clear(); // sons de festa do mundo anterior não valem
            return;
        }
        // Jogador que voltou vivo ou sumiu do mundo: para de esconder.
        HIDDEN.removeIf(id -> {
            Entity en = level.m_6815_(id);
            return !(en instanceof Player p) || !p.m_21224_();
        });
        FeastSounds.tick(level);
        // While paused, the hidden set and feast sounds still update, but pieces freeze.
        if (PIECES.isEmpty() || mc.m_91104_()) return;

        long t0 = System.nanoTime();
        jostle(level);
        trample(level);
        // Guarda o estado do fim do tick anterior pra interpolar no render.
        for (Piece p : PIECES) {
            p.xo = p.x; p.yo = p.y; p.zo = p.z;
            p.rotO.set(p.rot);
        }

        // In each substep, all pieces move first and then pairs are resolved. Each pair i<j is
        // visited once, and each side that is awake resolves against the other.
        for (int s = 0; s < SUBSTEPS; s++) {
            for (Piece p : PIECES) p.step(level, DT);
            // Dois pedaços parados não colidem; os do mesmo corpo só depois da
            // graça inicial.
            for (int i = 0; i < PIECES.size(); i++) {
                Piece a = PIECES.get(i);
                for (int j = i + 1; j < PIECES.size(); j++) {
                    Piece b = PIECES.get(j);
                    if (a.asleep && b.asleep) continue;
                    if (a.body == b.body && a.age < SAME_BODY_GRACE) continue;
                    if (!a.asleep) a.collide(b);
                    if (!b.asleep) b.collide(a);
                }
            }
        }

        if (Boolean.getBoolean("zennozo.debug")) {
            physNanos += System.nanoTime() - t0;
            if (++physTicks == 40) {
                System.out.println("[FROGGYDEBUG] fisica: " + debugSummary() + ", "
                        + String.format("%.2f", physNanos / 40.0 / 1_000_000.0) + " ms por tick, "
                        + vertexCount() + " vértices"
                        + ", desenho " + String.format("%.2f",
                                drawFrames == 0 ? 0.0 : (drawNanos / (double) drawFrames) / 1_000_000.0)
                        + " ms em " + drawFrames + " quadros");
                physTicks = 0; physNanos = 0; drawNanos = 0; drawFrames = 0;
            }
        }

        GoreLevel g = FroggyClientConfig.gore();
        RandomSource r = level.f_46441_;
        // Age is incremented before the check, so a piece with life L is removed on its L-th tick.
        PIECES.removeIf(p -> ++p.age >= p.life);
        // Nos últimos ticks o pedaço afunda de leve.
        for (Piece p : PIECES) {
            int left = p.life - p.age;
            // While sinking, the piece drops 0.012 per tick, so 40 ticks add up to 0.48 blocks. It
            // is also forced asleep, which stops its physics.
            if (left < SINK_TICKS) { p.y -= 0.012; p.asleep = true; }
            else if (p.asleep && p.age % 20 == 0 && !supported(level, p)) {
                // Parado sem apoio: acorda e cai.
                p.wake();
            }
            if (p.bleeds && g.any()) {
                // Gotas escorrendo enquanto voa...
                float speed = p.vel.length();
                // Fast pieces drip with a 1-in-3 chance per tick.
                if (speed > 2.5f && r.m_188503_(3) == 0) {
                    ClientBloodFx.droplets(p.x, p.y, p.z, 1, p.bloodColor);
                }
                // ...gotas onde bateu forte...
                if (p.lastImpact > 3.0f) {
                    ClientBloodFx.droplets(p.x, p.y + 0.05, p.z, 2 + r.m_188503_(3), p.bloodColor);
                }
                // ...e poça quando assenta.
                if (p.asleep && !p.pooled && g.pools() && left > SINK_TICKS) {
                    p.pooled = true;
                    if (r.m_188503_(3) != 0) {
                        ClientBloodFx.pool(p.x, p.y - p.radius * 0.6, p.z,
                                0.35f + p.radius * 0.8f, p.bloodColor);
                    }
                }
            }
        }
    }

    /** Tem apoio embaixo? Bloco sólido sob alguma amostra de colisão, ou um
     *  pedaço logo abaixo. */
    private static boolean supported(ClientLevel level, Piece p) {
        Vector3f w = new Vector3f();
        for (Vector3f s : p.samples) {
            p.worldPoint(s, w);
            // Each sample is probed 0.05 below its world position.
            BlockPos bp = BlockPos.m_274561_(
                    w.x, w.y - 0.05, w.z);
            if (!level.m_8055_(bp).m_60812_(level, bp).m_83281_()) return true;
        }
        for (Piece o : PIECES) {
            if (o == p) continue;
            // Piece-on-piece support is a coarse test: the other piece's center must be lower and
            // within the summed radii on all three axes.
            if (o.y < p.y && Math.abs(o.x - p.x) < o.radius + p.radius
                    && Math.abs(o.z - p.z) < o.radius + p.radius
                    && p.y - o.y < o.radius + p.radius) return true;
        }
        return false;
    }

    /** Sacode os pedaços perto da boca de quem está festando, a cada mordida. */
    private static void jostle(ClientLevel level) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        RandomSource r = level.f_46441_;
        // Only feasting entities within 64 blocks of the local player are checked.
        for (ZennozoEntity f : level.m_45976_(ZennozoEntity.class,
                mc.f_91074_.m_20191_().m_82400_(64))) {
            if (f.getFroggyState() != FroggyState.FEAST) continue;
            // Só dá o solavanco no momento da mordida.
            if (!f.feastBiteNow()) continue;
            // The body yaw is in degrees. (-sin, cos) is the forward direction, which places the
            // mouth one block ahead.
            float yaw = f.f_20883_ * (float) (Math.PI / 180.0);
            double mx = f.m_20185_() - Mth.m_14031_(yaw) * 1.0;
            double mz = f.m_20189_() + Mth.m_14089_(yaw) * 1.0;
            for (Piece p : PIECES) {
                double dx = p.x - mx, dz = p.z - mz;
                // Only pieces within 1.1 blocks horizontally and 1.2 blocks vertically of the
                // mouth are shaken.
                if (dx * dx + dz * dz > 1.1 * 1.1) continue;
                if (Math.abs(p.y - f.m_20186_()) > 1.2) continue;
                // Cerca de 2/3 dos pedaços reagem a cada mordida.
                if (r.m_188503_(3) == 0) continue;
                p.wake();
                float up = 0.6f + r.m_188501_() * 0.9f;
                p.vel.add((float) r.m_188583_() * 0.35f, up, (float) r.m_188583_() * 0.35f);
                p.ang.add((float) r.m_188583_() * 3f, (float) r.m_188583_() * 3f, (float) r.m_188583_() * 3f);
                // Um pouco de sangue ao ser sacudido:
                if (p.bleeds && FroggyClientConfig.gore().any() && r.m_188503_(2) == 0) {
                    ClientBloodFx.droplets(p.x, p.y + 0.1, p.z, 1 + r.m_188503_(2), p.bloodColor);
                }
            }
        }
    }

    private static int squishCooldown;
    /** Quem passa por cima dos pedaços os afasta e chuta, conforme a própria
     *  velocidade. Quem está festando ou comendo não chuta nada. */
    private static void trample(ClientLevel level) {
        // Cooldown do som de squish.
        if (squishCooldown > 0) squishCooldown--;
        // The caller only gets here with at least one piece, so the min and max values end up
        // finite. The box is inflated by 0.5 so one entity query covers every piece.
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, minZ = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
        for (Piece p : PIECES) {
            minX = Math.min(minX, p.x - p.radius); minY = Math.min(minY, p.y - p.radius);
            minZ = Math.min(minZ, p.z - p.radius); maxX = Math.max(maxX, p.x + p.radius);
            maxY = Math.max(maxY, p.y + p.radius); maxZ = Math.max(maxZ, p.z + p.radius);
        }
        AABB all = new AABB(minX, minY, minZ, maxX, maxY, maxZ).m_82400_(0.5);
        RandomSource r = level.f_46441_;
        Vector3f w = new Vector3f();
        for (LivingEntity e : level.m_6443_(LivingEntity.class, all,
                en -> en.m_6084_() && !en.m_5833_() && !HIDDEN.contains(en.m_19879_()))) {
            if (e instanceof ZennozoEntity f
                    && (f.getFroggyState() == FroggyState.FEAST
                        || f.getFroggyState() == FroggyState.FEEDING)) continue;
            AABB box = e.m_20191_().m_82400_(0.04);
            // The position change since the last tick, multiplied by 20, gives blocks per second.
            double vx = (e.m_20185_() - e.f_19854_) * 20.0, vy = (e.m_20186_() - e.f_19855_) * 20.0, vz = (e.m_20189_() - e.f_19856_) * 20.0;
            double speed = Math.sqrt(vx * vx + vz * vz);
            // Slow movers are ignored unless they are falling faster than 2 blocks per second.
            if (speed < 0.8 && vy > -2.0) continue;
            // Teto da velocidade horizontal usada no chute.
            if (speed > 7.0) { vx *= 7.0 / speed; vz *= 7.0 / speed; }
            for (Piece p : PIECES) {
                // Teste rápido do raio do pedaço contra a caixa nos três eixos.
                if (p.x + p.radius < box.f_82288_ || p.x - p.radius > box.f_82291_) continue;
                if (p.z + p.radius < box.f_82290_ || p.z - p.radius > box.f_82293_) continue;
                if (p.y + p.radius < box.f_82289_ || p.y - p.radius > box.f_82292_) continue;
                boolean hit = false;
                for (Vector3f s : p.samples) {
                    p.worldPoint(s, w);
                    if (box.m_82393_(w.x, w.y, w.z)) { hit = true; break; }
                }
                if (!hit) continue;
                p.wake();
                // Afasta o caco um pouco do corpo, na horizontal.
                double ax = p.x - e.m_20185_(), az = p.z - e.m_20189_();
                double al = Math.sqrt(ax * ax + az * az);
                // When the entity is right over the piece, a random direction is used. The added
                // 1e-6 keeps the division away from zero.
                if (al < 1e-3) { ax = r.m_188583_(); az = r.m_188583_(); al = Math.sqrt(ax * ax + az * az) + 1e-6; }
                ax /= al; az /= al;
                // This nudge applies on every tick of contact, even during the kick cooldown.
                p.x += ax * 0.04; p.z += az * 0.04;
                // No máximo um chute a cada 6 ticks por pedaço.
                if (p.age < p.kickedUntil) continue;
                p.kickedUntil = p.age + 6;
                // O chute escala com a velocidade de quem passa.
                float kick = (float) Math.min(6.0, speed);
                float up = (float) (0.7 + r.m_188501_() * 0.5 + kick * 0.18 + Math.max(0.0, vy) * 0.2);
                double push = 0.4 + kick * 0.12;
                // Taking the max means a kick never lowers a piece's upward speed.
                p.vel.set((float) (p.vel.x * 0.3 + ax * push + vx * 0.85),
                        Math.max(p.vel.y, up),
                        (float) (p.vel.z * 0.3 + az * push + vz * 0.85));
                p.ang.add((float) r.m_188583_() * (1.5f + kick * 0.8f),
                        (float) r.m_188583_() * (1.5f + kick * 0.8f),
                        (float) r.m_188583_() * (1.5f + kick * 0.8f));
                // Som de squish e às vezes uma gota, com cooldown.
                if (p.bleeds && squishCooldown <= 0 && FroggyClientConfig.gore().any()) {
                    // The 4-8 tick cooldown is shared by all pieces, not kept per piece.
                    squishCooldown = 4 + r.m_188503_(5);
                    level.m_7785_(p.x, p.y, p.z, SoundEvents.f_12470_,
                            SoundSource.NEUTRAL, 0.35f, 0.7f + r.m_188501_() * 0.3f, false);
                    if (r.m_188503_(2) == 0) ClientBloodFx.droplets(p.x, p.y + 0.05, p.z, 1, p.bloodColor);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        if (PIECES.isEmpty()) return;
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null || level != pieceLevel) return;

        Vec3 cam = event.getCamera().m_90583_();
        float partial = event.getPartialTick();
        PoseStack ps = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();

        Set<RenderType> used = new LinkedHashSet<>();
        // Matrizes reaproveitadas entre pedaços, sem alocar por frame.
        Matrix4f m = ps.m_85850_().m_252922_();
        Matrix3f nm = ps.m_85850_().m_252943_();
        Quaternionf q = new Quaternionf();
        Matrix4f pm = new Matrix4f();
        Matrix3f pn = new Matrix3f();

        long t0 = System.nanoTime();
        for (Piece p : PIECES) {
            double px = Mth.m_14139_(partial, p.xo, p.x);
            double py = Mth.m_14139_(partial, p.yo, p.y);
            double pz = Mth.m_14139_(partial, p.zo, p.z);
            // Offsets relative to the camera keep float precision when far from the world origin.
            double ddx = px - cam.f_82479_, ddy = py - cam.f_82480_, ddz = pz - cam.f_82481_;
            // Longe demais não compensa sequer o teste de frustum.
            if (ddx * ddx + ddy * ddy + ddz * ddz > 80.0 * 80.0) continue;
            if (!event.getFrustum().m_113029_(new AABB(
                    px - p.radius, py - p.radius, pz - p.radius,
                    px + p.radius, py + p.radius, pz + p.radius))) continue;

            // The rotation is interpolated between the last two tick ends, using the same partial
            // value as the position.
            p.rotO.slerp(p.rot, partial, q);
            // Light is sampled 0.15 above the center so a piece resting on the floor is not lit as
            // if it were inside the block.
            int light = LevelRenderer.m_109541_(level, BlockPos.m_274561_(px, py + 0.15, pz));

            pm.set(m).translate((float) ddx, (float) ddy, (float) ddz).rotate(q);
            pn.set(nm).rotate(q);
            for (Piece.Draw d : p.draws) {
                VertexConsumer vc = buffers.m_6299_(d.type);
                used.add(d.type);
                float[] a = d.verts;
                for (int i = 0; i < a.length; i += 12) {
                    // The vertex color is the baked color times the piece tint. The alpha is kept
                    // as is.
                    vc.m_252986_(pm, a[i], a[i + 1], a[i + 2])
                            .m_85950_(a[i + 3] * p.tr, a[i + 4] * p.tg, a[i + 5] * p.tb, a[i + 6])
                            .m_7421_(a[i + 7], a[i + 8])
                            .m_86008_(OverlayTexture.f_118083_)
                            .m_85969_(light)
                            .m_252939_(pn, a[i + 9], a[i + 10], a[i + 11])
                            .m_5752_();
                }
            }
        }
        // Termina só os tipos de render usados pelos pedaços.
        for (RenderType t : used) buffers.m_109912_(t);
        drawNanos += System.nanoTime() - t0;
        drawFrames++;
    }

    /** Jogador despedaçado some do render enquanto estiver morto. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRenderPlayer(RenderPlayerEvent.Pre event) {
        // A player who has revived renders again right away, even before the tick clears the id.
        if (HIDDEN.contains(event.getEntity().m_19879_()) && event.getEntity().m_21224_()) {
            event.setCanceled(true);
        }
    }

    /** Deslogou: limpa pedaços, escondidos e sons de festa. */
    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        PIECES.clear();
        HIDDEN.clear();
        pieceLevel = null;
        FeastSounds.clear();
    }

    /** Diagnóstico (-Dfroggydude.debug): vértices totais pra medir a carga de render. */
    private static int vertexCount() {
        int c = 0;
        // There are 12 floats per vertex, matching the quad layout.
        for (Piece p : PIECES) for (Piece.Draw d : p.draws) c += d.verts.length / 12;
        return c;
    }

    /** Diagnóstico (-Dfroggydude.debug): quantos pedaços há em cena e quantos parados. */
    public static String debugSummary() {
        int asleep = 0;
        for (Piece p : PIECES) if (p.asleep) asleep++;
        return PIECES.size() + " pedaços (" + asleep + " parados)";
    }
}
