// Replacement for YACL's settings screen.
package dev.isxander.yacl3.gui;

import dev.isxander.yacl3.api.YetAnotherConfigLib;

import net.minecraft.client.gui.screens.Screen;

public final class YACLScreen extends Screen {
    public final YetAnotherConfigLib config;

    public YACLScreen(YetAnotherConfigLib config, Screen parent) {
        super(config.title());
        this.config = config;
    }

    /**
     * This only runs the save callback; YACL's screen applies pending option values first.
     */
    public void save() { config.saveFunction().run(); }
}
