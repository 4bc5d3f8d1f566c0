/*
 * Drives the cart speed match, the per-anchor percentage widget and block removal against a
 * TestWorld with anchorpoints at x 0 and x 8. speedAfter builds a new physics system and cart on
 * each call, so no velocity carries between calls. Modes, power and widget values set on
 * world.server do carry within a test. JUnit makes a new instance per test, so each test starts
 * from a new world with both anchors unset.
 */
package net.obrivan.coastersmagnetized;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlock;
import dev.silvergold.simulatedcoasters.track.cart.CoasterCartChainLiftDrive;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathEdge;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathTrackFrame;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.obrivan.coastersmagnetized.config.CMConfig;
import net.obrivan.coastersmagnetized.magnet.AnchorMode;
import net.obrivan.coastersmagnetized.magnet.MagnetizedAnchors;

import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

/** Jobs 6, 7 and 8: the cart boost, the percentage widget and forgetting a broken anchorpoint. */
class AnchorTrackTest {

    private final TestWorld world = new TestWorld();
    private final BlockPos from = world.anchor(0, 1, 0);
    private final BlockPos to = world.anchor(8, 1, 0);

    /** The cart's speed along x after one physics tick on the edge, as the game runs it. */
    private double speedAfter(double speed, double dt) {
        SubLevelPhysicsSystem physics = new SubLevelPhysicsSystem();
        ServerSubLevel cart = new ServerSubLevel();
        physics.getPipeline().setLinearVelocity(cart, new Vector3d(speed, 0, 0));
        CoasterCartChainLiftDrive.applySpeedMatch(cart, world.server, physics,
                new CoasterPathTrackFrame.GraphHit(new CoasterPathEdge(from, to)),
                new CoasterPathTrackFrame.TrackBasis(new Vec3(2, 0, 0)), dt);
        return physics.getPipeline().getLinearVelocity(cart, new Vector3d()).x;
    }

