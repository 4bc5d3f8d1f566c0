/*
 * Mixin into the anchorpoint block entity that appends two extra behaviours once the stock list is
 * built: a magnet scroll value created for the block entity, and a wooden-track behaviour bound to
 * the same block entity.
 */
package net.obrivan.coastersmagnetized.mixin;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import java.util.List;

import net.obrivan.coastersmagnetized.magnet.MagnetScrollValue;
import net.obrivan.coastersmagnetized.wood.WoodenTrackBehaviour;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds the magnet speed field and the owned-track behaviour to every anchorpoint, at the tail of
 * the anchorpoint's own {@code addBehaviours}.
 */
@Mixin(value = CoasterAnchorpointBlockEntity.class, remap = false)
public abstract class CoasterAnchorpointBehavioursMixin {

    /**
     * TAIL means the stock behaviours are already in the list, so these two are added after them.
     */
    @Inject(method = "addBehaviours", at = @At("TAIL"), remap = false)
    private void coastersmagnetized$addAccelerationValue(final List<BlockEntityBehaviour> behaviours,
                                                         final CallbackInfo ci) {
        // The cast goes through Object because the mixin class is not statically a
        // SmartBlockEntity; at runtime this is the anchorpoint block entity the mixin is merged
        // into.
        SmartBlockEntity be = (SmartBlockEntity) (Object) this;
        behaviours.add(MagnetScrollValue.create(be));
        behaviours.add(new WoodenTrackBehaviour(be));
    }
}
