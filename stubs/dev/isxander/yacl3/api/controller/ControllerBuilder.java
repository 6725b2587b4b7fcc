// Replacement for YACL's controller builder.
package dev.isxander.yacl3.api.controller;

import java.util.function.Consumer;

public interface ControllerBuilder<T> {
    /** The widget: sets the option's value as the player would, within its range and steps. */
    Consumer<T> build();
}
