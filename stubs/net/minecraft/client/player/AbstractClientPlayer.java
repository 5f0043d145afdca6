// Stand-in for the host class net.minecraft.client.player.AbstractClientPlayer: not the real game, only what the mod calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

/** A player as the client sees it: a copy that follows the server's player of the same id and UUID. */
public abstract class AbstractClientPlayer extends Player {

    private final Player shown;
    /** Skin model: "default" (wide arms) or "slim". */
    public String modelName = "default";

    protected AbstractClientPlayer(ClientLevel level, Player shown) {
        super(level, shown.m_20148_(), shown.m_6302_());
        this.shown = shown;
        m_20234_(shown.m_19879_());
        m_20084_(shown.m_20148_());
        follow();
    }

    /** Plumbing: the server player this copy follows. */
    public Player shown() {
        return shown;
    }

    /** Plumbing: copies the shown player's saved state, old positions and rotations, tick count and effects. */
    public void follow() {
        m_20258_(shown.m_20240_(new CompoundTag()));
        f_19854_ = shown.f_19854_;
        f_19855_ = shown.f_19855_;
        f_19856_ = shown.f_19856_;
        f_19790_ = shown.f_19790_;
        f_19791_ = shown.f_19791_;
        f_19792_ = shown.f_19792_;
        f_19859_ = shown.f_19859_;
        f_19860_ = shown.f_19860_;
        f_19797_ = shown.f_19797_;
        m_5616_(shown.m_6080_());
        m_20124_(shown.m_20089_());
        m_21219_();
        for (MobEffectInstance effect : shown.m_21220_()) m_7292_(effect);
    }

    /** isSpectator: as the shown player. */
    @Override
    public boolean m_5833_() {
        return shown != null && shown.m_5833_();
    }

    /** isCreative: as the shown player. */
    @Override
    public boolean m_7500_() {
        return shown != null && shown.m_7500_();
    }

    /** getModelName. */
    public String m_108564_() {
        return modelName;
    }

    /** getSkinTextureLocation: the default skin of the model. */
    public ResourceLocation m_108560_() {
        // The game takes the skin from the player's info, or by UUID without it; here only
        // modelName decides.
        return new ResourceLocation("minecraft", "slim".equals(modelName)
                ? "textures/entity/player/slim/alex.png" : "textures/entity/player/wide/steve.png");
    }

    /** getFieldOfViewModifier: 1, or 1.1 while sprinting. */
    public float m_108565_() {
        // The game derives this from flying, movement speed and bow or spyglass use; here only
        // sprinting counts.
        return m_20142_() ? 1.1F : 1.0F;
    }
}
