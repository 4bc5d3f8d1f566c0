package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

/** Stand-in for NeoForge's IPayloadContext: the receiving player and its main thread. */
public interface IPayloadContext {

    Player player();

    void enqueueWork(Runnable work);
}
