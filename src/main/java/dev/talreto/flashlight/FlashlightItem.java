package dev.talreto.flashlight;

import net.minecraft.world.item.Item;

/** Фонарь: в руке он горит; ширина луча задана предметом раз и навсегда. */
public class FlashlightItem extends Item {

    /**
     * Fixed at construction; FlashlightEngine takes the cone from it, 100 degrees wide or 40
     * narrow.
     */
    private final boolean wideBeam;

    public FlashlightItem(Properties properties, boolean wideBeam) {
        super(properties);
        this.wideBeam = wideBeam;
    }

    /** Широкий луч (лампа) или узкий. */
    public boolean isWideBeam() {
        return wideBeam;
    }
}
