// Stand-in for the host class net.minecraft.client.KeyMapping: not the real game, only what the mod calls.
package net.minecraft.client;

/** A key binding: whether it is held, and the clicks queued since they were last consumed. */
public class KeyMapping {

    private final String name;
    private final int key;
    private final String category;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    /** consumeClick: takes one queued click. */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean m_90857_() {
        return down;
    }

    /** setDown: a press (as the game's key and mouse handlers take it) also queues a click. */
    public void m_7249_(boolean down) {
        // The game's setDown queues no click; there KeyMapping.click queues it on a press.
        this.down = down;
        if (down) clickCount++;
    }

    @Override
    public String toString() {
        return name + "(" + key + ")";
    }
}
