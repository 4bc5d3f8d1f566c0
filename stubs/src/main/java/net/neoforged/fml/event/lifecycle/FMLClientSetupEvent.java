package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Stand-in for NeoForge's FMLClientSetupEvent: client setup, with work for the main thread. */
public class FMLClientSetupEvent extends Event implements IModBusEvent {

    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable runnable) {
        work.add(runnable);
    }

    /** The work enqueued by the listeners, which the loader runs after the event. */
    public List<Runnable> enqueuedWork() {
        return work;
    }
}
