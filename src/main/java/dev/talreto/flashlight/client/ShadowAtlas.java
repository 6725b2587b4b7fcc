/*
 * Manages one shared depth texture split into a 2×2 grid of tiles, each holding one light's shadow
 * map, and renders world chunk geometry into those tiles. Each frame, callers find slots with
 * slotOf, assign them with claim and releaseUnclaimed, and set the count with setActiveSlots. They
 * then fill each slot with prepare and call render once with the chunk sections; the main pass
 * reads textureView, sampler, lookupMatrix, tileRect and the tuning getters. All state is static
 * and shared: per-slot arrays indexed 0..MAX_SHADOWS-1, lazily created GPU resources, and a
 * geometry version that forces redraws. Resources appear on the first available() or prepare()
 * call, and a failure or the mod check sets a sticky unavailable flag that stops all work.
 */
package dev.talreto.flashlight.client;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.CompareOp;
import com.mojang.blaze3d.shaders.UniformType;
import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.AddressMode;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.talreto.flashlight.Flashlight;
import dev.talreto.flashlight.math.ShadowMath;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.List;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.renderer.ProjectionMatrixBuffer;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.chunk.ChunkSectionsToRender;
import net.minecraft.resources.Identifier;

import org.joml.Matrix4f;
import org.joml.Vector3fc;

/**
 * Общий GPU-ресурс теней: один depth-атлас {@link #COLS}×{@link #ROWS}
 * тайлов, в каждом по тени одного фонаря. В атлас рисуются только блоки
 * мира (слои SOLID и CUTOUT) — depth-only; color attachment создаётся,
 * но не используется.
 */
public final class ShadowAtlas {

    /** Максимум источников теней (тайлов атласа). */
    public static final int MAX_SHADOWS = 4;
    /**
     * COLS times ROWS must cover MAX_SHADOWS; slot s sits at column s % COLS and row s / COLS, so
     * slot 3 lands at column 1, row 1.
     */
    private static final int COLS = 2;
    private static final int ROWS = 2;
    /** Размер тайла по умолчанию; меняется настройкой shadowTilePixels (512/1024/2048). */
    private static final int TILE_PX = 1024;

    /** Дальность тени (блоков); в работе используется настройка shadowDistance,
     *  см. {@link #shadowFar}. */
    public static final float SHADOW_FAR = 64f;

    /** Предельный угол обзора теневой проекции. */
    private static final float MAX_FOV = (float) Math.toRadians(150);

    /** Собственный шейдер теневой карты (core/fl_shadowmap). */
    private static final Identifier SM_SHADER =
            Identifier.fromNamespaceAndPath("flashlight", "core/fl_shadowmap");

    /**
     * Shared builder for both shadow pipelines: block vertex format in quads, the three uniform
     * buffers, depth write with bias, no color output and back-face culling. Callers add defines
     * or samplers before build().
     */
    private static RenderPipeline.Builder shadowPipeline(String name) {
        return RenderPipeline.builder()
                .withLocation(Identifier.fromNamespaceAndPath("flashlight", "pipeline/" + name))
                .withVertexShader(SM_SHADER)
                .withFragmentShader(SM_SHADER)
                .withVertexFormat(DefaultVertexFormat.BLOCK, VertexFormat.Mode.QUADS)
                .withUniform("Projection", UniformType.UNIFORM_BUFFER)
                .withUniform("ChunkSection", UniformType.UNIFORM_BUFFER)
                .withUniform("Globals", UniformType.UNIFORM_BUFFER)
                .withDepthStencilState(SHADOW_DEPTH)
                .withColorTargetState(NO_COLOR)
                .withCull(true);
    }

    /** Depth-тест LEQUAL с записью и смещением глубины (2, 4). */
    private static final DepthStencilState SHADOW_DEPTH = new DepthStencilState(
            CompareOp.LESS_THAN_OR_EQUAL, true, 2f, 4f);
    /**
     * No blend function and a write mask of 0, so the color attachment receives no writes from
     * these pipelines.
     */
    private static final ColorTargetState NO_COLOR =
            new ColorTargetState(Optional.empty(), 0);

