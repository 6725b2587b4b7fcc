// Stand-in for blaze3d blend function: names only, nothing blends.
package com.mojang.blaze3d.pipeline;

public enum BlendFunction {
    TRANSLUCENT
}
