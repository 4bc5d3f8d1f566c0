package dev.silvergold.simulatedcoasters.track.cart;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathTrackFrame;

import net.minecraft.server.level.ServerLevel;

/**
 * Stand-in for Simulated Coasters' chain-lift drive. The game calls {@link #applySpeedMatch} each physics
 * tick for a cart on track; the chain lift's own speed match is not modelled, so carts here run free.
 */
public final class CoasterCartChainLiftDrive {

    private CoasterCartChainLiftDrive() {}

    public static void applySpeedMatch(ServerSubLevel sub, ServerLevel level, SubLevelPhysicsSystem physics,
                                       CoasterPathTrackFrame.GraphHit graphHit, CoasterPathTrackFrame.TrackBasis basis,
                                       double dt) {
    }
}
