/*
 * Models a thrown bomb entity that, on the server, explodes once m_20096_ holds after five
 * updates, after 60 updates, or when another bomb comes near. It then stays in the world as a
 * motionless, gravity-free carrier for the aftermath. explode() digs a crater, starts fires, burns
 * entities, removes items, launches smoke trails and block clusters, bursts a particle mushroom
 * cloud, registers radiation and arms four timed effects. m_8119_ advances those effects and
 * removes the entity once all four end or f_19797_ passes 1500. All flags, counters and positions
 * round-trip through the saved tag, and the removal hook clears radiation at originPos.
 */
package com.project.explosive.entity;

import com.project.explosive.block.ModBlocks;
import com.project.explosive.block.RadioactiveAshBlock;
import com.project.explosive.environmental.EnvironmentalTransformer;
import com.project.explosive.environmental.RadiationManager;
import com.project.explosive.network.FlashEffectPacket;
import com.project.explosive.network.ModNetwork;
import com.project.explosive.network.NewScreenShakePacket;
import com.project.explosive.particle.ModParticles;
import com.project.explosive.sound.ModSounds;
import com.project.explosive.util.BlockClusterUtil;
import com.project.explosive.util.ParticleUtil;
import com.project.explosive.worldgen.NuclearBiomeFeatures;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The instance outlives its own explosion. After explode() it keeps running m_8119_ with gravity
 * off and zero velocity, because the shockwave, dark circle and fallout state lives in its fields.
 * It removes itself only when every effect flag is false or the lifetime cap passes.
 */
public class NuclearBomb extends ThrowableProjectile {

    // Константы для частиц
    private static final int TICKS_BETWEEN_PARTICLES = 1; // Интервал между появлениями частиц
    private static final double PARTICLE_BALL_RADIUS = 2.0; // Радиус "шарика"
    private static final int PARTICLE_VIEW_DISTANCE = 2000; // Дальность видимости частиц

    /**
     * Counts update calls since launch, or since a delayed arrival resets it. The launch sound
     * fires at 1, the flee push every 10, flight smoke every 5, and ground contact only explodes
     * past 5. Past 60, explode() is attempted every update. It keeps counting after the explosion,
     * but every use except the launch sound is gated on hasExploded.
     */
    protected int fallTime = 0;
    /**
     * Set by explode() only after its ground check passes, and set before the water check, so the
     * splash path is final too. It gates all pre-explosion logic and is saved, so a reloaded bomb
     * resumes its aftermath instead of falling again.
     */
    protected boolean hasExploded = false;
    protected int particleSpawnCooldown = 0;  // Таймер для ограничения частоты спавна частиц
    protected boolean soundPlayed = false;
    /**
     * Saved alongside fallTime so that the launch sound at fallTime 1 is played at most once for a
     * given bomb.
     */
    protected boolean launchSoundPlayed = false;

    /**
     * When true and hasArrived is false, m_8119_ only counts currentDelayTicks and returns early.
     * No fall counting, sounds, pushes or explosion checks run until arrival.
     */
    private boolean delayedArrivalEnabled = false;
    /**
     * Block the bomb jumps onto when the delay ends: centred horizontally and one block up. If it
     * is null, the delay still completes and hasArrived is set, but the bomb stays where it is.
     */
    private BlockPos targetPosition;
    /**
     * With the default of 0, the first counted update already meets currentDelayTicks >=
     * arrivalDelayTicks, so arrival happens immediately.
     */
    private int arrivalDelayTicks = 0;
    /**
     * Incremented before it is compared, so arrival falls exactly on the arrivalDelayTicks-th
     * counted update.
     */
    private int currentDelayTicks = 0;
    /**
     * Once true, the delay block in m_8119_ is skipped for good. It is saved so a reload does not
     * replay the delay.
     */
    private boolean hasArrived = false;

    /**
     * Marks a bomb created as a chain-reaction replacement by checkForBombCollisions. It is saved,
     * loaded and exposed through wasTriggeredByBomb and setTriggeredByBomb.
     */
    private boolean triggeredByBomb = false;
    // Shockwave fields
    private boolean shockwaveActive = false;
    /**
     * Advanced by processShockwave, which m_8119_ calls only when f_19797_ is even, so one
     * shockwave tick spans two entity updates.
     */
    private int shockwaveTicks = 0;
    /**
     * Once shockwaveTicks passes 250 the wave ends, so its radius tops out at 250 * 1.5 = 375
     * blocks. spawnEdgeExplosions divides by that same 375 to fade its power.
     */
    private static final int MAX_SHOCKWAVE_AGE = 250; // Время жизни ударной волны в тиках
    /**
     * Compared against f_19797_ rather than any post-explosion counter. Any updates spent before
     * the explosion therefore shorten the time left for the aftermath.
     */
    private static final int MAX_NUCLEAR_BOMB_LIFETIME = 1500; // Максимальное время жизни ядерной бомбы в тиках
    // Переменная для контроля размера ударной волны (регулировка скорости расширения)
    private static final double SHOCKWAVE_SPEED = 1.5;

    /**
     * Block position captured in explode(). Every ring, damage falloff, sound radius and fallout
     * area measures from it. processShockwave, damageEntitiesAt and playSoundForNearbyPlayers read
     * it without a null check, so they depend on explode() having run first.
     */
    private BlockPos originPos;
    /**
     * Ids of entities the destructive shockwave has already struck. damageEntitiesAt records each
     * id before acting, so an entity is hit at most once per wave. The set is cleared when the
     * wave ends or the lifetime cap fires. m_7380_ does not write it.
     */
    private final Set<Integer> entitiesHitByShockwave = new HashSet<>();

    // Transparent shockwave fields
    private boolean transparentShockwaveActive = false;
    /**
     * Advanced on the same even-f_19797_ rhythm as shockwaveTicks, with the same 1.5 blocks per
     * tick and the same 250-tick limit.
     */
    private int transparentShockwaveTicks = 0;

    // Dark circle effect fields
    private boolean darkCircleActive = false;
    /**
     * Advanced once per update, not on the even-only rhythm of the shockwaves.
     */
    private int darkCircleTicks = 0;
    /**
     * The circle phase ends on the 30th update, but smoke is only drawn on counts 2 and 4. Most of
     * the phase is therefore idle waiting.
     */
    private static final int DARK_CIRCLE_MAX_AGE = 30; // Сколько тиков круг будет чёрным

    // Fallout fields
    private boolean falloutActive = false;
    /**
     * Advanced once per update. It drives intensityFactor and every cadence inside
     * processFalloutEffect.
     */
    private int falloutTicks = 0;
    /**
     * At one count per update the phase lasts 1200 updates, the longest of the four effects, so it
     * usually decides when the entity is removed.
     */
    private static final int FALLOUT_DURATION = 1200; // Длительность активной фазы (1200 тиков = 60 секунд)
    /**
     * Horizontal radius used for ash sampling and for the radiation damage circle. Smaller shares
     * of it bound the near-ground passes: 60% for low ash, 50% for glow, 10% for smoke columns.
     */
    private static final double FALLOUT_RADIUS = 300.0; // Радиус области fallout

    /**
     * Leaves every field at its default. Saved state, if any, arrives afterwards through m_7378_.
     */
    public NuclearBomb(EntityType<NuclearBomb> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Starts the bomb at the thrower's horizontal position, 0.1 below the height m_20188_ reports
     * for the thrower. No velocity is assigned here.
     */
    public NuclearBomb(Level level, LivingEntity thrower) {
        super(ModEntities.NUCLEAR_BOMB.get(), level);
        this.m_6034_(thrower.m_20185_(), thrower.m_20188_() - 0.1F, thrower.m_20189_());
    }

    /**
     * Places the bomb at an exact point. checkForBombCollisions uses it with triggeredByBomb true
     * to spawn a replacement for a nuclear bomb it touched.
     */
    public NuclearBomb(Level level, double x, double y, double z, boolean triggeredByBomb) {
        super(ModEntities.NUCLEAR_BOMB.get(), level);
        this.m_6034_(x, y, z);
        this.triggeredByBomb = triggeredByBomb;
    }

    /**
     * Left empty, so this class adds nothing to the base class's synched data. The fields below
     * are only meaningful on the side that runs the server logic in m_8119_.
     */
    @Override
    protected void m_8097_() {
        // Нет данных для синхронизации
    }

    /**
     * Writes every flag and counter under fixed keys so a saved bomb can resume mid-effect. The
     * keys must match those read in m_7378_. Positions are written as three int keys only when
     * non-null, which is how the reader detects their absence.
     */
    @Override
    protected void m_7380_(CompoundTag compoundTag) {
        super.m_7380_(compoundTag);
        compoundTag.m_128379_("HasExploded", this.hasExploded);
        compoundTag.m_128405_("FallTime", this.fallTime);
        compoundTag.m_128379_("SoundPlayed", this.soundPlayed);
        compoundTag.m_128379_("LaunchSoundPlayed", this.launchSoundPlayed);
        compoundTag.m_128379_("TriggeredByBomb", this.triggeredByBomb);

        // Сохраняем состояние shockwave
        compoundTag.m_128379_("ShockwaveActive", this.shockwaveActive);
        compoundTag.m_128405_("ShockwaveTicks", this.shockwaveTicks);

        // Сохраняем состояние transparent shockwave
        compoundTag.m_128379_("TransparentShockwaveActive", this.transparentShockwaveActive);
        compoundTag.m_128405_("TransparentShockwaveTicks", this.transparentShockwaveTicks);

        // Сохраняем состояние dark circle
        compoundTag.m_128379_("DarkCircleActive", this.darkCircleActive);
        compoundTag.m_128405_("DarkCircleTicks", this.darkCircleTicks);

        // Сохраняем состояние fallout
        compoundTag.m_128379_("FalloutActive", this.falloutActive);
        compoundTag.m_128405_("FalloutTicks", this.falloutTicks);

        compoundTag.m_128379_("DelayedArrivalEnabled", this.delayedArrivalEnabled);
        compoundTag.m_128405_("ArrivalDelayTicks", this.arrivalDelayTicks);
        compoundTag.m_128405_("CurrentDelayTicks", this.currentDelayTicks);
        compoundTag.m_128379_("HasArrived", this.hasArrived);

        // Omitting the keys for a null target lets m_7378_ test TargetX alone to decide whether to
        // rebuild the position. The same pattern is used for OriginX below.
        if (this.targetPosition != null) {
            compoundTag.m_128405_("TargetX", this.targetPosition.m_123341_());
            compoundTag.m_128405_("TargetY", this.targetPosition.m_123342_());
            compoundTag.m_128405_("TargetZ", this.targetPosition.m_123343_());
        }

        if (this.originPos != null) {
            compoundTag.m_128405_("OriginX", this.originPos.m_123341_());
            compoundTag.m_128405_("OriginY", this.originPos.m_123342_());
            compoundTag.m_128405_("OriginZ", this.originPos.m_123343_());
        }
    }

    /**
     * Each key is read only when present. A tag missing a key leaves that field at its current
     * value, the constructor default, instead of forcing 0 or false.
     */
    @Override
    protected void m_7378_(CompoundTag compoundTag) {
        super.m_7378_(compoundTag);

        // Reading is order-independent apart from the final block, which must come after
        // hasExploded has been restored.
        if (compoundTag.m_128441_("HasExploded")) {
            this.hasExploded = compoundTag.m_128471_("HasExploded");
        }

        if (compoundTag.m_128441_("FallTime")) {
            this.fallTime = compoundTag.m_128451_("FallTime");
        }

        if (compoundTag.m_128441_("SoundPlayed")) {
            this.soundPlayed = compoundTag.m_128471_("SoundPlayed");
        }

        if (compoundTag.m_128441_("LaunchSoundPlayed")) {
            this.launchSoundPlayed = compoundTag.m_128471_("LaunchSoundPlayed");
        }

        if (compoundTag.m_128441_("TriggeredByBomb")) {
            this.triggeredByBomb = compoundTag.m_128471_("TriggeredByBomb");
        }

        // Загружаем состояние shockwave
        if (compoundTag.m_128441_("ShockwaveActive")) {
            this.shockwaveActive = compoundTag.m_128471_("ShockwaveActive");
        }

        if (compoundTag.m_128441_("ShockwaveTicks")) {
            this.shockwaveTicks = compoundTag.m_128451_("ShockwaveTicks");
        }

        // Загружаем состояние transparent shockwave
        if (compoundTag.m_128441_("TransparentShockwaveActive")) {
            this.transparentShockwaveActive = compoundTag.m_128471_("TransparentShockwaveActive");
        }

        if (compoundTag.m_128441_("TransparentShockwaveTicks")) {
            this.transparentShockwaveTicks = compoundTag.m_128451_("TransparentShockwaveTicks");
        }

        // Загружаем состояние dark circle
        if (compoundTag.m_128441_("DarkCircleActive")) {
            this.darkCircleActive = compoundTag.m_128471_("DarkCircleActive");
        }

        if (compoundTag.m_128441_("DarkCircleTicks")) {
            this.darkCircleTicks = compoundTag.m_128451_("DarkCircleTicks");
        }

        // Загружаем состояние fallout
        if (compoundTag.m_128441_("FalloutActive")) {
            this.falloutActive = compoundTag.m_128471_("FalloutActive");
        }

        if (compoundTag.m_128441_("FalloutTicks")) {
            this.falloutTicks = compoundTag.m_128451_("FalloutTicks");
        }

        if (compoundTag.m_128441_("DelayedArrivalEnabled")) {
            this.delayedArrivalEnabled = compoundTag.m_128471_("DelayedArrivalEnabled");
        }

        if (compoundTag.m_128441_("ArrivalDelayTicks")) {
            this.arrivalDelayTicks = compoundTag.m_128451_("ArrivalDelayTicks");
        }

        if (compoundTag.m_128441_("CurrentDelayTicks")) {
            this.currentDelayTicks = compoundTag.m_128451_("CurrentDelayTicks");
        }

        if (compoundTag.m_128441_("HasArrived")) {
            this.hasArrived = compoundTag.m_128471_("HasArrived");
        }

        // Only TargetX is tested. TargetY and TargetZ are read on the assumption that they were
        // written together, as m_7380_ always does.
        if (compoundTag.m_128441_("TargetX")) {
            this.targetPosition = new BlockPos(
                    compoundTag.m_128451_("TargetX"),
                    compoundTag.m_128451_("TargetY"),
                    compoundTag.m_128451_("TargetZ")
            );
        }

        // Same three-key rule as the target. Without OriginX, originPos stays null, and the dark
        // circle and fallout fall back to the entity's own position.
        if (compoundTag.m_128441_("OriginX")) {
            this.originPos = new BlockPos(
                    compoundTag.m_128451_("OriginX"),
                    compoundTag.m_128451_("OriginY"),
                    compoundTag.m_128451_("OriginZ")
            );
        }

        // Если взрыв уже произошел, устанавливаем безгравитационное состояние
        if (this.hasExploded) {
            // Restores the gravity-free, zero-velocity state that explode() sets. Without it, a
            // bomb reloaded mid-aftermath would start falling while its effects still measure from
            // originPos.
            this.m_20242_(true);
            this.m_20256_(Vec3.f_82478_);
        }
    }

    /**
     * Server-side driver, in a fixed order. First, active effects run. Next come the removal
     * checks, then the delayed-arrival wait. Last is the flight logic that can call explode().
     * Because the effects run first, effects armed by explode() in one call start advancing on the
     * next.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();

        // Everything inside runs only when f_46443_ is false. The ServerLevel casts in this branch
        // and in the effect methods rely on that.
        if (!this.m_9236_().f_46443_) {
            // Удаляем все ItemEntity в радиусе, как только бомба взорвалась
            if (this.hasExploded) {
                // Runs on every update after the explosion, not just once. Items that appear later
                // within 20 blocks horizontally and 10 vertically of the bomb are removed too.
                killNearbyItems((ServerLevel)this.m_9236_());
            }

            // Обработка shockwave каждые 2 тика
            if (this.f_19797_ % 2 == 0) {
                if (shockwaveActive) {
                    processShockwave();
                }

                if (transparentShockwaveActive) {
                    processTransparentShockwave();
                }
            }

            // Обработка dark circle effect
            if (darkCircleActive) {
                // The dark circle and fallout are called on every update, not only on even ones.
                processDarkCircleEffect();
            }

            // Обработка fallout effect
            if (falloutActive) {
                processFalloutEffect();
            }

            // Удаляем сущность только если все эффекты завершены и взрыв обработан
            if (this.hasExploded && !shockwaveActive && !transparentShockwaveActive && !darkCircleActive && !falloutActive) {
                this.m_146870_();
            }

            // Принудительно удаляем сущность по истечении максимального времени жизни
            if (this.hasExploded && this.f_19797_ > MAX_NUCLEAR_BOMB_LIFETIME) {
                this.m_146870_();
            }

            // По истечении максимального времени жизни принудительно завершаем все эффекты
            if (this.hasExploded && this.f_19797_ > MAX_NUCLEAR_BOMB_LIFETIME) {
                shockwaveActive = false;
                shockwaveTicks = 0;
                transparentShockwaveActive = false;
                transparentShockwaveTicks = 0;
                darkCircleActive = false;
                darkCircleTicks = 0;
                falloutActive = false;
                falloutTicks = 0;
                entitiesHitByShockwave.clear();
            }

            // While a delayed arrival is pending, the early return below skips the rest of the
            // method. That includes the ground-contact explosion check after this branch.
            if (this.delayedArrivalEnabled && !this.hasArrived) {
                this.currentDelayTicks++;
                // Example: with arrivalDelayTicks 40 the jump happens on the 40th counted update,
                // because currentDelayTicks is incremented before this comparison.
                if (this.currentDelayTicks >= this.arrivalDelayTicks) {
                    if (this.targetPosition != null) {
                        // Adding 0.5 centres the bomb on the target block horizontally, and adding
                        // 1.0 puts it on top of that block.
                        this.m_6034_(
                                this.targetPosition.m_123341_() + 0.5,
                                this.targetPosition.m_123342_() + 1.0,
                                this.targetPosition.m_123343_() + 0.5
                        );
                    }
                    this.hasArrived = true;
                    // Restarting fallTime makes the launch sound, smoke, flee pushes and the
                    // 60-update forced trigger count from the arrival point. None of them ran
                    // during the delay.
                    this.fallTime = 0;
                }
                return;
            }

            // Counting starts only after any delay has finished, so the first call that reaches
            // here sees fallTime 1.
            this.fallTime++;

            // Played once, when fallTime first equals 1. The saved flag keeps a reload from
            // repeating it.
            if (this.fallTime == 1 && !this.launchSoundPlayed) {
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_12512_, SoundSource.BLOCKS, 1.0F, 1.0F);
                this.launchSoundPlayed = true;
            }

            // Отталкиваем находящихся рядом существ от бомбы
            if (this.fallTime % 10 == 0 && !this.hasExploded) {  // Проверяем каждые 10 тиков для оптимизации
                // Runs on every tenth update while not exploded. It pushes living entities within
                // 15 blocks of the bounding box away from the bomb.
                makeNearbyEntitiesFlee();
            }

            // Any other bomb within 8 blocks makes this bomb attempt its explosion at once,
            // whether or not the two touch.
            if (!this.hasExploded) {
                // Проверяем, не находится ли бомба рядом с другой бомбой
                checkForNearbyExplosions();
            }

            // Спавним частицы дыма во время полета бомбы
            if (!this.hasExploded && this.fallTime % 5 == 0 && this.m_9236_() instanceof ServerLevel serverLevel) {
                // One smoke particle half a block above the bomb on every fifth update of the
                // flight.
                ParticleUtil.spawnLongDistanceParticles(
                        serverLevel,
                        ModParticles.SMOKE_PARTICLE.get(),
                        this.m_20185_(),
                        this.m_20186_() + 0.5,
                        this.m_20189_(),
                        1, 0, 0, 0
                );
            }

            // Contact with another bomb is checked only while m_20096_ is false. Once it holds,
            // the check at the end of the method takes over.
            if (!this.hasExploded && !this.m_20096_()) {
                this.checkForBombCollisions();
            }

            // Если сущность находится в воздухе слишком долго, принудительно взрываем
            if (this.fallTime > 60 && !this.hasExploded) {
                // Past 60 counted updates, explode() is called on every update. It returns early
                // while isNearSolidGround fails, so a bomb high above the terrain keeps retrying
                // each update until it comes within five blocks of a solid block.
                this.explode();
            }
        }

        // Ground contact only triggers once fallTime exceeds 5, so a bomb that starts on a surface
        // still gets a few updates before it goes off. This check sits outside the server branch
        // and repeats the f_46443_ test itself.
        if (!this.m_9236_().f_46443_ && this.m_20096_() && !this.hasExploded && this.fallTime > 5) {
            this.explode();
        }
    }

    /**
     * Destructive wave whose radius is shockwaveTicks * 1.5. On every fourth wave tick it traces
     * the ring on the terrain, strips vegetation around each ring point, damages and digs inside
     * the disc, and on multiples of 12 also sets off edge explosions. Example: at shockwaveTicks
     * 40 the radius is 60, giving max(4, 30) = 30 ring points spaced 12 degrees apart.
     */
    private void processShockwave() {
        shockwaveTicks++;

        // Расширяем радиус ударной волны для видимой циркулярной волны
        double currentRadius = shockwaveTicks * SHOCKWAVE_SPEED;

        // Если шокволна достигла максимального радиуса, отключаем
        if (shockwaveTicks > MAX_SHOCKWAVE_AGE) {
            // Checked before any work, so the tick that passes 250 only resets the state. The
            // cleared hit set matters because the lifetime cap might otherwise be the only thing
            // to empty it.
            shockwaveActive = false;
            shockwaveTicks = 0;
            entitiesHitByShockwave.clear();
            return;
        }

        // Обрабатываем только серверную сторону
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Обрабатываем один раз в 4 тика
            if (shockwaveTicks % 4 != 0) return;

            // Создаем качественную сферическую ударную волну по окружности с учетом ландшафта
            int particleCount = Math.max(4, (int)(currentRadius * 0.5));

            // The angle step divides the full circle by the point count, so ring density stays
            // near one point per two blocks of circumference once the radius passes 8. Below that,
            // the floor of 4 points applies.
            double step = 2 * Math.PI / particleCount;
            for (double angle = 0; angle < Math.PI * 2; angle += step) {
                double x = originPos.m_123341_() + 0.5 + Math.cos(angle) * currentRadius;
                double z = originPos.m_123343_() + 0.5 + Math.sin(angle) * currentRadius;

                // Находим высоту поверхности для этих координат
                double y = findTerrainHeight(x, originPos.m_123342_(), z);

                // Спавним искры на поверхности с использованием длинных частиц
                if (serverLevel.f_46441_.m_188501_() < 0.2f) {
                    // Each ring point spawns a spark with 20% probability and, independently, a
                    // smoke puff with 10%. Each point also clears vegetation in a 10-block disc,
                    // so neighbouring ring points overlap heavily.
                    ParticleUtil.spawnLongDistanceParticles(
                            serverLevel,
                            ParticleTypes.f_123812_,
                            x, y, z,
                            1, 0, 0, 0
                    );
                }

                // Дополнительные частицы дыма
                if (serverLevel.f_46441_.m_188501_() < 0.1f) {
                    // The smoke is lifted 0.3 above the terrain height and given a small upward
                    // speed of 0.15.
                    ParticleUtil.spawnLongDistanceParticles(
                            serverLevel,
                            ModParticles.SMOKE_PARTICLE.get(),
                            x, y + 0.3, z,
                            1, 0, 0.15, 0
                    );
                }

                // Уничтожаем траву по ходу волны
                destroyGrassOnLine(serverLevel, x, y, z,currentRadius);
            }

            // Добавляем случайные взрывы по краям волны
            if (shockwaveTicks % 6 == 0) {
                // The %6 test runs inside the %4 gate above, so edge explosions happen only on
                // wave ticks that are multiples of 12.
                spawnEdgeExplosions(serverLevel, currentRadius);
            }

            // Применяем эффекты к блокам в радиусе волны
            applyRadiusEffects(serverLevel, currentRadius);
        }

        // Reached only on wave ticks divisible by 4, because of the early return above.
        // playSoundForNearbyPlayers then applies its own every-fifth-count gate on f_19797_, so
        // the sound plays only when both line up.
        if (this.m_9236_() instanceof ServerLevel soundLevel) {
            playSoundForNearbyPlayers(soundLevel);
        }
    }

