/*
 * Covers anchor modes from the player's side: right-clicks with gold, lapis and an empty hand,
 * keeping modes in a level's saved data, and syncing them to the client. Each test builds its own
 * TestWorld, whose constructor logs the client out first so client-side modes from one test do not
 * reach the next. Clicks go through the NeoForge event bus as the game posts them, and results are
 * read back through MagnetizedAnchors on the server or client side.
 */
package net.obrivan.coastersmagnetized;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionHand.OFF_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.obrivan.coastersmagnetized.magnet.AnchorMode;
import net.obrivan.coastersmagnetized.magnet.MagnetizedAnchors;

import org.junit.jupiter.api.Test;

/** Jobs 3, 4 and 5: setting modes by hand, keeping them with the level, and telling clients. */
class ModeTest {

    @Test
    void goldMagnetizesLapisTurnsItToABrakeAndAnEmptyHandTakesTheModeBack() {
        TestWorld world = new TestWorld();
        BlockPos anchor = world.anchor(0, 1, 0);
        ItemStack gold = new ItemStack(Items.GOLD_INGOT, 3);

        // A gold click on a plain anchor cancels the event with SUCCESS, sets MAGNET, uses one of
        // the three ingots and sends one message.
        PlayerInteractEvent.RightClickBlock click = world.click(anchor, MAIN_HAND, gold);
        assertTrue(click.isCanceled());
        assertEquals(InteractionResult.SUCCESS, click.getCancellationResult());
        assertEquals(AnchorMode.MAGNET, MagnetizedAnchors.modeOf(world.server, anchor));
        assertEquals(2, gold.getCount());
        assertEquals("Anchorpoint magnetized", world.player.messages.get(0).getString());

        // Gold on an anchor that is already a magnet is still taken as an interaction, but spends
        // nothing and sends no second message.
        assertTrue(world.click(anchor, MAIN_HAND, gold).isCanceled());
        assertEquals(2, gold.getCount());
        assertEquals(1, world.player.messages.size());

        // Switching to BRAKE spends the lapis and gives back the ingot spent on the magnet, so the
        // inventory holds one gold.
        ItemStack lapis = new ItemStack(Items.LAPIS_LAZULI, 1);
        world.click(anchor, MAIN_HAND, lapis);
        assertEquals(AnchorMode.BRAKE, MagnetizedAnchors.modeOf(world.server, anchor));
        assertTrue(lapis.isEmpty());
        assertEquals(1, world.player.getInventory().countItem(Items.GOLD_INGOT));

        // An empty hand clears the mode and refunds the lapis; the removal message is the third
        // sent, after the magnetize and brake messages.
        world.click(anchor, MAIN_HAND, ItemStack.EMPTY);
        assertEquals(AnchorMode.NONE, MagnetizedAnchors.modeOf(world.server, anchor));
        assertEquals(1, world.player.getInventory().countItem(Items.LAPIS_LAZULI));
        assertEquals("Anchorpoint mode removed", world.player.messages.get(2).getString());
    }

    @Test
    void otherItemsOtherBlocksTheOffHandTheClientAndAnEmptyHandOnAPlainAnchorDoNothing() {
        TestWorld world = new TestWorld();
        BlockPos anchor = world.anchor(0, 1, 0);
        ItemStack gold = new ItemStack(Items.GOLD_INGOT, 1);

        // None of these changes a mode: planks are no mode item, an empty hand on a mode-less
        // anchor has nothing to remove, nothing was placed at (5, 1, 0), and the off hand is
        // ignored.
        assertFalse(world.click(anchor, MAIN_HAND, new ItemStack(Items.SPRUCE_PLANKS)).isCanceled());
        assertFalse(world.click(anchor, MAIN_HAND, ItemStack.EMPTY).isCanceled());
        assertFalse(world.click(new BlockPos(5, 1, 0), MAIN_HAND, gold).isCanceled());
        assertFalse(world.click(anchor, OFF_HAND, gold).isCanceled());
        // A click posted for the client-side player must be ignored too, leaving gold count, mode
        // and messages as they were.
        world.clientPlayer.setItemInHand(MAIN_HAND, gold);
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(world.clientPlayer, MAIN_HAND, anchor));

