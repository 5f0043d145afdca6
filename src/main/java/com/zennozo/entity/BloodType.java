/*
 * Maps a living entity to a blood color and, for bodies without blood, to a residue color. of
 * tests fixed classes in order and returns on the first match. It then falls back to substrings of
 * the lowercased simple class name, then to the mob type, and ends at RED. residue calls of first
 * and only consults its own material table when the result is NONE. bleeds is the single test that
 * separates NONE from every colored kind.
 */
package com.zennozo.entity;

import java.util.Locale;

import net.minecraft.world.entity.GlowSquid;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.SnowGolem;
import net.minecraft.world.entity.animal.Squid;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.animal.horse.SkeletonHorse;
import net.minecraft.world.entity.animal.horse.ZombieHorse;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.CaveSpider;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.MagmaCube;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Zoglin;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.warden.Warden;

/**
 * The blood color of each kind of mob. Mobs that don't bleed get
 * {@link #NONE} and leave a residue color instead (see {@link #residue}).
 */
public enum BloodType {
    /** No blood. */
    NONE(0),
    /**
     * Default blood for any mob that no earlier check in of matches.
     */
    RED(0x8E0A0A),
    /** Zombies and other undead. */
    DARK(0x4B1A0C),
    /** Creepers, spiders and other arthropods. */
    GREEN(0x4E8A1E),
    /** Bees. */
    YELLOW(0xC4A41A),
    /** Endermen, endermites, the dragon and shulkers. */
    PURPLE(0x6B1C92),
    /** The Warden. */
    CYAN(0x10868C),
    /** Squids. */
    INK(0x121518),
    /** Glow squids. */
    GLOW(0x2CD6C4);

    /**
     * Packed 0xRRGGBB value; NONE holds 0.
     */
    public final int color;

    BloodType(int color) { this.color = color; }

    public boolean bleeds() { return this != NONE; }

    /** The mark color a mob leaves: its blood color if it bleeds, otherwise a
     *  color matching its material. */
    public static int residue(LivingEntity e) {
        // Any mob that bleeds gets its blood color here, so the material table below is only
        // reached for NONE results.
        BloodType type = of(e);
        if (type.bleeds()) return type.color;
        if (e instanceof IronGolem) return 0xD6D6CE;
        if (e instanceof SnowGolem) return 0xF2F7F7;
        if (e instanceof AbstractSkeleton
                || e instanceof SkeletonHorse) return 0xE4DFCF;
        // MagmaCube is tested before Slime because magma cubes are slimes; swapping the two lines
        // would give them the slime green.
        if (e instanceof MagmaCube) return 0xC4501C;
        if (e instanceof Slime) return 0x7CC45A;
        if (e instanceof Blaze) return 0xEFAE2E;
        if (e instanceof Ghast) return 0xEEEEEE;
        if (e instanceof Vex) return 0xA8C0D4;
        if (e instanceof Allay) return 0x6FD3F2;
        if (e instanceof WitherBoss) return 0x2C2C2C;
        if (e instanceof ArmorStand) return 0xA88B5A;
        // Fallback for bloodless bodies that none of the class checks above match. For example, a
        // class named CrystalConstruct hits "construct" in of, gets NONE, matches no check here,
        // and ends at 0xD0D0D0.
        return 0xD0D0D0;
    }

    public static BloodType of(LivingEntity e) {
        // Armor stands are settled first, before any other test.
        if (e instanceof ArmorStand) return NONE;
        /* Bodies without blood. */
        if (e instanceof AbstractSkeleton
                || e instanceof SkeletonHorse
                || e instanceof Slime
                || e instanceof IronGolem
                || e instanceof SnowGolem
                || e instanceof Blaze
                || e instanceof Vex
                || e instanceof Allay
                || e instanceof WitherBoss
                || e instanceof Ghast) return NONE;
        // Groups are tested in order and the first match wins, so where classes overlap, the
        // earlier group decides the color.
        if (e instanceof Zombie
                || e instanceof ZombieHorse
                || e instanceof Zoglin
                || e instanceof Phantom) return DARK;
        if (e instanceof Creeper
                || e instanceof Spider
                || e instanceof CaveSpider
                || e instanceof Silverfish) return GREEN;
        if (e instanceof Bee) return YELLOW;
        if (e instanceof EnderMan
                || e instanceof Endermite
                || e instanceof EnderDragon
                || e instanceof Shulker) return PURPLE;
        if (e instanceof Warden) return CYAN;
        // GlowSquid comes before Squid because a glow squid is also a squid; the reverse order
        // would give it INK.
        if (e instanceof GlowSquid) return GLOW;
        if (e instanceof Squid) return INK;
        /* Other mobs: class-name hints for bodies without blood, then the mob type. */
        String name = e.getClass().getSimpleName().toLowerCase(Locale.ROOT);
        // The match is a plain substring test on the lowercased simple name. For example,
        // "MySlimeBoss" becomes "myslimeboss", which contains "slime", so the result is NONE even
        // if that mob does bleed.
        if (name.contains("skeleton") || name.contains("slime") || name.contains("golem")
                || name.contains("robot") || name.contains("ghost") || name.contains("spirit")
                || name.contains("wisp") || name.contains("elemental") || name.contains("construct")
                || name.contains("automaton")) {
            return NONE;
        }
        // Reached only by entities that no check above matched. Two mob types map to DARK and
        // GREEN, and every other type gets RED.
        MobType type = e.m_6336_();
        if (type == MobType.f_21641_) return DARK;
        if (type == MobType.f_21642_) return GREEN;
        return RED;
    }
}
