package net.obrivan.coastersmagnetized.magnet;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.obrivan.coastersmagnetized.CoastersMagnetized;
import net.obrivan.coastersmagnetized.client.MagneticVisualRefresh;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Server-to-client sync of magnetized anchorpoints. It carries two groups of positions —
 * magnets and brakes.
 * <ul>
 *   <li><b>Full</b> ({@code replaceAll}): the whole state of a level, sent to one player; it replaces everything.</li>
 *   <li><b>Single</b>: one changed anchorpoint, sent to all players in its dimension.</li>
 * </ul>
 * {@code cleared} lists anchorpoints whose mode was removed.
 */
public record MagnetSyncPayload(boolean replaceAll, List<BlockPos> magnets, List<BlockPos> brakes, List<BlockPos> cleared) implements CustomPacketPayload {

    private static final StreamCodec<ByteBuf, List<BlockPos>> POS_LIST = BlockPos.STREAM_CODEC.apply(ByteBufCodecs.list());

    public static final CustomPacketPayload.Type<MagnetSyncPayload> TYPE =
        new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(CoastersMagnetized.MOD_ID, "magnet_sync"));

    /**
     * Encoding and decoding both follow this order: replaceAll, magnets, brakes, cleared.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MagnetSyncPayload> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.BOOL, MagnetSyncPayload::replaceAll,
        POS_LIST, MagnetSyncPayload::magnets,
        POS_LIST, MagnetSyncPayload::brakes,
        POS_LIST, MagnetSyncPayload::cleared,
        MagnetSyncPayload::new
    );

    @Override
    public @NotNull CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Broadcast the mode change of one anchorpoint to its dimension: the position goes into the
     * list of its new mode, or into {@code cleared} when the mode was removed.
     */
    public static void broadcastSingle(ServerLevel level, BlockPos anchor, AnchorMode mode) {
        // Exactly one of the three lists holds the position. Example: BRAKE gives ([], [pos], []).
        List<BlockPos> one = List.of(anchor);
        List<BlockPos> none = List.of();
        PacketDistributor.sendToPlayersInDimension(level,
            new MagnetSyncPayload(
                false,
                mode == AnchorMode.MAGNET ? one : none,
                mode == AnchorMode.BRAKE ? one : none,
                mode.isActive() ? none : one
            ));
    }

    /** Send the full state of the player's level to that player. */
    public static void sendFullState(ServerPlayer player) {
        // Binds the level as the ServerLevel the registry lookup needs.
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }
        // cleared stays empty: a full replace already drops every position it does not list.
        PacketDistributor.sendToPlayer(player, new MagnetSyncPayload(
            true,
            MagnetizedAnchors.positionsWith(level, AnchorMode.MAGNET),
            MagnetizedAnchors.positionsWith(level, AnchorMode.BRAKE),
            List.of()
        ));
    }

    public static void handleOnClient(MagnetSyncPayload payload, IPayloadContext context) {
        // Runs on the client main thread rather than the network thread. The registry is updated
        // before any visual is refreshed, so refreshes read the new mode.
        context.enqueueWork(() -> {
            if (payload.replaceAll()) {
                // In a full replace, cleared is ignored.
                MagnetizedAnchors.clientReplaceAll(payload.magnets(), payload.brakes());
            } else {
                payload.magnets().forEach(pos -> MagnetizedAnchors.clientPut(pos, AnchorMode.MAGNET));
                payload.brakes().forEach(pos -> MagnetizedAnchors.clientPut(pos, AnchorMode.BRAKE));
                // Cleared is applied last. A position in both an active list and cleared ends up
                // with no mode.
                payload.cleared().forEach(pos -> MagnetizedAnchors.clientPut(pos, AnchorMode.NONE));
            }
            // Refresh the visuals of every anchorpoint in the payload.
            payload.magnets().forEach(MagneticVisualRefresh::refresh);
            payload.brakes().forEach(MagneticVisualRefresh::refresh);
            payload.cleared().forEach(MagneticVisualRefresh::refresh);
        });
    }
}
