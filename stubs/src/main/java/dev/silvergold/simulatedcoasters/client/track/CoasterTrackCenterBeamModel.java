package dev.silvergold.simulatedcoasters.client.track;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

/** Stand-in for Simulated Coasters' center beam model. */
public final class CoasterTrackCenterBeamModel {

    public static final PartialModel CENTER_BEAM_SEGMENT = CoasterTrackDyedBezierModels.model("segment_center_beam");

    private CoasterTrackCenterBeamModel() {}
}
