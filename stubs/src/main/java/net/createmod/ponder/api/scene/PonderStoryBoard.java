package net.createmod.ponder.api.scene;

/** Stand-in for Ponder's PonderStoryBoard: writes a scene. */
@FunctionalInterface
public interface PonderStoryBoard {

    void program(SceneBuilder scene, SceneBuildingUtil util);
}
