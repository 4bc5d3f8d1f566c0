/*
 * Checks what loading the mod produces: the four model blocks and their state mirroring, the two
 * payloads, the mixin config against what the agent wove, the config screen and spec limits, the
 * partial-model table and the Ponder plugin. Every check reads state filled by the single
 * client-side load held in TestWorld.LOADER, which the static initializer forces before any test
 * runs. Only the config test changes shared state, and it sets acceleration back to 32.
 */
package net.obrivan.coastersmagnetized;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlock;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.MixinAgent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.obrivan.coastersmagnetized.config.CMConfig;
import net.obrivan.coastersmagnetized.content.MagneticAnchorpointModelBlock;
import net.obrivan.coastersmagnetized.ponder.MagnetPonderPlugin;

import org.junit.jupiter.api.Test;

/** Jobs 1 and 2: the mod and its client part load as NeoForge loads them. */
class LoadTest {

    static {
        // Touching LOADER runs TestWorld's class initialization, and with it the mod load, once
        // for the whole class.
        assertNotNull(TestWorld.LOADER);
    }

    @Test
    void fourAnchorpointBlocksRegisterWithTheirDefaultStateAndMirrorAnAnchorpoint() {
        // Each model block must default to an up-facing anchor with no chain lift shaft and no
        // track connection.
        for (String name : List.of("magnetic_anchorpoint", "magnetic_anchorpoint_powered", "brake_anchorpoint", "brake_anchorpoint_powered")) {
            MagneticAnchorpointModelBlock block = (MagneticAnchorpointModelBlock) BuiltInRegistries.BLOCK.get(
                    ResourceLocation.fromNamespaceAndPath(CoastersMagnetized.MOD_ID, name));
            BlockState state = block.defaultBlockState();
            assertEquals(Direction.UP, state.getValue(CoasterAnchorpointBlock.FACING));
            assertEquals(false, state.getValue(CoasterAnchorpointBlock.CHAIN_LIFT_SHAFT));
            assertEquals(false, state.getValue(CoasterAnchorpointBlock.TRACK_CONNECTED));
        }
        BlockState anchor = CoasterAnchorpointBlock.ANCHORPOINT.defaultBlockState()
                .setValue(CoasterAnchorpointBlock.FACING, Direction.EAST)
                .setValue(CoasterAnchorpointBlock.CHAIN_LIFT_SHAFT, true)
                .setValue(CoasterAnchorpointBlock.TRACK_CONNECTED, true);
        // mirrorOf must copy the three shared properties from an anchorpoint state; all three are
        // set away from their defaults here so a copy cannot pass by chance.
        BlockState mirrored = CoastersMagnetized.BRAKE_ANCHORPOINT_MODEL.get().mirrorOf(anchor);
        assertEquals(Direction.EAST, mirrored.getValue(CoasterAnchorpointBlock.FACING));
        assertEquals(true, mirrored.getValue(CoasterAnchorpointBlock.CHAIN_LIFT_SHAFT));
        assertEquals(true, mirrored.getValue(CoasterAnchorpointBlock.TRACK_CONNECTED));
    }

    @Test
    void bothPayloadsRegisterUnderProtocolOneForTheirSide() {
        // magnet_sync goes from server to client and wood_track_apply from client to server, both
        // under protocol version "1".
        PayloadRegistrar.Registration sync = PayloadRegistrar.registered().get(ResourceLocation.fromNamespaceAndPath(CoastersMagnetized.MOD_ID, "magnet_sync"));
        PayloadRegistrar.Registration wood = PayloadRegistrar.registered().get(ResourceLocation.fromNamespaceAndPath(CoastersMagnetized.MOD_ID, "wood_track_apply"));
        assertEquals("1", sync.version());
        assertTrue(sync.toClient());
        assertEquals("1", wood.version());
        assertEquals(false, wood.toClient());
    }

