package net.createmod.ponder.api.element;

import net.createmod.ponder.api.scene.SceneBuildingUtil;

/** Stand-in for Ponder's WorldSectionElement: a shown part of the scene's world, redrawn when queued. */
public class WorldSectionElement {

    private final SceneBuildingUtil.Selection selection;
    private int redraws;

    public WorldSectionElement(SceneBuildingUtil.Selection selection) {
        this.selection = selection;
    }

    public SceneBuildingUtil.Selection getSelection() {
        return selection;
    }

    public void queueRedraw() {
        redraws++;
    }

    public int getRedraws() {
        return redraws;
    }
}
