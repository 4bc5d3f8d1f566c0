/*
 * Builds three Ponder tutorial scenes for wooden, magnetic and braking track, and registers each
 * one under both Simulated Coasters components on one shared schematic. register passes each
 * storyboard to addScene, which orders it after the three upstream scenes and after this class's
 * earlier scenes, so the scenes play as wood, magnet, brake. Every scene starts with openOnTrack,
 * which reveals the track row between the two anchors, and then schedules text overlays, idles and
 * state changes. State changes are queued as instructions that run only during playback: setMode
 * writes MagnetizedAnchors' ponder state, setWood writes the anchors' WoodenTrackBehaviour, and
 * both then force all world sections to redraw.
 */
package net.obrivan.coastersmagnetized.ponder;

import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import dev.silvergold.simulatedcoasters.ponder.CoasterPonderRestore;

import java.util.List;

import net.obrivan.coastersmagnetized.magnet.AnchorMode;
import net.obrivan.coastersmagnetized.magnet.MagnetizedAnchors;
import net.obrivan.coastersmagnetized.wood.WoodenTrackBehaviour;
import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.createmod.ponder.api.level.PonderLevel;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.StoryBoardEntry;
import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/**
 * Scene Ponder di CoastersMagnetized, aggiunte ai binari e alle ancore di Simulated Coasters
 * sullo stesso schematic ({@code ponder_chainlift}).
 */
public final class MagnetPonderScenes {

    /**
     * Each scene is registered once per entry, so with these two components every scene shows up
     * under both the track and the anchorpoint.
     */
    private static final List<ResourceLocation> COMPONENTS = List.of(
            ResourceLocation.fromNamespaceAndPath("simulatedcoasters", "coaster_track"),
            ResourceLocation.fromNamespaceAndPath("simulatedcoasters", "coaster_anchorpoint")
    );
    private static final ResourceLocation SCHEMATIC =
            ResourceLocation.fromNamespaceAndPath("simulatedcoasters", "coaster_track/ponder_chainlift");
    /**
     * Upstream scene ids in the simulatedcoasters namespace; every scene registered here is
     * ordered after all of them.
     */
    private static final String[] THEIR_SCENES = {"ponder_track_placement", "ponder_chainlift", "ponder_cart"};

    /**
     * These ids serve both as scene titles and as orderAfter targets in register, so renaming one
     * means changing it in both places through this constant.
     */
    private static final String WOOD_SCENE = "wooden_track";
    private static final String MAGNET_SCENE = "magnetic_track";
    private static final String BRAKE_SCENE = "braking_track";

    /**
     * Anchor positions at ground level; the scenes move them to DISPLAY_Y with atY, so left
     * becomes (3,1,7) and right (11,1,7), the two ends of the row that openOnTrack reveals.
     */
    private static final BlockPos ANCHOR_LEFT = new BlockPos(3, 0, 7);
    private static final BlockPos ANCHOR_RIGHT = new BlockPos(11, 0, 7);
    /**
     * Sits beside the left anchor on the z axis, outside the revealed track row, which is why
     * powerUp has to show it separately.
     */
    private static final BlockPos POWER_SOURCE = new BlockPos(3, 1, 6);

    /** Altezza dei binari mostrati nello schematic. */
    private static final int DISPLAY_Y = 1;

    private MagnetPonderScenes() {
    }

    public static void register(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        // Tutte dopo le scene di Simulated Coasters; ognuna anche dopo le nostre precedenti.
        addScene(helper, WOOD_SCENE, MagnetPonderScenes::woodenTrack);
        addScene(helper, MAGNET_SCENE, MagnetPonderScenes::magneticTrack, WOOD_SCENE);
        addScene(helper, BRAKE_SCENE, MagnetPonderScenes::brakingTrack, WOOD_SCENE, MAGNET_SCENE);
    }

    /**
     * Adds the board once per component and attaches the ordering rules to each returned entry;
     * the sceneId argument plays no part here, because the id comes from the title that
     * openOnTrack sets inside the board.
     */
    private static void addScene(PonderSceneRegistrationHelper<ResourceLocation> helper, String sceneId,
                                 PonderStoryBoard board, String... afterOwnScenes) {
        for (ResourceLocation component : COMPONENTS) {
            // The ordering rules belong to this single entry, so they are repeated for each
            // component inside the loop.
            StoryBoardEntry entry = helper.addStoryBoard(component, SCHEMATIC, board);
            for (String theirs : THEIR_SCENES) {
                entry.orderAfter("simulatedcoasters", theirs);
            }
            for (String ours : afterOwnScenes) {
                entry.orderAfter(ours);
            }
        }
    }

    // ==== Scene ====

