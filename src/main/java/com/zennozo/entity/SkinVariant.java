/*
 * The Froggy's two looks; ZennozoEntity syncs the ordinal.
 */
package com.zennozo.entity;

/** The Froggy's look: FED after a big meal, back to NORMAL once he is hungry again. */
public enum SkinVariant {
    NORMAL, FED
}
