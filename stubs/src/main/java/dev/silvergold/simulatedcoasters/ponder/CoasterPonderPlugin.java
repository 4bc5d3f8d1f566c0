package dev.silvergold.simulatedcoasters.ponder;

import java.util.List;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Simulated Coasters' Ponder plugin: its own three scenes under the track and the anchorpoint. */
public class CoasterPonderPlugin implements PonderPlugin {

    private static final List<String> SCENES = List.of("ponder_track_placement", "ponder_chainlift", "ponder_cart");

    @Override
    public String getModId() {
        return "simulatedcoasters";
    }

    @Override
    public void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        for (String component : List.of("coaster_track", "coaster_anchorpoint")) {
            for (String scene : SCENES) {
                helper.addStoryBoard(ResourceLocation.fromNamespaceAndPath("simulatedcoasters", component),
                        ResourceLocation.fromNamespaceAndPath("simulatedcoasters", "coaster_track/" + scene),
                        (builder, util) -> builder.title(scene, scene));
            }
        }
    }
}
