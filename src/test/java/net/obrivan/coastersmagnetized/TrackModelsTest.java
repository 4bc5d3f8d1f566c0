/*
 * Checks on the client world that the curve visual, the curve renderer's materials, the anchor
 * girder and both junction plate paths pick their models from an anchor's mode, power, rail dye,
 * chain lift shaft and wood. Each test starts from two anchors six blocks apart on x, joined by
 * one andesite curve that both client block entities know as a peer. The first two tests put modes
 * and power straight into client state. The third powers the anchor with a redstone block,
 * advances it with client tick events and reads the visualization queue to see which block
 * entities get rebuilt.
 */
package net.obrivan.coastersmagnetized;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.content.trains.track.BezierConnection;
import com.simibubi.create.content.trains.track.TrackMaterial;

import dev.engine_room.flywheel.lib.visualization.VisualizationHelper;
import dev.silvergold.simulatedcoasters.client.track.AnchorPeerTrackCurveBerRender;
import dev.silvergold.simulatedcoasters.client.track.AnchorPeerTrackCurveVisual;
import dev.silvergold.simulatedcoasters.client.track.CoasterTrackAnchorGirderModel;
import dev.silvergold.simulatedcoasters.client.track.CoasterTrackAnchorJunctionPlate;
import dev.silvergold.simulatedcoasters.client.track.CoasterTrackDyedBezierModels;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlock;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import java.util.List;

import net.createmod.catnip.data.Couple;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.obrivan.coastersmagnetized.client.MagneticAnchorModels;
import net.obrivan.coastersmagnetized.magnet.AnchorMode;
import net.obrivan.coastersmagnetized.magnet.MagnetizedAnchors;
import net.obrivan.coastersmagnetized.wood.WoodenTrackBehaviour;

import org.junit.jupiter.api.Test;

/** Job 10: the track and anchor models follow the modes, the power and the wood. */
class TrackModelsTest {

    /**
     * JUnit builds a new instance for each test method by default, so every test gets its own
     * world, anchors and curve.
     */
    private final TestWorld world = new TestWorld();
    private final BlockPos anchor = world.anchor(0, 1, 0);
    /**
     * Six blocks east of the anchor at the same height, so the one curve runs along x.
     */
    private final BlockPos peer = world.anchor(6, 1, 0);
    /**
     * The curve runs between the two anchor centres and uses andesite, whose models give the plain
     * track paths the first assertion expects.
     */
    private final BezierConnection curve = new BezierConnection(Couple.create(anchor, peer),
            Couple.create(anchor.getCenter(), peer.getCenter()), TrackMaterial.ANDESITE);
    /**
     * The visual and the renderer read this client copy of the anchor, so every model check goes
     * through it.
     */
    private final CoasterAnchorpointBlockEntity clientAnchor = (CoasterAnchorpointBlockEntity) world.client.getBlockEntity(anchor);

    {
        // The initializer runs after the fields above, so the curve and the client anchor already
        // exist; joining both ends is what lets the watcher test expect both block entities to be
        // requeued.
        clientAnchor.connectPeer(peer, curve);
        ((CoasterAnchorpointBlockEntity) world.client.getBlockEntity(peer)).connectPeer(anchor, curve);
    }

    /** The path of the left rail model of the visual built now, and the renderer's tie. */
    private List<String> models() {
        // A new visual is built on each call because a curve visual fixes its models when it is
        // constructed; with one peer, index 0 is the anchor-to-peer curve.
        AnchorPeerTrackCurveVisual.BezierTrackVisual visual = new AnchorPeerTrackCurveVisual(clientAnchor).curves.get(0);
        // The renderer looks up the same curve by its peer key and works out its models anew for
        // each call.
        AnchorPeerTrackCurveBerRender.CurveBerMaterials ber = AnchorPeerTrackCurveBerRender.CurveBerMaterials.from(clientAnchor, peer);
        return List.of(visual.leftSegment.modelLocation().getPath(), visual.centerBeam.modelLocation().getPath(),
                ber.tie().modelLocation().getPath());
    }

    @Test
    void curvesTakeTheModelsOfTheirModePowerDyeOrWood() {
        // Without mode, dye or wood, the andesite rail and tie and the default centre beam are
        // used.
        assertEquals(List.of("block/track/track_segment_left", "block/track/segment_center_beam", "block/track/track_tie"), models());
        // A mode on only the near anchor is enough to move all three models into the magnetic
        // group.
        MagnetizedAnchors.clientPut(anchor, AnchorMode.MAGNET);
        assertEquals(List.of("block/track/magnetic/segment_left", "block/track/magnetic/segment_center_beam",
                "block/track/magnetic/tie"), models());
        // The far end becomes a powered brake while the near end stays a magnet; the expected
        // brake paths show that the peer's group is the one used here.
        MagnetizedAnchors.clientPut(peer, AnchorMode.BRAKE);
        MagnetizedAnchors.clientSetPowered(peer, true);
        // Only the rail is tinted and the beam colour stays at its default, yet the centre beam is
        // still expected in the powered_dyed folder.
        clientAnchor.dyePeerCurve(peer, 0xAA0000, CoasterTrackDyedBezierModels.DEFAULT_BEAM_RGB);
        assertEquals(List.of("block/track/brake/powered_dyed/segment_left", "block/track/brake/powered_dyed/segment_center_beam",
                "block/track/brake/powered_dyed/tie"), models());
        // Clearing modes and power leaves the rail dye from above, which is why the wood paths
        // below still sit in a dyed folder.
        MagnetizedAnchors.clientClear();
        // Wood is set on the client behaviour for the peer key, so no server step is involved.
        WoodenTrackBehaviour.at(world.client, anchor).setWood(peer, "cherry");
        assertEquals(List.of("block/track/wood/cherry/dyed/segment_left", "block/track/wood/cherry/dyed/segment_center_beam",
                "block/track/wood/cherry/dyed/tie"), models());
    }

