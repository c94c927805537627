package com.project.explosive.entity;

import com.project.explosive.particle.ModParticles;
import com.project.explosive.util.ParticleUtil;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * Invisible arrow-based entity that leaves a smoke trail. It is removed after 120 ticks or on any
 * hit, and yields no pickup item.
 */
public class SmokeTrail extends AbstractArrow {
    // Key data that needs to be synchronized between server and client
    private static final EntityDataAccessor<Integer> LIFE_TICKS = SynchedEntityData.m_135353_(SmokeTrail.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> PARTICLE_COOLDOWN = SynchedEntityData.m_135353_(SmokeTrail.class, EntityDataSerializers.f_135028_);

    // Constructor needed by Minecraft
    public SmokeTrail(EntityType<? extends AbstractArrow> entityType, Level level) {
        super(entityType, level);
        // Keep gravity enabled
        this.m_20242_(false);
    }

    // Constructor with position
    public SmokeTrail(Level level, double x, double y, double z) {
        super(ModEntities.SMOKETRAIL.get(), x, y, z, level);
        // Keep gravity enabled
        this.m_20242_(false);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(LIFE_TICKS, 0);
        this.f_19804_.m_135372_(PARTICLE_COOLDOWN, 0);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Update life ticks - use life counter on both sides
        int lifeTicks = this.f_19804_.m_135370_(LIFE_TICKS) + 1;
        this.f_19804_.m_135381_(LIFE_TICKS, lifeTicks);

        // Remove after a while
        if (lifeTicks > 120) { // 6 seconds at 20 ticks per second
            this.m_146870_();
            return;
        }

        // Reduce particle cooldown timer
        int particleCooldown = this.f_19804_.m_135370_(PARTICLE_COOLDOWN);
        // The spawn check below uses the value read before this decrement. After a reset to 3, a
        // particle appears every 4th tick.
        if (particleCooldown > 0) {
            this.f_19804_.m_135381_(PARTICLE_COOLDOWN, particleCooldown - 1);
        }

        // Only spawn particles on server side when cooldown allows
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            if (particleCooldown <= 0) {
                Vec3 motion = this.m_20184_();

                // Current position
                Vec3 position = this.m_20182_();

                // Trail particles slightly behind the projectile
                double offsetX = -motion.f_82479_ * 0.3;
                double offsetY = -motion.f_82480_ * 0.3 + 0.1;
                double offsetZ = -motion.f_82481_ * 0.3;

                // Spawn one smoke particle
                ParticleUtil.spawnLongDistanceParticles(
                        serverLevel,
                        ModParticles.SMOKE_PARTICLE.get(),
                        position.f_82479_ + offsetX,
                        position.f_82480_ + offsetY,
                        position.f_82481_ + offsetZ,
                        1,
                        0.0, 0.0, 0.0
                );

                // Reset cooldown
                this.f_19804_.m_135381_(PARTICLE_COOLDOWN, 3);
            }
        }

        // Hide the arrow model
        this.m_6842_(true);
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        // Remove after hitting anything
        this.m_146870_();
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        // Remove after hitting an entity
        this.m_146870_();
    }

    // Remove pickup item type
    @Override
    protected ItemStack m_7941_() {
        return ItemStack.f_41583_; // Empty item stack
    }

    @Override
    public boolean m_6063_() {
        return true;
    }

    @Override
    public boolean m_6090_() {
        return true;
    }

    @Override
    public boolean m_6097_() {
        return false;
    }

    @Override
    public boolean m_142391_() {
        return false;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    // Shoot faster than a normal arrow
    @Override
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        // Velocity is scaled by 1.75 before the base class uses it; for example, 3.0 becomes 5.25.
        super.m_6686_(x, y, z, velocity * 1.75F, inaccuracy);
    }
}
