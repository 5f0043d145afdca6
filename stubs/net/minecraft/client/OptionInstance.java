// Stand-in for the host class net.minecraft.client.OptionInstance: not the real game, only what the mod calls.
package net.minecraft.client;

/** One option value. */
public class OptionInstance<T> {

    private final String key;
    private T value;

    /**
     * The game's constructor also takes a tooltip, value set and change callback.
     */
    public OptionInstance(String key, T initial) {
        this.key = key;
        this.value = initial;
    }

    public T m_231551_() {
        return value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
