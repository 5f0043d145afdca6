package com.zennozo.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;

/**
 * Camera entity for cutscenes: no physics, no gravity, no synched or saved data.
 */
public class CutsceneCamera extends Entity {

    public CutsceneCamera(EntityType<?> type, Level level) {
        super(type, level);
        f_19794_ = true;     /* passes through blocks */
        m_20242_(true);
    }

    /**
     * Kept empty: the camera defines no synched data and neither reads nor writes its tag, so
     * nothing about it is saved.
     */
    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}

    @Override
    protected float m_6380_(Pose pose, EntityDimensions dimensions) {
        // Returns the same 1.62 for every pose and every size.
        return 1.62F;
    }
}
