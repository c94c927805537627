package com.project.explosive.entity;

import com.project.explosive.Config;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A bomb projectile that, on the server, counts ticks in flight and detonates on a timer, on
 * ground or solid-block contact, on impact, or when another bomb comes close. Detonation only goes
 * ahead near solid ground. After detonating, the bomb stays in the world to run three timed
 * effects centred on originPos, and is removed once all three have finished.
 */
public class SmallBomb extends ThrowableProjectile {
    protected int fallTime = 0;
    /**
     * Once true, the flight logic (sounds, fleeing, chain checks, timers) is skipped and only the
     * post-explosion effects and item clearing run.
     */
    protected boolean hasExploded = false;
    // Particle system
    protected int particleSpawnCooldown = 0;
    private static final int TICKS_BETWEEN_PARTICLES = 1; // Spawn particles every 1 tick
    private static final double PARTICLE_BALL_RADIUS = 2.0;
    private static final int PARTICLE_VIEW_DISTANCE = 2000; // 2000 blocks

    // Sound control flags
    protected boolean soundPlayed = false;
    protected boolean launchSoundPlayed = false;

    // Delayed arrival system
    private boolean delayedArrivalEnabled = false;
    private net.minecraft.core.BlockPos targetPosition;
    private int arrivalDelayTicks = 0;
    private int currentDelayTicks = 0;
    private boolean hasArrived = false;

    // Bomb trigger system
    private boolean triggeredByBomb = false;

    // Shockwave system
    private boolean shockwaveActive = false;
    private int shockwaveTicks = 0;
    private static final int MAX_SHOCKWAVE_AGE = 14;
    private static final double SHOCKWAVE_SPEED = 1.8;
    /**
     * Set in explode() before any effect flag is raised. Every effect method reads it without a
     * null check, so no effect flag may be true while this is null.
     */
    private net.minecraft.core.BlockPos originPos;
    /**
     * Not saved with the entity, so after a reload it starts empty.
     */
    private final java.util.Set<Integer> entitiesHitByShockwave = new java.util.HashSet<>();

    // Transparent shockwave system (faster, sparse particles)
    private boolean transparentShockwaveActive = false;
    private int transparentShockwaveTicks = 0;

    // Dark circle effect (smoke particles that scatter)
    private boolean darkCircleActive = false;
    private int darkCircleTicks = 0;
    private static final int DARK_CIRCLE_MAX_AGE = 30; // 1.5 seconds

    public SmallBomb(EntityType<SmallBomb> entityType, Level level) {
        super(entityType, level);
    }

    public SmallBomb(Level level, LivingEntity throwingEntity) {
        super(ModEntities.SMALL_BOMB.get(), level);
        this.m_6034_(throwingEntity.m_20185_(), throwingEntity.m_20188_() - 0.1F, throwingEntity.m_20189_());
    }

    // Constructor for Big Bomb to spawn SmallBombs
    public SmallBomb(Level level, double x, double y, double z, boolean triggeredByBomb) {
        super(ModEntities.SMALL_BOMB.get(), level);
        this.m_6034_(x, y, z);
        this.triggeredByBomb = triggeredByBomb;
    }

    // Constructor for regular spawning
    public SmallBomb(Level level, double x, double y, double z) {
        super(ModEntities.SMALL_BOMB.get(), level);
        this.m_6034_(x, y, z);
        this.triggeredByBomb = false;
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7380_(net.minecraft.nbt.CompoundTag compound) {
        // TargetX/Y/Z and OriginX/Y/Z are written as complete triples or not at all. Reading
        // relies on this by checking only the X key.
        super.m_7380_(compound);
        compound.m_128379_("HasExploded", this.hasExploded);
        compound.m_128405_("FallTime", this.fallTime);
        compound.m_128379_("SoundPlayed", this.soundPlayed);
        compound.m_128379_("LaunchSoundPlayed", this.launchSoundPlayed);
        compound.m_128379_("TriggeredByBomb", this.triggeredByBomb);
        compound.m_128379_("ShockwaveActive", this.shockwaveActive);
        compound.m_128405_("ShockwaveTicks", this.shockwaveTicks);
        compound.m_128379_("TransparentShockwaveActive", this.transparentShockwaveActive);
        compound.m_128405_("TransparentShockwaveTicks", this.transparentShockwaveTicks);
        compound.m_128379_("DarkCircleActive", this.darkCircleActive);
        compound.m_128405_("DarkCircleTicks", this.darkCircleTicks);

        // Save delayed arrival data
        compound.m_128379_("DelayedArrivalEnabled", this.delayedArrivalEnabled);
        compound.m_128405_("ArrivalDelayTicks", this.arrivalDelayTicks);
        compound.m_128405_("CurrentDelayTicks", this.currentDelayTicks);
        compound.m_128379_("HasArrived", this.hasArrived);
        if (this.targetPosition != null) {
            compound.m_128405_("TargetX", this.targetPosition.m_123341_());
            compound.m_128405_("TargetY", this.targetPosition.m_123342_());
            compound.m_128405_("TargetZ", this.targetPosition.m_123343_());
        }

        if (this.originPos != null) {
            compound.m_128405_("OriginX", this.originPos.m_123341_());
            compound.m_128405_("OriginY", this.originPos.m_123342_());
            compound.m_128405_("OriginZ", this.originPos.m_123343_());
        }
    }

    @Override
    protected void m_7378_(net.minecraft.nbt.CompoundTag compound) {
        super.m_7378_(compound);
        // Each key is read only if present, so fields missing from the tag keep their defaults.
        if (compound.m_128441_("HasExploded")) this.hasExploded = compound.m_128471_("HasExploded");
        if (compound.m_128441_("FallTime")) this.fallTime = compound.m_128451_("FallTime");
        if (compound.m_128441_("SoundPlayed")) this.soundPlayed = compound.m_128471_("SoundPlayed");
        if (compound.m_128441_("LaunchSoundPlayed")) this.launchSoundPlayed = compound.m_128471_("LaunchSoundPlayed");
        if (compound.m_128441_("TriggeredByBomb")) this.triggeredByBomb = compound.m_128471_("TriggeredByBomb");
        if (compound.m_128441_("ShockwaveActive")) this.shockwaveActive = compound.m_128471_("ShockwaveActive");
        if (compound.m_128441_("ShockwaveTicks")) this.shockwaveTicks = compound.m_128451_("ShockwaveTicks");
        if (compound.m_128441_("TransparentShockwaveActive")) this.transparentShockwaveActive = compound.m_128471_("TransparentShockwaveActive");
        if (compound.m_128441_("TransparentShockwaveTicks")) this.transparentShockwaveTicks = compound.m_128451_("TransparentShockwaveTicks");
        if (compound.m_128441_("DarkCircleActive")) this.darkCircleActive = compound.m_128471_("DarkCircleActive");
        if (compound.m_128441_("DarkCircleTicks")) this.darkCircleTicks = compound.m_128451_("DarkCircleTicks");

        // Read delayed arrival data
        if (compound.m_128441_("DelayedArrivalEnabled")) this.delayedArrivalEnabled = compound.m_128471_("DelayedArrivalEnabled");
        if (compound.m_128441_("ArrivalDelayTicks")) this.arrivalDelayTicks = compound.m_128451_("ArrivalDelayTicks");
        if (compound.m_128441_("CurrentDelayTicks")) this.currentDelayTicks = compound.m_128451_("CurrentDelayTicks");
        if (compound.m_128441_("HasArrived")) this.hasArrived = compound.m_128471_("HasArrived");
        if (compound.m_128441_("TargetX")) {
            this.targetPosition = new net.minecraft.core.BlockPos(
                compound.m_128451_("TargetX"),
                compound.m_128451_("TargetY"),
                compound.m_128451_("TargetZ")
            );
        }

        if (compound.m_128441_("OriginX")) {
            this.originPos = new net.minecraft.core.BlockPos(
                compound.m_128451_("OriginX"),
                compound.m_128451_("OriginY"),
                compound.m_128451_("OriginZ")
            );
        }

        // Repeats the two calls explode() makes to disable bomb physics, since that state is not
        // among the fields stored here.
        if (this.hasExploded) {
            this.m_20242_(true);
            this.m_20256_(Vec3.f_82478_);
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Post-explosion effects keep running every tick
        if (!this.m_9236_().f_46443_) {
            // Remove dropped items near the explosion
            if (hasExploded) {
                killNearbyItems((net.minecraft.server.level.ServerLevel) this.m_9236_());
            }

            // Handle shockwave expansion
            if (shockwaveActive) {
                processShockwave();
            }

            // Handle transparent shockwave expansion
            if (transparentShockwaveActive) {
                processTransparentShockwave();
            }

            // Handle dark circle effect
            if (darkCircleActive) {
                processDarkCircleEffect();
            }

            // Don't remove entity while an effect is active
            if (hasExploded && !shockwaveActive && !transparentShockwaveActive && !darkCircleActive) {
                this.m_146870_();
            }

            // Safety mechanism
            if (hasExploded && this.f_19797_ > 1000) {
                this.m_146870_();
            }
        }

        if (!this.m_9236_().f_46443_) {
            // Delayed arrival logic
            if (delayedArrivalEnabled && !hasArrived) {
                currentDelayTicks++;
                // With arrivalDelayTicks of 0 or less, arrival happens on the first tick.
                if (currentDelayTicks >= arrivalDelayTicks) {
                    // Time to arrive at target position
                    if (targetPosition != null) {
                        // The +0.5 offsets pick the middle of the target block on X and Z; +1.0 is
                        // its top face.
                        this.m_6034_(targetPosition.m_123341_() + 0.5, targetPosition.m_123342_() + 1.0, targetPosition.m_123343_() + 0.5);
                    }
                    hasArrived = true;
                    // Resetting fallTime restarts the sound pattern and the 60-tick fuse from the
                    // arrival point.
                    fallTime = 0;
                }
                return; // Don't do anything else while waiting
            }

            // fallTime counts ticks since launch or arrival, and every periodic check below is
            // keyed on it.
            this.fallTime++;

            // Play throwing sound immediately at start
            if (!launchSoundPlayed && !hasExploded) {
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_12512_, SoundSource.HOSTILE, 1.0F, 1.0F);
                launchSoundPlayed = true;
            }

            // Repeating fuse sound with rising pitch while it flies
            if (this.fallTime % 5 == 0 && !hasExploded) {
                // Pitch is 0.8 plus 0.02 per tick, e.g. 1.2 at fallTime 20. It reaches the 1.5 cap
                // at fallTime 35 and stays there.
                float pitch = 0.8F + (fallTime * 0.02F); // Pitch rises as time passes
                if (pitch > 1.5F) pitch = 1.5F; // Cap the pitch

                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_12512_, SoundSource.HOSTILE, 1.0F, pitch);
            }

            // Add crackling sounds during flight
            if (this.fallTime % 15 == 0 && !hasExploded) {
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_11874_, SoundSource.HOSTILE, 0.7F, 1.2F);
            }

            // Make nearby villagers, iron golems and pillagers flee from the bomb
            if (this.fallTime % 10 == 0 && !hasExploded) { // Check every half second
                makeNearbyEntitiesFlee();
            }

            // Check for nearby explosive entities to trigger chain reaction
            if (!hasExploded) {
                // This runs every tick before the collision check. Any other bomb within 8 blocks
                // already calls explode() here, so the 2-block collision check below only adds
                // anything when explode() declined for lack of ground.
                checkForNearbyExplosions();
            }

            // Server-side smoke particle every 5 ticks
            if (!hasExploded && this.fallTime % 5 == 0 && this.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                com.project.explosive.util.ParticleUtil.spawnLongDistanceParticles(serverLevel,
                    com.project.explosive.particle.ModParticles.SMOKE_PARTICLE.get(),
                    this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 1, 0, 0, 0);
            }

            // Only check for collisions with other bombs while flying, NOT with ground
            if (!hasExploded && !this.m_20096_()) {
                checkForBombCollisions();
            }

            // Timed detonation after 60 ticks
            if (this.fallTime > 60 && !hasExploded) {
                explode();
            }
        }

