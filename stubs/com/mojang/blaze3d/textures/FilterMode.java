// Stand-in for blaze3d texture filter mode.
package com.mojang.blaze3d.textures;

public enum FilterMode {
    NEAREST
}
