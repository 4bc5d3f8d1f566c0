package net.obrivan.coastersmagnetized.content;

import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlock;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * Purely visual anchorpoint block. It does not extend the real anchorpoint block, it only
 * reuses its {@code FACING}, {@code CHAIN_LIFT_SHAFT} and {@code TRACK_CONNECTED} properties
 * so that its state can mirror a real anchorpoint via {@link #mirrorOf}.
 */
public class MagneticAnchorpointModelBlock extends Block {

    public MagneticAnchorpointModelBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // setValue only accepts properties registered in createBlockStateDefinition. The default
        // is facing UP, no chain lift and no track connected.
        registerDefaultState(getStateDefinition().any()
            .setValue(CoasterAnchorpointBlock.FACING, Direction.UP)
            .setValue(CoasterAnchorpointBlock.CHAIN_LIFT_SHAFT, false)
            .setValue(CoasterAnchorpointBlock.TRACK_CONNECTED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // All three must be registered here, or setValue in the constructor and in mirrorOf would
        // throw.
        builder.add(CoasterAnchorpointBlock.FACING, CoasterAnchorpointBlock.CHAIN_LIFT_SHAFT, CoasterAnchorpointBlock.TRACK_CONNECTED);
    }

    /**
     * State mirroring the FACING/CHAIN_LIFT_SHAFT/TRACK_CONNECTED of an anchorpoint,
     * so the model sits on the same face as the real anchorpoint.
     */
    public BlockState mirrorOf(BlockState anchorState) {
        // anchorState must carry all three properties. getValue throws IllegalArgumentException
        // for a state without them.
        return defaultBlockState()
            .setValue(CoasterAnchorpointBlock.FACING, anchorState.getValue(CoasterAnchorpointBlock.FACING))
            .setValue(CoasterAnchorpointBlock.CHAIN_LIFT_SHAFT, anchorState.getValue(CoasterAnchorpointBlock.CHAIN_LIFT_SHAFT))
            .setValue(CoasterAnchorpointBlock.TRACK_CONNECTED, anchorState.getValue(CoasterAnchorpointBlock.TRACK_CONNECTED));
    }
}
