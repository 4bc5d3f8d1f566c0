package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Stand-in for NeoForge's ModConfigSpec: values in sections, each with its comment, translation key,
 * default and range. A value can be read only once its config is loaded; it starts at its default.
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
        private String[] comment = new String[0];
        private String translation;

        public Builder comment(String... lines) {
            comment = lines;
            return this;
        }

        public Builder translation(String key) {
            translation = key;
            return this;
        }

        public Builder push(String section) {
            path.add(section);
            comment = new String[0];
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            List<String> valuePath = new ArrayList<>(path);
            valuePath.add(name);
            DoubleValue value = new DoubleValue(valuePath, defaultValue, min, max, comment, translation);
            values.put(String.join(".", valuePath), value);
            comment = new String[0];
            translation = null;
            return value;
        }

        public ModConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalStateException("Unbalanced push/pop: " + path);
            return new ModConfigSpec(values);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {

        private final List<String> path;
        private final T defaultValue;
        private final String[] comment;
        private final String translation;
        protected T value;

        ConfigValue(List<String> path, T defaultValue, String[] comment, String translation) {
            this.path = List.copyOf(path);
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.translation = translation;
        }

        public List<String> getPath() {
            return path;
        }

        public T getDefault() {
            return defaultValue;
        }

        public String[] getComment() {
            return comment;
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

        DoubleValue(List<String> path, double defaultValue, double min, double max, String[] comment, String translation) {
            super(path, defaultValue, comment, translation);
            this.min = min;
            this.max = max;
        }

        public double getMin() {
            return min;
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
