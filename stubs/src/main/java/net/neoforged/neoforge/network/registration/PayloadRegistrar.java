package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Stand-in for NeoForge's PayloadRegistrar: keeps each payload's version, direction, codec and handler. */
public class PayloadRegistrar {

    /** A registered payload: its protocol version, whether it flows to the client, its codec and handler. */
    public record Registration(String version, boolean toClient,
                               StreamCodec<? super RegistryFriendlyByteBuf, ? extends CustomPacketPayload> codec,
                               IPayloadHandler<? extends CustomPacketPayload> handler) {}

    private static final Map<ResourceLocation, Registration> REGISTERED = new LinkedHashMap<>();

    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(
            CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        // The version is only stored: nothing here compares it between sides, as NeoForge's
        // negotiation does, and registering an id again replaces the earlier entry.
        REGISTERED.put(type.id(), new Registration(version, true, codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(
            CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        REGISTERED.put(type.id(), new Registration(version, false, codec, handler));
        return this;
    }

    /** Every registered payload by id. */
    public static Map<ResourceLocation, Registration> registered() {
        return REGISTERED;
    }
}
