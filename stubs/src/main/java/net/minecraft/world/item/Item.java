package net.minecraft.world.item;

/** Stand-in for Minecraft's Item: an item kind, named by its registry id. */
public class Item {}
