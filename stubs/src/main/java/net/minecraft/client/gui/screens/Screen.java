package net.minecraft.client.gui.screens;

/** Stand-in for Minecraft's Screen. */
public abstract class Screen {}
