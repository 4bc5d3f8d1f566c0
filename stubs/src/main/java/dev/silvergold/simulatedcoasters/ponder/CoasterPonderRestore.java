package dev.silvergold.simulatedcoasters.ponder;

import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlock;

import net.minecraft.core.BlockPos;

/** Stand-in for Simulated Coasters' ponder helper that puts the schematic's anchorpoints in place. */
public final class CoasterPonderRestore {

    private CoasterPonderRestore() {}

    /** Places the anchorpoints, with their block entities, on every layer from minY to maxY when the scene plays. */
    public static void applyDisplayedAnchorLayer(CreateSceneBuilder scene, int minY, int maxY, BlockPos... anchors) {
        scene.addInstruction(ponderScene -> {
            for (int y = minY; y <= maxY; y++) {
                for (BlockPos anchor : anchors) {
                    ponderScene.getWorld().setBlock(anchor.atY(y), CoasterAnchorpointBlock.ANCHORPOINT.defaultBlockState(), 3);
                }
            }
        });
    }
}