        assertEquals(1, gold.getCount());
        assertEquals(AnchorMode.NONE, MagnetizedAnchors.modeOf(world.server, anchor));
        assertEquals(List.of(), world.player.messages);
    }

    @Test
    void modesSurviveASaveAndAReloadOfTheLevel() {
        // The saved map is shared by both server levels: save() writes the modes into it and the
        // new level reads them back.
        Map<String, CompoundTag> saved = new HashMap<>();
        TestWorld world = new TestWorld(saved);
        BlockPos magnet = world.anchor(0, 1, 0);
        BlockPos brake = world.anchor(4, 1, 0);
        world.click(magnet, MAIN_HAND, new ItemStack(Items.GOLD_INGOT));
        world.click(brake, MAIN_HAND, new ItemStack(Items.LAPIS_LAZULI));
        world.server.save();

        ServerLevel reloaded = new ServerLevel(saved);
        assertEquals(AnchorMode.MAGNET, MagnetizedAnchors.modeOf(reloaded, magnet));
        assertEquals(AnchorMode.BRAKE, MagnetizedAnchors.modeOf(reloaded, brake));
    }

    @Test
    void aSavedEntryWithoutAModeLoadsAsAMagnetAndAnUnknownModeIsDropped() {
        // The saved layout is a compound under coastersmagnetized_magnetized_anchors holding an
        // Anchors list, each entry with a Pos and an optional Mode string.
        ListTag anchors = new ListTag();
        CompoundTag noMode = new CompoundTag();
        noMode.put("Pos", NbtUtils.writeBlockPos(new BlockPos(1, 2, 3)));
        anchors.add(noMode);
        CompoundTag unknown = new CompoundTag();
        unknown.put("Pos", NbtUtils.writeBlockPos(new BlockPos(4, 5, 6)));
        unknown.putString("Mode", "TURBO");
        anchors.add(unknown);
        CompoundTag data = new CompoundTag();
        data.put("Anchors", anchors);

        // The entry without Mode reads as a magnet; the entry with the unknown mode is skipped, so
        // only (1, 2, 3) is listed.
        ServerLevel level = new ServerLevel(new HashMap<>(Map.of("coastersmagnetized_magnetized_anchors", data)));
        assertEquals(List.of(new BlockPos(1, 2, 3)), MagnetizedAnchors.positionsWith(level, AnchorMode.MAGNET));
        assertEquals(AnchorMode.NONE, MagnetizedAnchors.modeOf(level, new BlockPos(4, 5, 6)));
    }

    @Test
    void clientsLearnChangesInTheirDimensionTheFullStateOnLoginAndDimensionChangeAndForgetItOnLogout() {
        TestWorld world = new TestWorld();
        BlockPos here = world.anchor(0, 1, 0);
        ServerLevel nether = new ServerLevel(new HashMap<>());
        BlockPos there = new BlockPos(8, 1, 8);

        // The click syncs the overworld magnet to the client, but the brake set in the other level
        // is not sent while the player is elsewhere.
        world.click(here, MAIN_HAND, new ItemStack(Items.GOLD_INGOT));
        MagnetizedAnchors.setMode(nether, there, AnchorMode.BRAKE);
        assertEquals(AnchorMode.MAGNET, MagnetizedAnchors.modeClient(here));
        assertEquals(AnchorMode.NONE, MagnetizedAnchors.modeClient(there));

        // After the player moves level, the dimension change event replaces the client state with
        // that level's full set, so the old magnet is gone.
        world.player.setServerLevel(nether);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(world.player));
        assertEquals(AnchorMode.BRAKE, MagnetizedAnchors.modeClient(there));
        assertEquals(AnchorMode.NONE, MagnetizedAnchors.modeClient(here));

        // Logging out clears both the mode snapshot and the powered flags; logging in sends the
        // full state of the player's current level again.
        MagnetizedAnchors.clientSetPowered(there, true);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        assertEquals(List.of(), MagnetizedAnchors.clientSnapshot());
        assertFalse(MagnetizedAnchors.isPoweredForRender(world.client, there));

        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(world.player));
        assertEquals(AnchorMode.BRAKE, MagnetizedAnchors.modeClient(there));
    }
}
