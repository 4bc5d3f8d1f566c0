/*
 * Compiles the Ponder scenes registered for the coaster track and anchorpoint components and plays
 * them to chosen times. Scenes run in their own Ponder level, so the tests check that level and
 * also the test world's client level, which must stay untouched. scene picks one scene by id from
 * the track component's list.
 */
package net.obrivan.coastersmagnetized;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.createmod.ponder.api.element.WorldSectionElement;
import net.createmod.ponder.foundation.PonderIndex;
import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.obrivan.coastersmagnetized.magnet.AnchorMode;
import net.obrivan.coastersmagnetized.magnet.MagnetizedAnchors;
import net.obrivan.coastersmagnetized.wood.WoodenTrackBehaviour;

import org.junit.jupiter.api.Test;

/** Job 11: the three Ponder scenes, their order, and what playing them shows. */
class PonderTest {

    /**
     * The positions where the scenes place their two anchors.
     */
    private static final BlockPos LEFT = new BlockPos(3, 1, 7);
    private static final BlockPos RIGHT = new BlockPos(11, 1, 7);

    private final TestWorld world = new TestWorld();

    private static PonderScene scene(String id) {
        return PonderIndex.compile(ResourceLocation.fromNamespaceAndPath("simulatedcoasters", "coaster_track")).stream()
                .filter(s -> s.getId().equals(id)).findFirst().orElseThrow();
    }

    @Test
    void theScenesAreListedUnderTrackAndAnchorpointAfterSimulatedCoastersInOrder() {
        // Both components list the same six scenes: the base mod's three first, then wooden,
        // magnetic and braking.
        for (String component : List.of("coaster_track", "coaster_anchorpoint")) {
            assertEquals(List.of("ponder_track_placement", "ponder_chainlift", "ponder_cart", "wooden_track", "magnetic_track", "braking_track"),
                    PonderIndex.compile(ResourceLocation.fromNamespaceAndPath("simulatedcoasters", component)).stream()
                            .map(PonderScene::getId).toList());
        }
    }

    @Test
    void playingTheMagneticAndBrakingScenesPowersBothAnchorsInThePonderLevelOnly() {
        for (AnchorMode mode : List.of(AnchorMode.MAGNET, AnchorMode.BRAKE)) {
            PonderScene scene = scene(mode == AnchorMode.MAGNET ? "magnetic_track" : "braking_track");
            // Seeking to the end applies every step, so both anchors must carry the scene's mode
            // and power in the Ponder level while the client level still shows NONE.
            scene.seekToTime(scene.getTotalTime());
            for (BlockPos anchor : List.of(LEFT, RIGHT)) {
                assertEquals(mode, MagnetizedAnchors.modeForRender(scene.getWorld(), anchor));
                assertTrue(MagnetizedAnchors.isPoweredForRender(scene.getWorld(), anchor));
                assertEquals(AnchorMode.NONE, MagnetizedAnchors.modeForRender(world.client, anchor));
            }
            // Each world section must have been redrawn so the model change shows; restore() then
            // returns the level to its start with no mode or power.
            scene.forEach(WorldSectionElement.class, section -> assertTrue(section.getRedraws() > 0));
            scene.getWorld().restore();
            assertEquals(AnchorMode.NONE, MagnetizedAnchors.modeForRender(scene.getWorld(), LEFT));
            assertFalse(MagnetizedAnchors.isPoweredForRender(scene.getWorld(), LEFT));
        }
    }

    @Test
    void theWoodenSceneDressesBothAnchorsInSpruceAndStripsThemAgain() {
        PonderScene scene = scene("wooden_track");
        assertEquals("Dressing coaster track in wood", scene.getTitle());
        // At time 100 the spruce dressing is in place whichever anchor the lookup starts from; by
        // the end it has been stripped and no wood is found.
        assertTrue(scene.describe().contains("30: text for 100, key frame, independent at 35: Right-click a track with Planks to dress it in that wood"));
        scene.seekToTime(100);
        assertEquals("spruce", WoodenTrackBehaviour.woodBetween(scene.getWorld(), LEFT, RIGHT));
        assertEquals("spruce", WoodenTrackBehaviour.woodBetween(scene.getWorld(), RIGHT, LEFT));
        scene.seekToTime(scene.getTotalTime());
        assertNull(WoodenTrackBehaviour.woodBetween(scene.getWorld(), LEFT, RIGHT));
    }
}
