// Replacement for YACL's state manager: where an option's value lives.
package dev.isxander.yacl3.api;

import java.util.function.Consumer;
import java.util.function.Supplier;

public record StateManager<T>(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
    /** Reads through the getter and writes each change through the setter at once. */
    public static <T> StateManager<T> createInstant(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
        return new StateManager<>(defaultValue, getter, setter);
    }

    public T get() { return getter.get(); }
    public void set(T value) { setter.accept(value); }
    public void resetToDefault() { setter.accept(defaultValue); }
}
