package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Minecraft's Blocks: air and the redstone block, a signal source. */
public final class Blocks {

    public static final Block AIR = new Block(BlockBehaviour.Properties.of());
    public static final Block REDSTONE_BLOCK = new Block(BlockBehaviour.Properties.of()) {
        @Override
        public boolean isSignalSource(BlockState state) {
            return true;
        }
    };

    private Blocks() {}
}
