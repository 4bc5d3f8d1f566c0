package dev.silvergold.simulatedcoasters.client.track;

import com.simibubi.create.content.trains.track.TrackMaterial;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import net.minecraft.core.BlockPos;

/** Stand-in for Simulated Coasters' block-entity renderer of anchor curves. */
public final class AnchorPeerTrackCurveBerRender {

    private AnchorPeerTrackCurveBerRender() {}

    /** The models the renderer draws one curve with. */
    public record CurveBerMaterials(PartialModel leftSegment, PartialModel rightSegment, PartialModel tie,
                                    PartialModel centerBeam) {

        public static CurveBerMaterials from(CoasterAnchorpointBlockEntity anchor, BlockPos peerKey) {
            boolean railDyed = CoasterTrackDyedBezierModels.hasDyedRailTint(anchor.getPeerCurveRailDiffuseRgb(peerKey));
            TrackMaterial.TrackModelHolder holder = anchor.getAnchorPeerCurvesView().get(peerKey).getMaterial().getModelHolder();
            return new CurveBerMaterials(
                    railDyed ? CoasterTrackDyedBezierModels.LEFT_SEGMENT_DYED : holder.leftSegment(),
                    railDyed ? CoasterTrackDyedBezierModels.RIGHT_SEGMENT_DYED : holder.rightSegment(),
                    holder.tie(),
                    CoasterTrackCenterBeamModel.CENTER_BEAM_SEGMENT);
        }
    }
}
