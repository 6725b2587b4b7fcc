// Replacement for YACL's number slider: keeps a value within range(min, max), on whole steps from min.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

import java.util.function.Consumer;
import java.util.function.DoubleFunction;

public class SliderControllerBuilder<T extends Number> implements ControllerBuilder<T> {
    private final Option<T> option;
    private final DoubleFunction<T> convert;
    private double min;
    private double max;
    private double step;

    SliderControllerBuilder(Option<T> option, DoubleFunction<T> convert) {
        this.option = option;
        this.convert = convert;
    }

    public SliderControllerBuilder<T> range(T min, T max) {
        this.min = min.doubleValue();
        this.max = max.doubleValue();
        return this;
    }

    public SliderControllerBuilder<T> step(T step) {
        this.step = step.doubleValue();
        return this;
    }

    /**
     * In YACL this builds a slider widget; here it gives a function that snaps and clamps the
     * value and writes it straight through the state manager.
     */
    @Override
    public Consumer<T> build() {
        return value -> {
            double steps = Math.round((value.doubleValue() - min) / step);
            option.stateManager().set(convert.apply(Math.max(min, Math.min(max, min + steps * step))));
        };
    }
}
