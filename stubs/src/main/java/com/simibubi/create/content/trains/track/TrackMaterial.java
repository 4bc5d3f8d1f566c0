/*
 * Holds only tie and rail models; Create's material also has an id, blocks and track type.
 */
package com.simibubi.create.content.trains.track;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Create's TrackMaterial: the models a track material draws its rails and ties with. */
public class TrackMaterial {

    public static final TrackMaterial ANDESITE = new TrackMaterial(new TrackModelHolder(
            model("track_tie"), model("track_segment_left"), model("track_segment_right")));

    private final TrackModelHolder modelHolder;

    public TrackMaterial(TrackModelHolder modelHolder) {
        this.modelHolder = modelHolder;
    }

    private static PartialModel model(String name) {
        return PartialModel.of(ResourceLocation.fromNamespaceAndPath("create", "block/track/" + name));
    }

    public TrackModelHolder getModelHolder() {
        return modelHolder;
    }

    public record TrackModelHolder(PartialModel tie, PartialModel leftSegment, PartialModel rightSegment) {}
}
