// Stand-in for the host class net.minecraft.client.Options: not the real game, only what the mod calls.
package net.minecraft.client;

/** The client options the mod reads: camera type, fov, fov effect, gamma and the key bindings. */
public class Options {

    public final KeyMapping f_92085_ = new KeyMapping("key.forward", 87, "key.categories.movement");
    public final KeyMapping f_92086_ = new KeyMapping("key.left", 65, "key.categories.movement");
    public final KeyMapping f_92087_ = new KeyMapping("key.back", 83, "key.categories.movement");
    public final KeyMapping f_92088_ = new KeyMapping("key.right", 68, "key.categories.movement");
    public final KeyMapping f_92089_ = new KeyMapping("key.jump", 32, "key.categories.movement");
    public final KeyMapping f_92090_ = new KeyMapping("key.sneak", 340, "key.categories.movement");
    public final KeyMapping f_92092_ = new KeyMapping("key.inventory", 69, "key.categories.inventory");
    public final KeyMapping f_92093_ = new KeyMapping("key.swapOffhand", 70, "key.categories.inventory");
    public final KeyMapping f_92094_ = new KeyMapping("key.drop", 81, "key.categories.inventory");
    /**
     * The game binds use, attack and pick item to mouse buttons; here they go through the same int
     * constructor as the keys.
     */
    public final KeyMapping f_92095_ = new KeyMapping("key.use", 1, "key.categories.gameplay");
    public final KeyMapping f_92096_ = new KeyMapping("key.attack", 0, "key.categories.gameplay");
    public final KeyMapping f_92097_ = new KeyMapping("key.pickItem", 2, "key.categories.gameplay");
    public final KeyMapping f_92103_ = new KeyMapping("key.togglePerspective", 294, "key.categories.misc");
    public final KeyMapping f_92055_ = new KeyMapping("key.advancements", 76, "key.categories.misc");
    public final KeyMapping[] f_92056_ = new KeyMapping[9];
    private final OptionInstance<Integer> fov = new OptionInstance<>("options.fov", 70);
    private final OptionInstance<Double> fovEffectScale = new OptionInstance<>("options.fovEffectScale", 1.0);
    private final OptionInstance<Double> gamma = new OptionInstance<>("options.gamma", 0.5);
    private CameraType cameraType = CameraType.FIRST_PERSON;

    /**
     * The game's Options take the game and its folder and load saved settings; this one starts at
     * the defaults and reads no file.
     */
    public Options() {
        for (int i = 0; i < 9; i++) f_92056_[i] = new KeyMapping("key.hotbar." + (i + 1), 49 + i, "key.categories.inventory");
    }

    public CameraType m_92176_() {
        return cameraType;
    }

    public void m_92157_(CameraType type) {
        cameraType = type;
    }

    public OptionInstance<Integer> m_231837_() {
        return fov;
    }

    public OptionInstance<Double> m_231925_() {
        return fovEffectScale;
    }

    public OptionInstance<Double> m_231927_() {
        return gamma;
    }
}