    /**
     * Static fields initialize in text order, so SHADOW_DEPTH and NO_COLOR above must stay
     * declared before these pipelines; moving them below would hand null states to the builder.
     */
    public static final RenderPipeline FL_SM_SOLID =
            shadowPipeline("fl_shadowmap_solid").build();
    /**
     * The cutout variant passes the ALPHA_CUTOUT define of 0.5 to the shader and declares
     * Sampler0, which render() binds to the chunk sections' texture.
     */
    public static final RenderPipeline FL_SM_CUTOUT =
            shadowPipeline("fl_shadowmap_cutout")
                    .withShaderDefine("ALPHA_CUTOUT", 0.5F)
                    .withSampler("Sampler0")
                    .build();

    /**
     * Only these two layers are drawn into the atlas; render() picks the solid pipeline for SOLID
     * and the cutout one for everything else in this list.
     */
    private static final ChunkSectionLayer[] SHADOW_LAYERS = {
            ChunkSectionLayer.SOLID, ChunkSectionLayer.CUTOUT
    };

    /**
     * GPU resources, null until ensureResources succeeds and again after close().
     */
    private static GpuTexture depthTexture;
    private static GpuTextureView depthView;
    private static GpuTexture colorTexture; // нужен только как color attachment; не используется
    private static GpuTextureView colorView;
    private static GpuSampler sampler;
    /**
     * compiled survives close(), so pipelines are precompiled at most once; unavailable is never
     * cleared, so once set the atlas stays off for the lifetime of the class.
     */
    private static boolean compiled = false;
    private static boolean unavailable = false;
    /**
     * Current tile edge in pixels; starts at the default, may be replaced by the config value and
     * then halved to fit the device.
     */
    private static int tilePx = TILE_PX;

    /**
     * Only the three listed sizes are accepted; any other config value leaves tilePx unchanged.
     */
    private static void applyConfiguredTileSize() {
        int wanted = FlashlightConfig.get().shadowTilePixels;
        if (wanted == 512 || wanted == 1024 || wanted == 2048)
            tilePx = wanted;
    }

    // ── состояние слотов ──

    private static final ProjectionMatrixBuffer[] PROJECTIONS =
            new ProjectionMatrixBuffer[MAX_SHADOWS];
    /**
     * Per-slot projection uniform slice; null means the slot was never prepared or was released,
     * and render() skips it.
     */
    private static final GpuBufferSlice[] PROJECTION_SLICES =
            new GpuBufferSlice[MAX_SHADOWS];
    /**
     * Per-slot matrix from ShadowMath.atlasLookup; stays null until the slot's first prepare().
     */
    private static final Matrix4f[] LOOKUP = new Matrix4f[MAX_SHADOWS];
    private static final float[] TEXEL_WORLD = new float[MAX_SHADOWS];
    /** Свежесть слота: 0 после назначения, растёт до 1 за четверть секунды. */
    private static final float[] FADE = new float[MAX_SHADOWS];
    /**
     * Number of leading slots that render() and ready() consider, clamped to 0..MAX_SHADOWS by
     * setActiveSlots.
     */
    private static int activeSlots = 0;

    /** Постоянное смещение глубины при сэмплинге. */
    private static final float DEPTH_BIAS = 0.0001f;

    public static float depthBias() {
        return DEPTH_BIAS;
    }

    /** Радиус PCF-ядра в текселях (настройка shadowSoftness), не меньше 0. */
    public static float pcfRadius() {
        return Math.max(0f, FlashlightConfig.get().shadowSoftness);
    }

    /** Множитель смещения (настройка shadowBias), не меньше 0. */
    public static float biasScale() {
        return Math.max(0f, FlashlightConfig.get().shadowBias);
    }

    /**
     * Reciprocal of the atlas width in pixels; with tilePx 1024 and two columns this is 1/2048.
     */
    public static float invAtlasWidth() {
        return 1f / (tilePx * COLS);
    }

    public static float invAtlasHeight() {
        return 1f / (tilePx * ROWS);
    }

    /**
     * For a slot never prepared this returns a newly allocated identity matrix on each call, so
     * the caller never receives null; a slot outside 0..MAX_SHADOWS-1 throws on the array access.
     */
    public static Matrix4f lookupMatrix(int slot) {
        Matrix4f m = LOOKUP[slot];
        return m == null ? new Matrix4f() : m;
    }

    /** Размер тексела слота в мире на единицу расстояния. */
    public static float texelWorldPerDistance(int slot) {
        return TEXEL_WORLD[slot];
    }

