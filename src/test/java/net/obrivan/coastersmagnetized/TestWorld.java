package net.obrivan.coastersmagnetized;

import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlock;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Test fixture: the mod, loaded once on the client by the loader stand-in as the example loads it, and a
 * fresh world as the host runs it: a server level with a player, and the client connected to that player.
 */
public final class TestWorld {

    public static final ModLoader LOADER = load();

    public final ServerLevel server;
    public final Level client = new Level(true);
    public final ServerPlayer player;
    public final Player clientPlayer = new Player(client, Vec3.atCenterOf(new BlockPos(0, 1, 0)));

    public TestWorld() {
        this(new HashMap<>());
    }

    /** A world whose server level loads its saved data from the given tags. */
    public TestWorld(Map<String, CompoundTag> saved) {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        server = new ServerLevel(saved);
        player = new ServerPlayer(server, Vec3.atCenterOf(new BlockPos(0, 1, 0)));
        Minecraft mc = Minecraft.getInstance();
        mc.level = client;
        mc.player = clientPlayer;
        mc.connection = player;
    }

    private static ModLoader load() {
        try {
            return ModLoader.load(Dist.CLIENT);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Places an anchorpoint on the server and, as chunk sync does, on the client. */
    public BlockPos anchor(int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        server.setBlock(pos, CoasterAnchorpointBlock.ANCHORPOINT.defaultBlockState(), 3);
        client.setBlock(pos, CoasterAnchorpointBlock.ANCHORPOINT.defaultBlockState(), 3);
        return pos;
    }

    /** The player right-clicks the position holding the stack in the hand, as the game posts it. */
    public PlayerInteractEvent.RightClickBlock click(BlockPos pos, InteractionHand hand, ItemStack stack) {
        player.setItemInHand(hand, stack);
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos));
    }
}
