package com.simibubi.create.foundation.blockEntity.behaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Create's ValueBoxTransform: where a value box sits on its block. */
public abstract class ValueBoxTransform {

    public abstract Vec3 getLocalOffset(LevelAccessor level, BlockPos pos, BlockState state);

    /**
     * Always true in this stub, even for air; Create answers false for an air state or a null
     * offset, and its Sided checks that before the side test.
     */
    public boolean shouldRender(LevelAccessor level, BlockPos pos, BlockState state) {
        return true;
    }

    /** A box on the face that was looked at: its south location turned to that face, on active faces only. */
    public abstract static class Sided extends ValueBoxTransform {

        protected Direction direction = Direction.UP;

        public Sided fromSide(Direction side) {
            direction = side;
            return this;
        }

        protected abstract Vec3 getSouthLocation();

        protected boolean isSideActive(BlockState state, Direction direction) {
            return true;
        }

        @Override
        public Vec3 getLocalOffset(LevelAccessor level, BlockPos pos, BlockState state) {
            Vec3 v = getSouthLocation();
            double x = v.x - 0.5, y = v.y - 0.5, z = v.z - 0.5;
            Vec3 turned = switch (direction) {
                case SOUTH -> new Vec3(x, y, z);
                case NORTH -> new Vec3(-x, y, -z);
                case EAST -> new Vec3(z, y, -x);
                case WEST -> new Vec3(-z, y, x);
                case UP -> new Vec3(x, z, -y);
                case DOWN -> new Vec3(x, -z, y);
            };
            return turned.add(new Vec3(0.5, 0.5, 0.5));
        }

        @Override
        public boolean shouldRender(LevelAccessor level, BlockPos pos, BlockState state) {
            return isSideActive(state, direction);
        }
    }
}
