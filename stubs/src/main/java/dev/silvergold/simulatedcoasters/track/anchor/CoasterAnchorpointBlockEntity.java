package dev.silvergold.simulatedcoasters.track.anchor;

import com.simibubi.create.content.trains.track.BezierConnection;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.silvergold.simulatedcoasters.client.track.CoasterTrackDyedBezierModels;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Simulated Coasters' anchorpoint block entity: its curves to peer anchors and their colours. */
public class CoasterAnchorpointBlockEntity extends SmartBlockEntity {

    private final Map<BlockPos, BezierConnection> peerCurves = new LinkedHashMap<>();
    private final Map<BlockPos, int[]> peerColours = new HashMap<>();

    public CoasterAnchorpointBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {}

    /** Connects a curve from this anchor to a peer anchor, as placing track does. */
    public void connectPeer(BlockPos peer, BezierConnection curve) {
        peerCurves.put(peer, curve);
    }

    /** Dyes the rails and the beam of the curve towards a peer. */
    public void dyePeerCurve(BlockPos peer, int railRgb, int beamRgb) {
        peerColours.put(peer, new int[] {railRgb, beamRgb});
    }

    public Map<BlockPos, BezierConnection> getAnchorPeerCurvesView() {
        return Collections.unmodifiableMap(peerCurves);
    }

    public int getPeerCurveRailDiffuseRgb(BlockPos peer) {
        int[] colours = peerColours.get(peer);
        return colours == null ? CoasterTrackDyedBezierModels.DEFAULT_RAIL_RGB : colours[0];
    }

    public int getPeerCurveBeamDiffuseRgb(BlockPos peer) {
        int[] colours = peerColours.get(peer);
        return colours == null ? CoasterTrackDyedBezierModels.DEFAULT_BEAM_RGB : colours[1];
    }
}
