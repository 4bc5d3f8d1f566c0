package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Stand-in for NeoForge's ModConfigSpec: values in sections, each with its translation key, default and
 * range; comments are not kept, since no screen or file shows them here. A value can be read only once its config is loaded; it starts at its default.
 */
public class ModConfigSpec {

    private final Map<String, ConfigValue<?>> values;

    private ModConfigSpec(Map<String, ConfigValue<?>> values) {
        this.values = Collections.unmodifiableMap(values);
    }

    /** Every value by its dotted path, for example {@code magnet.acceleration}. */
    public Map<String, ConfigValue<?>> getValues() {
        return values;
    }

    /** Loads the config with nothing saved yet: every value takes its default. */
    public void load() {
        values.values().forEach(ConfigValue::reset);
    }

    public static class Builder {

        private final List<String> path = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        private String translation;

        public Builder comment(String... lines) {
            return this;
        }

        public Builder translation(String key) {
            translation = key;
            return this;
        }

        public Builder push(String section) {
            path.add(section);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            List<String> valuePath = new ArrayList<>(path);
            valuePath.add(name);
            DoubleValue value = new DoubleValue(defaultValue, min, max, translation);
            values.put(String.join(".", valuePath), value);
            translation = null;
            return value;
        }

        public ModConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalStateException("Unbalanced push/pop: " + path);
            return new ModConfigSpec(values);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {

        private final T defaultValue;
        private final String translation;
        protected T value;

        ConfigValue(T defaultValue, String translation) {
            this.defaultValue = defaultValue;
            this.translation = translation;
        }

        public T getDefault() {
            return defaultValue;
        }

        public String getTranslationKey() {
            return translation;
        }

        @Override
        public T get() {
            if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded");
            return value;
        }

        public void set(T newValue) {
            value = newValue;
        }

        void reset() {
            value = defaultValue;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {

        private final double min;
        private final double max;

        DoubleValue(double defaultValue, double min, double max, String translation) {
            super(defaultValue, translation);
            this.min = min;
            this.max = max;
        }

        public double getMax() {
            return max;
        }

        /** Sets the value, corrected into the range as a loaded config is. */
        @Override
        public void set(Double newValue) {
            value = Math.max(min, Math.min(max, newValue));
        }
    }
}