    public static float fade(int slot) {
        return FADE[slot];
    }

    private ShadowAtlas() {
    }

    /**
     * Returns the atlas view when it exists, otherwise a lazily created 1×1 depth texture, so the
     * main pass always has a depth texture to bind.
     */
    public static GpuTextureView textureView() {
        if (depthView != null) return depthView;
        ensureFallback();
        return fallbackView;
    }

    /** Заглушка 1x1 на случай, когда атласа нет. */
    private static GpuTexture fallbackTexture;
    private static GpuTextureView fallbackView;

    /**
     * Created lazily here or in ensureResources, whichever runs first; both use the same nearest,
     * clamp-to-edge settings, so one instance serves both paths.
     */
    public static GpuSampler sampler() {
        if (sampler == null) {
            sampler = RenderSystem.getDevice().createSampler(
                    AddressMode.CLAMP_TO_EDGE, AddressMode.CLAMP_TO_EDGE,
                    FilterMode.NEAREST, FilterMode.NEAREST, 1, OptionalDouble.empty());
        }
        return sampler;
    }

    private static void ensureFallback() {
        if (fallbackView != null) return;
        fallbackTexture = RenderSystem.getDevice().createTexture(
                () -> "Flashlight shadow fallback 1x1",
                GpuTexture.USAGE_COPY_DST | GpuTexture.USAGE_TEXTURE_BINDING
                        | GpuTexture.USAGE_RENDER_ATTACHMENT,
                TextureFormat.DEPTH32, 1, 1, 1, 1);
        fallbackView = RenderSystem.getDevice().createTextureView(fallbackTexture);
    }

    public static int tilePixels() {
        return tilePx;
    }

    /** Есть ли что-нибудь для сэмплинга в этом кадре (без инициализации —
     *  основной проход не должен создавать ресурсы). */
    public static boolean ready() {
        // Both checks matter: after close() depthView is null and activeSlots is 0.
        return !unavailable && depthView != null && activeSlots > 0;
    }

    /** Включены ли тени и доступны ли ресурсы; создаёт их при необходимости. */
    public static boolean available() {
        // The config switch is checked first, so with shadows turned off no resources are created.
        if (!FlashlightConfig.get().shadowsEnabled) return false;
        ensureResources();
        return !unavailable;
    }

    /** Сколько слотов можно занять (настройка shadowLights, не больше MAX_SHADOWS). */
    public static int budget() {
        // Clamps the config value: a negative value yields 0, a value of 10 yields 4.
        return Math.max(0, Math.min(FlashlightConfig.get().shadowLights, MAX_SHADOWS));
    }

    /**
     * Pixel origin of the slot's tile; with tilePx 1024, slot 1 gives x 1024, and slot 2 gives x 0
     * with tileY 1024.
     */
    public static int tileX(int slot) {
        return (slot % COLS) * tilePx;
    }

    public static int tileY(int slot) {
        return (slot / COLS) * tilePx;
    }

    /** UV-прямоугольник тайла (x, y, w, h) для шейдера. */
    public static float[] tileRect(int slot) {
        // Same layout in normalized coordinates: slot 2 yields (0, 0.5, 0.5, 0.5).
        float du = 1f / COLS;
        float dv = 1f / ROWS;
        return new float[]{(slot % COLS) * du, (slot / COLS) * dv, du, dv};
    }

    /** Дальность тени (блоков). */
    public static float shadowFar() {
        // Configured distance with a floor of 8 blocks, so a value of 0 still yields 8.
        return Math.max(8f, FlashlightConfig.get().shadowDistance);
    }

    public static float maxFov() {
        return MAX_FOV;
    }

    /** Ближняя плоскость теневой проекции. */
    public static float nearPlane() {
        return 0.35f;
    }

    // ── назначение и кадр ──

