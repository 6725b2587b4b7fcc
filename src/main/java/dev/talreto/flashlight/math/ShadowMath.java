package dev.talreto.flashlight.math;

import org.joml.Matrix4f;

/** Матрицы теневого атласа. */
public final class ShadowMath {

    private ShadowMath() {
    }

    /** Проекция фонаря, сжатая в его тайл атласа tileRect (x, y, w, h в UV). */
    public static Matrix4f tiledViewProjection(Matrix4f viewProjection, float[] tileRect) {
        // In NDC the whole atlas is -1..1, so the tile starts at 2u - 1 and is 2w wide.
        return new Matrix4f()
                .translate(2f * tileRect[0] + tileRect[2] - 1f, 2f * tileRect[1] + tileRect[3] - 1f, 0f)
                .scale(tileRect[2], tileRect[3], 1f)
                .mul(viewProjection);
    }

    /** Из того же пространства в координаты атласа: x, y и глубина в 0..1. */
    public static Matrix4f atlasLookup(Matrix4f tiledViewProjection, boolean zZeroToOne) {
        // −1..1 depth is halved and moved up by 0.5; 0..1 depth is kept as it is.
        float zScale = zZeroToOne ? 1f : 0.5f;
        // Maps x and y from −1..1 to 0..1: −1 becomes 0, 1 stays 1.
        return new Matrix4f()
                .translate(0.5f, 0.5f, 1f - zScale)
                .scale(0.5f, 0.5f, zScale)
                .mul(tiledViewProjection);
    }

    /** Размер тексела в мире на блок расстояния: 2·tan(fovY/2)/tilePx. */
    public static float texelWorldPerDistance(float fovY, int tilePx) {
        // At 90° and 1024 pixels, 2 × 1 / 1024 ≈ 0.00195 blocks per texel for each block of
        // distance.
        return (float) (2.0 * Math.tan(fovY / 2.0) / tilePx);
    }
}
