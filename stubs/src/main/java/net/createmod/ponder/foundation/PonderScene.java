package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.createmod.ponder.api.level.PonderLevel;

/** Stand-in for Ponder's PonderScene: a recorded scene that plays its steps in order on its own level. */
public class PonderScene {

    private record Step(int time, Object what, Consumer<PonderScene> action) {}

    private final PonderLevel world;
    private final List<Step> steps = new ArrayList<>();
    private final List<Object> elements = new ArrayList<>();
    private String id;
    private String title;
    private int totalTime;
    private int played;

    public PonderScene(PonderLevel world) {
        this.world = world;
    }

    public PonderLevel getWorld() {
        return world;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String id, String title) {
        this.id = id;
        this.title = title;
    }

    /** Records a step at the current time; its action, if any, runs when the scene plays there. */
    public void record(Object what, Consumer<PonderScene> action) {
        steps.add(new Step(totalTime, what, action));
    }

    public void idle(int ticks) {
        record("idle " + ticks, null);
        totalTime += ticks;
    }

    public int getTotalTime() {
        return totalTime;
    }

    /** What the scene shows, step by step. */
    public List<String> describe() {
        return steps.stream().map(s -> s.time() + ": " + s.what()).toList();
    }

    public void addElement(Object element) {
        elements.add(element);
    }

    public <T> void forEach(Class<T> type, Consumer<T> action) {
        elements.stream().filter(type::isInstance).map(type::cast).forEach(action);
    }

    /** Plays every step not yet played up to the given time. */
    public void seekToTime(int time) {
        while (played < steps.size() && steps.get(played).time() <= time) {
            Step step = steps.get(played++);
            if (step.action() != null) step.action().accept(this);
        }
    }
}
