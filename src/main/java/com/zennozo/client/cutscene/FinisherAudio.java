package com.zennozo.client.cutscene;

import com.zennozo.init.ModSounds;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Toca {@code zennozo.finisher} (ou {@code zennozo.finisher_r}) na posicao da vitima do zebra
 * quando o corte comeca, e silencia alguns sons perto dela enquanto o corte dura.
 */
@Mod.EventBusSubscriber(modid = "zennozo", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class FinisherAudio {
    private FinisherAudio() {}

    /** Tick em que o som entra. */
    private static final int START_TICK = 4;

    /** Raio (em blocos) em volta da vitima em que os sons sao silenciados. */
    private static final double MUTE_RANGE = 4.0 * 6.0;

    /** Sons da vanilla que sao silenciados perto do corte. */
    private static final Set<String> MUTED_VANILLA = Set.of(
            "entity.player.hurt",
            "entity.player.death",
            "entity.villager.hurt",
            "entity.villager.death",
            "entity.generic.drink",
            "entity.generic.eat",
            "entity.frog.eat",
            "block.slime_block.step");

    /** Cortes com som tocando, e o som de cada um. */
    private static final Map<ClientFinisher.Entry, SoundInstance> PLAYING = new HashMap<>();

    /** Inicios ja tocados, para nao tocar o mesmo corte de novo. */
    private static final Set<Long> STARTED = new HashSet<>();

    /** Flag (-Dfroggydude.debug=true) para logs de debug. */
    private static final boolean DEBUG = Boolean.getBoolean("zennozo.debug");

    /** Se o som do finisher existe e tem peso na lista de sons. */
    private static boolean available() {
        // The finisher counts as present only when its id resolves to sound events with a total
        // weight above zero.
        WeighedSoundEvents events = Minecraft.m_91087_().m_91106_().m_120384_(ModSounds.FINISHER.getId());
        return events != null && events.m_7789_() > 0;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The client tick fires in both START and END phases, so filtering to END runs this pass
        // once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.m_91104_()) {
            return;
        }

        // Tira os cortes que acabaram e cujo som ja parou; se o corte foi interrompido cedo, para o som.
        PLAYING.entrySet().removeIf(mapEntry -> {
            ClientFinisher.Entry playing = mapEntry.getKey();
            // An entry is over once it has ended or passed tick 242.
            boolean over = playing.ended() || playing.t(0) > 242.0F;
            // The sound is cut only if the cutscene ended before tick 228. An end at 228 or later
            // lets it finish.
            if (playing.ended() && playing.t(0) < 228.0F) {
                mc.m_91106_().m_120399_(mapEntry.getValue());
            }
            // Entries leave only after the sound manager stops reporting the sound active. Until
            // then, onPlaySound still skips this instance.
            return over && !mc.m_91106_().m_120403_(mapEntry.getValue());
        });

        // While this is false, no entry is marked as having audio, so the start can still happen
        // later in the window.
        boolean has = available();
        for (ClientFinisher.Entry e : ClientFinisher.all()) {
            if (!has || e.ended() || e.audio) {
                continue;
            }
            // Victim id in the high 32 bits, start XORed into the low bits. Example: id 5, start
            // 1000 gives 21474837480.
            long key = ((long) e.victimId << 32) ^ e.start;
            // This start already played for an entry with the same key, so it is marked and not
            // replayed.
            if (STARTED.contains(key)) {
                e.audio = true;
                continue;
            }
            float t = e.t(0);
            // Com skipLeft o som comeca mais tarde.
            int from = e.skipLeft ? 60 : START_TICK;
            if (t < from) {
                continue;
            }
            e.audio = true;
            STARTED.add(key);
            // Clearing forgets every start. A recreated entry with an old key could then play
            // again.
            if (STARTED.size() > 64) {
                STARTED.clear(); // evita que o conjunto cresca sem limite
            }
            // The sound plays only from tick 4 to 14, or 60 to 70 with skipLeft. Entries found
            // later are already marked above and are never retried.
            if (t > from + 10) {
                continue; // entrou tarde demais no corte
            }
            SoundInstance s = new SimpleSoundInstance(
                    (e.skipLeft ? ModSounds.FINISHER_R : ModSounds.FINISHER).get().m_11660_(), SoundSource.HOSTILE, 1.0f, 1.0f, RandomSource.m_216327_(), false, 0,
                    SoundInstance.Attenuation.LINEAR, e.anchor.f_82479_, e.anchor.f_82480_ + 0.5, e.anchor.f_82481_, false);
            // Corta o grito que ja estiver tocando.
            mc.m_91106_().m_120386_(ModSounds.SCREAM.get().m_11660_(), null);
            mc.m_91106_().m_120367_(s);
            // Recorded so onPlaySound lets this instance through and the removal pass can stop it.
            PLAYING.put(e, s);
            if (DEBUG) {
                System.out.println("[FROGGYDEBUG] zebra: tocando " + s.m_7904_() + " no tick " + t);
            }
        }
    }

    /** Cancela, na hora de tocar, os sons silenciados perto de um corte em andamento. */
    @SubscribeEvent
    public static void onPlaySound(PlaySoundEvent event) {
        SoundInstance s = event.getSound();
        // With nothing playing there is nothing to mute, and the finisher's own instance always
        // passes.
        if (s == null || PLAYING.isEmpty() || PLAYING.containsValue(s)) {
            return;
        }
        ResourceLocation loc = s.m_7904_();
        // Every zennozo sound is muted except the two finisher paths.
        boolean ours = "zennozo".equals(loc.m_135827_())
                // os dois sons do corte nao sao silenciados
                && !loc.m_135815_().equals("zennozo.finisher") && !loc.m_135815_().equals("zennozo.finisher_r");
        boolean vanilla = "minecraft".equals(loc.m_135827_()) && MUTED_VANILLA.contains(loc.m_135815_());
        if (!ours && !vanilla) {
            return;
        }
        for (ClientFinisher.Entry e : PLAYING.keySet()) {
            // Muting stops at tick 232 or at the end, even though the entry stays in PLAYING until
            // its sound stops.
            if (e.ended() || e.t(0) >= 232.0F) {
                continue; // o corte ja esta no fim
            }
            double dx = s.m_7772_() - e.anchor.f_82479_;
            double dy = s.m_7780_() - e.anchor.f_82480_;
            double dz = s.m_7778_() - e.anchor.f_82481_;
            // Sons relativos ao ouvinte nao tem posicao no mundo.
            if (s.m_7796_() || dx * dx + dy * dy + dz * dz >= MUTE_RANGE * MUTE_RANGE) {
                continue;
            }
            if (DEBUG) {
                System.out.println("[FROGGYDEBUG] zebra: calou " + loc);
            }
            // A null sound cancels playback. One nearby cutscene is enough.
            event.setSound(null);
            return;
        }
    }
}
