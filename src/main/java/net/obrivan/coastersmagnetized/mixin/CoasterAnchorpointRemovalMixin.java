/*
 * Hooks the anchorpoint block's removal on the server to clear the magnet mode stored for that
 * position. When the removed anchor had an active mode and is not being moved, it also drops that
 * mode's marker item at the position.
 */
package net.obrivan.coastersmagnetized.mixin;

import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlock;

import net.obrivan.coastersmagnetized.magnet.AnchorMode;
import net.obrivan.coastersmagnetized.magnet.MagnetizedAnchors;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Forgets an anchorpoint's mode when it is broken (no orphaned entry). */
@Mixin(value = CoasterAnchorpointBlock.class, remap = false)
public abstract class CoasterAnchorpointRemovalMixin {

    @Inject(method = "onRemove", at = @At("HEAD"), remap = false)
    private void coastersmagnetized$forgetMode(final BlockState state, final Level level, final BlockPos pos,
                                               final BlockState newState, final boolean isMoving, final CallbackInfo ci) {
        // Replacing the block with the same block keeps the mode, and client levels are skipped
        // because the mode store is reached through a ServerLevel.
        if (state.getBlock() == newState.getBlock() || !(level instanceof ServerLevel serverLevel)) return;
        // drop the marker item of an active mode; no drop when the block is being moved
        final AnchorMode mode = MagnetizedAnchors.modeOf(serverLevel, pos);
        // The old mode was captured on the line above, so the drop below still knows which marker
        // to give after the entry is reset.
        MagnetizedAnchors.setMode(serverLevel, pos, AnchorMode.NONE);
        // Inactive modes have no marker to return; a moving block keeps none either, so nothing is
        // popped.
        if (mode.isActive() && !isMoving) {
            Block.popResource(serverLevel, pos, mode.marker());
        }
    }
}