    /**
     * Sets off 12 plus a random m_188503_(9) count of real explosions. Each sits at a random angle
     * up to 6 blocks inside or outside the current front, at the height findTerrainHeight finds
     * there.
     */
    private void spawnEdgeExplosions(ServerLevel serverLevel, double radius) {
        // The count is drawn fresh on each call, so the number of explosions varies from one wave
        // step to the next.
        int explosionCount = 12 + serverLevel.f_46441_.m_188503_(9);
        for (int i = 0; i < explosionCount; i++) {
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            // Случайное отклонение от фронта волны, но тоже на поверхности
            double edgeVariation = (serverLevel.f_46441_.m_188500_() - 0.5) * 12;
            double explosionRadius = radius + edgeVariation;

            double x = originPos.m_123341_() + 0.5 + Math.cos(angle) * explosionRadius;
            double z = originPos.m_123343_() + 0.5 + Math.sin(angle) * explosionRadius;
            double y = findTerrainHeight(x, originPos.m_123342_(), z);

            // Сила взрыва зависит от радиуса (дальше = слабее), от 8.0 до 4.0
            float basePower = (float)Math.max(4.0, 8.0 - (radius / 375.0) * 4.0);
            // Base power falls linearly with the front radius and is floored at 4: 8 at radius 0,
            // 6 at 187.5, and 4 at the wave's maximum of 375. A random amount below 1 is added.
            // Example: radius 90 gives 8 - 90/375*4 = 7.04 before the random part. The explosions
            // use the TNT interaction mode.
            float power = basePower + serverLevel.f_46441_.m_188501_() * 1.0f;

            // Создаем взрыв на поверхности
            serverLevel.m_255391_(null, x, y, z, power, false, Level.ExplosionInteraction.TNT);
        }
    }

    /**
     * Samples random points over the whole disc inside the current front, not just on it, so
     * ground the wave already passed is hit again on later steps. For each point it damages
     * entities on every third sample, then usually digs a round pit. Pit size and how blocks are
     * replaced depend on distanceRatio, the point's distance divided by the current radius.
     */
    private void applyRadiusEffects(ServerLevel serverLevel, double currentRadius) {
        // Оптимизируем расчеты - не выполняем каждый тик
        if (shockwaveTicks % 4 != 0) return;

        // Рассчитываем количество точек для обработки - больше точек на больших радиусах
        int pointsToProcess = Math.min(250, Math.max(100, (int)(currentRadius * 2.5)));

        // Для каждой случайной точки в радиусе - с проверкой высоты
        for (int i = 0; i < pointsToProcess; i++) {
            // Используем распределение для равномерного заполнения круга
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            // Применяем squared root distribution для более равномерного распределения по площади
            double distance = Math.sqrt(serverLevel.f_46441_.m_188500_()) * currentRadius;
            // Taking the square root of the random fraction makes points uniform by area; a plain
            // fraction would crowd them at the centre. The point count is min(250, max(100, 2.5 *
            // radius)): 100 below radius 40, 150 at radius 60, and 250 from radius 100 up.
            double worldX = originPos.m_123341_() + 0.5 + Math.cos(angle) * distance;
            double worldZ = originPos.m_123343_() + 0.5 + Math.sin(angle) * distance;
            // Находим высоту поверхности для воздействия
            double worldY = findTerrainHeight(worldX, originPos.m_123342_(), worldZ);

            // Воздействуем на сущности
            if (i % 3 == 0) {
                // Only every third point runs the 6-block entity search. It passes base damage 60,
                // which damageEntitiesAt scales by distance from originPos.
                Vec3 position = new Vec3(worldX, worldY, worldZ);
                damageEntitiesAt(position, 60.0f);
            }

            // Вероятность разрушения слабо зависит от расстояния, чтобы был полный круг
            double distanceRatio = distance / Math.max(1.0, currentRadius);
            // max(0.9, 1 - 0.1 * ratio) stays between 0.9 and 1 for any ratio up to 1, so nearly
            // every point digs. For example, ratio 0.5 gives 0.95.
            double destructionProbability = Math.max(0.9, 1.0 - (distanceRatio * 0.1)); // Базовая вероятность 90-100%

            // Проверка вероятности разрушения блока
            if (serverLevel.f_46441_.m_188500_() < destructionProbability) {
                // Рассчитываем радиус разрушения
                int holeRadius = distanceRatio < 0.3 ? 4 + serverLevel.f_46441_.m_188503_(5) : 2 + serverLevel.f_46441_.m_188503_(4);

                // Рассчитываем глубину разрушения
                int depth = distanceRatio < 0.3 ? 6 + serverLevel.f_46441_.m_188503_(6) : 3 + serverLevel.f_46441_.m_188503_(5);

                // Pit radius and depth come in two bands split at distanceRatio 0.3. Points in the
                // inner 30% of the radius get a larger base (radius 4, depth 6) than outer ones
                // (radius 2, depth 3), each plus a random part.
                int holeRadiusSq = holeRadius * holeRadius;

                // Создаем воронку с равномерными краями
                for (int dx = -holeRadius; dx <= holeRadius; dx++) {
                    // Scans the square around the point; the squared test below trims it to a
                    // circle.
                    for (int dz = -holeRadius; dz <= holeRadius; dz++) {
                        // Проверяем расстояние до центра круга
                        int distSq = dx * dx + dz * dz;
                        // Compares squared distances to avoid a square root. With holeRadius 3,
                        // offset (2,2) is inside since 8 <= 9, but (3,1) is not since 10 > 9.
                        if (distSq <= holeRadiusSq) {
                            // Небольшой шанс пропустить колонку
                            if (serverLevel.f_46441_.m_188501_() > 0.95f) continue;

                            // Columns surviving the 5% skip above lose a small random amount of
                            // depth, so the pit floor is ragged.
                            int columnDepth = depth - serverLevel.f_46441_.m_188503_(2); // Небольшая случайность

                            // Digs downward from worldY - 0.5. For d = 0 that is the solid block
                            // findTerrainHeight found: a surface height of 65.0 gives block y 64.
                            for (int d = 0; d < columnDepth; d++) {
                                BlockPos pos = BlockPos.m_274561_(worldX + dx, worldY - 0.5 - d, worldZ + dz);
                                BlockState state = serverLevel.m_8055_(pos);

                                // Пропускаем воздух и бедрок
                                if (state.m_60795_() || state.m_60713_(Blocks.f_50752_)) continue;

                                // Проверка на возможность изменения блока
                                float destroySpeed = state.m_60800_(serverLevel, pos);
                                // Negative destroy speeds and speeds of 50 or more are skipped, so
                                // unbreakable and very hard blocks survive every pit. The crater,
                                // structure and block-transform code use the same 0 to 50 window.
                                if (destroySpeed < 0 || destroySpeed >= 50.0f) continue;

                                // Преобразуем блоки
                                if (distanceRatio < 0.4) {
                                    // Ближе к центру - полностью удаляем
                                    serverLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 82);
                                } else if (distanceRatio < 0.7) {
                                    // Средняя дистанция - большая часть удаляется
                                    if (serverLevel.f_46441_.m_188501_() < 0.7f) {
                                        // Middle band, ratio 0.4 to 0.7: a 70% roll turns the
                                        // block into f_50016_, and the rest take
                                        // getDeadBlockVariant. Inside 0.4 every block becomes
                                        // f_50016_, and beyond 0.7 the split is 50/50.
                                        serverLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 82);
                                    } else {
                                        serverLevel.m_7731_(pos, getDeadBlockVariant(state), 82);
                                    }
                                } else {
                                    // Дальние блоки - часть удаляется, часть становится мертвой землей
                                    if (serverLevel.f_46441_.m_188501_() < 0.5f) {
                                        serverLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 82);
                                    } else {
                                        serverLevel.m_7731_(pos, getDeadBlockVariant(state), 82);
                                    }
                                }
                            }
                        }
                    }
                }

                // Разрушаем структуры над поверхностью
                if (distanceRatio < 0.8) {
                    // Only points inside 80% of the current radius clear blocks above them, and
                    // the clearing covers the single column over the point.
                    destroyStructureAbove(serverLevel, BlockPos.m_274561_(worldX, worldY, worldZ), holeRadius, 82);
                }

                // Дополнительно очищаем окружающее пространство от стекла
                breakGlassNearby(serverLevel, BlockPos.m_274561_(worldX, worldY, worldZ), 8);

