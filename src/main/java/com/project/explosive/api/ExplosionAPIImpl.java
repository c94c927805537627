/*
 * Builds CustomExplosion entities from an ExplosionConfig and supplies three preset configs.
 * createCustomExplosionAtEntity funnels into createCustomExplosion, and each preset getter returns
 * a newly built config.
 */
package com.project.explosive.api;

import com.project.explosive.entity.CustomExplosion;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/**
 * Implementation of the Explosive Physics API.
 * This class provides the actual functionality for creating explosions.
 */
public class ExplosionAPIImpl implements ExplosionAPI {

    /**
     * Adds 0.5 to each block coordinate, so block (3, 64, -2) becomes explosion point (3.5, 64.5,
     * -1.5).
     */
    @Override
    public void createCustomExplosion(ServerLevel level, BlockPos center, Entity owner,
                                    ExplosionConfig config) {
        // Spawn a CustomExplosion with the given config at the centre of the block
        CustomExplosion explosion = new CustomExplosion(level, center.m_123341_() + 0.5, center.m_123342_() + 0.5,
                center.m_123343_() + 0.5, false, config);
        // The owner, which may be null, is applied before m_7967_ hands the entity to the level.
        explosion.m_5602_(owner);


        level.m_7967_(explosion);


        // Prints to standard output on every call.
        System.out.println("Created custom explosion at " + center + " with config: " + config);
    }

    @Override
    public void createCustomExplosionAtEntity(ServerLevel level, Entity entity,
                                            Entity owner, ExplosionConfig config) {
        // The BlockPos from m_20183_ goes through createCustomExplosion, so it gets the same +0.5
        // centring.
        createCustomExplosion(level, entity.m_20183_(), owner, config);
    }

    @Override
    public ExplosionConfig getDefaultConfig() {
        // Returns a new instance each call, so callers may modify it freely.
        return new ExplosionConfig();
    }

    @Override
    public ExplosionConfig getBigBombConfig() {
        // Larger values than the small preset: radii 15/20 against 8/12, and twice the shake
        // duration.
        ExplosionConfig config = new ExplosionConfig();
        config.setPrimaryShockwaveRadius(15.0);
        config.setSecondaryShockwaveRadius(20.0);
        config.setMaxMultiBlocks(30);
        config.setParticleCount(100);
        config.setScreenShakeIntensity(1.5f);
        config.setScreenShakeDuration(40);
        return config;
    }

    @Override
    public ExplosionConfig getSmallBombConfig() {
        ExplosionConfig config = new ExplosionConfig();
        config.setPrimaryShockwaveRadius(8.0);
        config.setSecondaryShockwaveRadius(12.0);
        config.setMaxMultiBlocks(10);
        config.setParticleCount(30);
        config.setScreenShakeIntensity(0.8f);
        config.setScreenShakeDuration(20);
        return config;
    }
}
