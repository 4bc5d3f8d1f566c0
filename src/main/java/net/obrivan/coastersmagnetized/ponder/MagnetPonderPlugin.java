package net.obrivan.coastersmagnetized.ponder;

import net.obrivan.coastersmagnetized.CoastersMagnetized;
import net.obrivan.coastersmagnetized.magnet.MagnetizedAnchors;
import net.createmod.ponder.api.level.PonderLevel;
import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Plugin Ponder di CoastersMagnetized: registra le scene e azzera gli stati ponder delle ancore
 * quando il livello ponder viene ripristinato.
 */
public class MagnetPonderPlugin implements PonderPlugin {

    @NotNull
    @Override
    public String getModId() {
        return CoastersMagnetized.MOD_ID;
    }

    @Override
    public void registerScenes(@NotNull PonderSceneRegistrationHelper<ResourceLocation> helper) {
        MagnetPonderScenes.register(helper);
    }

    /**
     * Restoring the ponder level clears every anchor's ponder state, so modes set by a previous
     * run of a scene do not carry over into the replay.
     */
    @Override
    public void onPonderLevelRestore(@NotNull PonderLevel ponderLevel) {
        MagnetizedAnchors.ponderClear();
    }
}
