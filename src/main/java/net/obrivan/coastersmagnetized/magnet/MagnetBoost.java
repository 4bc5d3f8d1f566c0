package net.obrivan.coastersmagnetized.magnet;

import dev.silvergold.simulatedcoasters.track.graph.CoasterPathEdge;

import net.obrivan.coastersmagnetized.config.CMConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * Boost model of magnetized track. Returns a signed <b>longitudinal acceleration</b>
 * for an edge, not an absolute velocity.
 *
 * The magnet gives a positive force and the brake a negative one; its power is scaled by
 * the <b>percentage</b> set on the anchorpoint. The edge ({@link CoasterPathEdge}) only
 * knows its endpoint positions, so the anchorpoints at those endpoints are looked up: their
 * mode comes from the {@link MagnetizedAnchors} registry and their percentage from the scroll value.
 *
 * If either endpoint brakes, the strongest brake wins; otherwise the strongest magnet.
 *
 * Tunables are in {@link CMConfig}: {@link #maxAcceleration()} is the
 * acceleration at 100%, and {@link #maxSpeed()} is a hard cap (safety limit, not a
 * target).
 */
public final class MagnetBoost {

    /** Minimum speed below which no direction of travel is picked. */
    public static final double MIN_SPEED_TO_PICK_DIRECTION = 0.001D;

    private MagnetBoost() {
    }

    /** Boost at 100%, from {@link CMConfig}: acceleration in blocks/second^2. */
    public static double maxAcceleration() {
        return CMConfig.ACCELERATION.get();
    }

    /** Hard speed cap in blocks/second, from {@link CMConfig} (a safety limit, not a target). */
    public static double maxSpeed() {
        return CMConfig.MAX_SPEED.get();
    }

    /**
     * Signed acceleration for a traversed edge.
     * {@code 0} if neither endpoint has an active, powered anchor.
     */
    public static double accelerationFor(ServerLevel level, CoasterPathEdge edge) {
        // A missing level or edge gives no boost instead of failing.
        if (level == null || edge == null) {
            return 0.0D;
        }

        // Each factor lies in [-1, 1]: the percentage over 100, signed by mode.
        double from = signedFactor(level, edge.from());
        double to = signedFactor(level, edge.to());

        // A braking endpoint takes precedence; otherwise the stronger magnet applies.
        double factor = Math.min(from, to) < 0.0D ? Math.min(from, to) : Math.max(from, to);
        // Example with the default acceleration of 32: endpoints 0.5 and -0.3 give a factor of
        // -0.3, so -9.6 blocks/s². Endpoints 0.5 and 1.0 give 32.
        return factor == 0.0D ? 0.0D : factor * maxAcceleration();
    }

    /**
     * Signed boost factor of one endpoint: <b>zero</b> if there is no anchor, it has no signal, or has no
     * active mode; positive for the magnet, negative for the brake. Its power is the
     * <b>percentage</b> set on the anchorpoint ({@link MagnetScrollValue#percentAt}).
     */
    private static double signedFactor(ServerLevel level, BlockPos anchorPos) {
        if (anchorPos == null) {
            return 0.0D;
        }

        AnchorMode mode = MagnetizedAnchors.modeOf(level, anchorPos);
        // A mode alone is not enough. The anchor position also needs a redstone signal, or it
        // contributes nothing.
        if (!mode.isActive() || !level.hasNeighborSignal(anchorPos)) {
            return 0.0D;
        }

        // Without a widget, a brake does nothing (0%) and a magnet runs at full power.
        int fallback = mode == AnchorMode.BRAKE ? 0 : MagnetScrollValue.MAX_PERCENT;
        // Example: a brake at 75% gives 0.75 × -1 = -0.75.
        double percent = MagnetScrollValue.percentAt(level, anchorPos, fallback) / 100.0D;
        return percent * mode.sign();
    }
}
