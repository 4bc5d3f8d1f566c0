package net.neoforged.neoforge.client.gui;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;

/** Stand-in for NeoForge's ConfigurationScreen: lists the configs of a mod. */
public class ConfigurationScreen extends Screen {

    private final ModContainer mod;

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        this.mod = mod;
    }

    public ModContainer getMod() {
        return mod;
    }

    /** The configs the screen offers to edit. */
    public List<ModConfig> configs() {
        return List.copyOf(mod.getConfigs().values());
    }
}
