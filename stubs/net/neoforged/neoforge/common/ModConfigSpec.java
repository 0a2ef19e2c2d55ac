// Stand-in for NeoForge's net.neoforged.neoforge.common.ModConfigSpec: values that hold their defaults until read.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = List.copyOf(values); }

    public List<ConfigValue<?>> values() { return values; }

    /** Takes each valid value from the file; anything missing or invalid keeps its default. */
    public void load(UnmodifiableConfig file) { values.forEach(v -> v.read(file.get(v.path))); }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * Drops the comment, which NeoForge attaches to the next value defined.
         */
        public Builder comment(String comment) { return this; }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, min, max));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        public ModConfigSpec build() { return new ModConfigSpec(values); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final String path;
        private final T defaultValue;
        private final Predicate<Object> valid;
        private T value;

        ConfigValue(String path, T defaultValue, Predicate<Object> valid) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.valid = valid;
            this.value = defaultValue;
        }

        public String getPath() { return path; }

        @Override
        public T get() { return value; }

        @SuppressWarnings("unchecked")
        void read(Object raw) { value = raw != null && valid.test(raw) ? (T) raw : defaultValue; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, int min, int max) {
            super(path, defaultValue, o -> o instanceof Integer i && i >= min && i <= max);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) { super(path, defaultValue, o -> o instanceof Boolean); }
    }
}
