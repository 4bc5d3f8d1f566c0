package dev.silvergold.simulatedcoasters.track.graph;

import net.minecraft.world.phys.Vec3;

/** Stand-in for Simulated Coasters' track frame: where a cart meets the track graph. */
public final class CoasterPathTrackFrame {

    private CoasterPathTrackFrame() {}

    /** The edge a cart is on. */
    public record GraphHit(CoasterPathEdge edge) {}

    /** The track's local axes at the cart; forward points along the edge. */
    public record TrackBasis(Vec3 forward) {}
}
