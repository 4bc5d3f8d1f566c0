package net.createmod.ponder.api.registration;

import java.util.ArrayList;
import java.util.List;

import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Ponder's StoryBoardEntry: a scene under a component, and the scenes it comes after. */
public class StoryBoardEntry {

    private final String namespace;
    private final Object component;
    private final PonderStoryBoard board;
    private final List<ResourceLocation> after = new ArrayList<>();

    /**
     * Ponder's entry also takes a schematic location; here none is given, so no structure loads
     * for the scene.
     */
    public StoryBoardEntry(String namespace, Object component, PonderStoryBoard board) {
        this.namespace = namespace;
        this.component = component;
        this.board = board;
    }

    public StoryBoardEntry orderAfter(String otherNamespace, String otherSceneId) {
        after.add(ResourceLocation.fromNamespaceAndPath(otherNamespace, otherSceneId));
        return this;
    }

    public StoryBoardEntry orderAfter(String otherSceneId) {
        return orderAfter(namespace, otherSceneId);
    }

    public String getNamespace() {
        return namespace;
    }

    public Object getComponent() {
        return component;
    }

    public PonderStoryBoard getBoard() {
        return board;
    }

    public List<ResourceLocation> getOrderAfter() {
        return after;
    }
}
