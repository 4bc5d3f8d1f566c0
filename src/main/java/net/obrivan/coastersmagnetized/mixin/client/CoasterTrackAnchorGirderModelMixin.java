/*
 * Replaces the girder model chosen for an anchorpoint with a magnetized one whenever
 * MagneticAnchorModels gives a model group for that position. The choice between the chain-lift
 * girder and the plain girder is kept.
 */
package net.obrivan.coastersmagnetized.mixin.client;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import dev.silvergold.simulatedcoasters.client.track.CoasterTrackAnchorGirderModel;

import net.obrivan.coastersmagnetized.client.MagneticAnchorModels;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Re-skins the anchorpoint's local girder for magnetized anchors. */
@Mixin(value = CoasterTrackAnchorGirderModel.class, remap = false)
public abstract class CoasterTrackAnchorGirderModelMixin {

    /**
     * Runs on the stock return value, so the stock method still decides between plain and
     * chain-lift first.
     */
    @ModifyReturnValue(method = "partialForAnchor", at = @At("RETURN"), remap = false)
    private static PartialModel coastersmagnetized$magnetizedGirder(final PartialModel original, final Level level,
                                                                    final BlockPos anchorPos) {
        // A null group means no magnetized skin applies at this anchor, and the stock model is
        // returned as is.
        final MagneticAnchorModels.Group group = MagneticAnchorModels.groupFor(level, anchorPos);
        if (group == null) {
            return original;
        }
        // This is an identity check against the stock chain-lift girder constant. That model maps
        // to the group's chain-lift girder, and any other returned model maps to the group's plain
        // girder.
        return original == CoasterTrackAnchorGirderModel.TRACK_ANCHORPOINT_GIRDER_CHAINLIFT
                ? group.girderChainLift() : group.girder();
    }
}
