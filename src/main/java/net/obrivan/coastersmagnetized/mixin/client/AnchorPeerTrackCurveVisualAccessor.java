/*
 * Mixin accessor that reads the blockEntity field of AnchorPeerTrackCurveVisual, giving the
 * bezier-model mixins the anchorpoint block entity a curve visual belongs to.
 */
package net.obrivan.coastersmagnetized.mixin.client;

import dev.silvergold.simulatedcoasters.client.track.AnchorPeerTrackCurveVisual;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the anchor of an {@code AnchorPeerTrackCurveVisual} for the bezier-model mixins. */
@Mixin(value = AnchorPeerTrackCurveVisual.class, remap = false)
public interface AnchorPeerTrackCurveVisualAccessor {

    @Accessor("blockEntity")
    CoasterAnchorpointBlockEntity coastersmagnetized$anchor();
}
