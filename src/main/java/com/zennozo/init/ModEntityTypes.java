/*
 * Registers the mod's two entity types, the Froggy and the cutscene camera, through one deferred
 * register under the zennozo namespace. Each builder runs only when the register fires, so the
 * RegistryObject fields can't be read before registration has happened.
 */
package com.zennozo.init;

import com.zennozo.entity.CutsceneCamera;
import com.zennozo.entity.ZennozoEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** The mod's entity types. */
public final class ModEntityTypes {
    /**
     * Every entry added below goes through this register, and registering the same name twice
     * would make it throw.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "zennozo");

    /** The Froggy: 0.6 wide like a player (FroggyDoorGoal probes by it, and an open door leaves
     *  13/16 of a block), under two blocks tall, so he fits the ceiling corners he hangs from. */
    public static final RegistryObject<EntityType<ZennozoEntity>> ZENNOZO =
            ENTITIES.register("zennozo", () -> EntityType.Builder.<ZennozoEntity>m_20704_(
                    ZennozoEntity::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F)
                    .m_20712_("zennozo:zennozo"));

    /** Only the cutscene's viewpoint: tiny, never saved, never summoned. */
    public static final RegistryObject<EntityType<CutsceneCamera>> CUTSCENE_CAMERA =
            ENTITIES.register("cutscene_camera", () -> EntityType.Builder.<CutsceneCamera>m_20704_(
                    CutsceneCamera::new, MobCategory.MISC).m_20699_(0.1F, 0.1F).m_20698_()
                    .m_20712_("zennozo:cutscene_camera"));

    /**
     * Holds only static registrations, so it is never instantiated.
     */
    private ModEntityTypes() {}
}
