package dev.ryanhcode.sable.api.physics;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.HashMap;
import java.util.Map;

import org.joml.Vector3d;
import org.joml.Vector3dc;

/** Stand-in for Sable's PhysicsPipeline: keeps each sub-level's linear velocity. */
public class PhysicsPipeline {

    private final Map<ServerSubLevel, Vector3d> linear = new HashMap<>();

    public Vector3d getLinearVelocity(ServerSubLevel sub, Vector3d dest) {
        return dest.set(linear.getOrDefault(sub, new Vector3d()));
    }

    public void addLinearAndAngularVelocity(ServerSubLevel sub, Vector3dc linearVelocity, Vector3dc angularVelocity) {
        linear.computeIfAbsent(sub, s -> new Vector3d()).add(linearVelocity);
    }

    /** Sets a sub-level moving, as the physics world does. */
    public void setLinearVelocity(ServerSubLevel sub, Vector3dc velocity) {
        linear.put(sub, new Vector3d(velocity));
    }
}
