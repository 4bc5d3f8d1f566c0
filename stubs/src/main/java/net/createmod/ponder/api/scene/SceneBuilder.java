package net.createmod.ponder.api.scene;

import java.util.function.Consumer;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Ponder's SceneBuilder: records a scene's title, texts, key frames, idles, controls,
 * sections and instructions on its {@link PonderScene}, each at the time the idles before it reach.
 */
public class SceneBuilder {

    protected final PonderScene scene;

    public SceneBuilder(PonderScene scene) {
        this.scene = scene;
    }

    protected SceneBuilder(SceneBuilder builder) {
        this(builder.scene);
    }

    public void title(String sceneId, String title) {
        scene.setTitle(sceneId, title);
    }

    /**
     * This only writes a note into the scene's steps, while in Ponder it sets the offset and size
     * of the plate drawn under the scene.
     */
    public void configureBasePlate(int xOffset, int zOffset, int basePlateSize) {
        scene.record("base plate " + basePlateSize + " at " + xOffset + "," + zOffset, null);
    }

    public void scaleSceneView(float factor) {
        scene.record("scale " + factor, null);
    }

    public void setSceneOffsetY(float yOffset) {
        scene.record("offset y " + yOffset, null);
    }

    public void showBasePlate() {
        scene.record("show base plate", null);
    }

    public void idle(int ticks) {
        scene.idle(ticks);
    }

    public void markAsFinished() {
        scene.record("finished", null);
    }

    public void addInstruction(Consumer<PonderScene> callback) {
        scene.record("instruction", callback);
    }

    public OverlayInstructions overlay() {
        return new OverlayInstructions();
    }

    public WorldInstructions world() {
        return new WorldInstructions();
    }

    public class OverlayInstructions {

        public TextElementBuilder showText(int duration) {
            TextElementBuilder text = new TextElementBuilder(duration);
            scene.record(text, null);
            return text;
        }

        public InputElementBuilder showControls(Vec3 sceneSpace, Pointing direction, int duration) {
            InputElementBuilder controls = new InputElementBuilder(sceneSpace, direction, duration);
            scene.record(controls, null);
            return controls;
        }

        public void showCenteredScrollInput(BlockPos pos, Direction side, int duration) {
            scene.record("scroll input at " + pos + " " + side + " for " + duration, null);
        }
    }

    public class WorldInstructions {

        /**
         * The fade-in direction is ignored here and nothing is returned, unlike Ponder, which
         * fades the section in from that side and returns a link to it.
         */
        public void showIndependentSection(SceneBuildingUtil.Selection selection, Direction fadeInDirection) {
            scene.record("section " + selection, s -> s.addElement(new WorldSectionElement()));
        }

        public void showSection(SceneBuildingUtil.Selection selection, Direction fadeInDirection) {
            showIndependentSection(selection, fadeInDirection);
        }

        /**
         * spawnParticles is ignored in this stub, unlike Ponder, which shows break particles for
         * the replaced block when it is true.
         */
        public void setBlock(BlockPos pos, BlockState state, boolean spawnParticles) {
            scene.record("set block " + pos, s -> s.getWorld().setBlock(pos, state, 3));
        }
    }

    /** A text shown in the scene: its duration, key frame, placement, colour and words. */
    public static class TextElementBuilder {

        private final StringBuilder description;

        TextElementBuilder(int duration) {
            description = new StringBuilder("text for " + duration);
        }

        public TextElementBuilder attachKeyFrame() {
            description.append(", key frame");
            return this;
        }

        public TextElementBuilder independent(int y) {
            description.append(", independent at ").append(y);
            return this;
        }

        public TextElementBuilder colored(PonderPalette colour) {
            description.append(", ").append(colour);
            return this;
        }

        public TextElementBuilder pointAt(Vec3 vec) {
            description.append(", pointing at ").append(vec);
            return this;
        }

        public TextElementBuilder placeNearTarget() {
            description.append(", near target");
            return this;
        }

        public TextElementBuilder text(String text) {
            description.append(": ").append(text);
            return this;
        }

        @Override
        public String toString() {
            return description.toString();
        }
    }

    /** An input hint shown in the scene: where, which way, and the item and click it shows. */
    public static class InputElementBuilder {

        private final StringBuilder description;

        InputElementBuilder(Vec3 sceneSpace, Pointing direction, int duration) {
            description = new StringBuilder("controls at " + sceneSpace + " " + direction + " for " + duration);
        }

        public InputElementBuilder withItem(ItemStack stack) {
            description.append(", with ").append(stack);
            return this;
        }

        public InputElementBuilder rightClick() {
            description.append(", right click");
            return this;
        }

        @Override
        public String toString() {
            return description.toString();
        }
    }
}
