package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;

/** Stand-in for Minecraft's BlockBehaviour: the removal hook and the block properties. */
public abstract class BlockBehaviour {

    protected BlockBehaviour(Properties properties) {}

    /** Called on the server when the block at the position changes; drops the block entity of a replaced block. */
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (this instanceof EntityBlock && !newState.is(state.getBlock())) {
            level.removeBlockEntity(pos);
        }
    }

    public static class Properties {

        public static Properties of() {
            return new Properties();
        }

        public Properties noLootTable() {
            return this;
        }
    }
}
