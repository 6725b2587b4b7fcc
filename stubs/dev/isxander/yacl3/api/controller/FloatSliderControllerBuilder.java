// Replacement for YACL's float slider.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public final class FloatSliderControllerBuilder {
    private FloatSliderControllerBuilder() { }

    public static SliderControllerBuilder<Float> create(Option<Float> option) {
        return new SliderControllerBuilder<>(option, value -> (float) value);
    }
}
