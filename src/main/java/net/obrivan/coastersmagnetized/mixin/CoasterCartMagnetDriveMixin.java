package net.obrivan.coastersmagnetized.mixin;

import dev.ryanhcode.sable.api.physics.PhysicsPipeline;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;
import dev.silvergold.simulatedcoasters.track.cart.CoasterCartChainLiftDrive;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathTrackFrame;

import net.obrivan.coastersmagnetized.magnet.MagnetBoost;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Magnet acceleration, layered onto the serverside chain-lift speed match: on a magnet-assigned
 * edge the cart's velocity along the track is added to. No-op on plain track.
 */
@Mixin(value = CoasterCartChainLiftDrive.class, remap = false)
public abstract class CoasterCartMagnetDriveMixin {

    @Inject(method = "applySpeedMatch", at = @At("HEAD"), remap = false)
    private static void coastersmagnetized$applyMagnetBoost(
            final ServerSubLevel sub, final ServerLevel level, final SubLevelPhysicsSystem physics,
            final CoasterPathTrackFrame.GraphHit graphHit, final CoasterPathTrackFrame.TrackBasis basis,
            final double dt, final CallbackInfo ci) {
        // HEAD runs before the stock speed match; a non-positive step or a missing track hit
        // leaves nothing to integrate.
        if (dt <= 0.0 || graphHit == null || basis == null) return;

        // Exactly zero is how plain track is signalled.
        final double acceleration = MagnetBoost.accelerationFor(level, graphHit.edge());
        if (acceleration == 0.0) {
            return; // plain track: stock behaviour untouched
        }

        final Vec3 forward = basis.forward();
        // A squared length under 1e-12 means a length under 1e-6; normalizing that would give NaN
        // or huge components.
        if (forward == null || forward.lengthSqr() < 1e-12) {
            return;
        }

        final Vector3d trackDirection = new Vector3d(forward.x, forward.y, forward.z).normalize();
        final PhysicsPipeline pipeline = physics.getPipeline();
        final double speedAlongTrack = pipeline.getLinearVelocity(sub, new Vector3d()).dot(trackDirection);

        // Below the move threshold a cart is neither started nor pushed.
        if (Math.abs(speedAlongTrack) < MagnetBoost.MIN_SPEED_TO_PICK_DIRECTION) {
            return;
        }

        // Take the current speed, add the acceleration, clamp at the cap, and never reverse the
        // direction: braking can at most bring the cart to a stop.
        final double speed = Math.abs(speedAlongTrack);
        // Example: speed 4, acceleration 10, dt 0.05, cap 8 gives target 4.5 and gain 0.5. With
        // braking at -100 the sum is -1, which is clamped to 0, so the gain is -4. A cart already
        // above the cap is pulled down to it.
        final double target = Math.max(0.0, Math.min(speed + acceleration * dt, MagnetBoost.maxSpeed()));
        final double gain = target - speed;
        if (Math.abs(gain) <= 1e-6) {
            return;
        }

        // Speed was taken as an absolute value, so the gain is re-signed to act in the cart's
        // direction of travel.
        final double delta = gain * Math.signum(speedAlongTrack);
        // Only linear velocity changes; the angular part added is zero.
        pipeline.addLinearAndAngularVelocity(sub, new Vector3d(trackDirection).mul(delta), new Vector3d());
    }
}
