package net.createmod.ponder.api.scene;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Ponder's SceneBuildingUtil: selections of the scene's world and points in it. */
public class SceneBuildingUtil {

    public Select select() {
        return new Select();
    }

    public Vectors vector() {
        return new Vectors();
    }

    /** A box of block positions. */
    public record Selection(BlockPos from, BlockPos to) {}

    public static class Select {

        /**
         * Ponder's Selection can be added to, cut from and iterated; this record only keeps two
         * corners.
         */
        public Selection fromTo(int x1, int y1, int z1, int x2, int y2, int z2) {
            return new Selection(new BlockPos(x1, y1, z1), new BlockPos(x2, y2, z2));
        }

        public Selection position(BlockPos pos) {
            return new Selection(pos, pos);
        }
    }

    public static class Vectors {

        public Vec3 centerOf(BlockPos pos) {
            return pos.getCenter();
        }

        public Vec3 topOf(BlockPos pos) {
            return blockSurface(pos, Direction.UP);
        }

        public Vec3 blockSurface(BlockPos pos, Direction face) {
            return pos.getCenter().add(Vec3.atLowerCornerOf(face.getNormal()).scale(0.5));
        }
    }
}
