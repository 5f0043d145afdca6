// Stand-in for the host class net.minecraft.world.level.block.state.properties.BlockSetType: not the real game, only what the mod calls.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/**
 * A material set for doors and trapdoors: whether a hand opens them (component f_278463_,
 * canOpenByHand) and their sounds.
 */
public record BlockSetType(String name, boolean f_278463_, SoundEvent doorClose, SoundEvent doorOpen,
                           SoundEvent trapdoorClose, SoundEvent trapdoorOpen) {
    public static final BlockSetType OAK = new BlockSetType("oak", true, SoundEvents.f_12626_, SoundEvents.f_12627_,
            SoundEvents.f_12628_, SoundEvents.f_12629_);
    /**
     * Iron trapdoors here play the same two sounds as iron doors; the game has separate iron
     * trapdoor sounds.
     */
    public static final BlockSetType IRON = new BlockSetType("iron", false, SoundEvents.f_12023_, SoundEvents.f_12024_,
            SoundEvents.f_12023_, SoundEvents.f_12024_);
}
