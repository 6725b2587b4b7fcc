// Replacement for YACL's option: name, tooltip, state and widget.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.api.controller.ControllerBuilder;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public final class Option<T> {
    private final Builder<T> built;
    private final Consumer<T> controller;

    private Option(Builder<T> built) {
        this.built = built;
        this.controller = built.controller.apply(this).build();
    }

    public static <T> Builder<T> createBuilder() { return new Builder<>(); }

    public Component name() { return built.name; }
    public StateManager<T> stateManager() { return built.stateManager; }
    public Consumer<T> controller() { return controller; }

    public static final class Builder<T> {
        private Component name;
        private OptionDescription description;
        private StateManager<T> stateManager;
        private Function<Option<T>, ControllerBuilder<T>> controller;

        public Builder<T> name(Component name) { this.name = name; return this; }
        public Builder<T> description(OptionDescription description) { this.description = description; return this; }
        public Builder<T> stateManager(StateManager<T> stateManager) { this.stateManager = stateManager; return this; }
        public Builder<T> controller(Function<Option<T>, ControllerBuilder<T>> controller) { this.controller = controller; return this; }

        /**
         * Nothing is checked here; YACL's builder rejects an option built without a name, a state
         * manager or a controller.
         */
        public Option<T> build() { return new Option<>(this); }
    }
}
