package net.minecraft.world.item;

import net.minecraft.world.entity.player.Player;

/** Stand-in for Minecraft's ItemStack: an item and a count. */
public final class ItemStack {

    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    /**
     * Null when empty, where Minecraft gives air.
     */
    public Item getItem() {
        return isEmpty() ? null : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    /** Uses up the amount, as a player in survival does. */
    public void consume(int amount, Player player) {
        // The player is ignored; Minecraft skips the shrink in creative.
        shrink(amount);
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
