package net.minecraft.core;

/** Stand-in for Minecraft's HolderLookup: only its Provider type is passed around. */
public interface HolderLookup {

    interface Provider {}
}