    @Test
    void everyMixinOfTheConfigIsApplied() throws Exception {
        JsonObject config;
        // Expected class names come from the mixins json on the test classpath: its package value
        // joined to each entry of the common and the client arrays.
        try (var in = getClass().getClassLoader().getResourceAsStream("coastersmagnetized.mixins.json")) {
            config = JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject();
        }
        List<String> expected = new ArrayList<>();
        for (String section : List.of("mixins", "client")) {
            for (JsonElement name : config.getAsJsonArray(section)) expected.add(config.get("package").getAsString() + "." + name.getAsString());
        }
        // Mixins are applied when their target class loads, so each target is loaded by name
        // before the applied map is read.
        for (String target : List.of("track.anchor.CoasterAnchorpointBlock", "track.anchor.CoasterAnchorpointBlockEntity",
                "track.cart.CoasterCartChainLiftDrive", "client.track.AnchorPeerTrackCurveVisual",
                "client.track.AnchorPeerTrackCurveVisual$BezierTrackVisual", "client.track.CoasterTrackAnchorGirderModel",
                "client.track.CoasterTrackAnchorJunctionPlate", "client.track.AnchorPeerTrackCurveBerRender$CurveBerMaterials")) {
            Class.forName("dev.silvergold.simulatedcoasters." + target);
        }
        Set<String> applied = new HashSet<>();
        MixinAgent.applied().values().forEach(applied::addAll);
        // Eight names are expected in all; containsAll allows other mixins to appear in the
        // applied map, and the error list must be empty.
        assertEquals(8, expected.size());
        assertTrue(applied.containsAll(expected), () -> "applied: " + applied);
        assertEquals(List.of(), MixinAgent.errors());
    }

    @Test
    void configScreenOpensOnTheModsConfigWhoseValuesKeepToTheirRange() {
        // The screen factory is registered as a custom extension of the mod container; a null
        // parent screen is enough to build and inspect the screen.
        IConfigScreenFactory factory = TestWorld.LOADER.container.getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        ConfigurationScreen screen = assertInstanceOf(ConfigurationScreen.class, factory.createScreen(TestWorld.LOADER.container, null));
        assertEquals(CoastersMagnetized.MOD_ID, screen.getMod().getModId());
        ModConfig config = screen.configs().get(0);
        assertEquals(ModConfig.Type.COMMON, config.getType());
        // Spec values are keyed by their path inside the magnet section.
        ModConfigSpec.DoubleValue acceleration = (ModConfigSpec.DoubleValue) config.getSpec().getValues().get("magnet.acceleration");
        ModConfigSpec.DoubleValue maxSpeed = (ModConfigSpec.DoubleValue) config.getSpec().getValues().get("magnet.maxSpeed");
        assertEquals(32.0, acceleration.getDefault());
        assertEquals(1000.0, acceleration.getMax());
        assertEquals(128.0, CMConfig.MAX_SPEED.get());
        assertEquals("coastersmagnetized.configuration.maxSpeed", maxSpeed.getTranslationKey());
        // Setting 5000 reads back as the maximum 1000. The value is then set back to 32 because
        // CMConfig is shared with the other tests.
        acceleration.set(5000.0);
        assertEquals(1000.0, CMConfig.ACCELERATION.get());
        acceleration.set(32.0);
    }

    @Test
    void everyPartialModelResolvesToAShippedModelFile() {
        // 148 partials are registered and each must resolve to a path; the dyed pale oak tie is
        // checked by name as one sample of the wood variants.
        assertEquals(148, TestWorld.LOADER.partials.size());
        TestWorld.LOADER.partials.forEach(p -> assertNotNull(p.get(), p::toString));
        assertTrue(TestWorld.LOADER.partials.stream().anyMatch(p -> p.get().equals(
                "assets/coastersmagnetized/models/block/track/wood/pale_oak/dyed/tie.json")));
    }

    @Test
    void clientSetupAddsThePonderPlugin() {
        List<Object> plugins = new ArrayList<>();
        PonderIndex.forEachPlugin(plugins::add);
        assertTrue(plugins.stream().anyMatch(MagnetPonderPlugin.class::isInstance));
    }
}
