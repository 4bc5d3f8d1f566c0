package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Minecraft's EntityBlock: a block that places a block entity with it. */
public interface EntityBlock {

    BlockEntity newBlockEntity(BlockPos pos, BlockState state);
}
