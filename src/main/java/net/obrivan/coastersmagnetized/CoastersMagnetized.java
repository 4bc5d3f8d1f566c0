/*
 * Sets up the mod's common side: it registers four anchorpoint blocks through a deferred block
 * register, registers the common config spec, and registers two network payloads. NeoForge calls
 * the constructor with the mod event bus. Attaching BLOCKS there lets the deferred entries be
 * created when the block registry event fires. The payload listener then adds a server-to-client
 * magnet sync and a client-to-server wood-apply request, under one shared version string.
 */
package net.obrivan.coastersmagnetized;

import com.mojang.logging.LogUtils;

import net.obrivan.coastersmagnetized.config.CMConfig;
import net.obrivan.coastersmagnetized.content.MagneticAnchorpointModelBlock;
import net.obrivan.coastersmagnetized.magnet.MagnetSyncPayload;
import net.obrivan.coastersmagnetized.wood.WoodTrackApplyPayload;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

@Mod(CoastersMagnetized.MOD_ID)
public class CoastersMagnetized {

    public static final String MOD_ID = "coastersmagnetized";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Entries registered here resolve only after BLOCKS is attached to the mod bus in the
     * constructor; reading them earlier has nothing to return.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MOD_ID);

    /**
     * All four blocks use the same class and the same no-loot-table properties, so they differ
     * only by registry id.
     */
    public static final DeferredBlock<MagneticAnchorpointModelBlock> MAGNETIC_ANCHORPOINT_MODEL =
            BLOCKS.register("magnetic_anchorpoint", () -> new MagneticAnchorpointModelBlock(BlockBehaviour.Properties.of().noLootTable()));

    public static final DeferredBlock<MagneticAnchorpointModelBlock> MAGNETIC_ANCHORPOINT_POWERED_MODEL =
            BLOCKS.register("magnetic_anchorpoint_powered", () -> new MagneticAnchorpointModelBlock(BlockBehaviour.Properties.of().noLootTable()));

    public static final DeferredBlock<MagneticAnchorpointModelBlock> BRAKE_ANCHORPOINT_MODEL =
            BLOCKS.register("brake_anchorpoint", () -> new MagneticAnchorpointModelBlock(BlockBehaviour.Properties.of().noLootTable()));

    public static final DeferredBlock<MagneticAnchorpointModelBlock> BRAKE_ANCHORPOINT_POWERED_MODEL =
            BLOCKS.register("brake_anchorpoint_powered", () -> new MagneticAnchorpointModelBlock(BlockBehaviour.Properties.of().noLootTable()));

    public CoastersMagnetized(IEventBus modEventBus, ModContainer modContainer) {
        // Must run during construction so the deferred blocks take part in the block registry
        // event.
        BLOCKS.register(modEventBus);
        modContainer.registerConfig(ModConfig.Type.COMMON, CMConfig.SPEC);
        modEventBus.addListener(CoastersMagnetized::registerPayloads);
    }

    private static void registerPayloads(final RegisterPayloadHandlersEvent event) {
        // Both payloads below are registered under version "1"; raising it changes the version
        // both sides register their payloads under.
        final var registrar = event.registrar("1");
        // Server-to-client: the client receives MagnetSyncPayload and applies it in
        // handleOnClient.
        registrar.playToClient(
                MagnetSyncPayload.TYPE,
                MagnetSyncPayload.STREAM_CODEC,
                (payload, context) -> MagnetSyncPayload.handleOnClient(payload, context));
        // Client-to-server: WoodTrackApplyClient sends this request, and the server decides in
        // handleOnServer whether to apply or remove wood.
        registrar.playToServer(
                WoodTrackApplyPayload.TYPE,
                WoodTrackApplyPayload.STREAM_CODEC,
                (payload, context) -> WoodTrackApplyPayload.handleOnServer(payload, context));
    }
}
