package net.createmod.ponder.api.level;

import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.world.level.Level;

/** Stand-in for Ponder's PonderLevel: the client-side world a scene plays in. */
public class PonderLevel extends Level {

    public PonderLevel() {
        super(true);
    }

    /** Restores the level for a replay; every plugin hears of it. */
    public void restore() {
        PonderIndex.forEachPlugin(plugin -> plugin.onPonderLevelRestore(this));
    }
}
