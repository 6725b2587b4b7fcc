/*
 * Registers the mod's shared content: the lantern loop sound event under its own location, then
 * the narrow-beam flashlight and the wide-beam lantern as flashlight:flashlight and
 * flashlight:lantern. The item instances are static fields, so client code and tests reach them
 * directly, while lookups by identifier only succeed once onInitialize has run.
 */
package dev.talreto.flashlight;

import net.fabricmc.api.ModInitializer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Общая точка входа мода: регистрирует звук и предметы. */
public final class Flashlight implements ModInitializer {

    public static final String MOD_ID = "flashlight";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** Фонарь с узким лучом. */
    public static final FlashlightItem FLASHLIGHT = new FlashlightItem(new Item.Properties(), false);
    /** Фонарь-лампа с широким лучом. */
    public static final FlashlightItem LANTERN = new FlashlightItem(new Item.Properties(), true);

    @Override
    public void onInitialize() {
        // Uses the event's own location as the registry key, so the identifier is defined only in
        // ModSounds.
        Registry.register(BuiltInRegistries.SOUND_EVENT, ModSounds.LANTERN_LOOP.location(), ModSounds.LANTERN_LOOP);
        Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath(MOD_ID, "flashlight"), FLASHLIGHT);
        Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath(MOD_ID, "lantern"), LANTERN);
        LOGGER.info("Flashlight: предметы и звук зарегистрированы");
    }
}
