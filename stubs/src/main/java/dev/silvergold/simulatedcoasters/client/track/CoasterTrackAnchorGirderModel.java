package dev.silvergold.simulatedcoasters.client.track;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Simulated Coasters' anchor girder models: the girder an anchor shows. */
public final class CoasterTrackAnchorGirderModel {

    public static final PartialModel TRACK_ANCHORPOINT_GIRDER = CoasterTrackDyedBezierModels.model("track_anchorpoint_girder");
    public static final PartialModel TRACK_ANCHORPOINT_GIRDER_CHAINLIFT =
            CoasterTrackDyedBezierModels.model("track_anchorpoint_girder_chainlift");

    private CoasterTrackAnchorGirderModel() {}

    public static PartialModel partialForAnchor(Level level, BlockPos anchorPos) {
        return hasChainLift(level, anchorPos) ? TRACK_ANCHORPOINT_GIRDER_CHAINLIFT : TRACK_ANCHORPOINT_GIRDER;
    }

    /** Whether the anchor there has a chain-lift shaft. */
    static boolean hasChainLift(Level level, BlockPos anchorPos) {
        BlockState state = level.getBlockState(anchorPos);
        return state.hasProperty(CoasterAnchorpointBlock.CHAIN_LIFT_SHAFT)
                && state.getValue(CoasterAnchorpointBlock.CHAIN_LIFT_SHAFT);
    }
}