    private void power(BlockPos anchor) {
        // The redstone block on the north neighbour powers the anchor on the server, which is the
        // only level the drive is given.
        world.server.setBlock(anchor.relative(Direction.NORTH), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
    }

    /**
     * The widget is read from the server block entity, so values set through it are the ones the
     * drive sees.
     */
    private ScrollValueBehaviour widget(BlockPos anchor) {
        return BlockEntityBehaviour.get(world.server, anchor, ScrollValueBehaviour.TYPE);
    }

    @Test
    void aPoweredMagnetSpeedsAMovingCartUpEitherWayScaledByItsPercentageAndTheConfigUpToTheCap() {
        // Default acceleration 32 times dt 0.05 adds 1.6: 4 becomes 5.6, and -4 becomes -5.6
        // because the boost follows the direction of travel.
        MagnetizedAnchors.setMode(world.server, from, AnchorMode.MAGNET);
        power(from);
        assertEquals(5.6, speedAfter(4, 0.05), 1e-9);
        assertEquals(-5.6, speedAfter(-4, 0.05), 1e-9);
        // With dt 1 the boost is 32, so 120 would reach 152, but the max speed of 128 caps it.
        assertEquals(128, speedAfter(120, 1), 1e-9);
        // At 50% the boost halves: 4 + 1.6 × 0.5 = 4.8.
        widget(from).setValue(50);
        assertEquals(4.8, speedAfter(4, 0.05), 1e-9);
        // Doubling acceleration to 64 while the widget stays at 50% gives 4 + 64 × 0.05 × 0.5 =
        // 5.6 again. CMConfig is static and shared by every test, so the finally puts 32 back even
        // if the assertion fails.
        CMConfig.ACCELERATION.set(64.0);
        try {
            assertEquals(5.6, speedAfter(4, 0.05), 1e-9);
        } finally {
            CMConfig.ACCELERATION.set(32.0);
        }
    }

    @Test
    void aPoweredBrakeSlowsACartAtMostToAStopAndWinsOverAMagnetAtTheOtherEnd() {
        MagnetizedAnchors.setMode(world.server, from, AnchorMode.MAGNET);
        MagnetizedAnchors.setMode(world.server, to, AnchorMode.BRAKE);
        power(from);
        power(to);
        // Magnet at one end and brake at the other, both powered: the brake wins and 1.6 is taken
        // off, 4 − 1.6 = 2.4.
        assertEquals(2.4, speedAfter(4, 0.05), 1e-9);
        // A cart at −1 braked by 32 for a full second would overshoot past zero; the brake stops
        // it at 0 instead of reversing it.
        assertEquals(0, speedAfter(-1, 1), 1e-9);
    }

    @Test
    void unpoweredOrModelessAnchorsAndAStandingCartAreLeftAlone() {
        // An unpowered magnet leaves 4 unchanged, powering the other anchor, which has no mode,
        // changes nothing, and a cart at rest stays at 0 even over a powered magnet.
        MagnetizedAnchors.setMode(world.server, from, AnchorMode.MAGNET);
        assertEquals(4, speedAfter(4, 0.05));
        power(to);
        assertEquals(4, speedAfter(4, 0.05));
        power(from);
        assertEquals(0, speedAfter(0, 0.05));
    }

    @Test
    void theWidgetShowsAPercentageLabelledByTheModeOnlyWhileAModeIsSet() {
        ScrollValueBehaviour widget = widget(from);
        // Before any mode the widget holds 100% but is hidden; once a mode is set it shows, titled
        // by what it scales, and values are clamped to 0 to 100.
        assertEquals("100%", widget.formatValue());
        assertFalse(widget.isActive());
        MagnetizedAnchors.setMode(world.server, from, AnchorMode.BRAKE);
        assertTrue(widget.isActive());
        assertEquals("Braking Force", widget.createBoard(world.player, null).title().getString());
        widget.setValue(150);
        assertEquals(100, widget.getValue());
        widget.setValue(-5);
        assertEquals(0, widget.getValue());
    }

    @Test
    void theWidgetSitsOnTheSideFacesShiftedTowardThePlate() {
        BlockState up = world.server.getBlockState(from);
        // The box is sided: the up and down faces are skipped for an up-facing anchor. Facing up,
        // the offset has 0.25 on y and 15.5/16 on z; facing east the 0.25 moves to x, so the box
        // turns with the facing.
        ValueBoxTransform.Sided box = (ValueBoxTransform.Sided) widget(from).getSlotPositioning();
        assertFalse(box.fromSide(Direction.UP).shouldRender(world.server, from, up));
        assertFalse(box.fromSide(Direction.DOWN).shouldRender(world.server, from, up));
        assertTrue(box.fromSide(Direction.SOUTH).shouldRender(world.server, from, up));
        assertEquals(new Vec3(0.5, 0.25, 15.5 / 16), box.getLocalOffset(world.server, from, up));
        BlockState east = up.setValue(CoasterAnchorpointBlock.FACING, Direction.EAST);
        assertFalse(box.fromSide(Direction.WEST).shouldRender(world.server, from, east));
        assertEquals(new Vec3(0.25, 0.5, 15.5 / 16), box.fromSide(Direction.SOUTH).getLocalOffset(world.server, from, east));
    }

    @Test
    void breakingAMagnetDropsItsGoldAndForgetsItButAMoveOrAStateChangeDropsNothing() {
        // Both anchors become magnets without spending gold, yet one ingot drops later from the
        // ordinary removal of the first anchor. A state property change keeps the mode, and
        // removal with the moving flag true drops nothing.
        MagnetizedAnchors.setMode(world.server, from, AnchorMode.MAGNET);
        MagnetizedAnchors.setMode(world.server, to, AnchorMode.MAGNET);
        world.server.setBlock(to, world.server.getBlockState(to).setValue(CoasterAnchorpointBlock.TRACK_CONNECTED, true), 3);
        assertEquals(AnchorMode.MAGNET, MagnetizedAnchors.modeOf(world.server, to));
        world.server.removeBlock(to, true);
        assertEquals(List.of(), world.server.droppedItems);
        world.server.removeBlock(from, false);
        assertEquals(AnchorMode.NONE, MagnetizedAnchors.modeOf(world.server, from));
        assertEquals(1, world.server.droppedItems.size());
        assertTrue(world.server.droppedItems.get(0).is(Items.GOLD_INGOT));
        assertEquals(1, world.server.droppedItems.get(0).getCount());
    }
}
