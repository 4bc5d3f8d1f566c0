package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/** Stand-in for Minecraft's DimensionDataStorage: one saved data per id, loaded from and saved to tags. */
public class DimensionDataStorage {

    /**
     * This stub passes an empty registry lookup to every load and save, where Minecraft passes the
     * server's registries.
     */
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {};

    private final Map<String, CompoundTag> folder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Map<String, CompoundTag> folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String id) {
        return (T) cache.computeIfAbsent(id, key -> {
            CompoundTag saved = folder.get(key);
            return saved == null ? factory.constructor().get() : factory.deserializer().apply(saved, REGISTRIES);
        });
    }

    public void save() {
        cache.forEach((id, data) -> {
            if (data.isDirty()) {
                folder.put(id, data.save(new CompoundTag(), REGISTRIES));
                data.setDirty(false);
            }
        });
    }
}
