package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Stand-in for NeoForge's PacketDistributor: each payload is encoded with the codec it was registered
 * with, decoded again and handed to the handler of the receiving side. The one client here is the
 * {@link Minecraft} instance, connected to one server player.
 */
public final class PacketDistributor {

    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        CustomPacketPayload received = travel(payload, true);
        // A payload sent to any player other than the one connected here is encoded and then
        // dropped, whereas NeoForge sends it over that player's connection.
        if (mc.connection == player && mc.player != null) deliver(received, mc.player);
    }

    public static void sendToPlayersInDimension(ServerLevel level, CustomPacketPayload payload) {
        for (ServerPlayer player : level.players()) sendToPlayer(player, payload);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        ServerPlayer sender = Minecraft.getInstance().connection;
        CustomPacketPayload received = travel(payload, false);
        if (sender != null) deliver(received, sender);
    }

    @SuppressWarnings("unchecked")
    private static CustomPacketPayload travel(CustomPacketPayload payload, boolean toClient) {
        PayloadRegistrar.Registration registration = PayloadRegistrar.registered().get(payload.type().id());
        if (registration == null || registration.toClient() != toClient) {
            throw new IllegalStateException("No payload " + payload.type().id() + " registered to " + (toClient ? "client" : "server"));
        }
        StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec =
                (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) registration.codec();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        codec.encode(buf, payload);
        return codec.decode(buf);
    }

    @SuppressWarnings("unchecked")
    private static void deliver(CustomPacketPayload payload, Player receiver) {
        IPayloadHandler<CustomPacketPayload> handler =
                (IPayloadHandler<CustomPacketPayload>) PayloadRegistrar.registered().get(payload.type().id()).handler();
        handler.handle(payload, new IPayloadContext() {
            @Override
            public Player player() {
                return receiver;
            }

            @Override
            public void enqueueWork(Runnable work) {
                // The work runs at once on the calling thread, whereas NeoForge queues it for the
                // receiving side's main thread and returns a future.
                work.run();
            }
        });
    }
}
