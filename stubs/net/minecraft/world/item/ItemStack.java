// Stand-in for the host class net.minecraft.world.item.ItemStack: not the real game, only what the mod calls.
package net.minecraft.world.item;

/** A count of one item, with an optional tag. */
public final class ItemStack {
    /** EMPTY. */
    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item == null ? Items.f_41852_ : item;
        this.count = count;
    }

    /** isEmpty: air or a count of zero or less. */
    public boolean m_41619_() {
        return this == f_41583_ || item == Items.f_41852_ || count <= 0;
    }

    /** getItem (air when empty). */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    /** is(item). */
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    /** getCount (0 when empty). */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
