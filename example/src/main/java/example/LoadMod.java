package example;

import java.util.List;

import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.MixinAgent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.obrivan.coastersmagnetized.CoastersMagnetized;
import net.obrivan.coastersmagnetized.config.CMConfig;

/** Loads the mod on the client as NeoForge would, through the stand-ins, and prints what loaded. */
public final class LoadMod {

    public static void main(String[] args) throws Exception {
        ModLoader loader = ModLoader.load(Dist.CLIENT);
        System.out.println("Loaded " + loader.container.getModId() + ": " + loader.mods.size() + " entrypoints");
        for (var block : List.of(CoastersMagnetized.MAGNETIC_ANCHORPOINT_MODEL, CoastersMagnetized.MAGNETIC_ANCHORPOINT_POWERED_MODEL,
                CoastersMagnetized.BRAKE_ANCHORPOINT_MODEL, CoastersMagnetized.BRAKE_ANCHORPOINT_POWERED_MODEL)) {
            System.out.println("  block " + BuiltInRegistries.BLOCK.getKey(block.get()));
        }
        PayloadRegistrar.registered().forEach((id, r) ->
                System.out.println("  payload " + id + " v" + r.version() + " to " + (r.toClient() ? "client" : "server")));
        System.out.println("  config acceleration=" + CMConfig.ACCELERATION.get() + " maxSpeed=" + CMConfig.MAX_SPEED.get());
        MixinAgent.applied().forEach((target, mixins) -> System.out.println("  woven " + target + " <- " + mixins));
        System.out.println("  models: " + loader.partials.size() + " partials resolved");
        PonderIndex.forEachPlugin(plugin -> System.out.println("  ponder plugin " + plugin.getClass().getName()));
    }
}
