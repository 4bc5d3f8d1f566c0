package net.minecraft.client;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's client: its level, its player and the level renderer. The host connects it
 * to the server-side player of its connection, which is where its packets go and come from.
 */
public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    public Level level;
    public Player player;
    public final LevelRenderer levelRenderer = new LevelRenderer();
    /** The server-side player of this client's connection, or null when not connected. */
    public ServerPlayer connection;

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}
