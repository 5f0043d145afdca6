// Stand-in for the host class net.minecraft.world.food.FoodData: not the real game, only what the mod calls.
package net.minecraft.world.food;

/** A player's hunger and saturation. */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0f;

    /** getFoodLevel. */
    public int m_38702_() {
        return foodLevel;
    }

    /** setFoodLevel. */
    public void m_38705_(int level) {
        // The value is clamped to 0..20 here; the game's setFoodLevel stores any value.
        this.foodLevel = Math.max(0, Math.min(20, level));
    }

    /** getSaturationLevel. */
    public float m_38722_() {
        return saturationLevel;
    }

    /** setSaturation. */
    public void m_38717_(float saturation) {
        this.saturationLevel = saturation;
    }
}