    public static void woodenTrack(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = openOnTrack(builder, util, WOOD_SCENE, "Dressing coaster track in wood");
        // Moved to y=1 so that overlays and state changes target the displayed track, not the base
        // plate.
        BlockPos left = ANCHOR_LEFT.atY(DISPLAY_Y);
        BlockPos right = ANCHOR_RIGHT.atY(DISPLAY_Y);

        scene.overlay().showText(100)
                .attachKeyFrame()
                .independent(35)
                .text("Right-click a track with Planks to dress it in that wood");
        scene.idle(20);
        // The hint lasts 55 ticks, while the wood is applied 30 ticks later, so the track changes
        // while the right-click hint is still on screen.
        scene.overlay().showControls(util.vector().topOf(left), Pointing.DOWN, 55)
                .withItem(new ItemStack(Items.SPRUCE_PLANKS)).rightClick();
        scene.idle(30);
        // Spruce matches the planks shown in the hint; both anchors are written, so the whole span
        // changes.
        setWood(scene, left, right, "spruce");
        scene.idle(50);

        scene.overlay().showText(90)
                .attachKeyFrame()
                .colored(PonderPalette.GREEN)
                .pointAt(util.vector().topOf(right))
                .placeNearTarget()
                .text("Every wood has its own look. The planks are not consumed");
        scene.idle(100);

        scene.overlay().showText(90)
                .attachKeyFrame()
                .independent(35)
                .text("Right-click with an empty hand to strip the track back");
        scene.idle(20);
        scene.overlay().showControls(util.vector().topOf(right), Pointing.DOWN, 45).rightClick();
        scene.idle(30);
        // Null removes the entry on both anchors, which returns the span to its bare look.
        setWood(scene, left, right, null);
        scene.idle(50);
        scene.markAsFinished();
    }

    public static void magneticTrack(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = openOnTrack(builder, util, MAGNET_SCENE, "Magnetizing Coaster Track");
        BlockPos left = ANCHOR_LEFT.atY(DISPLAY_Y);
        BlockPos right = ANCHOR_RIGHT.atY(DISPLAY_Y);

        scene.overlay().showText(100)
                .attachKeyFrame()
                .independent(35)
                .text("Right-click an Anchorpoint with a Gold Ingot to magnetize its track");
        scene.idle(20);
        scene.overlay().showControls(util.vector().topOf(left), Pointing.DOWN, 55)
                .withItem(new ItemStack(Items.GOLD_INGOT)).rightClick();
        scene.idle(30);
        // Unpowered first, so the golden but inert state can be shown before the redstone arrives.
        setMode(scene, left, right, AnchorMode.MAGNET, false);
        scene.idle(40);

        scene.overlay().showText(90)
                .attachKeyFrame()
                .colored(PonderPalette.RED)
                .pointAt(util.vector().topOf(right))
                .placeNearTarget()
                .text("Magnetized track turns golden, but stays inert on its own");
        scene.idle(100);

        // Places the redstone block and then switches both anchors to powered MAGNET.
        powerUp(scene, util, left, right, AnchorMode.MAGNET);
        scene.overlay().showText(100)
                .attachKeyFrame()
                .colored(PonderPalette.GREEN)
                .pointAt(util.vector().topOf(POWER_SOURCE))
                .placeNearTarget()
                .text("Give it a redstone signal and it accelerates carts, whichever way they travel");
        scene.idle(110);

        // Only the left anchor's scroll input is shown; the text says each anchor keeps its own
        // value.
        showValueBox(scene, util, left,
                "Each Anchorpoint sets how much of the configured acceleration it applies");

        scene.overlay().showText(110)
                .attachKeyFrame()
                .colored(PonderPalette.BLUE)
                .independent(35)
                .text("There is no target speed: the longer the magnetized run, the faster the train ends up");
        scene.idle(120);
        scene.markAsFinished();
    }

    public static void brakingTrack(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = openOnTrack(builder, util, BRAKE_SCENE, "Braking Track");
        BlockPos left = ANCHOR_LEFT.atY(DISPLAY_Y);
        BlockPos right = ANCHOR_RIGHT.atY(DISPLAY_Y);

        scene.overlay().showText(100)
                .attachKeyFrame()
                .independent(35)
                .text("Lapis Lazuli turns an Anchorpoint into a Braking Track instead");
        scene.idle(20);
        scene.overlay().showControls(util.vector().topOf(left), Pointing.DOWN, 55)
                .withItem(new ItemStack(Items.LAPIS_LAZULI)).rightClick();
        scene.idle(30);
        // Same sequence as the magnetic scene, but with BRAKE: first unpowered, then powered by
        // powerUp.
        setMode(scene, left, right, AnchorMode.BRAKE, false);
        scene.idle(40);

        powerUp(scene, util, left, right, AnchorMode.BRAKE);
        scene.overlay().showText(100)
                .attachKeyFrame()
                .colored(PonderPalette.GREEN)
                .pointAt(util.vector().topOf(POWER_SOURCE))
                .placeNearTarget()
                .text("Powered, it slows carts down instead of speeding them up");
        scene.idle(110);

        scene.overlay().showText(100)
                .attachKeyFrame()
                .colored(PonderPalette.RED)
                .pointAt(util.vector().centerOf(right))
                .placeNearTarget()
                .text("A braking track never pushes a cart backwards - it brings it to a stop");
        scene.idle(110);

        showValueBox(scene, util, left, "Each Anchorpoint sets its own braking force");
        scene.overlay().showText(100)
                .attachKeyFrame()
                .independent(35)
                .text("Right-click with an empty hand to take the Gold or Lapis back");
        scene.idle(110);
        scene.markAsFinished();
    }

