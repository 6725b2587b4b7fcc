package dev.talreto.flashlight.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/** Точка входа ModMenu — открывает наше окно настроек (кнопка в списке модов). */
public final class FlashlightModMenu implements ModMenuApi {

    /**
     * ModMenu calls this to get the factory for the config button in the mod list.
     */
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The factory receives the mod list screen as parent, so closing returns there.
        return FLConfigScreen::create;
    }
}
