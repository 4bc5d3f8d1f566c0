package net.createmod.catnip.math;

import net.minecraft.world.phys.Vec3;

/** Stand-in for Catnip's VecHelper: voxel coordinates (sixteenths of a block) to block space. */
public final class VecHelper {

    private VecHelper() {}

    public static Vec3 voxelSpace(double x, double y, double z) {
        return new Vec3(x, y, z).scale(1 / 16f);
    }
}
