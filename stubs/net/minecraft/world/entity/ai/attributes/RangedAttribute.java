// Stand-in for the host class net.minecraft.world.entity.ai.attributes.RangedAttribute: not the real game, only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

/** An attribute clamped to a range. */
public class RangedAttribute extends Attribute {
    private final double minValue;
    private final double maxValue;

    public RangedAttribute(String descriptionId, double defaultValue, double min, double max) {
        // Unchecked; Minecraft throws for min > max or an out-of-range default.
        super(descriptionId, defaultValue);
        this.minValue = min;
        this.maxValue = max;
    }

    @Override
    public double m_6740_(double value) {
        return Double.isNaN(value) ? minValue : Math.max(minValue, Math.min(maxValue, value));
    }
}
