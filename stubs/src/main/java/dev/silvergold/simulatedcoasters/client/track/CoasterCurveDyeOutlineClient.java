package dev.silvergold.simulatedcoasters.client.track;

import com.simibubi.create.content.trains.track.BezierConnection;

import net.minecraft.client.Minecraft;

/** Stand-in for Simulated Coasters' curve preview: the curve the client player is aiming at, set by the host. */
public final class CoasterCurveDyeOutlineClient {

    private static BezierConnection previewed;

    private CoasterCurveDyeOutlineClient() {}

    /** Sets the curve under the crosshair, or null, as the mouse does. */
    public static void setPreviewed(BezierConnection curve) {
        previewed = curve;
    }

    public static BezierConnection resolvePreviewHostedPrimary(Minecraft mc) {
        return mc.player == null ? null : previewed;
    }
}
