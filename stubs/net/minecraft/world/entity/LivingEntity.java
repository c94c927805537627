// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.LivingEntity (plain host replacement).
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health = 20.0F;
    private int invulnerableTime;
    private float lastHurt;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<InteractionHand, ItemStack> hands = new HashMap<>();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (invulnerableTime > 0) {
            invulnerableTime--;
        }
        for (Iterator<MobEffectInstance> it = effects.values().iterator(); it.hasNext();) {
            if (!it.next().tickDown()) {
                it.remove();
            }
        }
        if (!(this instanceof Player) && !isRemoved()) {
            moveWithGravity(0.08, 0.546, 0.91);
        }
    }

    @Override
    public boolean isAlive() { return super.isAlive() && health > 0; }
    public boolean isDeadOrDying() { return health <= 0; }
    public float m_21223_() { return health; }
    public void setHealth(float health) { this.health = health; }

    /** hurt: lowers health; at 0 the entity dies (a non-player is removed). As vanilla, for 10 ticks after a hit
     *  only the part of a larger hit above the last one counts. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // No armour, resistance or absorption lowers the amount in this stub, unlike Minecraft,
        // whose damage step applies them before health drops.
        if (isRemoved() || isDeadOrDying()) {
            return false;
        }
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) {
                return false;
            }
            health = Math.max(0, health - (amount - lastHurt));
        } else {
            invulnerableTime = 20;
            health = Math.max(0, health - amount);
        }
        lastHurt = amount;
        // A non-player at zero health is removed at once here, while Minecraft keeps a dying mob
        // for a death animation of about 20 ticks before removing it.
        if (health <= 0 && !(this instanceof Player)) {
            m_142687_(RemovalReason.KILLED);
        }
        return true;
    }

    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance old = effects.get(effect.getEffect());
        if (old == null || effect.getAmplifier() > old.getAmplifier()
                || (effect.getAmplifier() == old.getAmplifier() && effect.getDuration() > old.getDuration())) {
            effects.put(effect.getEffect(), effect);
        }
        return true;
    }

    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }
    public ItemStack m_21120_(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.f_41583_); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }
}
