// Stand-in for Forge's ForgeConfigSpec (host), only what the mod uses.
package net.minecraftforge.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

/**
 * Builds a tree of typed config values, then reads, corrects and saves them in a TOML file through
 * night-config, after which get and set go straight to that file's data. This stub binds itself to
 * its file through its own load(Path) and rereads the file on every get, whereas Forge's spec is
 * given its config by Forge's config loading and caches each value. A range comment is added only
 * when no other comment is pending, whereas Forge appends the range to the given comment.
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /**
     * Opens the TOML file, writes every value that is absent or invalid with its default and
     * comment, saves, and makes the values readable.
     */
    public void load(Path file) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        CommentedFileConfig cfg = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build();
        cfg.load();
        for (ConfigValue<?> v : values) {
            Object raw = cfg.get(v.path);
            if (raw == null || !v.test(raw)) {
                cfg.set(v.path, v.defaultValue);
            }
            if (v.comment != null) {
                cfg.setComment(v.path, v.comment);
            }
        }
        for (Section s : sections) {
            if (s.comment != null) cfg.setComment(s.path, s.comment);
        }
        cfg.save();
        config = cfg;
    }

    private final List<Section> sections = new ArrayList<>();

    private record Section(List<String> path, String comment) {
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<Section> sections = new ArrayList<>();
        private String pendingComment;

        public Builder push(String path) {
            currentPath.addAll(Arrays.asList(path.split("\\.")));
            if (pendingComment != null) {
                sections.add(new Section(List.copyOf(currentPath), pendingComment));
                pendingComment = null;
            }
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) throw new IllegalArgumentException("Attempted to pop past the root");
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public Builder comment(String... comment) {
            pendingComment = String.join("\n", comment);
            return this;
        }

        private <T, V extends ConfigValue<T>> V add(V value) {
            value.comment = pendingComment;
            pendingComment = null;
            values.add(value);
            return value;
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(currentPath);
            p.addAll(Arrays.asList(name.split("\\.")));
            return p;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue));
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(new ConfigValue<>(path(path), defaultValue, o -> o != null && defaultValue.getClass().isInstance(o)));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<List<? extends T>>(path(path), defaultValue,
                    o -> o instanceof List<?> list && list.stream().allMatch(elementValidator)));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            DoubleValue v = new DoubleValue(path(path), defaultValue, min, max);
            if (pendingComment == null) pendingComment = "Range: " + min + " ~ " + max;
            return add(v);
        }


        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(Collections.unmodifiableList(new ArrayList<>(values)));
            spec.sections.addAll(sections);
            for (ConfigValue<?> v : values) v.spec = spec;
            return spec;
        }
    }

    public static class ConfigValue<T> {
        final List<String> path;
        final T defaultValue;
        private final Predicate<Object> validator;
        String comment;
        ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> validator) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        boolean test(Object raw) {
            return validator.test(raw);
        }



        public T get() {
            if (spec == null || spec.config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            Object raw = spec.config.get(path);
            return convert(raw == null || !test(raw) ? defaultValue : raw);
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }

        public void set(T value) {
            if (spec == null || spec.config == null) {
                throw new IllegalStateException("Cannot set config value before config is loaded.");
            }
            spec.config.set(path, value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, o -> o instanceof Boolean);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max);
        }

        @Override
        Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }

}
