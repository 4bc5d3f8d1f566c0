package dev.engine_room.flywheel.lib.visualization;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.entity.BlockEntity;

/** Stand-in for Flywheel's VisualizationHelper: queues block entities whose visuals the next frame rebuilds. */
public final class VisualizationHelper {

    private static final List<BlockEntity> QUEUED = new ArrayList<>();

    private VisualizationHelper() {}

    public static synchronized void queueUpdate(BlockEntity blockEntity) {
        QUEUED.add(blockEntity);
    }

    /** Takes the queued block entities, as the next frame does. */
    public static synchronized List<BlockEntity> drainQueued() {
        List<BlockEntity> queued = List.copyOf(QUEUED);
        QUEUED.clear();
        return queued;
    }
}
