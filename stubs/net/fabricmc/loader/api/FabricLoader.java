// Stand-in for Fabric Loader: the game folder and the loaded mod ids, both set by the host.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    /** The game folder; the working directory unless the host sets another. */
    public Path gameDir = Path.of("");
    public final Set<String> loadedMods = new HashSet<>();

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getConfigDir() { return gameDir.resolve("config"); }

    public boolean isModLoaded(String id) { return loadedMods.contains(id); }
}
