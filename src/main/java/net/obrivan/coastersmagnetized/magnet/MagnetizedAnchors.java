package net.obrivan.coastersmagnetized.magnet;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.createmod.ponder.api.level.PonderLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.NotNull;

/**
 * Mode set by the player for each magnetized anchorpoint, persisted per level.
 * This registry distinguishes magnets from brakes.
 *
 * - Server: the {@link #anchors} map of each level's saved data.
 * - Client: the {@link #CLIENT_MODES} map updated by {@code MagnetSyncPayload},
 *   with separate maps for Ponder levels.
 */
public final class MagnetizedAnchors extends SavedData {

    private static final String DATA_ID = "coastersmagnetized_magnetized_anchors";
    private static final String KEY_ANCHORS = "Anchors";
    private static final String KEY_POS = "Pos";
    private static final String KEY_MODE = "Mode";

    /**
     * The null data-fix type means this saved data does not go through the DataFixer.
     */
    public static final SavedData.Factory<MagnetizedAnchors> FACTORY =
            new SavedData.Factory<>(MagnetizedAnchors::new, MagnetizedAnchors::load, null);

    /** Client: synced mode by position. */
    private static final Map<BlockPos, AnchorMode> CLIENT_MODES = new ConcurrentHashMap<>();
    /** Client: positions of anchorpoints shown as powered. */
    private static final Set<BlockPos> CLIENT_POWERED = ConcurrentHashMap.newKeySet();
    /** Ponder: modes and powered flags by position, separate from the client's. */
    private static final Map<BlockPos, AnchorMode> PONDER_MODES = new ConcurrentHashMap<>();
    private static final Set<BlockPos> PONDER_POWERED = ConcurrentHashMap.newKeySet();

    /** Server: persisted mode by position; never contains {@link AnchorMode#NONE} (that is absence). */
    private final Map<BlockPos, AnchorMode> anchors = new LinkedHashMap<>();

    private MagnetizedAnchors() {
    }

    private static MagnetizedAnchors load(CompoundTag tag, HolderLookup.Provider registries) {
        MagnetizedAnchors data = new MagnetizedAnchors();
        // Returns an empty list when the key is missing or of another type, so an empty tag loads
        // as no anchors.
        ListTag list = tag.getList(KEY_ANCHORS, ListTag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            // Entries without a mode are treated as magnets.
            AnchorMode mode = entry.contains(KEY_MODE) ? parse(entry.getString(KEY_MODE)) : AnchorMode.MAGNET;
            if (mode.isActive()) {
                // Entries whose position cannot be read are skipped.
                NbtUtils.readBlockPos(entry, KEY_POS).ifPresent(pos -> data.anchors.put(pos.immutable(), mode));
            }
        }
        return data;
    }

    /** Lenient parse: an unknown mode comes out as {@link AnchorMode#NONE} (and thus is not kept). */
    private static AnchorMode parse(String name) {
        try {
            // valueOf is case-sensitive. save writes the exact constant names.
            return AnchorMode.valueOf(name);
        } catch (IllegalArgumentException e) {
            return AnchorMode.NONE;
        }
    }

    @Override
    public @NotNull CompoundTag save(@NotNull CompoundTag tag, HolderLookup.@NotNull Provider registries) {
        ListTag list = new ListTag();
        anchors.forEach((pos, mode) -> {
            CompoundTag entry = new CompoundTag();
            entry.put(KEY_POS, NbtUtils.writeBlockPos(pos));
            entry.putString(KEY_MODE, mode.name());
            list.add(entry);
        });
        tag.put(KEY_ANCHORS, list);
        return tag;
    }

    public static MagnetizedAnchors get(ServerLevel level) {
        // Creates empty data when none is saved yet. Later calls return the same instance for this
        // level.
        return level.getDataStorage().computeIfAbsent(FACTORY, DATA_ID);
    }

    /** Positions of anchorpoints with a given {@link AnchorMode} in this level (for full sync). */
    public static List<BlockPos> positionsWith(ServerLevel level, AnchorMode mode) {
        // The result is an unmodifiable list built from the server map.
        return get(level).anchors.entrySet().stream()
            .filter(e -> e.getValue() == mode)
            .map(Map.Entry::getKey)
            .toList();
    }

    /** Mode of the anchorpoint at this position in that level (works on server and client). */
    public static AnchorMode modeOf(Level level, BlockPos anchorPos) {
        if (anchorPos == null) {
            return AnchorMode.NONE;
        }
        BlockPos pos = anchorPos.immutable();
        // Every non-server level reads the client map. Ponder levels are only handled by the
        // render lookups.
        if (level instanceof ServerLevel serverLevel) {
            return get(serverLevel).anchors.getOrDefault(pos, AnchorMode.NONE);
        }
        return CLIENT_MODES.getOrDefault(pos, AnchorMode.NONE);
    }

