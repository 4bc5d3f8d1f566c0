package net.obrivan.coastersmagnetized.client;

import dev.engine_room.flywheel.lib.visualization.VisualizationHelper;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Force-rebuilds the Flywheel visual for an anchorpoint so the next frame picks up a model swap
 * (idle, powered, brake, or wood).
 */
public final class MagneticVisualRefresh {

    private MagneticVisualRefresh() {}

    /**
     * Re-queues Flywheel visuals for the anchor and its peers. No-op if the position has no anchor
     * (BE not loaded yet, or the anchor was just removed). Uses the current block state as both old and new.
     */
    public static void refresh(BlockPos anchorPos) {
        Level level = Minecraft.getInstance().level;
        if (level == null) return;
        // The pattern match also rejects a null block entity.
        if (!(level.getBlockEntity(anchorPos) instanceof CoasterAnchorpointBlockEntity anchor)) return;

        BlockState state = level.getBlockState(anchorPos);
        // The old and new states are the same because only the model choice changed, not the
        // block.
        Minecraft.getInstance().levelRenderer.blockChanged(level, anchorPos, state, state, Block.UPDATE_IMMEDIATE);
        VisualizationHelper.queueUpdate(anchor);

        // Also resubmit peer anchorpoints; List.copyOf snapshots the keys first.
        for (BlockPos peer : List.copyOf(anchor.getAnchorPeerCurvesView().keySet())) {
            // Peers must rebuild too, since a curve's variant depends on the modes of both ends.
            // Peers whose block entity is not loaded are skipped.
            if (level.getBlockEntity(peer) instanceof CoasterAnchorpointBlockEntity peerAnchor) {
                VisualizationHelper.queueUpdate(peerAnchor);
            }
        }
    }

    /** Refreshes every position in the list. */
    public static void refreshAll(List<BlockPos> anchorPositions) {
        // Each position does its own lookups. An empty list does nothing.
        for (BlockPos pos : anchorPositions) refresh(pos);
    }
}
