package net.obrivan.coastersmagnetized.client;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import java.util.List;

import net.obrivan.coastersmagnetized.CoastersMagnetized;
import net.obrivan.coastersmagnetized.magnet.AnchorMode;
import net.obrivan.coastersmagnetized.magnet.MagnetizedAnchors;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ModelEvent;

/**
 * Client-side anchorpoint geometry in one of four states: magnetic idle, magnetic powered, brake idle or
 * brake powered. Each state is a complete {@link Group} of 5 partials.
 */
@EventBusSubscriber(modid = CoastersMagnetized.MOD_ID, value = Dist.CLIENT)
public final class MagneticAnchorModels {
    /** Partial model paths under our assets; defined once so the registration event and the partials agree. */
    private static final String BASE = "block/anchorpoint/";
    private static final String BASE_POWERED = "block/anchorpoint/powered/";

    /** The five parts making up one anchorpoint model, for a single state. */
    public record Group(
            PartialModel connection,
            PartialModel connectionChainLift,
            PartialModel connectionChainLiftEnd,
            PartialModel girder,
            PartialModel girderChainLift) {}

    /** Names of every partial model registered under each base path. */
    private static final List<String> PARTIAL_NAMES = List.of(
            "track_anchorpoint_connection",
            "track_anchorpoint_connection_chainlift",
            "track_anchorpoint_connection_chainlift_end",
            "track_anchorpoint_girder",
            "track_anchorpoint_girder_chainlift"
    );

    /** Brake-anchorpoint bases (same 5 partial names, separate geometry). */
    private static final String BRAKE = "block/anchorpoint/brake/";
    private static final String BRAKE_POWERED = "block/anchorpoint/brake/powered/";

    /**
     * This list must contain every base used by the Groups below. A base left out would build
     * partials that are never registered with the model event. 4 bases × 5 names = 20 standalone
     * models.
     */
    private static final List<String> BASES = List.of(BASE, BASE_POWERED, BRAKE, BRAKE_POWERED);

    public static final Group IDLE = group(BASE);
    public static final Group POWERED = group(BASE_POWERED);
    public static final Group BRAKE_IDLE = group(BRAKE);
    public static final Group BRAKE_ACTIVE = group(BRAKE_POWERED);

    private MagneticAnchorModels() {}

    /** The full resource id for one part under a given base, e.g. {@code block/anchorpoint/track_anchorpoint_girder}. */
    private static ResourceLocation rl(String base, String name) {
        // Each base ends in "/", so plain concatenation works. For example, BRAKE_POWERED +
        // "track_anchorpoint_girder" gives
        // coastersmagnetized:block/anchorpoint/brake/powered/track_anchorpoint_girder.
        return ResourceLocation.fromNamespaceAndPath(CoastersMagnetized.MOD_ID, base + name);
    }

    /** Builds the {@link Group} for a single state from its json files. */
    private static Group group(String base) {
        // These names repeat PARTIAL_NAMES literally. Rename both together, or registration and
        // lookup will diverge.
        return new Group(
                PartialModel.of(rl(base, "track_anchorpoint_connection")),
                PartialModel.of(rl(base, "track_anchorpoint_connection_chainlift")),
                PartialModel.of(rl(base, "track_anchorpoint_connection_chainlift_end")),
                PartialModel.of(rl(base, "track_anchorpoint_girder")),
                PartialModel.of(rl(base, "track_anchorpoint_girder_chainlift")));
    }

    @SubscribeEvent
    static void registerAdditional(ModelEvent.RegisterAdditional event) {
        for (String base : BASES) {
            for (String name : PARTIAL_NAMES) {
                event.register(ModelResourceLocation.standalone(rl(base, name)));
            }
        }
    }

    /**
     * Resolves the client model group for an anchorpoint, or {@code null} if its mode is not active.
     * Reads the locally tracked mode and powered state for rendering.
     */
    public static Group groupFor(BlockGetter level, BlockPos anchorPos) {
        AnchorMode mode = MagnetizedAnchors.modeForRender(level, anchorPos);
        // Inactive anchors return before the powered lookup, so their power state is never read.
        if (!mode.isActive()) return null;
        boolean powered = MagnetizedAnchors.isPoweredForRender(level, anchorPos);
        // Any active mode other than BRAKE uses the magnetic groups.
        if (mode == AnchorMode.BRAKE) return powered ? BRAKE_ACTIVE : BRAKE_IDLE;
        return powered ? POWERED : IDLE;
    }
}
