package net.obrivan.coastersmagnetized.client;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.obrivan.coastersmagnetized.CoastersMagnetized;
import net.obrivan.coastersmagnetized.magnet.MagnetizedAnchors;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Client-side change detector for redstone power on magnetized anchors. Polls the set from
 * {@link MagnetizedAnchors} every few ticks; when an anchor's neighbor-signal state changes, rebuilds its
 * Flywheel visuals via {@link MagneticVisualRefresh}, so visuals are only re-queued on actual transitions.
 */
@EventBusSubscriber(modid = CoastersMagnetized.MOD_ID, value = Dist.CLIENT)
public final class MagneticPowerWatcher {

    /** Poll every N client ticks. */
    private static final int POLL_INTERVAL_TICKS = 5;

    /** Last seen powered state per anchor, for edge detection. Cleared on disconnect. */
    private static final Map<BlockPos, Boolean> LAST_POWERED = new HashMap<>();

    /**
     * Counts client ticks since the last poll and resets to 0 on each poll.
     */
    private static int tickCounter;

    private MagneticPowerWatcher() {}

    @SubscribeEvent
    static void onClientTick(ClientTickEvent.Post event) {
        Level level = Minecraft.getInstance().level;
        if (level == null) {
            // With no world loaded, forget every edge. The next world then treats each anchor as
            // first-seen.
            LAST_POWERED.clear();
            return;
        }
        // Pre-increment: with an interval of 5, ticks 1–4 return early and tick 5 polls.
        if (++tickCounter < POLL_INTERVAL_TICKS) return;
        tickCounter = 0;

        List<BlockPos> magnetized = MagnetizedAnchors.clientSnapshot();
        // Drop stale state for anchors that have left the set.
        LAST_POWERED.keySet().retainAll(magnetized);

        for (BlockPos pos : magnetized) {
            // An unloaded anchor loses its entry, so after reload it counts as first-seen again.
            if (!level.isLoaded(pos)) {
                LAST_POWERED.remove(pos);
                continue;
            }
            boolean now = level.hasNeighborSignal(pos);
            // Pushes the current power state to the shared render state on every poll, whether or
            // not it changed.
            MagnetizedAnchors.clientSetPowered(pos, now);
            Boolean prev = LAST_POWERED.put(pos, now);
            // On first sight, only a powered anchor triggers a refresh. An unpowered first sight
            // counts as no change.
            boolean flipped = (prev == null) ? now : (prev != now);
            if (flipped) MagneticVisualRefresh.refresh(pos);
        }
    }

    public static void clear() {
        LAST_POWERED.clear();
        tickCounter = 0;
    }
}
