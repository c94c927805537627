// Stand-in for Minecraft 1.20.1 net.minecraft.world.damagesource.DamageSources (plain host replacement).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSources {
    private final DamageSource generic = new DamageSource("generic");
    private final DamageSource magic = new DamageSource("magic");
    private final DamageSource onFire = new DamageSource("onFire");
    private final DamageSource genericKill = new DamageSource("genericKill");

    /**
     * The entities are not kept in the source, unlike vanilla, where they are the direct and
     * causing entities.
     */
    public DamageSource m_269036_(Entity source, Entity attacker) {
        return new DamageSource(attacker != null ? "explosion.player" : "explosion");
    }

    public DamageSource m_269264_() {
        return generic;
    }

    public DamageSource m_269425_() {
        return magic;
    }

    public DamageSource m_269549_() {
        return onFire;
    }

    public DamageSource m_287172_() {
        return genericKill;
    }
}
