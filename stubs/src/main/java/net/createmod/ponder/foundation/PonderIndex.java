package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.createmod.ponder.api.level.PonderLevel;
import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.StoryBoardEntry;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Ponder's PonderIndex: the added plugins, their registered story boards and the ordered scenes. */
public final class PonderIndex {

    private static final List<PonderPlugin> PLUGINS = new ArrayList<>();
    private static final List<StoryBoardEntry> ENTRIES = new ArrayList<>();

    private PonderIndex() {}

    public static void addPlugin(PonderPlugin plugin) {
        PLUGINS.add(plugin);
    }

    public static void forEachPlugin(Consumer<PonderPlugin> action) {
        PLUGINS.forEach(action);
    }

    /** Registers every added plugin's scenes, as Ponder does once resources load. */
    public static void registerAll() {
        ENTRIES.clear();
        for (PonderPlugin plugin : PLUGINS) {
            plugin.registerScenes(new PonderSceneRegistrationHelper<>(plugin.getModId(), ENTRIES));
        }
    }

    /** The scenes of a component, built on fresh levels and in the order their entries ask for. */
    public static List<PonderScene> compile(ResourceLocation component) {
        List<StoryBoardEntry> entries = new ArrayList<>();
        List<PonderScene> scenes = new ArrayList<>();
        List<ResourceLocation> ids = new ArrayList<>();
        for (StoryBoardEntry entry : ENTRIES) {
            if (!entry.getComponent().equals(component)) continue;
            // Ponder loads each scene's schematic into its level before programming it; here each
            // board runs on a new, empty PonderLevel.
            PonderScene scene = new PonderScene(new PonderLevel());
            entry.getBoard().program(new SceneBuilder(scene), new SceneBuildingUtil());
            entries.add(entry);
            scenes.add(scene);
            ids.add(ResourceLocation.fromNamespaceAndPath(entry.getNamespace(), scene.getId()));
        }
        List<PonderScene> ordered = new ArrayList<>();
        List<ResourceLocation> placed = new ArrayList<>();
        while (ordered.size() < scenes.size()) {
            int next = -1;
            for (int i = 0; i < scenes.size() && next < 0; i++) {
                if (placed.contains(ids.get(i))) continue;
                boolean ready = entries.get(i).getOrderAfter().stream().allMatch(a -> !ids.contains(a) || placed.contains(a));
                if (ready) next = i;
            }
            if (next < 0) throw new IllegalStateException("Scene order of " + component + " has a cycle");
            ordered.add(scenes.get(next));
            placed.add(ids.get(next));
        }
        return ordered;
    }
}