        // Explode on ground contact or when inside a solid block
        if (!this.m_9236_().f_46443_ && !hasExploded && !shockwaveActive) {
            net.minecraft.core.BlockPos currentPos = this.m_20183_();
            // Check if on ground OR if the block at current position is solid
            if (this.m_20096_() || this.m_9236_().m_8055_(currentPos).m_60838_(this.m_9236_(), currentPos)) {
                explode();
            }
        }
    }

    // Transparent shockwave processing
    private void processTransparentShockwave() {
        transparentShockwaveTicks++;

        // Expands 4.5 blocks per tick
        double currentRadius = transparentShockwaveTicks * 4.5;

        // Stop after 49 ticks
        if (transparentShockwaveTicks > 49) {
            transparentShockwaveActive = false;
            return;
        }
        if (this.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            // About four ring points per block of radius, with a minimum of 3, e.g. 180 at radius
            // 45. Every point still costs a terrain lookup, even though only about 15% of points
            // spawn a particle.
            int particleCount = (int)(currentRadius * 4.0);
            if (particleCount < 3) particleCount = 3;

            // Spawn particles in the shockwave ring
            double angleStep = 2 * Math.PI / particleCount;
            for (double angle = 0; angle < 2 * Math.PI; angle += angleStep) {
                double x = originPos.m_123341_() + 0.5 + currentRadius * Math.cos(angle);
                double z = originPos.m_123343_() + 0.5 + currentRadius * Math.sin(angle);

                // Find terrain height at this position for highest possible spawn
                double y = findTerrainHeight(x, originPos.m_123342_(), z);

                // Spawn particles at terrain level with very long view distance
                if (Math.random() < 0.15) {
                    com.project.explosive.util.ParticleUtil.spawnLongDistanceParticles(serverLevel,
                        com.project.explosive.particle.ModParticles.SMOKE2_PARTICLE.get(),
                        x, y + 0.3, z, 1,
                        0, 0.1, 0);
                }
            }

            // Apply screen shake and sound effects for transparent shockwave
            for (net.minecraft.world.entity.player.Player player : serverLevel.m_6907_()) {
                // Distance is measured in 3D from the centre of the origin block. A player counts
                // as on the ring when within 2 blocks either side of the current radius.
                double distanceToCenter = Math.sqrt(
                    Math.pow(player.m_20185_() - (originPos.m_123341_() + 0.5), 2) +
                    Math.pow(player.m_20186_() - (originPos.m_123342_() + 0.5), 2) +
                    Math.pow(player.m_20189_() - (originPos.m_123343_() + 0.5), 2)
                );

                // Check if player is within shockwave ring
                if (Math.abs(distanceToCenter - currentRadius) <= 2.0) {
                    // Send lighter screen shake for transparent shockwave
                    float shakeIntensity = 0.4f;
                    com.project.explosive.network.NewScreenShakePacket shakePacket =
                        new com.project.explosive.network.NewScreenShakePacket(shakeIntensity, 30, this.m_20185_(), this.m_20186_(), this.m_20189_());

                    if (player instanceof net.minecraft.server.level.ServerPlayer) {
                        com.project.explosive.network.ModNetwork.sendToClient(shakePacket, (net.minecraft.server.level.ServerPlayer) player);
                    }

                    // Play shockwave sound for players in range
                    player.m_6330_(com.project.explosive.sound.ModSounds.SHOCKWAVE_SOUND.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
                }
            }

            // Play sound for nearby players
            playSoundForNearbyPlayers(serverLevel);
        }
    }

    // Helper method to play shockwave sound for all nearby players
    private void playSoundForNearbyPlayers(net.minecraft.server.level.ServerLevel serverLevel) {
        for (net.minecraft.world.entity.player.Player player : serverLevel.m_6907_()) {
            // Play shockwave sound for players within 15 blocks of the explosion center
            double distanceToCenter = Math.sqrt(
                Math.pow(player.m_20185_() - (originPos.m_123341_() + 0.5), 2) +
                Math.pow(player.m_20186_() - (originPos.m_123342_() + 0.5), 2) +
                Math.pow(player.m_20189_() - (originPos.m_123343_() + 0.5), 2)
            );

            if (distanceToCenter <= 15.0) {
                player.m_6330_(com.project.explosive.sound.ModSounds.SHOCKWAVE_SOUND.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
            }
        }
    }

    // Shockwave processing
    private void processShockwave() {
        shockwaveTicks++;

        // Calculate current radius based on age
        double currentRadius = shockwaveTicks * SHOCKWAVE_SPEED;

        // Check if shockwave should end
        if (shockwaveTicks > MAX_SHOCKWAVE_AGE) {
            shockwaveActive = false;
            return;
        }
        if (this.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            // Spawn particles in the shockwave ring
            int particleCount = (int)(currentRadius * 5.0);
            if (particleCount < 4) particleCount = 4;

            double angleStep = 2 * Math.PI / particleCount;
            for (double angle = 0; angle < 2 * Math.PI; angle += angleStep) {
                double x = originPos.m_123341_() + 0.5 + currentRadius * Math.cos(angle);
                double z = originPos.m_123343_() + 0.5 + currentRadius * Math.sin(angle);

                // Find terrain height at this position for highest possible spawn
                double y = findTerrainHeight(x, originPos.m_123342_(), z);

                // Spawn ring particles
                com.project.explosive.util.ParticleUtil.spawnLongDistanceParticles(serverLevel, ParticleTypes.f_123813_,
                    x, y, z, 1, 0, 0, 0);

                // Add some additional particles for better visual effect
                if (Math.random() < 0.2) { // 20% chance
                    com.project.explosive.util.ParticleUtil.spawnLongDistanceParticles(serverLevel,
                        com.project.explosive.particle.ModParticles.SMOKE_PARTICLE.get(),
                        x, y + 0.2, z, 1,
                        0, 0.1, 0);
                }

                // Check for entities in this area and apply damage/knockback
                net.minecraft.world.phys.Vec3 shockwavePos = new net.minecraft.world.phys.Vec3(x, y, z);
                // Through entitiesHitByShockwave, each entity is damaged at most once per bomb, so
                // overlapping ring points and later ticks never stack damage.
                damageEntitiesAt(shockwavePos, 10.0F);

                // Transformation probability values are computed here but not applied
                double distanceFromCenter = Math.sqrt(
                    Math.pow(x - originPos.m_123341_(), 2) +
                    Math.pow(z - originPos.m_123343_(), 2)
                );

                double baseTransformationProbability = Math.max(0.98, 2.2 - (distanceFromCenter / 5.0)); // 2.2 at center, 0.98 minimum
                double randomFactor = 0.98 + (Math.random() * 0.3); // Random factor between 0.98 and 1.28
                double transformationProbability = Math.min(1.0, baseTransformationProbability * randomFactor);

                double fallingBlockChance = 0.2;
            }

            // Apply damage and block transformation inside the radius
            applyRadiusEffects(serverLevel, currentRadius);
        }

        // Play shockwave sound for nearby players (same as TransparentShockwave)
        if (this.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            playSoundForNearbyPlayers(serverLevel);
        }
    }

    // Apply effects within the shockwave radius
    private void applyRadiusEffects(net.minecraft.server.level.ServerLevel serverLevel, double currentRadius) {
        // This method can be called less frequently than particles
        if (this.shockwaveTicks % 2 != 0) return; // Apply effects every 2 ticks

        // Create a random sampling of points within the radius instead of all particles
        int pointsToProcess = (int)(currentRadius * 4.0);

        for (int i = 0; i < pointsToProcess; i++) {
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            // Taking the square root of the uniform value spreads points evenly by area. Without
            // it they would bunch near the centre.
            double distance = Math.sqrt(serverLevel.f_46441_.m_188500_()) * currentRadius; // Random distance from center

            double x = originPos.m_123341_() + 0.5 + distance * Math.cos(angle);
            double z = originPos.m_123343_() + 0.5 + distance * Math.sin(angle);

            // Find terrain height for highest possible block destruction
            double y = findTerrainHeight(x, originPos.m_123342_(), z);

            // Check for entities and apply damage/knockback
            net.minecraft.world.phys.Vec3 pos = new net.minecraft.world.phys.Vec3(x, y, z);
            damageEntitiesAt(pos, 10.0F);

            // Transformation probability: very high near center, with random variance
            double baseTransformationProbability = Math.max(0.98, 2.8 - (distance / 6.0)); // 2.8 at center, 0.98 minimum
            double randomFactor = 0.98 + (serverLevel.f_46441_.m_188500_() * 0.4); // Random factor between 0.98 and 1.38
            double transformationProbability = Math.min(1.0, baseTransformationProbability * randomFactor);

            double fallingBlockChance = 0.35; // Fixed 35% chance for falling blocks

            // Block transformation: affects both ground AND elevated terrain
            if (serverLevel.f_46441_.m_188500_() < transformationProbability) {
                // Heights from findTerrainHeight sit 0.1 above a solid block's top face, so y -
                // 0.5 falls inside that solid block rather than in the air above it.
                if (serverLevel.f_46441_.m_188500_() < fallingBlockChance) {
                    // Use the actual block level, not the particle height
                    transformBlockToFallingBlock(serverLevel, x, y - 0.5, z);
                } else {
                    // Direct block transformation (the main effect)
                    // Use the actual block level, not the particle height
                    transformBlockToDeadBlock(serverLevel, x, y - 0.5, z);
                }
            }
        }
    }

    // Find the terrain surface height at given X,Z coordinates, starting from the given Y
    private double findTerrainHeight(double x, double startY, double z) {
        // Each height returned is the top of a solid block plus 0.1, i.e. that block's Y + 1.1,
        // except for the final fallback, which returns startY unchanged. For example, with startY
        // 64, nothing solid from 64 to 69 and a solid block at 63, the result is 64.1.
        net.minecraft.core.BlockPos pos = net.minecraft.core.BlockPos.m_274561_(x, startY, z);

        // Search upward from the start level for a solid block with a free block above it
        for (int yOffset = 0; yOffset <= 5; yOffset++) {
            net.minecraft.core.BlockPos checkPos = pos.m_6630_(yOffset);

            if (isSolidBlock(checkPos)) {
                net.minecraft.core.BlockPos abovePos = checkPos.m_7494_();
                if (!isSolidBlock(abovePos)) {
                    return abovePos.m_123342_() + 0.1; // Slightly above the block surface
                }
            }
        }

        // If the current position is solid, return its surface
        if (isSolidBlock(pos)) {
            // Double-check the position above current is not solid
            net.minecraft.core.BlockPos currentAbove = pos.m_7494_();
            if (!isSolidBlock(currentAbove)) {
                return pos.m_123342_() + 1.1; // On top of current block
            } else {
                if (!isSolidBlock(pos.m_6630_(2))) {
                    return pos.m_123342_() + 2.1;
                }
                // If everything is solid up high, return the current surface
                return pos.m_123342_() + 1.1;
            }
        }

        // If nothing found, try searching downward as fallback
        if (isSolidBlock(pos.m_7495_())) {
            return pos.m_7495_().m_123342_() + 1.1; // On top of block below
        }

        // Search even lower for ground level
        for (int i = 2; i <= 4; i++) {
            if (isSolidBlock(pos.m_6625_(i))) {
                return pos.m_6625_(i).m_123342_() + 1.1;
            }
        }

        // Last resort: check for any solid block at reasonable depth
        for (int i = 1; i <= 10; i++) {
            if (isSolidBlock(pos.m_6625_(i))) {
                return pos.m_6625_(i).m_123342_() + 1.1;
            }
        }

        // Walk down until a solid block or the minimum build height is reached
        net.minecraft.core.BlockPos fallbackPos = net.minecraft.core.BlockPos.m_274561_(x, startY, z);
        // Stops at the level's minimum build height, so the walk is bounded even over an empty
        // column.
        while (fallbackPos.m_123342_() > this.m_9236_().m_141937_() && !isSolidBlock(fallbackPos)) {
            fallbackPos = fallbackPos.m_7495_();
        }

        if (isSolidBlock(fallbackPos)) {
            return fallbackPos.m_123342_() + 1.1;
        }

        // Absolute fallback - return startY
        return startY;
    }

    // Helper method to check if a block is solid
    private boolean isSolidBlock(net.minecraft.core.BlockPos pos) {
        net.minecraft.world.level.block.state.BlockState blockState = this.m_9236_().m_8055_(pos);
        // This is the same block-state test used by the contact check in the tick and by
        // isNearSolidGround(), so all of them agree on what counts as solid.
        return blockState.m_60838_(this.m_9236_(), pos);
    }

    // Turns the block into a falling block entity
    private void transformBlockToFallingBlock(net.minecraft.server.level.ServerLevel serverLevel, double x, double y, double z) {
        net.minecraft.core.BlockPos pos = net.minecraft.core.BlockPos.m_274561_(x, y, z);
        net.minecraft.world.level.block.state.BlockState blockState = serverLevel.m_8055_(pos);

        // Only transform breakable, non-air blocks with destroy speed below 50
        if (blockState.m_60795_() || blockState.m_60800_(serverLevel, pos) < 0.0F || blockState.m_60800_(serverLevel, pos) >= 50.0F) {
            return;
        }

        // 98% chance
        double transformationChance = 0.98;

        // Combined with the 35% branch share in applyRadiusEffects, an accepted point becomes a
        // falling block about 0.35 × 0.98 ≈ 34% of the time, provided its top is exposed.
        if (Math.random() >= transformationChance) {
            return; // Don't transform
        }

        // Only transform if the block above is air or not solid (exposed surface)
        net.minecraft.core.BlockPos abovePos = pos.m_7494_();
        net.minecraft.world.level.block.state.BlockState aboveState = serverLevel.m_8055_(abovePos);
        if (aboveState.m_60795_() || !aboveState.m_60838_(serverLevel, abovePos)) {
            // Replace the block with a falling block entity of the same state
            net.minecraft.world.entity.item.FallingBlockEntity.m_201971_(serverLevel, pos, blockState);
        }
    }

    // Transform block to dead block
    private void transformBlockToDeadBlock(net.minecraft.server.level.ServerLevel serverLevel, double x, double y, double z) {
        net.minecraft.core.BlockPos pos = net.minecraft.core.BlockPos.m_274561_(x, y, z);
        net.minecraft.world.level.block.state.BlockState blockState = serverLevel.m_8055_(pos);

        // Only transform breakable, non-air blocks with destroy speed below 50
        if (blockState.m_60795_() || blockState.m_60800_(serverLevel, pos) < 0.0F || blockState.m_60800_(serverLevel, pos) >= 50.0F) {
            return;
        }

        // This transformation is the main effect that should happen most of the time
        double transformationChance = 0.998;

        // Combined with the 65% branch share in applyRadiusEffects, an accepted point becomes a
        // dead block about 0.65 × 0.998 ≈ 65% of the time, provided its top is exposed.
        if (Math.random() >= transformationChance) {
            return; // Don't transform to dead block
        }

        // Only transform if the block above is air or not solid (exposed surface)
        net.minecraft.core.BlockPos abovePos = pos.m_7494_();
        net.minecraft.world.level.block.state.BlockState aboveState = serverLevel.m_8055_(abovePos);
        if (aboveState.m_60795_() || !aboveState.m_60838_(serverLevel, abovePos)) {
            // Get dead block variant
            net.minecraft.world.level.block.state.BlockState deadBlockState = getDeadBlockVariant(blockState);
            serverLevel.m_7731_(pos, deadBlockState, 3);
        }
    }

    // Get dead block variant for original block type
    private net.minecraft.world.level.block.state.BlockState getDeadBlockVariant(net.minecraft.world.level.block.state.BlockState originalState) {
        // Any block not matched below maps to dead dirt, so every block this converts ends up as
        // one of the three dead blocks.
        net.minecraft.world.level.block.Block originalBlock = originalState.m_60734_();

        // Map common blocks to their dead variants
        if (originalBlock == net.minecraft.world.level.block.Blocks.f_50493_ ||
            originalBlock == net.minecraft.world.level.block.Blocks.f_50546_ ||
            originalBlock == net.minecraft.world.level.block.Blocks.f_152549_ ||
            originalBlock == net.minecraft.world.level.block.Blocks.f_50440_ ||
            originalBlock == net.minecraft.world.level.block.Blocks.f_50195_ ||
            originalBlock == net.minecraft.world.level.block.Blocks.f_50599_) {
            return com.project.explosive.block.ModBlocks.DEAD_DIRT.get().m_49966_();
        } else if (originalBlock == net.minecraft.world.level.block.Blocks.f_49999_ ||
                   originalBlock == net.minecraft.world.level.block.Blocks.f_50011_ ||
                   originalBlock == net.minecraft.world.level.block.Blocks.f_50010_ ||
                   originalBlock == net.minecraft.world.level.block.Blocks.f_50044_) {
            return com.project.explosive.block.ModBlocks.DEAD_OAK_LOG.get().m_49966_();
        } else if (originalBlock == net.minecraft.world.level.block.Blocks.f_50705_) {
            return com.project.explosive.block.ModBlocks.DEAD_OAK_PLANKS.get().m_49966_();
        } else {
            // Default to dead dirt for unknown blocks
            return com.project.explosive.block.ModBlocks.DEAD_DIRT.get().m_49966_();
        }
    }

    // Helper method to check if the bomb is near solid ground (for smart explosion)
    private boolean isNearSolidGround() {
        // Gate for explode(). It is always false above Y 200. Otherwise it is true if the bomb's
        // own block or any of the three blocks below it is solid, and failing that, true only
        // while the ground flag is set.
        net.minecraft.core.BlockPos currentPos = this.m_20183_();

        // Don't explode at a very high altitude
        if (currentPos.m_123342_() > 200) {
            return false;
        }

        // Check if there's solid ground within 3 blocks below
        for (int i = 0; i <= 3; i++) {
            net.minecraft.core.BlockPos checkPos = currentPos.m_6625_(i);
            net.minecraft.world.level.block.state.BlockState blockState = this.m_9236_().m_8055_(checkPos);
            if (blockState.m_60838_(this.m_9236_(), checkPos)) {
                return true; // Found solid ground within reasonable distance
            }
        }

        // If on ground, always allow explosion
        if (this.m_20096_()) {
            return true;
        }

        // Otherwise, prevent explosion in mid-air
        return false;
    }

    // Damage entities that are at the shockwave's current position
    private void damageEntitiesAt(net.minecraft.world.phys.Vec3 pos, float damage) {
        // Each call checks a one-block cube centred on pos and damages the living entities in it
        // that this bomb hasn't already hit.
        net.minecraft.world.phys.AABB damageBox = new net.minecraft.world.phys.AABB(
                pos.f_82479_ - 0.5, pos.f_82480_ - 0.5, pos.f_82481_ - 0.5,
                pos.f_82479_ + 0.5, pos.f_82480_ + 0.5, pos.f_82481_ + 0.5
        );

        List<LivingEntity> entities = this.m_9236_().m_45976_(LivingEntity.class, damageBox);

        for (LivingEntity entity : entities) {
            if (!entitiesHitByShockwave.contains(entity.m_19879_())) {
                entity.m_6469_(this.m_269291_().m_269036_(this, null), damage);
                net.minecraft.world.phys.Vec3 explosionCenter = new net.minecraft.world.phys.Vec3(originPos.m_123341_(), originPos.m_123342_(), originPos.m_123343_());
                net.minecraft.world.phys.Vec3 knock = entity.m_20182_().m_82546_(explosionCenter).m_82541_();
                // The horizontal push is 1.2 times the unit direction from the origin block's
                // corner to the entity. The upward 0.6 is fixed. Both are added to the entity's
                // existing velocity, e.g. an entity due east gains +1.2 on X and +0.6 on Y.
                entity.m_20256_(entity.m_20184_().m_82520_(knock.f_82479_ * 1.2, 0.6, knock.f_82481_ * 1.2));
                entitiesHitByShockwave.add(entity.m_19879_());
            }
        }
    }

    // Make nearby villagers, iron golems and pillagers flee from the bomb
    private void makeNearbyEntitiesFlee() {
        // Called every 10 fallTime ticks. It pushes villagers, iron golems and pillagers within 18
        // blocks of the bomb's box directly away from it.
        double fleeDistance = 18.0;
        net.minecraft.world.phys.AABB fleeBox = this.m_20191_().m_82400_(fleeDistance);

        List<Entity> nearbyEntities = this.m_9236_().m_6249_(this, fleeBox, entity ->
            entity instanceof net.minecraft.world.entity.npc.Villager ||
            entity instanceof net.minecraft.world.entity.animal.IronGolem ||
            entity instanceof net.minecraft.world.entity.monster.Pillager);

        for (Entity entity : nearbyEntities) {
            if (entity instanceof LivingEntity livingEntity) {
                // Calculate direction away from the bomb
                net.minecraft.world.phys.Vec3 fleeDirection = new net.minecraft.world.phys.Vec3(
                    livingEntity.m_20185_() - this.m_20185_(),
                    livingEntity.m_20186_() - this.m_20186_(),
                    livingEntity.m_20189_() - this.m_20189_()
                ).m_82541_().m_82490_(0.4); // Fleeing speed

                // Apply fleeing movement with slight upward push
                livingEntity.m_5997_(fleeDirection.f_82479_, 0.15, fleeDirection.f_82481_);
            }
        }
    }

    // Helper method to check for nearby explosive entities
    private void checkForNearbyExplosions() {
        if (this.m_9236_().m_5776_() || this.hasExploded) {
            return;
        }

        // The box reaches farther than 8 blocks at its corners, so the exact distance check below
        // is what sets the 8-block trigger.
        AABB detectionBox = this.m_20191_().m_82400_(8.0);
        List<Entity> nearbyEntities = this.m_9236_().m_45933_(this, detectionBox);

        for (Entity entity : nearbyEntities) {
            if (entity instanceof com.project.explosive.entity.SmallBomb || entity instanceof com.project.explosive.entity.BigBomb) {
                // Don't trigger on ourself
                if (entity != this) {
                    double distance = this.m_20270_(entity);
                    // Explode when another bomb is within 8 blocks
                    if (distance < 8.0) {
                        // Any other bomb within 8 blocks triggers this one, whether that bomb is
                        // still in flight or has already exploded and is running its effects.
                        explode();
                        return;
                    }
                }
            }
        }
    }

    private boolean isInWaterCustom() {
        net.minecraft.core.BlockPos pos = this.m_20183_();
        net.minecraft.world.level.block.state.BlockState blockState = this.m_9236_().m_8055_(pos);
        net.minecraft.world.level.material.FluidState fluidState = blockState.m_60819_();

        return fluidState.m_76152_() == net.minecraft.world.level.material.Fluids.f_76193_ ||
               fluidState.m_76152_() == net.minecraft.world.level.material.Fluids.f_76192_;
    }

    /**
     * Water path of explode(). hasExploded is already true, so no blast, shockwave or smoke
     * follows, and the bomb is removed right after the splash.
     */
    private void createWaterSplashEffect() {
        if (this.m_9236_() instanceof net.minecraft.server.level.ServerLevel) {
            net.minecraft.server.level.ServerLevel serverLevel = (net.minecraft.server.level.ServerLevel) this.m_9236_();

            // 100 splash particles spread over a 4 by 4 square at the bomb's height.
            for (int i = 0; i < 100; i++) {
                double offsetX = (Math.random() - 0.5) * 4.0;
                double offsetZ = (Math.random() - 0.5) * 4.0;

                double x = this.m_20185_() + offsetX;
                double y = this.m_20186_() + 0.1;
                double z = this.m_20189_() + offsetZ;

                float blueIntensity = 0.6f + (float)(Math.random() * 0.4f); // 0.6 to 1.0

                com.project.explosive.util.ParticleUtil.spawnLongDistanceParticles(serverLevel,
                    com.project.explosive.particle.ModParticles.WATER_SPLASH_PARTICLE.get(),
                    x, y, z, 1,
                    0, 0.2, 0);
            }

            // Intense splash sound
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_11917_, SoundSource.BLOCKS, 2.0f, 1.0f);

            // Deep splash sound
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_12540_, SoundSource.BLOCKS, 1.5f, 0.8f);

            // Remove the entity since it's been "extinguished"
            this.m_146870_();
        }
    }

    /**
     * A bomb within 2 blocks only reaches this check when checkForNearbyExplosions() left
     * hasExploded false this tick, which happens when explode() declined for lack of ground.
     */
    private void checkForBombCollisions() {
        if (this.m_9236_().m_5776_() || this.hasExploded) {
            return;
        }

        // Check for collision with other bombs (both SmallBomb and BigBomb)
        AABB detectionBox = this.m_20191_().m_82400_(2.0);
        List<Entity> nearbyEntities = this.m_9236_().m_45933_(this, detectionBox);

        for (Entity entity : nearbyEntities) {
            if (entity instanceof com.project.explosive.entity.BigBomb && entity != this) {
                double distance = this.m_20270_(entity);
                // Check if the bombs are within 2 blocks
                if (distance < 2.0 && !this.hasExploded) { // Sync with detection box size
                    explode();
                    // Mark the other bomb as triggered by a bomb
                    ((com.project.explosive.entity.BigBomb) entity).setTriggeredByBomb(true);
                }
            }
            else if (entity instanceof com.project.explosive.entity.SmallBomb && entity != this) {
                double distance = this.m_20270_(entity);
                // Check if the bombs are within 2 blocks
                if (distance < 2.0 && !this.hasExploded) { // Sync with detection box size
                    explode();
                    // Mark the other bomb as triggered by a bomb
                    ((com.project.explosive.entity.SmallBomb) entity).triggeredByBomb = true;
                }
            }
        }
    }

    private void explode() {
        // Does nothing on the client, after a detonation, or away from solid ground. Callers rely
        // on the next tick to try again.
        if (!this.m_9236_().f_46443_ && !hasExploded) {
            // Only explode when near solid ground
            if (!isNearSolidGround()) {
                return;
            }

            // Set before the water check, so a bomb that lands in water also counts as finished
            // and no later trigger can enter again.
            hasExploded = true;
            // Captured once here. All three effects and the knockback are centred on this block.
            originPos = this.m_20183_();

            // Check if bomb is in water - if so, don't explode
            if (isInWaterCustom()) {
                // Water extinguishes the bomb completely
                createWaterSplashEffect();
                return;
            }

            // Real explosion that destroys blocks - power 7
            this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(), 7.0F, Level.ExplosionInteraction.MOB);

            if (this.m_9236_() instanceof net.minecraft.server.level.ServerLevel) {
                net.minecraft.server.level.ServerLevel serverLevel = (net.minecraft.server.level.ServerLevel) this.m_9236_();

                // Kill nearby dropped items with 30 block radius
                killNearbyItems(serverLevel);

                // Create smoke trail entities
                createSmokeTrails(serverLevel);

                // Disable bomb physics
                this.m_20242_(true);
                this.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);

                // Activate shockwave effect
                shockwaveActive = true;
                // The counters are reset to 0 here and incremented first in their process methods,
                // so each effect's first pass, on the next tick, uses a counter of 1.
                shockwaveTicks = 0;

                // Activate transparent shockwave
                transparentShockwaveActive = true;
                transparentShockwaveTicks = 0;

                // Activate dark circle effect
                darkCircleActive = true;
                darkCircleTicks = 0;

                // Create central explosion smoke ball
                createCentralExplosionSmokeBall(serverLevel);

                // Create multi-block entities that get launched and fall
                createMultiBlockEntities(serverLevel);
            }
        }
    }

    // Kill nearby dropped items (30 block radius)
    private void killNearbyItems(net.minecraft.server.level.ServerLevel serverLevel) {
        // A cube of side 60 centred on the bomb, not a sphere.
        double itemRadius = 30.0;
        AABB itemBox = new AABB(
            this.m_20185_() - itemRadius, this.m_20186_() - itemRadius, this.m_20189_() - itemRadius,
            this.m_20185_() + itemRadius, this.m_20186_() + itemRadius, this.m_20189_() + itemRadius
        );

        for (net.minecraft.world.entity.item.ItemEntity item : serverLevel.m_45976_(net.minecraft.world.entity.item.ItemEntity.class, itemBox)) {
            item.m_6074_();
        }
    }

    // Create smoke trail entities flying out in random directions
    private void createSmokeTrails(net.minecraft.server.level.ServerLevel serverLevel) {
        int trailParticles = 12 + serverLevel.f_46441_.m_188503_(7); // 12-18 smoke trails

        for (int i = 0; i < trailParticles; i++) {
            // Random direction for smoke trail
            double horizontalAngle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            double verticalAngle = (serverLevel.f_46441_.m_188500_() - 0.5) * Math.PI; // -90° to +90°

            double dx = Math.cos(verticalAngle) * Math.cos(horizontalAngle);
            double dy = Math.sin(verticalAngle); // Vertical direction
            double dz = Math.cos(verticalAngle) * Math.sin(horizontalAngle);

            // Smoke velocity
            double speed = 1.5 + serverLevel.f_46441_.m_188500_() * 1.0; // 1.5-2.5 blocks/tick

            // The direction has length 1 before scaling, so the final velocity's length equals
            // speed, e.g. 2.0 blocks per tick.
            dx *= speed;
            dy *= speed;
            dz *= speed;

            // Create SmokeTrail entity
            SmokeTrail smokeTrail = new SmokeTrail(serverLevel, this.m_20185_(), this.m_20186_(), this.m_20189_());
            smokeTrail.m_6686_(dx, dy, dz, 1.0f, 0.0f);

            // Position with slight random offset
            smokeTrail.m_6034_(
                this.m_20185_() + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.5,
                this.m_20186_() + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.5,
                this.m_20189_() + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.5
            );

            serverLevel.m_7967_(smokeTrail);
        }
    }

    // Spawn a smoke particle ring using ParticleSpawnPacket
    private void spawnSmokeRing(double currentRadius) {
        if (this.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            int baseParticleCount = (int)(currentRadius * 4.0);

            int particleCount = Math.max(3, baseParticleCount);

            if (com.project.explosive.Config.qualityMode == com.project.explosive.Config.QualityMode.POTATO) {
                // Halve the particle count for potato quality
                particleCount = Math.max(3, particleCount / 2);
            } else {
                // Limit to 200 particles
                particleCount = Math.max(3, Math.min(200, particleCount));
            }

            double angleStep = 2 * Math.PI / particleCount;

            for (int i = 0; i < particleCount; i++) {
                double angle = i * angleStep;
                double x = this.m_20185_() + currentRadius * Math.cos(angle);
                double z = this.m_20189_() + currentRadius * Math.sin(angle);

                // Use ParticleSpawnPacket to send to all clients
                com.project.explosive.network.ParticleSpawnPacket packet = new com.project.explosive.network.ParticleSpawnPacket(
                    x, this.m_20186_(), z, 0, 0, 0, "smoke"); // No upward movement
                com.project.explosive.network.ModNetwork.sendToAllClients(packet);
            }
        }
    }

    // Spawn a fire particle ring with quality mode adjustment
    private void spawnFireRing(double currentRadius) {
        if (this.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            int baseParticleCount = (int)(currentRadius * 5.0);

            int particleCount = Math.max(4, baseParticleCount);

            if (com.project.explosive.Config.qualityMode == com.project.explosive.Config.QualityMode.POTATO) {
                // Halve the particle count for potato quality
                particleCount = Math.max(2, particleCount / 2);
            } else {
                // Limit to 200 particles
                particleCount = Math.max(4, Math.min(200, particleCount));
            }

            double angleStep = 2 * Math.PI / particleCount;

            for (int i = 0; i < particleCount; i++) {
                double angle = i * angleStep;
                double x = this.m_20185_() + currentRadius * Math.cos(angle);
                double z = this.m_20189_() + currentRadius * Math.sin(angle);

                // Use ParticleSpawnPacket to send to all clients
                com.project.explosive.network.ParticleSpawnPacket packet = new com.project.explosive.network.ParticleSpawnPacket(
                    x, this.m_20186_(), z, 0, 0, 0, "flame"); // No upward movement
                com.project.explosive.network.ModNetwork.sendToAllClients(packet);
            }
        }
    }

    // Spawn simple visual explosion particles
    private void spawnExplosionParticles() {
        if (this.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            int particleCount = 100; // Base particle count

            // Apply quality mode reduction for potato quality
            if (com.project.explosive.Config.qualityMode == com.project.explosive.Config.QualityMode.POTATO) {
                particleCount = 25; // Reduce by 75% for potato quality
            }

            for (int i = 0; i < particleCount; i++) {
                double offsetX = (Math.random() - 0.5) * 2.0;
                double offsetY = (Math.random() - 0.5) * 2.0;
                double offsetZ = (Math.random() - 0.5) * 2.0;

                // Use ParticleSpawnPacket to send to all clients
                com.project.explosive.network.ParticleSpawnPacket packet = new com.project.explosive.network.ParticleSpawnPacket(
                    this.m_20185_() + offsetX, this.m_20186_() + offsetY, this.m_20189_() + offsetZ,
                    0, 0, 0, "small_explosion");
                com.project.explosive.network.ModNetwork.sendToAllClients(packet);
            }
        }
    }

    // Spawn shockwave particles around the explosion center
    private void spawnShockwaveParticles() {
        if (this.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            int particleCount = 50; // Base particle count

            // Apply quality mode reduction for potato quality
            if (com.project.explosive.Config.qualityMode == com.project.explosive.Config.QualityMode.POTATO) {
                particleCount = 15; // Reduce by 70% for potato quality
            }

            for (int i = 0; i < particleCount; i++) {
                double angle = Math.random() * 2 * Math.PI;
                double distance = 2.0 + Math.random() * 1.0; // 2-3 blocks from center

                double x = this.m_20185_() + Math.cos(angle) * distance;
                double z = this.m_20189_() + Math.sin(angle) * distance;

                // Use ParticleSpawnPacket to send to all clients
                com.project.explosive.network.ParticleSpawnPacket packet = new com.project.explosive.network.ParticleSpawnPacket(
                    x, this.m_20186_(), z, 0, 0, 0, "shockwave");
                com.project.explosive.network.ModNetwork.sendToAllClients(packet);
            }
        }
    }

    // Send a screen shake packet to players within 48 blocks
    private void sendScreenShakePacket(net.minecraft.server.level.ServerLevel serverLevel, net.minecraft.core.BlockPos pos) {
        // Find players within 48 blocks
        float radius = 48.0f;
        List<net.minecraft.server.level.ServerPlayer> affectedPlayers = new java.util.ArrayList<>();

        for (net.minecraft.server.level.ServerPlayer player : serverLevel.m_6907_()) {
            if (player.m_20275_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()) <= radius * radius) {
                affectedPlayers.add(player);
            }
        }

        System.out.println("Found " + affectedPlayers.size() + " players within screen shake range");

        if (!affectedPlayers.isEmpty()) {
            // 4.0F intensity (2.0F on potato quality), 30 ticks duration
            float intensity = Config.qualityMode == Config.QualityMode.POTATO ? 2.0f : 4.0f;
            int duration = 30;

            System.out.println("Sending NEW screen shake packet: intensity=" + intensity + ", duration=" + duration + ", players=" + affectedPlayers.size());

            com.project.explosive.network.NewScreenShakePacket packet =
                new com.project.explosive.network.NewScreenShakePacket(intensity, duration,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);

            // Use ModNetwork.sendToClient to send to each affected player
            for (net.minecraft.server.level.ServerPlayer player : affectedPlayers) {
                com.project.explosive.network.ModNetwork.sendToClient(packet, player);
            }
        } else {
            System.out.println("No players found within screen shake range");
        }
    }

    // Computes a distance-based intensity for nearby players; no effect is applied
    private void applySoundwaveEffect(net.minecraft.server.level.ServerLevel serverLevel) {
        double effectRadius = 30.0;
        List<? extends net.minecraft.world.entity.player.Player> players = serverLevel.m_6907_();

        for (net.minecraft.world.entity.player.Player player : players) {
            double distance = player.m_20270_(this);
            if (distance <= effectRadius) {
                // Calculate intensity based on distance
                float baseIntensity = (float)Math.max(0, 1.0 - (distance / effectRadius));
                float shockwaveIntensity = baseIntensity * 1.0f;
            }
        }
    }

    // Send a screen shake to players within 72 blocks
    private void createDelayedScreenShake(net.minecraft.server.level.ServerLevel serverLevel, net.minecraft.core.BlockPos pos) {
        // Find players within extended radius
        float radius = 72.0f;
        List<net.minecraft.server.level.ServerPlayer> affectedPlayers = new java.util.ArrayList<>();

        for (net.minecraft.server.level.ServerPlayer player : serverLevel.m_6907_()) {
            if (player.m_20275_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()) <= radius * radius) {
                affectedPlayers.add(player);
            }
        }

        if (!affectedPlayers.isEmpty()) {
            float intensity = Config.qualityMode == Config.QualityMode.POTATO ? 0.4f : 0.8f;

            // Send screen shake packet immediately
            com.project.explosive.network.NewScreenShakePacket packet =
                new com.project.explosive.network.NewScreenShakePacket(intensity, 30,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);

            // Send to each affected player immediately
            for (net.minecraft.server.level.ServerPlayer player : affectedPlayers) {
                com.project.explosive.network.ModNetwork.sendToClient(packet, player);
            }
        }
    }

    private void applyScreenShakeEffect(net.minecraft.server.level.ServerLevel serverLevel) {
        double effectRadius = 30.0;
        List<? extends net.minecraft.world.entity.player.Player> players = serverLevel.m_6907_();

        for (net.minecraft.world.entity.player.Player player : players) {
            double distance = player.m_20270_(this);
            if (distance <= effectRadius) {
                // Falloff with squared distance
                float baseIntensity = (float)(1.0 / (1.0 + (distance * distance) / 100.0));

                // Scale intensity based on distance ranges
                if (distance <= 5.0) {
                    baseIntensity *= 3.0f;
                } else if (distance <= 20.0) {
                    baseIntensity *= 2.0f;
                } else if (distance <= 50.0) {
                    baseIntensity *= 1.5f;
                } else {
                    baseIntensity *= 0.8f;
                }

                System.out.println("Calculated screen shake intensity for player " + player.m_7755_().getString() + ": " + baseIntensity + " at distance " + distance);
                if (baseIntensity > 0.05f) {
                    com.project.explosive.network.NewScreenShakePacket packet =
                        new com.project.explosive.network.NewScreenShakePacket(baseIntensity, 40, this.m_20185_(), this.m_20186_(), this.m_20189_());

                    // Send to the player using ModNetwork
                    if (player instanceof net.minecraft.server.level.ServerPlayer) {
                        com.project.explosive.network.ModNetwork.sendToClient(packet, (net.minecraft.server.level.ServerPlayer) player);
                    }
                }
            }
        }
    }

    // Create central explosion smoke ball
    private void createCentralExplosionSmokeBall(net.minecraft.server.level.ServerLevel serverLevel) {
        double centerX = this.m_20185_();
        double centerY = this.m_20186_();
        double centerZ = this.m_20189_();

        // Create initial fireball core
        int coreParticles = 80;
        double coreRadius = 2.5;

        for (int i = 0; i < coreParticles; i++) {
            // Spherical distribution for core
            double theta = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            // The inverse cosine of a uniform value plus the cube root of a uniform radius spread
            // the 80 core particles evenly through a ball of radius 2.5.
            double phi = Math.acos(2 * serverLevel.f_46441_.m_188500_() - 1);
            double radius = Math.cbrt(serverLevel.f_46441_.m_188500_()) * coreRadius;

            double x = centerX + radius * Math.sin(phi) * Math.cos(theta);
            double y = centerY + radius * Math.sin(phi) * Math.sin(theta) * 0.8 + 0.5; // Slightly flattened
            double z = centerZ + radius * Math.cos(phi);

            // Outward initial velocity with upward bias
            double vx = (x - centerX) * 0.35;
            double vy = (y - centerY) * 0.4 + 0.25;
            double vz = (z - centerZ) * 0.35;

            // Spawn fireball particles
            com.project.explosive.util.ParticleUtil.spawnLongDistanceParticles(serverLevel,
                com.project.explosive.particle.ModParticles.EXPLOSION_SMOKE_PARTICLE.get(),
                x, y, z, 1, vx, vy, vz);
        }

        // Create dark ring around the fireball (smoke ring)
        int ringParticles = 110;
        for (int i = 0; i < ringParticles; i++) {
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            // The ring radius ranges from 0.3 to 5.3 blocks.
            double ringRadius = 0.3 + serverLevel.f_46441_.m_188500_() * 5.0;
            double x = centerX + Math.cos(angle) * ringRadius;
            double y = centerY + serverLevel.f_46441_.m_188500_() * 1.0;
            double z = centerZ + Math.sin(angle) * ringRadius;

            // Fast horizontal movement for wide spread
            double speed = 0.25 + serverLevel.f_46441_.m_188500_() * 0.35;
            double vx = Math.cos(angle) * speed;
            double vy = 0.01 + serverLevel.f_46441_.m_188500_() * 0.03;
            double vz = Math.sin(angle) * speed;

            // Spawn dark ring particles (SMOKE3_PARTICLE for darker smoke)
            com.project.explosive.util.ParticleUtil.spawnLongDistanceParticles(serverLevel,
                com.project.explosive.particle.ModParticles.SMOKE3_PARTICLE.get(),
                x, y, z, 1, vx, vy, vz);
        }

        // Create lighter smoke ring on top
        int topRingParticles = 120;
        for (int i = 0; i < topRingParticles; i++) {
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            // The radius ranges from 1.5 to 6.5 blocks, starting farther out than the dark ring.
            double ringRadius = 1.5 + serverLevel.f_46441_.m_188500_() * 5.0;
            double x = centerX + Math.cos(angle) * ringRadius;
            double y = centerY + 0.0 + serverLevel.f_46441_.m_188500_() * 1.5;
            double z = centerZ + Math.sin(angle) * ringRadius;

            // Fast horizontal movement for wide spread
            double speed = 0.25 + serverLevel.f_46441_.m_188500_() * 0.35;
            double vx = Math.cos(angle) * speed + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.15;
            double vy = 0.03 + serverLevel.f_46441_.m_188500_() * 0.1;
            double vz = Math.sin(angle) * speed + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.15;

            // Spawn top ring smoke particles
            com.project.explosive.util.ParticleUtil.spawnLongDistanceParticles(serverLevel,
                com.project.explosive.particle.ModParticles.SMOKE_PARTICLE.get(),
                x, y, z, 1, vx, vy, vz);
        }

        // Create rising smoke column
        int smokeColumnParticles = 180;
        for (int i = 0; i < smokeColumnParticles; i++) {
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            double radius = 1.5 + serverLevel.f_46441_.m_188500_() * 2.5;
            double height = serverLevel.f_46441_.m_188500_() * 10;

            // The taper factor falls from 1 at the base to 1/3 at height 10, e.g. height 6 keeps
            // 60% of the radius.
            double x = centerX + Math.cos(angle) * radius * (1 - height / 15.0); // Taper as it goes up
            double y = centerY + height;
            double z = centerZ + Math.sin(angle) * radius * (1 - height / 15.0);

            // Upward movement for the smoke column
            double vx = (serverLevel.f_46441_.m_188500_() - 0.5) * 0.1;
            double vy = 0.15 + serverLevel.f_46441_.m_188500_() * 0.25;
            double vz = (serverLevel.f_46441_.m_188500_() - 0.5) * 0.1;

            // Spawn dark smoke column
            com.project.explosive.util.ParticleUtil.spawnLongDistanceParticles(serverLevel,
                com.project.explosive.particle.ModParticles.EXPLOSION_SMOKE_PARTICLE.get(),
                x, y, z, 1, vx, vy, vz);
        }

        // Create ground debris particles
        int debrisParticles = 60;
        for (int i = 0; i < debrisParticles; i++) {
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            // Pitch lies between 0 and π/2, so debris never moves downward. Vertical speed is a
            // quarter of cos(pitch) times speed, at most 0.25.
            double pitch = Math.acos(2 * serverLevel.f_46441_.m_188500_() - 1) * 0.5; // Lower arc

            double speed = 0.4 + serverLevel.f_46441_.m_188500_() * 0.6;
            double vx = Math.sin(pitch) * Math.cos(angle) * speed;
            double vy = Math.cos(pitch) * speed * 0.25; // Less upward bias
            double vz = Math.sin(pitch) * Math.sin(angle) * speed;

            // Start debris farther out for greater spread
            double startDist = 3.0 + serverLevel.f_46441_.m_188500_() * 2.0;
            double x = centerX + Math.cos(angle) * startDist;
            double y = centerY + 0.5;
            double z = centerZ + Math.sin(angle) * startDist;

            // Spawn debris particles (smoke particles for ground debris)
            com.project.explosive.util.ParticleUtil.spawnLongDistanceParticles(serverLevel,
                com.project.explosive.particle.ModParticles.SMOKE_PARTICLE.get(),
                x, y, z, 1, vx, vy, vz);
        }
    }

    /**
     * Visits a grid at every second block from -8 to 8 on each axis: 9 × 9 × 9 = 729 positions,
     * each with a 15% chance, which averages about 109 cluster attempts per detonation.
     */
    private void createMultiBlockEntities(net.minecraft.server.level.ServerLevel serverLevel) {
        net.minecraft.core.BlockPos center = this.m_20183_();
        int explosionRadius = 8; // 8 blocks radius for multi-block creation
        double centerX = center.m_123341_() + 0.5;
        double centerY = center.m_123342_() + 0.5;
        double centerZ = center.m_123343_() + 0.5;

        // Create multi-block entities from nearby blocks
        for (int x = -explosionRadius; x <= explosionRadius; x += 2) { // Every other block for performance
            for (int y = -explosionRadius; y <= explosionRadius; y += 2) {
                for (int z = -explosionRadius; z <= explosionRadius; z += 2) {
                    net.minecraft.core.BlockPos pos = center.m_7918_(x, y, z);

                    if (serverLevel.f_46441_.m_188501_() < 0.15F) { // 15% chance to create multi-block entity
                        // Collect blocks for multi-block entity
                        com.project.explosive.util.BlockClusterUtil.ClusterData clusterData =
                            com.project.explosive.util.BlockClusterUtil.collectBlockCluster(serverLevel, pos, 24); // 24 blocks max

                        if (clusterData != null && !clusterData.getBlocks().isEmpty()) {
                            // Clear the blocks from world
                            for (java.util.Map.Entry<net.minecraft.core.BlockPos, net.minecraft.world.level.block.state.BlockState> entry : clusterData.getBlocks().entrySet()) {
                                net.minecraft.core.BlockPos blockPos = pos.m_121955_(entry.getKey());
                                net.minecraft.world.level.block.state.BlockState state = entry.getValue();

                                // Skip blocks of the excluded type
                                if (!state.m_60713_(net.minecraft.world.level.block.Blocks.f_50752_)) {
                                    serverLevel.m_7471_(blockPos, false);
                                }
                            }

                            // Create multi-block entity
                            MultiBlockEntity multiBlockEntity = new MultiBlockEntity(ModEntities.MULTI_BLOCK.get(), serverLevel);
                            // The entity spawns at the grid offset from the centre of the bomb's
                            // block.
                            multiBlockEntity.m_6034_(centerX + x, centerY + y, centerZ + z);

                            // Set blocks and center offset
                            multiBlockEntity.setBlocks(clusterData.getBlocks(), clusterData.getCenterOffset());

                            // Launch with explosion force
                            double randomHorizontal = (serverLevel.f_46441_.m_188500_() - 0.5) * 0.5;
                            double randomVertical = serverLevel.f_46441_.m_188500_() * 0.3;
                            // The direction mixes 0.3 times the grid offset with an upward 1.5,
                            // then normalises, and the same random value nudges both X and Z. For
                            // example, offset (8, 0, 0) with no randomness gives (2.4, 1.5, 0),
                            // about (0.85, 0.53, 0) after normalising, and a force of 2 launches
                            // it at (1.70, 1.06, 0). At y = -8 the vertical part is -2.4 + 1.5 =
                            // -0.9, so the lowest clusters are launched downward.
                            net.minecraft.world.phys.Vec3 direction = new net.minecraft.world.phys.Vec3(
                                x * 0.3 + randomHorizontal,
                                y * 0.3 + randomVertical + 1.5, // Upward bias
                                z * 0.3 + randomHorizontal
                            ).m_82541_();

                            double force = 1.5 + serverLevel.f_46441_.m_188500_() * 1.0; // 1.5-2.5 blocks/tick
                            multiBlockEntity.m_20256_(direction.m_82490_(force));
                            multiBlockEntity.m_20242_(false); // Enable gravity for falling effect

                            // Add to world
                            serverLevel.m_7967_(multiBlockEntity);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stays active for counter values 1 to 40 and switches off at 41, although particles are only
     * spawned on the first pass.
     */
    private void processDarkCircleEffect() {
        darkCircleTicks++;

        // Spawn a single ring of dark smoke scattering outward
        if (m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            // Only create particles once at the beginning
            if (darkCircleTicks == 1) {
                int particleCount = 80;
                for (int i = 0; i < particleCount; i++) {
                    // 80 evenly spaced directions, 4.5 degrees apart.
                    double angle = 2 * Math.PI * i / particleCount;

                    // Small vertical variation
                    double verticalVariation = (serverLevel.f_46441_.m_188500_() - 0.5) * 0.2; // ±0.1

                    double vx = Math.cos(angle);
                    double vz = Math.sin(angle);
                    // The ±0.1 vertical part is scaled by speed too, so vertical velocity stays
                    // within ±0.35 while horizontal speed runs from 2.5 to 3.5.
                    double vy = verticalVariation;

                    // Very fast speed
                    double speed = 2.5 + serverLevel.f_46441_.m_188500_() * 1.0;
                    vx *= speed;
                    vy *= speed;
                    vz *= speed;

                    com.project.explosive.util.ParticleUtil.spawnLongDistanceParticles(serverLevel,
                        com.project.explosive.particle.ModParticles.SMOKE3_PARTICLE.get(),
                        originPos.m_123341_() + 0.5, originPos.m_123342_() + 0.5, originPos.m_123343_() + 0.5,
                        1, vx, vy, vz);
                }
            }
        }

        // Remove the effect after 40 ticks (2 seconds)
        if (darkCircleTicks > 40) {
            darkCircleActive = false;
            return;
        }
    }

    @Override
    protected void m_6532_(HitResult hitResult) {
        super.m_6532_(hitResult);
        // Impacts go through the same ground gate. If no solid block is within three below and the
        // ground flag is not set, the bomb keeps flying.
        if (!this.m_9236_().f_46443_ && !hasExploded) {
            explode();
        }
    }

    @Override
    protected float m_7139_() {
        return 0.1f; // Gravity per tick
    }

    @Override
    public boolean m_142391_() {
        return true;
    }

    @Override
    public boolean m_6783_(double distance) {
        return true;
    }

    @Override
    public boolean m_6097_() {
        return false;
    }
}
