package dev.silvergold.simulatedcoasters.track.graph;

import net.minecraft.core.BlockPos;

/** Stand-in for Simulated Coasters' path edge: a stretch of track between two anchor positions. */
public record CoasterPathEdge(BlockPos from, BlockPos to) {}
