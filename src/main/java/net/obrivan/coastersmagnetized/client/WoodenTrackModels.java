/*
 * Supplies wooden-track geometry with one plain and one dyed Variant for every wood id returned by
 * WoodTypes.all(). The static block builds the partials for those ids. registerAdditional
 * registers the same paths as standalone models so each partial has a baked model behind it.
 * MagneticTrackModels.variantFor calls variantFor for non-magnetic curves. That method asks
 * WoodenTrackBehaviour which wood lies between the two anchors and returns the preloaded plain or
 * dyed Variant, or null so the default rendering stays.
 */
package net.obrivan.coastersmagnetized.client;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import java.util.HashMap;
import java.util.Map;

import net.obrivan.coastersmagnetized.CoastersMagnetized;
import net.obrivan.coastersmagnetized.wood.WoodTypes;
import net.obrivan.coastersmagnetized.wood.WoodenTrackBehaviour;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ModelEvent;

/**
 * Client-side wooden-track geometry: {@code <wood>/*.json} and {@code <wood>/dyed/*.json} per registered wood.
 */
@EventBusSubscriber(modid = CoastersMagnetized.MOD_ID, value = Dist.CLIENT)
public final class WoodenTrackModels {

    private static final String BASE = "block/track/wood/";
    /**
     * These names must match the four parts hard-coded in variant(), or registered models and
     * requested partials would diverge.
     */
    private static final String[] PART_NAMES = {"segment_left", "segment_right", "tie", "segment_center_beam"};
    private static final String DYED = "dyed/";

    /** Plain + dyed model variants for one wood. */
    private record WoodVariants(MagneticTrackModels.Variant plain, MagneticTrackModels.Variant dyed) {}

    /** One entry per registered wood. Preloaded so a variant is never built during rendering. */
    private static final Map<String, WoodVariants> BY_WOOD = new HashMap<>();

    static {
        // BY_WOOD is declared above this block, so it already exists when the loop fills it.
        // Moving the map below the block would leave it null here.
        for (String wood : WoodTypes.all()) {
            BY_WOOD.put(wood, new WoodVariants(variant(wood, ""), variant(wood, DYED)));
        }
    }

    private WoodenTrackModels() {}

    private static ResourceLocation model(String wood, String sub, String part) {
        // Worked example: wood "w", sub "dyed/" and part "tie" give
        // coastersmagnetized:block/track/wood/w/dyed/tie. An empty sub drops the dyed/ segment.
        return ResourceLocation.fromNamespaceAndPath(CoastersMagnetized.MOD_ID, BASE + wood + "/" + sub + part);
    }

    private static MagneticTrackModels.Variant variant(String wood, String sub) {
        return new MagneticTrackModels.Variant(
                PartialModel.of(model(wood, sub, "segment_left")),
                PartialModel.of(model(wood, sub, "segment_right")),
                PartialModel.of(model(wood, sub, "tie")),
                PartialModel.of(model(wood, sub, "segment_center_beam")));
    }

    @SubscribeEvent
    static void registerAdditional(ModelEvent.RegisterAdditional event) {
        for (String wood : WoodTypes.all()) {
            // These are the same two sub-paths the static block uses, so every built partial gets
            // a matching registered model.
            for (String sub : new String[] {"", DYED}) {
                for (String part : PART_NAMES) {
                    event.register(ModelResourceLocation.standalone(model(wood, sub, part)));
                }
            }
        }
    }

    /** Wood variant between the anchors, or null if the curve has no known wood. */
    public static MagneticTrackModels.Variant variantFor(CoasterAnchorpointBlockEntity anchor, BlockPos peerPos, boolean dyed) {
        Level level = anchor.getLevel();
        if (level == null) return null;
        // Null means the curve has no recorded wood; MagneticTrackModels then returns null as
        // well.
        String wood = WoodenTrackBehaviour.woodBetween(level, anchor.getBlockPos(), peerPos);
        if (wood == null) return null;
        WoodVariants variants = BY_WOOD.get(wood);
        // A wood id that was not in WoodTypes.all() when the class loaded has no entry, so it
        // falls back to null instead of being built during rendering.
        if (variants == null) return null;
        // dyed comes from the caller, which checks the curve's rail and beam tints.
        return dyed ? variants.dyed() : variants.plain();
    }
}
