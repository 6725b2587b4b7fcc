// Replacement for YACL's tick box: takes true or false as given.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

import java.util.function.Consumer;

public record TickBoxControllerBuilder(Option<Boolean> option) implements ControllerBuilder<Boolean> {
    public static TickBoxControllerBuilder create(Option<Boolean> option) { return new TickBoxControllerBuilder(option); }

    @Override
    public Consumer<Boolean> build() { return option.stateManager()::set; }
}
