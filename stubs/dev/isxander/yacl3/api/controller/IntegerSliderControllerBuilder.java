// Replacement for YACL's integer slider.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public final class IntegerSliderControllerBuilder {
    private IntegerSliderControllerBuilder() { }

    public static SliderControllerBuilder<Integer> create(Option<Integer> option) {
        return new SliderControllerBuilder<>(option, value -> (int) Math.round(value));
    }
}
