package net.createmod.ponder.api.registration;

import java.util.List;

import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Ponder's PonderSceneRegistrationHelper: adds a plugin's story boards to the index. */
public class PonderSceneRegistrationHelper<T> {

    private final String namespace;
    private final List<StoryBoardEntry> entries;

    public PonderSceneRegistrationHelper(String namespace, List<StoryBoardEntry> entries) {
        this.namespace = namespace;
        this.entries = entries;
    }

    /**
     * schematicLocation is ignored in this stub, unlike Ponder, which builds the scene's world
     * from it.
     */
    public StoryBoardEntry addStoryBoard(T component, ResourceLocation schematicLocation, PonderStoryBoard storyBoard) {
        StoryBoardEntry entry = new StoryBoardEntry(namespace, component, storyBoard);
        entries.add(entry);
        return entry;
    }
}
