package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's Inventory: stacks, merged by item when given back. */
public class Inventory {

    public final List<ItemStack> items = new ArrayList<>();

    /**
     * No stack size limit here; Minecraft splits full stacks and drops overflow.
     */
    public void placeItemBackInInventory(ItemStack stack) {
        for (ItemStack held : items) {
            if (!held.isEmpty() && held.getItem() == stack.getItem()) {
                held.grow(stack.getCount());
                return;
            }
        }
        items.add(new ItemStack(stack.getItem(), stack.getCount()));
    }

    public int countItem(Item item) {
        return items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }
}