    /**
     * Готовит слот к проходу: буфер проекции, матрица выборки, размер
     * тексела и fade; помечает слот к перерисовке, если фонарь сдвинулся
     * или изменилась геометрия.
     */
    public static void prepare(int slot, Matrix4f tiledViewProjection, float fovY,
                               float dtSeconds, double worldX, double worldY, double worldZ,
                               Vector3fc lightDir) {
        // Out-of-range slots and a disabled atlas are ignored silently; ensureResources may itself
        // set unavailable, hence the second check.
        if (unavailable || slot < 0 || slot >= MAX_SHADOWS) return;
        ensureResources();
        if (unavailable) return;

        // Projection buffers are created once per slot and reused; getBuffer is given the new
        // matrix on every call.
        if (PROJECTIONS[slot] == null)
            PROJECTIONS[slot] = new ProjectionMatrixBuffer("flashlight shadow " + slot);
        PROJECTION_SLICES[slot] = PROJECTIONS[slot].getBuffer(tiledViewProjection);
        // Passes the device's depth range convention so the lookup matrix matches how depth was
        // written.
        LOOKUP[slot] = ShadowMath.atlasLookup(tiledViewProjection, RenderSystem.getDevice().isZZeroToOne());
        TEXEL_WORLD[slot] = ShadowMath.texelWorldPerDistance(fovY, tilePx);
        // Fade grows by 4 per second and caps at 1: at dt 0.05 s it rises 0.2 per frame and
        // reaches 1 after five frames.
        FADE[slot] = Math.min(1f, FADE[slot] + dtSeconds * 4f);
        markIfMoved(slot, worldX, worldY, worldZ, lightDir);
    }

    // ── слоты: владельцы, повторное использование, инвалидация ──

    private static final long[] OWNER = new long[MAX_SHADOWS];
    /**
     * Light position and direction recorded when the slot was last marked for redraw; markIfMoved
     * compares against them.
     */
    private static final double[] LAST_X = new double[MAX_SHADOWS];
    private static final double[] LAST_Y = new double[MAX_SHADOWS];
    private static final double[] LAST_Z = new double[MAX_SHADOWS];
    private static final float[] LAST_DX = new float[MAX_SHADOWS];
    private static final float[] LAST_DY = new float[MAX_SHADOWS];
    private static final float[] LAST_DZ = new float[MAX_SHADOWS];

    /** Версия геометрии, при которой слот был отмечен к перерисовке последний раз. */
    private static final long[] LAST_GEOMETRY = new long[MAX_SHADOWS];
    /**
     * Set by claim, releaseUnclaimed and markIfMoved; cleared for a slot only when render() draws
     * that slot.
     */
    private static final boolean[] NEEDS_REDRAW = new boolean[MAX_SHADOWS];
    private static long geometryVersion = 0;

    /** Геометрия мира изменилась — все подготавливаемые слоты перерисуются. */
    public static void onGeometryChanged() {
        // Slots pick this up lazily: each slot's next prepare() sees a version mismatch and marks
        // itself.
        geometryVersion++;
    }

    /**
     * Flags a redraw when any coordinate moved more than 0.02 blocks or the direction turned more
     * than about 0.08 degrees (dot product below 0.999999 for unit vectors). The stored direction
     * starts at zero, so the dot product is 0 and every slot's first prepare marks it. Baselines
     * change only when a redraw is flagged, so slow drift accumulates until it crosses a
     * threshold.
     */
    private static void markIfMoved(int slot, double wx, double wy, double wz, Vector3fc dir) {
        boolean moved = Math.abs(wx - LAST_X[slot]) > 0.02
                || Math.abs(wy - LAST_Y[slot]) > 0.02
                || Math.abs(wz - LAST_Z[slot]) > 0.02
                || dir.x() * LAST_DX[slot] + dir.y() * LAST_DY[slot] + dir.z() * LAST_DZ[slot] < 0.999999f;
        if (moved || LAST_GEOMETRY[slot] != geometryVersion) {
            NEEDS_REDRAW[slot] = true;
            LAST_X[slot] = wx;
            LAST_Y[slot] = wy;
            LAST_Z[slot] = wz;
            LAST_DX[slot] = dir.x();
            LAST_DY[slot] = dir.y();
            LAST_DZ[slot] = dir.z();
            LAST_GEOMETRY[slot] = geometryVersion;
        }
    }

    /**
     * Key 0 marks a free slot and never matches, so slotOf(0) returns -1 even when free slots
     * exist; the first matching slot wins.
     */
    public static int slotOf(long key) {
        for (int s = 0; s < MAX_SHADOWS; s++)
            if (OWNER[s] == key && key != 0L) return s;
        return -1;
    }

