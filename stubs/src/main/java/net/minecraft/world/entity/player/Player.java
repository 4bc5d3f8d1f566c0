package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's Player: a position in a level, two hands, an inventory and its messages. */
public class Player {

    protected Level level;
    private final Vec3 position;
    private final ItemStack[] hands = {ItemStack.EMPTY, ItemStack.EMPTY};
    private final Inventory inventory = new Inventory();
    /** Messages shown above the hotbar, newest last. */
    public final List<Component> messages = new ArrayList<>();

    public Player(Level level, Vec3 position) {
        this.level = level;
        this.position = position;
    }

    public Level level() {
        return level;
    }

    public double distanceToSqr(Vec3 point) {
        return position.distanceToSqr(point);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands[hand.ordinal()];
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands[hand.ordinal()] = stack;
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * actionBar is ignored, so chat messages land in the same list, unlike Minecraft, which shows
     * them in chat.
     */
    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message);
    }
}
