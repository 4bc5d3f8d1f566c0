package dev.silvergold.simulatedcoasters.client.track;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

/** Stand-in for Simulated Coasters' junction plate models. */
public final class CoasterTrackAnchorJunctionModel {

    public static final PartialModel TRACK_ANCHORPOINT_CONNECTION =
            CoasterTrackDyedBezierModels.model("track_anchorpoint_connection");
    public static final PartialModel TRACK_ANCHORPOINT_CONNECTION_CHAINLIFT =
            CoasterTrackDyedBezierModels.model("track_anchorpoint_connection_chainlift");
    public static final PartialModel TRACK_ANCHORPOINT_CONNECTION_CHAINLIFT_END =
            CoasterTrackDyedBezierModels.model("track_anchorpoint_connection_chainlift_end");

    private CoasterTrackAnchorJunctionModel() {}
}
