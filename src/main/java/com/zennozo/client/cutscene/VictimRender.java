/*
 * Poses a player who is a finisher victim, reading its state and entry from ClientFinisher. The
 * render Pre event moves the pose stack to the entry's anchor, lays the body along e.dir, shakes
 * it by the thrash curve and hides missing parts. Pre first copies each rotation, swim and walk
 * value it overwrites into a Saved kept in PUSHED under the entity id. Post removes that Saved,
 * restores the values, closes the stack entry and shows the parts again. VillagerVictimRender
 * reuses thrash, jitter and the reflective helpers.
 */
package com.zennozo.client.cutscene;

import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.WalkAnimationState;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

import org.joml.Quaternionf;

/**
 * Renderiza o jogador vitima do zebra durante o corte: deitado junto ao anchor, chacoalhando,
 * sem as partes arrancadas e sem capa.
 */
@Mod.EventBusSubscriber(modid = "zennozo", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class VictimRender {
    private VictimRender() {}

    /** A vitima nao esta participando (ou o corte acabou ha mais de 10 ticks). */
    public static final int NORMAL = 0;
    /** A vitima esta deitada no corte. */
    public static final int LYING = 1;

    /** LYING durante o corte, enquanto o jogador estiver morrendo, e por 10 ticks depois do fim. */
    public static int state(Entity entity) {
        // No entry means NORMAL; a running entry, or a dying player after the end, means LYING.
        // Otherwise the state stays LYING for 10 ticks of m_46467_ after e.endedAt: ended at 1000,
        // it is LYING at 1009 and NORMAL at 1010, and NORMAL with no level loaded.
        ClientFinisher.Entry e = ClientFinisher.forVictim(entity.m_19879_());
        if (e == null) {
            return NORMAL;
        }
        if (!e.ended()) {
            return LYING;
        }
        if (entity instanceof Player player && player.m_21224_()) {
            return LYING;
        }
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        return level != null && level.m_46467_() - e.endedAt < 10L ? LYING : NORMAL;
    }

    /**
     * @return Bits das partes arrancadas da vitima (1=braco esquerdo, 2=braco direito, 4=cabeca), ou 0 fora do corte
     */
    public static int missing(Entity entity, float partial) {
        ClientFinisher.Entry e = ClientFinisher.forVictim(entity.m_19879_());
        // Checking state stops an ended entry from hiding parts after the 10-tick grace, even
        // while forVictim still returns it.
        return e == null || state(entity) == NORMAL ? 0 : ClientFinisher.missing(e, partial);
    }

    /**
     * Holds every entity value onPre overwrites, so onPost can put each one back after the draw.
     */
    private static final class Saved {
        float bodyRot, bodyRotO, headRot, headRotO, xRot, xRotO;
        float swim, swimO, walkPos, walkSpeed, walkSpeedO;
        int deathTime;
    }

    /** Campos privados do WalkAnimationState. */
    static final Field WALK_POS = ObfuscationReflectionHelper.findField(WalkAnimationState.class, "f_267358_");
    /**
     * Package-visible so VillagerVictimRender reads and writes the same walk fields through getF
     * and setF.
     */
    static final Field WALK_SPEED = ObfuscationReflectionHelper.findField(WalkAnimationState.class, "f_267371_");
    static final Field WALK_SPEED_O = ObfuscationReflectionHelper.findField(WalkAnimationState.class, "f_267406_");

    /**
     * Forca 0..1 do estremecimento no tick t do corte.
     */
    static float thrash(float t, boolean skipLeft) {
        // Each bout can only raise the base, and skipLeft drops the first one. Without skipLeft:
        // t=18 gives 1/3 over base 0.15, t=30 gives 1, t=50 gives 0.3+0.7*(32/44)≈0.81.
        float intensity = t < 14.0f ? 0.3f : 0.15f;
        if (!skipLeft) {
            intensity = Math.max(intensity, bout(t, 20, 32));
        }
        intensity = Math.max(intensity, bout(t, 80, 92));
        intensity = Math.max(intensity, bout(t, 163, 169));
        // Do tick 169 em diante cai de 0.5 a zero em 50 ticks.
        if (t >= 169.0f) {
            // This replaces the value rather than raising it, so bouts and base stop counting:
            // t=200 gives 0.5*(1-31/50)=0.19, and t≥219 gives 0.
            intensity = Math.max(0f, 0.5f * (1f - (t - 169.0f) / 50f));
        }
        return intensity;
    }

    /**
     * Surto de estremecimento: sobe nos 3 ticks antes de bite, fica no maximo ate rip + 6
     * e cai para 0.3 nos 44 ticks seguintes.
     */
    private static float bout(float t, int bite, int rip) {
        // Outside bite-3..rip+50 a bout adds nothing; its fall reaches 0.3 at rip+50 and drops to
        // 0 past it. With bite 80 and rip 92: t=78 gives 2/3, t=90 gives 1, t=120 gives
        // 0.3+0.7*(22/44)=0.65.
        if (t < bite - 3 || t > rip + 50) {
            return 0;
        }
        if (t < bite) {
            return (t - (bite - 3)) / 3f;
        }
        if (t <= rip + 6) {
            return 1f; 
        }
        return 0.3f + 0.7f * (1f - (t - rip - 6) / 44f);
    }

    private static final Field SWIM = ObfuscationReflectionHelper.findField(LivingEntity.class, "f_20931_");
    private static final Field SWIM_O = ObfuscationReflectionHelper.findField(LivingEntity.class, "f_20932_");

    /** Estado salvo por entidade entre Pre e Post. */
    private static final Map<Integer, Saved> PUSHED = new HashMap<>();

    /**
     * LOWEST on Pre and HIGHEST on Post put the pose changes after other Pre listeners and undo
     * them before other Post listeners.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPre(RenderPlayerEvent.Pre event) {
        Player player = event.getEntity();
        int state = state(player);
        if (state == NORMAL) {
            return;
        }
        ClientFinisher.Entry e = ClientFinisher.forVictim(player.m_19879_());
        float partial = event.getPartialTick();
        PoseStack ps = event.getPoseStack();

        Vec3 pos = player.m_20318_(partial);
        Vec3 h = e.dir;
        float t = e.t(partial);
        // Shaking stops once the player is dying or the entry has ended, so the grace ticks show a
        // still body.
        float thr = player.m_21224_() || e.ended() ? 0f : thrash(t, e.skipLeft);
        // Wrapped, so the scaled sine arguments stay within the game's sine table index.
        float time = player.m_9236_().m_46467_() % 12000L + partial;

        // Closed by m_85849_ in onPost, which runs only when it finds the Saved put into PUSHED
        // below, so every early return has to come before this line.
        ps.m_85836_();
        // The translation moves the model from the interpolated position to the anchor, 0.14
        // higher, plus a bounce of at most 0.05 at full thrash.
        double lift = thr * 0.05 * Math.abs(Mth.m_14031_(time * 1.9f));
        ps.m_85837_(e.anchor.f_82479_ - pos.f_82479_, e.anchor.f_82480_ - pos.f_82480_ + 0.14 + lift, e.anchor.f_82481_ - pos.f_82481_);
        // Chacoalho em torno do eixo h.
        ps.m_252781_(new Quaternionf().rotationAxis(thr * 7f * 0.017453292f * jitter(time, 2.3f), (float) h.f_82479_, 0f, (float) h.f_82481_));
        // Deita o corpo ao longo de h.
        ps.m_85837_(-h.f_82479_ * 0.9, 0.0, -h.f_82481_ * 0.9);
        // Turns the model's up axis onto h, so with the shift against h above the body lies along
        // h.
        ps.m_252781_(new Quaternionf().rotationTo(0f, 1f, 0f, (float) h.f_82479_, 0, (float) h.f_82481_));

        Saved saved = new Saved();
        saved.bodyRot = player.f_20883_;
        saved.bodyRotO = player.f_20884_;
        saved.headRot = player.f_20885_;
        saved.headRotO = player.f_20886_;
        saved.xRot = player.m_146909_();
        saved.xRotO = player.f_19860_;
        saved.deathTime = player.f_20919_;
        saved.swim = getF(SWIM, player);
        saved.swimO = getF(SWIM_O, player);
        saved.walkPos = getF(WALK_POS, player.f_267362_);
        saved.walkSpeed = getF(WALK_SPEED, player.f_267362_);
        saved.walkSpeedO = getF(WALK_SPEED_O, player.f_267362_);
        PUSHED.put(player.m_19879_(), saved);

        setF(SWIM, player, 0f);
        setF(SWIM_O, player, 0f);
        // Current and previous yaw fields get equal values, so interpolation adds no turn. jitter
        // stays within -1..1, so the head swings by up to thr*55 degrees and the pitch by up to
        // thr*14.
        float face = e.yaw + 180.0f;
        player.f_20883_ = face;
        player.f_20884_ = face;
        float shake = thr * 55f * jitter(time, 1.3f);
        player.f_20885_ = face + shake;
        player.f_20886_ = face + shake;
        player.m_146926_(thr * 14f * jitter(time + 7f, 1.7f));
        player.f_19860_ = player.m_146909_();
        // Pernas e bracos balancam no ritmo do estremecimento.
        setF(WALK_POS, player.f_267362_, time * 1.15f);
        // At thr 0 the walk speed is 0, so the limbs hold still while WALK_POS keeps advancing.
        setF(WALK_SPEED, player.f_267362_, thr * 0.85f);
        setF(WALK_SPEED_O, player.f_267362_, thr * 0.85f);

        player.f_20919_ = 0;

        // Bit 1 hides f_102812_ and f_103374_, bit 2 hides f_102811_ and f_103375_, and bit 4
        // hides both head parts and EAR; the cloak is hidden in every lying frame. For example,
        // miss=5 hides the left arm and the head.
        int miss = ClientFinisher.missing(e, partial);
        PlayerModel<AbstractClientPlayer> model = event.getRenderer().m_7200_();
        model.f_102817_ = false;
        if ((miss & 1) != 0) {
            model.f_102812_.f_104207_ = false;
            model.f_103374_.f_104207_ = false;
        }
        if ((miss & 2) != 0) {
            model.f_102811_.f_104207_ = false;
            model.f_103375_.f_104207_ = false;
        }
        if ((miss & 4) != 0) {
            model.f_102808_.f_104207_ = false;
            model.f_102809_.f_104207_ = false;
            part(EAR, model, false);
        }
        part(CLOAK, model, false);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPost(RenderPlayerEvent.Post event) {
        Player player = event.getEntity();
        // Removing the Saved makes a repeated Post a no-op and skips entities onPre left alone.
        Saved s = PUSHED.remove(player.m_19879_());
        if (s == null) {
            return;
        }
        event.getPoseStack().m_85849_();

        player.f_20883_ = s.bodyRot;
        player.f_20884_ = s.bodyRotO;
        player.f_20885_ = s.headRot;
        player.f_20886_ = s.headRotO;
        player.m_146926_(s.xRot);
        player.f_19860_ = s.xRotO;
        player.f_20919_ = s.deathTime;
        setF(SWIM, player, s.swim);
        setF(SWIM_O, player, s.swimO);
        setF(WALK_POS, player.f_267362_, s.walkPos);
        setF(WALK_SPEED, player.f_267362_, s.walkSpeed);
        setF(WALK_SPEED_O, player.f_267362_, s.walkSpeedO);

        PlayerModel<AbstractClientPlayer> model = event.getRenderer().m_7200_();
        // Parts are shown again whether or not onPre hid them; sleeves and hat follow the player's
        // own PlayerModelPart choices.
        model.f_102811_.f_104207_ = true;
        model.f_103375_.f_104207_ = player.m_36170_(PlayerModelPart.RIGHT_SLEEVE);
        model.f_102808_.f_104207_ = true;
        model.f_102809_.f_104207_ = player.m_36170_(PlayerModelPart.HAT);
        part(EAR, model, true);
        part(CLOAK, model, true);

        model.f_102812_.f_104207_ = true;
        model.f_103374_.f_104207_ = player.m_36170_(PlayerModelPart.LEFT_SLEEVE);
    }

    private static final Field CLOAK = ObfuscationReflectionHelper.findField(PlayerModel.class, "f_103373_");
    private static final Field EAR = ObfuscationReflectionHelper.findField(PlayerModel.class, "f_103379_");

    /**
     * A failed reflective read, or a field holding another type, leaves the visibility unchanged.
     */
    private static void part(Field field, PlayerModel<?> model, boolean visible) {
        try {
            ((ModelPart) field.get(model)).f_104207_ = visible;
        } catch (IllegalAccessException | ClassCastException ignored) {}
    }

    /**
     * Two sines weighted 0.7 and 0.3 keep the result within -1..1; the second runs 2.27 times
     * faster with a 1.3 offset, so the result is not a single sine.
     */
    static float jitter(float time, float speed) {
        return Mth.m_14031_(time * speed) * 0.7f + Mth.m_14031_(time * speed * 2.27f + 1.3f) * 0.3f;
    }

    /**
     * Returns 0 when access is refused.
     */
    static float getF(Field field, Object target) {
        try {
            return field.getFloat(target);
        } catch (IllegalAccessException ignored) {
            return 0f;
        }
    }

    static void setF(Field field, Object target, float value) {
        try {
            field.setFloat(target, value);
        } catch (IllegalAccessException ignored) {}
    }

    /** Sem nome acima da vitima. */
    @SubscribeEvent
    public static void onNameTag(RenderNameTagEvent event) {
        // Any entity whose state is not NORMAL is affected, villager victims included, because
        // state looks the entry up by id alone.
        if (state(event.getEntity()) != NORMAL) {
            event.setResult(Event.Result.DENY);
        }
    }
}
