/*
 * A single-use item that, when used on the server, finds a target position from a ray of reach
 * 10000 and schedules five bomb drops around it at random intervals. Each drop is delayed by
 * re-queuing a tick check on the server task queue until the server tick count reaches its target
 * tick. It then spawns a SmallBomb 200 blocks above the first non-air block under a random offset.
 */
package com.project.explosive.item;

import com.project.explosive.entity.SmallBomb;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class AirstrikeCallerItem extends Item {
    public AirstrikeCallerItem() {
        super(new Properties().m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);
        // Work happens only when this flag is false, and the cast to ServerLevel below relies on
        // that.
        if (!level.f_46443_) {
            ServerLevel serverLevel = (ServerLevel) level;

            // Обчислюємо позицію 10000 блоків перед собою
            HitResult hitResult = player.m_19907_(10000, 0.0F, false);
            BlockPos targetPos;
            // Any non-block hit, such as a miss, falls back to the player's own position.
            if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
                BlockHitResult blockHitResult = (BlockHitResult) hitResult;
                targetPos = blockHitResult.m_82425_().m_7494_(); // Позиція над влученим блоком
            } else {
                targetPos = player.m_20183_(); // За замовчуванням — позиція гравця
            }

            // Запускаємо авіаудар
            startAirstrike(serverLevel, targetPos, player);

            // When this abilities flag is set, the stack is not shrunk.
            if (!player.m_150110_().f_35937_) {
                itemStack.m_41774_(1); // Споживаємо предмет
            }
            player.m_5661_(Component.m_237113_("Airstrike called!"), true);
        }
        return InteractionResultHolder.m_19092_(itemStack, level.m_5776_());
    }

    /**
     * Delays add up, so the first bomb has delay 0. For example, intervals 20, 40, 30 and 60 give
     * delays 0, 20, 60, 90 and 150, and the fifth bomb always lands between 80 and 160 ticks after
     * the first.
     */
    private void startAirstrike(ServerLevel serverLevel, BlockPos targetPos, Player player) {
        int totalBombs = 5;
        int cumulativeDelay = 0;

        for (int i = 0; i < totalBombs; i++) {
            // Генеруємо випадковий інтервал від 20 до 60 тіків (1-3 секунди)
            int randomInterval = 20 + serverLevel.f_46441_.m_188503_(41); // 20 + [0, 40]
            scheduleDelayedBombDrop(serverLevel, targetPos, cumulativeDelay);

            cumulativeDelay += randomInterval;
        }
    }

    private void scheduleDelayedBombDrop(ServerLevel serverLevel, BlockPos targetPos, int delayTicks) {
        // The target tick is computed inside the queued task, so the delay counts from when that
        // task runs.
        serverLevel.m_7654_().execute(() -> {
            int currentTick = serverLevel.m_7654_().m_129921_(); // Поточний серверний тік

            int targetTick = currentTick + delayTicks;

            // Запускаємо перевірку тіків
            delayedExecution(serverLevel, targetTick, targetPos);
        });
    }

    /**
     * There is no retry limit; this either spawns the bomb or re-queues itself until the tick
     * counter reaches targetTick.
     */
    private void delayedExecution(ServerLevel serverLevel, int targetTick, BlockPos targetPos) {
        int currentTick = serverLevel.m_7654_().m_129921_(); // Поточний серверний тік
        if (currentTick >= targetTick) {
            // Викликаємо скидання бомби в потрібний тік
            spawnBombAtPosition(serverLevel, targetPos);
        } else {
            // Повторна перевірка через чергу завдань сервера
            serverLevel.m_7654_().execute(() -> delayedExecution(serverLevel, targetTick, targetPos));
        }
    }

    private void spawnBombAtPosition(ServerLevel serverLevel, BlockPos targetPos) {
        // The random value lies in [0, 1), so the offset lies in [-50, 50). For example, 0.8 gives
        // +30.
        double offsetX = (serverLevel.f_46441_.m_188500_() - 0.5) * 100; // Смещение по X (50 блоков влево/вправо)
        double offsetZ = (serverLevel.f_46441_.m_188500_() - 0.5) * 100; // Смещение по Z (50 блоков вглубь/вперёд)

        // The int casts truncate toward zero.
        BlockPos bombPos = new BlockPos(
                (int) (targetPos.m_123341_() + offsetX), // X с учётом смещения
                serverLevel.m_151558_(), // Начинаем с максимальной высоты
                (int) (targetPos.m_123343_() + offsetZ) // Z с учётом смещения
        );

        // The scan stops at the first block failing m_60795_ or at the minimum height, whichever
        // comes first.
        while (bombPos.m_123342_() > serverLevel.m_141937_() && serverLevel.m_8055_(bombPos).m_60795_()) {
            bombPos = bombPos.m_7495_(); // Двигаемся вниз
        }
        double bombY = bombPos.m_123342_() + 200; // Высота для появления бомбы


        // The spawn coordinates use the unrounded offsets plus 0.5, not the truncated ones.
        SmallBomb smallBomb = new SmallBomb(serverLevel,
                targetPos.m_123341_() + offsetX + 0.5,
                bombY,
                targetPos.m_123343_() + offsetZ + 0.5);
        // The bomb starts with a purely downward velocity of 0.5.
        smallBomb.m_20334_(0, -0.5, 0); // Задаем скорость падения
        serverLevel.m_7967_(smallBomb);
    }


}
