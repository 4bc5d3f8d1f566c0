package net.obrivan.coastersmagnetized.wood;

import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import net.obrivan.coastersmagnetized.CoastersMagnetized;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Richiesta dal client di cambiare il legno del tratto fra due ancore, in base all'asse tenuta in
 * mano; a mano vuota il legno viene tolto. Le assi non vengono consumate.
 */
public record WoodTrackApplyPayload(BlockPos anchorA, BlockPos anchorB, InteractionHand hand)
        implements CustomPacketPayload {

    /**
     * 8 blocks, squared to compare with distanceToSqr.
     */
    private static final double MAX_REACH_SQ = 64.0;

    public static final CustomPacketPayload.Type<WoodTrackApplyPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(CoastersMagnetized.MOD_ID, "wood_track_apply"));

    /**
     * Wire format: two block positions, then the hand as one boolean.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WoodTrackApplyPayload> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC, WoodTrackApplyPayload::anchorA,
                    BlockPos.STREAM_CODEC, WoodTrackApplyPayload::anchorB,
                    // La mano viaggia come booleano: true = mano principale.
                    ByteBufCodecs.BOOL.map(
                            main -> main ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND,
                            h -> h == InteractionHand.MAIN_HAND),
                    WoodTrackApplyPayload::hand,
                    WoodTrackApplyPayload::new
            );

    @Override
    public CustomPacketPayload.@NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleOnServer(WoodTrackApplyPayload payload, IPayloadContext context) {
        // The checks and world changes run in the queued work, on the server thread, not on the
        // network thread.
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            if (!(player.level() instanceof ServerLevel level)) return;

            BlockPos a = payload.anchorA().immutable();
            BlockPos b = payload.anchorB().immutable();
            // The request is dropped only when both anchors are farther than 8 blocks. Being close
            // to either one is enough.
            if (player.distanceToSqr(a.getCenter()) > MAX_REACH_SQ
                    && player.distanceToSqr(b.getCenter()) > MAX_REACH_SQ) {
                return;
            }
            // Entrambe le ancore devono essere già caricate e portare il comportamento del legno.
            if (!level.isLoaded(a) || !level.isLoaded(b)) {
                return;
            }
            if (WoodenTrackBehaviour.at(level, a) == null || WoodenTrackBehaviour.at(level, b) == null) {
                return;
            }
            // The two anchors must be joined by a curve, hosted by either one.
            if (!joined(level, a, b) && !joined(level, b, a)) {
                return;
            }

            // The item is read from the server-side player, using only the hand sent by the
            // client.
            ItemStack held = player.getItemInHand(payload.hand());
            String wood = WoodTypes.fromPlank(held);
            // An empty hand gives a null wood from fromPlank, which apply turns into a removal.
            boolean removing = held.isEmpty();
            if (wood == null && !removing) {
                return; // un materiale qualsiasi non trasforma il binario
            }

            // Written on both ends, so reading from either anchor gives the same wood.
            apply(level, a, b, wood);
            apply(level, b, a, wood);
        });
    }

    private static boolean joined(ServerLevel level, BlockPos anchorPos, BlockPos peerPos) {
        return level.getBlockEntity(anchorPos) instanceof CoasterAnchorpointBlockEntity anchor
                && anchor.getAnchorPeerCurvesView().containsKey(peerPos);
    }

    /** Imposta il legno dell'ancora {@code anchorPos} verso {@code peerPos}. */
    private static void apply(ServerLevel level, BlockPos anchorPos, BlockPos peerPos, String wood) {
        WoodenTrackBehaviour behaviour = WoodenTrackBehaviour.at(level, anchorPos);
        if (behaviour != null) {
            behaviour.setWood(peerPos, wood);
        }
    }
}
