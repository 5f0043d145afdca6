// Stand-in for the host class net.minecraft.world.item.ItemStack: not the real game, only what the mod calls.
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;

/** A count of one item, with an optional tag. */
public final class ItemStack {
    /** EMPTY. */
    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_, 0);
    public static final ItemStack EMPTY = f_41583_;

    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item == null ? Items.f_41852_ : item;
        this.count = count;
    }

    /** isEmpty: air or a count of zero or less. */
    public boolean m_41619_() {
        return this == f_41583_ || item == Items.f_41852_ || count <= 0;
    }

    public boolean isEmpty() {
        return m_41619_();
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

    /** setCount. */
    public void m_41764_(int count) {
        if (this != f_41583_) {
            this.count = count;
        }
    }

    /** grow. */
    public void m_41769_(int by) {
        m_41764_(count + by);
    }

    /** shrink. */
    public void m_41774_(int by) {
        m_41764_(count - by);
    }

    /** getMaxStackSize. */
    public int m_41741_() {
        return m_41720_().m_41459_();
    }

    /** getTag. */
    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag. */
    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    /** copy. */
    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
