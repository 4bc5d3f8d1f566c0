package net.obrivan.coastersmagnetized.magnet;

import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import net.obrivan.coastersmagnetized.CoastersMagnetized;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Right click with the item on an anchorpoint: sets or withdraws the mode
 * (magnet, brake or none). The mode is saved in the {@link MagnetizedAnchors} registry.
 *
 * Withdrawing or replacing the mode returns the previously applied item to the player;
 * applying a mode consumes one item from the hand.
 *
 * An empty-handed click on an anchorpoint with an active mode withdraws the mode and
 * cancels the normal interaction.
 */
@EventBusSubscriber(modid = CoastersMagnetized.MOD_ID)
public final class MagnetInteraction {

    private MagnetInteraction() {
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // The event fires once per hand. Handling only the main hand keeps one click from acting
        // twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }

        ItemStack stack = event.getItemStack();
        AnchorMode applied = AnchorMode.fromItem(stack);
        boolean emptyHanded = stack.isEmpty();
        // Any other item passes through without touching the event.
        if (applied == null && !emptyHanded) {
            return;
        }

        // On the client the entity is not a ServerPlayer, so only the server changes the mode.
        if (!(event.getEntity() instanceof ServerPlayer player) || !(player.level() instanceof ServerLevel level)) {
            return;
        }

        BlockPos pos = event.getPos().immutable();
        if (!(level.getBlockEntity(pos) instanceof CoasterAnchorpointBlockEntity)) {
            return;
        }

        AnchorMode current = MagnetizedAnchors.modeOf(level, pos);

        // Empty hand on an anchorpoint without a mode: leave the normal interaction alone.
        if (emptyHanded && !current.isActive()) {
            return;
        }
        // Cancelled before setMode. Reapplying the same item still blocks the normal interaction.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);

        AnchorMode target = emptyHanded ? AnchorMode.NONE : applied;
        // False when the mode is already set, e.g. gold on a magnet. Then nothing is returned or
        // consumed.
        if (!MagnetizedAnchors.setMode(level, pos, target)) {
            return;
        }

        // First: return the previous item to the inventory (we never destroy it).
        if (current.isActive()) {
            // This order matters when swapping: a magnet switched to a brake gives the gold back
            // and then uses one lapis.
            player.getInventory().placeItemBackInInventory(current.marker());
        }
        // Then: consume the mode item from the hand (only when a mode is applied).
        if (target.isActive()) {
            stack.consume(1, player);
        }

        player.displayClientMessage(Component.translatable(messageFor(target)), true);
    }

    private static String messageFor(AnchorMode mode) {
        return switch (mode) {
            case MAGNET -> "coastersmagnetized.magnet.enabled";
            case BRAKE -> "coastersmagnetized.brake.enabled";
            case NONE -> "coastersmagnetized.magnet.disabled";
        };
    }

    /** Sync the whole mode registry of the player's level on login. */
    @SubscribeEvent
    public static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            MagnetSyncPayload.sendFullState(player);
        }
    }

    /**
     * Resend the full state when changing dimension: the registry is per dimension,
     * so the client needs the modes of the new one.
     */
    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            MagnetSyncPayload.sendFullState(player);
        }
    }
}
