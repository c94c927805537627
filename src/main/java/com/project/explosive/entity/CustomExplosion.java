/*
 * A falling explosive entity, built on ThrowableProjectile, that counts up to a detonation and
 * then runs three expanding particle rings before it removes itself. While undetonated, each call
 * of m_8119_ advances fallTime, plays warning sounds at rising pitch, emits smoke and pushes
 * nearby non-player living entities away. It detonates on a block or entity hit, when fallTime
 * passes 100, when an exploded bomb is within 8, or when another bomb is within 2. explode()
 * records originPos, sends screen-shake packets, can call the level explosion, and turns on the
 * primary, transparent and dark rings, which later calls grow around originPos. Ring sizes come
 * from a copied ExplosionConfig through applyConfig, and the counters and flags are written to and
 * read from NBT so an interrupted sequence can resume.
 */
package com.project.explosive.entity;

import com.project.explosive.api.ExplosionConfig;
import com.project.explosive.network.ModNetwork;
import com.project.explosive.network.NewScreenShakePacket;
import com.project.explosive.network.ParticleSpawnPacket;
import com.project.explosive.particle.ModParticles;
import com.project.explosive.sound.ModSounds;
import com.project.explosive.util.ParticleUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class CustomExplosion extends ThrowableProjectile {

    private static final int TICKS_BETWEEN_PARTICLES = 1;
    private static final double PARTICLE_BALL_RADIUS = 2.0;
    private static final int PARTICLE_VIEW_DISTANCE = 2000;

    protected int fallTime = 0;
    protected boolean hasExploded = false;
    protected int particleSpawnCooldown = 0;
    protected boolean soundPlayed = false;
    protected boolean launchSoundPlayed = false;
    private boolean delayedArrivalEnabled = false;
    private BlockPos targetPosition;
    private int arrivalDelayTicks = 0;
    private int currentDelayTicks = 0;
    private boolean hasArrived = false;
    private boolean triggeredByBomb = false;
    private boolean shockwaveActive = false;
    private int shockwaveTicks = 0;
    private int maxShockwaveAge = 30;
    /**
     * Radius growth per ring update for the primary ring; the transparent ring grows at 1.75 times
     * and the dark circle at 0.7 times this value, so all three scale together when applyConfig
     * changes it.
     */
    private double shockwaveSpeed = 2.8;
    /**
     * Set by explode() and read by every ring processor and by findTerrainHeight callers without a
     * null check, so a ring flag must not be true while this is null; NBT keeps it alongside the
     * ring flags for that reason.
     */
    private BlockPos originPos;
    /**
     * Entity ids already pushed by the primary ring; it is never cleared and not saved to NBT, so
     * each entity is knocked back at most once per explosion while the entity stays loaded.
     */
    private final Set<Integer> entitiesHitByShockwave = new HashSet<>();
    private boolean transparentShockwaveActive = false;
    private int transparentShockwaveTicks = 0;
    private boolean darkCircleActive = false;
    private int darkCircleTicks = 0;
    /**
     * The dark circle ends when its tick count reaches this age, unlike the other two rings, which
     * end by radius.
     */
    private int darkCircleMaxAge = 40;
    private BlockPos shockwaveCenter;
    private double shockwaveSpeedMultiplier = 1.0;
    /**
     * Caps the primary ring radius, sets the transparent ring's end at 1.5 times this value,
     * scales knockback falloff and limits which players get the detonation shake packet.
     */
    private double maxShockwaveDistance = 50.0;
    private int particleSpawnCooldown2 = 0;
    private ExplosionConfig config;

    /**
     * Uses a fresh default ExplosionConfig without calling applyConfig, so shockwaveSpeed,
     * maxShockwaveDistance and darkCircleMaxAge keep their field defaults of 2.8, 50.0 and 40
     * until setConfig is called.
     */
    public CustomExplosion(EntityType<CustomExplosion> type, Level level) {
        super(type, level);
        this.config = new ExplosionConfig();
    }

    public CustomExplosion(Level level, LivingEntity shooter, ExplosionConfig config) {
        super(ModEntities.CUSTOM_EXPLOSION.get(), level);
        // Starts just under the shooter's m_20188_ height, at the shooter's m_20185_ and m_20189_.
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1F, shooter.m_20189_());
        // Keeps its own copy, and applyConfig derives the ring sizes from that copy.
        this.config = config.copy();
        applyConfig();
    }

    public CustomExplosion(Level level, double x, double y, double z, boolean triggeredByBomb, ExplosionConfig config) {
        super(ModEntities.CUSTOM_EXPLOSION.get(), level);
        this.m_6034_(x, y, z);
        this.triggeredByBomb = triggeredByBomb;
        this.config = config.copy();
        applyConfig();
    }

    /**
     * Derives ring limits from the configured radii, for example primary radius 20 gives
     * shockwaveSpeed max(1, 2) = 2 and maxShockwaveDistance 60, and secondary radius 10 gives
     * darkCircleMaxAge max(20, 15) = 20; the floors keep small radii from producing near-zero
     * speeds or ages.
     */
    private void applyConfig() {
        this.maxShockwaveAge = (int)Math.max(10.0, config.getPrimaryShockwaveRadius() * 2.0);
        this.shockwaveSpeed = Math.max(1.0, config.getPrimaryShockwaveRadius() / 10.0);
        this.maxShockwaveDistance = config.getPrimaryShockwaveRadius() * 3.0;
        this.darkCircleMaxAge = (int)Math.max(20.0, config.getSecondaryShockwaveRadius() * 1.5);
    }

    /**
     * Replaces the config and recomputes the derived limits; calling it after explode() changes
     * how the rings still in progress grow.
     */
    public void setConfig(ExplosionConfig config) {
        this.config = config.copy();
        applyConfig();
    }

    @Override
    protected void m_8097_() {
    }

    /**
     * Writes every counter and flag the update logic depends on; targetPosition and originPos are
     * stored as three int keys each and only when they are non-null.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("HasExploded", this.hasExploded);
        tag.m_128405_("FallTime", this.fallTime);
        tag.m_128379_("SoundPlayed", this.soundPlayed);
        tag.m_128379_("LaunchSoundPlayed", this.launchSoundPlayed);
        tag.m_128379_("TriggeredByBomb", this.triggeredByBomb);
        tag.m_128379_("ShockwaveActive", this.shockwaveActive);
        tag.m_128405_("ShockwaveTicks", this.shockwaveTicks);
        tag.m_128379_("TransparentShockwaveActive", this.transparentShockwaveActive);
        tag.m_128405_("TransparentShockwaveTicks", this.transparentShockwaveTicks);
        tag.m_128379_("DarkCircleActive", this.darkCircleActive);
        tag.m_128405_("DarkCircleTicks", this.darkCircleTicks);
        tag.m_128379_("DelayedArrivalEnabled", this.delayedArrivalEnabled);
        tag.m_128405_("ArrivalDelayTicks", this.arrivalDelayTicks);
        tag.m_128405_("CurrentDelayTicks", this.currentDelayTicks);
        tag.m_128379_("HasArrived", this.hasArrived);

        if (this.targetPosition != null) {
            tag.m_128405_("TargetX", this.targetPosition.m_123341_());
            tag.m_128405_("TargetY", this.targetPosition.m_123342_());
            tag.m_128405_("TargetZ", this.targetPosition.m_123343_());
        }

        if (this.originPos != null) {
            tag.m_128405_("OriginX", this.originPos.m_123341_());
            tag.m_128405_("OriginY", this.originPos.m_123342_());
            tag.m_128405_("OriginZ", this.originPos.m_123343_());
        }
    }

    /**
     * Each key is read only when present, so a tag missing a key leaves the constructor default in
     * place instead of resetting it to zero or false.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("HasExploded")) this.hasExploded = tag.m_128471_("HasExploded");
        if (tag.m_128441_("FallTime")) this.fallTime = tag.m_128451_("FallTime");
        if (tag.m_128441_("SoundPlayed")) this.soundPlayed = tag.m_128471_("SoundPlayed");
        if (tag.m_128441_("LaunchSoundPlayed")) this.launchSoundPlayed = tag.m_128471_("LaunchSoundPlayed");
        if (tag.m_128441_("TriggeredByBomb")) this.triggeredByBomb = tag.m_128471_("TriggeredByBomb");
        if (tag.m_128441_("ShockwaveActive")) this.shockwaveActive = tag.m_128471_("ShockwaveActive");
        if (tag.m_128441_("ShockwaveTicks")) this.shockwaveTicks = tag.m_128451_("ShockwaveTicks");
        if (tag.m_128441_("TransparentShockwaveActive")) this.transparentShockwaveActive = tag.m_128471_("TransparentShockwaveActive");
        if (tag.m_128441_("TransparentShockwaveTicks")) this.transparentShockwaveTicks = tag.m_128451_("TransparentShockwaveTicks");
        if (tag.m_128441_("DarkCircleActive")) this.darkCircleActive = tag.m_128471_("DarkCircleActive");
        if (tag.m_128441_("DarkCircleTicks")) this.darkCircleTicks = tag.m_128451_("DarkCircleTicks");
        if (tag.m_128441_("DelayedArrivalEnabled")) this.delayedArrivalEnabled = tag.m_128471_("DelayedArrivalEnabled");
        if (tag.m_128441_("ArrivalDelayTicks")) this.arrivalDelayTicks = tag.m_128451_("ArrivalDelayTicks");
        if (tag.m_128441_("CurrentDelayTicks")) this.currentDelayTicks = tag.m_128451_("CurrentDelayTicks");
        if (tag.m_128441_("HasArrived")) this.hasArrived = tag.m_128471_("HasArrived");

        // Presence of the X key alone decides whether the position is rebuilt; the Y and Z keys
        // are written together with X by m_7380_.
        if (tag.m_128441_("TargetX")) {
            this.targetPosition = new BlockPos(
                    tag.m_128451_("TargetX"),
                    tag.m_128451_("TargetY"),
                    tag.m_128451_("TargetZ")
            );
        }

        if (tag.m_128441_("OriginX")) {
            this.originPos = new BlockPos(
                    tag.m_128451_("OriginX"),
                    tag.m_128451_("OriginY"),
                    tag.m_128451_("OriginZ")
            );
        }

        // An entity reloaded after detonation gets m_20242_(true) and its motion set to
        // Vec3.f_82478_, while the restored ring flags and tick counters let the rings continue
        // from their saved radii.
        if (this.hasExploded) {
            this.m_20242_(true);
            this.m_20256_(Vec3.f_82478_);
        }
    }

    public void setTriggeredByBomb(boolean triggeredByBomb) {
        this.triggeredByBomb = triggeredByBomb;
    }

    /**
     * Per-call update; all game logic runs only when m_9236_().f_46443_ is false, and the order
     * below matters because effect processing and removal happen before the delayed-arrival early
     * return and the pre-detonation steps.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();

        if (!this.m_9236_().f_46443_) {
            if (this.hasExploded) {
                // Runs on every call after detonation, so items that drift into range while the
                // rings are still running are removed too.
                this.killNearbyItems((ServerLevel)this.m_9236_());
            }

            if (shockwaveActive) {
                processShockwave();
            }

            if (transparentShockwaveActive) {
                processTransparentShockwave();
            }

            if (darkCircleActive) {
                processDarkCircleEffect();
            }

            // Once all three rings have switched themselves off, the entity removes itself with
            // m_146870_.
            if (hasExploded && !shockwaveActive && !transparentShockwaveActive && !darkCircleActive) {
                this.m_146870_();
            }

            // Fallback removal after detonation once f_19797_ exceeds 1000, even if a ring is
            // still active.
            if (this.hasExploded && this.f_19797_ > 1000) {
                this.m_146870_();
            }

            // While delayed arrival is pending, each call only counts currentDelayTicks, and the
            // return skips fallTime and every pre-detonation step; for example arrivalDelayTicks
            // 40 holds the entity for 40 calls, then it moves and the normal countdown starts on
            // the next call.
            if (delayedArrivalEnabled && !hasArrived) {
                currentDelayTicks++;
                if (currentDelayTicks >= arrivalDelayTicks) {
                    if (targetPosition != null) {
                        // Places the entity at the horizontal centre of the target block and one
                        // block above its y.
                        this.m_6034_(targetPosition.m_123341_() + 0.5, targetPosition.m_123342_() + 1.0, targetPosition.m_123343_() + 0.5);
                    }
                    hasArrived = true;
                }
                return;
            }

            // fallTime keeps counting after detonation, but every step below that uses it also
            // checks hasExploded.
            fallTime++;

            // The launch sound plays once; launchSoundPlayed is saved so a reload does not replay
            // it.
            if (!launchSoundPlayed && !hasExploded) {
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        SoundEvents.f_12512_, SoundSource.HOSTILE, 1.0F, 1.0F);
                launchSoundPlayed = true;
            }

            if (fallTime % 5 == 0 && !hasExploded) {
                // Pitch rises 0.02 per fallTime, for example fallTime 20 gives 0.8 + 0.4 = 1.2,
                // and it reaches the 1.5 cap at fallTime 35.
                float pitch = 0.8F + (fallTime * 0.02F);
                if (pitch > 1.5F) pitch = 1.5F;
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        SoundEvents.f_12512_, SoundSource.HOSTILE, 1.0F, pitch);
            }

            if (fallTime % 15 == 0 && !hasExploded) {
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        SoundEvents.f_11874_, SoundSource.HOSTILE, 0.7F, 1.2F);
            }

            // Every tenth call pushes nearby mobs away, so the push comes in pulses rather than
            // every call.
            if (fallTime % 10 == 0 && !hasExploded) {
                makeNearbyEntitiesFlee();
            }

            if (!hasExploded) {
                checkForNearbyExplosions();
            }

            // Bomb collision checks run only while m_20096_() returns false.
            if (!hasExploded && !this.m_20096_()) {
                checkForBombCollisions();
            }

            if (!hasExploded && fallTime % 5 == 0) {
                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    ParticleUtil.spawnLongDistanceParticles(
                            serverLevel,
                            ModParticles.SMOKE_PARTICLE.get(),
                            this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(),
                            1, 0, 0, 0
                    );
                }
            }

            // Timeout detonation happens on the call where fallTime first reaches 101, about 100
            // counted calls after launch if nothing else set it off.
            if (fallTime > 100 && !hasExploded) {
                explode();
            }
        }
    }

    /**
     * Chain reaction: detonates if any SmallBomb, BigBomb or other CustomExplosion within the
     * search box has already exploded and is closer than 8.
     */
    private void checkForNearbyExplosions() {
        if (!this.m_9236_().m_5776_() && !this.hasExploded) {
            // The box is grown by 8 on each side, so its corners reach further than 8; the
            // distance test below trims it to a true radius.
            AABB detectionBox = this.m_20191_().m_82400_(8.0D);
            List<Entity> nearbyEntities = this.m_9236_().m_45933_(this, detectionBox);

            for (Entity entity : nearbyEntities) {
                // The entity != this test also covers the case where the list from m_45933_
                // includes this entity.
                if ((entity instanceof SmallBomb bomb && bomb.hasExploded || entity instanceof BigBomb bigBomb && bigBomb.hasExploded
                        || entity instanceof CustomExplosion other && other.hasExploded) && entity != this) {
                    double distance = this.m_20270_(entity);
                    if (distance < 8.0) {
                        explode();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Contact detonation against BigBomb, SmallBomb and other CustomExplosion entities within
     * distance 2.
     */
    private void checkForBombCollisions() {
        if (!this.m_9236_().m_5776_() && !this.hasExploded) {
            AABB detectionBox = this.m_20191_().m_82400_(2.0D);
            List<Entity> nearbyEntities = this.m_9236_().m_45933_(this, detectionBox);

            for (Entity entity : nearbyEntities) {
                if (entity instanceof BigBomb && entity != this) {
                    double distance = this.m_20270_(entity);
                    // explode() sets hasExploded, so only the first bomb that passes this test in
                    // the list is handled and later ones in the same loop are skipped.
                    if (distance < 2.0 && !hasExploded) {
                        explode();
                        ((BigBomb) entity).setTriggeredByBomb(true);
                    }
                }
                else if (entity instanceof SmallBomb && entity != this) {
                    double distance = this.m_20270_(entity);
                    if (distance < 2.0 && !hasExploded) {
                        explode();
                        SmallBomb smallBomb = (SmallBomb) entity;
                        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
                        // The touched SmallBomb is replaced by a new one at the same coordinates,
                        // built with true as its last argument and given the old bomb's m_20184_
                        // motion, and then the old one is removed.
                        SmallBomb newSmallBomb = new SmallBomb(serverLevel, smallBomb.m_20185_(), smallBomb.m_20186_(),
                                smallBomb.m_20189_(), true);
                        newSmallBomb.m_20256_(smallBomb.m_20184_());
                        serverLevel.m_7967_(newSmallBomb);
                        smallBomb.m_146870_();
                    }
                }
                else if (entity instanceof CustomExplosion && entity != this) {
                    double distance = this.m_20270_(entity);
                    if (distance < 2.0 && !hasExploded) {
                        explode();
                        ((CustomExplosion)entity).setTriggeredByBomb(true);
                    }
                }
            }
        }
    }

    /**
     * Second, faster ring that carries no knockback; it shakes and plays a sound for players near
     * its front and draws SMOKE2 particles.
     */
    private void processTransparentShockwave() {
        transparentShockwaveTicks++;

        double currentRadius = transparentShockwaveTicks * (shockwaveSpeed * 1.75); // Más rápida que la ondada principal

        // With shockwaveSpeed 2 and maxShockwaveDistance 60 the radius grows 3.5 per call and the
        // ring ends on the call where it would be 91, past the 90 limit.
        if (currentRadius > maxShockwaveDistance * 1.5) {
            transparentShockwaveActive = false;
            transparentShockwaveTicks = 0;
            return;
        }

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Efecto de partículas de ondada transparente
            int particleCount = (int)(currentRadius * 4.0);
            if (particleCount < 3) particleCount = 3;
            double angleStep = 2 * Math.PI / particleCount;

            // Sonido para los jugadores alcanzados por el frente de la onda
            List<? extends Player> nearbyPlayers = serverLevel.m_6907_();
            for (Player player : nearbyPlayers) {
                // Measures full 3D distance from the centre of the origin block, so players well
                // above or below the origin may miss the front.
                double distanceToCenter = Math.sqrt(
                        Math.pow(player.m_20185_() - (originPos.m_123341_() + 0.5), 2) +
                                Math.pow(player.m_20186_() - (originPos.m_123342_() + 0.5), 2) +
                                Math.pow(player.m_20189_() - (originPos.m_123343_() + 0.5), 2)
                );

                // The front counts as a band 4 wide; with a 3.5 radius step, a player who stands
                // still falls inside it on one or two consecutive calls and can get the shake
                // packet and sound on each.
                if (Math.abs(distanceToCenter - currentRadius) <= 2.0) {
                    if (config.isEnableScreenShake()) {
                        // Players reached by the transparent front feel 60 percent of the
                        // configured shake intensity.
                        float shakeIntensity = config.getScreenShakeIntensity() * 0.6f;
                        ModNetwork.sendToClient(new NewScreenShakePacket(shakeIntensity, config.getScreenShakeDuration(),
                                this.m_20185_(), this.m_20186_(), this.m_20189_()), (ServerPlayer) player);
                    }
                    player.m_6330_(ModSounds.SHOCKWAVE_SOUND.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
                }
            }

            // Walks the circle in equal angle steps; each point is dropped to the ground with
            // findTerrainHeight before a particle is placed there.
            for (double angle = 0; angle < 2 * Math.PI; angle += angleStep) {
                double targetX = originPos.m_123341_() + 0.5 + Math.cos(angle) * currentRadius;
                double targetZ = originPos.m_123343_() + 0.5 + Math.sin(angle) * currentRadius;
                double targetY = findTerrainHeight(targetX, originPos.m_123342_(), targetZ);

                if (config.isEnableParticles()) {
                    ParticleUtil.spawnLongDistanceParticles(
                            serverLevel,
                            ModParticles.SMOKE2_PARTICLE.get(),
                            targetX, targetY, targetZ,
                            1, 0, 0, 0
                    );
                }
            }
        }
    }

    /**
     * Slow dark ring that ends after darkCircleMaxAge calls, whatever radius it has reached, and
     * draws SMOKE3 particles plus occasional secondary packets.
     */
    private void processDarkCircleEffect() {
        darkCircleTicks++;

        // With shockwaveSpeed 2 the radius grows 1.4 per call, so with a darkCircleMaxAge of 20 it
        // reaches only about 26.6 on its last drawn call.
        double currentRadius = darkCircleTicks * (shockwaveSpeed * 0.7); // Más lenta que la principal

        if (darkCircleTicks >= darkCircleMaxAge) {
            darkCircleActive = false;
            darkCircleTicks = 0;
            return;
        }

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Two points per block of radius with a floor of 2, which is sparser than the other
            // rings.
            int particleCount = (int)(currentRadius * 2.0);
            if (particleCount < 2) particleCount = 2;
            double angleStep = 2 * Math.PI / particleCount;

            for (double angle = 0; angle < 2 * Math.PI; angle += angleStep) {
                double targetX = originPos.m_123341_() + 0.5 + Math.cos(angle) * currentRadius;
                double targetZ = originPos.m_123343_() + 0.5 + Math.sin(angle) * currentRadius;
                double targetY = findTerrainHeight(targetX, originPos.m_123342_(), targetZ);

                // Usar partículas customizadas
                if (config.isEnableParticles()) {
                    ParticleUtil.spawnLongDistanceParticles(
                            serverLevel,
                            ModParticles.SMOKE3_PARTICLE.get(),
                            targetX, targetY, targetZ,
                            1, 0, 0, 0
                    );
                }
            }

            // Every fifth call sends half as many extra points, at random angles between 80 and
            // 100 percent of the radius, as packets sent to all clients instead of level
            // particles.
            if (darkCircleTicks % 5 == 0 && config.isEnableSecondaryEffects()) {
                for (int i = 0; i < particleCount / 2; i++) {
                    double angle = Math.random() * 2 * Math.PI;
                    double distance = currentRadius * 0.8 + Math.random() * currentRadius * 0.2;
                    double x = originPos.m_123341_() + 0.5 + Math.cos(angle) * distance;
                    double z = originPos.m_123343_() + 0.5 + Math.sin(angle) * distance;
                    double y = findTerrainHeight(x, originPos.m_123342_(), z);

                    if (config.isEnableParticles()) {
                        ParticleSpawnPacket packet = new ParticleSpawnPacket(x, y, z, 0, 0, 0, "secondary_shockwave");
                        ModNetwork.sendToAllClients(packet);
                    }
                }
            }
        }
    }

    /**
     * Finds the landing height for a ring point by scanning down from floor(centerY) through
     * centerY - 10 (11 blocks) for the first block whose state returns true from m_280296_, and
     * returns the y just above it.
     */
    private double findTerrainHeight(double x, double centerY, double z) {
        int blockX = (int)Math.floor(x);
        int blockZ = (int)Math.floor(z);

        for (int y = (int)Math.floor(centerY); y >= centerY - 10; y--) {
            BlockPos pos = new BlockPos(blockX, y, blockZ);
            if (this.m_9236_().m_8055_(pos).m_280296_()) {
                return y + 1;
            }
        }

        // If no such block is found within the scan, the point stays at the origin height.
        return centerY;
    }

    /**
     * Pushes nearby living entities, except players and the three bomb types, horizontally away
     * from the bomb with a small 0.1 lift.
     */
    private void makeNearbyEntitiesFlee() {
        if (this.m_9236_().m_5776_()) return;

        AABB fleeBox = this.m_20191_().m_82400_(12.0D);
        List<Entity> nearbyEntities = this.m_9236_().m_45933_(this, fleeBox);

        for (Entity entity : nearbyEntities) {
            if (entity instanceof LivingEntity &&
                    !(entity instanceof Player) &&
                    !(entity instanceof BigBomb) &&
                    !(entity instanceof SmallBomb) &&
                    !(entity instanceof CustomExplosion)) {

                double dx = entity.m_20185_() - this.m_20185_();
                double dz = entity.m_20189_() - this.m_20189_();
                double distance = Math.sqrt(dx * dx + dz * dz);

                // Zero distance is skipped so the division below cannot divide by zero, and the 12
                // limit trims the square box's corners.
                if (distance > 0 && distance < 12.0) {
                    // Strength falls linearly from 0.3 at the centre to 0 at distance 12, for
                    // example distance 6 gives (6 / 12) * 0.3 = 0.15.
                    double strength = (12.0 - distance) / 12.0 * 0.3;
                    dx = dx / distance * strength;
                    dz = dz / distance * strength;
                    entity.m_5997_(dx, 0.1D, dz);
                }
            }
        }
    }

    /**
     * Removes every ItemEntity within the box grown by 8, playing a sound and, when particles are
     * enabled, a small particle burst at each one.
     */
    private void killNearbyItems(ServerLevel serverLevel) {
        AABB killBox = this.m_20191_().m_82400_(8.0D);
        List<Entity> items = serverLevel.m_6443_(Entity.class, killBox,
                entity -> entity instanceof ItemEntity);

        for (Entity item : items) {
            serverLevel.m_6263_(null, item.m_20185_(), item.m_20186_(), item.m_20189_(),
                    SoundEvents.f_12018_, SoundSource.BLOCKS, 0.5F, 1.0F);
            if (config.isEnableParticles()) {
                ParticleUtil.spawnLongDistanceParticles(
                        serverLevel,
                        ParticleTypes.f_123762_,
                        item.m_20185_(), item.m_20186_(), item.m_20189_(),
                        10, 0.1, 0.1, 0.1
                );
            }
            item.m_146870_();
        }
    }

    @Override
    protected float m_7139_() {
        return 0.1F;
    }

    /**
     * Block hits detonate once; the hasExploded check here and the guard in explode() both stop
     * repeat calls.
     */
    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        if (!this.m_9236_().f_46443_ && !this.hasExploded) {
            explode();
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (!this.m_9236_().f_46443_ && !this.hasExploded) {
            explode();
        }
    }

    /**
     * Detonates once and starts all three rings from tick 0 around the current block position;
     * later calls return at once.
     */
    private void explode() {
        if (hasExploded) return;

        hasExploded = true;
        // originPos must be set before the ring flags below are turned on, because each processor
        // reads it on the next update.
        originPos = this.m_20183_();
        shockwaveCenter = originPos;

        if (config.isEnableSound()) {
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_11913_, SoundSource.BLOCKS, config.getSoundVolume(), 1.0F);
        }

        shockwaveActive = true;
        shockwaveTicks = 0;
        transparentShockwaveActive = true;
        transparentShockwaveTicks = 0;
        darkCircleActive = true;
        darkCircleTicks = 0;

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            if (config.isEnableScreenShake()) {
                NewScreenShakePacket shakePacket = new NewScreenShakePacket(config.getScreenShakeIntensity(),
                        config.getScreenShakeDuration(), this.m_20185_(), this.m_20186_(), this.m_20189_());
                // Detonation shake goes only to players whose m_20270_ distance is within
                // maxShockwaveDistance, at the full configured intensity.
                for (ServerPlayer player : serverLevel.m_6907_()) {
                    if (player.m_20270_(this) <= maxShockwaveDistance) {
                        ModNetwork.sendToClient(shakePacket, player);
                    }
                }
            }

            // The level explosion at the entity's position uses the configured force and
            // Level.ExplosionInteraction.MOB, and runs only when block destruction is enabled.
            if (config.isEnableBlockDestruction()) {
                this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        (float) config.getExplosionForce(), Level.ExplosionInteraction.MOB);
            }
        }
    }

    /**
     * Primary ring: each call widens the radius by shockwaveSpeed, knocks back entities near the
     * front once each, and draws particles and secondary packets around it.
     */
    private void processShockwave() {
        shockwaveTicks++;

        double currentRadius = shockwaveTicks * shockwaveSpeed;

        // With shockwaveSpeed 2 and maxShockwaveDistance 60, the last drawn radius is 60 at call
        // 30 and the ring ends at call 31.
        if (currentRadius > maxShockwaveDistance) {
            shockwaveActive = false;
            shockwaveTicks = 0;
            return;
        }

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            int particleCount = (int)(currentRadius * 6.0);
            if (particleCount < 6) particleCount = 6;
            double angleStep = 2 * Math.PI / particleCount;

            // Candidate box spans the radius horizontally and 5 blocks above and below the origin;
            // the distance test below then keeps only entities near the front.
            AABB shockwaveBox = new AABB(
                    originPos.m_123341_() - currentRadius, originPos.m_123342_() - 5, originPos.m_123343_() - currentRadius,
                    originPos.m_123341_() + currentRadius, originPos.m_123342_() + 5, originPos.m_123343_() + currentRadius
            );

            List<Entity> entities = serverLevel.m_45933_(this, shockwaveBox);

            for (Entity entity : entities) {
                // Skips entities already pushed, so the band check below applies to each entity
                // only once.
                if (entitiesHitByShockwave.contains(entity.m_19879_())) {
                    continue;
                }

                double distance = Math.sqrt(
                        Math.pow(entity.m_20185_() - (originPos.m_123341_() + 0.5), 2) +
                                Math.pow(entity.m_20189_() - (originPos.m_123343_() + 0.5), 2)
                );

                // Only horizontal distance is compared here, with a band 4 wide around the current
                // radius.
                if (Math.abs(distance - currentRadius) <= 2.0) {
                    entitiesHitByShockwave.add(entity.m_19879_());

                    // Knockback falls off linearly with distance, for example force 4 at distance
                    // 30 with maxShockwaveDistance 60 gives 4 * (1 - 0.5) = 2, pushing 2 outward
                    // and 0.4 upward.
                    double knockbackStrength = config.getExplosionForce() * (1.0 - Math.min(1.0, distance / maxShockwaveDistance));
                    if (knockbackStrength > 0) {
                        double dx = entity.m_20185_() - (originPos.m_123341_() + 0.5);
                        double dz = entity.m_20189_() - (originPos.m_123343_() + 0.5);
                        double horizontalDistance = Math.sqrt(dx * dx + dz * dz);

                        // Entities almost exactly above the centre are not pushed, which avoids
                        // normalising a near-zero vector.
                        if (horizontalDistance > 0.1) {
                            dx /= horizontalDistance;
                            dz /= horizontalDistance;

                            entity.m_5997_(
                                    dx * knockbackStrength,
                                    0.2 * knockbackStrength,
                                    dz * knockbackStrength
                            );
                        }
                    }
                }
            }

            for (double angle = 0; angle < 2 * Math.PI; angle += angleStep) {
                double targetX = originPos.m_123341_() + 0.5 + Math.cos(angle) * currentRadius;
                double targetZ = originPos.m_123343_() + 0.5 + Math.sin(angle) * currentRadius;
                double targetY = findTerrainHeight(targetX, originPos.m_123342_(), targetZ);

                if (config.isEnableParticles()) {
                    ParticleUtil.spawnLongDistanceParticles(
                            serverLevel,
                            ParticleTypes.f_123813_,
                            targetX, targetY, targetZ,
                            1, 0, 0, 0
                    );
                }

                // About 30 percent of ring points also get a smoke particle, chosen at random on
                // each call.
                if (Math.random() < 0.3 && config.isEnableParticles()) {
                    ParticleUtil.spawnLongDistanceParticles(
                            serverLevel,
                            ModParticles.SMOKE_PARTICLE.get(),
                            targetX, targetY, targetZ,
                            1, 0, 0, 0
                    );
                }
            }

            // Every third call sends a third as many extra points, at random angles between 70 and
            // 100 percent of the radius, as packets to all clients.
            if (shockwaveTicks % 3 == 0 && config.isEnableSecondaryEffects()) {
                for (int i = 0; i < particleCount / 3; i++) {
                    double angle = Math.random() * 2 * Math.PI;
                    double distance = currentRadius * 0.7 + Math.random() * currentRadius * 0.3;
                    double x = originPos.m_123341_() + 0.5 + Math.cos(angle) * distance;
                    double z = originPos.m_123343_() + 0.5 + Math.sin(angle) * distance;
                    double y = findTerrainHeight(x, originPos.m_123342_(), z);

                    if (config.isEnableParticles()) {
                        ParticleSpawnPacket packet = new ParticleSpawnPacket(x, y, z, 0, 0, 0, "secondary_shockwave");
                        ModNetwork.sendToAllClients(packet);
                    }
                }
            }
        }
    }
}
