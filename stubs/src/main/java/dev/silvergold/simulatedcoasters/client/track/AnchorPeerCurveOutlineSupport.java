package dev.silvergold.simulatedcoasters.client.track;

import com.simibubi.create.content.trains.track.BezierConnection;

import net.minecraft.world.phys.Vec3;

/** Stand-in for Simulated Coasters' curve outline support: whether a curve's outline box can be drawn. */
public final class AnchorPeerCurveOutlineSupport {

    /** The longest side, in blocks, of an outline box worth drawing. */
    private static final double MAX_EXTENT = 128.0;

    private AnchorPeerCurveOutlineSupport() {}

    public static boolean hasSaneOutlineBounds(BezierConnection curve) {
        Vec3 a = curve.starts.getFirst();
        Vec3 b = curve.starts.getSecond();
        double[] extents = {b.x - a.x, b.y - a.y, b.z - a.z};
        for (double extent : extents) {
            if (!Double.isFinite(extent) || Math.abs(extent) > MAX_EXTENT) return false;
        }
        return true;
    }
}
