// Stand-in for the host class net.minecraft.world.entity.ai.attributes.Attribute: not the real game, only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

/** A named number a living entity has (health, speed, ...), with a default. */
public class Attribute {
    private final String descriptionId;
    private final double defaultValue;

    protected Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    /** getDefaultValue. */
    public double m_22082_() {
        return defaultValue;
    }

    /** sanitizeValue (plain attributes take any value). */
    public double m_6740_(double value) {
        return value;
    }

    /** getDescriptionId. */
    public String m_22087_() {
        return descriptionId;
    }

    @Override
    public String toString() {
        return descriptionId;
    }
}
