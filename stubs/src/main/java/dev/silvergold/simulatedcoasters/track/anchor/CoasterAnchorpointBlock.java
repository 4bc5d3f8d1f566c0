package dev.silvergold.simulatedcoasters.track.anchor;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

/** Stand-in for Simulated Coasters' anchorpoint block: its three properties and its block entity. */
public class CoasterAnchorpointBlock extends Block implements EntityBlock {

    public static final Property<Direction> FACING = new Property<>("facing", List.of(Direction.values()));
    public static final Property<Boolean> CHAIN_LIFT_SHAFT = new Property<>("chain_lift_shaft", List.of(false, true));
    public static final Property<Boolean> TRACK_CONNECTED = new Property<>("track_connected", List.of(false, true));

    /** The registered anchorpoint block. */
    public static final CoasterAnchorpointBlock ANCHORPOINT = new CoasterAnchorpointBlock(Properties.of());

    public CoasterAnchorpointBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.UP));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, CHAIN_LIFT_SHAFT, TRACK_CONNECTED);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CoasterAnchorpointBlockEntity(pos, state);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        super.onRemove(state, level, pos, newState, isMoving);
    }
}
