// Stand-in for Minecraft's GUI render-state collector; it holds nothing.
package net.minecraft.client.gui;

public class GuiGraphicsExtractor {
}
