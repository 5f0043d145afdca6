package com.zennozo.event;

import com.zennozo.entity.ZennozoEntity;
import com.zennozo.init.ModDamageTypes;
import com.zennozo.player.FinisherTracker;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Turns a froggy's killing blow on a player into a finisher: the player is
 * kept alive and held helpless until the froggy devours them.
 */
@Mod.EventBusSubscriber(modid = "zennozo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class FinisherEvents {

    /**
     * A player held for a finisher can only be hurt by being devoured.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAttack(LivingAttackEvent event) {
        // Only server players can be finisher victims; client copies and other living entities
        // pass through untouched.
        if (!(event.getEntity() instanceof ServerPlayer victim)) {
            return;
        }

        // At HIGHEST priority this cancels before later handlers see the attack, so a held victim
        // takes nothing but devouring damage.
        if (FinisherTracker.isVictim(victim)
                && !event.getSource().m_276093_(ModDamageTypes.DEVOURED)) {
            event.setCanceled(true);
        }
    }

    /**
     * Damage from a froggy that would kill a player starts a finisher instead,
     * unless the player is in creative or spectator mode, holds a totem of
     * undying, or is in another level than the froggy.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Same rule as onAttack, checked again at the damage stage. The return also stops a victim
        // from being marked a second time.
        if (FinisherTracker.isVictim(player)) {
            if (!event.getSource().m_276093_(ModDamageTypes.DEVOURED)) {
                event.setCanceled(true);
            }
            return;
        }

        DamageSource source = event.getSource();
        // Devouring damage always goes through, so the finisher can end in death.
        if (source.m_276093_(ModDamageTypes.DEVOURED)) {
            return;
        }

        ZennozoEntity froggy = froggyOf(source);
        // A dead froggy, or one already busy finishing, cannot start another finisher.
        if (froggy == null || !froggy.m_6084_() || froggy.isFinishing()) {
            return;
        }

        // Only a blow that leaves no health starts a finisher. For example, 6 health and 6 damage
        // gives 0 and goes on, while 5 damage returns here.
        if (player.m_21223_() - event.getAmount() > 0) {
            return;
        }

        if (player.m_7500_() || player.m_5833_() || holdsTotem(player)) {
            return;
        }

        // The levels are compared by reference, so the player and froggy must share the same level
        // object.
        if (player.m_9236_() != froggy.m_9236_()) {
            return;
        }

        // Cancel the killing blow; the finisher takes over from here.
        event.setCanceled(true);

        // Keep the player alive until they are devoured.
        player.m_21153_(Math.max(1.0f, player.m_21223_()));

        // The mark comes before requestFinisher, so the guards above already protect the victim
        // while the froggy takes over.
        FinisherTracker.mark(player, froggy.m_19879_());
        froggy.requestFinisher(player);
    }

    /** The froggy behind the damage, whether it dealt it directly or not. */
    private static ZennozoEntity froggyOf(DamageSource source) {
        if (source.m_7639_() instanceof ZennozoEntity byHand) return byHand;
        if (source.m_7640_() instanceof ZennozoEntity byMouth) return byMouth;
        return null;
    }

    /** Whether the player holds a totem of undying in either hand. */
    private static boolean holdsTotem(Player player) {
        return player.m_21205_().m_150930_(Items.f_42747_)
                || player.m_21206_().m_150930_(Items.f_42747_);
    }

    /** Victims can't attack. */
    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && FinisherTracker.isVictim(player)) {
            event.setCanceled(true);
        }
    }

    /** Or use items. */
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (event.getEntity() instanceof ServerPlayer player && FinisherTracker.isVictim(player)) {
            event.setCanceled(true);
        }
    }

    /** Or use blocks. */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getEntity() instanceof ServerPlayer player && FinisherTracker.isVictim(player)) {
            event.setCanceled(true);
        }
    }

    /** Or dig free of it. */
    @SubscribeEvent
    public static void onBreak(PlayerEvent.BreakSpeed event) {
        if (event.getEntity() instanceof ServerPlayer player && FinisherTracker.isVictim(player)) {
            event.setCanceled(true);
        }
    }

    /** Forget a player's finisher state when they leave. */
    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // The tracker would otherwise keep holding a player who has left, and hold them again if
        // they come back.
        FinisherTracker.clear(event.getEntity());
    }

    /** Drop every tracked victim when the server stops. */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // The tracker's state is static and outlives a server stop within the same process.
        // Clearing it keeps old victims from carrying into the next world.
        FinisherTracker.clearAll();
    }
}
