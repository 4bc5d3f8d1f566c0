package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stand-in for Minecraft's Level: block states and block entities by position, loaded chunks,
 * redstone signal from neighbouring signal sources, and the items dropped into it.
 */
public class Level implements LevelAccessor {

    /** Flag of {@link #setBlock}: the change is a move (a piston or a contraption), not a removal. */
    public static final int UPDATE_MOVE_BY_PISTON = 64;

    public final boolean isClientSide;
    /** Item stacks dropped into the level, as item entities would lie there. */
    public final List<ItemStack> droppedItems = new ArrayList<>();

    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Set<Long> unloadedChunks = new HashSet<>();

    public Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        states.put(pos, state);
        if (!isClientSide) {
            old.onRemove(this, pos, state, (flags & UPDATE_MOVE_BY_PISTON) != 0);
        } else if (old.getBlock() != state.getBlock()) {
            removeBlockEntity(pos);
        }
        if (state.getBlock() instanceof EntityBlock entityBlock && !blockEntities.containsKey(pos)) {
            BlockEntity blockEntity = entityBlock.newBlockEntity(pos, state);
            blockEntity.setLevel(this);
            blockEntities.put(pos, blockEntity);
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), isMoving ? UPDATE_MOVE_BY_PISTON : 0);
    }

    public void removeBlockEntity(BlockPos pos) {
        blockEntities.remove(pos);
    }

    public boolean isLoaded(BlockPos pos) {
        return !unloadedChunks.contains(chunk(pos));
    }

    /** Loads or unloads the chunk that holds the position, as the host does when players move. */
    public void setChunkLoaded(BlockPos pos, boolean loaded) {
        if (loaded) unloadedChunks.remove(chunk(pos));
        else unloadedChunks.add(chunk(pos));
    }

    private static long chunk(BlockPos pos) {
        return ((long) (pos.getX() >> 4) << 32) | ((pos.getZ() >> 4) & 0xFFFFFFFFL);
    }

    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction direction : Direction.values()) {
            BlockState neighbour = getBlockState(pos.relative(direction));
            if (neighbour.getBlock().isSignalSource(neighbour)) return true;
        }
        return false;
    }
}
