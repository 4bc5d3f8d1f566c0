/*
 * Swaps the four rail models picked in the bezier track visual's constructor (left segment, right
 * segment, tie and center beam) for magnetic variants when the curve's anchor and peer call for
 * one. The center-beam hook differs from the other three: its second target is the plain
 * center-beam field, not a holder getter. Every hook sends the captured value through one shared
 * lookup. That lookup reaches the anchor via the outer AnchorPeerTrackCurveVisual and the accessor
 * interface, then asks MagneticTrackModels.variantFor. A null variant keeps the original model, so
 * plain track renders unchanged.
 */
package net.obrivan.coastersmagnetized.mixin.client;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.simibubi.create.content.trains.track.BezierConnection;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import dev.silvergold.simulatedcoasters.client.track.AnchorPeerTrackCurveVisual;

import net.obrivan.coastersmagnetized.client.MagneticTrackModels;
import net.minecraft.core.BlockPos;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Re-skins the 1.21.1 {@code BezierTrackVisual} (Flywheel instancing: the models are resolved once,
 * in the visual's constructor) via @ModifyExpressionValue injections. Each hook matches both the
 * dyed static model and the track material's model holder.
 */
@Mixin(targets = "dev.silvergold.simulatedcoasters.client.track.AnchorPeerTrackCurveVisual$BezierTrackVisual",
        remap = false)
public abstract class BezierTrackVisualMixin {

    // Descriptors of the owner and model types the injection targets refer to.
    @Unique
    private static final String coastersMagnetized_1_21_1$DYED =
            "Ldev/silvergold/simulatedcoasters/client/track/CoasterTrackDyedBezierModels;";
    @Unique
    private static final String coastersMagnetized_1_21_1$PARTIAL =
            "Ldev/engine_room/flywheel/lib/model/baked/PartialModel;";
    @Unique
    private static final String coastersMagnetized_1_21_1$HOLDER =
            "Lcom/simibubi/create/content/trains/track/TrackMaterial$TrackModelHolder;";

    /**
     * After the original value, the handler receives the constructor's leading arguments: the
     * enclosing visual, the peer position and the connection.
     */
    @ModifyExpressionValue(method = "<init>", remap = false,
            at = {@At(value = "FIELD", opcode = Opcodes.GETSTATIC,
                    target = "Ldev/silvergold/simulatedcoasters/client/track/CoasterTrackDyedBezierModels;LEFT_SEGMENT_DYED:Ldev/engine_room/flywheel/lib/model/baked/PartialModel;"),
                  @At(value = "INVOKE",
                          target = "Lcom/simibubi/create/content/trains/track/TrackMaterial$TrackModelHolder;leftSegment()Ldev/engine_room/flywheel/lib/model/baked/PartialModel;")})
    private PartialModel coastersmagnetized$leftSegment(final PartialModel original,
            final AnchorPeerTrackCurveVisual outer, final BlockPos peer, final BezierConnection bc) {
        // Each hook repeats the lookup with the same outer visual and peer, because the four
        // models are resolved separately in the constructor.
        final MagneticTrackModels.Variant variant = coastersMagnetized_1_21_1$variant(outer, peer);
        // A null variant returns whichever model the constructor chose, dyed or material, so
        // undyed and dyed track both keep their stock look.
        return variant != null ? variant.leftSegment() : original;
    }

    /**
     * Same pattern as the left segment, for the right rail.
     */
    @ModifyExpressionValue(method = "<init>", remap = false,
            at = {@At(value = "FIELD", opcode = Opcodes.GETSTATIC,
                    target = "Ldev/silvergold/simulatedcoasters/client/track/CoasterTrackDyedBezierModels;RIGHT_SEGMENT_DYED:Ldev/engine_room/flywheel/lib/model/baked/PartialModel;"),
                  @At(value = "INVOKE",
                          target = "Lcom/simibubi/create/content/trains/track/TrackMaterial$TrackModelHolder;rightSegment()Ldev/engine_room/flywheel/lib/model/baked/PartialModel;")})
    private PartialModel coastersmagnetized$rightSegment(final PartialModel original,
            final AnchorPeerTrackCurveVisual outer, final BlockPos peer, final BezierConnection bc) {
        final MagneticTrackModels.Variant variant = coastersMagnetized_1_21_1$variant(outer, peer);
        return variant != null ? variant.rightSegment() : original;
    }

    /**
     * Same pattern again, for the ties between the rails.
     */
    @ModifyExpressionValue(method = "<init>", remap = false,
            at = {@At(value = "FIELD", opcode = Opcodes.GETSTATIC,
                    target = "Ldev/silvergold/simulatedcoasters/client/track/CoasterTrackDyedBezierModels;TIE_DYED:Ldev/engine_room/flywheel/lib/model/baked/PartialModel;"),
                  @At(value = "INVOKE",
                          target = "Lcom/simibubi/create/content/trains/track/TrackMaterial$TrackModelHolder;tie()Ldev/engine_room/flywheel/lib/model/baked/PartialModel;")})
    private PartialModel coastersmagnetized$tie(final PartialModel original,
            final AnchorPeerTrackCurveVisual outer, final BlockPos peer, final BezierConnection bc) {
        final MagneticTrackModels.Variant variant = coastersMagnetized_1_21_1$variant(outer, peer);
        return variant != null ? variant.tie() : original;
    }

    /**
     * The second target is the undyed center-beam static field.
     */
    @ModifyExpressionValue(method = "<init>", remap = false,
            at = {@At(value = "FIELD", opcode = Opcodes.GETSTATIC,
                    target = "Ldev/silvergold/simulatedcoasters/client/track/CoasterTrackDyedBezierModels;CENTER_BEAM_SEGMENT_DYED:Ldev/engine_room/flywheel/lib/model/baked/PartialModel;"),
                  @At(value = "FIELD", opcode = Opcodes.GETSTATIC,
                          target = "Ldev/silvergold/simulatedcoasters/client/track/CoasterTrackCenterBeamModel;CENTER_BEAM_SEGMENT:Ldev/engine_room/flywheel/lib/model/baked/PartialModel;")})
    private PartialModel coastersmagnetized$centerBeam(final PartialModel original,
            final AnchorPeerTrackCurveVisual outer, final BlockPos peer, final BezierConnection bc) {
        final MagneticTrackModels.Variant variant = coastersMagnetized_1_21_1$variant(outer, peer);
        return variant != null ? variant.centerBeam() : original;
    }

    /**
     * The accessor is mixed into AnchorPeerTrackCurveVisual, so the instanceof succeeds for those
     * visuals. A null outer fails the check and yields null, which keeps the original model.
     */
    @Unique
    private static MagneticTrackModels.Variant coastersMagnetized_1_21_1$variant(
            final AnchorPeerTrackCurveVisual outer, final BlockPos peer) {
        return outer instanceof AnchorPeerTrackCurveVisualAccessor accessor
                ? MagneticTrackModels.variantFor(accessor.coastersmagnetized$anchor(), peer) : null;
    }
}
