package com.zennozo.client;

import com.zennozo.entity.ZennozoEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Villagers and wandering traders near a frog shiver: while rendering, they are offset by a
 * smooth wave of the tick clock, seeded per entity id, stronger the closer the nearest frog.
 * It is a pure function of the game's animation clock, not {@code Math.random}.
 *
 * Works on the client purely as a transform around villager rendering.
 */
@Mod.EventBusSubscriber(modid = "zennozo", bus = Mod.EventBusSubscriber.Bus.FORGE,
        value = Dist.CLIENT)
public final class VillagerShiver {

    /** how close a frog has to be to start the shiver */
    private static final double RANGE = 16.0;
    /** peak shiver amplitude, blocks */
    private static final float AMPLITUDE = 0.05f;

    /** what pre pushed, so post undoes exactly that (id -> {dx, dz}) */
    private static final Map<Integer, float[]> PUSHED = new HashMap<>();

    private VillagerShiver() {}

    @SubscribeEvent
    public static void onPre(RenderLivingEvent.Pre<?, ?> ev) {
        LivingEntity villager = ev.getEntity();
        if (!(villager instanceof AbstractVillager) || villager.m_21224_()
                || villager.m_5803_()) {
            return;
        }
        // Starts at RANGE, so if no frog is found the method returns. The box search can reach
        // corner frogs farther than RANGE, which the check below drops.
        double near = RANGE;
        for (ZennozoEntity f : villager.m_9236_()
                .m_45976_(ZennozoEntity.class, villager.m_20191_().m_82400_(RANGE))) {
            near = Math.min(near, f.m_20270_(villager));
        }
        if (near >= RANGE) return;
        // k ranges from AMPLITUDE point-blank down to 30% of it at the edge. A frog 8 blocks away
        // gives 0.0325.
        float k = AMPLITUDE * (float) (1.0 - near / RANGE * 0.7); // strongest point-blank

        // two waves per axis at different rates: a smooth, irregular wander
        // Wrapped, so t * 13.1 stays within the game's sine table index for a long-lived villager.
        float t = villager.f_19797_ % 12000 + ev.getPartialTick();
        int id = villager.m_19879_();
        // Each pair of waves peaks at 1.5 at most, so dividing by 1.5 keeps each offset within k.
        // The id shifts the phase so villagers don't move in step.
        float dx = (Mth.m_14031_(t * 5.3f + id) + 0.5f * Mth.m_14031_(t * 11.7f + id * 0.37f)) * k / 1.5f;
        float dz = (Mth.m_14089_(t * 6.1f + id * 1.3f) + 0.5f * Mth.m_14089_(t * 13.1f + id)) * k / 1.5f;

        ev.getPoseStack().m_252880_(dx, 0f, dz);
        // Keyed by entity id. The entry is removed at this id's next post.
        PUSHED.put(id, new float[] { dx, dz });
    }

    @SubscribeEvent
    public static void onPost(RenderLivingEvent.Post<?, ?> ev) {
        // Villagers skipped in pre have no entry, so nothing is undone for them.
        float[] d = PUSHED.remove(ev.getEntity().m_19879_());
        if (d != null) {
            ev.getPoseStack().m_252880_(-d[0], 0f, -d[1]);
        }
    }
}
