/*
 * Runs only on the physical client. It exposes NeoForge's generic configuration screen for the
 * mod's config and adds the magnet Ponder plugin once client setup runs. On logout it empties the
 * client's magnet-anchor tracking and the power watcher's cache, so the next world or server
 * starts from an empty state.
 */
package net.obrivan.coastersmagnetized;

import net.obrivan.coastersmagnetized.client.MagneticPowerWatcher;
import net.obrivan.coastersmagnetized.magnet.MagnetizedAnchors;
import net.obrivan.coastersmagnetized.ponder.MagnetPonderPlugin;
import net.createmod.ponder.foundation.PonderIndex;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = CoastersMagnetized.MOD_ID, dist = Dist.CLIENT)
public class CoastersMagnetizedClient {

    public CoastersMagnetizedClient(ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }

    @EventBusSubscriber(modid = CoastersMagnetized.MOD_ID, value = Dist.CLIENT)
    public static final class ModEvents {
        @SubscribeEvent
        static void onClientSetup(FMLClientSetupEvent event) {
            // enqueueWork defers the plugin registration to the main thread, because the setup
            // event itself may run in parallel with other mods.
            event.enqueueWork(() -> PonderIndex.addPlugin(new MagnetPonderPlugin()));
        }
    }

    @EventBusSubscriber(modid = CoastersMagnetized.MOD_ID, value = Dist.CLIENT)
    public static final class GameEvents {
        @SubscribeEvent
        static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
            // Both stores must be emptied together. Otherwise the watcher could keep last-seen
            // power for anchors that no longer exist, and its tick counter would carry over into
            // the next session.
            MagnetizedAnchors.clientClear();
            MagneticPowerWatcher.clear();
        }
    }
}
