/*
 * Names the moments the Froggy speaks; each one's sound path is its constant name in lower case.
 */
package com.zennozo.entity.voice;

import java.util.Locale;

/** The moments the Froggy says something; each has its own voice line in ModSounds. */
public enum VoiceSituation {
    /**
     * Renaming a constant changes its sound id: LAST_BITE, for example, gives
     * zennozo.voice.last_bite.
     */
    SEE_YOU, STANDOFF, FOUND, RETREAT, HIDING, PIN, CHEWING, LAST_BITE;

    /** Sound id path, zennozo.voice.&lt;name&gt;. */
    public String soundName() { return "zennozo.voice." + name().toLowerCase(Locale.ROOT); }
}
