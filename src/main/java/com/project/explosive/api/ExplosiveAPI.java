package com.project.explosive.api;

import net.minecraftforge.fml.ModList;

/**
 * Main entry point for the Explosive Physics API.
 * This class provides access to all explosive functionality.
 */
public class ExplosiveAPI {

    private static ExplosionAPI instance;

    /**
     * Gets the explosion API instance.
     * @return The ExplosionAPI instance
     */
    public static ExplosionAPI getAPI() {
        if (instance == null) {
            if (!ModList.get().isLoaded("projectexplosive")) {
                throw new IllegalStateException("Project Explosive mod is not loaded!");
            }
            instance = new ExplosionAPIImpl();
        }
        return instance;
    }

    /**
     * Checks if the explosive API is available.
     *
     * @return true if the API is available, false otherwise
     */
    public static boolean isAvailable() {
        try {
            return ModList.get().isLoaded("projectexplosive");
        } catch (Exception e) {
            return false;
        }
    }
}
