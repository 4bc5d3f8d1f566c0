package dev.engine_room.flywheel.lib.model.baked;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Flywheel's PartialModel: a standalone model known by id, baked once models load. Baking
 * resolves it against the registered standalone models and the model file on the class path.
 */
public final class PartialModel {

    private static final List<PartialModel> ALL = new ArrayList<>();

    private final ResourceLocation modelLocation;
    private String bakedFile;

    private PartialModel(ResourceLocation modelLocation) {
        this.modelLocation = modelLocation;
    }

    public static synchronized PartialModel of(ResourceLocation modelLocation) {
        PartialModel partial = new PartialModel(modelLocation);
        ALL.add(partial);
        return partial;
    }

    public ResourceLocation modelLocation() {
        return modelLocation;
    }

    /** The model file this partial was baked from, or null before baking or when it was not found. */
    public String get() {
        return bakedFile;
    }

    public static synchronized List<PartialModel> all() {
        return List.copyOf(ALL);
    }

    /** Bakes every partial; answers those that have no registered model or no model file. */
    public static synchronized List<PartialModel> bakeAll(Set<ModelResourceLocation> registered) {
        List<PartialModel> missing = new ArrayList<>();
        for (PartialModel partial : ALL) {
            ResourceLocation id = partial.modelLocation;
            String file = "assets/" + id.getNamespace() + "/models/" + id.getPath() + ".json";
            boolean found = registered.contains(ModelResourceLocation.standalone(id))
                    && PartialModel.class.getClassLoader().getResource(file) != null;
            partial.bakedFile = found ? file : null;
            if (!found) missing.add(partial);
        }
        return missing;
    }

    @Override
    public String toString() {
        return modelLocation.toString();
    }
}
