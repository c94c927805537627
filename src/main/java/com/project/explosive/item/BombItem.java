/*
 * Turns a right-click with a bomb item into a falling bomb entity, on the server only. The
 * constructor stores a supplier of the entity type, and m_7203_ reads it on each use. It places
 * the spawn point above whatever player.m_19907_ hits, then builds the matching SmallBomb, BigBomb
 * or NuclearBomb with a downward velocity and adds it to the level. It then shrinks the stack
 * unless the player is in creative.
 */
package com.project.explosive.item;

import com.project.explosive.entity.BigBomb;
import com.project.explosive.entity.ModEntities;
import com.project.explosive.entity.NuclearBomb;
import com.project.explosive.entity.SmallBomb;

import java.util.function.Supplier;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class BombItem extends Item {
    /**
     * Read only inside m_7203_, so the entity type from ModEntities is looked up each time the
     * item is used, not when the item is constructed.
     */
    private final Supplier<EntityType<?>> entityTypeSupplier;

    public BombItem(Supplier<EntityType<?>> entityTypeSupplier, Properties properties) {
        super(properties);
        this.entityTypeSupplier = entityTypeSupplier;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);
        EntityType<?> entityType = entityTypeSupplier.get();

        if (!level.f_46443_) { // Серверная сторона
            // Every branch below takes the spawn point from this one hit result, whatever its
            // type.
            HitResult hitResult = player.m_19907_(10000, 0.0F, false);
            Vec3 spawnPosition;

            // On a block hit the 200-block offset starts from the hit block's position. Otherwise,
            // for a miss or an entity hit, it starts from the hit result's own location.
            if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
                BlockHitResult blockHitResult = (BlockHitResult) hitResult;
                spawnPosition = blockHitResult.m_82425_().m_252807_().m_82520_(0, 200, 0); // Спавн на 200 блоков выше
            } else {
                spawnPosition = hitResult.m_82450_().m_82520_(0, 200, 0);
            }

            // Спавн сущности бомбы
            if (entityType == ModEntities.SMALL_BOMB.get()) {
                SmallBomb smallBomb = new SmallBomb(level, player);
                smallBomb.m_6034_(spawnPosition.f_82479_, spawnPosition.f_82480_, spawnPosition.f_82481_);
                smallBomb.m_20334_(0, -0.5, 0); // Задаем скорость падения
                level.m_7967_(smallBomb);
            } else if (entityType == ModEntities.BIG_BOMB.get()) {
                BigBomb bigBomb = new BigBomb(level, player);
                bigBomb.m_6034_(spawnPosition.f_82479_, spawnPosition.f_82480_, spawnPosition.f_82481_);
                bigBomb.m_20334_(0, -0.5, 0); // Задаем скорость падения
                level.m_7967_(bigBomb);
            } else if (entityType == ModEntities.NUCLEAR_BOMB.get()) {
                NuclearBomb nuclearBomb = new NuclearBomb(level, player);
                nuclearBomb.m_6034_(spawnPosition.f_82479_, spawnPosition.f_82480_, spawnPosition.f_82481_);
                nuclearBomb.m_20334_(0, -0.5, 0); // Задаем скорость падения
                level.m_7967_(nuclearBomb);
            }

            if (!player.m_150110_().f_35937_) { // Если игрок не в креативе
                itemStack.m_41774_(1); // Уменьшаем стопку
            }
        }

        // On the client nothing is spawned or consumed. On both sides the same stack is returned,
        // with level.m_5776_() as the second argument.
        return InteractionResultHolder.m_19092_(itemStack, level.m_5776_());
    }
}
