// Stand-in for the host class net.minecraft.world.entity.GlowSquid: not the real game, only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class GlowSquid extends net.minecraft.world.entity.animal.Squid {

    public GlowSquid(EntityType<? extends GlowSquid> type, Level level) {
        super(type, level);
    }
}
