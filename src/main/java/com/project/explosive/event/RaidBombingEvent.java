package com.project.explosive.event;

import com.project.explosive.entity.SmallBomb;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

// Drops falling bombs around a village during a raid.
public class RaidBombingEvent {
    /**
     * Spawns raidIntensity * 5 bombs, so zero or negative intensity spawns none. Each bomb gets
     * its own delay and position.
     */
    public static void spawnRaidBombingRun(ServerLevel serverLevel, BlockPos villageCenter, int raidIntensity) {
        // Drop a number of bombs based on the raid's intensity.
        int bombCount = raidIntensity * 5;
        for (int i = 0; i < bombCount; i++) {
            int delay = serverLevel.f_46441_.m_188503_(40) + 10;
            executeAt(serverLevel, serverLevel.m_7654_().m_129921_() + delay, () -> {
                // Randomize the bomb spawn position around the village center.
                double offsetX = (serverLevel.f_46441_.m_188500_() - 0.5) * 64;
                double offsetZ = (serverLevel.f_46441_.m_188500_() - 0.5) * 64;
                double bombX = villageCenter.m_123341_() + 0.5 + offsetX;
                double bombZ = villageCenter.m_123343_() + 0.5 + offsetZ;

                // Find the ground level at the bomb's horizontal position.
                BlockPos bombPos = new BlockPos((int) bombX, serverLevel.m_151558_(), (int) bombZ);

                // Walks down while the block test holds, and the lower bound ends the walk on an
                // empty column.
                while (bombPos.m_123342_() > serverLevel.m_141937_() && serverLevel.m_8055_(bombPos).m_60795_()) {
                    bombPos = bombPos.m_7495_();
                }

                // The bomb starts at least 10 blocks above the found position.
                double bombY = bombPos.m_123342_() + 10 + serverLevel.f_46441_.m_188503_(20);

                SmallBomb smallBomb = new SmallBomb(serverLevel, bombX, bombY, bombZ);
                smallBomb.m_20334_(0, -0.5, 0);
                serverLevel.m_7967_(smallBomb);
            });
        }
    }

    // Runs the task once the server reaches the given tick, re-queueing it until then.
    private static void executeAt(ServerLevel serverLevel, int tick, Runnable task) {
        // The task runs once, when the current tick reaches or passes the target.
        if (serverLevel.m_7654_().m_129921_() >= tick) {
            task.run();
        } else {
            // The check is posted back to the server's executor to be retried later.
            serverLevel.m_7654_().execute(() -> executeAt(serverLevel, tick, task));
        }
    }
}
