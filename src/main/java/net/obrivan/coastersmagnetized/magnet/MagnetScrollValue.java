package net.obrivan.coastersmagnetized.magnet;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBoard;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlock;

import net.createmod.catnip.math.VecHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Scroll widget of the magnetized anchorpoint: a <b>power percentage</b> that scales the
 * effect of the magnet (accelerates more or less) or the brake (brakes more or less).
 * It is shown only when the anchorpoint has a mode (magnet or brake) set; the
 * mode is chosen with the item (gold/lapis).
 */
public final class MagnetScrollValue {

    public static final int MAX_PERCENT = 100;

    private MagnetScrollValue() {
    }

    /**
     * Create the widget for the anchorpoint's block entity. Its value is the power percentage
     * and its label reflects the current mode.
     */
    public static ScrollValueBehaviour create(SmartBlockEntity blockEntity) {
        // The initial label is the magnet's. createBoard replaces it each time the board opens.
        ScrollValueBehaviour behaviour = new ScrollValueBehaviour(Component.translatable(AnchorMode.MAGNET.settingKey()), blockEntity, new MagnetValueBox()) {
            @Override
            public ValueSettingsBoard createBoard(Player player, BlockHitResult hitResult) {
                // Label the board with the anchor's current mode.
                setLabel(Component.translatable(MagnetizedAnchors.modeOf(blockEntity.getLevel(), blockEntity.getBlockPos()).settingKey()));
                return super.createBoard(player, hitResult);
            }
        };
        // Bounds the value, so percentAt returns 0..100 whenever a widget exists.
        behaviour.between(0, MAX_PERCENT);
        // A fresh widget starts at 100%. A brake with this widget brakes fully, while a brake
        // without a widget falls back to 0% in MagnetBoost.
        behaviour.value = MAX_PERCENT; // by default at 100%
        behaviour.withFormatter(percent -> percent + "%");
        // Only shows when there is something active: with no mode assigned, the anchorpoint does not ask for a percentage.
        behaviour.onlyActiveWhen(() -> MagnetizedAnchors.modeOf(blockEntity.getLevel(), blockEntity.getBlockPos()).isActive());
        return behaviour;
    }

    /**
     * The power percentage ([0..100]) of the anchorpoint at {@code anchorPos}, or {@code fallback} if
     * it has no widget. Used by {@link MagnetBoost}.
     */
    public static int percentAt(BlockGetter level, BlockPos anchorPos, int fallback) {
        // Null when the position has no behaviour of this type. The caller's fallback then
        // applies.
        ScrollValueBehaviour behaviour = BlockEntityBehaviour.get(level, anchorPos, ScrollValueBehaviour.TYPE);
        return behaviour == null ? fallback : behaviour.getValue();
    }

    /**
     * Places the value board on the side faces of the anchorpoint (those not on its facing axis),
     * shifted back toward the mounting plate.
     */
    private static final class MagnetValueBox extends ValueBoxTransform.Sided {

        /** Shift back toward the plate, in blocks. */
        private static final double SHIFT_TOWARD_PLATE = 0.25D;

        @Override
        protected Vec3 getSouthLocation() {
            // In voxel units (sixteenths): (8, 8, 15.5) is (0.5, 0.5, 0.96875), centred on the
            // south face and half a pixel inside.
            return VecHelper.voxelSpace(8.0D, 8.0D, 15.5D);
        }

        @Override
        public Vec3 getLocalOffset(LevelAccessor level, BlockPos pos, BlockState state) {
            // Null is passed straight through, as is any block state without FACING.
            Vec3 faceCenter = super.getLocalOffset(level, pos, state);
            if (faceCenter == null || !state.hasProperty(CoasterAnchorpointBlock.FACING)) {
                return faceCenter;
            }
            Direction facing = state.getValue(CoasterAnchorpointBlock.FACING);
            // Example: facing UP has normal (0, 1, 0), so the board moves down by 0.25 blocks.
            return faceCenter.add(Vec3.atLowerCornerOf(facing.getNormal()).scale(-SHIFT_TOWARD_PLATE));
        }

        @Override
        protected boolean isSideActive(BlockState state, Direction direction) {
            // Blocks without FACING show the board on no side.
            if (!state.hasProperty(CoasterAnchorpointBlock.FACING)) {
                return false;
            }
            // For FACING UP, only north, south, east and west show the board. Up and down do not.
            return direction.getAxis() != state.getValue(CoasterAnchorpointBlock.FACING).getAxis();
        }
    }
}
