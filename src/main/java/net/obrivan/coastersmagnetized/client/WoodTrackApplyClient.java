package net.obrivan.coastersmagnetized.client;

import com.simibubi.create.content.trains.track.BezierConnection;

import dev.silvergold.simulatedcoasters.client.track.AnchorPeerCurveOutlineSupport;
import dev.silvergold.simulatedcoasters.client.track.CoasterCurveDyeOutlineClient;

import net.obrivan.coastersmagnetized.CoastersMagnetized;
import net.obrivan.coastersmagnetized.wood.WoodTrackApplyPayload;
import net.obrivan.coastersmagnetized.wood.WoodTypes;
import net.obrivan.coastersmagnetized.wood.WoodenTrackBehaviour;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Right-click a previewed Simulated bezier curve with a plank to apply wood to it, or with an empty hand to
 * remove its wood. The use-item key press is cancelled when a request is sent.
 */
@EventBusSubscriber(modid = CoastersMagnetized.MOD_ID, value = Dist.CLIENT)
public final class WoodTrackApplyClient {

    private WoodTrackApplyClient() {}

    /**
     * HIGH priority runs this before normal-priority listeners. Cancelling stops the vanilla use
     * action for this press.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    static void onUseItemKey(InputEvent.InteractionKeyMappingTriggered event) {
        // Only the use key is handled. Attack and pick-block presses pass through.
        if (!event.isUseItem()) return;
        if (trySendApply(Minecraft.getInstance())) {
            event.setCanceled(true);
            // Swing the hand so the click shows feedback even though vanilla use is cancelled.
            event.setSwingHand(true);
        }
    }

    private static boolean trySendApply(Minecraft mc) {
        if (mc.player == null || mc.level == null) return false;
        InteractionHand hand = handWithPlankOrEmpty(mc.player);
        if (hand == null) return false;
        BezierConnection curve = CoasterCurveDyeOutlineClient.resolvePreviewHostedPrimary(mc);
        // A curve that fails the outline-bounds check is ignored, the same as when no curve is
        // previewed.
        if (curve == null || !AnchorPeerCurveOutlineSupport.hasSaneOutlineBounds(curve)) return false;

        // The first block-entity position is sent as the anchor and the second as the peer.
        BlockPos anchor = curve.bePositions.getFirst();
        BlockPos peer = curve.bePositions.getSecond();

        // Empty hand means "remove wood"; a plank means "convert". Don't send a no-op removal.
        boolean isRemove = mc.player.getItemInHand(hand).isEmpty();
        if (isRemove && WoodenTrackBehaviour.woodBetween(mc.level, anchor, peer) == null) return false;

        // The key press is consumed once the request is sent, even if the server later refuses it.
        PacketDistributor.sendToServer(new WoodTrackApplyPayload(anchor, peer, hand));
        return true;
    }

    /** The hand holding a recognised plank, else the (empty) main hand, else null. Removal = empty hand. */
    private static InteractionHand handWithPlankOrEmpty(Player player) {
        // values() yields MAIN_HAND before OFF_HAND, so a plank in the main hand wins. A plank in
        // either hand wins over an empty main hand.
        for (InteractionHand hand : InteractionHand.values()) {
            if (WoodTypes.fromPlank(player.getItemInHand(hand)) != null) return hand;
        }
        // Only an empty main hand means removal. An empty off hand alone does not count.
        return player.getMainHandItem().isEmpty() ? InteractionHand.MAIN_HAND : null;
    }
}
