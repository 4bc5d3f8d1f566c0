package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;

/** Stand-in for NeoForge's DeferredRegister: entries created and registered when the registry event runs. */
public class DeferredRegister<T> {

    protected final String namespace;

    protected DeferredRegister(String namespace) {
        this.namespace = namespace;
    }

    public static Blocks createBlocks(String namespace) {
        return new Blocks(namespace);
    }

    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, this::onRegister);
    }

    /**
     * The base listener does nothing, so only the Blocks subclass registers anything, whereas
     * NeoForge's DeferredRegister registers entries for any registry it is created for.
     */
    protected void onRegister(RegisterEvent event) {}

    /** The block register. */
    public static class Blocks extends DeferredRegister<Block> {

        private final Map<DeferredBlock<Block>, Supplier<? extends Block>> entries = new LinkedHashMap<>();

        protected Blocks(String namespace) {
            super(namespace);
        }

        @SuppressWarnings("unchecked")
        public <B extends Block> DeferredBlock<B> register(String name, Supplier<? extends B> factory) {
            DeferredBlock<B> holder = new DeferredBlock<>(ResourceLocation.fromNamespaceAndPath(namespace, name));
            entries.put((DeferredBlock<Block>) holder, factory);
            return holder;
        }

        @Override
        protected void onRegister(RegisterEvent event) {
            if (event.getRegistry() != BuiltInRegistries.BLOCK) return;
            entries.forEach((holder, factory) -> holder.bind(BuiltInRegistries.BLOCK.register(holder.getId(), factory.get())));
        }
    }
}
