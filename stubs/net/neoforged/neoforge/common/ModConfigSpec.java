// Stand-in for NeoForge's ModConfigSpec: boolean values, held in memory from the time the spec is loaded.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;

public class ModConfigSpec {
    private final List<BooleanValue> values;

    private ModConfigSpec(List<BooleanValue> values) { this.values = values; }

    /** Each value starts at its default. */
    public void load() {
        // Sets defaults rather than reading the config file as NeoForge does.
        values.forEach(v -> v.value = v.defaultValue);
    }

    public static class Builder {
        private final List<BooleanValue> values = new ArrayList<>();

        /**
         * Ignored here; NeoForge records comments and paths.
         */
        public Builder comment(String comment) { return this; }
        public Builder push(String path) { return this; }
        public Builder pop() { return this; }

        public BooleanValue define(String path, boolean defaultValue) {
            BooleanValue value = new BooleanValue(defaultValue);
            values.add(value);
            return value;
        }

        public ModConfigSpec build() { return new ModConfigSpec(values); }
    }

    public static class BooleanValue {
        private final boolean defaultValue;
        private Boolean value;

        private BooleanValue(boolean defaultValue) { this.defaultValue = defaultValue; }

        public Boolean get() {
            if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded");
            return value;
        }

        public void set(Boolean value) { this.value = value; }
    }
}
