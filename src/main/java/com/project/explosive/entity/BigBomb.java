package com.project.explosive.entity;

import com.project.explosive.Config;
import com.project.explosive.block.ModBlocks;
import com.project.explosive.network.ModNetwork;
import com.project.explosive.network.NewScreenShakePacket;
import com.project.explosive.network.ParticleSpawnPacket;
import com.project.explosive.particle.ModParticles;
import com.project.explosive.sound.ModSounds;
import com.project.explosive.util.BlockClusterUtil;
import com.project.explosive.util.ParticleUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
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
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A thrown bomb that explodes after 100 falling ticks, on impact, or when another bomb comes near.
 * After exploding it stays frozen in place while three timed ring effects run, then removes
 * itself.
 */
public class BigBomb extends ThrowableProjectile {
    
    // Constantes para las partículas esféricas
    private static final int TICKS_BETWEEN_PARTICLES = 1;
    private static final double PARTICLE_BALL_RADIUS = 2.0;
    private static final int PARTICLE_VIEW_DISTANCE = 2000;
    
    protected int fallTime = 0;
    protected boolean hasExploded = false;
    protected int particleSpawnCooldown = 0;
    protected boolean soundPlayed = false;
    protected boolean launchSoundPlayed = false;
    
    // Variables para el despliegue secuencial
    private boolean delayedArrivalEnabled = false;
    private BlockPos targetPosition;
    private int arrivalDelayTicks = 0;
    private int currentDelayTicks = 0;
    private boolean hasArrived = false;
    
    // Variable para controlar si fue lanzado por otra bomba
    private boolean triggeredByBomb = false;
    
    // Variables para el efecto shockwave
    private boolean shockwaveActive = false;
    private int shockwaveTicks = 0;
    /**
     * At 2.8 blocks per tick for 30 ticks, the main ring reaches 84 blocks.
     */
    private static final int MAX_SHOCKWAVE_AGE = 30;
    private static final double SHOCKWAVE_SPEED = 2.8;
    /**
     * This stays null until explode(). Every effect routine measures from it.
     */
    private BlockPos originPos; // Posición central de la explosión
    /**
     * This set holds ids of entities already damaged by this bomb. Each entity is hit at most once
     * while the bomb exists. The set is not written in m_7380_, so after a reload the same
     * entities can be hit again.
     */
    private final Set<Integer> entitiesHitByShockwave = new HashSet<>();
    
    // Variables para el shockwave transparente expansivo
    private boolean transparentShockwaveActive = false;
    private int transparentShockwaveTicks = 0;
    
    // Variables para el efecto de círculo oscuro
    private boolean darkCircleActive = false;
    private int darkCircleTicks = 0;
    private static final int DARK_CIRCLE_MAX_AGE = 40;

    // Expansion and penetration configuration
    private BlockPos shockwaveCenter;
    private static final double SHOCKWAVE_SPEED_MULTIPLIER = 1.0; // Speed multiplier for expansion
    private static final double BIG_BOMB_MAX_SHOCKWAVE_DISTANCE = 50.0;

    private int particleSpawnCooldown2 = 0;

    public BigBomb(EntityType<BigBomb> entityType, Level level) {
        super(entityType, level);
    }

