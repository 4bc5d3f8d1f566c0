package net.createmod.ponder.api.element;

/** Stand-in for Ponder's WorldSectionElement: a shown part of the scene's world, redrawn when queued. */
public class WorldSectionElement {

    private int redraws;

    public void queueRedraw() {
        redraws++;
    }

    public int getRedraws() {
        return redraws;
    }
}
