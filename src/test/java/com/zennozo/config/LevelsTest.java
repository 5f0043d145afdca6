/*
 * Pins the GoreLevel and AiLevel tables. byOrdinal maps 0 to OFF and 4 to EXTREME, and falls back
 * to HEAVY outside that range. Each gore check switches on from a fixed level. AiLevel.byId
 * matches in any case and returns null for unknown or null input. ticks scales a reaction time per
 * level with a floor of one.
 */
package com.zennozo.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The two level tables every gore and brain check reads. */
class LevelsTest {
    @Test
    void goreByOrdinalFallsBackToHeavy() {
        assertEquals(GoreLevel.OFF, GoreLevel.byOrdinal(0));
        assertEquals(GoreLevel.EXTREME, GoreLevel.byOrdinal(4));
        assertEquals(GoreLevel.HEAVY, GoreLevel.byOrdinal(-1));
        assertEquals(GoreLevel.HEAVY, GoreLevel.byOrdinal(5));
    }

    @Test
    void goreChecksFollowTheOrdinals() {
        assertFalse(GoreLevel.LIGHT.pools());
        assertTrue(GoreLevel.MEDIUM.pools() && GoreLevel.MEDIUM.screen() && GoreLevel.MEDIUM.skinStains());
        assertFalse(GoreLevel.HEAVY.streams());
        assertTrue(GoreLevel.EXTREME.streams() && GoreLevel.EXTREME.stainsStick());
        // OFF reports neither any gore nor dismemberment.
        assertFalse(GoreLevel.OFF.any() || GoreLevel.OFF.dismember());
        assertEquals("zennozo.gore.extreme", GoreLevel.EXTREME.key());
    }

    @Test
    void aiByIdTakesIdOrNameInAnyCase() {
        assertEquals(AiLevel.MAX, AiLevel.byId("Max"));
        assertEquals(AiLevel.MEDIO, AiLevel.byId("MEDIO"));
        assertNull(AiLevel.byId("nope"));
        assertNull(AiLevel.byId(null));
        assertTrue(AiLevel.REAL.real && !AiLevel.MAX.real);
    }

    @Test
    void aiTicksScaleByReactionAndStayPositive() {
        // MIN turns 10 into 17 and MAX turns 10 into 6; from 0, MAX still gives 1, so a delay
        // never reaches zero.
        assertEquals(17, AiLevel.MIN.ticks(10));
        assertEquals(6, AiLevel.MAX.ticks(10));
        assertEquals(1, AiLevel.MAX.ticks(0));
    }
}
