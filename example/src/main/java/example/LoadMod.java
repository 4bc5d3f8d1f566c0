/*
 * Boots the mod for the client side, reports what registration produced, then replays one sequence
 * of play against levels built by hand. Registries, the payload table, config and partial list are
 * only read after ModLoader.load returns, because that load fills them. The later steps share
 * state in order: anchorpoints on a server and a client level, a gold right-click that sets the
 * first anchor's mode, a speed-match tick that reads that mode and its redstone power, and client
 * renderers that read the same positions.
 */
package example;

import com.simibubi.create.content.trains.track.BezierConnection;
import com.simibubi.create.content.trains.track.TrackMaterial;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;
import dev.silvergold.simulatedcoasters.client.track.AnchorPeerTrackCurveBerRender;
import dev.silvergold.simulatedcoasters.client.track.AnchorPeerTrackCurveVisual;
import dev.silvergold.simulatedcoasters.client.track.CoasterTrackAnchorGirderModel;
import dev.silvergold.simulatedcoasters.client.track.CoasterTrackAnchorJunctionPlate;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlock;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;
import dev.silvergold.simulatedcoasters.track.cart.CoasterCartChainLiftDrive;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathEdge;
import dev.silvergold.simulatedcoasters.track.graph.CoasterPathTrackFrame;

import java.util.HashMap;
import java.util.List;

import net.createmod.catnip.data.Couple;
import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.MixinAgent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.obrivan.coastersmagnetized.CoastersMagnetized;
import net.obrivan.coastersmagnetized.config.CMConfig;

import org.joml.Vector3d;

/**
 * Loads the mod on the client as NeoForge would, through the stand-ins, prints what loaded, then plays a
 * moment of the game: a player magnetizes a powered anchorpoint, a cart crosses it and its track is drawn.
 */
public final class LoadMod {

    public static void main(String[] args) throws Exception {
        // Must come first: every registry entry, config value, payload and partial printed below
        // is filled during this load, and Dist.CLIENT also runs the client setup that adds the
        // Ponder plugin.
        ModLoader loader = ModLoader.load(Dist.CLIENT);
        System.out.println("Loaded " + loader.container.getModId() + ": " + loader.mods.size() + " entrypoints");
        for (var block : List.of(CoastersMagnetized.MAGNETIC_ANCHORPOINT_MODEL, CoastersMagnetized.MAGNETIC_ANCHORPOINT_POWERED_MODEL,
                CoastersMagnetized.BRAKE_ANCHORPOINT_MODEL, CoastersMagnetized.BRAKE_ANCHORPOINT_POWERED_MODEL)) {
            System.out.println("  block " + BuiltInRegistries.BLOCK.getKey(block.get()));
        }
        // Each payload is printed with its protocol version and direction; toClient false means it
        // travels from client to server.
        PayloadRegistrar.registered().forEach((id, r) ->
                System.out.println("  payload " + id + " v" + r.version() + " to " + (r.toClient() ? "client" : "server")));
        System.out.println("  config acceleration=" + CMConfig.ACCELERATION.get() + " maxSpeed=" + CMConfig.MAX_SPEED.get());
        System.out.println("  models: " + loader.partials.size() + " partials resolved");
        PonderIndex.forEachPlugin(plugin -> System.out.println("  ponder plugin " + plugin.getClass().getName()));

        ServerLevel server = new ServerLevel(new HashMap<>());
        Level client = new Level(true);
        BlockPos from = new BlockPos(0, 1, 0);
        BlockPos to = new BlockPos(8, 1, 0);
        // Both levels get the same two anchorpoints, eight blocks apart on x, so server logic and
        // client renderers see matching blocks; only the first gets a redstone block on its north
        // side, which powers it.
        for (Level level : List.of(server, client)) {
            for (BlockPos pos : List.of(from, to)) level.setBlock(pos, CoasterAnchorpointBlock.ANCHORPOINT.defaultBlockState(), 3);
            level.setBlock(from.relative(Direction.NORTH), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        }
        ServerPlayer player = new ServerPlayer(server, new Vec3(0.5, 1, 2));
        // The client singleton gets the client level, a client player at the same spot and, as its
        // connection, the server player, the same wiring TestWorld builds for the tests.
        Minecraft mc = Minecraft.getInstance();
        mc.level = client;
        mc.player = new Player(client, new Vec3(0.5, 1, 2));
        mc.connection = player;
        // Gold in the main hand on a plain anchorpoint sets it to MAGNET, and the first chat
        // message sent to the player is the confirmation printed below.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.GOLD_INGOT));
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, from));
        System.out.println("Right-click with gold: " + player.messages.get(0).getString());

        // One tick of the cart drive: 4 blocks/s along +x on the edge between the anchors, dt 0.05
        // s. With the default acceleration 32 and a 100% widget, the powered magnet adds 32 × 0.05
        // = 1.6, so 5.6 is printed.
        SubLevelPhysicsSystem physics = new SubLevelPhysicsSystem();
        ServerSubLevel cart = new ServerSubLevel();
        physics.getPipeline().setLinearVelocity(cart, new Vector3d(4, 0, 0));
        CoasterCartChainLiftDrive.applySpeedMatch(cart, server, physics, new CoasterPathTrackFrame.GraphHit(new CoasterPathEdge(from, to)),
                new CoasterPathTrackFrame.TrackBasis(new Vec3(1, 0, 0)), 0.05);
        System.out.println("A cart at 4 blocks/s crosses the powered magnet for a tick: "
                + physics.getPipeline().getLinearVelocity(cart, new Vector3d()).x + " blocks/s");

        // The cast relies on the client anchorpoint placed above having its block entity. The
        // curve runs between the two block centres in andesite, and connectPeer gives the anchor
        // the connection the renderers below draw.
        CoasterAnchorpointBlockEntity anchor = (CoasterAnchorpointBlockEntity) client.getBlockEntity(from);
        BezierConnection curve = new BezierConnection(Couple.create(from, to), Couple.create(from.getCenter(), to.getCenter()), TrackMaterial.ANDESITE);
        anchor.connectPeer(to, curve);
        // Each render path is asked what it would draw: the visual's first curve, the block-entity
        // renderer's materials for the peer, the anchor's girder partial, and the junction plate
        // in both its renderer and Flywheel forms.
        System.out.println("Its track is drawn with " + new AnchorPeerTrackCurveVisual(anchor).curves.get(0).leftSegment
                + " (block-entity renderer: " + AnchorPeerTrackCurveBerRender.CurveBerMaterials.from(anchor, to).leftSegment()
                + "), its girder " + CoasterTrackAnchorGirderModel.partialForAnchor(client, from)
                + ", its plate " + CoasterTrackAnchorJunctionPlate.renderBerPlate(client, curve, from)
                + " and " + CoasterTrackAnchorJunctionPlate.createFlywheelPlate(null, client, curve, from));
        // Lists, per target class, the mixins woven into it while the code above ran.
        MixinAgent.applied().forEach((target, mixins) -> System.out.println("  woven " + target + " <- " + mixins));
    }
}
