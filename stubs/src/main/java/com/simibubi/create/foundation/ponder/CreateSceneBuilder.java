package com.simibubi.create.foundation.ponder;

import net.createmod.ponder.api.scene.SceneBuilder;

/** Stand-in for Create's CreateSceneBuilder: Create's scene builder over Ponder's, recording to the same scene. */
public class CreateSceneBuilder extends SceneBuilder {

    public CreateSceneBuilder(SceneBuilder builder) {
        super(builder);
    }
}
