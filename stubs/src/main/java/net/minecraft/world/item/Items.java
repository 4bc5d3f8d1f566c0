package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's Items: the vanilla items the mod names, registered under their ids. */
public final class Items {

    public static final Item GOLD_INGOT = register("gold_ingot");
    public static final Item LAPIS_LAZULI = register("lapis_lazuli");
    public static final Item SPRUCE_PLANKS = register("spruce_planks");

    private Items() {}

    private static Item register(String id) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(id), new Item());
    }
}
