/*
 * Swaps the junction plate model at an anchor endpoint for its magnetized counterpart, both in the
 * Flywheel-instanced plate and in the block-entity-renderer plate. Both hooks capture the same
 * three static reads: the plain connection plate and the two chain-lift plates. They route them
 * through one shared mapping keyed on the endpoint position. When MagneticAnchorModels finds no
 * group for that position, the original plate is kept.
 */
package net.obrivan.coastersmagnetized.mixin.client;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.simibubi.create.content.trains.track.BezierConnection;

import dev.engine_room.flywheel.api.instance.InstancerProvider;
import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import dev.silvergold.simulatedcoasters.client.track.CoasterTrackAnchorJunctionModel;
import dev.silvergold.simulatedcoasters.client.track.CoasterTrackAnchorJunctionPlate;

import net.obrivan.coastersmagnetized.client.MagneticAnchorModels;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Magnet-aware swap of the junction plate models the anchor endpoints use — both in the
 * flywheel plate and in the block-entity renderer plate.
 */
@Mixin(value = CoasterTrackAnchorJunctionPlate.class, remap = false)
public abstract class CoasterTrackAnchorJunctionPlateMixin {

    /**
     * The full field descriptors of the plain and both chain-lift plates are shared by both hooks;
     * they have to stay compile-time constants to be usable in the annotations.
     */
    @Unique
    private static final String coastersMagnetized_1_21_1$JUNCTION =
            "Ldev/silvergold/simulatedcoasters/client/track/CoasterTrackAnchorJunctionModel;" +
                    "TRACK_ANCHORPOINT_CONNECTION:Ldev/engine_room/flywheel/lib/model/baked/PartialModel;";
    @Unique
    private static final String coastersMagnetized_1_21_1$CHAIN_LIFT =
            "Ldev/silvergold/simulatedcoasters/client/track/CoasterTrackAnchorJunctionModel;" +
                    "TRACK_ANCHORPOINT_CONNECTION_CHAINLIFT:Ldev/engine_room/flywheel/lib/model/baked/PartialModel;";
    @Unique
    private static final String coastersMagnetized_1_21_1$CHAIN_LIFT_END =
            "Ldev/silvergold/simulatedcoasters/client/track/CoasterTrackAnchorJunctionModel;" +
                    "TRACK_ANCHORPOINT_CONNECTION_CHAINLIFT_END:Ldev/engine_room/flywheel/lib/model/baked/PartialModel;";

    /**
     * After the original value, the handler mirrors createFlywheelPlate's arguments; only level
     * and the endpoint feed the lookup.
     */
    @ModifyExpressionValue(method = "createFlywheelPlate", remap = false, at = {
            @At(value = "FIELD", opcode = Opcodes.GETSTATIC, target = coastersMagnetized_1_21_1$JUNCTION),
            @At(value = "FIELD", opcode = Opcodes.GETSTATIC, target = coastersMagnetized_1_21_1$CHAIN_LIFT),
            @At(value = "FIELD", opcode = Opcodes.GETSTATIC, target = coastersMagnetized_1_21_1$CHAIN_LIFT_END)})
    private static PartialModel coastersmagnetized$flywheelPlate(
            final PartialModel original, final InstancerProvider instancerProvider, final Level level,
            final BezierConnection bc, final BlockPos anchorEndpoint) {
        return coastersMagnetized_1_21_1$magnetizedPlate(original, level, anchorEndpoint);
    }

    /**
     * renderBerPlate takes no InstancerProvider, so this handler's signature is shorter, but it
     * uses the same mapping.
     */
    @ModifyExpressionValue(method = "renderBerPlate", remap = false, at = {
            @At(value = "FIELD", opcode = Opcodes.GETSTATIC, target = coastersMagnetized_1_21_1$JUNCTION),
            @At(value = "FIELD", opcode = Opcodes.GETSTATIC, target = coastersMagnetized_1_21_1$CHAIN_LIFT),
            @At(value = "FIELD", opcode = Opcodes.GETSTATIC, target = coastersMagnetized_1_21_1$CHAIN_LIFT_END)})
    private static PartialModel coastersmagnetized$berPlate(
            final PartialModel original, final Level level, final BezierConnection bc, final BlockPos anchorEndpoint) {
        return coastersMagnetized_1_21_1$magnetizedPlate(original, level, anchorEndpoint);
    }

    /**
     * The hooked reads return those exact static fields, so identity comparison picks the
     * counterpart. For example, CHAINLIFT_END becomes connectionChainLiftEnd, and the plain
     * connection falls through to connection().
     */
    @Unique
    private static PartialModel coastersMagnetized_1_21_1$magnetizedPlate(final PartialModel original, final Level level,
                                                                          final BlockPos anchorPos) {
        // The lookup runs for each captured read, using the endpoint as the anchor position.
        final MagneticAnchorModels.Group group = MagneticAnchorModels.groupFor(level, anchorPos);
        if (group == null) {
            return original;
        }
        if (original == CoasterTrackAnchorJunctionModel.TRACK_ANCHORPOINT_CONNECTION_CHAINLIFT) {
            return group.connectionChainLift();
        }
        if (original == CoasterTrackAnchorJunctionModel.TRACK_ANCHORPOINT_CONNECTION_CHAINLIFT_END) {
            return group.connectionChainLiftEnd();
        }
        // Anything other than the two chain-lift plates, including the plain connection plate,
        // maps to the group's plain connection.
        return group.connection();
    }
}
