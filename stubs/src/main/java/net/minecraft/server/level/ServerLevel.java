package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** Stand-in for Minecraft's ServerLevel: a server-side level with its players and saved data. */
public class ServerLevel extends Level {

    private final List<ServerPlayer> players = new ArrayList<>();
    private final DimensionDataStorage dataStorage;

    /** A level whose saved data lives in the given tags, by data id (its data folder). */
    public ServerLevel(Map<String, CompoundTag> savedData) {
        super(false);
        this.dataStorage = new DimensionDataStorage(savedData);
    }

    public List<ServerPlayer> players() {
        return players;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    /** Saves the level: every dirty saved data is written. */
    public void save() {
        dataStorage.save();
    }
}