    /** Назначает слот владельцу; новый владелец начинает с fade 0 и
     *  перерисовки, тот же владелец слот не сбрасывает. */
    public static void claim(int slot, long key) {
        // Re-claiming with the same key keeps fade and redraw state, so a light holding its slot
        // across frames does not restart its fade.
        if (OWNER[slot] == key) return;
        OWNER[slot] = key;
        FADE[slot] = 0f;
        NEEDS_REDRAW[slot] = true;
    }

    /** Освобождает слоты, не занятые в этом кадре. */
    public static void releaseUnclaimed(Set<Integer> claimed) {
        for (int s = 0; s < MAX_SHADOWS; s++) {
            if (claimed.contains(s)) continue;
            OWNER[s] = 0L;
            FADE[s] = 0f;
            PROJECTION_SLICES[s] = null;
            NEEDS_REDRAW[s] = true;
        }
    }

    public static void setActiveSlots(int slots) {
        // Clamps the count: 7 yields 4, -1 yields 0.
        activeSlots = Math.max(0, Math.min(slots, MAX_SHADOWS));
    }

    /**
     * Depth-проход: если хоть один активный слот требует перерисовки,
     * все активные слоты с проекцией рисуют чанк-секции мира в свой тайл атласа.
     */
    public static void render(ChunkSectionsToRender sections) {
        if (unavailable || activeSlots == 0 || depthView == null) return;
        // One dirty tile triggers all: the pass below clears the whole depth atlas to 1.0, so
        // every active tile with a projection must be redrawn in the same pass or its shadow would
        // be wiped.
        boolean any = false;
        for (int slot = 0; slot < activeSlots; slot++)
            any |= NEEDS_REDRAW[slot] && PROJECTION_SLICES[slot] != null;
        if (!any) return;

        RenderSystem.AutoStorageIndexBuffer autoIndices =
                RenderSystem.getSequentialBuffer(VertexFormat.Mode.QUADS);
        int maxIndices = sections.maxIndicesRequired();
        // When no indices are needed a null buffer and type are passed on; otherwise the shared
        // sequential quad index buffer is sized for the largest section.
        GpuBuffer indexBuffer = maxIndices == 0 ? null : autoIndices.getBuffer(maxIndices);
        VertexFormat.IndexType indexType = maxIndices == 0 ? null : autoIndices.type();

        try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                () -> "Flashlight shadow atlas", colorView, OptionalInt.empty(),
                depthView, OptionalDouble.of(1.0))) {
            // Default uniforms are bound first; the Projection uniform is then set per slot below.
            RenderSystem.bindDefaultUniforms(pass);
            pass.bindTexture("Sampler0", sections.textureView(),
                    RenderSystem.getSamplerCache().getClampToEdge(FilterMode.NEAREST));
            for (int slot = 0; slot < activeSlots; slot++) {
                GpuBufferSlice projection = PROJECTION_SLICES[slot];
                if (projection == null) continue;
                // A slot without a projection was skipped above and keeps its flag for a later
                // frame.
                NEEDS_REDRAW[slot] = false;
                // The tiled projection aims geometry at this slot's tile; the scissor clips
                // anything that spills past its edges into a neighbouring tile.
                pass.enableScissor(tileX(slot), tileY(slot), tilePx, tilePx);
                pass.setUniform("Projection", projection);
                for (ChunkSectionLayer layer : SHADOW_LAYERS) {
                    Int2ObjectOpenHashMap<List<RenderPass.Draw<GpuBufferSlice[]>>> group =
                            sections.drawGroupsPerLayer().get(layer);
                    if (group == null) continue;
                    pass.setPipeline(layer == ChunkSectionLayer.SOLID
                            ? FL_SM_SOLID : FL_SM_CUTOUT);
                    for (List<RenderPass.Draw<GpuBufferSlice[]>> draws : group.values()) {
                        if (draws.isEmpty()) continue;
                        // Each list is drawn in one call, with the ChunkSection uniform supplied
                        // per draw from the sections' info buffers.
                        pass.drawMultipleIndexed(draws, indexBuffer, indexType,
                                List.of("ChunkSection"), sections.chunkSectionInfos());
                    }
                }
            }
            // Scissor is reset before the pass closes so later users of the pass state start
            // unclipped.
            pass.disableScissor();
        }
    }

    /**
     * Ленивое создание атласа и прекомпиляция пайплайнов; при Sodium или
     * если атлас не влезает в предел текстуры, тени отключаются.
     */
    private static void ensureResources() {
        // Returns at once when resources already exist or shadows are permanently disabled, so
        // repeated calls are cheap.
        if (unavailable || depthTexture != null) return;
        // With this mod loaded the atlas is never created and unavailable stays set for the
        // lifetime of the class.
        if (FabricLoader.getInstance().isModLoaded("sodium")) {
            unavailable = true;
            Flashlight.LOGGER.info("Flashlight: обнаружен Sodium — теневые карты выключены, "
                    + "тени от блоков считает воксельный оклюдер (полблока, дальность {})",
                    32);
            return;
        }
        applyConfiguredTileSize();

        GpuDevice device = RenderSystem.getDevice();
        // уменьшаем тайл, пока атлас не влезет в предел текстуры
        int max = device.getMaxTextureSize();
        // Halves the tile until the atlas fits, stopping at 128: with a maximum texture size of
        // 2048 and tilePx 2048 the width 4096 is too big, so tilePx becomes 1024 and the atlas
        // 2048×2048.
        while (tilePx > 128 && (tilePx * COLS > max || tilePx * ROWS > max)) {
            tilePx /= 2;
            Flashlight.LOGGER.info("Flashlight: тайл теневой карты уменьшен до "
                    + "{} px (предел текстуры {})", tilePx, max);
        }
        int width = tilePx * COLS;
        int height = tilePx * ROWS;
        // If even 128 px tiles do not fit, shadows are turned off for good.
        if (width > max || height > max) {
            unavailable = true;
            Flashlight.LOGGER.warn("Flashlight: теневые карты отключены — атлас {}x{} "
                    + "не влезает в предел {}", width, height, max);
            return;
        }
        try {
            depthTexture = device.createTexture(() -> "Flashlight shadow depth",
                    GpuTexture.USAGE_RENDER_ATTACHMENT | GpuTexture.USAGE_TEXTURE_BINDING
                            | GpuTexture.USAGE_COPY_SRC | GpuTexture.USAGE_COPY_DST,
                    TextureFormat.DEPTH32, width, height, 1, 1);
            depthView = device.createTextureView(depthTexture);
            colorTexture = device.createTexture(() -> "Flashlight shadow color (unused)",
                    GpuTexture.USAGE_RENDER_ATTACHMENT | GpuTexture.USAGE_COPY_DST,
                    TextureFormat.RED8, width, height, 1, 1);
            colorView = device.createTextureView(colorTexture);
            if (sampler == null) sampler = device.createSampler(AddressMode.CLAMP_TO_EDGE,
                    AddressMode.CLAMP_TO_EDGE, FilterMode.NEAREST, FilterMode.NEAREST,
                    1, OptionalDouble.empty());
        } catch (RuntimeException e) {
            unavailable = true;
            close();
            Flashlight.LOGGER.error("Flashlight: не удалось создать атлас теней — тени отключены", e);
            return;
        }
        // compiled is not reset by close(), so recreating the atlas after close() skips
        // precompilation.
        if (!compiled) {
            device.precompilePipeline(FL_SM_SOLID);
            device.precompilePipeline(FL_SM_CUTOUT);
            compiled = true;
        }
        Flashlight.LOGGER.info("Flashlight: атлас теней {}x{} ({} тайлов по {} px)",
                width, height, MAX_SHADOWS, tilePx);
    }

    /**
     * Releases GPU resources and empties slot projections; owners, fade and redraw flags stay.
     * Each field is nulled after closing, so a second call does nothing more, and a later
     * available() recreates resources unless unavailable was set.
     */
    public static void close() {
        if (depthView != null) {
            depthView.close();
            depthView = null;
        }
        if (depthTexture != null) {
            depthTexture.close();
            depthTexture = null;
        }
        if (colorView != null) {
            colorView.close();
            colorView = null;
        }
        if (colorTexture != null) {
            colorTexture.close();
            colorTexture = null;
        }
        if (sampler != null) {
            sampler.close();
            sampler = null;
        }
        for (int i = 0; i < PROJECTIONS.length; i++) {
            if (PROJECTIONS[i] != null) {
                PROJECTIONS[i].close();
                PROJECTIONS[i] = null;
            }
            PROJECTION_SLICES[i] = null;
        }
        // Zero active slots makes ready() false and render() return early until setActiveSlots is
        // called again.
        activeSlots = 0;
    }
}
