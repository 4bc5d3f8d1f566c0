/*
 * Applies the magnetic rail swap to the curve materials built by the block-entity renderer's
 * static from method: left and right segments, ties and the center beam. Unlike the bezier visual
 * mixin, it gets the anchor block entity and peer key directly as arguments of from, so it needs
 * no accessor. The left and right hooks catch both the dyed static field and the holder getter.
 * The tie hook catches only the holder getter, and the center-beam hook only the plain center-beam
 * field. A null variant leaves the stock model in place.
 */
package net.obrivan.coastersmagnetized.mixin.client;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import net.obrivan.coastersmagnetized.client.MagneticTrackModels;
import net.minecraft.core.BlockPos;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/** Re-skins the poly-curve rails drawn by the block-entity renderer. */
@Mixin(targets = "dev.silvergold.simulatedcoasters.client.track.AnchorPeerTrackCurveBerRender$CurveBerMaterials",
        remap = false)
public abstract class CurveBerMaterialsMixin {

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
     * The handlers are static because from is static; after the original value they receive from's
     * leading arguments, the anchor and the peer key.
     */
    @ModifyExpressionValue(method = "from", remap = false,
            at = {@At(value = "FIELD", opcode = Opcodes.GETSTATIC,
                    target = "Ldev/silvergold/simulatedcoasters/client/track/CoasterTrackDyedBezierModels;LEFT_SEGMENT_DYED:Ldev/engine_room/flywheel/lib/model/baked/PartialModel;"),
                  @At(value = "INVOKE",
                          target = "Lcom/simibubi/create/content/trains/track/TrackMaterial$TrackModelHolder;leftSegment()Ldev/engine_room/flywheel/lib/model/baked/PartialModel;")})
    private static PartialModel coastersmagnetized$leftSegment(final PartialModel original,
                                                               final CoasterAnchorpointBlockEntity anchor,
                                                               final BlockPos peerKey) {
        final MagneticTrackModels.Variant variant = coastersMagnetized_1_21_1$variant(anchor, peerKey);
        // A null variant keeps the dyed or material model already chosen by from.
        return variant != null ? variant.leftSegment() : original;
    }

    @ModifyExpressionValue(method = "from", remap = false,
            at = {@At(value = "FIELD", opcode = Opcodes.GETSTATIC,
                    target = "Ldev/silvergold/simulatedcoasters/client/track/CoasterTrackDyedBezierModels;RIGHT_SEGMENT_DYED:Ldev/engine_room/flywheel/lib/model/baked/PartialModel;"),
                  @At(value = "INVOKE",
                          target = "Lcom/simibubi/create/content/trains/track/TrackMaterial$TrackModelHolder;rightSegment()Ldev/engine_room/flywheel/lib/model/baked/PartialModel;")})
    private static PartialModel coastersmagnetized$rightSegment(final PartialModel original,
                                                                final CoasterAnchorpointBlockEntity anchor,
                                                                final BlockPos peerKey) {
        final MagneticTrackModels.Variant variant = coastersMagnetized_1_21_1$variant(anchor, peerKey);
        return variant != null ? variant.rightSegment() : original;
    }

    /**
     * Only the holder's tie() read is hooked here, with no dyed tie field.
     */
    @ModifyExpressionValue(method = "from", remap = false,
            at = @At(value = "INVOKE",
                    target = "Lcom/simibubi/create/content/trains/track/TrackMaterial$TrackModelHolder;tie()Ldev/engine_room/flywheel/lib/model/baked/PartialModel;"))
    private static PartialModel coastersmagnetized$tie(final PartialModel original,
                                                       final CoasterAnchorpointBlockEntity anchor,
                                                       final BlockPos peerKey) {
        final MagneticTrackModels.Variant variant = coastersMagnetized_1_21_1$variant(anchor, peerKey);
        return variant != null ? variant.tie() : original;
    }

    /**
     * Only the undyed center-beam field is hooked here.
     */
    @ModifyExpressionValue(method = "from", remap = false,
            at = @At(value = "FIELD", opcode = Opcodes.GETSTATIC,
                    target = "Ldev/silvergold/simulatedcoasters/client/track/CoasterTrackCenterBeamModel;CENTER_BEAM_SEGMENT:Ldev/engine_room/flywheel/lib/model/baked/PartialModel;"))
    private static PartialModel coastersmagnetized$centerBeam(final PartialModel original,
                                                              final CoasterAnchorpointBlockEntity anchor,
                                                              final BlockPos peerKey) {
        final MagneticTrackModels.Variant variant = coastersMagnetized_1_21_1$variant(anchor, peerKey);
        return variant != null ? variant.centerBeam() : original;
    }

    /**
     * Passes anchor and peer straight to MagneticTrackModels.variantFor, so all four hooks share
     * one call site for the lookup.
     */
    @Unique
    private static MagneticTrackModels.Variant coastersMagnetized_1_21_1$variant(
            final CoasterAnchorpointBlockEntity anchor, final BlockPos peer) {
        return MagneticTrackModels.variantFor(anchor, peer);
    }
}
