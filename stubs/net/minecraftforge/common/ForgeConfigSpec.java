// Stand-in for Forge's ForgeConfigSpec, written for this mod: the keys of a config file with their
// defaults and ranges. The host reads the file into it, or writes the file with the defaults.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    // host: a value missing from the file, of another type or out of range takes its default
    public void setup(Path file) {
        boolean exists = Files.exists(file);
        CommentedFileConfig cfg = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build();
        try {
            // An existing file is only read: a missing or bad entry takes its default in memory
            // and the file is left as it is, where Forge corrects the file and saves it.
            if (exists)
                cfg.load();
            for (ConfigValue<?> v : values) {
                v.load(exists ? cfg.get(v.path) : null);
                if (!exists) {
                    cfg.set(v.path, v.def);
                    cfg.setComment(v.path, v.comment);
                }
            }
            if (!exists) {
                Files.createDirectories(file.toAbsolutePath().getParent());
                cfg.save();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            cfg.close();
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final String comment;
        private final T def;
        private final Function<Object, T> reader;
        private T value;

        ConfigValue(String path, String comment, T def, Function<Object, T> reader) {
            this.path = path;
            this.comment = comment;
            this.def = def;
            this.reader = reader;
            this.value = def;
        }

        /**
         * Before setup this gives the default, where Forge throws while the config is not loaded.
         */
        public T get() {
            return value;
        }

        /**
         * Only the value in memory changes and the file is not touched, where Forge puts the value
         * into the loaded config.
         */
        public void set(T value) {
            this.value = value;
        }

        private void load(Object raw) {
            T v = (raw == null) ? null : reader.apply(raw);
            value = (v == null) ? def : v;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, String comment, Boolean def, Function<Object, Boolean> reader) {
            super(path, comment, def, reader);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, String comment, Integer def, Function<Object, Integer> reader) {
            super(path, comment, def, reader);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, String comment, Double def, Function<Object, Double> reader) {
            super(path, comment, def, reader);
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String key, boolean def) {
            return add(new BooleanValue(key(key), comment, def, raw -> raw instanceof Boolean b ? b : null));
        }

        public IntValue defineInRange(String key, int def, int min, int max) {
            return add(new IntValue(key(key), comment + "\nRange: " + min + " ~ " + max, def,
                    raw -> raw instanceof Integer i && i >= min && i <= max ? i : null));
        }

        public DoubleValue defineInRange(String key, double def, double min, double max) {
            return add(new DoubleValue(key(key), comment + "\nRange: " + min + " ~ " + max, def,
                    raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }

        private String key(String key) {
            List<String> full = new ArrayList<>(path);
            full.add(key);
            return String.join(".", full);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = "";
            return value;
        }
    }
}
