// Stand-in for blaze3d vertex format, with its draw modes and index types.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { TRIANGLES, QUADS }

    public enum IndexType { INT }
}
