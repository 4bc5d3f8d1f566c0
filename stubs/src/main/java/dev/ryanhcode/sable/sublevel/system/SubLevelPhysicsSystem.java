package dev.ryanhcode.sable.sublevel.system;

import dev.ryanhcode.sable.api.physics.PhysicsPipeline;

/** Stand-in for Sable's SubLevelPhysicsSystem: owns the physics pipeline. */
public class SubLevelPhysicsSystem {

    private final PhysicsPipeline pipeline = new PhysicsPipeline();

    public PhysicsPipeline getPipeline() {
        return pipeline;
    }
}
