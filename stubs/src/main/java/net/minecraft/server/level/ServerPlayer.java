package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's ServerPlayer: a player of a server level. */
public class ServerPlayer extends Player {

    public ServerPlayer(ServerLevel level, Vec3 position) {
        super(level, position);
        level.players().add(this);
    }

    /** Moves the player into another level, as a change of dimension does. */
    public void setServerLevel(ServerLevel target) {
        ((ServerLevel) level).players().remove(this);
        level = target;
        target.players().add(this);
    }
}
