package com.zennozo.client.gore;

import com.zennozo.client.BloodCloudParticle;
import com.zennozo.client.ClientBloodFx;
import com.zennozo.config.FroggyClientConfig;
import com.zennozo.config.GoreLevel;
import com.zennozo.init.ModParticles;
import com.zennozo.network.ClientArmState;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Respingos de sangue na skin dos player. Os respingos são uma textura 64x64:
 * cada tipo de tombada do corpo é calculado numa face plana, projetado e levantado
 * da skin.
 */
@Mod.EventBusSubscriber(modid = "zennozo", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class BloodStains {

    /**
     * Skin side in texels; every per-texel array below holds N * N = 4096 entries, indexed y * N +
     * x.
     */
    private static final int N = 64;

    /** As seis tombadas de corpo que recebem sangue. */
    public enum Part { HEAD, BODY, RIGHT_ARM, LEFT_ARM, RIGHT_LEG, LEFT_LEG }

    /** As faces de uma parte, na ordem do texturizador de caixa. */
    public enum Face { TOP, BOTTOM, RIGHT, FRONT, LEFT, BACK }

    // Sangue de cada player, por UUID.

    private static final Map<UUID, Stain> STAINS = new HashMap<>();
    private static final RandomSource RANDOM = RandomSource.m_216327_();

    /** Uma camada de sangue de um player e a cor de quando o bateu. */
    private static final class Stain {
        final UUID id;
        final boolean slim;
        /** Quanto sangue por texel da skin */
        final float[] amt = new float[N * N];
        /** Cor do sangue por texel. */
        final int[] col = new int[N * N];
        /** Quanto ainda esta molhado; seca com o tempo. */
        final float[] wet = new float[N * N];
        /** Intervalo de um gota da borda de uma tombada. */
        int dripCooldown;
        /** Quanto sangue tem na skin. */
        float total;
        /** Cor que pouso por ultimo, para cuspir as gotas e nuvens. */
        int lastColor = 0x8E0A0A;
        /** Ticks seguidos sem ver o player. */
        int unseenTicks;

        Stain(UUID id, boolean slim) {
            this.id = id;
            this.slim = slim;
        }

        /** Soma um gota de uma cor na posicao da skin. A cor nova vai se
         *  misturando com a que ja esta la. */
        void add(int x, int y, float a, int color) {
            // Coordinates off the 64x64 skin and non-positive amounts are ignored, so callers may
            // pass unchecked positions.
            if (x < 0 || y < 0 || x >= N || y >= N || a <= 0) return;
            int i = y * N + x;
            float old = amt[i], now = Math.min(1f, old + a);
            // Amount is capped at 1, so a full texel changes nothing: not its colour, wetness,
            // total or lastColor.
            if (now <= old) return;
            // A texel at 0.01 or less takes the new colour outright; otherwise the blend weight is
            // a / now, e.g. old 0.5 plus a 0.25 gives now 0.75 and weight 1/3.
            col[i] = old <= 0.01f ? color : mix(col[i], color, a / now);
            amt[i] = now;
            // Wetness rises by 1.5 times the requested amount, up to 1.
            wet[i] = Math.min(1f, wet[i] + a * 1.5f);
            // total grows only by what was actually added after the cap.
            total += now - old;
            lastColor = color;
        }

        /** Cor final e alfa de um texel, com sombra e grao de ruido. */
        int color(int x, int y) {
            if (x < 0 || y < 0 || x >= N || y >= N) return 0;
            int i = y * N + x;
            float a = amt[i];
            // Under 0.06 the texel is invisible; callers treat a returned 0 as nothing to draw.
            if (a < 0.06f) return 0;
            int c = col[i];
            // Sangue mais fino fica mais claro; molhado fica mais vivo.
            float shade = 0.75f + 0.35f * (1f - a) + ((x * 31 + y * 17) % 7) * 0.025f;
            // Before this line shade runs from 0.75 plus a 0 to 0.15 texel pattern at full amount,
            // e.g. a 0.5 at (1,0) gives 0.75 + 0.175 + 0.075 = 1.0; wetness then scales it between
            // 0.6 and 1.05 times.
            shade *= 0.6f + 0.45f * wet[i];
            int r = Mth.m_14045_((int) (((c >> 16) & 0xFF) * shade), 0, 255);
            int g = Mth.m_14045_((int) (((c >> 8) & 0xFF) * shade), 0, 255);
            int b = Mth.m_14045_((int) ((c & 0xFF) * shade), 0, 255);
            // Alpha runs from 90 at no blood to 255 at full; at the 0.06 cut-off it is about 99.
            int alpha = Mth.m_14045_((int) (90 + a * 165), 0, 255);
            return (alpha << 24) | (r << 16) | (g << 8) | b;
        }
    }

    private BloodStains() {}

    /**
     * Channels are split and packed back as 0xRRGGBB, so any alpha byte in the inputs is dropped.
     */
    private static int mix(int a, int b, float t) {
        int r = (int) Mth.m_14179_(t, (a >> 16) & 0xFF, (b >> 16) & 0xFF);
        int g = (int) Mth.m_14179_(t, (a >> 8) & 0xFF, (b >> 8) & 0xFF);
        int bl = (int) Mth.m_14179_(t, a & 0xFF, b & 0xFF);
        return (r << 16) | (g << 8) | bl;
    }

    private static GoreLevel gore() {
        return FroggyClientConfig.gore();
    }

    private static boolean slim(Player p) {
        return p instanceof AbstractClientPlayer acp && "slim".equals(acp.m_108564_());
    }

    /**
     * One Stain per UUID. The slim flag is fixed when the entry is made, so a later model change
     * keeps the old face layout.
     */
    private static Stain stain(Player p) {
        return STAINS.computeIfAbsent(p.m_20148_(), id -> new Stain(id, slim(p)));
    }

    /** Posicao e tamanho, em texels, de cada face da caixa de um modelo de
     *  player, na skin de 64x64. {u, v, largura, altura}. */
    static int[] rect(Part part, Face face, boolean slim) {
        // Example: HEAD FRONT gives {40, 8, 8, 8} and BODY BACK gives {32, 36, 8, 12}. Slim only
        // narrows w, which also moves the LEFT and BACK faces one texel left.
        int u, v, w, h, d;
        switch (part) {
            case HEAD -> { u = 32; v = 0; w = 8; h = 8; d = 8; }
            case BODY -> { u = 16; v = 32; w = 8; h = 12; d = 4; }
            case RIGHT_ARM -> { u = 40; v = 32; w = slim ? 3 : 4; h = 12; d = 4; }
            case LEFT_ARM -> { u = 48; v = 48; w = slim ? 3 : 4; h = 12; d = 4; }
            case RIGHT_LEG -> { u = 0; v = 32; w = 4; h = 12; d = 4; }
            default -> { u = 0; v = 48; w = 4; h = 12; d = 4; } // esquerda
        }
        // o layout do UV da caixa do Minecraft: cruz, largura da tombada,
        // com profundidade e altura embaixo.
        return switch (face) {
            case TOP -> new int[]{u + d, v, w, d};
            case BOTTOM -> new int[]{u + d + w, v, w, d};
            case RIGHT -> new int[]{u, v + d, d, h};
            case FRONT -> new int[]{u + d, v + d, w, h};
            case LEFT -> new int[]{u + d + w, v + d, d, h};
            default -> new int[]{u + 2 * d + w, v + d, w, h};
        };
    }

    /** Cola um respingo circular numa face da skin.
     *  {@code fu}/{@code fv} dizem de onde da face veio o gole (0..1 em cada
     *  eixo de {@code rect}); o respingo sai a partir dali. A borda de cada
     *  texel e sorteada, o que quebra a bola perfeita. Nas faces laterais,
     *  as vezes um fio escorre para baixo. */
    static void blot(Stain s, Part part, Face face, float fu, float fv,
                     float radius, float amount, int color) {
        int[] r = rect(part, face, s.slim);
        float cx = r[0] + fu * r[2], cy = r[1] + fv * r[3];
        // The scan box reaches one texel past the rounded-up radius to leave room for the jittered
        // edge.
        int rad = (int) Math.ceil(radius) + 1;
        for (int y = (int) cy - rad; y <= (int) cy + rad; y++)
            for (int x = (int) cx - rad; x <= (int) cx + rad; x++) {
                // Texels outside this face are skipped, so a blot never spills onto a neighbouring
                // face in the texture.
                if (x < r[0] || x >= r[0] + r[2] || y < r[1] || y >= r[1] + r[3])
                    continue;
                float dd = Mth.m_14116_((x + 0.5f - cx) * (x + 0.5f - cx)
                        + (y + 0.5f - cy) * (y + 0.5f - cy));
                // Each texel gets its own edge between 0.75 and 1.25 times the radius.
                float edge = radius * (0.75f + RANDOM.m_188501_() * 0.5f);
                if (dd > edge) continue;
                // Amount falls to half at the edge. The max keeps a zero radius from dividing by
                // zero.
                s.add(x, y, amount * (1f - 0.5f * dd / Math.max(edge, 0.01f)), color);
            }
        // Nas faces laterais, as vezes um fio escorre para baixo.
        boolean side = face != Face.TOP && face != Face.BOTTOM;
        // Only side faces get a run, and only in about 65% of calls.
        if (!side || RANDOM.m_188501_() >= 0.65f) return;
        // Run length scales with face height; the bound passed is never below 1.
        int len = 1 + RANDOM.m_188503_(Math.max(1, (int) (r[3] * 0.7f)));
        int x = Mth.m_14045_((int) cx + RANDOM.m_188503_(3) - 1, r[0], r[0] + r[2] - 1);
        for (int k = 1; k <= len; k++) {
            int y = (int) cy + k;
            // A run stops at the bottom row of the face instead of crossing into other texels.
            if (y >= r[1] + r[3]) return;
            // Amount tapers along the run, e.g. len 4 gives 5/6 of amount at k 1 and 1/3 at k 4.
            s.add(x, y, amount * (1f - (float) k / (len + 2)), color);
        }
    }

    /** {@code n} gotas soltas em pontos aleatorios de uma face. */
    private static void blots(Stain s, Part part, Face face, int n,
                             float amount, int color) {
        // fv is scaled by 0.85, so loose blots start clear of the lowest rows.
        for (int i = 0; i < n; i++)
            blot(s, part, face, RANDOM.m_188501_(), RANDOM.m_188501_() * 0.85f,
                    0.8f + RANDOM.m_188501_() * 1.8f, amount, color);
    }

    // -------- Respingos --------

    /** Respingo vindo de {@code source}: suja cabeça, tronco e o braço
     *  principal na face virada para ele. */
    public static void splashFront(Player p, Vec3 source, float dmg, int color) {
        GoreLevel g = gore();
        if (!g.skinStains() || p.m_20145_()) return;
        Stain s = stain(p);
        Face face = faceToward(p, source);
        // dmg 5 gives 0.7 before the bounds are applied.
        float amount = Mth.m_14036_(0.35f + dmg * 0.07f, 0.3f, 1f);
        // Example: dmg 4 at g.amount 1 gives round(2) = 2 blots per part; never fewer than 1.
        int n = Math.max(1, Math.round((1f + dmg / 4f) * g.amount));
        boolean right = p.m_5737_() == HumanoidArm.RIGHT;
        // The head gets half the count, with at least one blot.
        blots(s, Part.HEAD, face, Math.max(1, n / 2), amount, color);
        blots(s, Part.BODY, face, n, amount, color);
        blots(s, right ? Part.RIGHT_ARM : Part.LEFT_ARM, face, n, amount, color);
        // One weaker blot on the top of the main arm.
        blots(s, right ? Part.RIGHT_ARM : Part.LEFT_ARM, Face.TOP, 1, amount * 0.7f, color);
        // O sangue mais leve passa pro braço de trás.
        if (RANDOM.m_188501_() < 0.6f)
            blots(s, right ? Part.LEFT_ARM : Part.RIGHT_ARM, face, 1, amount * 0.7f, color);
        // 50% de chance de algum sangue cair nas pernas
        if (RANDOM.m_188501_() < 0.5f)
            blots(s, RANDOM.m_188499_() ? Part.RIGHT_LEG : Part.LEFT_LEG,
                    face, 1, amount * 0.6f, color);
    }

    /** Respingo num ponto do corpo: a parte sai da altura e do lado de
     *  {@code at}, e o tronco também leva um pouco. */
    public static void splashAt(Player p, Vec3 at, Vec3 dir, float dmg, int color) {
        GoreLevel g = gore();
        if (!g.skinStains() || p.m_20145_()) return;
        Stain s = stain(p);
        Face face = faceToward(p, at.m_82546_(dir.m_82490_(2)));
        double hy = at.f_82480_ - p.m_20186_();
        Vec3 local = toLocal(p, at);
        float amount = Mth.m_14036_(0.4f + dmg * 0.08f, 0.3f, 1f);
        int n = Math.max(1, Math.round((1f + dmg / 3f) * g.amount));
        Part part;
        // Head above 1.45 in hy, torso band above 0.72, where a sideways local x beyond 0.3 picks
        // an arm instead of the body; anything lower is a leg on the side of local x.
        if (hy > 1.45) part = Part.HEAD;
        else if (hy > 0.72) {
            part = Math.abs(local.f_82479_) > 0.3 ? (local.f_82479_ > 0 ? Part.RIGHT_ARM : Part.LEFT_ARM) : Part.BODY;
        } else part = local.f_82479_ > 0 ? Part.RIGHT_LEG : Part.LEFT_LEG;
        // deixa uma ou outra gota no tronco por baixo.
        blots(s, part, face, n, amount, color);
        // The body is hit a second time even when part is already BODY.
        blots(s, Part.BODY, face, Math.max(1, n / 2), amount * 0.7f, color);
    }

    /** Encharca o corpo todo: cada face tem chance de receber gotas. */
    public static void soak(Player p, float amount, int color) {
        GoreLevel g = gore();
        if (!g.skinStains()) return;
        Stain s = stain(p);
        int n = Math.max(1, Math.round(amount * 6f * g.amount));
        // BOTTOM is never soaked; each other face of each part has a 75% chance. Example: amount
        // 0.5 at g.amount 1 gives 3 blots per chosen face.
        for (Part part : Part.values())
            for (Face f : new Face[]{Face.FRONT, Face.RIGHT, Face.LEFT, Face.TOP, Face.BACK})
                if (RANDOM.m_188501_() < 0.75f)
                    blots(s, part, f, n, Mth.m_14036_(amount, 0.2f, 1f), color);
    }

    /** Qual lateral do player está virada para um ponto do mundo. */
    private static Face faceToward(Player p, Vec3 point) {
        Vec3 l = toLocal(p, point);
        // Ties between depth and side go to FRONT or BACK; z exactly 0 counts as FRONT.
        if (Math.abs(l.f_82481_) >= Math.abs(l.f_82479_))
            return l.f_82481_ >= 0 ? Face.FRONT : Face.BACK;
        return l.f_82479_ > 0 ? Face.RIGHT : Face.LEFT;
    }

    /** Ponto do mundo relativo ao corpo: x para a direita, y para cima, z para a frente. */
    private static Vec3 toLocal(Player p, Vec3 point) {
        // 0.017453292 is pi / 180, turning the yaw in degrees into radians.
        float yaw = p.f_20883_ * 0.017453292f;
        double fx = -Mth.m_14031_(yaw), fz = Mth.m_14089_(yaw);
        // The right vector is forward turned a quarter turn, (-fz, fx); dripFrom rebuilds
        // the same basis.
        double rx = -fz, rz = fx;
        double dx = point.f_82479_ - p.m_20185_();
        double dz = point.f_82481_ - p.m_20189_();
        return new Vec3(dx * rx + dz * rz, point.f_82480_ - p.m_20186_(),
                dx * fx + dz * fz);
    }

    /**
     * Uses the same 0.5 total threshold as the render paths.
     */
    public static boolean has(Player p) {
        Stain s = STAINS.get(p.m_20148_());
        return s != null && s.total > 0.5f;
    }

    // -------- Parte de cada texel --------
    // Cada texel da skin pertence a uma tombada; a lavagem usa isso para
    // saber até onde a água chega.

    private static int partOf(int x, int y, boolean slim) {
        // The first matching rect in enum order wins; texels no rect covers give -1 and are never
        // washed by water.
        for (Part part : Part.values())
            for (Face f : Face.values()) {
                int[] r = rect(part, f, slim);
                if (x >= r[0] && x < r[0] + r[2] && y >= r[1] && y < r[1] + r[3])
                    return part.ordinal();
            }
        return -1;
    }

    private static final int[] PART_SLIM = new int[N * N];
    private static final int[] PART_WIDE = new int[N * N];
    /** As faces laterais, por onde o sangue escorre. */
    private static final Face[] SIDES = {Face.RIGHT, Face.FRONT, Face.LEFT, Face.BACK};

    static {
        // Built once at class load: 4096 texels for each layout, each checked against up to 36
        // rects.
        for (int y = 0; y < N; y++)
            for (int x = 0; x < N; x++) {
                PART_SLIM[y * N + x] = partOf(x, y, true);
                PART_WIDE[y * N + x] = partOf(x, y, false);
            }
    }

    /** Altura da água, em blocos, acima da qual cada tombada é lavada. */
    private static float partHeight(int part) {
        return switch (Part.values()[part]) {
            case HEAD -> 1.45f;
            case BODY -> 0.8f;
            case RIGHT_ARM, LEFT_ARM -> 0.9f;
            case RIGHT_LEG, LEFT_LEG -> 0.15f;
        };
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, and nothing runs while no stains exist.
        if (event.phase != TickEvent.Phase.END || STAINS.isEmpty()) return;
        Minecraft mc = Minecraft.m_91087_();
        // With no level loaded, all stains and SkinAlpha data are dropped.
        if (mc.f_91073_ == null) {
            clearAll();
            return;
        }
        // Nothing dries, washes or flows while mc.m_91104_() holds.
        if (mc.m_91104_()) return;
        GoreLevel g = gore();
        if (!g.skinStains()) {
            clearAll();
            return;
        }
        Iterator<Map.Entry<UUID, Stain>> it = STAINS.entrySet().iterator();
        while (it.hasNext()) {
            Stain s = it.next().getValue();
            Player p = mc.f_91073_.m_46003_(s.id);
            if (p == null) {
                // Fora de vista: esquece depois de 600 ticks.
                if (++s.unseenTicks > 600) it.remove();
                continue;
            }
            // The unseen counter restarts whenever the player is found, so the 600 ticks must be
            // consecutive.
            s.unseenTicks = 0;
            if (p.m_21224_()) {
                // Morreu: o sangue some.
                it.remove();
                continue;
            }
            // wash must run first: it recomputes total. flow moves and drips amount without
            // touching total, so the check below uses this tick's wash result.
            wash(mc, p, s, g);
            flow(mc, p, s);
            if (s.total < 0.05f) it.remove();
        }
    }

    // -------- Correr pelo corpo --------
    // Sangue molhado com peso demais escorre pela tombada até parar de novo;
    // a borda de baixo é onde ele pinga, e isso deixa uma gota no mundo.

    private static void flow(Minecraft mc, Player p, Stain s) {
        boolean any = false;
        for (int i = 0; i < N * N; i++) {
            if (s.wet[i] <= 0) continue;
            // Wetness drops by 0.8% per tick and snaps to 0 under 0.01; going from 1 to 0.2 takes
            // about 200 ticks.
            s.wet[i] = s.wet[i] < 0.01f ? 0 : s.wet[i] * 0.992f;
            any = true;
        }
        if (s.dripCooldown > 0) s.dripCooldown--;
        // Cooldown and drying run every tick, but moving blood only happens when p.f_19797_ is
        // even.
        if (!any || p.f_19797_ % 2 != 0) return; // escorre a meio tempo

        for (Part part : Part.values())
            for (Face face : SIDES) {
                int[] r = rect(part, face, s.slim);
                int bottom = r[1] + r[3] - 1;
                // Scanning bottom-up means blood moved into row y + 1 was already visited and does
                // not move again in the same pass.
                for (int y = bottom; y >= r[1]; y--)
                    for (int x = r[0]; x < r[0] + r[2]; x++) {
                        int i = y * N + x;
                        float a = s.amt[i], w = s.wet[i];
                        if (w < 0.2f || a < 0.34f) continue;
                        // Quanto mais molhado, mais desce por vez.
                        float mv = Math.min(a - 0.3f, (0.05f + 0.12f * w) * a);
                        // mv never takes a texel below 0.3, e.g. a 0.8 and w 1 give min(0.5,
                        // 0.136) = 0.136.
                        if (mv <= 0.005f) continue;
                        // The bottom row drips into the world only when w is over 0.45, the
                        // cooldown is over and the part is not HEAD; this row also loses half of
                        // mv.
                        if (y == bottom) {
                            // A borda da tombada: aqui é de onde a gota cai
                            if (w > 0.45f && s.dripCooldown <= 0 && part != Part.HEAD) {
                                // The cooldown is per Stain, so all parts of one player share the
                                // 8-tick gap between drips.
                                s.dripCooldown = 8;
                                dripFrom(p, part, s.col[i]);
                            }
                            s.amt[i] = a - mv * 0.5f;
                        } else {
                            int tx = x;
                            // In 6% of moves the blood steps one column sideways, kept inside the
                            // face.
                            if (RANDOM.m_188501_() < 0.06f)
                                tx = Mth.m_14045_(x + (RANDOM.m_188499_() ? 1 : -1),
                                        r[0], r[0] + r[2] - 1);
                            int ti = (y + 1) * N + tx;
                            float before = s.amt[ti];
                            // The target is capped at 1, yet the source below always loses the
                            // full mv.
                            float after = Math.min(1f, before + mv);
                            if (after > before) {
                                s.col[ti] = before <= 0.01f ? s.col[i]
                                        : mix(s.col[ti], s.col[i], (after - before) / after);
                                s.amt[ti] = after;
                            }
                            // The target stays at least 96% as wet as the source, so a run keeps
                            // flowing downward.
                            s.wet[ti] = Math.max(s.wet[ti], w * 0.96f);
                            s.amt[i] = a - mv;
                        }
                    }
            }
    }

    /** Solta uma gota no mundo a partir da borda de baixo de uma tombada. */
    private static void dripFrom(Player p, Part part, int color) {
        // HEAD never reaches here because flow excludes it, so the default height is used by the
        // legs.
        double h = switch (part) {
            // Altura da borda de baixo de cada tombada.
            case BODY -> 0.72;
            case RIGHT_ARM, LEFT_ARM -> 0.75;
            default -> 0.05;
        };
        Vec3 side = switch (part) {
            case RIGHT_ARM -> new Vec3(0.35, 0, 0);
            case LEFT_ARM -> new Vec3(-0.35, 0, 0);
            case RIGHT_LEG -> new Vec3(0.12, 0, 0);
            case LEFT_LEG -> new Vec3(-0.12, 0, 0);
            default -> new Vec3((RANDOM.m_188501_() - 0.5f) * 0.4, 0, 0);
        };
        // Frente e direita do corpo, como em toLocal.
        float yaw = p.f_20883_ * 0.017453292f;
        double fx = -Mth.m_14031_(yaw), fz = Mth.m_14089_(yaw);
        double rx = -fz, rz = fx;
        // 0.05 along forward puts the drop just in front of the body.
        ClientBloodFx.droplets(p.m_20185_() + rx * side.f_82479_ + fx * 0.05,
                p.m_20186_() + h,
                p.m_20189_() + rz * side.f_82479_ + fz * 0.05,
                1, color);
    }

    /** Uma gota voando acertou o player em {@code at}: mancha a tombada e a
     *  face atingidas, no ponto do impacto. */
    public static void dropHit(Player p, Vec3 at, Vec3 vel, int color, float size) {
        GoreLevel g = gore();
        if (!g.skinStains() || p.m_20145_()) return;
        Stain s = stain(p);
        Vec3 l = toLocal(p, at);
        Vec3 lv = toLocal(p, p.m_20182_().m_82549_(vel)).m_82546_(toLocal(p, p.m_20182_()));
        // Bands below are in units of a 1.8-tall player, so heights scale with p.m_20206_().
        double scale = p.m_20206_() / 1.8; // Padrao de altura de player.
        double hy = l.f_82480_ / scale;

        Part part;
        double cx, top, height, width;
        if (hy > 1.42) {
            part = Part.HEAD; cx = 0; top = 1.875; height = 0.47; width = 0.47;
        } else if (hy > 0.7) {
            // The arm test here uses 0.24 sideways, not the 0.3 of splashAt.
            if (Math.abs(l.f_82479_) > 0.24) {
                part = l.f_82479_ > 0 ? Part.RIGHT_ARM : Part.LEFT_ARM;
                cx = l.f_82479_ > 0 ? 0.35 : -0.35;
                width = s.slim ? 0.18 : 0.23;
            } else {
                part = Part.BODY; cx = 0; width = 0.47;
            }
            top = 1.41; height = 0.7;
        } else {
            part = l.f_82479_ > 0 ? Part.RIGHT_LEG : Part.LEFT_LEG;
            cx = l.f_82479_ > 0 ? 0.12 : -0.12;
            top = 0.7; height = 0.7; width = 0.23;
        }

        // Caindo quase na vertical perto do topo da tombada, acerta a face de cima.
        double horiz = Math.sqrt(lv.f_82479_ * lv.f_82479_ + lv.f_82481_ * lv.f_82481_);
        Face face;
        // TOP needs a downward speed over 1.5 times the horizontal one, within 0.12 of the part's
        // top. Otherwise the face comes from the velocity: a drop moving toward negative local z
        // strikes FRONT.
        if (-lv.f_82480_ > horiz * 1.5 && hy > top - 0.12) face = Face.TOP;
        else if (Math.abs(lv.f_82481_) >= Math.abs(lv.f_82479_))
            face = lv.f_82481_ <= 0 ? Face.FRONT : Face.BACK;
        else face = lv.f_82479_ <= 0 ? Face.RIGHT : Face.LEFT;

        // Posicao do impacto na face, de 0 a 1 em cada eixo.
        double across = (l.f_82479_ - cx) / width;
        // Depth is measured in units of 0.25 from the body's centre plane.
        double depth = l.f_82481_ / 0.25;
        float fu = switch (face) {
            // On FRONT and TOP, texture u runs opposite to local x, hence 0.5 minus across.
            case FRONT -> (float) (0.5 - across);
            case BACK -> (float) (0.5 + across);
            case RIGHT -> (float) (0.5 + depth * 0.5);
            case LEFT -> (float) (0.5 - depth * 0.5);
            default -> (float) (0.5 - across);
        };
        // Side faces measure fv down from the part's top, e.g. body hit at hy 1.2 gives (1.41 -
        // 1.2) / 0.7 = 0.3.
        float fv = face == Face.TOP ? (float) (0.5 - depth * 0.5)
                : (float) ((top - hy) / height);

        // O respingo sai do ponto do impacto
        blot(s, part, face, Mth.m_14036_(fu, 0.05f, 0.95f), Mth.m_14036_(fv, 0.02f, 0.95f),
                0.45f + size * 7f, Mth.m_14036_(0.45f + size * 3f, 0.4f, 0.9f), color);
    }

    // -------- Lavagem --------
    // Água e chuva lavam o sangue; sem stainsStick ele também seca sozinho.

    private static void wash(Minecraft mc, Player p, Stain s, GoreLevel g) {
        double water = p.m_20069_() || p.m_5842_() ? p.m_204036_(FluidTags.f_13131_) : 0;
        // 3 is above every partHeight value (at most 1.45), so the whole skin counts as submerged.
        if (p.m_6069_() || p.m_5842_()) water = 3;
        boolean rain = p.m_9236_().m_46758_(p.m_20183_().m_7494_());
        // stainsStick stops only natural drying; rain and water still wash.
        float dry = g.stainsStick() ? 0f : 0.0007f;
        float rainRate = rain ? 0.0035f : 0f;

        int[] parts = s.slim ? PART_SLIM : PART_WIDE;
        float washed = 0f;
        float total = 0f;
        for (int i = 0; i < N * N; i++) {
            float a = s.amt[i];
            if (a <= 0) continue;
            int part = parts[i];
            // A full texel lasts about 1430 ticks drying alone, about 240 in rain, and about 34
            // under water at 0.03 per tick.
            float rate = dry + rainRate;
            // O que a água cobre lava rapido.
            if (part >= 0 && water > partHeight(part))
                rate = Math.max(rate, 0.03f);
            if (rate > 0) {
                float now = Math.max(0f, a - rate);
                washed += a - now;
                s.amt[i] = now;
                a = now;
            }
            total += a;
        }
        // total is rebuilt from scratch here each tick.
        s.total = total;
        if (washed <= 0.001f) return;

        // Nuvem de sangue na água, ou gotas caindo na chuva.
        RandomSource r = p.m_217043_();
        if (water > 0.1 && p.m_9236_().m_6425_(p.m_20183_()).m_205070_(FluidTags.f_13131_)) {
            // The integer part of washed * 0.6, plus one more with chance equal to the fraction,
            // kept to 0..4 clouds.
            int n = Mth.m_14045_((int) (washed * 0.6f) + (r.m_188501_() < washed * 0.6f % 1 ? 1 : 0),
                    0, 4);
            // Clouds spawn no higher than the water or the player's height.
            double top = Math.min(p.m_20206_(), water);
            for (int k = 0; k < n; k++) {
                Particle particle = mc.f_91061_.m_107370_(
                        ModParticles.BLOOD_CLOUD.get(),
                        p.m_20185_() + r.m_188583_() * 0.25,
                        p.m_20186_() + r.m_188500_() * top,
                        p.m_20189_() + r.m_188583_() * 0.25,
                        r.m_188583_() * 0.01, 0.002, r.m_188583_() * 0.01);
                // The spawned particle is tinted only when it is a BloodCloudParticle.
                if (particle instanceof BloodCloudParticle cloud)
                    cloud.tint(s.lastColor);
            }
        } else if (rain && r.m_188501_() < washed * 3f) {
            // Rain drops come with chance washed * 3; a pool follows in 8% of those.
            ClientBloodFx.droplets(p.m_20185_() + r.m_188583_() * 0.2,
                    p.m_20186_() + 0.3 + r.m_188500_(), p.m_20189_() + r.m_188583_() * 0.2,
                    1, s.lastColor);
            if (r.m_188501_() < 0.08f)
                ClientBloodFx.pool(p.m_20185_(), p.m_20186_() + 0.2, p.m_20189_(),
                        0.3f, s.lastColor);
        }
    }

    // -------- Persistência --------
    // Com stainsStick, o sangue do próprio player é salvo ao sair e lido ao entrar.

    public static void forget(UUID id) {
        STAINS.remove(id);
    }

    private static void clearAll() {
        STAINS.clear();
        SkinAlpha.clear();
    }

    private static File file(UUID id) {
        return new File(Minecraft.m_91087_().f_91069_, "zennozo/stains_" + id + ".dat");
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        Player me = event.getPlayer();
        if (me != null && gore().stainsStick()) {
            Stain s = STAINS.get(me.m_20148_());
            File f = file(me.m_20148_());
            if (s != null && s.total > 0.5f) {
                // Files below a total of 0.5 are not written, and any older file for this player
                // is deleted instead.
                f.getParentFile().mkdirs();
                try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f))) {
                    for (int i = 0; i < N * N; i++) {
                        // Format: 4096 records of an amount byte (value times 255, truncated) and
                        // an int colour, 20480 bytes in all. Wetness is not stored.
                        out.writeByte((int) (s.amt[i] * 255f));
                        out.writeInt(s.col[i]);
                    }
                } catch (IOException e) {
                    System.err.println("[zennozo] não salvou o sangue da skin: " + e);
                }
            } else if (f.exists()) {
                f.delete();
            }
        }
        // Every stain is cleared on logout, saved or not.
        clearAll();
    }

    @SubscribeEvent
    public static void onLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        Player me = event.getPlayer();
        if (me == null || !gore().stainsStick()) return;
        File f = file(me.m_20148_());
        if (!f.exists()) return;
        // The entry is made before reading. If the file ends early, texels already read keep their
        // values and total stays as it was.
        Stain s = stain(me);
        try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
            float total = 0f;
            for (int i = 0; i < N * N; i++) {
                // 0.5 round-trips as 127/255, about 0.498. Wetness stays 0, so loaded blood does
                // not flow until new blood lands.
                s.amt[i] = (in.readByte() & 0xFF) / 255f;
                s.col[i] = in.readInt();
                total += s.amt[i];
            }
            s.total = total;
        } catch (IOException e) {
            System.err.println("[zennozo] não leu o sangue da skin: " + e);
        }
    }

    // -------- Camada externa da skin --------

    /** Índice, na camada externa da skin, do texel que fica por cima do
     *  texel {@code (x,y)} da camada interna; -1 se não houver. */
    static int outerOf(int x, int y) {
        if (x < 0 || y < 0 || x >= N || y >= N) return -1;
        // Head rows 0..15 map 32 texels right, e.g. (8,8) to (40,8).
        if (y < 16) return x < 32 ? (y *N) + x + 32 : -1;
        // Rows 16..31 map 16 rows down, e.g. (20,20) to (20,36).
        if (y < 32) return x < 56 ? (y + 16)* N + x : -1;
        // Rows 48 and up map 16 columns left for x 16..31 and 16 right for x 32..47.
        if (y >= 48 && x >= 16 && x < 32) return y * N + x - 16; // perna esquerda
        if (y >= 48 && x >= 32 && x < 48) return y * N + x + 16; // braço esquerdo
        return -1;
    }

    // -------- Pintar a camada por cima da skin --------

    /** VertexConsumer que recebe os vértices do cubo, já com a posição e a
     *  UV, e desenha por cima um quadradinho em cada texel manchado da face.
     *  A posição de cada texel sai interpolando os cantos da face. */
    private static final class Decals implements VertexConsumer {
        /**
         * Every decal is pushed this far along the face normal so it sits over the skin instead of
         * inside it.
         */
        private static final float LIFT = 0.004f;

        private final float[] x = new float[4], y = new float[4], z = new float[4];
        private final float[] u = new float[4], v = new float[4];
        private float nx, ny, nz;
        private int n;
        private Stain stain;
        private VertexConsumer out;
        private int light, overlay;
        /**
         * Indexed y * N + x. When null, texels with no outer counterpart are never drawn.
         */
        private @Nullable boolean[] opaque;
        private boolean outerShown = true;

        Decals begin(Stain s, VertexConsumer out, int light, int overlay,
                     @Nullable boolean[] opaque) {
            this.stain = s;
            this.out = out;
            this.light = light;
            this.overlay = overlay;
            this.opaque = opaque;
            this.outerShown = true;
            this.n = 0;
            return this;
        }

        /** A cor do texel {@code (tx,ty)} da camada: a do sangue, sumida onde
         *  a skin é transparente ou a camada externa opaca cobre. */
        private int color(int tx, int ty) {
            int o = BloodStains.outerOf(tx, ty);
            // Blood under a visible, opaque outer texel is left to the outer part's own pass.
            if (o >= 0) {
                // Camada externa visível e opaca aqui: o sangue vai nela.
                if (outerShown && opaque != null && opaque[o]) return 0;
                return stain.color(o % N, o / N);
            }
            if (opaque == null || tx < 0 || ty < 0 || tx >= N || ty >= N
                    || !opaque[ty * N + tx]) return 0;
            return stain.color(tx, ty);
        }

        @Override
        public void m_5954_(float px, float py, float pz, float r, float g, float b,
                        float a, float tu, float tv, int ov, int li,
                        float qx, float qy, float qz) {
            this.x[n] = px; this.y[n] = py; this.z[n] = pz;
            this.u[n] = tu; this.v[n] = tv;
            nx = qx; ny = qy; nz = qz;
            // Vertices are gathered in groups of four; each full group is one face.
            if (++n < 4) return;
            n = 0;
            face();
        }

        private void face() {
            float u0 = Math.min(Math.min(u[0], u[1]), Math.min(u[2], u[3]));
            float u1 = Math.max(Math.max(u[0], u[1]), Math.max(u[2], u[3]));
            float v0 = Math.min(Math.min(v[0], v[1]), Math.min(v[2], v[3]));
            float v1 = Math.max(Math.max(v[0], v[1]), Math.max(v[2], v[3]));
            // Acha os quatro cantos da face pela UV; sem eles, não desenha.
            int a = corner(u0, v0), b = corner(u1, v0);
            // Corners are matched by their min/max UV within 1e-4; a face whose UVs are not an
            // axis-aligned rectangle is skipped.
            int c = corner(u1, v1), d = corner(u0, v1);
            if (a < 0 || b < 0 || c < 0 || d < 0) return;
            // UV becomes texels, e.g. u 0.625 gives column 40.
            int tx0 = Math.round(u0 * N), tx1 = Math.round(u1 * N);
            int ty0 = Math.round(v0 * N), ty1 = Math.round(v1 * N);
            if (tx1 <= tx0 || ty1 <= ty0) return;
            float w = tx1 - tx0, h = ty1 - ty0;
            for (int ty = ty0; ty < ty1; ty++)
                for (int tx = tx0; tx < tx1; tx++) {
                    int argb = color(tx, ty);
                    if (argb == 0) continue;
                    // s and t are the texel's share of the face, e.g. column 2 of an 8-wide face
                    // spans 0.25 to 0.375.
                    float s0 = (tx - tx0) / w, s1 = (tx + 1 - tx0) / w;
                    float t0 = (ty - ty0) / h, t1 = (ty + 1 - ty0) / h;
                    put(a, b, c, d, s0, t0, argb);
                    put(a, b, c, d, s1, t0, argb);
                    put(a, b, c, d, s1, t1, argb);
                    put(a, b, c, d, s0, t1, argb);
                }
        }

        private int corner(float cu, float cv) {
            for (int i = 0; i < 4; i++)
                if (Math.abs(u[i] - cu) < 1e-4f && Math.abs(v[i] - cv) < 1e-4f) return i;
            return -1;
        }

        private void put(int a, int b, int c, int d, float s, float t, int argb) {
            // Each point is blended between the a-b edge and the d-c edge, then lifted along the
            // normal.
            float px = Mth.m_14179_(t, Mth.m_14179_(s, x[a], x[b]), Mth.m_14179_(s, x[d], x[c]))
                    + nx * LIFT;
            float py = Mth.m_14179_(t, Mth.m_14179_(s, y[a], y[b]), Mth.m_14179_(s, y[d], y[c]))
                    + ny * LIFT;
            float pz = Mth.m_14179_(t, Mth.m_14179_(s, z[a], z[b]), Mth.m_14179_(s, z[d], z[c]))
                    + nz * LIFT;
            // Cor e alfa do texel vão no vértice; a UV fica no meio da textura do ponto.
            out.m_5954_(px, py, pz, ((argb >> 16) & 0xFF) / 255f,
                    ((argb >> 8) & 0xFF) / 255f, (argb & 0xFF) / 255f, (argb >>> 24) / 255f,
                    0.5f, 0.5f, overlay, light, nx, ny, nz);
        }

        // -------- ponte para ModelPart --------
        // A ModelPart é renderizada com a própria pose, mas para este
        // consumer, que só recolhe os vértices.

        /** Renderiza a parte mesmo escondida e devolve a visibilidade depois. */
        void part(ModelPart part, PoseStack ps) {
            boolean vis = part.f_104207_;
            // Forced visible so hidden parts still give up their vertices; the old flag is put
            // back after.
            part.f_104207_ = true;
            part.m_104301_(ps, this, light, overlay);
            part.f_104207_ = vis;
        }

        /** A parte interna e, se visível, a externa; o sangue coberto pela
         *  externa é desenhado nela. */
        void pair(ModelPart inner, ModelPart outer, PoseStack ps) {
            // Read before the inner pass, so inner texels under a hidden outer layer are drawn.
            outerShown = outer.f_104207_;
            part(inner, ps);
            if (outerShown) part(outer, ps);
            // Reset so single part() calls treat the outer layer as shown.
            outerShown = true;
        }

        // Os vértices chegam inteiros por m_5954_; as chamadas soltas são ignoradas.
        @Override
        public VertexConsumer m_5483_(double px, double py, double pz) { return this; }
        @Override
        public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
        @Override
        public VertexConsumer m_7421_(float tu, float tv) { return this; }
        @Override
        public VertexConsumer m_7122_(int ou, int ov) { return this; }
        @Override
        public VertexConsumer m_7120_(int lu, int lv) { return this; }
        @Override
        public VertexConsumer m_5601_(float qx, float qy, float qz) { return this; }
        @Override
        public void m_5752_() {}
        @Override
        public void m_7404_(int r, int g, int b, int a) {}
        @Override
        public void m_141991_() {}
    }

    private static final ResourceLocation DOT =
            new ResourceLocation("zennozo", "textures/misc/stain_dot.png");

    private static final Decals DECALS = new Decals();
    /** Evita reentrar em {@link #onRenderArm} enquanto o braço é desenhado por ele. */
    private static boolean inArm;

    /** Consumer que desenha as manchas do player, ou null se não há o que desenhar. */
    @Nullable
    public static VertexConsumer decalsFor(AbstractClientPlayer player,
                                           MultiBufferSource buffers, int light, int overlay) {
        Stain s = STAINS.get(player.m_20148_());
        // Same thresholds as the model layer, so both paths show or hide blood together.
        if (s == null || s.total < 0.5f || player.m_20145_()
                || !gore().skinStains()) return null;
        return DECALS.begin(s, buffers.m_6299_(RenderType.m_110473_(DOT)), light, overlay,
                SkinAlpha.of(player));
    }

    // -------- Camada no modelo --------

    /** Camada de render que desenha as manchas sobre o modelo do player. */
    public static class Layer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

        public Layer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
            super(parent);
        }

        @Override
        public void m_6494_(PoseStack ps, MultiBufferSource buffers, int light,
                            AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                            float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
            Stain s = STAINS.get(player.m_20148_());
            if (s == null || s.total < 0.5f || player.m_20145_()
                    || !gore().skinStains()) return;
            PlayerModel<AbstractClientPlayer> m = m_117386_();
            var d = DECALS.begin(s, buffers.m_6299_(RenderType.m_110473_(DOT)), light,
                    LivingEntityRenderer.m_115338_(player, 0f), SkinAlpha.of(player));
            // Cada parte interna com a sua camada externa.
            if (m.f_102808_.f_104207_) d.pair(m.f_102808_, m.f_102809_, ps);
            if (m.f_102810_.f_104207_) d.pair(m.f_102810_, m.f_103378_, ps);
            if (m.f_102811_.f_104207_) d.pair(m.f_102811_, m.f_103375_, ps);
            // This part is also skipped while ClientArmState.isArmless holds for the player's id.
            if (m.f_102812_.f_104207_ && !ClientArmState.isArmless(player.m_19879_()))
                d.pair(m.f_102812_, m.f_103374_, ps);
            if (m.f_102813_.f_104207_) d.pair(m.f_102813_, m.f_103377_, ps);
            if (m.f_102814_.f_104207_) d.pair(m.f_102814_, m.f_103376_, ps);
        }
    }

    /** Braço em primeira pessoa: desenha o braço do jeito normal e as
     *  manchas por cima. */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onRenderArm(RenderArmEvent event) {
        // Runs at LOW priority and stops on events other listeners already cancelled.
        if (event.isCanceled() || inArm) return;
        AbstractClientPlayer player = event.getPlayer();
        Stain s = STAINS.get(player.m_20148_());
        if (s == null || s.total < 0.5f || !gore().skinStains()) return;
        EntityRenderer<?> er = Minecraft.m_91087_().m_91290_().m_114382_(player);
        if (!(er instanceof PlayerRenderer renderer)) return;

        // The normal arm render is cancelled and redone here so the stains can be drawn on top.
        event.setCanceled(true);
        boolean right = event.getArm() == HumanoidArm.RIGHT;
        // try/finally clears the flag even when the arm render throws.
        inArm = true;
        try {
            if (right) renderer.m_117770_(event.getPoseStack(),
                    event.getMultiBufferSource(), event.getPackedLight(), player);
            else renderer.m_117813_(event.getPoseStack(),
                    event.getMultiBufferSource(), event.getPackedLight(), player);
        } finally {
            inArm = false;
        }
        PlayerModel<AbstractClientPlayer> m = renderer.m_7200_();
        DECALS.begin(s, event.getMultiBufferSource().m_6299_(RenderType.m_110473_(DOT)),
                event.getPackedLight(), OverlayTexture.f_118083_, SkinAlpha.of(player))
                .pair(right ? m.f_102811_ : m.f_102812_, right ? m.f_103375_ : m.f_103374_,
                        event.getPoseStack());
    }
}
