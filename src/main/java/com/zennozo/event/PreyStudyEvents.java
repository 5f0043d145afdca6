/*
 * Classifies the blocks a player uses or breaks into kinds of place and, when the brain option is
 * on, records each visit in the per-level froggy data with its dimension, game time and whether it
 * is underground. Alongside this, each player's tick decides whether a living froggy is close and
 * passes that to the paranoia logic, using a per-player cache that is refreshed only every twenty
 * ticks and dropped when the player logs out.
 */
package com.zennozo.event;

import com.zennozo.brain.PreyStudy;
import com.zennozo.config.FroggyConfig;
import com.zennozo.entity.ZennozoEntity;
import com.zennozo.player.Paranoia;
import com.zennozo.world.FroggyWorldData;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.CraftingTableBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Records where players work, store items, sleep and mine, and keeps track of
 * whether a froggy is near each player.
 */
@Mod.EventBusSubscriber(modid = "zennozo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PreyStudyEvents {

    private PreyStudyEvents() {}

    @SubscribeEvent
    public static void onUseBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Only main-hand clicks count, so a click that also fires for the off hand is not recorded
        // twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;

        BlockPos pos = event.getPos();
        BlockState state = level.m_8055_(pos);
        BlockEntity be = level.m_7702_(pos);

        PreyStudy.Kind kind;
        // Order matters: a furnace or crafting table is work even though a furnace also has a
        // block entity, and only then does any other container count as storage.
        if (be instanceof AbstractFurnaceBlockEntity || state.m_60734_() instanceof CraftingTableBlock) {
            kind = PreyStudy.Kind.WORK;
        } else if (be instanceof Container) {
            kind = PreyStudy.Kind.STORAGE;
        } else if (state.m_60734_() instanceof BedBlock) {
            kind = PreyStudy.Kind.BED;
            // Normalize to the head of the bed.
            if (state.m_61143_(BedBlock.f_49440_) == BedPart.FOOT) {
                // Stepping from the foot in the bed's facing direction reaches the head, so both
                // halves of one bed give the same position.
                pos = pos.m_121945_(state.m_61143_(BedBlock.f_54117_));
            }
        } else {
            return;
        }

        record(player, level, kind, pos);
    }

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // The player's own position is recorded, not the broken block's.
        BlockPos at = player.m_20183_();
        // Nothing is recorded when the block above the player passes the m_45527_ check or the
        // player stands higher than the level's m_5736_ value.
        if (level.m_45527_(at.m_7494_()) || at.m_123342_() > level.m_5736_()) return;
        record(player, level, PreyStudy.Kind.MINE, at);
    }

    private static void record(ServerPlayer player, ServerLevel level,
                               PreyStudy.Kind kind, BlockPos at) {
        // Only a level with the brain learns her places.
        if (!FroggyConfig.ai().brain) return;
        FroggyWorldData data = FroggyWorldData.get(level);
        boolean underground = !level.m_45527_(at.m_7494_());
        // Memory is looked up by the player's UUID and name; the dimension is stored as its id
        // string.
        data.brain.memory(player.m_20148_(), player.m_6302_())
                .study.visit(kind, at, level.m_46472_().m_135782_().toString(),
                             level.m_46467_(), underground);
        // The saved level data is marked changed after every recorded visit.
        data.m_77762_();
    }

    /**
     * Last proximity result per player UUID; it may be read on ticks between refreshes.
     */
    private static final Map<UUID, Boolean> NEAR = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        boolean near;
        // With a tick count of 40 the check runs; on ticks 41 to 59 the value from tick 40 is
        // reused. A player with no entry yet counts as not near.
        if (player.f_19797_ % 20 == 0) {
            // Refresh the cached proximity once every twenty ticks.
            near = nearFroggy(player);
            NEAR.put(player.m_20148_(), near);
        } else {
            // Otherwise use the cached value.
            near = NEAR.getOrDefault(player.m_20148_(), false);
        }

        Paranoia.tick(player, near);
    }

    private static boolean nearFroggy(ServerPlayer player) {
        // Near means at least one froggy that passes m_6084_ inside the player's box grown by 64
        // blocks on every side.
        return !player.m_9236_().m_6443_(ZennozoEntity.class,
                player.m_20191_().m_82400_(64.0),
                beast -> beast.m_6084_()).isEmpty();
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        Paranoia.forget(event.getEntity());
        // Removing the entry keeps the cache from growing with players who have left.
        NEAR.remove(event.getEntity().m_20148_());
    }
}
