package dev.silvergold.simulatedcoasters.client.track;

import com.simibubi.create.content.trains.track.BezierConnection;

import dev.engine_room.flywheel.api.instance.InstancerProvider;
import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Stand-in for Simulated Coasters' junction plate, drawn where a curve meets an anchor; answers its model:
 * the chain-lift plate where the anchor has a chain-lift shaft, its end where only the curve's other anchor has.
 */
public final class CoasterTrackAnchorJunctionPlate {

    private CoasterTrackAnchorJunctionPlate() {}

    /** The plate of the instanced visual. */
    public static PartialModel createFlywheelPlate(InstancerProvider instancerProvider, Level level, BezierConnection bc,
                                                   BlockPos anchorEndpoint) {
        return CoasterTrackAnchorGirderModel.hasChainLift(level, anchorEndpoint)
                ? CoasterTrackAnchorJunctionModel.TRACK_ANCHORPOINT_CONNECTION_CHAINLIFT
                : CoasterTrackAnchorGirderModel.hasChainLift(level, otherEnd(bc, anchorEndpoint))
                ? CoasterTrackAnchorJunctionModel.TRACK_ANCHORPOINT_CONNECTION_CHAINLIFT_END
                : CoasterTrackAnchorJunctionModel.TRACK_ANCHORPOINT_CONNECTION;
    }

    /** The plate of the block-entity renderer. */
    public static PartialModel renderBerPlate(Level level, BezierConnection bc, BlockPos anchorEndpoint) {
        return CoasterTrackAnchorGirderModel.hasChainLift(level, anchorEndpoint)
                ? CoasterTrackAnchorJunctionModel.TRACK_ANCHORPOINT_CONNECTION_CHAINLIFT
                : CoasterTrackAnchorGirderModel.hasChainLift(level, otherEnd(bc, anchorEndpoint))
                ? CoasterTrackAnchorJunctionModel.TRACK_ANCHORPOINT_CONNECTION_CHAINLIFT_END
                : CoasterTrackAnchorJunctionModel.TRACK_ANCHORPOINT_CONNECTION;
    }

    private static BlockPos otherEnd(BezierConnection bc, BlockPos anchorEndpoint) {
        return bc.bePositions.getFirst().equals(anchorEndpoint) ? bc.bePositions.getSecond() : bc.bePositions.getFirst();
    }
}