    /**
     * Assign a mode to the anchorpoint (server). {@link AnchorMode#NONE} removes it from the registry.
     * Marks dirty for saving and broadcasts the change to the level's dimension.
     *
     * @return {@code true} if the mode changed.
     */
    public static boolean setMode(ServerLevel level, BlockPos anchorPos, AnchorMode mode) {
        MagnetizedAnchors data = get(level);
        // Stored keys are immutable, so a caller's mutable position cannot change them later.
        BlockPos pos = anchorPos.immutable();
        // put and remove both return the previous mode, or null if there was none.
        AnchorMode previous = mode.isActive() ? data.anchors.put(pos, mode) : data.anchors.remove(pos);
        // Example: MAGNET over BRAKE returns BRAKE and counts as a change. NONE on an absent
        // position returns null and does not.
        if (previous == mode || (previous == null && !mode.isActive())) {
            return false;
        }
        // Saved and broadcast only on a real change, so clients only hear actual changes.
        data.setDirty();
        MagnetSyncPayload.broadcastSingle(level, pos, mode);
        return true;
    }

    public static AnchorMode modeForRender(BlockGetter level, BlockPos anchorPos) {
        if (anchorPos == null) {
            return AnchorMode.NONE;
        }
        BlockPos pos = anchorPos.immutable();
        // Ponder scenes use their own maps and never read or overwrite the world's client modes.
        return level instanceof PonderLevel
            ? PONDER_MODES.getOrDefault(pos, AnchorMode.NONE)
            : CLIENT_MODES.getOrDefault(pos, AnchorMode.NONE);
    }

    /**
     * Is the plate shown as powered? Read from the same source as the mode ({@link #modeForRender}):
     * the Ponder sets for Ponder levels, the client sets otherwise.
     */
    public static boolean isPoweredForRender(BlockGetter level, BlockPos anchorPos) {
        if (anchorPos == null) {
            return false;
        }
        BlockPos pos = anchorPos.immutable();
        // Powered flags come only from clientSetPowered or ponderSet, not from the sync payload.
        return level instanceof PonderLevel ? PONDER_POWERED.contains(pos) : CLIENT_POWERED.contains(pos);
    }

    /** Client: mode of the anchorpoint at this position in the synced registry. */
    public static AnchorMode modeClient(BlockPos anchorPos) {
        return anchorPos == null ? AnchorMode.NONE : CLIENT_MODES.getOrDefault(anchorPos.immutable(), AnchorMode.NONE);
    }

    /** Client: sync a single anchorpoint (mode, or {@link AnchorMode#NONE} to remove it). */
    public static void clientPut(BlockPos pos, AnchorMode mode) {
        if (mode.isActive()) {
            CLIENT_MODES.put(pos.immutable(), mode);
        } else {
            CLIENT_MODES.remove(pos.immutable());
        }
    }

    /**
     * Client: replace the registry with the entire set received in the full sync.
     */
    public static void clientReplaceAll(List<BlockPos> magnets, List<BlockPos> brakes) {
        // Cleared first so positions missing from the full sync drop out. Powered flags are left
        // untouched.
        CLIENT_MODES.clear();
        magnets.forEach(pos -> CLIENT_MODES.put(pos.immutable(), AnchorMode.MAGNET));
        brakes.forEach(pos -> CLIENT_MODES.put(pos.immutable(), AnchorMode.BRAKE));
    }

    /**
     * Client: mark whether an anchorpoint is shown as powered.
     */
    public static void clientSetPowered(BlockPos anchorPos, boolean powered) {
        if (powered) {
            CLIENT_POWERED.add(anchorPos.immutable());
        } else {
            CLIENT_POWERED.remove(anchorPos.immutable());
        }
    }

    /** Client: copy of the positions in the mode registry. */
    public static List<BlockPos> clientSnapshot() {
        // A copy, so callers can iterate while sync handlers change the map.
        return List.copyOf(CLIENT_MODES.keySet());
    }

    /** Client: empty the registry and the powered flags. */
    public static void clientClear() {
        CLIENT_MODES.clear();
        CLIENT_POWERED.clear();
    }

    /** Ponder: set the mode and powered flag of an anchorpoint in the Ponder level. */
    public static void ponderSet(BlockPos anchorPos, AnchorMode mode, boolean powered) {
        // Mode and powered flag are set independently. NONE with powered true keeps only the flag.
        BlockPos pos = anchorPos.immutable();
        if (mode.isActive()) {
            PONDER_MODES.put(pos, mode);
        } else {
            PONDER_MODES.remove(pos);
        }
        if (powered) {
            PONDER_POWERED.add(pos);
        } else {
            PONDER_POWERED.remove(pos);
        }
    }

    /** Ponder: empty the Ponder modes and powered flags. */
    public static void ponderClear() {
        PONDER_MODES.clear();
        PONDER_POWERED.clear();
    }
}