    public BigBomb(Level level, LivingEntity shooter) {
        super(ModEntities.BIG_BOMB.get(), level);
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1F, shooter.m_20189_());
    }

    public BigBomb(Level level, double x, double y, double z, boolean triggeredByBomb) {
        super(ModEntities.BIG_BOMB.get(), level);
        this.m_6034_(x, y, z);
        this.triggeredByBomb = triggeredByBomb;
    }

    @Override
    protected void m_8097_() {
        // No hay datos que definir para esta entidad
    }

    @Override
    protected void m_7380_(CompoundTag pCompound) {
        super.m_7380_(pCompound);
        pCompound.m_128379_("HasExploded", this.hasExploded);
        pCompound.m_128405_("FallTime", this.fallTime);
        pCompound.m_128379_("SoundPlayed", this.soundPlayed);
        pCompound.m_128379_("LaunchSoundPlayed", this.launchSoundPlayed);
        pCompound.m_128379_("TriggeredByBomb", this.triggeredByBomb);
        pCompound.m_128379_("ShockwaveActive", this.shockwaveActive);
        pCompound.m_128405_("ShockwaveTicks", this.shockwaveTicks);
        pCompound.m_128379_("TransparentShockwaveActive", this.transparentShockwaveActive);
        pCompound.m_128405_("TransparentShockwaveTicks", this.transparentShockwaveTicks);
        pCompound.m_128379_("DarkCircleActive", this.darkCircleActive);
        pCompound.m_128405_("DarkCircleTicks", this.darkCircleTicks);
        
        // Guardar información específica de BigBomb
        pCompound.m_128379_("DelayedArrivalEnabled", this.delayedArrivalEnabled);
        pCompound.m_128405_("ArrivalDelayTicks", this.arrivalDelayTicks);
        pCompound.m_128405_("CurrentDelayTicks", this.currentDelayTicks);
        pCompound.m_128379_("HasArrived", this.hasArrived);
        
        // Guardar la posición objetivo si existe
        if (this.targetPosition != null) {
            pCompound.m_128405_("TargetX", this.targetPosition.m_123341_());
            pCompound.m_128405_("TargetY", this.targetPosition.m_123342_());
            pCompound.m_128405_("TargetZ", this.targetPosition.m_123343_());
        }
        
        // Guardar la posición de origen si existe
        if (this.originPos != null) {
            pCompound.m_128405_("OriginX", this.originPos.m_123341_());
            pCompound.m_128405_("OriginY", this.originPos.m_123342_());
            pCompound.m_128405_("OriginZ", this.originPos.m_123343_());
        }
    }

    @Override
    protected void m_7378_(CompoundTag pCompound) {
        super.m_7378_(pCompound);
        // Each key is read only if present, so a tag missing a field keeps that field's default.
        if (pCompound.m_128441_("HasExploded")) {
            this.hasExploded = pCompound.m_128471_("HasExploded");
        }
        if (pCompound.m_128441_("FallTime")) {
            this.fallTime = pCompound.m_128451_("FallTime");
        }
        if (pCompound.m_128441_("SoundPlayed")) {
            this.soundPlayed = pCompound.m_128471_("SoundPlayed");
        }
        if (pCompound.m_128441_("LaunchSoundPlayed")) {
            this.launchSoundPlayed = pCompound.m_128471_("LaunchSoundPlayed");
        }
        if (pCompound.m_128441_("TriggeredByBomb")) {
            this.triggeredByBomb = pCompound.m_128471_("TriggeredByBomb");
        }
        if (pCompound.m_128441_("ShockwaveActive")) {
            this.shockwaveActive = pCompound.m_128471_("ShockwaveActive");
        }
        if (pCompound.m_128441_("ShockwaveTicks")) {
            this.shockwaveTicks = pCompound.m_128451_("ShockwaveTicks");
        }
        if (pCompound.m_128441_("TransparentShockwaveActive")) {
            this.transparentShockwaveActive = pCompound.m_128471_("TransparentShockwaveActive");
        }
        if (pCompound.m_128441_("TransparentShockwaveTicks")) {
            this.transparentShockwaveTicks = pCompound.m_128451_("TransparentShockwaveTicks");
        }
        if (pCompound.m_128441_("DarkCircleActive")) {
            this.darkCircleActive = pCompound.m_128471_("DarkCircleActive");
        }
        if (pCompound.m_128441_("DarkCircleTicks")) {
            this.darkCircleTicks = pCompound.m_128451_("DarkCircleTicks");
        }
        
        // Cargar información específica de BigBomb
        if (pCompound.m_128441_("DelayedArrivalEnabled")) {
            this.delayedArrivalEnabled = pCompound.m_128471_("DelayedArrivalEnabled");
        }
        if (pCompound.m_128441_("ArrivalDelayTicks")) {
            this.arrivalDelayTicks = pCompound.m_128451_("ArrivalDelayTicks");
        }
        if (pCompound.m_128441_("CurrentDelayTicks")) {
            this.currentDelayTicks = pCompound.m_128451_("CurrentDelayTicks");
        }
        if (pCompound.m_128441_("HasArrived")) {
            this.hasArrived = pCompound.m_128471_("HasArrived");
        }
        
        // Restaurar la posición objetivo si existe
        if (pCompound.m_128441_("TargetX")) {
            this.targetPosition = new BlockPos(
                pCompound.m_128451_("TargetX"),
                pCompound.m_128451_("TargetY"),
                pCompound.m_128451_("TargetZ")
            );
        }
        
        // Restaurar la posición de origen si existe
        if (pCompound.m_128441_("OriginX")) {
            this.originPos = new BlockPos(
                pCompound.m_128451_("OriginX"),
                pCompound.m_128451_("OriginY"),
                pCompound.m_128451_("OriginZ")
            );
        }
        
        // Si ya explotó, reconfigurar sus propiedades
        if (this.hasExploded) {
            this.m_20242_(true); // Que no sea afectada por la gravedad
            this.m_20256_(Vec3.f_82478_); // Detener el movimiento
        }
    }

    public void setTriggeredByBomb(boolean triggeredByBomb) {
        this.triggeredByBomb = triggeredByBomb;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (!m_9236_().f_46443_) {
            // Cleanup dropped items when exploded and handle discard timers
            if (this.hasExploded) {
                killNearbyItems((ServerLevel) m_9236_());
            }
            
            // Process shockwave effects if active
            if (this.shockwaveActive) {
                processShockwave();
            }
            
            // Process transparent shockwave effects if active
            if (this.transparentShockwaveActive) {
                processTransparentShockwave();
            }
            
            // Process dark circle effects if active
            if (this.darkCircleActive) {
                processDarkCircleEffect();
            }
            
            // If entity has exploded and all effects have finished, discard it
            if (this.hasExploded && !this.shockwaveActive && !this.transparentShockwaveActive && !this.darkCircleActive) {
                this.m_146870_();
            }
            // Safety timeout (1000 ticks)
            if (this.hasExploded && this.f_19797_ > 1000) {
                this.m_146870_();
            }
            
            // Gestionar el retraso de llegada si está habilitado
            if (this.delayedArrivalEnabled && !this.hasArrived) {
                this.currentDelayTicks++;
                
                // An arrivalDelayTicks of 0 or less makes the bomb arrive on the first counted
                // tick. The target is the block's horizontal centre, one block above its base.
                if (this.currentDelayTicks >= this.arrivalDelayTicks) {
                    // La bomba ha llegado a su destino
                    if (this.targetPosition != null) {
                        this.m_6034_(
                            this.targetPosition.m_123341_() + 0.5, 
                            this.targetPosition.m_123342_() + 1.0, 
                            this.targetPosition.m_123343_() + 0.5
                        );
                    }
                    this.hasArrived = true;
                }
                
                // Mientras no haya llegado, no hacer nada más en este tick
                return;
            }
            
            this.fallTime++;
            
            // Reproducir sonido inicial cuando se lanza
            if (!this.launchSoundPlayed && !this.hasExploded) {
                m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), 
                    SoundEvents.f_12512_, SoundSource.HOSTILE, 1.0F, 1.0F);
                this.launchSoundPlayed = true;
            }
            
            // Sonido durante la caída (cada 5 ticks)
            if (this.fallTime % 5 == 0 && !this.hasExploded) {
                // Tono ascendente conforme cae
                float pitch = 0.8f + (this.fallTime * 0.02f);
                if (pitch > 1.5f) pitch = 1.5f;
                
                m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), 
                    SoundEvents.f_12512_, SoundSource.HOSTILE, 1.0F, pitch);
            }
            
            // Add subtle periodic sound for long range identification
            if (this.fallTime % 15 == 0 && !this.hasExploded) {
                m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), 
                    SoundEvents.f_11874_, SoundSource.HOSTILE, 0.7F, 1.2F);
            }
            
            // Make entities flee if nearby
            if (this.fallTime % 10 == 0 && !this.hasExploded) { // Check for fleeing entities every 10 ticks
                makeNearbyEntitiesFlee();
            }
            
            // Verificar explosiones cercanas de otras bombas
            if (!this.hasExploded) {
                checkForNearbyExplosions();
            }
            
            // Verificar colisiones entre bombas durante la caída
            if (!this.hasExploded && !this.m_20096_()) {
                checkForBombCollisions();
            }

            // Long-range smoke particles while falling
            if (!this.hasExploded && this.fallTime % 5 == 0 && m_9236_() instanceof ServerLevel serverLevel) {
                ParticleUtil.spawnLongDistanceParticles(serverLevel, 
                    ModParticles.SMOKE_PARTICLE.get(),
                    m_20185_(), m_20186_() + 0.5, m_20189_(), 
                    1, 0, 0, 0);
            }
            
            // fallTime is incremented before this check, so the first forced attempt happens on
            // the 101st counted tick.
            if (this.fallTime > 100 && !this.hasExploded) {
                this.explode();
            }
        }
    }
    
    private void checkForNearbyExplosions() {
        if (m_9236_().m_5776_() || this.hasExploded) return;
        
        // Buscar otras bombas en un radio de 8 bloques
        AABB detectionBox = this.m_20191_().m_82400_(8.0);
        List<Entity> nearbyEntities = m_9236_().m_45933_(this, detectionBox);
        
        for (Entity entity : nearbyEntities) {
            // Any other SmallBomb or BigBomb within 8 blocks sets this one off, whether or not
            // that bomb has exploded. An exploded bomb stays in the world while its effects run,
            // so it also sets off bombs that come near it during that time.
            if (entity instanceof SmallBomb || entity instanceof BigBomb) {
                if (entity != this) {
                    double distance = this.m_20270_(entity);
                    // The box is inflated by 8 in every axis, which also admits corner entities up
                    // to about 13.9 blocks away. This check trims the range to a true 8-block
                    // sphere.
                    if (distance < 8.0) {
                        this.explode();
                        return;
                    }
                }
            }
        }
    }
    
    private void checkForBombCollisions() {
        if (m_9236_().m_5776_() || this.hasExploded) return;
        
        // Buscar bombas cercanas durante la caída
        AABB detectionBox = this.m_20191_().m_82400_(2.0); // Radio pequeño para colisión directa
        List<Entity> nearbyEntities = m_9236_().m_45933_(this, detectionBox);
        
        for (Entity entity : nearbyEntities) {
            if (entity instanceof BigBomb && entity != this) {
                // Colisión entre BigBombs: explota la que chocó
                double distance = this.m_20270_(entity);
                // Once explode() succeeds, the !hasExploded checks skip the remaining entries. If
                // it bails out for lack of ground, every other bomb in range is still handled on
                // this pass.
                if (distance < 2.0 && !this.hasExploded) {
                    this.explode();
                    // Marcar la otra bomba como activada por bomba
                    ((BigBomb) entity).setTriggeredByBomb(true);
                }
            } else if (entity instanceof SmallBomb && entity != this) {
                // Colisión entre BigBomb y SmallBomb: la BigBomb explota y la SmallBomb se reemplaza por una activada por bomba
                double distance = this.m_20270_(entity);
                // The SmallBomb is swapped for a copy built with the trailing true argument, at
                // the same position and with the same motion. The swap happens even if explode()
                // above returned without exploding.
                if (distance < 2.0 && !this.hasExploded) {
                    // Hacer explotar esta BigBomb
                    this.explode();
                    
                    SmallBomb smallBomb = (SmallBomb) entity;
                    ServerLevel level = (ServerLevel) m_9236_();
                    
                    // Crear una nueva SmallBomb en la posición de la SmallBomb original
                    SmallBomb newSmallBomb = new SmallBomb(level, smallBomb.m_20185_(), smallBomb.m_20186_(), smallBomb.m_20189_(), true);
                    newSmallBomb.m_20256_(smallBomb.m_20184_()); // Mantener el mismo movimiento
                    
                    // Añadir la nueva SmallBomb al mundo
                    level.m_7967_(newSmallBomb);
                    
                    // Eliminar la SmallBomb original
                    smallBomb.m_146870_();
                }
            }
        }
    }
    
    private void processTransparentShockwave() {
        this.transparentShockwaveTicks++;
        
        // Se expande al doble de la velocidad del shockwave principal
        double currentRadius = this.transparentShockwaveTicks * SHOCKWAVE_SPEED * 2.0;
        
        // The transparent ring grows 5.6 blocks per tick, twice SHOCKWAVE_SPEED. It ends on tick
        // 61, after reaching 60 × 5.6 = 336 blocks. At that size the loop below walks 1344 angles,
        // and about 20% of them spawn smoke.
        if (this.transparentShockwaveTicks > 60.0) {
            this.transparentShockwaveActive = false;
            return;
        }
        
        if (m_9236_() instanceof ServerLevel serverLevel) {
            // At least 3 particles, so angleStep stays finite on the first ticks.
            int particleCount = (int) (currentRadius * 4);
            if (particleCount < 3) particleCount = 3; // Mínimo 3 partículas
            
            double angleStep = 2.0 * Math.PI / particleCount;
            
            // Calcular y aplicar efectos de pantalla a las entidades cercanas
            List<? extends Player> nearbyPlayers = serverLevel.m_6907_();
            
            for (Player player : nearbyPlayers) {
                double distanceToCenter = Math.sqrt(
                    Math.pow(player.m_20185_() - (this.originPos.m_123341_() + 0.5), 2) +
                    Math.pow(player.m_20186_() - (this.originPos.m_123342_() + 0.5), 2) +
                    Math.pow(player.m_20189_() - (this.originPos.m_123343_() + 0.5), 2)
                );
                
                // Aplicar sacudida de pantalla si el jugador está en el borde de la onda expansiva
                if (Math.abs(distanceToCenter - currentRadius) <= 2.0) {
                    float intensity = 0.6f; // Intensidad moderada para la sacudida
                    NewScreenShakePacket packet = new NewScreenShakePacket(intensity, 35, m_20185_(), m_20186_(), m_20189_());
                    if (player instanceof ServerPlayer) {
                        ModNetwork.sendToClient(packet, (ServerPlayer) player);
                    }
                    // Sonido de onda expansiva para el jugador
                    player.m_6330_(ModSounds.SHOCKWAVE_SOUND.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
                }
            }
            
            // Generar partículas de humo para el efecto de onda expansiva
            for (double angle = 0.0; angle < 2.0 * Math.PI; angle += angleStep) {
                double x = this.originPos.m_123341_() + 0.5 + Math.cos(angle) * currentRadius;
                double z = this.originPos.m_123343_() + 0.5 + Math.sin(angle) * currentRadius;
                
                // Buscar la altura del terreno en esta posición
                double y = findTerrainHeight(x, this.originPos.m_123342_(), z);
                
                // Ocasionalmente crear partículas de humo en la onda expansiva
                if (Math.random() < 0.2) {
                    ParticleUtil.spawnLongDistanceParticles(serverLevel, ModParticles.SMOKE2_PARTICLE.get(), 
                        x, y + 0.3, z, 1, 0, 0.1, 0);
                }
            }
            
            playSoundForNearbyPlayers(serverLevel);
        }
    }

    private void processShockwave() {
        this.shockwaveTicks++;
        // Calculate the radius of the particle ring expansion
        double currentRadius = this.shockwaveTicks * SHOCKWAVE_SPEED;
        // If the shockwave has reached its limit, disable the effect
        if (this.shockwaveTicks > MAX_SHOCKWAVE_AGE) {
            this.shockwaveActive = false;
            return;
        }
        if (m_9236_() instanceof ServerLevel serverLevel) {
            // Generate enough particles to guarantee a continuous ring
            int particleCount = (int) (currentRadius * 6);
            if (particleCount < 6) particleCount = 6;
            double angleStep = 2.0 * Math.PI / particleCount;
            // Create the ring of particles
            for (double angle = 0.0; angle < 2.0 * Math.PI; angle += angleStep) {
                // Calculate X and Z coordinates
                double x = this.originPos.m_123341_() + 0.5 + Math.cos(angle) * currentRadius;
                double z = this.originPos.m_123343_() + 0.5 + Math.sin(angle) * currentRadius;
                // Find the terrain height at this position
                double y = findTerrainHeight(x, this.originPos.m_123342_(), z);
                // Create a circle particle ring along the explosion edge
                ParticleUtil.spawnLongDistanceParticles(serverLevel, 
                    ParticleTypes.f_123813_, 
                    x, y, z, 
                    1, 0, 0, 0);
                // Occasionally create smoke particles on the shockwave ring
                if (Math.random() < 0.3) {
                    ParticleUtil.spawnLongDistanceParticles(serverLevel, 
                        ModParticles.SMOKE_PARTICLE.get(), 
                        x, y + 0.3, z, 1, 0, 0.15, 0);
                }
            }
            // Apply effects to entities and blocks in the current radius
            applyRadiusEffects(serverLevel, currentRadius);
        }
        if (m_9236_() instanceof ServerLevel serverLevel) {
            playSoundForNearbyPlayers(serverLevel);
        }
    }

    // Applies damage and transformation in the radius of the shockwave
    private void applyRadiusEffects(ServerLevel serverLevel, double currentRadius) {
        // Apply effects only every few ticks for performance
        if (this.shockwaveTicks % 3 != 0) return;
        // More points as the wave advances (to reach greater distance)
        int pointsToProcess = (int) (currentRadius * 4);
        // Randomly select points in the radius of the wave
        for (int i = 0; i < pointsToProcess; i++) {
            // Generate random points in the radius
            double angle = serverLevel.f_46441_.m_188500_() * 2.0 * Math.PI;
            // Distribute more points toward the outside of the circle
            double distance = Math.sqrt(serverLevel.f_46441_.m_188500_()) * currentRadius;
            double x = this.originPos.m_123341_() + 0.5 + Math.cos(angle) * distance;
            double z = this.originPos.m_123343_() + 0.5 + Math.sin(angle) * distance;
            double y = findTerrainHeight(x, this.originPos.m_123342_(), z);
            
            // Position to check
            Vec3 position = new Vec3(x, y, z);
            // Apply damage to entities
            damageEntitiesAt(position, 10.0F); // 10 damage 
            
            // Calculate probability of block transformation based on distance
            // Never lower than 99%
            double baseTransformationProbability = Math.max(0.99, 3.0 - (distance / 6.0));
            // Randomness to create natural variations in the border
            double randomFactor = 0.99 + (serverLevel.f_46441_.m_188500_() * 0.5); // Between 99% and 149%
            double transformationProbability = Math.min(1.0, baseTransformationProbability * randomFactor);
            
            // Probability of transforming into a falling block instead of a dead block
            double fallingBlockChance = 0.3; // 30% chance of falling block
            
            // transformationProbability never falls below 0.99 × 0.99 = 0.9801. Near the origin
            // the base is large, for example 3.0 at distance 0 and 1.0 at distance 12, so the
            // product is capped to 1.0. Past about 12 blocks the base is 0.99, and the result
            // falls between 0.98 and 1.0 depending on randomFactor.
            if (serverLevel.f_46441_.m_188500_() < transformationProbability) {
                // Decide whether to transform into falling block or dead block
                if (serverLevel.f_46441_.m_188500_() < fallingBlockChance) {
                    // Transform into falling block
                    transformBlockToFallingBlock(serverLevel, x, y - 0.5, z);
                } else {
                    // Transform into dead block
                    transformBlockToDeadBlock(serverLevel, x, y - 0.5, z);
                }
            }
        }
    }
    
    /**
     * Every successful branch returns the top of a solid block plus 0.1. Block Y gives Y + 1.1,
     * which matches abovePos + 0.1 in the upward search. The upward search covers up to 5 blocks,
     * then the method steps down, finally as far as the height given by m_141937_. If nothing
     * solid is found, it returns startY unchanged, with no 0.1 margin.
     */
    private double findTerrainHeight(double x, double startY, double z) {
        BlockPos pos = BlockPos.m_274561_(x, startY, z);
        // First search upward from the start position for a solid block with free space above
        for (int i = 0; i <= 5; i++) {
            BlockPos checkPos = pos.m_6630_(i);
            if (isSolidBlock(checkPos)) {
                // If the block is solid, check if there's an air space above it
                BlockPos abovePos = checkPos.m_7494_();
                if (!isSolidBlock(abovePos)) {
                    // Found a solid block with air above it - this is our terrain
                    return abovePos.m_123342_() + 0.1; // Slightly above the block
                }
            }
        }
        // If we're in solid terrain, find the surface above us
        if (isSolidBlock(pos)) {
            // We're inside a block, find the surface above
            if (!isSolidBlock(pos.m_7494_())) {
                return pos.m_123342_() + 1.1; // Above the current block
            }
            // If still solid, check further up to find ground
            if (!isSolidBlock(pos.m_6630_(2))) {
                return pos.m_123342_() + 2.1;
            }
            return pos.m_123342_() + 1.1; // Safe fallback above current position
        }
        // Otherwise search downward
        // First, check if there's ground just below this position (most common case)
        if (isSolidBlock(pos.m_7495_())) {
            return pos.m_7495_().m_123342_() + 1.1;
        }
        
        // Check a few blocks down
        if (isSolidBlock(pos.m_6625_(2))) {
            return pos.m_6625_(2).m_123342_() + 1.1;
        }
        if (isSolidBlock(pos.m_6625_(3))) {
            return pos.m_6625_(3).m_123342_() + 1.1;
        }
        if (isSolidBlock(pos.m_6625_(4))) {
            return pos.m_6625_(4).m_123342_() + 1.1;
        }
        
        // If still not found, search up to 10 blocks down
        for (int i = 1; i <= 10; i++) {
            if (isSolidBlock(pos.m_6625_(i))) {
                return pos.m_6625_(i).m_123342_() + 1.1;
            }
        }
        
        // Last fallback: if we're in the air, fall down to find ground
        BlockPos searchPos = pos;
        while (searchPos.m_123342_() > m_9236_().m_141937_() && !isSolidBlock(searchPos)) {
            searchPos = searchPos.m_7495_();
        }
        if (isSolidBlock(searchPos)) {
            return searchPos.m_123342_() + 1.1;
        }
        
        // Could not find ground, use starting height as last resort
        return startY;
    }
    
    // Helper method to check if a block is solid
    private boolean isSolidBlock(BlockPos pos) {
        BlockState state = m_9236_().m_8055_(pos);
        // Check if the block renders as solid
        return state.m_60838_(m_9236_(), pos);
    }
    
    private void transformBlockToFallingBlock(ServerLevel serverLevel, double x, double y, double z) {
        BlockPos pos = BlockPos.m_274561_(x, y, z);
        BlockState state = serverLevel.m_8055_(pos);
        // Only transform blocks that are solid 
        if (!state.m_60795_() && state.m_60800_(serverLevel, pos) >= 0.0F && state.m_60800_(serverLevel, pos) < 50.0F) {
            // 98% probability for better coverage
            if (Math.random() < 0.98) {
                // Only transform blocks that have air or a non-solid block above
                BlockPos abovePos = pos.m_7494_();
                BlockState aboveState = serverLevel.m_8055_(abovePos);
                // Blocks buried under a solid neighbour are skipped, so only exposed surface
                // blocks are launched.
                if (aboveState.m_60795_() || !aboveState.m_60838_(serverLevel, abovePos)) { // Air or non-solid block above
                    // Replace the block with a falling block entity of the same state
                    FallingBlockEntity.m_201971_(serverLevel, pos, state);
                }
            }
        }
    }
    
    private void transformBlockToDeadBlock(ServerLevel serverLevel, double x, double y, double z) {
        BlockPos pos = BlockPos.m_274561_(x, y, z);
        BlockState state = serverLevel.m_8055_(pos);
        // Only transform blocks that are solid 
        if (!state.m_60795_() && state.m_60800_(serverLevel, pos) >= 0.0F && state.m_60800_(serverLevel, pos) < 50.0F) {
            // 99.8% probability si hay un lugar no bloqueado arriba
            if (Math.random() < 0.998) {
                // Only transform blocks that have air or a non-solid block above
                BlockPos abovePos = pos.m_7494_();
                BlockState aboveState = serverLevel.m_8055_(abovePos);
                // The same exposure rule as for falling blocks, so only surface blocks change. The
                // trailing 3 is the flag value passed to m_7731_.
                if (aboveState.m_60795_() || !aboveState.m_60838_(serverLevel, abovePos)) { // Air or non-solid block above
                    // Get the appropriate dead block based on original block
                    BlockState newState = getDeadBlockVariant(state);
                    // Reemplazar el bloque
                    serverLevel.m_7731_(pos, newState, 3);
                }
            }
        }
    }
    
    private BlockState getDeadBlockVariant(BlockState originalState) {
        // Based on the type of block, choose the appropriate dead variant
        Block originalBlock = originalState.m_60734_();
        // Both this group and the final else map to DEAD_DIRT. Only the log group and the single
        // planks block get other variants.
        if (originalBlock == Blocks.f_50493_ ||
            originalBlock == Blocks.f_50546_ ||
            originalBlock == Blocks.f_152549_ ||
            originalBlock == Blocks.f_50440_ ||
            originalBlock == Blocks.f_50195_ ||
            originalBlock == Blocks.f_50599_) {
            return ModBlocks.DEAD_DIRT.get().m_49966_();
        } else if (originalBlock == Blocks.f_49999_ ||
                originalBlock == Blocks.f_50011_ ||
                originalBlock == Blocks.f_50010_ ||
                originalBlock == Blocks.f_50044_) {
            return ModBlocks.DEAD_OAK_LOG.get().m_49966_();
        } else if (originalBlock == Blocks.f_50705_) {
            return ModBlocks.DEAD_OAK_PLANKS.get().m_49966_();
        } else {
            // Fallback: dead dirt
            return ModBlocks.DEAD_DIRT.get().m_49966_();
        }
    }
    
    private boolean isNearSolidGround() {
        BlockPos currentPos = this.m_20183_();
        
        // Never explode above Y=200
        if (currentPos.m_123342_() > 200) {
            return false;
        }
        
        // Check if there's solid ground just below (within 3 blocks)
        for (int i = 0; i <= 3; i++) {
            BlockPos checkPos = currentPos.m_6625_(i);
            if (isSolidBlock(checkPos)) {
                return true; // Found solid ground
            }
        }
        
        // If we're on a surface according to the physics system, also allow the explosion
        return this.m_20096_(); // true if the entity is touching the ground
    }
    
    private void damageEntitiesAt(Vec3 pos, float damageAmount) {
        AABB damageBox = new AABB(
            pos.f_82479_ - 0.5, pos.f_82480_ - 0.5, pos.f_82481_ - 0.5,
            pos.f_82479_ + 0.5, pos.f_82480_ + 0.5, pos.f_82481_ + 0.5
        );
        
        // The box is 1 block on each side around the sampled point. Only living entities standing
        // on the wave's sampled points are hit.
        List<LivingEntity> entities = m_9236_().m_45976_(LivingEntity.class, damageBox);
        
        for (LivingEntity entity : entities) {
            // Don't damage entities multiple times
            if (!this.entitiesHitByShockwave.contains(entity.m_19879_())) {
                // Deal damage directly using damage sources 
                entity.m_6469_(this.m_269291_().m_269036_(this, null), damageAmount);
                
                // Knock back away from the explosion origin
                Vec3 center = new Vec3(this.originPos.m_123341_(), this.originPos.m_123342_(), this.originPos.m_123343_());
                Vec3 knockbackDir = entity.m_20182_().m_82546_(center).m_82541_();
                entity.m_20256_(entity.m_20184_().m_82520_(
                    knockbackDir.f_82479_ * 1.2,  // Horizontal knockback
                    0.6,                     // Vertical knockback
                    knockbackDir.f_82481_ * 1.2   // Horizontal knockback
                ));
                
                // Add this entity to the list of those already hit
                this.entitiesHitByShockwave.add(entity.m_19879_());
            }
        }
    }

    private boolean isInWaterCustom() {
        BlockPos pos = this.m_20183_();
        // A basic way to detect water: check the specific fluid
        BlockState state = this.m_9236_().m_8055_(pos);
        FluidState fluidState = state.m_60819_();
        return fluidState.m_76152_() == Fluids.f_76193_ || 
               fluidState.m_76152_() == Fluids.f_76192_;
    }
    
    private void createWaterSplashEffect() {
        if (m_9236_() instanceof ServerLevel) {
            ServerLevel serverLevel = (ServerLevel) m_9236_();
            
            // Create a cloudy and spread-out splash effect
            for (int i = 0; i < 150; i++) {
                double offsetX = (Math.random() - 0.5) * 6.0;
                double offsetZ = (Math.random() - 0.5) * 6.0;
                double x = this.m_20185_() + offsetX;
                double y = this.m_20186_() + 0.1;
                double z = this.m_20189_() + offsetZ;
                
                float blueTint = 0.7f + (float)Math.random() * 0.3f;
                
                ParticleUtil.spawnLongDistanceParticles(serverLevel, 
                    ModParticles.WATER_SPLASH_PARTICLE.get(), 
                    x, y, z, 
                    1, 0, 0.30, 0);
            }
            
            // Water sounds
            m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_11917_, SoundSource.BLOCKS, 2.5F, 1.0F);
            m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_12540_, SoundSource.BLOCKS, 2.0F, 0.8F);
            
            // Remove the bomb
            this.m_146870_();
        }
    }

    private void explode() {
        if (this.m_9236_().f_46443_ || this.hasExploded) return;
        
        // Check if near solid ground before exploding
        if (!this.isNearSolidGround()) {
            // Don't explode if no solid ground is nearby
            return;
        }
        
        // hasExploded and originPos are set before the water check. A water hit is therefore still
        // counted as exploded, but none of the timed effects start, and createWaterSplashEffect
        // removes the entity itself.
        this.hasExploded = true;
        // originPos must be set before any effect flag below becomes true. processShockwave,
        // processTransparentShockwave, processDarkCircleEffect and playSoundForNearbyPlayers all
        // read it without a null check.
        this.originPos = this.m_20183_(); // Guardar la posición de origen
        
        // Si estamos en agua, crear un splash especial
        if (this.isInWaterCustom()) {
            this.createWaterSplashEffect();
            return;
        }
        
        this.m_9236_().m_254849_(this, 
                                this.m_20185_(), 
                                this.m_20186_(), 
                                this.m_20189_(), 
                                9.0F,
                                Level.ExplosionInteraction.MOB);
        
        // Llamada a las funciones separadas durante la explosión
        if (m_9236_() instanceof ServerLevel serverLevel) {
            // Matar todos los items en un radio de 60 bloques
            killNearbyItems(serverLevel);
            
            // Crear los remolinos de humo
            createSmokeTrails(serverLevel);
            
            // Iniciar el efecto shockwave
            this.shockwaveActive = true;
            this.shockwaveTicks = 0;
            
            // Iniciar el efecto del shockwave transparente
            this.transparentShockwaveActive = true;
            this.transparentShockwaveTicks = 0;
            
            // Iniciar el efecto del círculo oscuro
            this.darkCircleActive = true;
            this.darkCircleTicks = 0;
            
            // Keep the entity in place so it can keep processing the effects
            this.m_20242_(true); // Que no sea afectada por la gravedad
            this.m_20256_(Vec3.f_82478_); // Detener el movimiento
            
            // Crear el humo central de la explosión
            createCentralExplosionSmokeBall(serverLevel);
            
            // Crear entidades MultiBlock desde la explosión
            createMultiBlockEntities(serverLevel);
        }
    }
    
    private void killNearbyItems(ServerLevel serverLevel) {
        // The area is a 120-block cube centred on the bomb. It is cleared at the moment of the
        // explosion and again on every tick until the entity is removed.
        AABB area = new AABB(this.m_20185_() - 60, this.m_20186_() - 60, this.m_20189_() - 60,
                             this.m_20185_() + 60, this.m_20186_() + 60, this.m_20189_() + 60);
        List<ItemEntity> items = serverLevel.m_45976_(ItemEntity.class, area);
        for (ItemEntity item : items) {
            item.m_6074_();
        }
    }

    private void createSmokeTrails(ServerLevel serverLevel) {
        // Crear 20-25 remolinos de humo que se dispersen en todas las direcciones
        int trailCount = 20 + serverLevel.f_46441_.m_188503_(6); // 20-25 remolinos
        
        for (int i = 0; i < trailCount; i++) {
            // Generar dirección aleatoria en esfera
            double angle = serverLevel.f_46441_.m_188500_() * 2.0 * Math.PI;
            double pitch = (serverLevel.f_46441_.m_188500_() - 0.5) * Math.PI; // -PI/2 .. PI/2
            
            double vx = Math.cos(pitch) * Math.cos(angle);
            double vy = Math.sin(pitch); // Incluir velocidad vertical positiva y negativa
            double vz = Math.cos(pitch) * Math.sin(angle);
            
            // Velocidad aleatoria (velocidad de dispersión rápida)
            double speed = 2.5 + serverLevel.f_46441_.m_188500_() * 2.0; // 2.5-4.5 de velocidad de dispersión
            vx *= speed;
            vy *= speed; // Aplicar escalado de velocidad a la dirección vertical también
            vz *= speed;
            
            SmokeTrail smokeTrail = new SmokeTrail(serverLevel, this.m_20185_(), this.m_20186_(), this.m_20189_());
            smokeTrail.m_6686_(vx, vy, vz, 1.0F, 0.0F);
            
            // Aleatorizar ligeramente las posiciones iniciales para un aspecto más natural
            smokeTrail.m_6034_(this.m_20185_() + (serverLevel.f_46441_.m_188500_() - 0.5) * 1.0,
                              this.m_20186_() + (serverLevel.f_46441_.m_188500_() - 0.5) * 1.0,
                              this.m_20189_() + (serverLevel.f_46441_.m_188500_() - 0.5) * 1.0);
            serverLevel.m_7967_(smokeTrail);
        }
    }

    // Método específico para BigBomb con configuración de sacudida de pantalla
    private void sendScreenShakePacket(ServerLevel serverLevel, BlockPos pos) {
        float distance = 48.0f;
        
        // Encontrar jugadores dentro del radio
        List<ServerPlayer> affectedPlayers = new ArrayList<>();
        for (ServerPlayer player : serverLevel.m_6907_()) {
            // The squared value is compared against 48² = 2304. Range is measured from the block
            // corner, but the packet uses the block centre.
            if (player.m_20275_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()) <= distance * distance) {
                affectedPlayers.add(player);
            }
        }
        
        System.out.println("Found " + affectedPlayers.size() + " players within BIG bomb screen shake range");
        
        if (!affectedPlayers.isEmpty()) {
            // Configuración específica para BigBomb
            float intensity;
            // POTATO mode halves the intensity, from 6.0 to 3.0. The duration stays the same.
            if (com.project.explosive.Config.qualityMode == com.project.explosive.Config.QualityMode.POTATO) {
                intensity = 3.0f;
            } else {
                intensity = 6.0f;
            }
            
            int duration = 45;
            
            System.out.println("Sending NEW BIG bomb screen shake packet: intensity=" + intensity + ", duration=" + duration + ", players=" + affectedPlayers.size());
            
            // Enviar paquete de nueva sacudida de pantalla
            NewScreenShakePacket packet = new NewScreenShakePacket(intensity, duration, 
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
            
            for (ServerPlayer player : affectedPlayers) {
                System.out.println("Sending NEW BIG bomb packet to player: " + player.m_7755_().getString());
                ModNetwork.sendToClient(packet, player);
            }
        } else {
            System.out.println("No players found within BIG bomb screen shake range");
        }
    }
    
    private void createDelayedScreenShake(ServerLevel serverLevel, BlockPos pos) {
        float distance = 96.0f;
        
        List<ServerPlayer> affectedPlayers = new ArrayList<>();
        for (ServerPlayer player : serverLevel.m_6907_()) {
            // The squared value is compared against 96² = 9216, twice the radius of
            // sendScreenShakePacket at half the intensity.
            if (player.m_20275_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()) <= distance * distance) {
                affectedPlayers.add(player);
            }
        }
        
        if (!affectedPlayers.isEmpty()) {
            float intensity;
            if (com.project.explosive.Config.qualityMode == com.project.explosive.Config.QualityMode.POTATO) {
                intensity = 1.5f;
            } else {
                intensity = 3.0f;
            }
            
            int duration = 45;
            NewScreenShakePacket packet = new NewScreenShakePacket(intensity, duration, 
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
            
            for (ServerPlayer player : affectedPlayers) {
                ModNetwork.sendToClient(packet, player);
            }
        }
    }

    private void applyScreenShakeEffect(ServerLevel serverLevel) {
        double effectRadius = 40.0; // Massive radius: about 40 blocks
        List<? extends Player> nearbyPlayers = serverLevel.m_6907_();
        
        for (Player player : nearbyPlayers) {
            double distance = player.m_20270_(this);
            if (distance <= effectRadius) {
                // Use a slow falloff curve to ensure coverage at larger distances
                float intensity = (float) (1.0 / (1.0 + (distance * distance) / 100.0)); // Slower falloff
                
                // Apply distance-based scaling
                if (distance <= 5.0) {
                    intensity *= 4.0f; // Maximum intensity at 0-5 blocks
                } else if (distance <= 20.0) {
                    intensity *= 3.0f; // High intensity at 5-20 blocks
                } else if (distance <= 50.0) {
                    intensity *= 2.0f; // Medium intensity at 20-50 blocks
                } else {
                    intensity *= 1.0f; // Base intensity at 50+ blocks
                }
                
                System.out.println("Calculated BIG bomb screen shake intensity for player " + player.m_7755_().getString() + ": " + intensity + " at distance " + distance);
                
                // Low threshold = larger effect area
                if (intensity > 0.05f) {
                    NewScreenShakePacket packet = new NewScreenShakePacket(intensity, 45, m_20185_(), m_20186_(), m_20189_());
                    if (player instanceof ServerPlayer) {
                        ModNetwork.sendToClient(packet, (ServerPlayer) player);
                    }
                }
            }
        }
    }

    private void applySoundwaveEffect(ServerLevel serverLevel) {
        double effectRadius = 50.0; // Radio de efecto de la onda sonora (50 bloques)
        List<? extends Player> nearbyPlayers = serverLevel.m_6907_();
        
        for (Player player : nearbyPlayers) {
            double distance = player.m_20270_(this);
            if (distance <= effectRadius) {
                // Calcular intensidad basada en la distancia (más cerca = más intenso)
                float intensity = (float) Math.max(0.0, 1.0 - (distance / effectRadius));
                intensity *= 1.5f; // Escalar para mayor efecto
            }
        }
    }

    // Función separada para crear el humo central de la explosión
    private void createCentralExplosionSmokeBall(ServerLevel serverLevel) {
        double centerX = this.m_20185_();
        double centerY = this.m_20186_();
        double centerZ = this.m_20189_();
        
        // Crear la bola de fuego central de la explosión
        int fireballCount = 150;
        double fireballRadius = 4.0;
        
        for (int i = 0; i < fireballCount; i++) {
            // Distribución en esfera
            double theta = serverLevel.f_46441_.m_188500_() * 2.0 * Math.PI;
            // Taking acos of a uniform value in -1..1 spreads directions evenly over the sphere.
            // The cube root below spreads radii evenly through its 4-block volume.
            double phi = Math.acos(2.0 * serverLevel.f_46441_.m_188500_() - 1.0);
            double r = Math.cbrt(serverLevel.f_46441_.m_188500_()) * fireballRadius;
            
            double x = centerX + r * Math.sin(phi) * Math.cos(theta);
            // y uses the sin·sin term, squashed to 0.8 and lifted by 1 block, so the ball sits
            // slightly flattened above the impact point.
            double y = centerY + r * Math.sin(phi) * Math.sin(theta) * 0.8 + 1.0;
            double z = centerZ + r * Math.cos(phi);
            
            // Velocidad hacia afuera para efecto de expansión
            double vx = (x - centerX) * 0.4;
            double vy = (y - centerY) * 0.5 + 0.3; // Velocidad vertical mayor
            double vz = (z - centerZ) * 0.4;
            
            ParticleUtil.spawnLongDistanceParticles(serverLevel, 
                ModParticles.EXPLOSION_SMOKE_PARTICLE.get(), 
                x, y, z, 
                1, vx, vy, vz);
        }
        
        // Crear el anillo de humo oscuro que se expande horizontalmente
        int darkRingCount = 180;
        
        for (int i = 0; i < darkRingCount; i++) {
            double angle = serverLevel.f_46441_.m_188500_() * 2.0 * Math.PI;
            double dist = 0.5 + serverLevel.f_46441_.m_188500_() * 8.0; // Rango de 0.5 a 8.5
            
            double x = centerX + Math.cos(angle) * dist;
            double y = centerY + serverLevel.f_46441_.m_188500_() * 1.5;
            double z = centerZ + Math.sin(angle) * dist;
            
            // Velocidad horizontal para expansión lateral
            double speed = 0.3 + serverLevel.f_46441_.m_188500_() * 0.4; // 0.3-0.7
            double vx = Math.cos(angle) * speed;
            double vy = 0.02 + serverLevel.f_46441_.m_188500_() * 0.05; // Ligero ascenso
            double vz = Math.sin(angle) * speed;
            
            ParticleUtil.spawnLongDistanceParticles(serverLevel, 
                ModParticles.SMOKE3_PARTICLE.get(), 
                x, y, z, 
                1, vx, vy, vz);
        }
        
        // Crear el anillo de humo adicional en una segunda capa
        int ringCount = 200;
        
        for (int i = 0; i < ringCount; i++) {
            double angle = serverLevel.f_46441_.m_188500_() * 2.0 * Math.PI;
            double dist = 2.0 + serverLevel.f_46441_.m_188500_() * 8.0; // 2-10
            
            double x = centerX + Math.cos(angle) * dist;
            double y = centerY + serverLevel.f_46441_.m_188500_() * 2.0;
            double z = centerZ + Math.sin(angle) * dist;
            
            // Velocidad horizontal para expansión lateral
            double speed = 0.3 + serverLevel.f_46441_.m_188500_() * 0.4; // 0.3-0.7
            double vx = Math.cos(angle) * speed + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.2;
            double vy = 0.05 + serverLevel.f_46441_.m_188500_() * 0.15; // Ascenso controlado
            double vz = Math.sin(angle) * speed + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.2;
            
            ParticleUtil.spawnLongDistanceParticles(serverLevel, 
                ModParticles.SMOKE_PARTICLE.get(), 
                x, y, z, 
                1, vx, vy, vz);
        }
        
        // Crear el efecto de columna de humo central
        int columnCount = 300;
        
        for (int i = 0; i < columnCount; i++) {
            // Partículas dispersas en una columna vertical que se estrecha con la altura
            double angle = serverLevel.f_46441_.m_188500_() * 2.0 * Math.PI;
            double dist = 2.0 + serverLevel.f_46441_.m_188500_() * 4.0; // 2-6
            double height = serverLevel.f_46441_.m_188500_() * 15.0; // Hasta 15 bloques de altura
            
            // The column narrows by 1 - height/20. At the top (height 15) the 2 to 6 spread
            // shrinks to 0.5 to 1.5.
            double x = centerX + Math.cos(angle) * dist * (1.0 - height/20.0);
            double y = centerY + height;
            double z = centerZ + Math.sin(angle) * dist * (1.0 - height/20.0);
            
            // Velocidad hacia arriba y ligeramente hacia afuera
            double vx = (serverLevel.f_46441_.m_188500_() - 0.5) * 0.15;
            double vy = 0.2 + serverLevel.f_46441_.m_188500_() * 0.3; // 0.2-0.5
            double vz = (serverLevel.f_46441_.m_188500_() - 0.5) * 0.15;
            
            ParticleUtil.spawnLongDistanceParticles(serverLevel, 
                ModParticles.EXPLOSION_SMOKE_PARTICLE.get(), 
                x, y, z, 
                1, vx, vy, vz);
        }
        
        // Añadir partículas de escombros y restos
        int debrisCount = 100;
        
        for (int i = 0; i < debrisCount; i++) {
            // Partículas de escombro saliendo disparadas en todas direcciones
            double theta = serverLevel.f_46441_.m_188500_() * 2.0 * Math.PI;
            // Scaling phi by 0.6 limits it to 0..0.6π, so cos(phi) runs from 1 down to about
            // -0.31. Most debris therefore gets a small upward push.
            double phi = Math.acos(2.0 * serverLevel.f_46441_.m_188500_() - 1.0) * 0.6; // Limita la dispersión vertical
            
            // Velocidad rápida para escombros que salen disparados
            double speed = 0.5 + serverLevel.f_46441_.m_188500_() * 0.8; // Alta velocidad
            double vx = Math.sin(phi) * Math.cos(theta) * speed;
            double vy = Math.cos(phi) * speed * 0.3; // Velocidad vertical más baja
            double vz = Math.sin(phi) * Math.sin(theta) * speed;
            
            // Posición cerca del borde exterior para mayor alcance
            double startDist = 5.0 + serverLevel.f_46441_.m_188500_() * 3.0;
            double x = centerX + Math.cos(theta) * startDist;
            double y = centerY + 1.0; // Altura baja
            double z = centerZ + Math.sin(theta) * startDist;
            
            ParticleUtil.spawnLongDistanceParticles(serverLevel, 
                ModParticles.SMOKE_PARTICLE.get(), 
                x, y, z, 
                1, vx, vy, vz);
        }
    }
    
    // Método para crear las entidades MultiBlock desde la explosión
    private void createMultiBlockEntities(ServerLevel serverLevel) {
        // This reads originPos, so explode() must assign it before calling here.
        BlockPos centerPos = originPos; // Usar la posición de origen como centro de explosión
        int radius = 12; // Radio de 12 bloques para los MultiBlocks
        
        // Calcular posición centro para las entidades lanzadas
        double centerX = centerPos.m_123341_() + 0.5;
        double centerY = centerPos.m_123342_() + 1.0; // Altura del centro
        double centerZ = centerPos.m_123343_() + 0.5;
        
        // Buscar en un radio de 12 bloques alrededor del centro
        for (int x = -radius; x <= radius; x += 2) { // Paso de 2 para mejorar rendimiento
            for (int y = -radius; y <= radius; y += 2) {
                for (int z = -radius; z <= radius; z += 2) {
                    BlockPos checkPos = centerPos.m_7918_(x, y, z);
                    
                    // 20% de probabilidad de intentar crear un MultiBlock en cada posición
                    if (serverLevel.f_46441_.m_188501_() < 0.2F) {
                        // Intentar recolectar un cluster de bloques
                        BlockClusterUtil.ClusterData clusterData = BlockClusterUtil.collectBlockCluster(
                            serverLevel, checkPos, 36); // Máximo 36 bloques
                        
                        if (clusterData != null && !clusterData.getBlocks().isEmpty()) {
                            // Eliminar los bloques originales del mundo antes de crear la entidad
                            for (Map.Entry<BlockPos, BlockState> entry : clusterData.getBlocks().entrySet()) {
                                // Cluster keys are combined with checkPos here, so they are
                                // treated as offsets from the position that was searched. Entries
                                // whose state matches Blocks.f_50752_ are left in the world.
                                BlockPos realPos = checkPos.m_121955_(entry.getKey());
                                if (!entry.getValue().m_60713_(Blocks.f_50752_)) {
                                    serverLevel.m_7471_(realPos, false); // false = sin soltar items
                                }
                            }
                            
                            // Crear la entidad MultiBlock
                            MultiBlockEntity multiBlockEntity = new MultiBlockEntity(
                                ModEntities.MULTI_BLOCK.get(), serverLevel);
                            
                            // Posicionar la entidad en la ubicación original de los bloques
                            multiBlockEntity.m_6034_(
                                centerX + x,
                                centerY + y,
                                centerZ + z);
                            
                            // Configurar los bloques y el offset central
                            multiBlockEntity.setBlocks(clusterData.getBlocks(), clusterData.getCenterOffset());
                            
                            // Añadir algo de aleatoriedad para efecto más natural
                            double randomHorizontal = (serverLevel.f_46441_.m_188500_() - 0.5) * 0.8;
                            double randomVertical = serverLevel.f_46441_.m_188500_() * 0.5;
                            
                            // Normalizar la dirección y aplicar fuerza de expulsión
                            Vec3 direction = new Vec3(
                                x * 0.2 + randomHorizontal,
                                y * 0.2 + randomVertical + 2.0, // Componente vertical hacia arriba
                                z * 0.2 + randomHorizontal
                            ).m_82541_();
                            
                            // Fuerza de expulsión aleatoria entre 2.0 y 3.5
                            double force = 2.0 + serverLevel.f_46441_.m_188500_() * 1.5;
                            multiBlockEntity.m_20256_(direction.m_82490_(force));
                            
                            // Configuración adicional
                            multiBlockEntity.m_20242_(false); // Afectado por gravedad
                            
                            // Añadir la entidad al mundo
                            serverLevel.m_7967_(multiBlockEntity);
                        }
                    }
                }
            }
        }
    }

    private void playSoundForNearbyPlayers(ServerLevel serverLevel) {
        List<? extends Player> nearbyPlayers = serverLevel.m_6907_();
        
        for (Player player : nearbyPlayers) {
            // Both shockwave processes call this every tick. During ticks 1 to 30 a player within
            // 15 blocks of the origin hears the sound twice per tick.
            double distanceToCenter = Math.sqrt(
                Math.pow(player.m_20185_() - (this.originPos.m_123341_() + 0.5), 2) +
                Math.pow(player.m_20186_() - (this.originPos.m_123342_() + 0.5), 2) +
                Math.pow(player.m_20189_() - (this.originPos.m_123343_() + 0.5), 2)
            );
            
            // Reproducir sonidos en un radio de 15 bloques
            if (distanceToCenter <= 15.0) {
                // Volumen fijo para todos los jugadores dentro del radio
                float soundVolume = 1.0f;
                
                // Sonido de expansión
                player.m_6330_(ModSounds.SHOCKWAVE_SOUND.get(), SoundSource.BLOCKS, soundVolume, 1.0f);
            }
        }
    }

    private void processDarkCircleEffect() {
        this.darkCircleTicks++;

        // We only create the burst once
        if (m_9236_() instanceof ServerLevel serverLevel) {
            // The 120-particle ring is emitted only on tick 1, at 3° steps, with speeds from 3.5
            // to 5. Later ticks only count toward the end condition.
            if (this.darkCircleTicks == 1) {
                // Ring of fast smoke particles expanding outward from the origin
                int particleCount = 120;
                
                for (int i = 0; i < particleCount; i++) {
                    // Evenly spaced angles around the bomb
                    double theta = 2.0 * Math.PI * i / particleCount; // Angle around the bomb
                    double verticalVariation = (serverLevel.f_46441_.m_188500_() - 0.5) * 0.3; // Height variation
                    
                    // Horizontal direction with some vertical variation
                    double vx = Math.cos(theta);
                    double vz = Math.sin(theta); 
                    double vy = verticalVariation; // Vary height for 3D effect
                    
                    // Random speed for natural explosion effect
                    double speed = 3.5 + serverLevel.f_46441_.m_188500_() * 1.5; // Fast moving smoke
                    vx *= speed;
                    vy *= speed;
                    vz *= speed;

                    ParticleUtil.spawnLongDistanceParticles(serverLevel, 
                            ModParticles.SMOKE3_PARTICLE.get(), 
                        originPos.m_123341_() + 0.5, originPos.m_123342_() + 0.5, originPos.m_123343_() + 0.5, 
                            1, vx, vy, vz);
                }
            }
        }

        // --- (Condición de Terminación) ---
        // The dark circle has a fixed lifetime.
        if (this.darkCircleTicks > 50) {
            this.darkCircleActive = false;
            return;
        }
    }

    private void makeNearbyEntitiesFlee() {
        // Only villagers, iron golems and pillagers are pushed, and only every 10 counted falling
        // ticks.
        AABB fleeBox = this.m_20191_().m_82400_(18.0);
        List<Entity> nearbyEntities = m_9236_().m_6249_(this, fleeBox, e -> 
            e instanceof Villager || e instanceof IronGolem || e instanceof Pillager
        );

        for (Entity entity : nearbyEntities) {
            if (entity instanceof LivingEntity livingEntity) {
                // The y component of this direction is dropped in favour of a fixed 0.15 upward
                // push. The horizontal push has size 0.4 at most.
                Vec3 fleeDir = new Vec3(
                    livingEntity.m_20185_() - this.m_20185_(),
                    livingEntity.m_20186_() - this.m_20186_(),
                    livingEntity.m_20189_() - this.m_20189_()
                ).m_82541_().m_82490_(0.4);

                livingEntity.m_5997_(fleeDir.f_82479_, 0.15, fleeDir.f_82481_);
            }
        }
    }

    @Override
    protected void m_6532_(HitResult pResult) {
        super.m_6532_(pResult);
        if (!this.m_9236_().f_46443_) {
            this.explode();
        }
    }

    @Override
    protected float m_7139_() {
        return 0.1F; // Velocidad mucho más lenta
    }
    
    private void spawnSmokeRing(double currentRadius) {
        if (m_9236_() instanceof ServerLevel serverLevel) {
            // Four particles per block of radius, at least 3. POTATO mode halves the count;
            // otherwise it is capped at 200. For example, radius 10 gives 40, or 20 in POTATO
            // mode.
            int baseParticleCount = (int) (currentRadius * 4);
            int particleCount = Math.max(3, baseParticleCount);
            
            // Apply quality settings
            if (Config.qualityMode == Config.QualityMode.POTATO) {
                particleCount = Math.max(3, particleCount / 2);
            } else {
                particleCount = Math.max(3, Math.min(200, particleCount));
            }
            
            double angleStep = 2.0 * Math.PI / particleCount;
            
            // Send packets to each particle position
            for (int i = 0; i < particleCount; i++) {
                double angle = i * angleStep;
                double x = this.m_20185_() + Math.cos(angle) * currentRadius;
                double z = this.m_20189_() + Math.sin(angle) * currentRadius;
                
                // Send packet for particle
                ParticleSpawnPacket packet = new ParticleSpawnPacket(
                    x, this.m_20186_(), z, 0.0, 0.0, 0.0, "smoke");
                
                // Send packet to all clients
                ModNetwork.sendToAllClients(packet);
            }
        }
    }
    
    private void spawnFireRing(double currentRadius) {
        if (m_9236_() instanceof ServerLevel serverLevel) {
            // The fire ring uses six particles per block, with a floor of 6, except in POTATO
            // mode, where halving can drop it to 3.
            int baseParticleCount = (int) (currentRadius * 6);
            int particleCount = Math.max(6, baseParticleCount);
            
            // Apply quality settings
            if (Config.qualityMode == Config.QualityMode.POTATO) {
                particleCount = Math.max(3, particleCount / 2);
            } else {
                particleCount = Math.max(6, Math.min(200, particleCount));
            }
            
            double angleStep = 2.0 * Math.PI / particleCount;
            
            // Send packets to each particle position
            for (int i = 0; i < particleCount; i++) {
                double angle = i * angleStep;
                double x = this.m_20185_() + Math.cos(angle) * currentRadius;
                double z = this.m_20189_() + Math.sin(angle) * currentRadius;
                
                // Send packet for particle
                ParticleSpawnPacket packet = new ParticleSpawnPacket(
                    x, this.m_20186_(), z, 0.0, 0.0, 0.0, "flame");
                
                // Send packet to all clients
                ModNetwork.sendToAllClients(packet);
            }
        }
    }
    
    private void spawnBigExplosionParticles() {
        if (m_9236_() instanceof ServerLevel serverLevel) {
            int particleCount;
            
            // Particle counts depending on quality mode
            if (Config.qualityMode == Config.QualityMode.POTATO) {
                particleCount = 75;
            } else {
                particleCount = 250;
            }
            
            // Cap particle counts
            if (Config.qualityMode == Config.QualityMode.POTATO) {
                particleCount = Math.min(100, particleCount); // Hard limit
            } else {
                particleCount = Math.min(400, particleCount);
            }
            
            for (int i = 0; i < particleCount; i++) {
                // Particles are placed in a 4-block cube centred on the bomb, 75 in POTATO mode
                // and 250 otherwise.
                double offsetX = (Math.random() - 0.5) * 4.0;
                double offsetY = (Math.random() - 0.5) * 4.0;
                double offsetZ = (Math.random() - 0.5) * 4.0;
                
                // Send packet for particle
                ParticleSpawnPacket packet = new ParticleSpawnPacket(
                    this.m_20185_() + offsetX, this.m_20186_() + offsetY, this.m_20189_() + offsetZ, 
                    0.0, 0.0, 0.0, "large_explosion");
                
                // Send packet to all clients
                ModNetwork.sendToAllClients(packet);
            }
        }
    }
    
    private void spawnShockwaveParticles() {
        if (m_9236_() instanceof ServerLevel serverLevel) {
            int particleCount;
            
            // Particle counts depending on quality mode
            if (Config.qualityMode == Config.QualityMode.POTATO) {
                particleCount = 35;
            } else {
                particleCount = 80;
            }
            
            // Cap particle counts
            if (Config.qualityMode == Config.QualityMode.POTATO) {
                particleCount = Math.min(50, particleCount); // Max 50 particles
            } else {
                particleCount = Math.min(120, particleCount); // Max 120 particles
            }
            
            for (int i = 0; i < particleCount; i++) {
                double angle = Math.random() * 2.0 * Math.PI;
                // Particles are placed in a band 3 to 5 blocks from the bomb, at the bomb's own
                // height.
                double distance = 3.0 + Math.random() * 2.0;
                double x = this.m_20185_() + Math.cos(angle) * distance;
                double z = this.m_20189_() + Math.sin(angle) * distance;
                
                // Send packet for particle
                ParticleSpawnPacket packet = new ParticleSpawnPacket(
                    x, this.m_20186_(), z, 0.0, 0.0, 0.0, "shockwave");
                
                // Send packet to all clients  
                ModNetwork.sendToAllClients(packet);
            }
        }
    }
}