                // Случайное уничтожение деревьев в воронке
                if (serverLevel.f_46441_.m_188501_() < 0.3f) {
                    // Trees are cleared at only 30% of digging points. distanceRatio is passed on,
                    // so logs nearer the origin are removed while those farther out become dead
                    // logs.
                    destroyTreesNearby(serverLevel, BlockPos.m_274561_(worldX, worldY, worldZ), 5, distanceRatio);
                }
            }
        }
    }

    // Вспомогательный метод для разрушения структур над точкой
    private void destroyStructureAbove(ServerLevel serverLevel, BlockPos basePos, int radius, int updateFlag) {
        // Проверяем блоки выше на 25 уровней
        for (int y = 1; y <= 25; y++) {
            // Walks the 25 blocks straight above basePos. Air gaps do not stop the scan, so
            // several stacked structures can all be hit. Air, bedrock and blocks outside the 0 to
            // 50 destroy-speed window are left alone.
            BlockPos checkPos = basePos.m_6630_(y);
            BlockState state = serverLevel.m_8055_(checkPos);

            // Пропускаем воздух и бедрок
            if (!state.m_60795_() && !state.m_60713_(Blocks.f_50752_)) {
                float destroySpeed = state.m_60800_(serverLevel, checkPos);
                if (destroySpeed >= 0 && destroySpeed < 50.0f) {
                    // Вероятность разрушения уменьшается с высотой
                    double collapseChance = Math.max(0.4, 0.95 - (y * 0.025));
                    // The collapse chance is 0.95 - 0.025 * y, floored at 0.4. That is 0.925 one
                    // block up and 0.575 fifteen up, with the floor reached at 22 and held above.
                    if (serverLevel.f_46441_.m_188500_() < collapseChance) {
                        serverLevel.m_7731_(checkPos, Blocks.f_50016_.m_49966_(), updateFlag);
                    }
                    // Продолжаем проверку дальше, структуры могут быть разной высоты
                }
            }
        }
    }

    // Вспомогательный метод для разрушения стекла вокруг точки
    private void breakGlassNearby(ServerLevel serverLevel, BlockPos center, int radius) {
        // Scans a 17 x 17 x 17 cube around the point, which is 4913 block reads. Since this runs
        // for every digging point, one wave step with 250 points reads about 1.2 million positions
        // here alone.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos pos = center.m_7918_(dx, dy, dz);
                    BlockState state = serverLevel.m_8055_(pos);
                    // Matching is by substring of the block's toString, so any block whose name
                    // contains "glass" qualifies.
                    String blockId = state.m_60734_().toString();

                    // m_46961_ is used here instead of m_7731_, so the level's own
                    // block-destruction routine handles the removal.
                    if (blockId.contains("glass")) {
                        // Используем destroyBlock вместо setBlock для корректного разрушения стекла
                        serverLevel.m_46961_(pos, false);
                    }
                }
            }
        }
    }

    // Вспомогательный метод для уничтожения деревьев
    private void destroyTreesNearby(ServerLevel serverLevel, BlockPos center, int radius, double distanceRatio) {
        // Проходим по кубическому пространству вокруг центра
        for (int dx = -radius; dx <= radius; dx++) {
            // The vertical range is uneven: 2 below to 15 above the centre, so trunks and canopies
            // standing over the point are reached. Horizontally it covers the full square of the
            // given radius, not a circle.
            for (int dy = -2; dy <= 15; dy++) { // Проверяем блоки выше и ниже
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos pos = center.m_7918_(dx, dy, dz);
                    BlockState state = serverLevel.m_8055_(pos);
                    String blockId = state.m_60734_().toString();

                    // Определяем является ли блок логом дерева
                    if (blockId.contains("log")) {
                        // Ближе к центру бревна удаляются, дальше становятся мертвыми
                        if (distanceRatio < 0.5) {
                            // Inside half of the current front radius, logs become f_50016_.
                            // Beyond that, every log turns into DEAD_OAK_LOG whatever wood it was.
                            serverLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                        } else {
                            serverLevel.m_7731_(pos, ModBlocks.DEAD_OAK_LOG.get().m_49966_(), 2);
                        }
                    }

                    // Leaves are removed at every distance. The test is independent of the log
                    // test, so a name containing both words would be handled by both.
                    if (blockId.contains("leaves")) {
                        // Листья всегда удаляем
                        serverLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                    }
                }
            }
        }
    }

    /**
     * Returns the height just above a surface near (x, z). First it scans up, from startY + 2 to
     * startY + 11, because the first step happens before the loop. Then it scans down from startY
     * - 1 to startY - 50. The upward scan returns the first solid block it meets, so a ledge or
     * roof above the origin height wins over ground below. Example: origin y 64, solid at 63, air
     * above: nothing is found going up, and the downward scan returns 64.0.
     */
    private double findTerrainHeight(double x, double startY, double z) {
        // Поиск высоты поверхности: сначала вверх, затем вниз до первого твердого блока
        BlockPos pos = BlockPos.m_274561_(x, startY, z);
        Level level = this.m_9236_();

        BlockPos searchPos = pos;
        // startY + 1 is only the starting point of the walk and is never tested itself.
        BlockPos checkAbove = searchPos.m_7494_();

        // Сначала проверяем немного вверх
        for (int i = 0; i < 10; i++) {
            checkAbove = checkAbove.m_7494_();
            if (isSolidBlock(checkAbove)) {
                // Если есть блок выше, ставим частицы над ним
                return checkAbove.m_123342_() + 1.0;
            }
        }

        // Затем идем вниз для поиска поверхности
        searchPos = pos;
        // The search is limited to 50 blocks down. A sample over a deeper drop or open void falls
        // back to startY + 1.
        for (int i = 0; i < 50; i++) { // Ограничиваем поиск 50 блоками вниз
            searchPos = searchPos.m_7495_();
            BlockState state = level.m_8055_(searchPos);

            // Нашли твердый блок - возвращаем его верхнюю поверхность
            if (state.m_280296_() && state.m_60734_() != Blocks.f_50752_) {
                return searchPos.m_123342_() + 1.0;
            }
        }

        // Если ничего не нашли - стандартная высота
        return startY + 1.0;
    }

    /**
     * Same test as the downward scan in findTerrainHeight: m_280296_ true and not bedrock
     * (f_50752_). Bedrock therefore never counts as a surface.
     */
    private boolean isSolidBlock(BlockPos pos) {
        BlockState state = this.m_9236_().m_8055_(pos);
        return state.m_280296_() && state.m_60734_() != Blocks.f_50752_;
    }

    /**
     * Clears vegetation in a disc of radius 10 around one ring point. It covers five layers from 2
     * below to 2 above the point's height. f_50034_ blocks and anything isVegetation matches
     * become f_50016_. The disc holds 317 columns, so each ring point costs about 1585 block
     * reads.
     */
    private void destroyGrassOnLine(ServerLevel serverLevel, double centerX, double centerY, double centerZ, double radius) {
        // Проверяем круглую область радиусом 10 блоков вокруг точки
        int zoneRadius = 10;

        for (int x = -zoneRadius; x <= zoneRadius; x++) {
            for (int z = -zoneRadius; z <= zoneRadius; z++) {
                // Проверяем, находится ли точка в пределах круга
                double distSq = x*x + z*z;
                // Squared comparison: offset (6,8) is kept since 100 <= 100, while (7,8) at 113 is
                // skipped.
                if (distSq > zoneRadius*zoneRadius) continue;

                // Проверяем несколько уровней высоты (для более надежной замены)
                for (int y = -2; y <= 2; y++) {
                    // The point's y is the terrain height found for that ring point, so the five
                    // layers follow the ground under each point rather than the origin's height.
                    BlockPos pos = BlockPos.m_274561_(centerX + x, centerY + y, centerZ + z);
                    BlockState state = serverLevel.m_8055_(pos);

                    // Проверяем, является ли блок травой
                    if (state.m_60713_(Blocks.f_50034_)) {
                        // Заменяем траву на воздух
                        serverLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                    }

                    // Заменяем другие виды растительности
                    if (isVegetation(state)) {
                        // Both tests run on the same state. A block that is f_50034_ and also
                        // matches isVegetation is simply set twice.
                        serverLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                    }
                }
            }
        }
    }

    // Метод для определения типов растительности
    private boolean isVegetation(BlockState state) {
        // Substring test on the block's toString. Any name containing one of these words
        // qualifies, whatever the block actually is.
        String blockId = state.m_60734_().toString();
        return blockId.contains("flower") ||
                blockId.contains("sapling") ||
                blockId.contains("dead_bush") ||
                blockId.contains("seagrass") ||
                blockId.contains("mushroom") ||
                blockId.contains("fungus") ||
                blockId.contains("dandelion") ||
                blockId.contains("rose") ||
                blockId.contains("peony") ||
                blockId.contains("sunflower") ||
                blockId.contains("lilac") ||
                blockId.contains("tulip") ||
                blockId.contains("orchid") ||
                blockId.contains("allium") ||
                blockId.contains("daisy") ||
                blockId.contains("cornflower") ||
                blockId.contains("torchflower");
    }

    /**
     * Hits each entity in a 6-block cube around a sample point once per wave. Damage, fire and
     * knockback all scale with the 3D distance from originPos, not from the sample point. Damage
     * is baseDamage * 5 * factor, where factor = max(0.2, 1 - d / 100). With base 60, an entity 30
     * blocks out takes 60 * 5 * 0.7 = 210, and beyond 80 blocks the floor gives 60.
     */
    private void damageEntitiesAt(Vec3 position, float baseDamage) {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Находим все сущности вокруг точки
            AABB damageBox = new AABB(
                    position.f_82479_ - 3.0, position.f_82480_ - 3.0, position.f_82481_ - 3.0,
                    position.f_82479_ + 3.0, position.f_82480_ + 3.0, position.f_82481_ + 3.0
            );

            List<Entity> entities = serverLevel.m_45933_(this, damageBox);

            for (Entity entity : entities) {
                // Пропускаем сущности, которые уже были повреждены
                if (entitiesHitByShockwave.contains(entity.m_19879_())) continue;

                // The id is recorded before any damage. An entity killed or flung by this hit is
                // skipped by later sample points and later wave steps.
                entitiesHitByShockwave.add(entity.m_19879_());

                // Рассчитываем расстояние от центра взрыва для затухания
                double dx = entity.m_20185_() - (originPos.m_123341_() + 0.5);
                double dy = entity.m_20186_() - (originPos.m_123342_() + 0.5);
                double dz = entity.m_20189_() - (originPos.m_123343_() + 0.5);
                double distanceFromOrigin = Math.sqrt(dx*dx + dy*dy + dz*dz);

                double maxDistance = 100.0; // Расстояние, на котором затухание достигает минимума
                // The falloff floor of 0.2 is reached at 80 blocks, since 1 - 80/100 = 0.2, not at
                // maxDistance itself.
                float distanceFactor = (float)Math.max(0.2, 1.0 - (distanceFromOrigin / maxDistance));

                // The factor 5 applies on top of the distance factor, so an entity at the origin
                // takes five times baseDamage.
                float distanceBasedDamage = baseDamage * distanceFactor * 5.0f;

                if (entity instanceof LivingEntity livingEntity) {
                    // Если урон превышает текущее здоровье, убиваем сущность гарантированно
                    if (distanceBasedDamage >= livingEntity.m_21223_()) {
                        // When the scaled damage reaches the entity's current health as m_21223_
                        // reports it, a different damage source is used with Float.MAX_VALUE as
                        // the amount. Below that, the entity takes the scaled amount from a source
                        // tied to this bomb and its owner.
                        livingEntity.m_6469_(this.m_269291_().m_287172_(), Float.MAX_VALUE);
                    } else {
                        // Иначе применяем расчетный урон
                        livingEntity.m_6469_(this.m_269291_().m_269036_(this, this.m_19749_()), distanceBasedDamage);
                    }

                    // Поджигаем с затуханием по расстоянию
                    int fireTicks = (int)(20 * 20 * distanceFactor); // 20 секунд * 20 тиков * factor
                    // Fire time is 400 * factor: 400 at the origin, 280 at 30 blocks, 80 at the
                    // floor. It is applied only when it exceeds the value m_20094_ reports, so a
                    // weaker later hit never shortens burning.
                    if (fireTicks > livingEntity.m_20094_()) {
                        livingEntity.m_7311_(fireTicks);
                    }
                }

                // Отталкивание с затуханием по расстоянию
                Vec3 direction = new Vec3(dx, dy, dz).m_82541_();
                // The knockback scale max(0.3, 1 - 0.6 * d / 100) times 4.0 gives 4.0 at the
                // origin and 2.8 at 50 blocks. It bottoms out at 1.2 from about 117 blocks. Only
                // the horizontal part is scaled; the upward push is a fixed 1.5 at every distance.
                double knockbackFactor = Math.max(0.3, 1.0 - (distanceFromOrigin / maxDistance) * 0.6);
                double scaledKnockback = 4.0 * knockbackFactor;

                // Applied to every entity found, living or not. Items and other non-living
                // entities get the push without damage or fire.
                entity.m_5997_(direction.f_82479_ * scaledKnockback, 1.5, direction.f_82481_ * scaledKnockback);
            }
        }
    }

    /**
     * Checks the block at a point against the breakable window. When the block below is solid or
     * bedrock, it removes the block and sets the same state back at the same position.
     */
    private void transformBlockToFallingBlock(ServerLevel serverLevel, double x, double y, double z) {
        // Находим блок в указанной позиции
        BlockPos pos = BlockPos.m_274561_(x, y, z);
        BlockState state = serverLevel.m_8055_(pos);

        // Пропускаем воздух или блоки, которые нельзя преобразовать
        if (state.m_60795_() || state.m_60800_(serverLevel, pos) < 0 ||
                state.m_60800_(serverLevel, pos) >= 50.0f) {
            return;
        }

        BlockPos belowPos = pos.m_7495_();
        BlockState belowState = serverLevel.m_8055_(belowPos);

        // Bedrock below counts as support here, even though isSolidBlock excludes it.
        if (belowState.m_280296_() || belowState.m_60734_() == Blocks.f_50752_) {
            // Удаляем блок и сразу ставим его обратно
            serverLevel.m_7471_(pos, false);
            serverLevel.m_46597_(pos, state);
        }
    }

    /**
     * Swaps one breakable block for its getDeadBlockVariant, but only when the block beneath is
     * solid or bedrock, so blocks resting on air are left unchanged.
     */
    private void transformBlockToDeadBlock(ServerLevel serverLevel, double x, double y, double z) {
        // Находим блок в указанной позиции
        BlockPos pos = BlockPos.m_274561_(x, y, z);
        BlockState state = serverLevel.m_8055_(pos);

        // Пропускаем воздух или блоки, которые нельзя заменить
        if (state.m_60795_() || state.m_60800_(serverLevel, pos) < 0 ||
                state.m_60800_(serverLevel, pos) >= 50.0f) {
            return;
        }

        // Проверяем, есть ли блок под текущим
        BlockPos belowPos = pos.m_7495_();
        BlockState belowState = serverLevel.m_8055_(belowPos);

        // Uses update flag 3 here, unlike the 82 used by the shockwave digging.
        if (belowState.m_280296_() || belowState.m_60734_() == Blocks.f_50752_) {
            // Заменяем блок на его "мертвый" эквивалент - имитируем радиоактивное заражение
            BlockState newState = getDeadBlockVariant(state);
            serverLevel.m_7731_(pos, newState, 3);
        }
    }

    /**
     * Maps blocks onto this project's dead blocks. Four listed block types become DEAD_OAK_LOG and
     * f_50705_ becomes DEAD_OAK_PLANKS. Every other block becomes DEAD_DIRT, including the six
     * listed explicitly and air. Adding a new mapping means adding a branch before the final else.
     */
    private BlockState getDeadBlockVariant(BlockState originalState) {
        Block originalBlock = originalState.m_60734_();

        // Карта замещения для различных блоков
        if (originalBlock == Blocks.f_50493_) {
            return ModBlocks.DEAD_DIRT.get().m_49966_();
        } else if (originalBlock == Blocks.f_50546_) {
            return ModBlocks.DEAD_DIRT.get().m_49966_();
        } else if (originalBlock == Blocks.f_152549_) {
            return ModBlocks.DEAD_DIRT.get().m_49966_();
        } else if (originalBlock == Blocks.f_50440_) {
            return ModBlocks.DEAD_DIRT.get().m_49966_();
        } else if (originalBlock == Blocks.f_50195_) {
            return ModBlocks.DEAD_DIRT.get().m_49966_();
        } else if (originalBlock == Blocks.f_50599_) {
            return ModBlocks.DEAD_DIRT.get().m_49966_();
        } else if (originalBlock == Blocks.f_49999_ || originalBlock == Blocks.f_50011_
                || originalBlock == Blocks.f_50010_ || originalBlock == Blocks.f_50044_) {
            // Any of these four block types maps to the same dead log, with default block state
            // properties.
            return ModBlocks.DEAD_OAK_LOG.get().m_49966_();
        } else if (originalBlock == Blocks.f_50705_) {
            return ModBlocks.DEAD_OAK_PLANKS.get().m_49966_();
        } else {
            // По умолчанию возвращаем мертвую землю
            return ModBlocks.DEAD_DIRT.get().m_49966_();
        }
    }

    /**
     * Non-destructive companion wave. It uses the same radius formula and age limit as
     * processShockwave but touches no blocks and deals no damage. Every fourth wave tick it draws
     * sparser smoke, 0.4 points per block of radius at a 12% spawn chance. Every eighth it shakes
     * the screens of players near the front. Example: at tick 40 the radius is 60, giving 24
     * points 15 degrees apart, and 40 is divisible by 8, so the shake check runs.
     */
    private void processTransparentShockwave() {
        transparentShockwaveTicks++;

        // Расширяем радиус ударной волны для видимой циркулярной волны
        double currentRadius = transparentShockwaveTicks * SHOCKWAVE_SPEED;

        // Если шокволна достигла максимального радиуса, отключаем
        if (transparentShockwaveTicks > MAX_SHOCKWAVE_AGE) {
            // Unlike the destructive wave there is no hit set to clear here.
            transparentShockwaveActive = false;
            transparentShockwaveTicks = 0;
            return;
        }

        // Обрабатываем только серверную сторону
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Обрабатываем не каждый тик, а один раз в 4 тика
            if (transparentShockwaveTicks % 4 != 0) return;

            // Создаем качественную сферическую ударную волну по окружности с учетом ландшафта
            int particleCount = Math.max(4, (int)(currentRadius * 0.4));
            // Fewer points than the destructive ring: 0.4 instead of 0.5 per block of radius, with
            // the same floor of 4.
            double step = 2 * Math.PI / particleCount;

            // Тряска экрана и звук для игроков у фронта шокволны
            if (transparentShockwaveTicks % 8 == 0) {
                // The shake check sits inside the %4 gate, so it fires on wave ticks that are
                // multiples of 8, over every player the level lists.
                List<? extends Player> nearbyPlayers = serverLevel.m_6907_();
                for (Player player : nearbyPlayers) {
                    // Проверяем, находится ли игрок примерно в зоне текущей шокволны (с небольшой погрешностью)
                    double dx = player.m_20185_() - (originPos.m_123341_() + 0.5);
                    double dy = player.m_20186_() - (originPos.m_123342_() + 0.5);
                    double dz = player.m_20189_() - (originPos.m_123343_() + 0.5);
                    // The band test uses 3D distance, so a player far above or below the origin
                    // misses the ring even when standing horizontally on the front. With radius
                    // 60, a player at 59 passes (|59 - 60| = 1) and one at 63 does not.
                    double distanceToCenter = Math.sqrt(dx*dx + dy*dy + dz*dz);

                    // Если игрок находится рядом с фронтом шокволны, сильно трясем экран
                    if (Math.abs(distanceToCenter - currentRadius) <= 2.0) {
                        // Отправляем пакет на тряску экрана для клиентов
                        NewScreenShakePacket packet = new NewScreenShakePacket(
                                1.0f, // магнитуда тряски
                                50,   // продолжительность
                                this.m_20185_(), this.m_20186_(), this.m_20189_()
                        );

                        // Отправляем пакет конкретному игроку
                        if (player instanceof ServerPlayer) {
                            // Only ServerPlayer instances receive the packet, while the sound
                            // below plays for any Player in the band. The packet carries the
                            // bomb's own position, not the front's.
                            ModNetwork.sendToClient(packet, (ServerPlayer) player);
                        }

                        // Воспроизводим звук волны
                        player.m_6330_(ModSounds.SHOCKWAVE_SOUND.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
                    }
                }
            }

            // Angles advance by a fixed step, so the ring is evenly spaced. Spawning is then
            // thinned randomly per point.
            for (double angle = 0; angle < Math.PI * 2; angle += step) {
                double x = originPos.m_123341_() + 0.5 + Math.cos(angle) * currentRadius;
                double z = originPos.m_123343_() + 0.5 + Math.sin(angle) * currentRadius;

                // Находим высоту поверхности для этих координат
                double y = findTerrainHeight(x, originPos.m_123342_(), z);

                // Спавним дым на поверхности с небольшим подъемом, но реже
                if (serverLevel.f_46441_.m_188501_() < 0.12f) {
                    ParticleUtil.spawnLongDistanceParticles(
                            serverLevel,
                            ModParticles.SMOKE_PARTICLE.get(),
                            x, y + 0.3, z,
                            1, 0, 0.1, 0
                    );
                }
            }

            // Звук для игроков рядом с центром взрыва
            playSoundForNearbyPlayers(serverLevel);
        }
    }

    /**
     * Plays the shockwave sound at volume 2 to every player within 100 blocks of the origin, but
     * only when f_19797_ is a multiple of 5. Both waves call it, so when both are active and the
     * gate passes, a nearby player hears it twice in one update.
     */
    private void playSoundForNearbyPlayers(ServerLevel serverLevel) {
        // Проверка выполняется каждые 5 тиков
        if (this.f_19797_ % 5 != 0) return;

        double centerX = originPos.m_123341_() + 0.5;
        double centerY = originPos.m_123342_() + 0.5;
        double centerZ = originPos.m_123343_() + 0.5;

        for (Player player : serverLevel.m_6907_()) {
            // Расчитываем расстояние от центра взрыва до игрока
            double dx = player.m_20185_() - centerX;
            double dy = player.m_20186_() - centerY;
            double dz = player.m_20189_() - centerZ;
            // Squared distance avoids a root: 10000 is 100 squared, so a player at 99 blocks hears
            // it and one at 101 does not.
            double distanceSquared = dx*dx + dy*dy + dz*dz;

            // Ограничиваем радиус до 100 блоков для производительности
            if (distanceSquared > 10000.0) continue; // 100 блоков в квадрате

            // Воспроизводим звук с фиксированной громкостью
            player.m_6330_(
                    ModSounds.SHOCKWAVE_SOUND.get(), // Используем звук из нашего мода
                    SoundSource.BLOCKS,
                    2.0F,
                    1.0F   // Питч оставляем нормальным
            );
        }
    }

    /**
     * Short ring of smoke around the origin, just above its y. The counter rises once per update,
     * and the phase ends at 30. Smoke appears only on counts 2 and 4, where the count is even and
     * at most 5. The radius is 2 + 0.5 * count: 3 blocks with 12 particles at count 2, and 4
     * blocks with 16 particles at count 4.
     */
    private void processDarkCircleEffect() {
        if (this.m_9236_().f_46443_) return;

        darkCircleTicks++;

        // Если круг должен исчезнуть, деактивируем
        if (darkCircleTicks >= DARK_CIRCLE_MAX_AGE) {
            darkCircleActive = false;
            darkCircleTicks = 0;
            return;
        }

        // Создаем эффект темного круга каждые 2 тика в первые 5 тиков
        if (darkCircleTicks <= 5 && darkCircleTicks % 2 == 0) {
            // The cast is valid because this method returns at once on the side where f_46443_ is
            // true.
            ServerLevel serverLevel = (ServerLevel) this.m_9236_();
            // Falls back to the entity's current block when originPos is null, for example for a
            // saved bomb whose tag had no origin keys.
            BlockPos origin = originPos;
            if (origin == null) {
                origin = this.m_20183_();
            }

            // Определяем текущий радиус круга
            double radius = 2.0 + (darkCircleTicks * 0.5);

            // Создаем частицы дыма по окружности
            int particleCount = (int)(radius * 4);
            // Particles use evenly spaced angles and a fixed height of origin y + 0.1, with no
            // terrain lookup, so the ring is flat.
            for (int i = 0; i < particleCount; i++) {
                double angle = 2 * Math.PI * i / particleCount;
                double x = origin.m_123341_() + 0.5 + radius * Math.cos(angle);
                double z = origin.m_123343_() + 0.5 + radius * Math.sin(angle);
                double y = origin.m_123342_() + 0.1;

                ParticleUtil.spawnLongDistanceParticles(
                        serverLevel,
                        ModParticles.SMOKE_PARTICLE.get(),
                        x, y, z,
                        1, 0, 0, 0
                );
            }
        }
    }

    /**
     * Runs the 1200-update fallout around originPos. intensityFactor falls linearly from 1 to 0,
     * and the first 200 updates get a 1.5 boost on the two ash counts. Each pass has its own
     * cadence: falling ash every 3 updates and ground ash layers every 5. Low ash runs every 12,
     * glow clusters every 15, and smoke columns every 12 during the first 70%. Radiation damage
     * and effects come every 40.
     */
    private void processFalloutEffect() {
        if (this.m_9236_().f_46443_) return;

        falloutTicks++;

        // Завершаем фазу fallout
        if (falloutTicks >= FALLOUT_DURATION) {
            falloutActive = false;
            falloutTicks = 0;
            return;
        }

        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        BlockPos origin = originPos;
        if (origin == null) {
            origin = this.m_20183_();
        }

        double centerX = origin.m_123341_() + 0.5;
        double centerY = origin.m_123342_();
        double centerZ = origin.m_123343_() + 0.5;

        // Интенсивность убывает со временем
        double intensityFactor = 1.0 - (falloutTicks / (double)FALLOUT_DURATION);
        // Example: at falloutTicks 150, intensity is 1 - 150/1200 = 0.875 and the boost applies,
        // so ashCount = (int)(25 * 0.875 * 1.5) = 32. At tick 600 it is (int)(25 * 0.5) = 12.
        double earlyIntensity = falloutTicks < 200 ? 1.5 : 1.0; // Усиленное начальное выпадение (первые 10 секунд)

        // Спавн частиц пепла из облака
        if (falloutTicks % 3 == 0) {
            // Создаем частицы радиоактивного пепла, которые падают из неба
            int ashCount = (int)(25 * intensityFactor * earlyIntensity);
            // Positions are uniform over the 300-block disc because of the square root on the
            // random distance.
            for (int i = 0; i < ashCount; i++) {
                // Генерируем случайную позицию по всему радиусу
                double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
                // Использование sqrt для равномерного распределения по площади
                double distance = Math.sqrt(serverLevel.f_46441_.m_188500_()) * FALLOUT_RADIUS;

                // Спавним частицы из облака (50-130 блоков над центром)
                double x = centerX + Math.cos(angle) * distance;
                double z = centerZ + Math.sin(angle) * distance;
                // Heights are random per particle, so the falling ash fills a thick slab above the
                // area rather than one layer.
                double y = centerY + 50.0 + serverLevel.f_46441_.m_188500_() * 80.0;

                // Используем различные типы частиц для большего разнообразия
                double typeChance = serverLevel.f_46441_.m_188500_();

                // typeChance splits the kinds 40/30/20/10. The first three are vanilla types
                // spawned with spread through m_8767_. The last 10% is this project's smoke with
                // an explicit downward speed.
                if (typeChance < 0.4) {
                    serverLevel.m_8767_(
                            ParticleTypes.f_123790_,
                            x, y, z,
                            5, 3.0, 1.0, 3.0, 0.02
                    );
                } else if (typeChance < 0.7) {
                    serverLevel.m_8767_(
                            ParticleTypes.f_123783_,
                            x, y, z,
                            4, 2.5, 0.8, 2.5, 0.025
                    );
                } else if (typeChance < 0.9) {
                    serverLevel.m_8767_(
                            ParticleTypes.f_123777_,
                            x, y, z,
                            1, 1.0, 0.3, 1.0, 0.01
                    );
                } else {
                    // Редкие частицы дыма - для большего разнообразия
                    ParticleUtil.spawnLongDistanceParticles(
                            serverLevel,
                            ModParticles.SMOKE_PARTICLE.get(),
                            x, y, z,
                            1,
                            (serverLevel.f_46441_.m_188500_() - 0.5) * 0.1,
                            -0.15 - serverLevel.f_46441_.m_188500_() * 0.1, // Ускоренное падение
                            (serverLevel.f_46441_.m_188500_() - 0.5) * 0.1
                    );
                }
            }
        }

        // Создание пепла на земле каждые 5 тиков
        if (falloutTicks % 5 == 0) {
            // Ищем точки на поверхности земли и размещаем там пепел
            int groundAshCount = (int)(25 * intensityFactor * earlyIntensity);
            // Uses the same count formula as the falling ash but on every fifth update. Each
            // sample places at most one ash layer.
            for (int i = 0; i < groundAshCount; i++) {
                // Генерируем случайную позицию
                double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
                double distance = Math.sqrt(serverLevel.f_46441_.m_188500_()) * FALLOUT_RADIUS;

                double x = centerX + Math.cos(angle) * distance;
                double z = centerZ + Math.sin(angle) * distance;

                // Спускаемся сверху, чтобы найти поверхность
                BlockPos checkPos = BlockPos.m_274561_(x, centerY + 80, z);

                // Scans down from 80 above to 30 below the origin's y, 110 positions. If none
                // qualifies, nothing is placed for that sample.
                while (checkPos.m_123342_() > centerY - 30) {
                    BlockState currentBlock = serverLevel.m_8055_(checkPos);
                    // A spot qualifies when it is air or ash and the block below is solid or ash.
                    // Scanning from the top, a column that already holds ash stops at the air just
                    // above it, so addAshLayer receives that position.
                    BlockState belowBlock = serverLevel.m_8055_(checkPos.m_7495_());

                    // Проверяем, есть ли поверхность под нами и воздух здесь
                    if ((currentBlock.m_60795_() || currentBlock.m_60734_() instanceof RadioactiveAshBlock) &&
                            (belowBlock.m_280296_() || belowBlock.m_60734_() instanceof RadioactiveAshBlock)) {

                        // Добавляем пепельный слой
                        RadioactiveAshBlock.addAshLayer(serverLevel, checkPos);

                        // Добавляем частицы для визуального эффекта
                        double groundY = checkPos.m_123342_() + 0.5;
                        serverLevel.m_8767_(
                                ParticleTypes.f_123783_,
                                x, groundY, z,
                                2, 0.3, 0.1, 0.3, 0.01
                        );

                        // Stops after the first qualifying spot, giving one placement per sample.
                        break;
                    }

                    checkPos = checkPos.m_7495_();
                }
            }
        }

        // Дополнительные частицы пепла у земли (каждые 12 тиков)
        if (falloutTicks % 12 == 0) {
            // Low ash within 60% of the radius, 180 blocks, at (int)(10 * intensity) points. The
            // downward search from 50 above stops at the first non-air block or at 20 below the
            // origin. The particle sits one block above where it stopped, even if no ground was
            // found.
            int particleCount = (int)(10 * intensityFactor);
            for (int i = 0; i < particleCount; i++) {
                // Случайные координаты в пределах 60% радиуса
                double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
                double distance = Math.sqrt(serverLevel.f_46441_.m_188500_()) * FALLOUT_RADIUS * 0.6;

                double x = centerX + Math.cos(angle) * distance;
                double z = centerZ + Math.sin(angle) * distance;

                // Находим землю
                BlockPos checkPos = BlockPos.m_274561_(x, centerY + 50, z);
                // Both conditions are tested each step. Over a deep pit the loop ends at centerY -
                // 20 while still in air.
                while (serverLevel.m_8055_(checkPos).m_60795_() && checkPos.m_123342_() > centerY - 20) {
                    checkPos = checkPos.m_7495_();
                }

                // Добавляем частицы пепла на небольшую высоту над найденной землей
                double groundY = checkPos.m_123342_() + 1.0;
                serverLevel.m_8767_(
                        ParticleTypes.f_123783_,
                        x, groundY, z,
                        3, 0.5, 0.2, 0.5, 0.01
                );
            }
        }

        // Зоны концентрации частиц у земли (каждые 15 тиков)
        if (falloutTicks % 15 == 0) {
            // Up to 8 glow clusters, scaled by intensity. The distance uses a plain random
            // fraction, not a square root, so these crowd toward the centre.
            int glowCount = (int)(8 * intensityFactor);
            for (int i = 0; i < glowCount; i++) {
                double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
                // Height is fixed at origin y + 1 below, so on uneven ground these float or sit
                // inside terrain.
                double distance = serverLevel.f_46441_.m_188500_() * FALLOUT_RADIUS * 0.5;

                double x = centerX + Math.cos(angle) * distance;
                double z = centerZ + Math.sin(angle) * distance;

                // Частицы на фиксированной высоте над центром
                double y = centerY + 1.0;

                serverLevel.m_8767_(
                        ParticleTypes.f_123811_,
                        x, y, z,
                        2, 1.0, 0.5, 1.0, 0.2
                );
            }
        }

        // Столбы дыма вблизи центра (каждые 12 тиков, первые 70% фазы)
        if (falloutTicks % 12 == 0 && falloutTicks < FALLOUT_DURATION * 0.7) {
            // Smoke columns only while falloutTicks < 840, which is 70% of 1200. They appear
            // within 30 blocks of the centre at (int)(5 * intensity) columns, for example 4 at
            // tick 120.
            int smokeColumns = (int)(5 * intensityFactor);
            for (int i = 0; i < smokeColumns; i++) {
                // Создаем столбы дыма на случайных точках вблизи центра
                double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
                double distance = serverLevel.f_46441_.m_188500_() * (FALLOUT_RADIUS * 0.1);
                double x = centerX + Math.cos(angle) * distance;
                double z = centerZ + Math.sin(angle) * distance;

                // Поднимающийся столб дыма
                ParticleUtil.spawnLongDistanceParticles(
                        serverLevel,
                        ModParticles.SMOKE3_PARTICLE.get(),
                        x, centerY + 2.0, z,
                        2,
                        (serverLevel.f_46441_.m_188500_() - 0.5) * 0.05,
                        0.1 + serverLevel.f_46441_.m_188500_() * 0.15,
                        (serverLevel.f_46441_.m_188500_() - 0.5) * 0.05
                );
            }
        }

        // Radiation damage effect (every 40 ticks)
        if (falloutTicks % 40 == 0) {
            // A coarse prefilter: 600 x 600 horizontally, from 20 below to 100 above the origin.
            // The circular test below trims the corners.
            AABB falloutBox = new AABB(
                    centerX - FALLOUT_RADIUS,
                    centerY - 20,
                    centerZ - FALLOUT_RADIUS,
                    centerX + FALLOUT_RADIUS,
                    centerY + 100,
                    centerZ + FALLOUT_RADIUS
            );

            List<LivingEntity> entities = serverLevel.m_45976_(LivingEntity.class, falloutBox);
            for (LivingEntity entity : entities) {
                // Проверяем, находится ли сущность в пределах радиуса (не только в кубе)
                double dx = entity.m_20185_() - centerX;
                double dz = entity.m_20189_() - centerZ;
                // Only horizontal distance counts, so height inside the box does not reduce the
                // dose.
                double distance = Math.sqrt(dx*dx + dz*dz);

                if (distance <= FALLOUT_RADIUS) {
                    // Calculate damage based on distance and time in radiation
                    double distanceFactor = 1.0 - (distance / FALLOUT_RADIUS);
                    // timeFactor ramps from 0 to 1 over the first 200 updates, so the first pass
                    // at tick 40 uses 0.2. Example: an entity 60 blocks out at tick 400 has
                    // distanceFactor 0.8 and intensity 0.667, taking 2 + 8 * 0.8 * 1 * 0.667 =
                    // 6.27. Even at the edge the damage is at least 2.
                    double timeFactor = Math.min(1.0, falloutTicks / 200.0); // Урон растет в первые 200 тиков

                    float damage = (float)(2.0 + 8.0 * distanceFactor * timeFactor * intensityFactor);
                    // The entity's own damage sources supply the source type, not this bomb.
                    entity.m_6469_(entity.m_269291_().m_269425_(), damage);

                    // Радиационные эффекты
                    int effectDuration = 80;
                    // (int)(distanceFactor * 2) is 0 below 0.5 and 1 from 0.5 up. It reaches 2
                    // only at exactly the centre.
                    int amplifier = (int)(distanceFactor * 2);

                    // Effect tiers stack by distance: within 240 blocks (factor above 0.2), 180
                    // (0.4), 120 (0.6) and 60 (0.8). Each tier adds two effects. Inside 60 blocks
                    // f_19615_ is applied a second time, with amplifier 2.
                    if (distanceFactor > 0.2) {
                        entity.m_7292_(new MobEffectInstance(MobEffects.f_19612_, effectDuration * 2, amplifier));
                        entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, effectDuration, amplifier));
                    }

                    if (distanceFactor > 0.4) {
                        entity.m_7292_(new MobEffectInstance(MobEffects.f_19615_, effectDuration, Math.min(amplifier, 1)));
                        entity.m_7292_(new MobEffectInstance(MobEffects.f_19604_, effectDuration * 2, 0));
                    }

                    if (distanceFactor > 0.6) {
                        entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, effectDuration, amplifier));
                        entity.m_7292_(new MobEffectInstance(MobEffects.f_19599_, effectDuration, amplifier));
                    }

                    if (distanceFactor > 0.8) {
                        entity.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0));
                        entity.m_7292_(new MobEffectInstance(MobEffects.f_19615_, effectDuration, 2));
                    }
                }
            }
        }
    }

    /**
     * True when one of the five blocks below the bomb's block is solid and not bedrock. explode()
     * depends on it, so a bomb more than five blocks above such a block never explodes, even after
     * the forced trigger at 60 updates.
     */
    private boolean isNearSolidGround() {
        BlockPos currentPos = this.m_20183_();

        // At a block y above 200 this returns false without looking, so explode() keeps returning
        // early there whatever lies beneath.
        if (currentPos.m_123342_() > 200) {
            return false;
        }

        for (int i = 1; i <= 5; i++) {
            BlockPos checkPos = currentPos.m_6625_(i);
            BlockState state = this.m_9236_().m_8055_(checkPos);

            if (state.m_280296_() && state.m_60734_() != Blocks.f_50752_) {
                return true;
            }
        }

        return false;
    }

    /**
     * Pushes each living entity within 15 blocks of the bounding box away from the bomb, plus a
     * fixed 0.15 upward. The 3D direction is normalised and scaled to 0.4, but only its x and z
     * parts are used. An entity mostly below the bomb therefore gets a weaker sideways push than
     * one level with it.
     */
    private void makeNearbyEntitiesFlee() {
        if (this.m_9236_().m_5776_()) {
            return;
        }

        // Проверяем сущности в радиусе 15 блоков
        AABB fleeBox = this.m_20191_().m_82400_(15.0);
        List<Entity> nearbyEntities = this.m_9236_().m_45933_(this, fleeBox);

        for (Entity entity : nearbyEntities) {
            if (entity instanceof LivingEntity livingEntity) {
                // Направление от бомбы к сущности
                Vec3 direction = new Vec3(
                        livingEntity.m_20185_() - this.m_20185_(),
                        livingEntity.m_20186_() - this.m_20186_(),
                        livingEntity.m_20189_() - this.m_20189_()
                ).m_82541_().m_82490_(0.4);

                // Толкаем сущность прочь от бомбы
                livingEntity.m_5997_(direction.f_82479_, 0.15, direction.f_82481_);
            }
        }
    }

    /**
     * Any SmallBomb, BigBomb or other NuclearBomb closer than 8 blocks makes this bomb call
     * explode(), stopping at the first match. An already-exploded NuclearBomb still counts, since
     * it stays in the world as the effect carrier. The other bomb is not changed here.
     */
    private void checkForNearbyExplosions() {
        if (this.m_9236_().m_5776_() || this.hasExploded) {
            return;
        }

        // Радиус проверки для ядерной бомбы
        AABB detectionBox = this.m_20191_().m_82400_(8.0);
        List<Entity> nearbyEntities = this.m_9236_().m_45933_(this, detectionBox);

        for (Entity entity : nearbyEntities) {
            // Проверяем нет ли рядом других бомб
            if ((entity instanceof SmallBomb || entity instanceof BigBomb || entity instanceof NuclearBomb) && entity != this) {
                // m_20270_ measures between the two entities, while the 8-block box around the
                // bounding box only prefilters candidates.
                double distance = this.m_20270_(entity);
                if (distance < 8.0) {
                    // Другая бомба находится рядом, взрываем и эту бомбу
                    this.explode();
                    return;
                }
            }
        }
    }

    /**
     * Looks only at the fluid in the bomb's own block, comparing its type with two Fluids
     * constants. Fluid in neighbouring blocks does not count.
     */
    private boolean isInWaterCustom() {
        BlockPos pos = this.m_20183_();
        BlockState state = this.m_9236_().m_8055_(pos);
        FluidState fluidState = state.m_60819_();
        return fluidState.m_76152_() == Fluids.f_76193_ || fluidState.m_76152_() == Fluids.f_76192_;
    }

    /**
     * Reached from explode() after hasExploded and originPos are set and before any effect is
     * armed. No crater, fire, cloud or fallout happens. It spawns 100 smoke particles and plays
     * two sounds. The removal still goes through m_142687_, which calls
     * RadiationManager.removeRadiationAt for this spot.
     */
    private void createWaterSplashEffect() {
        if (this.m_9236_() instanceof ServerLevel) {
            ServerLevel serverLevel = (ServerLevel) this.m_9236_();

            // Create splash of particles
            for (int i = 0; i < 100; i++) {
                // Offsets of up to 2 blocks each way spread the splash over a 4 x 4 area at the
                // bomb's height plus 0.1.
                double offsetX = (Math.random() - 0.5) * 4.0;
                double offsetZ = (Math.random() - 0.5) * 4.0;

                double x = this.m_20185_() + offsetX;
                double y = this.m_20186_() + 0.1;
                double z = this.m_20189_() + offsetZ;

                float blueTint = 0.6f + (float) Math.random() * 0.4f;

                ParticleUtil.spawnLongDistanceParticles(
                        serverLevel,
                        ModParticles.SMOKE_PARTICLE.get(),
                        x, y, z,
                        1, 0, 0.2, 0
                );
            }

            // Play powerful water sounds
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_11917_, SoundSource.BLOCKS, 2.0F, 1.0F);
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_12540_, SoundSource.BLOCKS, 1.5F, 0.8F);

            // Удаляем бомбу без взрыва
            this.m_146870_();
        }
    }

    /**
     * Random smoke bursts around a point. Three independent checks each compare an m_188503_ roll
     * with 0, using bounds 20, 30 and 25. The last batch gets a wider spread and lower rise.
     */
    private void addNuclearFalloutEffects(ServerLevel serverLevel, double x, double y, double z) {
        // Occasional smoke particles
        if (serverLevel.f_46441_.m_188503_(20) == 0) {
            for (int i = 0; i < 3; i++) {
                ParticleUtil.spawnLongDistanceParticles(
                        serverLevel,
                        ModParticles.SMOKE_PARTICLE.get(),
                        x + (serverLevel.f_46441_.m_188500_() - 0.5) * 3,
                        y + serverLevel.f_46441_.m_188500_() * 2,
                        z + (serverLevel.f_46441_.m_188500_() - 0.5) * 3,
                        1, 0, 0.1, 0
                );
            }
        }

        if (serverLevel.f_46441_.m_188503_(30) == 0) {
            for (int i = 0; i < 2; i++) {
                ParticleUtil.spawnLongDistanceParticles(
                        serverLevel,
                        ModParticles.SMOKE_PARTICLE.get(),
                        x + (serverLevel.f_46441_.m_188500_() - 0.5) * 3,
                        y + serverLevel.f_46441_.m_188500_() * 2,
                        z + (serverLevel.f_46441_.m_188500_() - 0.5) * 3,
                        1, 0, 0.1, 0
                );
            }
        }

        // Add extra smoke effects to maintain nuclear atmosphere
        if (serverLevel.f_46441_.m_188503_(25) == 0) {
            for (int i = 0; i < 2; i++) {
                ParticleUtil.spawnLongDistanceParticles(
                        serverLevel,
                        ModParticles.SMOKE_PARTICLE.get(),
                        x + (serverLevel.f_46441_.m_188500_() - 0.5) * 4,
                        y + serverLevel.f_46441_.m_188500_() * 3,
                        z + (serverLevel.f_46441_.m_188500_() - 0.5) * 4,
                        1, 0, 0.05, 0
                );
            }
        }
    }

    /**
     * Considers offsets within distance 1 in the point's layer and the layer below, with the
     * centre skipped. That leaves the four side neighbours and the block directly under the point.
     * Each non-bedrock one with solid or bedrock support under it turns into its dead variant with
     * 30% probability. Air is not excluded, so an empty neighbour on solid ground becomes
     * DEAD_DIRT through the fallback.
     */
    private void addPermanentNuclearFalloutTransformation(ServerLevel serverLevel, double x, double y, double z) {
        // Small transformation radius
        int radius = 1;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = -1; dy <= 0; dy++) {
                    double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    if (distance <= radius) {
                        BlockPos pos = BlockPos.m_274561_(x + dx, y + dy, z + dz);
                        // Only the exact centre offset fails this test; all other offsets that
                        // passed the distance check are processed.
                        if (dx != 0 || dy != 0 || dz != 0) { // Don't touch the center
                            BlockState state = serverLevel.m_8055_(pos);
                            if (state.m_60734_() != Blocks.f_50752_) {
                                // Only affect blocks that are on solid ground
                                BlockPos belowPos = pos.m_7495_();
                                BlockState belowState = serverLevel.m_8055_(belowPos);
                                
                                // Math.random is used here instead of the level's random source,
                                // so the rolls do not follow the level's sequence.
                                if ((belowState.m_280296_() || belowState.m_60734_() == Blocks.f_50752_) && 
                                    Math.random() < 0.3) { // Only 30% chance to transform
                                    BlockState newState = getDeadBlockVariant(state);
                                    serverLevel.m_7731_(pos, newState, 3);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Contact reaction within 2 blocks while airborne. Against a BigBomb it calls explode() and
     * flags the other bomb. Against a SmallBomb, or a NuclearBomb that has not exploded, it
     * replaces the other with a new copy at the same spot and velocity, built with the trigger
     * flag set. The other bomb is flagged or replaced even when explode() returned early for lack
     * of nearby ground.
     */
    private void checkForBombCollisions() {
        if (this.m_9236_().m_5776_() || this.hasExploded) {
            return;
        }

        // Зона проверки столкновений для ядерной бомбы
        AABB detectionBox = this.m_20191_().m_82400_(2.0);
        List<Entity> nearbyEntities = this.m_9236_().m_45933_(this, detectionBox);

        for (Entity entity : nearbyEntities) {
            // The !hasExploded checks in each branch stop further matches once explode() succeeds.
            // Until then the loop can act on several bombs.
            if (entity instanceof BigBomb && entity != this) {
                double distance = this.m_20270_(entity);
                if (distance < 2.0 && !this.hasExploded) {
                    this.explode();
                    BigBomb bigBomb = (BigBomb) entity;
                    bigBomb.setTriggeredByBomb(true);
                }
            } else if (entity instanceof SmallBomb && entity != this) {
                double distance = this.m_20270_(entity);
                if (distance < 2.0 && !this.hasExploded) {
                    this.explode();
                    SmallBomb smallBomb = (SmallBomb) entity;

                    // Replace the bomb with a triggered copy
                    ServerLevel serverLevel = (ServerLevel) this.m_9236_();
                    SmallBomb newSmallBomb = new SmallBomb(
                            serverLevel,
                            smallBomb.m_20185_(),
                            smallBomb.m_20186_(),
                            smallBomb.m_20189_(),
                            true
                    );

                    // Keep the velocity
                    newSmallBomb.m_20256_(smallBomb.m_20184_());

                    // Spawning the new bomb
                    serverLevel.m_7967_(newSmallBomb);

                    smallBomb.m_146870_();
                }
            } else if (entity instanceof NuclearBomb && entity != this) {
                double distance = this.m_20270_(entity);
                // Unlike checkForNearbyExplosions, an exploded NuclearBomb is ignored here, so a
                // lingering effect carrier is not replaced.
                if (distance < 2.0 && !this.hasExploded && !((NuclearBomb) entity).hasExploded) {
                    this.explode();
                    NuclearBomb nuclearBomb = (NuclearBomb) entity;

                    // Replace the bomb with a triggered copy
                    ServerLevel serverLevel = (ServerLevel) this.m_9236_();
                    NuclearBomb newNuclearBomb = new NuclearBomb(
                            serverLevel,
                            nuclearBomb.m_20185_(),
                            nuclearBomb.m_20186_(),
                            nuclearBomb.m_20189_(),
                            true
                    );

                    // Keep the velocity
                    newNuclearBomb.m_20256_(nuclearBomb.m_20184_());

                    // Spawning the new bomb
                    serverLevel.m_7967_(newNuclearBomb);

                    nuclearBomb.m_146870_();
                }
            }
        }
    }

    // Метод для удаления всех ItemEntity в радиусе взрыва
    private void killNearbyItems(ServerLevel serverLevel) {
        // Box of 40 x 20 x 40 centred on the bomb's current position. Every ItemEntity inside is
        // removed. m_8119_ repeats this on every update after the explosion.
        AABB itemKillBox = new AABB(
                this.m_20185_() - 20.0, this.m_20186_() - 10.0, this.m_20189_() - 20.0,
                this.m_20185_() + 20.0, this.m_20186_() + 10.0, this.m_20189_() + 20.0
        );

        List<ItemEntity> items = serverLevel.m_45976_(ItemEntity.class, itemKillBox);
        for (ItemEntity item : items) {
            item.m_146870_();
        }
    }

    /**
     * Returns on the f_46443_ side, when already exploded, or while isNearSolidGround fails. In
     * that last case hasExploded stays false so later updates retry. Otherwise it records
     * originPos and takes either the water path or the full sequence: crater, sounds, flash, fire,
     * ignition, items, smoke trails, arming effects, freezing, cloud, clusters. The crater comes
     * first so the fire scan, the cloud height and the cluster collection all see the hollowed
     * terrain.
     */
    private void explode() {
        if (this.m_9236_().f_46443_ || this.hasExploded) {
            return;
        }

        // Проверяем, что бомба находится рядом с твердой поверхностью
        if (!isNearSolidGround()) {
            return; // Не взрываем если в воздухе
        }

        // Set before the water check, so a bomb that lands in the tested fluid is also finished.
        this.hasExploded = true;

        // Set the origin position for effects
        this.originPos = this.m_20183_();

        // The fluid test runs after originPos is set, so removal on this path still finds an
        // origin.
        if (this.isInWaterCustom()) {
            createWaterSplashEffect();
            return;
        }

        // Создаем воронку
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Создаем полусферический кратер
            createHemisphericalCrater(serverLevel);
        }

        // Loud explosion sound
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_11913_, SoundSource.BLOCKS, 8.0F,
                0.7F * (1.0F + (this.m_9236_().f_46441_.m_188501_() - this.m_9236_().f_46441_.m_188501_()) * 0.2F));

        // Second, lower-pitched sound layered on the first, both in the BLOCKS category.
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_11894_, SoundSource.BLOCKS, 6.0F, 0.5F);

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Отправляем пакет на вспышку всем игрокам (не только рядом)
            // Это позволит увидеть вспышку даже находясь далеко
            FlashEffectPacket flashPacket = new FlashEffectPacket();
            // Sent to every client, with no distance check.
            ModNetwork.sendToAllClients(flashPacket);

            // Поджигаем блоки
            this.setBlocksOnFire(serverLevel);

            // Поджигаем сущности
            this.igniteEntities(serverLevel);

            // Удаляем предметы в радиусе взрыва
            this.killNearbyItems(serverLevel);

            // Добавляем создание дымовых следов
            this.createSmokeTrails(serverLevel);

            // All four effects start from tick 0 here, and m_8119_ begins advancing them on its
            // next call.
            this.shockwaveActive = true;
            this.shockwaveTicks = 0;

            this.transparentShockwaveActive = true;
            this.transparentShockwaveTicks = 0;

            this.darkCircleActive = true;
            this.darkCircleTicks = 0;

            // Активация fallout
            this.falloutActive = true;
            this.falloutTicks = 0;

            // Устанавливаем состояние безгравитации вместо удаления
            this.m_20242_(true);
            // With gravity off and zero velocity, the entity stays at originPos. killNearbyItems
            // in m_8119_ measures from the entity's current position, so it keeps matching the
            // blast site.
            this.m_20256_(Vec3.f_82478_);

            // Создаем грибовидное облако
            this.createMushroomCloud( serverLevel);

            // Runs last, after the cloud, taking blocks from terrain the crater has already
            // reshaped.
            this.createMultiBlockEntities( serverLevel);
        }
    }

    // Метод для создания дымовых следов
    private void createSmokeTrails(ServerLevel serverLevel) {
        // Создаем дымовые следы в разных направлениях
        int trailCount = 15;
        // Spawns 15 smoke trail entities at compass angles 24 degrees apart, each launched through
        // m_6686_ at a speed of 1.5 to 2.5.
        for (int i = 0; i < trailCount; i++) {
            // Направление по кругу со случайным наклоном
            double angle = 2.0 * Math.PI * i / trailCount;
            // pitch = acos(2u - 1) makes the vertical component cos(pitch) = 2u - 1 uniform in
            // -1..1, so trails are spread evenly over the sphere of directions.
            double pitch = Math.acos(2.0 * Math.random() - 1.0);

            // Вектор направления
            double vx = Math.sin(pitch) * Math.cos(angle);
            double vy = Math.cos(pitch);
            double vz = Math.sin(pitch) * Math.sin(angle);

            // Случайная скорость
            double speed = 1.5 + serverLevel.f_46441_.m_188500_() * 1.0;
            vx *= speed;
            vy *= speed;
            vz *= speed;

            // Создаем дымовой след
            SmokeTrail smokeTrail = new SmokeTrail(serverLevel, this.m_20185_(), this.m_20186_(), this.m_20189_());
            // The spawn point is moved by up to 0.25 per axis after launch, which shifts the start
            // without changing the velocity.
            smokeTrail.m_6686_(vx, vy, vz, 1.0F, 0.0F);

            // Немного смещаем начальную позицию
            smokeTrail.m_6034_(
                    this.m_20185_() + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.5,
                    this.m_20186_() + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.5,
                    this.m_20189_() + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.5
            );


            // Добавляем в мир
            serverLevel.m_7967_(smokeTrail);
        }
    }

    /**
     * Spawns max(3, 4 * radius) smoke particles evenly around a ring at the bomb's position. Each
     * has a random height within 1 block and a small random velocity. For example, radius 5 gives
     * 20 particles 18 degrees apart.
     */
    private void spawnSmokeRing(double currentRadius) {
        // Создаем частицы дыма в кольце по краю взрыва
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            int baseParticleCount = (int)(currentRadius * 4);
            int particleCount = Math.max(3, baseParticleCount);

            for (int i = 0; i < particleCount; i++) {
                double angle = 2 * Math.PI * i / particleCount;
                double x = this.m_20185_() + currentRadius * Math.cos(angle);
                double z = this.m_20189_() + currentRadius * Math.sin(angle);
                double y = this.m_20186_() + (Math.random() - 0.5) * 2;

                ParticleUtil.spawnLongDistanceParticles(
                        serverLevel,
                        ModParticles.SMOKE_PARTICLE.get(),
                        x, y, z,
                        1, (Math.random() - 0.5) * 0.1, Math.random() * 0.2, (Math.random() - 0.5) * 0.1
                );
            }
        }

    }

    // Метод для создания сущностей MultiBlockEntity
    private void createMultiBlockEntities(ServerLevel serverLevel) {
        // Launches 8 chunks of terrain. Each picks a random centre 5 to 20 blocks out horizontally
        // and up to 5 above or below the origin. It collects up to 15 blocks there with
        // BlockClusterUtil and removes them from the world, except bedrock. It then spawns one
        // MultiBlockEntity carrying them at the explosion centre, moving away from the origin
        // toward where the cluster was.
        BlockPos origin = this.originPos;
        if (origin == null) {
            origin = this.m_20183_();
        }

        int clusterCount = 8;
        int maxBlocksPerCluster = 15;

        for (int i = 0; i < clusterCount; i++) {
            // Случайное направление от центра
            double angle = Math.random() * 2 * Math.PI;
            double distance = 5.0 + Math.random() * 15.0;
            double height = -5.0 + Math.random() * 10.0;

            // The (int) casts truncate toward zero, so for negative coordinates the centre lands
            // one block closer to zero than flooring would give.
            BlockPos clusterCenter = new BlockPos(
                    (int)(origin.m_123341_() + distance * Math.cos(angle)),
                    (int)(origin.m_123342_() + height),
                    (int)(origin.m_123343_() + distance * Math.sin(angle))
            );

            BlockClusterUtil.ClusterData clusterData =
                    BlockClusterUtil.collectBlockCluster(serverLevel, clusterCenter, maxBlocksPerCluster);

            // Null or empty results skip the cluster, so fewer than 8 entities can appear.
            if (clusterData == null || clusterData.getBlocks().isEmpty()) {
                continue;
            }

            // Сущность создается в центре взрыва
            double centerX = origin.m_123341_() + 0.5;
            double centerY = origin.m_123342_() + 0.5;
            double centerZ = origin.m_123343_() + 0.5;

            // Направление скорости - вектор от центра взрыва к центру кластера
            double x = clusterCenter.m_123341_() - origin.m_123341_();
            double y = clusterCenter.m_123342_() - origin.m_123342_();
            double z = clusterCenter.m_123343_() - origin.m_123343_();

            // Нормализуем вектор
            double length = Math.sqrt(x*x + y*y + z*z);
            // Normalising gives every cluster the same base speed of 1.5 regardless of distance. A
            // cluster 12 east and 5 up gets (1.38, 0.58, 0).
            if (length > 0) {
                x /= length;
                y /= length;
                z /= length;
            }

            // Масштабируем для начальной скорости (улетают быстро)
            double velocityScale = 1.5;
            x *= velocityScale;
            y *= velocityScale;
            z *= velocityScale;

            // Удаляем блоки из мира
            for (Map.Entry<BlockPos, BlockState> entry : clusterData.getBlocks().entrySet()) {
                BlockPos relativePos = entry.getKey();
                BlockPos realPos = clusterCenter.m_121955_(relativePos);

                // Bedrock entries stay in the world but remain in the block map handed to the
                // entity. Everything else is removed before the entity exists.
                if (!entry.getValue().m_60713_(Blocks.f_50752_)) {
                    serverLevel.m_7471_(realPos, false);
                }
            }

            // Создаем сущность через конструктор 
            MultiBlockEntity multiBlockEntity = new MultiBlockEntity(ModEntities.MULTI_BLOCK.get(), serverLevel);

            // Устанавливаем позицию ДО добавления в мир
            multiBlockEntity.m_6034_(centerX, centerY, centerZ);

            // Устанавливаем блоки и центральный оффсет
            multiBlockEntity.setBlocks(clusterData.getBlocks(), clusterData.getCenterOffset());

            // Добавляем небольшой разброс
            double randomHorizontal = (serverLevel.f_46441_.m_188500_() - 0.5) * 0.5;
            // The same random horizontal value is added to both x and z, so the jitter always runs
            // along one diagonal.
            double randomVertical = serverLevel.f_46441_.m_188500_() * 0.3;

            // Устанавливаем скорость
            multiBlockEntity.m_20334_(
                    x + randomHorizontal,
                    y + randomVertical,
                    z + randomHorizontal
            );

            // Спавним в мир
            serverLevel.m_7967_(multiBlockEntity);
        }
    }

    /**
     * Builds the whole cloud in one call as three particle bursts: stem, cap, then turbulence and
     * fallout. The last burst also registers the lasting radiation effects. The cloud is centred
     * on originPos horizontally and half a block above the height findSurfaceHeightAfterCratering
     * returns.
     */
    private void createMushroomCloud(ServerLevel serverLevel) {
        BlockPos origin = this.originPos != null ? this.originPos : this.m_20183_();
        double centerX = origin.m_123341_() + 0.5;
        // Находим высоту поверхности для размещения гриба
        double centerY = findSurfaceHeightAfterCratering(serverLevel, origin) + 0.5;
        double centerZ = origin.m_123343_() + 0.5;

        // ЭТАП 1: Центральный ствол гриба
        createStemPhase(serverLevel, centerX, centerY, centerZ);

        // ЭТАП 2: Грибная шляпка
        createCapPhase(serverLevel, centerX, centerY, centerZ);
        
        // ЭТАП 3: Турбулентность и радиоактивные выпадения
        createTurbulenceAndFallout(serverLevel, centerX, centerY, centerZ);
    }

    /**
     * Spawns 280 particles uniform in volume inside a 12-block sphere, stretched by 0.6 to 0.85 on
     * x and z and by 1.8 to 3.0 on the coordinate fed to y. Then come a smoke shell of 80 and a
     * central updraft of 70. Three outward pulse rings follow at radii 4.8, 7.8 and 10.8, with 38,
     * 62 and 86 particles.
     */
    private void createFireballPhase(ServerLevel serverLevel, double centerX, double centerY, double centerZ) {
        int fireballParticles = 280;
        double fireballRadius = 12.0;

        // Растяжение огненного шара по осям
        double stretchX = 0.6 + serverLevel.f_46441_.m_188500_() * 0.25;
        double stretchY = 1.8 + serverLevel.f_46441_.m_188500_() * 1.2;  // Более выраженное удлинение
        double stretchZ = 0.6 + serverLevel.f_46441_.m_188500_() * 0.25;

        for (int i = 0; i < fireballParticles; i++) {
            // 3D сферическое распределение
            double u = serverLevel.f_46441_.m_188500_();
            double v = serverLevel.f_46441_.m_188500_();
            double theta = 2 * Math.PI * u;
            // phi = acos(2v - 1) spreads directions evenly over the sphere instead of bunching
            // them at the poles.
            double phi = Math.acos(2 * v - 1);
            // The cube root of the random fraction makes radii uniform by volume; a plain fraction
            // would pack particles near the centre.
            double r = fireballRadius * Math.cbrt(serverLevel.f_46441_.m_188500_());  // cbrt для равномерного распределения по объему

            double x = centerX + r * Math.sin(phi) * Math.cos(theta) * stretchX;
            double y = centerY + r * Math.sin(phi) * Math.sin(theta) * stretchY;
            double z = centerZ + r * Math.cos(phi) * stretchZ;

            // Мощная вертикальная скорость для быстрого взлета
            double thermalVelocity = 1.2 + serverLevel.f_46441_.m_188500_() * 1.8;

            ParticleUtil.spawnLongDistanceParticles(
                    serverLevel,
                    ModParticles.MUSHROOM_CLOUD_PARTICLE.get(),
                    x, y, z,
                    3,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.6,  // Небольшое горизонтальное рассеивание
                    thermalVelocity, // Главный вертикальный импульс
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.6
            );
        }

        // Дымовая оболочка огненного шара
        for (int i = 0; i < 80; i++) {
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            double radius = fireballRadius * 0.9 + serverLevel.f_46441_.m_188500_() * 4.0;
            double x = centerX + Math.cos(angle) * radius * stretchX;
            double z = centerZ + Math.sin(angle) * radius * stretchZ;
            double y = centerY + (serverLevel.f_46441_.m_188500_() - 0.3) * fireballRadius * stretchY;

            ParticleUtil.spawnLongDistanceParticles(
                    serverLevel,
                    ModParticles.SMOKE3_PARTICLE.get(),
                    x, y, z,
                    2,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.4,
                    0.8 + serverLevel.f_46441_.m_188500_() * 0.6,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.4
            );
        }

        // Центральный восходящий поток
        for (int i = 0; i < 70; i++) {
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            double radius = serverLevel.f_46441_.m_188500_() * fireballRadius * 0.8;

            double x = centerX + Math.cos(angle) * radius;
            double z = centerZ + Math.sin(angle) * radius;
            double convectionStrength = 1.8 + serverLevel.f_46441_.m_188500_() * 1.2;

            ParticleUtil.spawnLongDistanceParticles(
                    serverLevel,
                    ModParticles.MUSHROOM_CLOUD_PARTICLE.get(),
                    x, centerY, z,
                    4,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.25,
                    convectionStrength,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.25
            );
        }

        // Кольца пульсаций изнутри
        for (int pulse = 0; pulse < 3; pulse++) {
            // Ring radii are 12 * (0.4 + 0.25 * pulse), and the particle count is eight per block
            // of radius, truncated.
            double pulseRadius = fireballRadius * (0.4 + pulse * 0.25);
            int pulseParticles = (int)(pulseRadius * 8);

            for (int i = 0; i < pulseParticles; i++) {
                double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
                double heightVariation = (serverLevel.f_46441_.m_188500_() - 0.5) * fireballRadius * 0.6;

                double x = centerX + Math.cos(angle) * pulseRadius;
                double z = centerZ + Math.sin(angle) * pulseRadius;
                double y = centerY + heightVariation;

                // Радиальное выпускание от центра
                ParticleUtil.spawnLongDistanceParticles(
                        serverLevel,
                        ModParticles.MUSHROOM_CLOUD_PARTICLE.get(),
                        x, y, z,
                        2,
                        Math.cos(angle) * (1.0 + serverLevel.f_46441_.m_188500_() * 0.5),
                        serverLevel.f_46441_.m_188500_() * 0.6,
                        Math.sin(angle) * (1.0 + serverLevel.f_46441_.m_188500_() * 0.5)
                );
            }
        }
    }

    /**
     * Builds the stem from 40 layers spread over 140 blocks, widening from 5 to 14 and getting
     * denser toward the top. Several passes follow: outer smoke, a swirling stream and a central
     * updraft. Then come a 320-particle ring near the top, 80 particles ahead of it, and vanilla
     * particles in and around the stem. Example: layer 20 sits 70 up with radius 5 + 9 * 0.5^1.15
     * = 9.06 and 8 particles. The last layer is at 136.5, so no layer reaches 140.
     */
    private void createStemPhase(ServerLevel serverLevel, double centerX, double centerY, double centerZ) {
        // Стебель расширяется от основания к верхней части
        double stemHeight = 140.0;
        double stemBaseRadius = 5.0;
        double stemTopRadius = 14.0;
        int stemLayers = 40;

        for (int layer = 0; layer < stemLayers; layer++) {
            double progress = (double)layer / stemLayers;
            double currentHeight = progress * stemHeight;

            // Радиус растет от основания к верхней части
            double currentRadius = stemBaseRadius + (stemTopRadius - stemBaseRadius) * Math.pow(progress, 1.15);

            // Плотность растет с высотой
            double topConcentration = Math.pow(progress, 1.6);
            int particlesInLayer = (int)(4.0 + 14.0 * topConcentration);

            for (int i = 0; i < particlesInLayer; i++) {
                double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
                // Более выраженная плотность к центру
                double radiusVariation = currentRadius * Math.pow(serverLevel.f_46441_.m_188500_(), 0.75);
                double x = centerX + Math.cos(angle) * radiusVariation;
                double z = centerZ + Math.sin(angle) * radiusVariation;

                // Основные частицы в центре стебля, дым у краев
                boolean isInnerCore = radiusVariation < currentRadius * 0.6;
                // The inner 60% of each layer's radius uses MUSHROOM_CLOUD_PARTICLE, and the outer
                // part uses EXPLOSION_SMOKE_PARTICLE.
                SimpleParticleType particleType = isInnerCore ?
                        ModParticles.MUSHROOM_CLOUD_PARTICLE.get() :
                        ModParticles.EXPLOSION_SMOKE_PARTICLE.get();

                // Плавная восходящая анимация
                ParticleUtil.spawnLongDistanceParticles(
                        serverLevel,
                        particleType,
                        x, centerY + currentHeight, z,
                        3,
                        (serverLevel.f_46441_.m_188500_() - 0.5) * 0.05,
                        0.4 + serverLevel.f_46441_.m_188500_() * 0.4,
                        (serverLevel.f_46441_.m_188500_() - 0.5) * 0.05
                );
            }
        }

        // Внешний слой дыма вокруг стебля
        for (int i = 0; i < 60; i++) {
            double height = serverLevel.f_46441_.m_188500_() * stemHeight;
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            // Прогрессивно больше горизонтальное распределение вверху
            double outerRadius = stemBaseRadius + (stemTopRadius - stemBaseRadius) * (height / stemHeight) + 3.0 + serverLevel.f_46441_.m_188500_() * 2.0;

            // Outer smoke sits 3 to 5 blocks beyond a straight-line stem radius from 5 to 14,
            // rather than the 1.15 power curve the layers use.
            double x = centerX + Math.cos(angle) * outerRadius;
            double z = centerZ + Math.sin(angle) * outerRadius;

            ParticleUtil.spawnLongDistanceParticles(
                    serverLevel,
                    ModParticles.SMOKE3_PARTICLE.get(),
                    x, centerY + height, z,
                    2,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.03,
                    0.15 + serverLevel.f_46441_.m_188500_() * 0.2,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.03
            );
        }

        // Дополнительный столб дыма с плавным подъемом
        for (int i = 0; i < 55; i++) {
            double height = serverLevel.f_46441_.m_188500_() * stemHeight;
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            double distance = stemBaseRadius + (stemTopRadius - stemBaseRadius) * (height / stemHeight) + serverLevel.f_46441_.m_188500_() * 4.0;

            double x = centerX + Math.cos(angle) * distance;
            double z = centerZ + Math.sin(angle) * distance;

            // Небольшое вихревое движение вокруг стебля
            double swirlStrength = 0.18 + (height / stemHeight) * 0.3;
            // Adding 90 degrees to the angle gives a tangent direction, so these particles circle
            // the stem. Swirl strength grows from 0.18 at the base to 0.48 at the top.
            ParticleUtil.spawnLongDistanceParticles(
                    serverLevel,
                    ModParticles.MUSHROOM_CLOUD_PARTICLE.get(),
                    x, centerY + height, z,
                    2,
                    Math.cos(angle + Math.PI/2) * swirlStrength + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.04,
                    serverLevel.f_46441_.m_188500_() * 0.1,
                    Math.sin(angle + Math.PI/2) * swirlStrength + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.04
            );
        }

        // Центральный восходящий поток к вершине
        for (int i = 0; i < 50; i++) {
            double height = serverLevel.f_46441_.m_188500_() * stemHeight;
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            double radius = serverLevel.f_46441_.m_188500_() * 0.6 * (stemBaseRadius + (stemTopRadius - stemBaseRadius) * (height / stemHeight));

            double x = centerX + Math.cos(angle) * radius;
            double z = centerZ + Math.sin(angle) * radius;

            // Сила конвекции растет к вершине
            double convectionStrength = 0.6 + (height / stemHeight) * 0.6;
            // Upward speed grows from 0.6 at the base to 1.2 at the top, plus up to 0.2 at random.
            ParticleUtil.spawnLongDistanceParticles(
                    serverLevel,
                    ModParticles.MUSHROOM_CLOUD_PARTICLE.get(),
                    x, centerY + height, z,
                    2,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.025,
                    convectionStrength + serverLevel.f_46441_.m_188500_() * 0.2,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.025
            );
        }

        // Кольцо у вершины стебля, расширяющееся наружу (подготовка к шляпке)
        int donutParticles = 320;
        // Evenly spaced angles give this ring a full outline: 320 particles at radius 17 to 18.5,
        // 2 to 6 blocks below the stem top, moving outward at 0.14 to 0.24.
        for (int i = 0; i < donutParticles; i++) {
            double angle = 2 * Math.PI * i / donutParticles;
            double donutRadius = stemTopRadius + 3.0 + serverLevel.f_46441_.m_188500_() * 1.5;

            double x = centerX + Math.cos(angle) * donutRadius;
            double z = centerZ + Math.sin(angle) * donutRadius;
            double y = centerY + stemHeight - 6.0 + serverLevel.f_46441_.m_188500_() * 4.0;

            // Радиальное выбрасывание
            double outwardVelocity = 0.14 + serverLevel.f_46441_.m_188500_() * 0.1;

            ParticleUtil.spawnLongDistanceParticles(
                    serverLevel,
                    ModParticles.MUSHROOM_CLOUD_PARTICLE.get(),
                    x, y, z,
                    3,
                    Math.cos(angle) * outwardVelocity,
                    0.10 + serverLevel.f_46441_.m_188500_() * 0.15,
                    Math.sin(angle) * outwardVelocity
            );
        }

        // Ведущие фронты - частицы, которые улетают вперед
        for (int i = 0; i < 80; i++) {
            // The leading front sits at radius 19 to 22 and 2 to 8 blocks below the top. It moves
            // outward more slowly than the ring it leads, at 0.08.
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            double outerDonutRadius = stemTopRadius + 5.0 + serverLevel.f_46441_.m_188500_() * 3.0;

            double x = centerX + Math.cos(angle) * outerDonutRadius;
            double z = centerZ + Math.sin(angle) * outerDonutRadius;
            double y = centerY + stemHeight - 8.0 + serverLevel.f_46441_.m_188500_() * 6.0;

            ParticleUtil.spawnLongDistanceParticles(
                    serverLevel,
                    ModParticles.SMOKE_PARTICLE.get(),
                    x, y, z,
                    2,
                    Math.cos(angle) * 0.08,
                    0.05 + serverLevel.f_46441_.m_188500_() * 0.10,
                    Math.sin(angle) * 0.08
            );
        }

        // Частинки в ядрі стебла
        for (int i = 0; i < 80; i++) {
            double height = serverLevel.f_46441_.m_188500_() * stemHeight;
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;

            // Радіус залежить від висоти - вужчий знизу, ширший вгорі
            double radius = (stemBaseRadius + (stemTopRadius - stemBaseRadius) * (height / stemHeight)) * serverLevel.f_46441_.m_188500_();

            double x = centerX + Math.cos(angle) * radius;
            double z = centerZ + Math.sin(angle) * radius;
            double y = centerY + height;

            // Vanilla particles through m_8767_, with the last argument as speed. The three middle
            // values here act as spread rather than a velocity vector.
            serverLevel.m_8767_(
                    ParticleTypes.f_123783_,
                    x, y, z,
                    2,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.8,
                    0.1 + serverLevel.f_46441_.m_188500_() * 0.3,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.8,
                    0.02
            );
        }

        // Частинки навколо зовнішньої межі стебла
        for (int i = 0; i < 50; i++) {
            double height = serverLevel.f_46441_.m_188500_() * stemHeight;
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            double outerRadius = stemBaseRadius + (stemTopRadius - stemBaseRadius) * (height / stemHeight) +
                    2.0 + serverLevel.f_46441_.m_188500_() * 5.0;

            double x = centerX + Math.cos(angle) * outerRadius;
            double z = centerZ + Math.sin(angle) * outerRadius;
            double y = centerY + height;

            serverLevel.m_8767_(
                    ParticleTypes.f_123777_,
                    x, y, z,
                    1,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.3,
                    0.05 + serverLevel.f_46441_.m_188500_() * 0.15,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.3,
                    0.01
            );
        }
    }

    /**
     * The cap is centred 135 blocks above the base, 5 below the stem top, with radius 70. The main
     * 550 particles use radiusRatio = u^0.65, which biases them outward. Thickness is 18 * (0.85 -
     * 0.5 * ratio), 15.3 at the centre and 6.3 at the rim. Nine further passes add inner smoke,
     * rolling rings, edge smoke, inward drift, rising particles, a central ball and vanilla
     * particles on top, at the edge and underneath.
     */
    private void createCapPhase(ServerLevel serverLevel, double centerX, double centerY, double centerZ) {
        double capHeight = 135.0;
        double capRadius = 70.0;
        int capParticles = 550;

        // Основная масса шляпки
        for (int i = 0; i < capParticles; i++) {
            // Более плоское распределение
            double radiusRatio = Math.pow(serverLevel.f_46441_.m_188500_(), 0.65);
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            double xzRadius = capRadius * radiusRatio;
            double x = centerX + xzRadius * Math.cos(angle);
            double z = centerZ + xzRadius * Math.sin(angle);

            // Шляпка тоньше к краям
            double thickness = 18.0 * (0.85 - radiusRatio * 0.5);
            double y = centerY + capHeight + (serverLevel.f_46441_.m_188500_() - 0.5) * thickness;

            // The inner half of the cap radius uses MUSHROOM_CLOUD_PARTICLE, and the outer half
            // uses EXPLOSION_SMOKE_PARTICLE.
            boolean isInnerCap = radiusRatio < 0.5;
            SimpleParticleType capParticle = isInnerCap ?
                    ModParticles.MUSHROOM_CLOUD_PARTICLE.get() :
                    ModParticles.EXPLOSION_SMOKE_PARTICLE.get();

            // Радиальное движение к краям шляпки
            double radialVelocity = 0.04 * (0.8 - radiusRatio * 0.5);
            // Outward drift is 0.04 * (0.8 - 0.5 * ratio), from 0.032 at the centre to 0.012 at
            // the rim, plus noise.
            ParticleUtil.spawnLongDistanceParticles(
                    serverLevel,
                    capParticle,
                    x, y, z,
                    3,
                    Math.cos(angle) * radialVelocity + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.04,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.025,
                    Math.sin(angle) * radialVelocity + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.04
            );
        }

        // Дополнительный дым внутри шляпки
        for (int i = 0; i < 100; i++) {
            double radiusRatio = 0.2 + (serverLevel.f_46441_.m_188500_() * 0.6);
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            double xzRadius = capRadius * radiusRatio;
            double x = centerX + xzRadius * Math.cos(angle);
            double z = centerZ + xzRadius * Math.sin(angle);
            double y = centerY + capHeight + (serverLevel.f_46441_.m_188500_() - 0.5) * 12;

            ParticleUtil.spawnLongDistanceParticles(
                    serverLevel,
                    ModParticles.SMOKE3_PARTICLE.get(),
                    x, y, z,
                    2,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.03,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.02,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.03
            );
        }

        // Ряд колец движущихся частиц для эффекта слоистого дыма
        for (int ring = 0; ring < 3; ring++) {
            // Three rings at 35, 40.6 and 46.2 blocks with 70, 81 and 92 particles. Each ring sits
            // 1.5 blocks lower than the previous one and rolls outward a little faster, at 0.1,
            // 0.1225 and 0.145.
            double ringRadius = capRadius * (0.5 + ring * 0.08);
            int ringParticles = (int)(ringRadius * 2);

            for (int i = 0; i < ringParticles; i++) {
                double angle = 2 * Math.PI * i / ringParticles;
                double x = centerX + Math.cos(angle) * ringRadius;
                double z = centerZ + Math.sin(angle) * ringRadius;

                // Движение наружу
                double rollStrength = 0.1 + (ring / 8.0) * 0.18;
                ParticleUtil.spawnLongDistanceParticles(
                        serverLevel,
                        ModParticles.MUSHROOM_CLOUD_PARTICLE.get(),
                        x, centerY + capHeight + 4.0 - ring * 1.5, z,
                        3,
                        Math.cos(angle) * rollStrength,
                        serverLevel.f_46441_.m_188500_() * 0.06,
                        Math.sin(angle) * rollStrength
                );
            }
        }

        // Дым на внешнем краю шляпки
        for (int i = 0; i < 120; i++) {
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            // Edge smoke between 49 and 73.5 blocks, so part of it lies past the nominal 70-block
            // radius.
            double outerRadius = capRadius * 0.7 + serverLevel.f_46441_.m_188500_() * capRadius * 0.35;
            double x = centerX + Math.cos(angle) * outerRadius;
            double z = centerZ + Math.sin(angle) * outerRadius;
            double y = centerY + capHeight + (serverLevel.f_46441_.m_188500_() - 0.5) * 10;

            ParticleUtil.spawnLongDistanceParticles(
                    serverLevel,
                    ModParticles.SMOKE_PARTICLE.get(),
                    x, y, z,
                    2,
                    Math.cos(angle) * 0.06,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.03,
                    Math.sin(angle) * 0.06
            );
        }

        // Частицы, движущиеся к центру (конвекция)
        for (int i = 0; i < 50; i++) {
            double radiusRatio = serverLevel.f_46441_.m_188500_() * 0.75;
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            double xzRadius = capRadius * radiusRatio;
            double x = centerX + xzRadius * Math.cos(angle);
            double z = centerZ + xzRadius * Math.sin(angle);
            double y = centerY + capHeight + (serverLevel.f_46441_.m_188500_() - 0.5) * 10;

            // Направленное движение внутрь
            double inwardVelocity = 0.04 * radiusRatio;
            // The negated cosine and sine point the drift toward the axis. Particles farther out
            // move faster, up to 0.03 at 75% of the radius.
            ParticleUtil.spawnLongDistanceParticles(
                    serverLevel,
                    ModParticles.MUSHROOM_CLOUD_PARTICLE.get(),
                    x, y, z,
                    2,
                    -Math.cos(angle) * inwardVelocity + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.015,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.025,
                    -Math.sin(angle) * inwardVelocity + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.015
            );
        }

        // Медленно поднимающиеся частицы над центром шляпки
        for (int i = 0; i < 100; i++) {
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            double radius = 18.0 + serverLevel.f_46441_.m_188500_() * 6.0;
            double x = centerX + Math.cos(angle) * radius;
            double z = centerZ + Math.sin(angle) * radius;
            // Rising ring 18 to 24 blocks from the axis, starting 130 to 142 above the base, just
            // around the cap height.
            double y = centerY + 130.0 + serverLevel.f_46441_.m_188500_() * 12.0;

            ParticleUtil.spawnLongDistanceParticles(
                    serverLevel,
                    ModParticles.MUSHROOM_CLOUD_PARTICLE.get(),
                    x, y, z,
                    2,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.1,
                    0.18 + serverLevel.f_46441_.m_188500_() * 0.18, // Медленное восхождение
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.1
            );
        }

        // Сфера частиц в центре шляпки
        for (int i = 0; i < 140; i++) {
            // Points in spherical coordinates within 15 blocks of the cap centre. With 6 particles
            // per call, this is the densest single pass of the cap.
            double radius = Math.sqrt(serverLevel.f_46441_.m_188500_()) * 15.0;
            double theta = 2 * Math.PI * serverLevel.f_46441_.m_188500_();
            double phi = Math.PI * serverLevel.f_46441_.m_188500_();

            double x = centerX + radius * Math.sin(phi) * Math.cos(theta);
            double y = centerY + capHeight + radius * Math.cos(phi);
            double z = centerZ + radius * Math.sin(phi) * Math.sin(theta);

            // Медленная турбулентность
            ParticleUtil.spawnLongDistanceParticles(
                    serverLevel,
                    ModParticles.MUSHROOM_CLOUD_PARTICLE.get(),
                    x, y, z,
                    6,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.06,
                    0.06 + serverLevel.f_46441_.m_188500_() * 0.06,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.06
            );
        }

        // Дополнительный меньший слой дыма для глубины
        for (int i = 0; i < 40; i++) {
            double radius = Math.sqrt(serverLevel.f_46441_.m_188500_()) * 8.0;
            double theta = 2 * Math.PI * serverLevel.f_46441_.m_188500_();
            double phi = Math.PI * serverLevel.f_46441_.m_188500_();

            double x = centerX + radius * Math.sin(phi) * Math.cos(theta);
            double y = centerY + capHeight + radius * Math.cos(phi);
            double z = centerZ + radius * Math.sin(phi) * Math.sin(theta);

            ParticleUtil.spawnLongDistanceParticles(
                    serverLevel,
                    ModParticles.SMOKE3_PARTICLE.get(),
                    x, y, z,
                    2,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.03,
                    0.03 + serverLevel.f_46441_.m_188500_() * 0.03,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.03
            );
        }

        // Добавляем частицы, покрывающие шляпку для более "плотного" и "облачного" вида.
        for (int i = 0; i < 100; i++) {
            // The square root makes these uniform over the cap disc.
            double radiusRatio = Math.sqrt(serverLevel.f_46441_.m_188500_());
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;

            double xzRadius = capRadius * radiusRatio;
            double x = centerX + xzRadius * Math.cos(angle);
            double z = centerZ + xzRadius * Math.sin(angle);
            double y = centerY + capHeight + (serverLevel.f_46441_.m_188500_() - 0.5) * 15; // Диапазон высоты вокруг шляпки

            serverLevel.m_8767_(
                    ParticleTypes.f_123783_,
                    x, y, z,
                    3, // Небольшое количество частиц
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 1.5, // Сильное смещение в стороны
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.5, // Небольшое смещение по высоте
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 1.5,
                    0.015 // Скорость
            );
        }

        // Частицы на краю шляпки
        for (int i = 0; i < 60; i++) {
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            // Генерация частиц на краю шляпки
            double edgeRadius = capRadius * (0.6 + serverLevel.f_46441_.m_188500_() * 0.45); // От 0.6 до 1.05 радиуса шляпки

            double x = centerX + edgeRadius * Math.cos(angle);
            double z = centerZ + edgeRadius * Math.sin(angle);
            double y = centerY + capHeight + (serverLevel.f_46441_.m_188500_() - 0.5) * 12; // Небольшое отклонение от основной высоты

            serverLevel.m_8767_(
                    ParticleTypes.f_123777_,
                    x, y, z,
                    1, // Одна частица
                    Math.cos(angle) * 0.1, // Небольшое смещение в сторону
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.05, // Небольшое изменение по Y
                    Math.sin(angle) * 0.1,
                    0.008 // Скорость
            );
        }

        // Частицы под шляпкой
        for (int i = 0; i < 40; i++) {
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            double radius = serverLevel.f_46441_.m_188500_() * capRadius * 0.8; // Частицы внутри ориентировочного радиуса шляпки

            double x = centerX + radius * Math.cos(angle);
            double z = centerZ + radius * Math.sin(angle);
            // Частицы появляются ниже основной высоты шляпки
            double y = centerY + capHeight - 8 - serverLevel.f_46441_.m_188500_() * 15;

            // Below the cap, 8 to 23 blocks under its height, with a downward offset, giving the
            // underside a falling edge.
            serverLevel.m_8767_(
                    ParticleTypes.f_123790_,
                    x, y, z,
                    2, // Две частицы
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.4,
                    -0.1 - serverLevel.f_46441_.m_188500_() * 0.2,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.4,
                    0.01 // Маленькая скорость
            );
        }
    }

    /**
     * Mostly particles: swirls around the cap, wind-driven ash in three weight classes, an
     * updraft, mid-height clouds, and ground ash out to 120 blocks. The final call,
     * createEnvironmentalEffects with intensity 50, registers a radiation source and terrain
     * changes through other classes that outlast this entity.
     */
    private void createTurbulenceAndFallout(ServerLevel serverLevel, double centerX, double centerY, double centerZ) {
        // Завихрения вокруг ядра гриба
        for (int i = 0; i < 140; i++) {
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            double radius = 8.0 + serverLevel.f_46441_.m_188500_() * 25.0;
            double height = 125.0 + serverLevel.f_46441_.m_188500_() * 15.0;

            double x = centerX + Math.cos(angle) * radius;
            double z = centerZ + Math.sin(angle) * radius;
            // The tangent direction again makes these circle the core, at a strength of 0.22 to
            // 0.37.
            double swirlStrength = 0.22 + serverLevel.f_46441_.m_188500_() * 0.15;

            ParticleUtil.spawnLongDistanceParticles(
                    serverLevel,
                    ModParticles.MUSHROOM_CLOUD_PARTICLE.get(),
                    x, centerY + height, z,
                    3,
                    Math.cos(angle + Math.PI/2) * swirlStrength + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.1,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.1,
                    Math.sin(angle + Math.PI/2) * swirlStrength + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.1
            );
        }

        // Дополнительные вихревые структуры
        for (int i = 0; i < 60; i++) {
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            double radius = 12.0 + serverLevel.f_46441_.m_188500_() * 30.0;
            double height = 120.0 + serverLevel.f_46441_.m_188500_() * 20.0;

            double x = centerX + Math.cos(angle) * radius;
            double z = centerZ + Math.sin(angle) * radius;

            ParticleUtil.spawnLongDistanceParticles(
                    serverLevel,
                    ModParticles.SMOKE3_PARTICLE.get(),
                    x, centerY + height, z,
                    2,
                    Math.cos(angle + Math.PI/2) * 0.15,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.06,
                    Math.sin(angle + Math.PI/2) * 0.15
            );
        }

        // Фаза выпадений - частицы пепла с учетом ветра
        double windX = 0.1;  // Небольшое влияние ветра
        // Wind is a fixed direction, 0.1 on x and 0.05 on z, so fallout drifts the same way in
        // every explosion.
        double windZ = 0.05; // Небольшое влияние ветра

        for (int i = 0; i < 220; i++) {
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            double radius = serverLevel.f_46441_.m_188500_() * 90.0;
            double height = 70.0 + serverLevel.f_46441_.m_188500_() * 75.0; // Диапазон высоты

            double x = centerX + Math.cos(angle) * radius;
            double z = centerZ + Math.sin(angle) * radius;

            // Чем легче частица, тем сильнее эффект ветра
            double particleWeight = serverLevel.f_46441_.m_188500_();
            // windEffect runs from 0.1 for the heaviest particles to 0.5 for the lightest. Weight
            // 0.8 gives 0.18, so the x drift is 0.018 before noise.
            double windEffect = 0.1 + (1.0 - particleWeight) * 0.4;

            // Weight above 0.7 falls fastest, between 0.3 and 0.7 falls at a medium rate, and the
            // rest falls slowly. The lightest class gets 2.2 times the wind and the widest noise.
            if (particleWeight > 0.7) {
                // Частицы пепла - большие и падают быстро
                ParticleUtil.spawnLongDistanceParticles(
                        serverLevel,
                        ModParticles.SMOKE3_PARTICLE.get(),
                        x, centerY + height, z,
                        2,
                        windX * windEffect + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.05,
                        -0.28 - serverLevel.f_46441_.m_188500_() * 0.28, // Быстрое падение
                        windZ * windEffect + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.05
                );
            } else if (particleWeight > 0.3) {
                // Средние частицы пепла
                ParticleUtil.spawnLongDistanceParticles(
                        serverLevel,
                        ModParticles.SMOKE_PARTICLE.get(),
                        x, centerY + height, z,
                        2,
                        windX * windEffect + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.14,
                        -0.1 - serverLevel.f_46441_.m_188500_() * 0.14,
                        windZ * windEffect + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.14
                );
            } else {
                // Легкие частицы пепла - паря дольше
                ParticleUtil.spawnLongDistanceParticles(
                        serverLevel,
                        ModParticles.EXPLOSION_SMOKE_PARTICLE.get(),
                        x, centerY + height, z,
                        2,
                        windX * windEffect * 2.2 + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.25,
                        -0.03 - serverLevel.f_46441_.m_188500_() * 0.06,
                        windZ * windEffect * 2.2 + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.25
                );
            }
        }

        // Восходящий поток поближе к центру
        for (int i = 0; i < 100; i++) {
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            double radius = serverLevel.f_46441_.m_188500_() * 50.0;

            double x = centerX + Math.cos(angle) * radius;
            double z = centerZ + Math.sin(angle) * radius;
            double convectionStrength = 0.3 + serverLevel.f_46441_.m_188500_() * 0.3;

            ParticleUtil.spawnLongDistanceParticles(
                    serverLevel,
                    ModParticles.MUSHROOM_CLOUD_PARTICLE.get(),
                    x, centerY + 130, z,
                    2,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.06,
                    convectionStrength,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.06
            );
        }

        // Облака в средней части
        for (int i = 0; i < 50; i++) {
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            double radius = 30.0 + serverLevel.f_46441_.m_188500_() * 40.0;

            double x = centerX + Math.cos(angle) * radius;
            double z = centerZ + Math.sin(angle) * radius;

            // Облачные частицы
            ParticleUtil.spawnLongDistanceParticles(
                    serverLevel,
                    ModParticles.SMOKE_PARTICLE.get(),
                    x, centerY + 125, z,
                    2,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.04,
                    0.15 + serverLevel.f_46441_.m_188500_() * 0.2,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.04
            );
        }

        // Выпадения на землю
        for (int i = 0; i < 280; i++) {
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            double radius = serverLevel.f_46441_.m_188500_() * 120.0;

            double x = centerX + Math.cos(angle) * radius;
            double z = centerZ + Math.sin(angle) * radius;

            double typeChance = serverLevel.f_46441_.m_188500_();
            SimpleParticleType groundParticle;

            // Ground ash kinds split 40/30/30 by typeChance.
            if (typeChance > 0.6) {
                groundParticle = ModParticles.SMOKE3_PARTICLE.get(); // Плотный радиоактивный пепел
            } else if (typeChance > 0.3) {
                groundParticle = ModParticles.SMOKE_PARTICLE.get(); // Средний пепел
            } else {
                groundParticle = ModParticles.EXPLOSION_SMOKE_PARTICLE.get(); // Тонкое покрытие
            }

            // Height is the cloud's base height plus 1, not the terrain under each sample, so on
            // uneven ground these sit above or inside it.
            ParticleUtil.spawnLongDistanceParticles(
                    serverLevel,
                    groundParticle,
                    x, centerY + 1.0, z,
                    2,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.025,
                    serverLevel.f_46441_.m_188500_() * 0.025,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.025
            );
        }

        // Пепел немного выше земли
        for (int i = 0; i < 80; i++) {
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            double radius = serverLevel.f_46441_.m_188500_() * 80.0;

            double x = centerX + Math.cos(angle) * radius;
            double z = centerZ + Math.sin(angle) * radius;

            serverLevel.m_8767_(
                    ParticleTypes.f_123783_,
                    x, centerY + 2.0 + serverLevel.f_46441_.m_188500_() * 10.0, z, // Размещаем немного выше земли
                    2,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 1.0,
                    0.05 + serverLevel.f_46441_.m_188500_() * 0.15,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 1.0,
                    0.02
            );
        }

        // Частицы с вихревым разбросом у земли
        for (int i = 0; i < 50; i++) {
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            double radius = 10.0 + serverLevel.f_46441_.m_188500_() * 30.0;

            double x = centerX + Math.cos(angle) * radius;
            double z = centerZ + Math.sin(angle) * radius;

            serverLevel.m_8767_(
                    ParticleTypes.f_123777_,
                    x, centerY + 5.0 + serverLevel.f_46441_.m_188500_() * 20.0, z,
                    1,
                    Math.cos(angle + Math.PI/2) * 0.2,
                    0.1 + serverLevel.f_46441_.m_188500_() * 0.2,
                    Math.sin(angle + Math.PI/2) * 0.2,
                    0.01
            );
        }

        // Создаем эффект радиоактивной зоны
        createEnvironmentalEffects(serverLevel, this.originPos, 50.0);
    }

    // Создание эффектов окружающей среды
    private void createEnvironmentalEffects(ServerLevel serverLevel, BlockPos origin, double intensity) {
        // Добавляем источник радиации с длительным эффектом
        RadiationManager.addRadiationSource(serverLevel, origin, intensity, 6000); // 5 минут

        // Контаминируем окружающий ландшафт
        EnvironmentalTransformer.contaminateArea(origin, serverLevel, intensity * 0.1);

        // Создаем постоянную зону радиоактивных выпадений
        NuclearBiomeFeatures.createNuclearFalloutArea(origin, serverLevel, intensity * 0.05);
    }

    /**
     * Returns the chain-reaction flag set by the five-argument constructor, by setTriggeredByBomb,
     * or from the saved tag.
     */
    public boolean wasTriggeredByBomb() {
        return triggeredByBomb;
    }

    /**
     * Changes only the flag. It does not re-arm or trigger anything by itself.
     */
    public void setTriggeredByBomb(boolean triggeredByBomb) {
        this.triggeredByBomb = triggeredByBomb;
    }

    /**
     * Samples every second block on each axis in a 201 x 101 x 201 box, which is 520,251
     * positions, keeping those within 100 blocks. Names matching isWoodBlock get f_50083_ placed
     * above with chance 0.8 * (1 - d / 100). Any solid non-bedrock block within 30 blocks, with
     * air above, gets it with chance 0.5 * (1 - d / 30). Examples: a matching block at 40 blocks
     * has 0.48; a solid block at 15 has 0.25.
     */
    private void setBlocksOnFire(ServerLevel serverLevel) {
        BlockPos origin = this.m_20183_();
        int fireRadius = 100;

        // Check every second block within radius 100 (half height vertically)
        for (int dx = -fireRadius; dx <= fireRadius; dx += 2) {
            for (int dy = -fireRadius / 2; dy <= fireRadius / 2; dy += 2) {
                for (int dz = -fireRadius; dz <= fireRadius; dz += 2) {
                    double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    if (distance <= fireRadius) {
                        BlockPos pos = origin.m_7918_(dx, dy, dz);
                        BlockState state = serverLevel.m_8055_(pos);
                        Block block = state.m_60734_();
                        String blockId = block.toString();

                        // Check whether block is flammable
                        if (isWoodBlock(blockId)) {
                            // Check available space above the block
                            BlockState aboveState = serverLevel.m_8055_(pos.m_7494_());
                            // For matching names, the space above may be air or pass m_247087_.
                            // The 30-block rule further down needs actual air.
                            if (aboveState.m_60795_() || aboveState.m_247087_()) {
                                // Chance decreases with distance
                                double chance = 1.0 - (distance / fireRadius);
                                if (serverLevel.f_46441_.m_188500_() < chance * 0.8) {
                                    serverLevel.m_7731_(pos.m_7494_(), Blocks.f_50083_.m_49966_(), 3);
                                }
                            }
                        }

                        // Any solid blocks within 30 blocks can also catch fire
                        if (distance < 30 && state.m_280296_() && state.m_60734_() != Blocks.f_50752_) {
                            BlockState aboveState = serverLevel.m_8055_(pos.m_7494_());
                            if (aboveState.m_60795_()) {
                                // At 30 blocks the chance reaches 0, and the strict < 30 test
                                // excludes that ring anyway.
                                double chance = 1.0 - (distance / 30.0);
                                if (serverLevel.f_46441_.m_188500_() < chance * 0.5) {
                                    serverLevel.m_7731_(pos.m_7494_(), Blocks.f_50083_.m_49966_(), 3);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Substring test on the block's toString, so any block whose name contains one of these words
     * counts, such as any stairs or slab, whatever it is made of.
     */
    private boolean isWoodBlock(String blockId) {
        return blockId.contains("log") ||
                blockId.contains("plank") ||
                blockId.contains("wood") ||
                blockId.contains("fence") ||
                blockId.contains("door") ||
                blockId.contains("trapdoor") ||
                blockId.contains("stairs") ||
                blockId.contains("slab") ||
                blockId.contains("leaves") ||
                blockId.contains("wool") ||
                blockId.contains("carpet") ||
                blockId.contains("hay") ||
                blockId.contains("bookshelf") ||
                blockId.contains("barrel") ||
                blockId.contains("chest") ||
                blockId.contains("crafting");
    }

    /**
     * Three zones measured from the bomb block's centre. Up to 50 blocks: 600 fire and 10 damage.
     * From 50 to 70: fire scaled linearly from 400 toward 0 but never below 100. Items are then
     * removed out to 150 blocks. Only LivingEntity instances are burned, and the 70-block cube is
     * a prefilter for the spherical tests.
     */
    private void igniteEntities(ServerLevel serverLevel) {
        BlockPos origin = this.m_20183_();
        double originX = origin.m_123341_() + 0.5;
        double originY = origin.m_123342_() + 0.5;
        double originZ = origin.m_123343_() + 0.5;

        // Constants for various fires
        int instantFireRadius = 50;   // Instant fire at 50 blocks
        int extendedFireRadius = 70; // Radius for shorter fire
        int itemDestructionRadius = 150;

        // Search for entities in large area
        AABB ignitionArea = new AABB(
                originX - extendedFireRadius, originY - extendedFireRadius, originZ - extendedFireRadius,
                originX + extendedFireRadius, originY + extendedFireRadius, originZ + extendedFireRadius
        );

        List<Entity> entities = serverLevel.m_45933_(this, ignitionArea);

        for (Entity entity : entities) {
            if (entity instanceof LivingEntity livingEntity) {
                // Calculate distance to explosion center
                double dx = entity.m_20185_() - originX;
                double dy = entity.m_20186_() - originY;
                double dz = entity.m_20189_() - originZ;
                double distanceSquared = dx*dx + dy*dy + dz*dz;

                // Instant explosion fire up to 50 blocks
                if (distanceSquared <= instantFireRadius*instantFireRadius) {
                    // The fire value is set outright, and the damage uses the m_269549_ source.
                    livingEntity.m_7311_(600); // 30 seconds
                    livingEntity.m_6469_(this.m_269291_().m_269549_(), 10.0f);
                }
                // Shorter fire from 50 up to 70 blocks
                else if (distanceSquared <= extendedFireRadius*extendedFireRadius) {
                    double distance = Math.sqrt(distanceSquared);
                    double distanceRatio = (distance - instantFireRadius) / (extendedFireRadius - instantFireRadius);
                    // Example: at 60 blocks the ratio is 0.5, giving 200. At 68 it gives 40, which
                    // the floor below raises to 100.
                    int fireDuration = (int)(400.0 * (1.0 - distanceRatio)); // From 20 to 0 seconds
                    fireDuration = Math.max(100, fireDuration); // Minimum 5 seconds

                    livingEntity.m_7311_(fireDuration);
                }
            }
        }

        // We destroy items within 150 blocks
        destroyItemsInRadius(serverLevel, originX, originY, originZ, itemDestructionRadius);
    }

    // Method for destroying items in a big radius
    private void destroyItemsInRadius(ServerLevel serverLevel, double centerX, double centerY, double centerZ, int radius) {
        // A cube of side 2 * radius, not a sphere, so items in the corners, up to about 260 blocks
        // away for radius 150, are removed too.
        AABB itemArea = new AABB(
                centerX - radius, centerY - radius, centerZ - radius,
                centerX + radius, centerY + radius, centerZ + radius
        );

        List<ItemEntity> items = serverLevel.m_45976_(ItemEntity.class, itemArea);
        for (ItemEntity item : items) {
            item.m_146870_();
        }
    }

    /**
     * Digs a bowl of radius 50 around the bomb block, 20 deep at the centre, with a cubic profile:
     * depth = (int)(20 * (1 - r^3)), where r is the distance over a noisy radius. So r 0.5 gives
     * 17 and r 0.9 gives 5. It clears each column from the floor up to 8 above the origin and
     * turns the floor inside 80% into DEAD_DIRT. Some inner floor blocks become DEAD_OAK_LOG, and
     * an outer rim of dead blocks is piled up.
     */
    private void createHemisphericalCrater(ServerLevel serverLevel) {
        BlockPos origin = this.m_20183_();

        int craterRadius = 50; // Технически это noised circle
        int rimHeight = 4; // Высота насыпи по краю
        int rimWidth = 8; // Ширина насыпи по краю

        // Глубина выемки равна 40% от радиуса
        double craterDepthRatio = 0.4;
        // Casting truncates, so the 40% ratio gives exactly 20 here.
        int maxDepth = (int)(craterRadius * craterDepthRatio);

        // STEP 1: We create noise for the edge
        double[][] edgeNoise = new double[craterRadius*2+1][craterRadius*2+1];
        // A 101 x 101 grid of independent offsets within 3 blocks, one per column. Neighbouring
        // columns are unrelated, so the crater edge is jagged block by block rather than smoothly
        // wavy.
        for (int i = 0 ; i < edgeNoise.length; i++) {
            for (int j = 0; j < edgeNoise[i].length; j++) {
                edgeNoise[i][j] = (serverLevel.f_46441_.m_188500_() - 0.5) * 6; // Extent ± 3 blocks
            }
        }

        // STEP 2: We clear the inside of the crater
        for (int dx = -craterRadius - rimWidth; dx <= craterRadius + rimWidth; dx++) {
            for (int dz = -craterRadius - rimWidth; dz <= craterRadius + rimWidth; dz++) {
                double horizontalDist = Math.sqrt(dx * dx + dz * dz);

                // Noisy edge
                int noiseX = Math.min(edgeNoise.length - 1, Math.max(0, dx + craterRadius));
                int noiseZ = Math.min(edgeNoise[0].length - 1, Math.max(0, dz + craterRadius));
                double noise = edgeNoise[noiseX][noiseZ];
                double effectiveRadius = craterRadius + noise;

                // Skips columns beyond the noisy radius plus the rim width, so with noise up to 3
                // the work reaches at most 61 blocks out.
                if (horizontalDist > effectiveRadius + rimWidth) continue;

                double normalizedDist = horizontalDist / effectiveRadius;

                // OPERATION 1: Digging the pit
                if (horizontalDist <= effectiveRadius) {
                    // We calculate the depth at this point
                    // Cubic profile for natural contour
                    int depthAtPosition = (int)(maxDepth * (1 - normalizedDist * normalizedDist * normalizedDist));

                    // We clean all blocks above to the surface
                    for (int dy = -depthAtPosition; dy <= rimHeight + 4; dy++) {
                        // Clears from depthAtPosition below the origin up to 8 above it. Terrain
                        // higher than that stays, so hills over the crater keep their tops.
                        BlockPos pos = origin.m_7918_(dx, dy, dz);
                        BlockState state = serverLevel.m_8055_(pos);

                        if (!state.m_60795_() && state.m_60734_() != Blocks.f_50752_) {
                            // Same breakable window as the shockwave: destroy speed from 0 up to
                            // but not including 50, with air and bedrock skipped.
                            if (state.m_60800_(serverLevel, pos) >= 0 &&
                                    state.m_60800_(serverLevel, pos) < 50.0f) {
                                serverLevel.m_7471_(pos, false);
                            }
                        }
                    }

                    // We create a scorched layer below the pit
                    if (normalizedDist < 0.8) { // Within 80% of the crater radius
                        // (int)(normalizedDist * 2) is 0 below 0.5 and 1 from 0.5 to 0.8, so the
                        // scorched layer is 2 or 3 blocks deep.
                        int scorchDepth = 2 + (int)(normalizedDist * 2); // Depth from 2 to 3
                        for (int dy = 0; dy < scorchDepth; dy++) {
                            BlockPos bottomPos = origin.m_7918_(dx, -depthAtPosition - 1 - dy, dz);
                            BlockState bottomState = serverLevel.m_8055_(bottomPos);

                            if (bottomState.m_280296_() && bottomState.m_60734_() != Blocks.f_50752_) {
                                serverLevel.m_7731_(bottomPos, ModBlocks.DEAD_DIRT.get().m_49966_(), 3);
                            }
                        }
                    }

                    // We add the fallen log
                    if (normalizedDist < 0.5 && serverLevel.f_46441_.m_188500_() < 0.3) {
                        // Runs after the scorch loop and writes the first floor block, so it
                        // replaces the DEAD_DIRT just placed there. It applies to about 30% of
                        // columns inside half the radius.
                        BlockPos deepPos = origin.m_7918_(dx, -depthAtPosition - 1, dz);
                        BlockState deepState = serverLevel.m_8055_(deepPos);

                        if (deepState.m_280296_() && deepState.m_60734_() != Blocks.f_50752_) {
                            serverLevel.m_7731_(deepPos, ModBlocks.DEAD_OAK_LOG.get().m_49966_(), 3);
                        }
                    }
                }
                // STEP 3: We create the lip of the crater
                else {
                    // Outer lip
                    double rimProgress = (horizontalDist - effectiveRadius) / rimWidth;
                    // Parabolic rim height: 4 at the crater edge and 3 at progress 0.5. It drops
                    // to 0 past progress 0.866, so the rim is about 7 of its nominal 8 blocks
                    // wide.
                    int rimHeightAtPos = (int)(rimHeight * (1 - rimProgress * rimProgress)); // Параболический профиль

                    if (rimHeightAtPos > 0) {
                        // Find the height of the ground
                        int surfaceY = origin.m_123342_();

                        // Look for the ground nearby
                        for (int searchY = 5; searchY >= -10; searchY--) {
                            // Takes the first solid block from 5 above down to 10 below the
                            // origin. If none is found, the origin's y is used as the ground.
                            BlockPos checkPos = origin.m_7918_(dx, searchY, dz);
                            if (serverLevel.m_8055_(checkPos).m_280296_()) {
                                surfaceY = checkPos.m_123342_();
                                break;
                            }
                        }

                        // We create a lip based on the height of the ground
                        for (int ry = 1; ry <= rimHeightAtPos; ry++) {
                            BlockPos rimPos = new BlockPos(origin.m_123341_() + dx, surfaceY + ry, origin.m_123343_() + dz);

                            // Only air is filled, in a mix of 60% DEAD_DIRT, 25% DEAD_OAK_LOG and
                            // 15% DEAD_OAK_PLANKS.
                            if (serverLevel.m_8055_(rimPos).m_60795_()) {
                                // Different types of blocks for the lips
                                double rand = serverLevel.f_46441_.m_188500_();
                                if (rand < 0.6) {
                                    serverLevel.m_7731_(rimPos, ModBlocks.DEAD_DIRT.get().m_49966_(), 3);
                                } else if (rand < 0.85) {
                                    serverLevel.m_7731_(rimPos, ModBlocks.DEAD_OAK_LOG.get().m_49966_(), 3);
                                } else {
                                    serverLevel.m_7731_(rimPos, ModBlocks.DEAD_OAK_PLANKS.get().m_49966_(), 3);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the highest solid block in a 7 x 7 patch around the origin, from 10 below to 5
     * above, starting from the origin's own y. The crater has just cleared this patch from about
     * 20 below to 8 above, so solid blocks there are normally gone and the result falls back to
     * the origin's y.
     */
    private double findSurfaceHeightAfterCratering(ServerLevel serverLevel, BlockPos origin) {
        // Ищем самую высокую точку земли после создания кратера

        int radius = 3;
        double maxHeight = origin.m_123342_();

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                BlockPos checkPos = origin.m_7918_(dx, 0, dz);

                // Проверяем несколько уровней в каждой колонке и находим самый высокий твердый блок
                for (int dy = -10; dy <= 5; dy++) {
                    BlockPos pos = checkPos.m_6630_(dy);
                    // Only blocks that survived the crater's clearing, such as bedrock or blocks
                    // outside the breakable window, can raise the result.
                    if (serverLevel.m_8055_(pos).m_280296_()) {
                        maxHeight = Math.max(maxHeight, pos.m_123342_());
                    }
                }
            }
        }

        return maxHeight;
    }

    /**
     * When an exploded bomb with an origin is removed on the side where m_5776_ is false, this
     * asks RadiationManager to remove radiation at originPos with 5.0, then lets the base class
     * finish. It runs for every removal reason passed in, including lifetime, finished effects and
     * the water path.
     */
    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Если бомба взорвалась и имеет позицию, удаляем радиоактивный эффект
        if (this.hasExploded && this.originPos != null && !this.m_9236_().m_5776_()) {
            RadiationManager.removeRadiationAt(this.originPos, 5.0);
        }
        super.m_142687_(reason);
    }

    /**
     * Returns the constant 0.1 the base projectile uses for its downward acceleration. After
     * explode() turns gravity off with m_20242_(true), this value no longer affects the entity.
     */
    @Override
    protected float m_7139_() {
        // Пониженная гравитация
        return 0.1F;
    }
}