    // ==== Setup ====

    private static CreateSceneBuilder openOnTrack(SceneBuilder builder, SceneBuildingUtil util,
                                                  String sceneId, String title) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title(sceneId, title);
        // A 15 by 15 plate from the origin, wide enough for both anchors at x=3 and x=11.
        scene.configureBasePlate(0, 0, 15);
        scene.scaleSceneView(0.7F);
        scene.setSceneOffsetY(-1f);
        scene.showBasePlate();
        scene.idle(10);
        // Reveals only the single row z=7 from x=3 to x=11 at y=1, the track between the anchors,
        // which slides in from above.
        scene.world().showIndependentSection(util.select().fromTo(3, 1, 7, 11, 1, 7), Direction.DOWN);
        // Accende il layer di ancore mostrato, come nelle scene di Simulated Coasters.
        CoasterPonderRestore.applyDisplayedAnchorLayer(scene, DISPLAY_Y, DISPLAY_Y, ANCHOR_LEFT, ANCHOR_RIGHT);
        // Gives the reveal animation time to finish before the caller's first overlay.
        scene.idle(20);
        return scene;
    }

    /** Mette un blocco di redstone accanto all'ancora di sinistra e attiva la modalità alimentata. */
    private static void powerUp(CreateSceneBuilder scene, SceneBuildingUtil util,
                                BlockPos left, BlockPos right, AnchorMode mode) {
        // Placing the block does not by itself make it visible, because (3,1,6) lies outside the
        // section shown by openOnTrack.
        scene.world().setBlock(POWER_SOURCE, Blocks.REDSTONE_BLOCK.defaultBlockState(), false);
        scene.world().showSection(util.select().position(POWER_SOURCE), Direction.DOWN);
        // The mode is switched only after the block is shown, so the powered look appears together
        // with its source.
        setMode(scene, left, right, mode, true);
        scene.idle(15);
    }

    /** Mostra la rotella di un'ancora insieme a un testo. */
    private static void showValueBox(CreateSceneBuilder scene, SceneBuildingUtil util,
                                     BlockPos anchor, String text) {
        // The scroll input lasts 70 ticks and the text 90, and the idle of 100 lets both end
        // before the caller continues.
        scene.overlay().showCenteredScrollInput(anchor, Direction.UP, 70);
        scene.overlay().showText(90)
                .attachKeyFrame()
                .pointAt(util.vector().blockSurface(anchor, Direction.UP))
                .placeNearTarget()
                .text(text);
        scene.idle(100);
    }

    // ==== Instruction ====

    /** Cambia la modalità delle due ancore nella scena e ridisegna. */
    private static void setMode(CreateSceneBuilder scene, BlockPos left, BlockPos right,
                                AnchorMode mode, boolean powered) {
        // Deferred with addInstruction so the state changes at this point of playback; the
        // plugin's level restore calls ponderClear, so rewinding a scene wipes these values and
        // the instruction applies them again.
        scene.addInstruction(ponderScene -> {
            MagnetizedAnchors.ponderSet(left, mode, powered);
            MagnetizedAnchors.ponderSet(right, mode, powered);
            // Without a redraw, the section's cached geometry keeps showing the old mode.
            redraw(ponderScene);
        });
    }

    /** Imposta il legno su entrambe le ancore, ciascuna verso l'altra, e ridisegna. */
    private static void setWood(CreateSceneBuilder scene, BlockPos left, BlockPos right, String wood) {
        // Both directions are written because each anchor stores wood keyed by the position of its
        // peer.
        scene.addInstruction(ponderScene -> {
            applyWood(ponderScene.getWorld(), left, right, wood);
            applyWood(ponderScene.getWorld(), right, left, wood);
            redraw(ponderScene);
        });
    }

    /**
     * Anchors without the behaviour are skipped without error, so a missing block entity leaves
     * the scene unchanged instead of failing.
     */
    private static void applyWood(PonderLevel level,
                                  BlockPos anchor, BlockPos peer, String wood) {
        WoodenTrackBehaviour behaviour = WoodenTrackBehaviour.at(level, anchor);
        if (behaviour != null) {
            behaviour.setWood(peer, wood);
        }
    }

    private static void redraw(PonderScene ponderScene) {
        // Redraws every world section, not only the track row, since the changed state can affect
        // any of them.
        ponderScene.forEach(WorldSectionElement.class, WorldSectionElement::queueRedraw);
    }
}
