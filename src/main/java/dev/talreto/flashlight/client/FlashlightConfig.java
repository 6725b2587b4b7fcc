package dev.talreto.flashlight.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.talreto.flashlight.Flashlight;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Настройки графики мода. Лежат в config/flashlight.json.
 */
public final class FlashlightConfig {

    // ── Реальные тени ──
    /** Тени от фонарей вообще. */
    public boolean shadowsEnabled = true;
    /** Разрешение теневой карты (512 мало, 2048 — потолок). */
    public int shadowTilePixels = 1024;
    /** Скольким фонарям считаем тени. */
    public int shadowLights = 4;
    /** Радиус теней, блоков. */
    public float shadowDistance = 64.0F;
    /** Мягкость границы тени: 0 = резкая, 3 = сильно размытая. */
    public float shadowSoftness = 1.0F;
    /** Bias теней: маленькое — полосы, большое — отрыв тени от предмета. */
    public float shadowBias = 1.6F;

    // ── Луч и свет ──
    /** Собранность луча. */
    public float focusGamma = 0.45F;
    /** Сила короны (0 — выключить). */
    public float coronaStrength = 1.0F;
    /** Сколько фонарей учитывается. */
    public int maxLights = 128;

    // ── Очки НВГ ──
    /** Резкость наложения (0 — мягкое, 3 — сильная резкость). */
    public float nvgSharpen = 1.4F;
    /** Плотность строк экрана НВГ. */
    public float nvgLines = 576.0F;

    /**
     * Pretty printing keeps the JSON hand-editable.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Created lazily on first get() and never reloaded from disk afterwards.
     */
    private static FlashlightConfig instance;

    /**
     * Not synchronized, so it assumes access from a single thread.
     */
    public static FlashlightConfig get() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("flashlight.json");
    }

    /**
     * Any failure falls back to defaults: a missing file, an unreadable file, malformed JSON, or
     * JSON that parses to null (for example an empty file).
     */
    private static FlashlightConfig load() {
        Path file = path();
        if (Files.exists(file)) {
            try {
                // Values are not clamped to the screen's slider ranges, so hand-edited numbers
                // outside them load as written.
                FlashlightConfig loaded = GSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), FlashlightConfig.class);
                if (loaded != null) {
                    return loaded; // Gson заполняет только найденные поля — остальные остаются дефолтом
                }
            } catch (IOException | RuntimeException e) {
                // The bad file is left in place and gets overwritten on the next save.
                Flashlight.LOGGER.warn("Flashlight: не смог прочитать {} — беру умолчания", file, e);
            }
        }
        return new FlashlightConfig();
    }

    /** Сохранить (вызывается из экрана настроек). */
    public void save() {
        try {
            Path file = path();
            // The config directory may not exist yet on a fresh setup.
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(this), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A failed write is only logged. In-memory values stay changed for this session.
            Flashlight.LOGGER.error("Flashlight: не смог сохранить настройки", e);
        }
    }
}
