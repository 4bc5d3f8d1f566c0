package dev.silvergold.simulatedcoasters.client.track;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Simulated Coasters' dyed track models and the default colours that mean "not dyed". */
public final class CoasterTrackDyedBezierModels {

    public static final int DEFAULT_RAIL_RGB = 0xFFFFFF;
    public static final int DEFAULT_BEAM_RGB = 0xFFFFFF;

    public static final PartialModel LEFT_SEGMENT_DYED = model("segment_left_dyed");
    public static final PartialModel RIGHT_SEGMENT_DYED = model("segment_right_dyed");
    public static final PartialModel TIE_DYED = model("tie_dyed");
    public static final PartialModel CENTER_BEAM_SEGMENT_DYED = model("segment_center_beam_dyed");

    private CoasterTrackDyedBezierModels() {}

    static PartialModel model(String name) {
        return PartialModel.of(ResourceLocation.fromNamespaceAndPath("simulatedcoasters", "block/track/" + name));
    }

    public static boolean hasDyedRailTint(int rgb) {
        return (rgb & 0xFFFFFF) != DEFAULT_RAIL_RGB;
    }

    public static boolean hasDyedBeamTint(int rgb) {
        return (rgb & 0xFFFFFF) != DEFAULT_BEAM_RGB;
    }
}
