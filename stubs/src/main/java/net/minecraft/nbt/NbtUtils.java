package net.minecraft.nbt;

import java.util.Optional;

import net.minecraft.core.BlockPos;

/** Stand-in for Minecraft's NbtUtils: block positions as int arrays. */
public final class NbtUtils {

    private NbtUtils() {}

    public static Tag writeBlockPos(BlockPos pos) {
        return new IntArrayTag(new int[] {pos.getX(), pos.getY(), pos.getZ()});
    }

    public static Optional<BlockPos> readBlockPos(CompoundTag tag, String key) {
        return tag.get(key) instanceof IntArrayTag a && a.values().length == 3
                ? Optional.of(new BlockPos(a.values()[0], a.values()[1], a.values()[2])) : Optional.empty();
    }
}
