/*
 * Drives wood dressing by posting a use key press while a curve is previewed, and reads the result
 * from the wooden track behaviour on server and client. Planks in hand dress the curve on both
 * anchors without using up the stack. An empty hand strips the wood, and when there is nothing
 * left to strip it lets the press through uncancelled. The server is tried with a player holding
 * another item, a player out of reach, an anchor whose chunk is unloaded and an anchor with no
 * connection. The last test saves and reloads an anchor to show that the wood is kept with it.
 */
package net.obrivan.coastersmagnetized;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.content.trains.track.BezierConnection;
import com.simibubi.create.content.trains.track.TrackMaterial;

import dev.silvergold.simulatedcoasters.client.track.CoasterCurveDyeOutlineClient;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import net.createmod.catnip.data.Couple;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.obrivan.coastersmagnetized.wood.WoodenTrackBehaviour;

import org.junit.jupiter.api.Test;

/** Job 9: dressing a previewed curve in wood, and stripping it. */
class WoodTrackTest {

    /**
     * A fresh world for each test, with anchors a and b six blocks apart on x.
     */
    private final TestWorld world = new TestWorld();
    private final BlockPos a = world.anchor(0, 1, 0);
    private final BlockPos b = world.anchor(6, 1, 0);

    {
        // The a-b curve is previewed as the one looked at, and it is joined only on the server
        // copy of a; the client side is never connected here.
        CoasterCurveDyeOutlineClient.setPreviewed(curve(b));
        ((CoasterAnchorpointBlockEntity) world.server.getBlockEntity(a)).connectPeer(b, curve(b));
    }

    /**
     * Builds a new curve from a to the given peer on each call, so the previewed and joined curves
     * have equal ends but are distinct objects.
     */
    private BezierConnection curve(BlockPos peer) {
        return new BezierConnection(Couple.create(a, peer), Couple.create(a.getCenter(), peer.getCenter()), TrackMaterial.ANDESITE);
    }

    /** The client and its server-side player hold the stack, and the client presses use. */
    private InputEvent.InteractionKeyMappingTriggered use(ItemStack stack) {
        // Both hands are set: the client player's for the client-side check and the ServerPlayer
        // behind the connection for the server-side one; the second test sets them differently.
        world.clientPlayer.setItemInHand(MAIN_HAND, stack);
        Minecraft.getInstance().connection.setItemInHand(MAIN_HAND, stack);
        // The posted event is returned so the caller can read whether it was cancelled and whether
        // the hand swings.
        return NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(true));
    }

    @Test
    void planksDressBothAnchorsWithoutBeingUsedAndAnEmptyHandStripsThem() {
        ItemStack planks = new ItemStack(Items.SPRUCE_PLANKS);
        InputEvent.InteractionKeyMappingTriggered press = use(planks);
        // The press is cancelled with a swing, and the planks stay at one, so dressing costs no
        // item.
        assertTrue(press.isCanceled());
        assertTrue(press.shouldSwingHand());
        assertEquals(1, planks.getCount());
        // Both anchors report spruce on the server in either direction, and the client copy has it
        // too, so the data reached the client.
        assertEquals("spruce", WoodenTrackBehaviour.woodBetween(world.server, a, b));
        assertEquals("spruce", WoodenTrackBehaviour.woodBetween(world.server, b, a));
        assertEquals("spruce", WoodenTrackBehaviour.woodBetween(world.client, a, b));

        // An empty hand strips the wood from both anchors on both sides and still cancels the
        // press.
        assertTrue(use(ItemStack.EMPTY).isCanceled());
        assertNull(WoodenTrackBehaviour.woodBetween(world.server, a, b));
        assertNull(WoodenTrackBehaviour.woodBetween(world.client, b, a));
        // With nothing left to strip, an empty hand no longer cancels, so the normal use goes
        // ahead.
        assertFalse(use(ItemStack.EMPTY).isCanceled());
    }

    @Test
    void theServerRefusesAPlayerOutOfReachAnUnloadedOrUnjoinedAnchorAndAnItemThatIsNoPlank() {
        // The client sees planks and cancels the press, but the server player holds gold and has
        // to refuse; the final assertions confirm no wood was set.
        world.clientPlayer.setItemInHand(MAIN_HAND, new ItemStack(Items.SPRUCE_PLANKS));
        ServerPlayer holdsGold = Minecraft.getInstance().connection;
        holdsGold.setItemInHand(MAIN_HAND, new ItemStack(Items.GOLD_INGOT));
        assertTrue(NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(true)).isCanceled());

        // A server player at z 12 stands far from the a-b curve; the test's own player is put back
        // right after.
        Minecraft.getInstance().connection = new ServerPlayer(world.server, new Vec3(3, 1, 12));
        use(new ItemStack(Items.SPRUCE_PLANKS));
        Minecraft.getInstance().connection = world.player;
        // This anchor, twenty blocks east, is joined to a on the server, and then its chunk is
        // marked unloaded before the curve to it is previewed.
        BlockPos unloaded = world.anchor(20, 1, 0);
        ((CoasterAnchorpointBlockEntity) world.server.getBlockEntity(unloaded)).connectPeer(a, curve(unloaded));
        world.server.setChunkLoaded(unloaded, false);
        CoasterCurveDyeOutlineClient.setPreviewed(curve(unloaded));
        use(new ItemStack(Items.SPRUCE_PLANKS));
        // An anchor thirty blocks south has no connection at all, yet its curve is previewed.
        BlockPos unjoined = world.anchor(0, 1, 30);
        CoasterCurveDyeOutlineClient.setPreviewed(curve(unjoined));
        use(new ItemStack(Items.SPRUCE_PLANKS));

        // None of the four refused attempts left wood on any pair.
        assertNull(WoodenTrackBehaviour.woodBetween(world.server, a, b));
        assertNull(WoodenTrackBehaviour.woodBetween(world.server, a, unloaded));
        assertNull(WoodenTrackBehaviour.woodBetween(world.server, unjoined, a));
    }

    @Test
    void theWoodIsSavedAndLoadedWithTheAnchor() {
        // Dresses a and b on the server through the normal press.
        use(new ItemStack(Items.SPRUCE_PLANKS));
        CoasterAnchorpointBlockEntity saved = (CoasterAnchorpointBlockEntity) world.server.getBlockEntity(a);
        // The tag comes from a plain save with an empty registry provider, and a new block entity
        // with the same position and state reads it back.
        CompoundTag tag = saved.saveWithoutMetadata(new HolderLookup.Provider() {});
        CoasterAnchorpointBlockEntity loaded = new CoasterAnchorpointBlockEntity(a, saved.getBlockState());
        loaded.loadWithComponents(tag, new HolderLookup.Provider() {});
        // The loaded copy still reports spruce towards b, so the wood is stored per peer in the
        // anchor's data.
        assertEquals("spruce", loaded.getBehaviour(WoodenTrackBehaviour.TYPE).woodTowards(b));
    }
}
