package net.createmod.ponder.api.registration;

import net.createmod.ponder.api.level.PonderLevel;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Ponder's PonderPlugin: a mod's scenes and its hooks into Ponder. */
public interface PonderPlugin {

    String getModId();

    default void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {}

    default void onPonderLevelRestore(PonderLevel ponderLevel) {}
}