    @Test
    void theGirderAndBothJunctionPlatesFollowTheAnchorsGroup() {
        // An anchor with no mode keeps the plain girder partial.
        assertSame(CoasterTrackAnchorGirderModel.TRACK_ANCHORPOINT_GIRDER, CoasterTrackAnchorGirderModel.partialForAnchor(world.client, anchor));
        MagnetizedAnchors.clientPut(anchor, AnchorMode.BRAKE);
        MagnetizedAnchors.clientSetPowered(anchor, true);
        assertSame(MagneticAnchorModels.BRAKE_ACTIVE.girder(), CoasterTrackAnchorGirderModel.partialForAnchor(world.client, anchor));
        // The instanced plate, built here with no instancer provider, and the renderer plate give
        // the same connection model for the powered brake anchor.
        assertSame(MagneticAnchorModels.BRAKE_ACTIVE.connection(), CoasterTrackAnchorJunctionPlate.createFlywheelPlate(null, world.client, curve, anchor));
        assertSame(MagneticAnchorModels.BRAKE_ACTIVE.connection(), CoasterTrackAnchorJunctionPlate.renderBerPlate(world.client, curve, anchor));
        // Flag 3 asks for both a block update and a client update, as in Minecraft's setBlock
        // flags.
        world.client.setBlock(peer, world.client.getBlockState(peer).setValue(CoasterAnchorpointBlock.CHAIN_LIFT_SHAFT, true), 3);
        MagnetizedAnchors.clientPut(peer, AnchorMode.MAGNET);
        // The unpowered magnet peer uses the idle group, and its chain lift shaft selects the
        // chain lift girder and plate.
        assertSame(MagneticAnchorModels.IDLE.girderChainLift(), CoasterTrackAnchorGirderModel.partialForAnchor(world.client, peer));
        assertSame(MagneticAnchorModels.IDLE.connectionChainLift(), CoasterTrackAnchorJunctionPlate.createFlywheelPlate(null, world.client, curve, peer));
        // The anchor's own plate keeps its powered brake group but becomes the chain lift end
        // variant now that the curve's other end has a chain lift shaft.
        assertSame(MagneticAnchorModels.BRAKE_ACTIVE.connectionChainLiftEnd(), CoasterTrackAnchorJunctionPlate.renderBerPlate(world.client, curve, anchor));
    }

    @Test
    void theWatcherMarksPowerWithinFiveTicksAndRequeuesVisualsOnlyWhenItFlips() {
        MagnetizedAnchors.clientPut(anchor, AnchorMode.MAGNET);
        // Draining first empties anything queued while the mode was set, so later drains count
        // only what the watcher queues.
        VisualizationHelper.drainQueued();
        BlockPos beside = anchor.relative(Direction.EAST);
        // A redstone block directly east powers the anchor, but the render mark changes only at
        // the watcher's next check.
        world.client.setBlock(beside, Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        // Four client ticks are not enough for the watcher to notice, so power is still unmarked
        // for rendering.
        tick(4);
        assertFalse(MagnetizedAnchors.isPoweredForRender(world.client, anchor));
        // The fifth tick is the one on which the change is seen, matching a check every five
        // ticks.
        tick(1);
        assertTrue(MagnetizedAnchors.isPoweredForRender(world.client, anchor));
        // Both ends of the curve are queued for a visual rebuild, the near anchor first.
        assertEquals(List.of(clientAnchor, world.client.getBlockEntity(peer)), VisualizationHelper.drainQueued());
        // The anchor's position is also handed to the level renderer as a changed block.
        assertTrue(Minecraft.getInstance().levelRenderer.changedBlocks.contains(anchor));
        // Five more ticks with the power unchanged queue nothing, so visuals are rebuilt only when
        // the power flips.
        tick(5);
        assertEquals(List.of(), VisualizationHelper.drainQueued());
        // false is the isMoving flag of removeBlock.
        world.client.removeBlock(beside, false);
        // Removing the power flips the mark back within five ticks and again queues both ends.
        tick(5);
        assertFalse(MagnetizedAnchors.isPoweredForRender(world.client, anchor));
        assertEquals(2, VisualizationHelper.drainQueued().size());
    }

    /**
     * Each tick is one ClientTickEvent.Post posted on the NeoForge bus, which is what advances the
     * watcher.
     */
    private static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

}
