// Stand-in for the host class net.minecraft.world.level.material.MapColor: not the real game, only what the mod calls.
package net.minecraft.world.level.material;

/** A block's colour on maps: an index and an 0xRRGGBB colour. */
public class MapColor {
    /**
     * Only these twelve colours exist in this stub; the game defines many more and offers a lookup
     * by id, which is absent here.
     */
    public static final MapColor NONE = new MapColor(0, 0);
    public static final MapColor GRASS = new MapColor(1, 0x7FB238);
    public static final MapColor FIRE = new MapColor(4, 0xFF0000);
    public static final MapColor METAL = new MapColor(6, 0xA7A7A7);
    public static final MapColor PLANT = new MapColor(7, 0x007C00);
    /** SNOW. */
    public static final MapColor f_283762_ = new MapColor(8, 0xFFFFFF);
    public static final MapColor DIRT = new MapColor(10, 0x976D4D);
    public static final MapColor STONE = new MapColor(11, 0x707070);
    public static final MapColor WATER = new MapColor(12, 0x4040FF);
    public static final MapColor WOOD = new MapColor(13, 0x8F7748);
    public static final MapColor COLOR_RED = new MapColor(28, 0x993333);
    public static final MapColor NETHER = new MapColor(35, 0x700200);

    /** id. */
    public final int f_283805_;
    /** col: 0xRRGGBB. */
    public final int f_283871_;

    private MapColor(int id, int col) {
        this.f_283805_ = id;
        this.f_283871_ = col;
    }
}
