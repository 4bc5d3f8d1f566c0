/*
 * Maps vanilla plank item ids to wood names in a static table that is filled once when the class
 * loads. fromPlank resolves a stack's item through the item registry and looks up its full id;
 * isKnown checks a name against the table's values; all returns the names in registration order,
 * which LinkedHashMap preserves.
 */
package net.obrivan.coastersmagnetized.wood;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * I legni con cui un binario può essere arredato, riconosciuti dall'id dell'asse.
 */
public final class WoodTypes {

    /** Item id dell'asse → nome del legno. */
    private static final Map<String, String> BY_PLANK_ID = new LinkedHashMap<>();

    static {
        // Keys are full namespaced strings because fromPlank compares them with
        // ResourceLocation.toString(), so "minecraft:oak_planks" maps to "oak".
        register("minecraft:oak_planks", "oak");
        register("minecraft:spruce_planks", "spruce");
        register("minecraft:birch_planks", "birch");
        register("minecraft:jungle_planks", "jungle");
        register("minecraft:acacia_planks", "acacia");
        register("minecraft:dark_oak_planks", "dark_oak");
        register("minecraft:mangrove_planks", "mangrove");
        register("minecraft:cherry_planks", "cherry");
        register("minecraft:bamboo_planks", "bamboo");
        register("minecraft:crimson_planks", "crimson");
        register("minecraft:warped_planks", "warped");
        register("minecraft:pale_oak_planks", "pale_oak");
    }

    private WoodTypes() {
    }

    private static void register(String itemId, String wood) {
        // Registering the same id twice replaces the wood but keeps the entry's original position
        // in the order.
        BY_PLANK_ID.put(itemId, wood);
    }

    /** Il legno di un'asse, o {@code null} se lo stack non è un'asse nota. */
    public static String fromPlank(ItemStack stack) {
        // Null and empty stacks give null; the payload handler accepts an empty hand separately,
        // as removal.
        if (stack == null || stack.isEmpty()) return null;
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Items that are not in the table, such as any non-plank item, also give null.
        return id == null ? null : BY_PLANK_ID.get(id.toString());
    }

    public static boolean isKnown(String wood) {
        // containsValue scans the values linearly, which is cheap for these twelve entries.
        return wood != null && BY_PLANK_ID.containsValue(wood);
    }

    public static List<String> all() {
        // An unmodifiable copy in registration order, so callers cannot change the table.
        return List.copyOf(BY_PLANK_ID.values());
    }
}
