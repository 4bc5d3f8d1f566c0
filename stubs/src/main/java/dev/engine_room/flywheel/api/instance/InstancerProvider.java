package dev.engine_room.flywheel.api.instance;

/** Stand-in for Flywheel's InstancerProvider: where instanced visuals get their instancers; not used here. */
public interface InstancerProvider {}
