package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** Stand-in for Minecraft's BlockHitResult: where a block was clicked. */
public record BlockHitResult(Vec3 location, Direction direction, BlockPos pos) {}
