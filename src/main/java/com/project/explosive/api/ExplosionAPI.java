package com.project.explosive.api;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/**
 * Main API interface for the Explosive Physics system.
 * This provides unified functions for all explosive interactions.
 */
public interface ExplosionAPI {

    /**
     * Creates a custom explosion with specific parameters.
     *
     * @param level The server level where the explosion occurs
     * @param center The center position of the explosion
     * @param owner The entity creating the explosion (can be null)
     * @param config The explosion configuration
     */
    void createCustomExplosion(ServerLevel level, BlockPos center, Entity owner,
                              ExplosionConfig config);

    /**
     * Creates a custom explosion at an entity's position.
     *
     * @param level The server level where the explosion occurs
     * @param entity The entity at the explosion center
     * @param owner The entity creating the explosion (can be null)
     * @param config The explosion configuration
     */
    void createCustomExplosionAtEntity(ServerLevel level, Entity entity,
                                     Entity owner, ExplosionConfig config);

    /**
     * Gets the default explosion configuration.
     *
     * @return The default explosion configuration
     */
    ExplosionConfig getDefaultConfig();

    /**
     * Gets the configuration for a large bomb explosion.
     *
     * @return The large bomb explosion configuration
     */
    ExplosionConfig getBigBombConfig();

    /**
     * Gets the configuration for a small bomb explosion.
     *
     * @return The small bomb explosion configuration
     */
    ExplosionConfig getSmallBombConfig();
}
