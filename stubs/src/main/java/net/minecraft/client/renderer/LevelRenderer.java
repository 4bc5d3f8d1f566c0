package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Minecraft's LevelRenderer: keeps the positions whose block was marked changed. */
public class LevelRenderer {

    public final List<BlockPos> changedBlocks = new ArrayList<>();

    public void blockChanged(BlockGetter level, BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        changedBlocks.add(pos);
    }
}
