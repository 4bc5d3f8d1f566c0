package dev.silvergold.simulatedcoasters.client.track;

import com.simibubi.create.content.trains.track.BezierConnection;
import com.simibubi.create.content.trains.track.TrackMaterial;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

/** Stand-in for Simulated Coasters' instanced anchor visual: one curve visual per peer, keeping its models. */
public class AnchorPeerTrackCurveVisual {

    protected final CoasterAnchorpointBlockEntity blockEntity;
    public final List<BezierTrackVisual> curves = new ArrayList<>();

    public AnchorPeerTrackCurveVisual(CoasterAnchorpointBlockEntity blockEntity) {
        this.blockEntity = blockEntity;
        blockEntity.getAnchorPeerCurvesView().forEach((peer, curve) -> curves.add(new BezierTrackVisual(peer, curve)));
    }

    /** One curve; its models are chosen once, here, as Flywheel instancing does. */
    public class BezierTrackVisual {

        public final PartialModel leftSegment;
        public final PartialModel rightSegment;
        public final PartialModel tie;
        public final PartialModel centerBeam;

        BezierTrackVisual(BlockPos peer, BezierConnection bc) {
            boolean railDyed = CoasterTrackDyedBezierModels.hasDyedRailTint(blockEntity.getPeerCurveRailDiffuseRgb(peer));
            boolean beamDyed = CoasterTrackDyedBezierModels.hasDyedBeamTint(blockEntity.getPeerCurveBeamDiffuseRgb(peer));
            TrackMaterial.TrackModelHolder holder = bc.getMaterial().getModelHolder();
            leftSegment = railDyed ? CoasterTrackDyedBezierModels.LEFT_SEGMENT_DYED : holder.leftSegment();
            rightSegment = railDyed ? CoasterTrackDyedBezierModels.RIGHT_SEGMENT_DYED : holder.rightSegment();
            tie = railDyed ? CoasterTrackDyedBezierModels.TIE_DYED : holder.tie();
            centerBeam = beamDyed ? CoasterTrackDyedBezierModels.CENTER_BEAM_SEGMENT_DYED : CoasterTrackCenterBeamModel.CENTER_BEAM_SEGMENT;
        }
    }
}
