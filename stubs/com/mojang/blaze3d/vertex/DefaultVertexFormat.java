// Stand-in for blaze3d built-in vertex formats.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    public static final VertexFormat EMPTY = new VertexFormat();
    public static final VertexFormat BLOCK = new VertexFormat();

    private DefaultVertexFormat() { }
}
