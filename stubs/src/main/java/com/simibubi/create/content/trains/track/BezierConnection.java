package com.simibubi.create.content.trains.track;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Create's BezierConnection: a curve between two block-entity positions, from its start points. */
public class BezierConnection {

    public final Couple<BlockPos> bePositions;
    public final Couple<Vec3> starts;
    private final TrackMaterial material;

    public BezierConnection(Couple<BlockPos> bePositions, Couple<Vec3> starts, TrackMaterial material) {
        this.bePositions = bePositions;
        this.starts = starts;
        this.material = material;
    }

    public TrackMaterial getMaterial() {
        return material;
    }
}
