/*
 * Runs while the mod loads. It attaches the entity, sound and particle registers to the mod bus
 * and answers the attribute event so the Froggy can spawn. It registers the client and common
 * configs and the settings screen factory. It then hooks the invasion onto the global event bus,
 * where the server tick and living deaths arrive, and last registers the network.
 */
package com.zennozo;

import com.zennozo.client.screen.FroggySettingsScreen;
import com.zennozo.config.FroggyClientConfig;
import com.zennozo.config.FroggyConfig;
import com.zennozo.entity.ZennozoEntity;
import com.zennozo.init.ModEntityTypes;
import com.zennozo.init.ModParticles;
import com.zennozo.init.ModSounds;
import com.zennozo.network.ModNetwork;
import com.zennozo.world.Invasion;

import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** The class the host constructs: registries, configs and the joins nothing else makes. */
@Mod("zennozo")
public class ZennozoMod {

    public ZennozoMod() {
        // Registries and the attribute event belong on the mod's own bus, not the global one used
        // further down.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        // These calls must happen here in the constructor, before the host fills its registries.
        ModEntityTypes.ENTITIES.register(bus);
        ModSounds.SOUNDS.register(bus);
        ModParticles.PARTICLES.register(bus);
        // A living type without attributes cannot be spawned.
        bus.addListener((EntityAttributeCreationEvent e) ->
                e.put(ModEntityTypes.ZENNOZO.get(), ZennozoEntity.createAttributes().m_22265_()));

        // One loading context serves both configs and the screen extension.
        ModLoadingContext ctx = ModLoadingContext.get();
        // Until the client spec loads, gore() stays HEAVY and choose() drops every choice.
        ctx.registerConfig(ModConfig.Type.CLIENT, FroggyClientConfig.SPEC);
        // The common spec holds the settings both sides share.
        ctx.registerConfig(ModConfig.Type.COMMON, FroggyConfig.SPEC);
        // The mods list's Config button is the only way into the settings screen.
        ctx.registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((mc, parent) -> new FroggySettingsScreen(parent)));

        // The invasion has no subscriber of its own: it runs once per server tick and hears deaths.
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ServerTickEvent e) -> {
            // The END phase runs after the server has done its own work for that tick.
            if (e.phase == TickEvent.Phase.END) Invasion.tick(e.getServer());
        });
        MinecraftForge.EVENT_BUS.addListener((LivingDeathEvent e) -> {
            // Each death is handed on with the server of the level the entity died in.
            if (!e.getEntity().m_9236_().m_5776_()) Invasion.onDeath(e.getEntity().m_9236_().m_7654_(), e);
        });
        // Networking is registered last, after every listener is in place.
        ModNetwork.register();
    }
}
