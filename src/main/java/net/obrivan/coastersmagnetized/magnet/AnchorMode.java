package net.obrivan.coastersmagnetized.magnet;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Mode of an anchorpoint. It is decided by the item used on it:
 * {@link #MAGNET} (gold, accelerates) and {@link #BRAKE} (lapis, decelerates).
 * No item = {@link #NONE}.
 */
public enum AnchorMode {
    NONE,
    MAGNET,
    BRAKE;

    /** The mode that each item assigns to an anchorpoint, or {@code null} if it is not a magnetic tool. */
    public static AnchorMode fromItem(ItemStack stack) {
        // Callers must handle null: it means "not a magnetic tool", which differs from NONE.
        if (stack.is(Items.GOLD_INGOT)) return MAGNET;
        if (stack.is(Items.LAPIS_LAZULI)) return BRAKE;
        return null;
    }

    public boolean isActive() {
        return this != NONE;
    }

    /**
     * Sign of the component: the magnet pushes, the brake opposes.
     */
    public double sign() {
        // NONE also yields +1. MagnetBoost only multiplies by the sign after checking isActive.
        return this == BRAKE ? -1.0D : 1.0D;
    }

    /**
     * The item that represents the mode, to give the player back when it is withdrawn
     * or replaced. {@link net.minecraft.world.item.ItemStack#EMPTY} for {@link #NONE}.
     */
    public ItemStack marker() {
        // The switch covers every constant, so a new mode will not compile until it gets a marker.
        return switch (this) {
            case MAGNET -> new ItemStack(Items.GOLD_INGOT);
            case BRAKE -> new ItemStack(Items.LAPIS_LAZULI);
            case NONE -> ItemStack.EMPTY;
        };
    }

    /**
     * Translation key of the label shown by the anchorpoint's scroll widget for this mode.
     */
    public String settingKey() {
        // NONE shares the magnet label.
        return this == BRAKE ? "coastersmagnetized.brake.force" : "coastersmagnetized.magnet.acceleration";
    }
}
