/*
 * Declares a deferred registry of entity types under the "projectexplosive" namespace and adds six
 * entries, each pairing a registry id with a builder supplier for one entity class. The suppliers
 * run only when the registry fires. Until then, the RegistryObject fields hold references that
 * cannot yet be read as built EntityTypes.
 */
package com.project.explosive.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {

    /**
     * Every field below registers through this single instance, so this namespace applies to all
     * six ids.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "projectexplosive");

    /**
     * The string passed to the final builder call matches the registry id in every entry.
     */
    public static final RegistryObject<EntityType<SmallBomb>> SMALL_BOMB =
            ENTITY_TYPES.register("small_bomb", () -> EntityType.Builder.<SmallBomb>m_20704_(SmallBomb::new, MobCategory.MISC)
                    .m_20699_(0.25f, 0.25f)
                    .m_20702_(4)
                    .m_20717_(10)
                    .m_20712_("small_bomb"));
    
    public static final RegistryObject<EntityType<BigBomb>> BIG_BOMB =
            ENTITY_TYPES.register("big_bomb", () -> EntityType.Builder.<BigBomb>m_20704_(BigBomb::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f)
                    .m_20702_(4)
                    .m_20717_(10)
                    .m_20712_("big_bomb"));
    
    /**
     * Uses the same builder values as SMALL_BOMB, differing only in factory and id.
     */
    public static final RegistryObject<EntityType<NuclearBomb>> NUCLEAR_BOMB =
            ENTITY_TYPES.register("nuclear_bomb", () -> EntityType.Builder.<NuclearBomb>m_20704_(NuclearBomb::new, MobCategory.MISC)
                    .m_20699_(0.25f, 0.25f)
                    .m_20702_(4)
                    .m_20717_(10)
                    .m_20712_("nuclear_bomb"));

    public static final RegistryObject<EntityType<SmokeTrail>> SMOKETRAIL =
            ENTITY_TYPES.register("smoketrail", () -> EntityType.Builder.<SmokeTrail>m_20704_(SmokeTrail::new, MobCategory.MISC)
                    .m_20699_(0.1f, 0.1f)
                    .m_20702_(4)
                    .m_20717_(10)
                    .m_20712_("smoketrail"));
    
    /**
     * No explicit type argument is given; it is inferred from MultiBlockEntity::new and the field
     * type. Its integer builder values are 10 and 1 rather than the 4 and 10 used elsewhere.
     */
    public static final RegistryObject<EntityType<MultiBlockEntity>> MULTI_BLOCK =
            ENTITY_TYPES.register("multi_block", () -> EntityType.Builder.m_20704_(MultiBlockEntity::new, MobCategory.MISC)
                    .m_20699_(1.0f, 1.0f)
                    .m_20702_(10)
                    .m_20717_(1)
                    .m_20712_("multi_block"));
                    
    /**
     * Shares the 0.5f float pair with BIG_BOMB and the integer values 4 and 10 with the bomb
     * entries.
     */
    public static final RegistryObject<EntityType<CustomExplosion>> CUSTOM_EXPLOSION =
            ENTITY_TYPES.register("custom_explosion", () -> EntityType.Builder.<CustomExplosion>m_20704_(CustomExplosion::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f)
                    .m_20702_(4)
                    .m_20717_(10)
                    .m_20712_("custom_explosion"));
}
