/*
 * Builds the mod's settings screen with YACL from three categories of options (shadows, beam and
 * light, NVG). Each option's getter and setter read and write a field of the shared
 * FlashlightConfig instance directly. The private helpers give every option a translated name, a
 * translated tooltip and an instant state manager, so moving a control changes the config object
 * at once. create assembles the categories into the screen and hooks YACL's save action to the
 * config's JSON writer; the ModMenu entry point hands it out as the config screen factory.
 */
package dev.talreto.flashlight.client;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.StateManager;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.FloatSliderControllerBuilder;
import dev.isxander.yacl3.api.controller.IntegerSliderControllerBuilder;
import dev.isxander.yacl3.api.controller.TickBoxControllerBuilder;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Экран настроек мода, сделанный на YACL v3.
 *
 * Каждая настройка — отдельный {@link Option}: YACL сам рисует ползунок/галочку и показывает
 * подсказку (description) при наведении. Значения пишутся напрямую в {@link FlashlightConfig},
 * а сохранение JSON — через {@code .save()}.
 */
public final class FLConfigScreen {

    /**
     * Only static helpers live here, so the constructor is private and nothing creates an
     * instance.
     */
    private FLConfigScreen() {}

    /** Ключи переводов: flashlight.config.<key> и .<key>.tip */
    private static Component text(String key) {
        // Maps a base key onto the mod's translation namespace, e.g. "shadows_enabled" becomes
        // "flashlight.config.shadows_enabled" and "category.shadows" becomes
        // "flashlight.config.category.shadows".
        return Component.translatable("flashlight.config." + key);
    }

    private static Component tip(String key) {
        // Takes the same base key as text with ".tip" added, so each option's name and tooltip
        // come as a pair from one key, e.g. "flashlight.config.shadow_bias.tip".
        return Component.translatable("flashlight.config." + key + ".tip");
    }

    /**
     * Ползунок с дробным значением. Состояние мгновенное — значение применяется сразу же.
     */
    private static Option<Float> slider(String key, float def, float min, float max, float step,
                                        Supplier<Float> get, Consumer<Float> set) {
        // def is the value YACL resets to, while get and set read and write the live field. Range
        // and step fix the slider positions, e.g. shadow_distance with 16 to 96 in steps of 4
        // gives 21 positions.
        return Option.<Float>createBuilder()
                .name(text(key))
                .description(OptionDescription.of(tip(key)))
                .stateManager(StateManager.createInstant(def, get::get, set::accept))
                .controller(opt -> FloatSliderControllerBuilder.create(opt)
                        .range(min, max)
                        .step(step))
                .build();
    }

    /** Ползунок с целым значением. */
    private static Option<Integer> intSlider(String key, int def, int min, int max, int step,
                                             Supplier<Integer> get, Consumer<Integer> set) {
        // Works like slider but for Integer fields, e.g. shadow_tile with 512 to 2048 in steps of
        // 512 allows only 512, 1024, 1536 and 2048.
        return Option.<Integer>createBuilder()
                .name(text(key))
                .description(OptionDescription.of(tip(key)))
                .stateManager(StateManager.createInstant(def, get::get, set::accept))
                .controller(opt -> IntegerSliderControllerBuilder.create(opt)
                        .range(min, max)
                        .step(step))
                .build();
    }

    /** Простая галочка. */
    private static Option<Boolean> tick(String key, boolean def, Supplier<Boolean> get, Consumer<Boolean> set) {
        // A tick box has no range or step, so only the default, getter and setter are passed in.
        return Option.<Boolean>createBuilder()
                .name(text(key))
                .description(OptionDescription.of(tip(key)))
                .stateManager(StateManager.createInstant(def, get::get, set::accept))
                .controller(opt -> TickBoxControllerBuilder.create(opt))
                .build();
    }

    /**
     * parent is handed to YACL as the screen to return to when this one closes.
     */
    public static Screen create(Screen parent) {
        // The setters write into this shared instance, so other code calling
        // FlashlightConfig.get() sees edited values before anything is written to disk.
        FlashlightConfig cfg = FlashlightConfig.get();
        // A fresh object holds only the field initializer values and ignores what was loaded from
        // the file, so reset returns to those, e.g. shadowBias 1.6 and maxLights 128.
        FlashlightConfig def = new FlashlightConfig(); // значения ПО УМОЛЧАНИЮ для сброса

        // Вкладка «Тени»
        ConfigCategory shadowsCategory = ConfigCategory.createBuilder()
                .name(text("category.shadows"))
                .option(tick("shadows_enabled", def.shadowsEnabled,
                        () -> cfg.shadowsEnabled, v -> cfg.shadowsEnabled = v))
                .option(intSlider("shadow_tile", def.shadowTilePixels, 512, 2048, 512,
                        () -> cfg.shadowTilePixels, v -> cfg.shadowTilePixels = v))
                .option(intSlider("shadow_lights", def.shadowLights, 1, 4, 1,
                        () -> cfg.shadowLights, v -> cfg.shadowLights = v))
                .option(slider("shadow_distance", def.shadowDistance, 16f, 96f, 4f,
                        () -> cfg.shadowDistance, v -> cfg.shadowDistance = v))
                .option(slider("shadow_softness", def.shadowSoftness, 0.0f, 3.0f, 0.1f,
                        () -> cfg.shadowSoftness, v -> cfg.shadowSoftness = v))
                .option(slider("shadow_bias", def.shadowBias, 0.2f, 5.0f, 0.1f,
                        () -> cfg.shadowBias, v -> cfg.shadowBias = v))
                .build();

        // Вкладка «Луч и свет»
        ConfigCategory beamCategory = ConfigCategory.createBuilder()
                .name(text("category.beam"))
                .option(slider("focus_gamma", def.focusGamma, 0.0f, 1.0f, 0.05f,
                        () -> cfg.focusGamma, v -> cfg.focusGamma = v))
                .option(slider("corona", def.coronaStrength, 0.0f, 3.0f, 0.05f,
                        () -> cfg.coronaStrength, v -> cfg.coronaStrength = v))
                .option(intSlider("max_lights", def.maxLights, 8, 128, 8,
                        () -> cfg.maxLights, v -> cfg.maxLights = v))
                .build();

        // Вкладка «Очки НВГ»
        ConfigCategory nvgCategory = ConfigCategory.createBuilder()
                .name(text("category.nvg"))
                .option(slider("nvg_sharpen", def.nvgSharpen, 0.0f, 3.0f, 0.1f,
                        () -> cfg.nvgSharpen, v -> cfg.nvgSharpen = v))
                .option(slider("nvg_lines", def.nvgLines, 200f, 1080f, 20f,
                        () -> cfg.nvgLines, v -> cfg.nvgLines = v))
                .build();

        // The order of the category calls sets the tab order. save calls cfg.save, which logs an
        // IOException instead of throwing it, so a failed write leaves the in-memory values
        // changed.
        return YetAnotherConfigLib.createBuilder()
                .title(Component.translatable("flashlight.config.title"))
                .category(shadowsCategory)
                .category(beamCategory)
                .category(nvgCategory)
                .save(cfg::save) // сохранение → пишем flashlight.json
                .build()
                .generateScreen(parent);
    }
}
