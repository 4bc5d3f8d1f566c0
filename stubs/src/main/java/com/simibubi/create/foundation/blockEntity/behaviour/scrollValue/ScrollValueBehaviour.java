package com.simibubi.create.foundation.blockEntity.behaviour.scrollValue;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBoard;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;

/** Stand-in for Create's ScrollValueBehaviour: a number widget with a range, a label and a formatter. */
public class ScrollValueBehaviour extends BlockEntityBehaviour {

    public static final BehaviourType<ScrollValueBehaviour> TYPE = new BehaviourType<>();

    /**
     * Nothing here is saved or loaded, unlike Create's, which writes this value to the block
     * entity's data.
     */
    public int value;
    private Component label;
    private final ValueBoxTransform slotPositioning;
    private int min = 0;
    private int max = 1;
    private Function<Integer, String> formatter = String::valueOf;
    private Supplier<Boolean> isActive = () -> true;

    public ScrollValueBehaviour(Component label, SmartBlockEntity be, ValueBoxTransform slot) {
        super(be);
        this.label = label;
        this.slotPositioning = slot;
    }

    public ScrollValueBehaviour between(int min, int max) {
        this.min = min;
        this.max = max;
        return this;
    }

    public ScrollValueBehaviour withFormatter(Function<Integer, String> formatter) {
        this.formatter = formatter;
        return this;
    }

    public ScrollValueBehaviour onlyActiveWhen(Supplier<Boolean> condition) {
        this.isActive = condition;
        return this;
    }

    public void setLabel(Component label) {
        this.label = label;
    }

    public ValueBoxTransform getSlotPositioning() {
        return slotPositioning;
    }

    public int getValue() {
        return value;
    }

    /**
     * Only clamps; Create's also runs the change callback, marks the block entity changed and
     * sends its data.
     */
    public void setValue(int newValue) {
        value = Math.max(min, Math.min(max, newValue));
    }

    public String formatValue() {
        return formatter.apply(value);
    }

    public boolean isActive() {
        return isActive.get();
    }

    public ValueSettingsBoard createBoard(Player player, BlockHitResult hitResult) {
        return new ValueSettingsBoard(label, max);
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }
}
