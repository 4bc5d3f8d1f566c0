package net.obrivan.coastersmagnetized.client;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import dev.silvergold.simulatedcoasters.client.track.CoasterTrackDyedBezierModels;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import java.util.List;

import net.obrivan.coastersmagnetized.CoastersMagnetized;
import net.obrivan.coastersmagnetized.magnet.AnchorMode;
import net.obrivan.coastersmagnetized.magnet.MagnetizedAnchors;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ModelEvent;

/**
 * Client-side magnetic-track geometry in one of two modes (magnet, brake), each in 2 lightings
 * (idle, powered) x 2 color states (plain, dyed). Picked per anchor by {@link #variantFor}.
 */
@EventBusSubscriber(modid = CoastersMagnetized.MOD_ID, value = Dist.CLIENT)
public final class MagneticTrackModels {

    /**
     * Each base ends in "/" so base + part forms the path, for example
     * block/track/brake/powered_dyed/tie.
     */
    private static final String BASE = "block/track/magnetic/";
    private static final String BASE_POWERED = "block/track/magnetic/powered/";
    private static final String BASE_DYED = "block/track/magnetic/dyed/";
    private static final String BASE_POWERED_DYED = "block/track/magnetic/powered_dyed/";
    private static final String BRAKE = "block/track/brake/";
    private static final String BRAKE_POWERED = "block/track/brake/powered/";
    private static final String BRAKE_DYED = "block/track/brake/dyed/";
    private static final String BRAKE_POWERED_DYED = "block/track/brake/powered_dyed/";

    /** The four parts that, together, build one anchor model variant. */
    public record Variant(PartialModel leftSegment, PartialModel rightSegment, PartialModel tie,
                          PartialModel centerBeam) {}

    private static final List<String> PART_NAMES = List.of(
            "segment_left",
            "segment_right",
            "tie",
            "segment_center_beam"
    );

    /**
     * This list must contain every base used by MAGNET_VARIANTS and BRAKE_VARIANTS. 8 bases × 4
     * parts = 32 standalone models.
     */
    private static final List<String> BASES = List.of(
            BASE, BASE_POWERED, BASE_DYED, BASE_POWERED_DYED,
            BRAKE, BRAKE_POWERED, BRAKE_DYED, BRAKE_POWERED_DYED
    );

    /** The four {@link Variant}s of one mode, indexed by powered and dyed. */
    private record ModeVariants(Variant idle, Variant powered, Variant idleDyed, Variant poweredDyed) {
        Variant pick(boolean powered, boolean dyed) {
            // The pairs map as follows. (false,false) gives idle, (true,false) gives powered,
            // (false,true) gives idleDyed, and (true,true) gives poweredDyed.
            return dyed ? (powered ? poweredDyed() : idleDyed()) : (powered ? powered() : idle());
        }
    }

    private static final ModeVariants MAGNET_VARIANTS = new ModeVariants(
            variant(BASE), variant(BASE_POWERED), variant(BASE_DYED), variant(BASE_POWERED_DYED));
    private static final ModeVariants BRAKE_VARIANTS = new ModeVariants(
            variant(BRAKE), variant(BRAKE_POWERED), variant(BRAKE_DYED), variant(BRAKE_POWERED_DYED));

    private MagneticTrackModels() {}

    private static ResourceLocation model(String base, String name) {
        return ResourceLocation.fromNamespaceAndPath(CoastersMagnetized.MOD_ID, base + name);
    }

    private static Variant variant(String base) {
        // These part names repeat PART_NAMES. Keep both in step.
        return new Variant(
                PartialModel.of(model(base, "segment_left")),
                PartialModel.of(model(base, "segment_right")),
                PartialModel.of(model(base, "tie")),
                PartialModel.of(model(base, "segment_center_beam")));
    }

    @SubscribeEvent
    static void registerAdditional(ModelEvent.RegisterAdditional event) {
        for (String base : BASES) {
            for (String name : PART_NAMES) {
                event.register(ModelResourceLocation.standalone(model(base, name)));
            }
        }
    }

    /**
     * Resolves the track {@link Variant} for a connection, or {@code null} to leave it to Simulated.
     * Brake wins if either end is a brake; otherwise the anchor's mode wins over the peer's. A
     * non-magnetic curve is delegated to the wooden variant. Dyed when the curve's rails or beams are dyed.
     */
    public static Variant variantFor(CoasterAnchorpointBlockEntity anchor, BlockPos peerPos) {
        if (anchor == null) return null;
        Level level = anchor.getLevel();
        BlockPos anchorPos = anchor.getBlockPos();
        // With no level, nothing can be looked up, so the curve is left to Simulated.
        if (level == null) return null;

        AnchorMode anchorMode = MagnetizedAnchors.modeForRender(level, anchorPos);
        // Both ends are read, so a curve is magnetic if either end is. An inactive anchor with a
        // magnet peer gives magnet. A magnet anchor with a brake peer gives brake.
        AnchorMode peerMode = MagnetizedAnchors.modeForRender(level, peerPos);
        // Brake wins over magnet; otherwise anchor wins over peer.
        AnchorMode mode = (anchorMode == AnchorMode.BRAKE || peerMode == AnchorMode.BRAKE)
                ? AnchorMode.BRAKE
                : (anchorMode.isActive() ? anchorMode : peerMode);
        // Dyed is computed before the mode check because the wooden fallback needs it too.
        boolean dyed = isDyed(anchor, peerPos);

        if (!mode.isActive()) {
            // Not magnetic: hand the curve to the wooden track if it is wood, else leave to Simulated.
            return WoodenTrackModels.variantFor(anchor, peerPos, dyed);
        }

        // An end's power counts only if that end's own mode is the chosen mode. For example, with
        // a powered magnet anchor and an unpowered brake peer, the curve renders brake idle.
        boolean powered = (anchorMode == mode && MagnetizedAnchors.isPoweredForRender(level, anchorPos))
                || (peerMode == mode && MagnetizedAnchors.isPoweredForRender(level, peerPos));
        // Any active non-brake mode uses the magnet variants.
        ModeVariants variants = (mode == AnchorMode.BRAKE) ? BRAKE_VARIANTS : MAGNET_VARIANTS;
        return variants.pick(powered, dyed);
    }

    /** True when the curve's rail or beam diffuse colors flag this connection as dyed. */
    private static boolean isDyed(CoasterAnchorpointBlockEntity anchor, BlockPos peerPos) {
        // A tint on either the rail or the beam is enough to mark the connection dyed.
        return CoasterTrackDyedBezierModels.hasDyedRailTint(anchor.getPeerCurveRailDiffuseRgb(peerPos))
                || CoasterTrackDyedBezierModels.hasDyedBeamTint(anchor.getPeerCurveBeamDiffuseRgb(peerPos));
    }
}
